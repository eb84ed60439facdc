package com.quavirel.invite.ticket.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.ticket.dao.BasicTicketNoDao;
import com.quavirel.invite.ticket.entity.BasicTicketNo;
import com.quavirel.invite.ticket.service.BasicTicketNoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 票卷券号码 服务实现类
 * </p>
 *
 */
@Service("basicTicketNoService")
public class BasicTicketNoServiceImpl extends ServiceImpl<BasicTicketNoDao, BasicTicketNo> implements BasicTicketNoService {

}
