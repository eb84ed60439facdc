package com.quavirel.invite.basic.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.basic.entity.BasicProvince;

/**
 * 【dao】【code】省份
 *
 */
public interface BasicProvinceDao extends BaseMapper<BasicProvince> {

}
