package com.quavirel.invite.ticket.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.ticket.dao.BasicTicketDao;
import com.quavirel.invite.ticket.entity.BasicTicket;
import com.quavirel.invite.ticket.service.BasicTicketService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 票卷券基础表 服务实现类
 * </p>
 *
 */
@Service("basicTicketService")
public class BasicTicketServiceImpl extends ServiceImpl<BasicTicketDao, BasicTicket> implements BasicTicketService {

}
