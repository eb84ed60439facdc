/*
 * Implements user lookup and login on MyBatis-Plus. Each find method queries basic_user, orders
 * the matches by create time descending and takes the first row, so duplicate matches resolve to
 * the newest one. The login paths resolve or create a user and then call initSession. initSession
 * signs a token from the user id, stores a MySession in Redis under that token, publishes it to
 * MyContext for the current request, and writes the token and its expiry into response headers.
 * The WeChat session login never inserts a user. The mobile login reuses the caller's token when
 * MyContext already holds a user id.
 */
package com.quavirel.invite.basic.service.impl;

import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicUserDao;
import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.utils.DateUtil;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.utils.JwtUtil;
import com.joneying.web.redis.RedisManager;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 用户(basic_user)表服务实现类
 *
 */
@Slf4j
@Service("basicUserService")
public class BasicUserServiceImpl extends ServiceImpl<BasicUserDao, BasicUser> implements BasicUserService {

    /**
     * Stores sessions keyed by token. Both initSession variants and the logged-in mobile path
     * write here.
     */
    @Resource
    private RedisManager redisManager;

    /**
     * The request and response are used within the current call: the request to read the caller's
     * token header, and the response to send the new token headers.
     */
    @Resource
    private HttpServletResponse response;

    @Resource
    private HttpServletRequest request;


    @Override
    public BasicUser findByInviteOpenId(String openId) {
        // eq plus orderByDesc on create time means that when two rows share an open id, the
        // later-created one is list.get(0). All matches are loaded, but only the first is used.
        LambdaQueryWrapper<BasicUser> queryWrapper = new LambdaQueryWrapper<BasicUser>().eq(BasicUser::getInviteOpenId, openId);
        queryWrapper.orderByDesc(BasicUser::getCreateTime);
        List<BasicUser> list = this.list(queryWrapper);
        // An empty result becomes null, so callers test for null rather than for an empty entity.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        return list.get(0);
    }

    @Override
    public BasicUser findByUnionId(String unionid) {
        LambdaQueryWrapper<BasicUser> queryWrapper = new LambdaQueryWrapper<BasicUser>().eq(BasicUser::getUnionid, unionid);
        queryWrapper.orderByDesc(BasicUser::getCreateTime);
        List<BasicUser> list = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public BasicUser findByInviteOpenIdAndUnionId(String openid, String unionid) {

        // Example: if the open id finds nothing and unionid is blank, the method returns null
        // without a second query. If unionid is non-blank, it returns the newest row with that
        // unionid, whose open id may differ from openid.
        BasicUser user = findByInviteOpenId(openid);
        if (ObjectUtils.isEmpty(user)) {
            if (StringUtils.isNotBlank(unionid)) {
                user = findByUnionId(unionid);
            }
        }
        return user;
    }

    @Override
    public BasicUser findByOpenId(String openId) {
        return findByOpenIdAndUnionId(openId, null);
    }

    @Override
    public BasicUser findByOpenIdAndUnionId(String openId, String unionId) {
        // With a non-blank unionId the condition becomes invite_open_id = ? OR unionid = ?, so a
        // row matching either id qualifies and the newest one wins. findByOpenId passes null to
        // get the open-id-only query.
        LambdaQueryWrapper<BasicUser> queryWrapper = new LambdaQueryWrapper<BasicUser>()
                .eq(BasicUser::getInviteOpenId, openId);
        if (StringUtils.isNotBlank(unionId)) {
            queryWrapper.or().eq(BasicUser::getUnionid, unionId);
        }
        queryWrapper.orderByDesc(BasicUser::getCreateTime);
        List<BasicUser> list = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public BasicUser findByMobile(String mobile) {
        LambdaQueryWrapper<BasicUser> queryWrapper = new LambdaQueryWrapper<BasicUser>().eq(BasicUser::getMobile, mobile);
        queryWrapper.orderByDesc(BasicUser::getCreateTime);
        List<BasicUser> list = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        return list.get(0);
    }



    @Override
    public BasicUser login(WxMaJscode2SessionResult wxsession) {

        String openId = wxsession.getOpenid();
        String unionId = wxsession.getUnionid();
        BasicUser basicUser = findByInviteOpenIdAndUnionId(openId, unionId);

        // When neither id matches, this path returns null and creates neither a user nor a
        // session.
        if (ObjectUtils.isEmpty(basicUser)) {
            return null;
        }

        // Both ids are rewritten when either one differs. For example, a row found by unionid that
        // holds an older open id gets the new open id. A null unionId against a stored one also
        // counts as different, so the stored value is cleared.
        if (!StringUtils.equals(unionId, basicUser.getUnionid()) || !StringUtils.equals(basicUser.getInviteOpenId(), openId)) {
            log.debug(basicUser.toString());
            basicUser.setUnionid(unionId);
            basicUser.setInviteOpenId(openId);
            EntityDateUtil.supplementUpdate(basicUser);
            this.updateById(basicUser);
        }
        // subscribe is true exactly when WeChat returned a union id. The WeChat session key is
        // stored in the session as well.
        initSession(basicUser, wxsession.getSessionKey(), unionId != null);
        return basicUser;
    }

    @Override
    public void login(String mobile) {
        // A caller whose user id is already in MyContext binds the mobile to that account and
        // keeps its existing token instead of receiving a new one.
        if (ObjectUtils.isNotEmpty(MyContext.userId())) {
            MySession session = MyContext.session();
            session.setMobile(mobile);
            // Rewrites the session under the current request's token and restarts its
            // SESSION_EXPIRE (4 h) lifetime.
            redisManager.set(request.getHeader(InviteConstant.TOKEN), session, InviteConstant.SESSION_EXPIRE);
            // Updates a fresh entity holding only the session's user id and the mobile, rather
            // than reloading the row from the database.
            BasicUser basicUser = new BasicUser();
            basicUser.setId(session.getUserId());
            basicUser.setMobile(mobile);
            EntityDateUtil.supplementUpdate(basicUser);
            this.updateById(basicUser);

        } else {
            // An anonymous caller logs in by mobile alone: the newest row with this mobile is
            // used, or a new user holding only the mobile is inserted. save must run before
            // initSession, because the token is built from the generated id.
            BasicUser basicUser = findByMobile(mobile);
            if (ObjectUtils.isEmpty(basicUser)) {
                basicUser = new BasicUser();
                basicUser.setMobile(mobile);
                EntityDateUtil.supplementInsert(basicUser);
                this.save(basicUser);
            }
            initSession(basicUser);
        }
    }

    @Override
    public BasicUser login(String openId, String unionId) {
        log.debug("===================================>openId:" + openId);
        // Matches on open id or union id. When neither matches, a new user is inserted carrying
        // both ids.
        BasicUser basicUser = findByOpenIdAndUnionId(openId, unionId);
        if (ObjectUtils.isEmpty(basicUser)) {
            basicUser = new BasicUser();
            basicUser.setInviteOpenId(openId);
            basicUser.setUnionid(unionId);
            EntityDateUtil.supplementInsert(basicUser);
            this.save(basicUser);
        } else if (!StringUtils.equals(basicUser.getUnionid(), unionId)) {
            log.debug(basicUser.toString());
            basicUser.setUnionid(unionId);
            EntityDateUtil.supplementUpdate(basicUser);
            this.updateById(basicUser);
        }
        initSession(basicUser);
        return basicUser;
    }

    /**
     * 初始化session
     *
     * @param user
     */
    private void initSession(BasicUser user, String sessionKey, boolean subscribe) {
        // The token is derived from the user id and doubles as the Redis key. Each call therefore
        // writes a new key, and nothing here removes sessions stored under earlier tokens.
        String token = JwtUtil.generateToken(user.getId());

        MySession session = MySession.buildSession(user);
        session.setSubscribe(subscribe);
        session.setSessionKey(sessionKey);
        redisManager.set(token, session, InviteConstant.SESSION_EXPIRE);

        // Lets later code in the same request read this session through MyContext.
        MyContext.session(session);

        // Browsers hide non-standard response headers from cross-origin scripts unless they are
        // listed in Access-Control-Expose-Headers, so both token headers are named here.
        response.setHeader("Access-Control-Expose-Headers", InviteConstant.TOKEN + "," + InviteConstant.TOKEN_EXPIRE);
        response.setHeader(InviteConstant.TOKEN, token);
        // The expiry is now plus SESSION_EXPIRE seconds (14400). For example, a login at 10:00:00
        // advertises 14:00:00, the same value passed to Redis above.
        response.setHeader(InviteConstant.TOKEN_EXPIRE, DateUtil.localDateTimeToString(LocalDateTime.now().plusSeconds(InviteConstant.SESSION_EXPIRE)));

    }

    /**
     * Works like the three-argument variant but never sets subscribe or sessionKey, so they keep
     * whatever MySession.buildSession gives them.
     */
    private void initSession(BasicUser basicUser) {
        String token = JwtUtil.generateToken(basicUser.getId());
        // Store the session in redis under the token
        MySession session = MySession.buildSession(basicUser);
        redisManager.set(token, session, InviteConstant.SESSION_EXPIRE);
        MyContext.session(session);
        // Set response header
        response.setHeader("Access-Control-Expose-Headers", InviteConstant.TOKEN + "," + InviteConstant.TOKEN_EXPIRE);
        response.setHeader(InviteConstant.TOKEN, token);
        response.setHeader(InviteConstant.TOKEN_EXPIRE, DateUtil.localDateTimeToString(LocalDateTime.now().plusSeconds(InviteConstant.SESSION_EXPIRE)));
    }
}
