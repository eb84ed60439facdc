package com.quavirel.invite.log.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.log.entity.WebLog;

/**
 * <p>
 * 日志表 服务类
 *
 */
public interface WebLogService extends IService<WebLog> {

}
