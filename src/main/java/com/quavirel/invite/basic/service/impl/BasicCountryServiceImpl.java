package com.quavirel.invite.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicCountryDao;
import com.quavirel.invite.basic.entity.BasicCountry;
import com.quavirel.invite.basic.service.BasicCountryService;

import org.springframework.stereotype.Service;

/**
 * 【service】【code】国家 impl
 *
 */
@Service("basicCountryService")
public class BasicCountryServiceImpl extends ServiceImpl<BasicCountryDao, BasicCountry> implements BasicCountryService {

}
