/*
 * One pooled, unused registration number; generator claims its cardNo by deleting the row found
 * for the current edition and type.
 */
package com.quavirel.invite.visit.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 参观登记编码池
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VisitRegistNo extends BaseEntity {
    /**
     * The claiming delete matches on this database-assigned id.
     */
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer numbers; // 届数
    private Integer type; // 观展类型, 1-中文 2-中文团队 3-英文
    private String cardNo; // 登记编码
}
