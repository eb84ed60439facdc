package com.quavirel.invite.basic.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.basic.entity.BasicArea;

/**
 * 【dao】【code】区县
 *
 */
public interface BasicAreaDao extends BaseMapper<BasicArea> {

}
