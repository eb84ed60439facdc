package com.quavirel.invite.task.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicTaskVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 任务名称
    private Integer integral; // 完成任务所得积分
    private Integer type; // 任务时限, 1-每次, 2-仅一次, 3-每天一次
    private Integer taskType; // 任务类型
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private Integer taskStatus; // 完成状态, 1-已完成
}
