/*
 * Gates requests on a token. OPTIONS requests, and handlers that ExculdeAnnotationUtil reports as
 * excluded, pass straight through. Any other request needs a non-empty token header whose key maps
 * to a non-empty value through RedisManager. Otherwise it writes a JSON failure result with code
 * "600" straight into the response body and returns false, so the handler is not invoked.
 */
package com.quavirel.invite.common.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quavirel.invite.common.constant.InviteConstant;
import com.joneying.web.authentication.annotation.ExculdeAnnotationUtil;
import com.joneying.web.redis.RedisManager;
import com.joneying.web.result.R;

import java.io.OutputStream;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class MySecurityInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(MySecurityInterceptor.class);
    @Resource
    private RedisManager redisManager;
    /**
     * Compared case-sensitively with getMethod(), so only the exact upper-case method name
     * matches.
     */
    public final static String OPTIONS = "OPTIONS";
    @Override
    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler) throws Exception {
        if (OPTIONS.equals(httpServletRequest.getMethod()) || ExculdeAnnotationUtil.hasExculdeSecurityAnnotation(handler)) {
            return true;
        }

        // The JSON content type is set before the token check, so it applies both to passing
        // requests and to the failure body written below.
        httpServletResponse.setHeader("Content-type", "application/json;charset=UTF-8");
        String token = httpServletRequest.getHeader(InviteConstant.TOKEN);
        // Only the presence of a stored value is checked, not its type; MyContextInterceptor
        // additionally requires a MySession before it sets the session.
        if ((!StringUtils.isEmpty(token)) && (!ObjectUtils.isEmpty(redisManager.get(token)))) {
            return true;
        }
        OutputStream out = httpServletResponse.getOutputStream();
        ObjectMapper mapper = new ObjectMapper();
        // The failure result is serialised with a new ObjectMapper and encoded with the charset
        // named by InviteConstant.ENCODE.
        out.write(mapper.writeValueAsString(R.failure("600")).getBytes(InviteConstant.ENCODE));
        log.debug("[1]=================================>token:{}", token);
        return false;
    }
}
