/*
 * Maps one city row; BasicCityController lists the cities under one province by equality on pid
 * and fetches single rows by id.
 */
package com.quavirel.invite.basic.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 城市
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicCity extends BaseEntity {
    /**
     * AUTO lets the database assign the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer pid; // 所属省份id
    private String name; // 城市名称
}
