package com.quavirel.invite.integral.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.integral.dao.InviteBasicUserIntegralDetailDao;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegralDetail;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralDetailService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 积分详情 服务实现类
 * </p>
 *
 */
@Service("inviteBasicUserIntegralDetailService")
public class InviteBasicUserIntegralDetailServiceImpl extends ServiceImpl<InviteBasicUserIntegralDetailDao, InviteBasicUserIntegralDetail> implements InviteBasicUserIntegralDetailService {

}
