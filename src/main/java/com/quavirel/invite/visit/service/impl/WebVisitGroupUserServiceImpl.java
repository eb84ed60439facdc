/*
 * Looks up group-visit users by mobile and edition; all other CRUD comes from the MyBatis-Plus
 * base service.
 */
package com.quavirel.invite.visit.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.visit.dao.WebVisitGroupUserDao;
import com.quavirel.invite.visit.entity.WebVisitGroupUser;
import com.quavirel.invite.visit.service.WebVisitGroupUserService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 网站团体参观用户
 */
@Service("webVisitGroupUserService")
public class WebVisitGroupUserServiceImpl extends ServiceImpl<WebVisitGroupUserDao, WebVisitGroupUser> implements WebVisitGroupUserService {

    /**
     * Several rows may share a mobile and edition, so they are sorted by create time descending
     * and the newest is returned, or null when none match. The edition field here is number, not
     * numbers as on registrations.
     */
    @Override
    public WebVisitGroupUser findByMobileAndNumber(String mobile, Integer number) {
        LambdaQueryWrapper<WebVisitGroupUser> queryWrapper = new LambdaQueryWrapper<WebVisitGroupUser>()
                .eq(WebVisitGroupUser::getMobile, mobile)
                .eq(WebVisitGroupUser::getNumber, number);
        queryWrapper.orderByDesc(WebVisitGroupUser::getCreateTime);
        List<WebVisitGroupUser> infos = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(infos)) {
            return infos.get(0);
        }
        return null;
    }

}
