/*
 * One ledger line per points change. It is linked to a balance row through integralId rather than
 * through the user's id, and integral is the amount of this change, not a balance.
 */
package com.quavirel.invite.integral.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 积分明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicUserIntegralDetail extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer integralId; // 用户积分id
    private Integer integral; // 积分数
    private Integer type; // 积分来源, 1-活动, 2-领票
    private Integer sourceId; // 来源id(任务id或门票id)
    private String sourceName; // 来源名称
    private Integer invitedUserId; // 用户id
}
