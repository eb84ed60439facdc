/*
 * One entry of the claimed-ticket feed: the ticket's name and the claiming user's name, nickname
 * and avatar.
 */
package com.quavirel.invite.ticket.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 已领取票券vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserClaimedTicketVO extends BaseVO {
    private String ticketName; // 票券名称
    private String userName; // 用户姓名
    private String userNickName; // 用户昵称
    private String avatarUrl; // 用户头像
}
