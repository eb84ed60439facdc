/*
 * Maps a log row that has only a database-assigned id, plus the times and paging fields inherited
 * from BaseEntity.
 */
package com.quavirel.invite.log.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 日志
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebLog extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
}
