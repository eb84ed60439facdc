package com.quavirel.invite.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicCity;

/**
 * 【service】【code】城市 service
 *
 */
public interface BasicCityService extends IService<BasicCity> {


}
