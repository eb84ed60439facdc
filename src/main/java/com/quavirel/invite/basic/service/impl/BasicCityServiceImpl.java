package com.quavirel.invite.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicCityDao;
import com.quavirel.invite.basic.entity.BasicCity;
import com.quavirel.invite.basic.service.BasicCityService;

import org.springframework.stereotype.Service;

/**
 * 【service】【code】城市 impl
 *
 */
@Service("basicCityService")
public class BasicCityServiceImpl extends ServiceImpl<BasicCityDao, BasicCity> implements BasicCityService {

}
