/*
 * Spring binds properties under the oss prefix into this component's fields for code that injects
 * it.
 */
package com.quavirel.invite.common.oss.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 文件服务器配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "oss")
public class OssProperties {
    private String endpoint; // 服务地址
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName; // 存储空间
}
