package com.quavirel.invite.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicProvince;

/**
 * 【service】【code】省份 service
 *
 */
public interface BasicProvinceService extends IService<BasicProvince> {


}
