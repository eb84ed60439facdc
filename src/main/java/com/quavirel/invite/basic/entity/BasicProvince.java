/*
 * Maps one province row with a database-assigned id and a name; unlike cities and districts, it
 * declares no parent id.
 */
package com.quavirel.invite.basic.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 省份
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicProvince extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String name; // 省份名称
}
