package com.quavirel.invite.common.configuration;

import com.joneying.web.handler.mapper.MyRequestMappingHandlerMapping;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 *  使用自定义的 controller 请求映射处理器
 */
@Configuration
public class AppWebMvcConfiguration implements WebMvcRegistrations {
    @Override
    public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
        // Spring Boot uses the mapping returned here in place of its default one, so every
        // controller route is resolved through it.
        return new MyRequestMappingHandlerMapping();
    }
}
