package com.quavirel.invite.basic.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.basic.entity.BasicCountry;

/**
 * 【dao】【code】国家
 *
 */
public interface BasicCountryDao extends BaseMapper<BasicCountry> {

}
