package com.quavirel.invite.basic.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.basic.entity.BasicUserApp;

/**
 * 【dao】【code】basic_user_app表
 *
 */
public interface BasicUserAppDao extends BaseMapper<BasicUserApp> {

}
