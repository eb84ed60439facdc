package com.quavirel.invite.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicProvinceDao;
import com.quavirel.invite.basic.entity.BasicProvince;
import com.quavirel.invite.basic.service.BasicProvinceService;

import org.springframework.stereotype.Service;

/**
 * 【service】【code】省份 impl
 *
 */
@Service("basicProvinceService")
public class BasicProvinceServiceImpl extends ServiceImpl<BasicProvinceDao, BasicProvince> implements BasicProvinceService {

}
