/*
 * Persistence entity for a meeting theme, keyed by a database-generated id, holding its name, an
 * online flag and a sort position.
 */
package com.quavirel.invite.meeting.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 会议主题
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebMeetingTheme extends BaseEntity {
    /**
     * IdType.AUTO leaves the id unset until the database assigns it on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String name; // 主题名称
    private Boolean isOnline; // 是否上线
    private Integer orderBy; // 排序
}
