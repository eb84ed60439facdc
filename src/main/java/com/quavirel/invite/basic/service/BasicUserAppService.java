/*
 * Service for basic_user_app rows: the generic CRUD operations plus one lookup by app id and open
 * id.
 */
package com.quavirel.invite.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicUserApp;

/**
 * 【service】【code】basic_user_app表 service
 *
 */
public interface BasicUserAppService extends IService<BasicUserApp> {

    BasicUserApp findByAppIdOpenId(String appid, String openId);
}
