package com.quavirel.invite.ticket.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.ticket.entity.BasicTicket;

/**
 * <p>
 * 票卷券基础表 服务类
 * </p>
 *
 */
public interface BasicTicketService extends IService<BasicTicket> {

}
