package com.quavirel.invite.visit.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.visit.entity.WebVisitGroupUser;

/**
 * 网站团体参观用户
 */
public interface WebVisitGroupUserService extends IService<WebVisitGroupUser> {

    /**
     * 通过手机号和届数查询
     *
     * @param mobile
     * @param number
     * @return
     */
    WebVisitGroupUser findByMobileAndNumber(String mobile, Integer number);

}
