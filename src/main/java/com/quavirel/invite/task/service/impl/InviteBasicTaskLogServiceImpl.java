/*
 * Records task completions and grants their points. doTask decides whether to record based on the
 * task's time-limit type: every time, once ever, or once per day. saveTaskLogAndIntegral writes a
 * log row, creates or increments the user's point total, and writes a detail row tying the points
 * to the task. doTask always passes a null type override, while read-article events call
 * saveTaskLogAndIntegral directly with an explicit type.
 */
package com.quavirel.invite.task.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegralDetail;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralDetailService;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralService;
import com.quavirel.invite.task.dao.InviteBasicTaskLogDao;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.entity.InviteBasicTaskLog;
import com.quavirel.invite.task.service.InviteBasicTaskLogService;
import com.quavirel.invite.utils.EntityDateUtil;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description  任务日志业务处理
 */
@Service("inviteBasicTaskLogService")
public class InviteBasicTaskLogServiceImpl extends ServiceImpl<InviteBasicTaskLogDao, InviteBasicTaskLog> implements InviteBasicTaskLogService {
    @Resource
    private InviteBasicUserIntegralService inviteBasicUserIntegralService;
    @Resource
    private InviteBasicUserIntegralDetailService inviteBasicUserIntegralDetailService;

    /**
    * @description  存储任务日志和积分
    *
    * @param task
    * @param taskUserId 任务对应userId
    * @param ip 
    * @param inviteUserId 被邀约人userId
    * @param taskType 任务类型 (null按任务表取)
    * @return void
    */
    @Override
    @Transactional
    public void saveTaskLogAndIntegral(InviteBasicTask task, Integer taskUserId, String ip, Integer inviteUserId, Integer taskType) {
        // Any non-null taskType forces the award to 1 point and ignores the task's integral.
        // doTask passes null, so it always uses the task's value.
        Integer taskIntegral = task.getIntegral();
        if (taskType != null){
            taskIntegral = 1;
        }
        // Under @Transactional the log, the total and the detail row commit or roll back together.
        InviteBasicTaskLog log = new InviteBasicTaskLog();
        log.setUserId(taskUserId);
        log.setIntegral(taskIntegral);
        log.setTaskId(task.getId());
        log.setType(task.getTaskType());
        // The log type defaults to the task's taskType and is replaced by the override when one is
        // given. doTask's duplicate checks filter on the task's taskType.
        if (taskType != null){
            log.setType(taskType);
        }
        log.setIp(ip);
        log.setInviteUserId(inviteUserId);
        EntityDateUtil.supplementInsert(log);
        save(log);

        // Each user has one total row. If it is absent it is created with this award as its value;
        // otherwise the award is added. Example: a total of 10 plus a 1-point read gives 11.
        InviteBasicUserIntegral userIntegral = inviteBasicUserIntegralService.findByUserId(taskUserId);
        if(ObjectUtils.isEmpty(userIntegral)){
            userIntegral = new InviteBasicUserIntegral();
            userIntegral.setIntegral(taskIntegral);
            userIntegral.setUserId(taskUserId);
            EntityDateUtil.supplementInsert(userIntegral);
            inviteBasicUserIntegralService.save(userIntegral);
        }else {
            userIntegral.setIntegral(userIntegral.getIntegral() + taskIntegral);
            EntityDateUtil.supplementUpdate(userIntegral);
            inviteBasicUserIntegralService.updateById(userIntegral);
        }

        InviteBasicUserIntegralDetail integralDetail = new InviteBasicUserIntegralDetail();
        integralDetail.setIntegral(taskIntegral);
        // This reads the total's id after save or update, so it relies on save filling in the
        // generated id for a new row.
        integralDetail.setIntegralId(userIntegral.getId());
        // The detail row is typed as activity income and points back to the task by both id and
        // name.
        integralDetail.setType(InviteConstant.INTEGRAL_ACTIVITY);
        integralDetail.setSourceId(task.getId());
        integralDetail.setSourceName(task.getName());
        integralDetail.setInvitedUserId(inviteUserId);
        EntityDateUtil.supplementInsert(integralDetail);
        inviteBasicUserIntegralDetailService.save(integralDetail);
    }

    /**
    * @description  任务接口 根据不同任务完成执行
    *
    * @param task
    * @param taskUserId
    * @param ip
    * @param invitedUserId
    * @return void
    */
    @Override
    @Transactional
    public void doTask(InviteBasicTask task,Integer taskUserId,String ip,Integer invitedUserId) {
        List<InviteBasicTaskLog> logs = new ArrayList<>();
        // Branches on the time-limit type. Any other value records nothing.
        switch (task.getType()){
            //单次无限制任务
            case InviteConstant.TASK_ALWAYS:
                // Every call records a log and awards points, with no duplicate check.
                this.saveTaskLogAndIntegral(task,taskUserId,ip,invitedUserId,null);
                break;
            //单次任务
            case InviteConstant.TASK_ONE_TIME:
                // Once ever: any earlier log for this task, type and user blocks the save, however
                // long ago it was made.
                logs = this.list(new LambdaQueryWrapper<InviteBasicTaskLog>().eq(InviteBasicTaskLog::getTaskId,task.getId()).eq(InviteBasicTaskLog::getType,task.getTaskType()).eq(InviteBasicTaskLog::getUserId,taskUserId));
                if (CollectionUtils.isEmpty(logs)){
                    this.saveTaskLogAndIntegral(task,taskUserId,ip,invitedUserId,null);
                }
                break;
            //天单次任务
            case InviteConstant.TASK_EVERY_DAY:
                // Once per day: the window runs from today 00:00 to 23:59:59.999999999 by server
                // time. A log made yesterday at 23:50 does not block a save today.
                logs = this.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                        .eq(InviteBasicTaskLog::getTaskId,task.getId())
                        .eq(InviteBasicTaskLog::getType,task.getTaskType())
                        .eq(InviteBasicTaskLog::getUserId,taskUserId)
                        .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                        .ge(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN)));
                if (CollectionUtils.isEmpty(logs)){
                    this.saveTaskLogAndIntegral(task,taskUserId,ip,invitedUserId,null);
                }
                break;
            default:
                break;
        }
    }

}
