package com.quavirel.invite.task.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.task.entity.InviteBasicTaskLog;

/**
 * 任务日志表
 */
public interface InviteBasicTaskLogDao extends BaseMapper<InviteBasicTaskLog>{

}
