/*
 * Output form of a verification code row, giving its assignment and creation times but no
 * logical-delete flag.
 */
package com.quavirel.invite.ticket.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 票券核销码vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicTicketNoVO extends BaseVO {
    private Integer id; // 主键
    private Integer no; // 核销码
    private LocalDateTime exchangeTime; // 分配时间
    private LocalDateTime createTime; // 创建时间
}
