package com.quavirel.invite.ticket.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.ticket.entity.BasicTicket;

/**
 * <p>
 * 票卷券基础表 Mapper 接口
 * </p>
 *
 */
public interface BasicTicketDao extends BaseMapper<BasicTicket> {

}
