/*
 * Maps one meeting row with its theme, a type code, online and pinned flags, a start-to-end time
 * window and an SMS template.
 */
package com.quavirel.invite.meeting.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 会议
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebMeeting extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String name; // 会议名称
    private Integer themeId; // 所属主题id
    private Integer type; // 类型, 1-平时 2-展会
    /**
     * Boolean wrappers read back null, not false, when the column is NULL, so callers must handle
     * three states.
     */
    private Boolean isOnline; // 是否上线
    private Boolean isTop; // 是否置顶
    private String smsContent; // 报名短信模板, {姓名}为报名人姓名
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 结束时间
}
