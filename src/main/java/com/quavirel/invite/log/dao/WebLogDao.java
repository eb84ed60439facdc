package com.quavirel.invite.log.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.log.entity.WebLog;

/**
 * <p>
 * 日志表 Mapper 接口
 *
 */
public interface WebLogDao extends BaseMapper<WebLog> {

}
