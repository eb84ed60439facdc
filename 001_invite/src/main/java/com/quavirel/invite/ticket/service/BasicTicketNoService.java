package com.quavirel.invite.ticket.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.ticket.entity.BasicTicketNo;

/**
 * <p>
 * 票卷券号码 服务类
 * </p>
 *
 */
public interface BasicTicketNoService extends IService<BasicTicketNo> {

}
