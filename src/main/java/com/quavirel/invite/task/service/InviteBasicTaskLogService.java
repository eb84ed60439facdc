package com.quavirel.invite.task.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.entity.InviteBasicTaskLog;

/**
 * 任务日志表
 */
public interface InviteBasicTaskLogService extends IService<InviteBasicTaskLog>{

    /**
     * 保存任务 记录日志并加积分
     * @param basicTask	任务
     * @param userId	用户id
     * @param invitedUserId	被邀请人
     * @param ip        ip
     */
    void saveTaskLogAndIntegral(InviteBasicTask basicTask, Integer userId, String ip, Integer invitedUserId, Integer startTaskType);

    /**
     * 执行任务
     *
     * @param basicTask
     * @param userId
     * @param ip        ip
     */
    void doTask(InviteBasicTask basicTask, Integer userId, String ip, Integer invitedUserId);
}
