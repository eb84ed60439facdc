/*
 * Persistence entity for one enrollment of a user in a meeting, keyed by a database-generated id
 * and holding the meeting and user ids plus the entered name and mobile.
 */
package com.quavirel.invite.meeting.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 会议报名
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebMeetingEnroll extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer meetingId; // 会议id
    private Integer userId; // 用户id
    private String name; // 姓名
    private String mobile; // 手机号
}
