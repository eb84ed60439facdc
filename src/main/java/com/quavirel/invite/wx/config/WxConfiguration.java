package com.quavirel.invite.wx.config;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.config.impl.WxMaDefaultConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;

/**
 * 小程序服务, 每个配置的 appid 一个
 */
@Configuration
public class WxConfiguration {
    private static final Map<String, WxMaService> maServices = new ConcurrentHashMap<>();

    @Resource
    private WxProperties properties;

    @PostConstruct
    public void init() {
        for (WxProperties.Config config : properties.getConfigs()) {
            WxMaDefaultConfigImpl maConfig = new WxMaDefaultConfigImpl();
            maConfig.setAppid(config.getAppid());
            maConfig.setSecret(config.getSecret());
            maConfig.setApiHostUrl(properties.getApiHostUrl());
            WxMaService service = new WxMaServiceImpl();
            service.setWxMaConfig(maConfig);
            maServices.put(config.getAppid(), service);
        }
    }

    public static WxMaService getMaService(String appid) {
        WxMaService service = maServices.get(appid);
        if (service == null) {
            throw new IllegalArgumentException("未找到对应appid=[" + appid + "]的配置");
        }
        return service;
    }
}
