/*
 * Entity for one recorded task completion: the credited user, the task, the type recorded, the
 * points granted, another user involved and the client IP.
 */
package com.quavirel.invite.task.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务日志
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicTaskLog extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer userId; // 任务对应用户id
    private Integer taskId; // 任务id
    /**
     * This holds the task's taskType code or an override passed to the service, not the task's
     * time-limit type.
     */
    private Integer type; // 任务类型
    private Integer integral; // 所得积分
    /**
     * Set for read-article logs, and null when doTask is called without an invited user.
     */
    private Integer inviteUserId; // 被邀请人(阅读人)用户id
    private String ip; // ip
}
