/*
 * Common superclass of the entities: every row gets create and update times, and every entity
 * carries paging inputs.
 */
package com.quavirel.invite.common.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 基础实体
 */
@Data
public abstract class BaseEntity implements Serializable {
    private LocalDateTime createTime; // 创建时间
    private LocalDateTime updateTime; // 更新时间

    /**
     * exist = false keeps pageNum and pageSize out of inserts, updates and selects.
     */
    @TableField(exist = false)
    private Integer pageNum = 1; // 页码, 不是表字段

    @TableField(exist = false)
    private Integer pageSize = 10; // 每页条数, 不是表字段
}
