package com.quavirel.invite.integral.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;

import java.time.LocalDateTime;

/**
 * <p>
 *  服务类
 *
 */
public interface InviteBasicUserIntegralService extends IService<InviteBasicUserIntegral> {
    /**
     * 根据userId查询积分
     *
     * @param userId
     * @return
     */
    public InviteBasicUserIntegral findByUserId(Integer userId);

    /**
     * 更新积分
     *
     * @param integarlId
     * @param deductIntegral
     * @param updateTime
     * @return
     */
    public Boolean updateIntegral(Integer integarlId, Integer deductIntegral, LocalDateTime updateTime);
}
