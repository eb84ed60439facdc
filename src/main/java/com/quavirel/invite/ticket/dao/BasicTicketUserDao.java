package com.quavirel.invite.ticket.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.ticket.entity.BasicTicketUser;

/**
 * <p>
 * 票卷券用户使用表 Mapper 接口
 * </p>
 *
 */
public interface BasicTicketUserDao extends BaseMapper<BasicTicketUser> {

}
