package com.quavirel.invite.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicCountry;

/**
 * 【service】【code】国家 service
 *
 */
public interface BasicCountryService extends IService<BasicCountry> {


}
