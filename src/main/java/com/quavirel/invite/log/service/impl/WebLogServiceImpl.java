package com.quavirel.invite.log.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.log.dao.WebLogDao;
import com.quavirel.invite.log.entity.WebLog;
import com.quavirel.invite.log.service.WebLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 日志表 服务实现类
 *
 */
@Service("webLogService")
public class WebLogServiceImpl extends ServiceImpl<WebLogDao, WebLog> implements WebLogService {

}
