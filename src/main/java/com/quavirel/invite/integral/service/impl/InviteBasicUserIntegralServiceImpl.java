/*
 * Finds a user's integral record and deducts integral from it through the mapper. findByUserId
 * lists every row for the user, newest first, and returns the first one. updateIntegral runs the
 * mapper's conditional update and turns the affected row count into a Boolean.
 */
package com.quavirel.invite.integral.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.integral.dao.InviteBasicUserIntegralDao;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 *  服务实现类
 *
 */
@Service("inviteBasicUserIntegralService")
public class InviteBasicUserIntegralServiceImpl extends ServiceImpl<InviteBasicUserIntegralDao, InviteBasicUserIntegral> implements InviteBasicUserIntegralService {
    /**
     * 根据userId查询积分
     *
     * @param userId
     * @return
     */
    @Override
    public InviteBasicUserIntegral findByUserId(Integer userId) {
        LambdaQueryWrapper<InviteBasicUserIntegral> queryWrapper = new LambdaQueryWrapper<>();
        // The wrapper maps a method reference to its column; a plain lambda names no getter.
        queryWrapper.eq(InviteBasicUserIntegral::getUserId, userId);
        // Sorting by createTime descending means that when a user has several rows, the latest one
        // is the one returned.
        queryWrapper.orderByDesc(InviteBasicUserIntegral::getCreateTime);
        List<InviteBasicUserIntegral> users = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(users)){
            return users.get(0);
        }
        // A user with no row gives null, so callers must check for it.
        return null;
    }

    /**
     * 更新积分
     *
     * @param integarlId
     * @param deductIntegral
     * @param updateTime
     * @return
     */
    @Override
    public Boolean updateIntegral(Integer integarlId, Integer deductIntegral, LocalDateTime updateTime) {
        // The SQL only matches while the stored integral is at least deductIntegral, so an
        // integral of 30 with a deduction of 50 updates no row and returns 0.
        int count = baseMapper.updateIntegral(integarlId, deductIntegral, updateTime);
        // A count of 0 means either no such id or too little integral, and both give false.
        return count > 0;
    }
}
