package com.quavirel.invite.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicUser;

/**
 * 【service】【code】basic_user表 service
 *
 */
public interface BasicUserService extends IService<BasicUser> {

    BasicUser findByOpenId(String openId);

    /**
     * Either id may match; a blank union id searches by open id alone.
     */
    BasicUser findByOpenIdAndUnionId(String openId, String unionId);

    BasicUser findByMobile(String mobile);

    void login(String mobile);

    BasicUser login(String openId, String unionId);
}
