package com.quavirel.invite.visit.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.visit.entity.WebVisitGroupUser;

/**
 * 网站团体参观用户
 */
public interface WebVisitGroupUserDao extends BaseMapper<WebVisitGroupUser> {
}
