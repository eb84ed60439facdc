package com.quavirel.invite.task.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicTask extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String name; // 任务名称
    private Integer integral; // 完成任务所得积分
    private Integer type; // 任务时限, 1-每次, 2-仅一次, 3-每天一次
    private Integer taskType; // 任务类型, 1-注册 2-填写信息 3-生成海报 4-微信 5-跳转链接 6-阅读文章
    private Boolean isOnline; // 是否上线
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 结束时间
}
