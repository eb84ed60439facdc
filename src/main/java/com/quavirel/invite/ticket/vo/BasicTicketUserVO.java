package com.quavirel.invite.ticket.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户领取的票券vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicTicketUserVO extends BaseVO {
    private Integer id; // 主键
    private Integer userId; // 用户id
    private Integer ticketId; // 票券id
    private String verificationCode; // 核销码
    private Short status; // 状态, 1-未使用 2-已使用 3-已过期 4-已取消
    private Boolean departureType; // 乘车票出发类型
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 截止时间
    private LocalDateTime createTime; // 领取时间
}
