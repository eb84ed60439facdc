package com.quavirel.invite.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.basic.entity.BasicArea;

/**
 * 【service】【code】区县 service
 *
 */
public interface BasicAreaService extends IService<BasicArea> {


}
