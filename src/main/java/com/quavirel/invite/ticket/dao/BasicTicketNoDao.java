package com.quavirel.invite.ticket.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.ticket.entity.BasicTicketNo;

/**
 * <p>
 * 票卷券号码 Mapper 接口
 * </p>
 *
 */
public interface BasicTicketNoDao extends BaseMapper<BasicTicketNo> {

}
