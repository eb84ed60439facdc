package com.quavirel.invite.integral.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegralDetail;

/**
 * <p>
 * 积分详情 Mapper 接口
 * </p>
 *
 */
public interface InviteBasicUserIntegralDetailDao extends BaseMapper<InviteBasicUserIntegralDetail> {

}
