/*
 * Adds two interceptors to Spring MVC's request chain and supplies the custom controller request
 * mapping handler. Both interceptors cover all paths except the shared OPEN_PATHS list, which
 * holds the error page and the API documentation paths.
 */
package com.quavirel.invite.common.configuration;

import com.joneying.web.handler.mapper.MyRequestMappingHandlerMapping;
import com.quavirel.invite.common.interceptor.MyContextInterceptor;
import com.quavirel.invite.common.interceptor.MySecurityInterceptor;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 *  使用自定义的 controller 请求映射处理器
 */
@Configuration
public class AppWebMvcConfiguration implements WebMvcRegistrations, WebMvcConfigurer {
    /**
     * 接口文档和错误页不经过拦截器
     */
    private static final String[] OPEN_PATHS = {"/error", "/v2/api-docs", "/swagger-resources/**", "/swagger-ui.html", "/webjars/**"};

    @Resource
    private MySecurityInterceptor mySecurityInterceptor;

    @Resource
    private MyContextInterceptor myContextInterceptor;

    /**
     * Spring runs preHandle in the order of registration and afterCompletion in reverse order. If
     * the security interceptor's preHandle returns false, the context interceptor is never called
     * for that request.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // 先校验令牌, 再绑定会话
        registry.addInterceptor(mySecurityInterceptor).excludePathPatterns(OPEN_PATHS);
        // Using the same exclusions for both keeps them in step, so an open path skips both checks
        // together.
        registry.addInterceptor(myContextInterceptor).excludePathPatterns(OPEN_PATHS);
    }

    @Override
    public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
        // Spring Boot uses the mapping returned here in place of its default one, so every
        // controller route is resolved through it.
        return new MyRequestMappingHandlerMapping();
    }
}
