package com.quavirel.invite.wx.config;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 小程序配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "wx.miniapp")
public class WxProperties {
    private String apiHostUrl; // 微信接口地址
    private List<Config> configs; // 各小程序

    @Data
    public static class Config {
        private String appid; // 小程序appid
        private String secret; // 小程序secret
        private String pushTemplateId; // 预登记订阅消息模板
        private String drawTemplateId; // 领取票券订阅消息模板
    }
}
