package com.quavirel.invite.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicUserDao;
import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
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

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 【service】【code】basic_user表 impl
 *
 */
@Service("basicUserService")
public class BasicUserServiceImpl extends ServiceImpl<BasicUserDao, BasicUser> implements BasicUserService {

    @Resource
    private RedisManager redisManager;
    @Resource
    private HttpServletResponse response;
    @Resource
    private HttpServletRequest request;


    @Override
    public BasicUser findByOpenId(String openId) {
        return findByOpenIdAndUnionId(openId, null);
    }

    @Override
    public BasicUser findByOpenIdAndUnionId(String openId, String unionId) {
        LambdaQueryWrapper<BasicUser> queryWrapper = new LambdaQueryWrapper<BasicUser>()
                .eq(BasicUser::getInviteOpenId, openId);
        // A blank union id adds no OR clause. Otherwise a row matching either the open id or the
        // union id is accepted.
        if (StringUtils.isNotBlank(unionId)) {
            queryWrapper.or().eq(BasicUser::getUnionid, unionId);
        }
        // Several rows can match, so the newest by create time wins; null when none match.
        queryWrapper.orderByDesc(BasicUser::getCreateTime);
        List<BasicUser> list = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public BasicUser findByMobile(String mobile) {
        LambdaQueryWrapper<BasicUser> queryWrapper = new LambdaQueryWrapper<BasicUser>()
                .eq(BasicUser::getMobile, mobile);
        queryWrapper.orderByDesc(BasicUser::getCreateTime);
        List<BasicUser> list = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }


    @Override
    public void login(String mobile) {
        // A user id in the context means the caller is already signed in, so the mobile is
        // attached to that account instead of looking one up by mobile.
        if (ObjectUtils.isNotEmpty(MyContext.userId())) {
            MySession session = MyContext.session();
            session.setMobile(mobile);
            // Rewrites the session under the current request's token and restarts its 14400 s (4
            // h) lifetime.
            redisManager.set(request.getHeader("Access-Token"), session, 14400L);
            // The update entity carries only id and mobile.
            BasicUser basicUser = new BasicUser();
            basicUser.setId(session.getUserId());
            basicUser.setMobile(mobile);
            EntityDateUtil.supplementUpdate(basicUser);
            this.updateById(basicUser);

        } else {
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
        BasicUser basicUser = findByOpenIdAndUnionId(openId, unionId);
        if (ObjectUtils.isEmpty(basicUser)) {
            basicUser = new BasicUser();
            basicUser.setOpenId(openId);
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

    private void initSession(BasicUser basicUser) {
        // The same 14400 s is used for the Redis entry and the Token-Expire header, so change them
        // together.
        String token = JwtUtil.generateToken(basicUser.getId().intValue());
        // Store the session in redis under the token
        MySession session = MySession.buildSession(basicUser);
        redisManager.set(token, session, 14400L);
        // Stored in the context so the rest of this request sees the signed-in user.
        MyContext.session(session);
        // Set response header
        response.setHeader("Access-Control-Expose-Headers", "Access-Token,Token-Expire");
        response.setHeader("Access-Token", token);
        response.setHeader("Token-Expire", DateUtil.localDateTimeToString(LocalDateTime.now().plusSeconds(14400L)));
    }
}
