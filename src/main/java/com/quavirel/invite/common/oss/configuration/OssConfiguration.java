/*
 * Once the Spring Boot application has started, Spring calls run, since this class is a
 * CommandLineRunner. It hands the injected OSS properties to the static OssUtil initializer and
 * ignores the command-line arguments.
 */
package com.quavirel.invite.common.oss.configuration;

import com.quavirel.invite.common.oss.properties.OssProperties;
import com.quavirel.invite.utils.OssUtil;

import javax.annotation.Resource;

import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Configuration;

/**
 * 文件服务器配置
 */
@Configuration
public class OssConfiguration implements CommandLineRunner {
    @Resource
    private OssProperties ossProperties;

    @Override
    public void run(String... args) {
        // 用 oss 配置初始化文件服务器工具类
        OssUtil.init(ossProperties);
    }
}
