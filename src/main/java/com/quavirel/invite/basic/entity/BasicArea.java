/*
 * Maps one district row for MyBatis-Plus; the area controller lists a city's districts by equality
 * on pid and fetches one row by id.
 */
package com.quavirel.invite.basic.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 区县
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicArea extends BaseEntity {
    /**
     * AUTO leaves the id to the database's auto-increment on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer pid; // 所属城市id
    private String name; // 区县名称
}
