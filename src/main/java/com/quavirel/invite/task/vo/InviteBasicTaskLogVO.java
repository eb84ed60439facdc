/*
 * Holds one task log record for output: the user and task involved, the task type, the integral
 * earned, the invited user behind it, when it was logged and the task's name.
 */
package com.quavirel.invite.task.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务日志vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicTaskLogVO extends BaseVO {
    private Integer id; // 主键
    private Integer userId; // 任务对应用户id
    private Integer taskId; // 任务id
    private Integer type; // 任务类型
    private Integer integral; // 所得积分
    private Integer inviteUserId; // 被邀请人(阅读人)用户id
    private LocalDateTime createTime; // 创建时间
    private String taskName; // 任务描述
}
