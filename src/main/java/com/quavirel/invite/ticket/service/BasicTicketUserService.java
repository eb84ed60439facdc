/*
 * Service contract for ticket-user records, adding two lookups by a number string to the generic
 * operations inherited from IService.
 */
package com.quavirel.invite.ticket.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.ticket.entity.BasicTicketUser;

/**
 * <p>
 * 票卷券用户使用表 服务类
 * </p>
 *
 */
public interface BasicTicketUserService extends IService<BasicTicketUser> {

    BasicTicketUser findByNO(String no);

    BasicTicketUser findByNOAndTime(String no);
}
