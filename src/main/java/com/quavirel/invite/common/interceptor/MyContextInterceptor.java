/*
 * Resolves the session for each request from a token header. It first clears the session held in
 * MyContext. If the header is non-empty, it looks the token up through RedisManager and stores the
 * result in MyContext, but only when that result is a MySession. It never rejects a request.
 */
package com.quavirel.invite.common.interceptor;

import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.session.MySession;
import com.joneying.web.redis.RedisManager;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class MyContextInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(MyContextInterceptor.class);
    @Resource
    private RedisManager redisManager;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String token = request.getHeader(InviteConstant.TOKEN);
        // Reset before any lookup, so a session left in MyContext by an earlier call is not
        // carried into a request whose token is missing or unknown.
        MyContext.session(null);
        log.debug("MyContextInterceptor============>[2]=================================>token present:{}", !StringUtils.isEmpty(token));
        if (!StringUtils.isEmpty(token)) {
            Object obj = redisManager.get(token);
            // The instanceof check also covers a missing key (null) and values of other types; in
            // both cases the session stays null.
            if (obj instanceof MySession) {
                MySession session = (MySession) obj;
                MyContext.session(session);
            }
            if (ObjectUtils.isNotEmpty(MyContext.session())) {
                log.debug("Session=================================>{}", MyContext.session().toString());
            }
        }
        // Always true: the request proceeds whether or not a session was found.
        return true;
    }
}
