/*
 * Holds one user's points balance; the service returns the newest row for a userId, and
 * updateIntegral reports whether the mapper changed any row.
 */
package com.quavirel.invite.integral.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户积分
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicUserIntegral extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer userId; // 用户id
    private Integer integral; // 积分余额
}
