/*
 * Handles WeChat mini-program sign-in and profile endpoints. register and login exchange a
 * one-time js code for a WeChat session through the WxMaService looked up by appid. register then
 * decrypts the user profile with the session key and creates or updates a BasicUser, while login
 * only looks the user up. bindMobile needs a logged-in MySession holding a session key; it
 * decrypts the phone number and writes the updated session back to Redis under the request token.
 * Later calls, such as visitor registration, then see the mobile. checkToken and userDetail read
 * login state from MyContext.
 */
package com.quavirel.invite.wx.controller;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;
import cn.binarywang.wx.miniapp.bean.WxMaPhoneNumberInfo;
import cn.binarywang.wx.miniapp.bean.WxMaUserInfo;

import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.basic.vo.BasicUserVO;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.wx.config.WxConfiguration;
import com.quavirel.invite.wx.dto.WechatLogin;
import com.joneying.web.authentication.annotation.ExculdeLogin;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.redis.RedisManager;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import me.chanjar.weixin.common.error.WxErrorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信小程序用户接口
 *
 */
@RestController
@Api(tags = "微信小程序用户接口")
public class WxController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(WxController.class);

    @Resource
    private RedisManager redisManager;
    @Resource
    private BasicUserService userService;

    /**
     * 注册，用户信息为解密参数
     *
     * @return
     */
    @ExculdeLogin
    @PostMapping
    public Result<BasicUserVO> register(@PathVariable("appid") String appid, @PathVariable("code") String code, @RequestBody @Validated(Insert.class) WechatLogin wechatLogin) {
        final WxMaService wxService = WxConfiguration.getMaService(appid);
        WxMaJscode2SessionResult wxsession = null;
        try {
            // The code is single-use. A rejected or expired code returns a failure result before
            // anything is read or saved.
            wxsession = wxService.getUserService().getSessionInfo(code);
        } catch (WxErrorException e) {
            e.printStackTrace();
            return R.failure();
        }
        logger.info("openid:{}", wxsession.getOpenid());
        // 解密出用户信息
        WxMaUserInfo userInfo = wxService.getUserService().getUserInfo(wxsession.getSessionKey(), wechatLogin.getEncryptedData(), wechatLogin.getIv());

        // Users are matched on openid and union id together. With no match, a new user is created
        // carrying this openid.
        BasicUser user = userService.findByOpenIdAndUnionId(wxsession.getOpenid(), userInfo.getUnionId());
        if (ObjectUtils.isEmpty(user)) {
            user = new BasicUser();
            user.setInviteOpenId(wxsession.getOpenid());
            // New rows get insert timestamps and existing rows get update timestamps before the
            // profile fields are overwritten.
            EntityDateUtil.supplementInsert(user);
        } else {
            EntityDateUtil.supplementUpdate(user);
        }
        user.setAvatarUrl(userInfo.getAvatarUrl());
        user.setNickname(userInfo.getNickName());
        user.setUnionid(userInfo.getUnionId());
        // Inserts the new user or updates the existing one, so repeated registration refreshes
        // avatar, nickname and union id instead of creating duplicates.
        userService.saveOrUpdate(user);

        BasicUserVO vo = BaseVO.conversion(user, BasicUserVO.class);

        return R.ok(vo);
    }

    /**
     * 登录，获取用户信息
     *
     * @return
     */
    @ExculdeLogin
    @GetMapping
    public Result<BasicUserVO> login(@PathVariable("appid") String appid, @PathVariable("code") String code) {
        final WxMaService wxService = WxConfiguration.getMaService(appid);
        WxMaJscode2SessionResult wxsession = null;
        try {
            wxsession = wxService.getUserService().getSessionInfo(code);
        } catch (WxErrorException e) {
            e.printStackTrace();
            return R.failure();
        }
        logger.info("openid:{}", wxsession.getOpenid());

        // Login never creates a user, and no union id is passed here.
        BasicUser user = userService.login(wxsession.getOpenid(), null);
        if (ObjectUtils.isEmpty(user)) {
            // An unknown user gets a success result with no data, which the client can tell apart
            // from a failed code exchange.
            return R.ok();
        }

        BasicUserVO vo = BaseVO.conversion(user, BasicUserVO.class);

        return R.ok(vo);
    }

    /**
     * 获取用户绑定的手机号信息
     */
    @PostMapping
    @ApiOperation(value = "获取用户绑定手机号信息-需先授权", httpMethod = "POST")
    public Result<WxMaPhoneNumberInfo> bindMobile(@PathVariable("appid") String appid, @RequestBody WechatLogin login) {
        MySession session = MyContext.session();
        final WxMaService wxService = WxConfiguration.getMaService(appid);
        // Relies on the session key already held in the session. Phone data encrypted under a
        // different key cannot be decrypted.
        WxMaPhoneNumberInfo phoneInfo = wxService.getUserService().getPhoneNoInfo(session.getSessionKey(), login.getEncryptedData(), login.getIv());
        session.setMobile(phoneInfo.getPhoneNumber());

        String token = request.getHeader(InviteConstant.TOKEN);
        // Writing the session back under the same token is what makes the new mobile visible to
        // later requests. It also resets the expiry to SESSION_EXPIRE.
        redisManager.set(token, session, InviteConstant.SESSION_EXPIRE);

        // The mobile is persisted to the database only when the session is already linked to a
        // user.
        if (!ObjectUtils.isEmpty(session.getUserId())) {
            // The fresh entity holds only id, mobile and update timestamps. Under the default
            // MyBatis-Plus field strategy null fields are skipped, so updateById changes just
            // those columns.
            BasicUser user = new BasicUser();
            user.setId(session.getUserId());
            user.setMobile(phoneInfo.getPhoneNumber());
            EntityDateUtil.supplementUpdate(user);
            userService.updateById(user);
        }

        return R.ok(phoneInfo);
    }

    /**
     * 检测token是否有效
     */
    @ExculdeLogin
    @GetMapping
    public Result<Boolean> checkToken() {
        // Excluded from login, so a client can check a possibly expired token and get false
        // instead of being rejected.
        return R.ok(MyContext.isLogin());
    }

    /**
     * 获取用户详情
     */
    @GetMapping
    @ApiOperation(value = "用户详情", httpMethod = "GET")
    public Result<BasicUserVO> userDetail() {
        // The id comes from the logged-in session, so users can only read their own details.
        BasicUser user = userService.getById(MyContext.userId());
        BasicUserVO vo = BaseVO.conversion(user, BasicUserVO.class);
        return R.ok(vo);
    }
}
