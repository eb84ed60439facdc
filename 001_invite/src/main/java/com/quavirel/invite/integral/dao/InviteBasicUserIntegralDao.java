package com.quavirel.invite.integral.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;

/**
 * <p>
 * 用户积分表 Mapper 接口
 * </p>
 *
 */
public interface InviteBasicUserIntegralDao extends BaseMapper<InviteBasicUserIntegral> {

}
