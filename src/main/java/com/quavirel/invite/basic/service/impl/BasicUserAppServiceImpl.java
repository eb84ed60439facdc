/*
 * Implements the basic_user_app service on the MyBatis-Plus base class, whose list call runs the
 * query that findByAppIdOpenId builds through the BasicUserAppDao mapper.
 */
package com.quavirel.invite.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicUserAppDao;
import com.quavirel.invite.basic.entity.BasicUserApp;
import com.quavirel.invite.basic.service.BasicUserAppService;
import com.quavirel.invite.common.constant.InviteConstant;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 【service】【code】basic_user_app表 impl
 *
 */
@Service("basicUserAppService")
public class BasicUserAppServiceImpl extends ServiceImpl<BasicUserAppDao, BasicUserApp> implements BasicUserAppService {


    @Override
    public BasicUserApp findByAppIdOpenId(String appid, String openId) {
        // Requires both ids to match and the status to equal InviteConstant.ENABLE, so rows with
        // any other status are never returned.
        LambdaQueryWrapper<BasicUserApp> queryWrapper = new LambdaQueryWrapper<BasicUserApp>()
                .eq(BasicUserApp::getAppid, appid)
                .eq(BasicUserApp::getOpenid, openId)
                .eq(BasicUserApp::getStatus, InviteConstant.ENABLE);
        // If several rows match, sorting by createTime descending puts the most recently created
        // one at index 0.
        queryWrapper.orderByDesc(BasicUserApp::getCreateTime);
        List<BasicUserApp> users = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(users)) {
            return users.get(0);
        }
        // With no matching row the result is null, so callers must check before use.
        return null;
    }

}
