package com.quavirel.invite.task.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.task.entity.InviteBasicTask;

/**
 * 任务表
 */
public interface InviteBasicTaskDao extends BaseMapper<InviteBasicTask>{

}
