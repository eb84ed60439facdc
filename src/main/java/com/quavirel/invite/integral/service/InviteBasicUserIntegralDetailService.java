package com.quavirel.invite.integral.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegralDetail;

/**
 * <p>
 * 积分详情 服务类
 * </p>
 *
 */
public interface InviteBasicUserIntegralDetailService extends IService<InviteBasicUserIntegralDetail> {

}
