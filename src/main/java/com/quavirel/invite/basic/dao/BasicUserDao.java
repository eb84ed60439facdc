package com.quavirel.invite.basic.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.basic.entity.BasicUser;

/**
 * 【dao】【code】basic_user表
 *
 */
public interface BasicUserDao extends BaseMapper<BasicUser> {

}
