package com.quavirel.invite.ticket.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.ticket.entity.BasicTicket;
import com.joneying.web.result.Result;

import java.time.LocalDateTime;

/**
 * 门票
 *
 */
public interface BasicTicketService extends IService<BasicTicket> {

    /**
     * 领取门票
     *
     * @param userId   用户ID
     * @param ticketId 门票ID
     * @return 状态
     * @throws Exception Exception
     */
    Result getTicket(Integer userId, Integer ticketId) throws Exception;

    /**
     * 更新余量
     *
     * @param ticketId           门票ID
     * @param unclaimedTotal     未领余量
     * @param updateTime 更新时间
     * @return 是否更新成功
     */
    Boolean updateTotal(Integer ticketId, Integer unclaimedTotal, LocalDateTime updateTime);

}
