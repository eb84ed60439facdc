/*
 * Maps one issued ticket held by a user. A claim writes one row per ticket issued, and each row
 * copies the ticket's validity window and has its own verification code and status.
 */
package com.quavirel.invite.ticket.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户领取的票券
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicTicketUser extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer userId; // 用户id
    private Integer ticketId; // 票券id
    private String verificationCode; // 核销码
    private Short status; // 状态, 1-未使用 2-已使用 3-已过期 4-已取消
    private Boolean departureType; // 乘车票出发类型, 第一张为true
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 截止时间
}
