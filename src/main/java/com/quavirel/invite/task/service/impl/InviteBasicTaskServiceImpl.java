/*
 * Finds the most recently created invite task of a given type whose start-to-end window contains
 * the current moment, using a MyBatis-Plus query over the task table.
 */
package com.quavirel.invite.task.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.task.dao.InviteBasicTaskDao;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.service.InviteBasicTaskService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 任务 service impl
 *
 */
@Service("inviteBasicTaskService")
public class InviteBasicTaskServiceImpl extends ServiceImpl<InviteBasicTaskDao, InviteBasicTask> implements InviteBasicTaskService {
    @Override
    public InviteBasicTask findByTaskType(Integer type) {
        // Both time bounds are inclusive, and now() is read separately for each, so the two
        // comparisons may use slightly different instants.
        LambdaQueryWrapper<InviteBasicTask> queryWrapper = new LambdaQueryWrapper<InviteBasicTask>()
                .eq(InviteBasicTask::getTaskType, type)
                .ge(InviteBasicTask::getEndTime, LocalDateTime.now())
                .le(InviteBasicTask::getStartTime, LocalDateTime.now());
        // If several tasks of one type are active at once, the newest by creation time is the one
        // returned.
        queryWrapper.orderByDesc(InviteBasicTask::getCreateTime);
        List<InviteBasicTask> tasks = list(queryWrapper);
        if (!CollectionUtils.isEmpty(tasks)){
            return tasks.get(0);
        }
        // Returns null rather than throwing when no task of this type is active now, so callers
        // must check.
        return null;
    }
}
