/*
 * Ticket data sent to clients, built either from a ticket definition or from a claimed ticket row.
 * The logged-in ticket list fills claimedTotal.
 */
package com.quavirel.invite.ticket.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 票券vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicTicketVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 名称
    private Short type; // 类型
    private String description; // 描述
    private String tag; // 标签
    private Integer integral; // 所需积分
    private Integer total; // 余量
    private Integer limitCount; // 每人限领数量
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 截止时间
    private Integer claimedTotal; // 当前用户已领数量
}
