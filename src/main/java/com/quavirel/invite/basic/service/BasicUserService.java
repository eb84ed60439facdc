/*
 * Declares user lookups by open id, union id or mobile and three login variants, on top of the
 * MyBatis-Plus IService CRUD methods for BasicUser.
 */
package com.quavirel.invite.basic.service;

import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicUser;

/**
 * 用户(basic_user)表服务接口
 *
 */
public interface BasicUserService extends IService<BasicUser> {

    BasicUser findByInviteOpenId(String openid);

    BasicUser findByUnionId(String unionid);

    /**
     * Combines the two lookups above: the union id is tried only when the open id finds no user.
     */
    BasicUser findByInviteOpenIdAndUnionId(String openid, String unionid);

    BasicUser findByOpenId(String openId);

    BasicUser findByOpenIdAndUnionId(String openId, String unionId);

    BasicUser findByMobile(String mobile);

    /**
     * 登录
     */
    BasicUser login(WxMaJscode2SessionResult wxsession);

    void login(String mobile);

    BasicUser login(String openId, String unionId);
}
