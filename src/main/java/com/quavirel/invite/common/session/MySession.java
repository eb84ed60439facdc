/*
 * Login state that BasicUserServiceImpl stores in Redis under the JWT token and places in
 * MyContext for the current request.
 */
package com.quavirel.invite.common.session;

import com.quavirel.invite.basic.entity.BasicUser;

import java.io.Serializable;

import lombok.Data;

/**
 * 登录会话, 存于 redis
 */
@Data
public class MySession implements Serializable {
    /**
     * Fixed, so serialized copies still read back after compatible recompiles.
     */
    private static final long serialVersionUID = 1L;
    private Integer userId; // 用户id
    private String mobile; // 手机号
    private String openid; // 小程序openid
    private String sessionKey; // 微信会话密钥
    private boolean subscribe; // 是否关注公众号

    /**
     * sessionKey stays null and subscribe stays false here; only the WeChat-session login sets
     * them afterwards.
     */
    public static MySession buildSession(BasicUser user) {
        MySession session = new MySession();
        session.setUserId(user.getId());
        session.setMobile(user.getMobile());
        session.setOpenid(user.getInviteOpenId());
        return session;
    }
}
