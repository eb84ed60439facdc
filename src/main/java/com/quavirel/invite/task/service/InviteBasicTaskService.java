package com.quavirel.invite.task.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.task.entity.InviteBasicTask;

/**
 * 任务表
 */
public interface InviteBasicTaskService extends IService<InviteBasicTask>{

    /**
     * 通过type类型找到对应任务
     * @param type
     * @return
     */
    InviteBasicTask findByTaskType(Integer type);
}
