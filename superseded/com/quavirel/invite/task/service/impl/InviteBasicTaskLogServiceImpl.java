/*
 * Writes task participation logs and keeps each user's point balance in step.
 * saveTaskLogAndIntegral inserts one InviteBasicTaskLog, adds the task's integral to the user's
 * InviteBasicUserIntegral row, creating that row on the first award, and appends an
 * InviteBasicUserIntegralDetail linked to it, all in one transaction. doTask chooses by the task's
 * repeat type whether to call it every time, once per user, or once per user per day. It uses this
 * service's own list queries as the guard.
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
 * 任务日志表
 */
@Service("inviteBasicTaskLogService")
public class InviteBasicTaskLogServiceImpl extends ServiceImpl<InviteBasicTaskLogDao, InviteBasicTaskLog> implements InviteBasicTaskLogService {

    /**
     * Holds the running point total, one row per user, looked up by findByUserId.
     */
    @Resource
    private InviteBasicUserIntegralService inviteBasicUserIntegralService;
    /**
     * Receives one detail row per award, linked to the balance row.
     */
    @Resource
    private InviteBasicUserIntegralDetailService inviteBasicUserIntegralDetailService;

    /**
     * 保存任务 记录日志并加积分
     * @param basicTask	任务
     * @param userId	用户id
     * @param ip        ip
     */
    @Override
    @Transactional
    public void saveTaskLogAndIntegral(InviteBasicTask basicTask, Integer userId, String ip, Integer invitedUserId, Integer startTaskType){
        //记录日志
        InviteBasicTaskLog log = new InviteBasicTaskLog();
        log.setUserId(userId);
        log.setIntegral(basicTask.getIntegral());
        log.setTaskId(basicTask.getId());
        // The log type starts as the task's repeat type and is replaced by startTaskType when one
        // is given, as the read-news path does. doTask always passes null.
        log.setType(basicTask.getType());
        if (startTaskType != null) {
            log.setType(startTaskType);
        }
        log.setIp(ip);
        log.setInviteUserId(invitedUserId);
        EntityDateUtil.supplementInsert(log);
        this.save(log);
        //加积分
        InviteBasicUserIntegral integral = inviteBasicUserIntegralService.findByUserId(userId);
        // The first award creates the balance row with the task's integral; later awards add to
        // it. For example, a balance of 30 plus a task worth 5 becomes 35.
        if (ObjectUtils.isEmpty(integral)) {
            integral = new InviteBasicUserIntegral();
            integral.setIntegral(basicTask.getIntegral());
            integral.setUserId(userId);
            inviteBasicUserIntegralService.save(integral);
        } else {
            integral.setIntegral(integral.getIntegral() + basicTask.getIntegral());
            inviteBasicUserIntegralService.updateById(integral);
        }
        //记录积分加减日志
        InviteBasicUserIntegralDetail integralDetail = new InviteBasicUserIntegralDetail();
        integralDetail.setIntegral(basicTask.getIntegral());
        // Read after the save or update above, so a newly created balance row must already carry
        // its generated id for the detail to link to it.
        integralDetail.setIntegralId(integral.getId());
        // Typed as an activity gain, with the task's id and name as the source.
        integralDetail.setType(InviteConstant.INTEGRAL_ACTIVITY);
        integralDetail.setSourceId(basicTask.getId());
        integralDetail.setSourceName(basicTask.getName());
        integralDetail.setInvitedUserId(invitedUserId);
        inviteBasicUserIntegralDetailService.save(integralDetail);
    }

    /**
     * 执行任务
     *
     * @param basicTask
     * @param userId
     * @param ip        ip
     */
    @Override
    @Transactional
    public void doTask(InviteBasicTask basicTask, Integer userId, String ip, Integer invitedUserId) {
        List<InviteBasicTaskLog> list = new ArrayList<>();
        // Only the three listed repeat types are handled; any other type returns without writing
        // anything.
        switch (basicTask.getType()) {
            case InviteConstant.TASK_ALWAYS:
                //每次都记录
                saveTaskLogAndIntegral(basicTask, userId, ip, invitedUserId, null);
                break;
            case InviteConstant.TASK_ONE_TIME:
                //每个用户只记录一次
                list = this.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                        .eq(InviteBasicTaskLog::getTaskId, basicTask.getId())
                        .eq(InviteBasicTaskLog::getUserId, userId));
                if (CollectionUtils.isEmpty(list)) {
                    saveTaskLogAndIntegral(basicTask, userId, ip, invitedUserId, null);
                }
                break;
            case InviteConstant.TASK_EVERY_DAY:
                //每个用户每天只记录一次
                list = this.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                        .eq(InviteBasicTaskLog::getTaskId, basicTask.getId())
                        .eq(InviteBasicTaskLog::getUserId, userId)
                        .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                        .ge(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN)));
                if (CollectionUtils.isEmpty(list)) {
                    saveTaskLogAndIntegral(basicTask, userId, ip, invitedUserId, null);
                }
                break;
            default:
                break;
        }
    }
}
