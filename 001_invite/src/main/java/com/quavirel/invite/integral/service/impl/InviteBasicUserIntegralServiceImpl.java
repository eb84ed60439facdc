package com.quavirel.invite.integral.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.integral.dao.InviteBasicUserIntegralDao;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 用户积分表 服务实现类
 * </p>
 *
 */
@Service("inviteBasicUserIntegralService")
public class InviteBasicUserIntegralServiceImpl extends ServiceImpl<InviteBasicUserIntegralDao, InviteBasicUserIntegral> implements InviteBasicUserIntegralService {
    /**
     * 通过userId查询
     * @param userId
     * @return
     */
    @Override
    public InviteBasicUserIntegral findByUserId(Integer userId) {
        LambdaQueryWrapper<InviteBasicUserIntegral> queryWrapper = new LambdaQueryWrapper<InviteBasicUserIntegral>().eq(InviteBasicUserIntegral::getUserId, userId);
        queryWrapper.orderByDesc(InviteBasicUserIntegral::getCreateTime);
        List<InviteBasicUserIntegral> users = list(queryWrapper);

        if (!CollectionUtils.isEmpty(users)){
            return users.get(0);
        }
        return null;
    }
}
