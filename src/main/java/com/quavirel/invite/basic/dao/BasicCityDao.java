package com.quavirel.invite.basic.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.basic.entity.BasicCity;

/**
 * 【dao】【code】城市
 *
 */
public interface BasicCityDao extends BaseMapper<BasicCity> {

}
