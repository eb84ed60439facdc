package com.quavirel.invite.integral.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;

/**
 * <p>
 * 用户积分表 服务类
 * </p>
 *
 */
public interface InviteBasicUserIntegralService extends IService<InviteBasicUserIntegral> {
    /**
     * 通过userId查询
     * @param userId
     * @return
     */
    InviteBasicUserIntegral findByUserId(Integer userId);
}
