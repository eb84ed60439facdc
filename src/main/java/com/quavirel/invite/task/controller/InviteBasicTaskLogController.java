/*
 * Serves a user's task-log history and takes completion events from outside callers. findPage and
 * the two invite-list endpoints read InviteBasicTaskLog rows for the session user. They enrich
 * each row with registration info, a BasicUser or the task to build display data.
 * readNewsAndSaveLog and saveWxLog resolve the task and user, apply their own checks, and hand off
 * to the log service, which saves the log and adjusts the user's points. Every path in both write
 * endpoints returns ok, so a caller cannot tell a skipped event from a recorded one.
 */
package com.quavirel.invite.task.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.entity.InviteBasicTaskLog;
import com.quavirel.invite.task.service.InviteBasicTaskLogService;
import com.quavirel.invite.task.service.InviteBasicTaskService;
import com.quavirel.invite.task.vo.InviteBasicTaskLogVO;
import com.quavirel.invite.task.vo.InviteUserLogVO;
import com.quavirel.invite.utils.DateUtil;
import com.quavirel.invite.utils.IPUtil;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务日志
 *
 */
@RestController
@Api(tags = "任务日志 API")
public class InviteBasicTaskLogController extends BaseController {
    @Resource
    private InviteBasicTaskLogService inviteBasicTaskLogService;
    @Resource
    private InviteBasicTaskService inviteBasicTaskService;
    @Resource
    private VisitRegistInfoService visitRegistInfoService;
    /**
     * Resolves BasicUser rows, by id for article readers and by unionid for subscribe events.
     */
    @Resource
    private BasicUserService userService;

    /**
     * @description  分页查询自己所有任务日志
     *
     * @param inviteBasicTaskLog
     * @return
     */
    @PostMapping
    @ApiOperation(value = "分页查询自己所有任务日志" , httpMethod = "POST")
    public Result<Page<InviteBasicTaskLogVO>> findPage(@RequestBody InviteBasicTaskLog inviteBasicTaskLog) {
        MySession session = MyContext.session();
        // Overwriting userId with the session user keeps the query on the caller's own logs,
        // whatever userId the body sent.
        inviteBasicTaskLog.setUserId(session.getUserId());
        // MyBatis-Plus turns the entity's non-null fields into equality conditions, so a taskId or
        // type sent in the body narrows the page further. Results are ordered newest first.
        Page<InviteBasicTaskLog> page = inviteBasicTaskLogService.page(new Page<>(inviteBasicTaskLog.getPageNum(),inviteBasicTaskLog.getPageSize()), new LambdaQueryWrapper<>(inviteBasicTaskLog).orderByDesc(InviteBasicTaskLog::getCreateTime));
        // Records are converted first and then filled with taskName in place, so the page totals
        // stay those of the log query.
        Page<InviteBasicTaskLogVO> pageVOs = BaseVO.conversion(page, InviteBasicTaskLogVO.class);
        for (InviteBasicTaskLogVO logVO: pageVOs.getRecords()) {
            // The task is fetched for every record, one query per row, but only the NEWS, POSTER,
            // WECHAT and JUMP_LINK cases read it.
            InviteBasicTask task = inviteBasicTaskService.getById(logVO.getTaskId());
            String taskName = "";
            switch (logVO.getType()){
                // Registration entries name the friend whose registration info matches the log's
                // inviteUserId and InviteConstant.NUMBER. Without such info the text stays empty.
                case InviteConstant.REGIST_TASK:
                    VisitRegistInfo registInfo = visitRegistInfoService.findByUserIdAndNumber(logVO.getInviteUserId(), InviteConstant.NUMBER);
                    if (ObjectUtils.isNotEmpty(registInfo)) {
                        // Example: a friend named 李四 yields 您的好友李四于 + formatted creation time +
                        // 您的邀约完成预登记.
                        taskName = "您的好友" + registInfo.getName() + "于" + DateUtil.localDateTimeToString(logVO.getCreateTime()) + "您的邀约完成预登记";
                    }
                    break;
                // The four self-completed types share one template. A log for a task named 签到
                // yields 您于 + time + 完成签到任务.
                case InviteConstant.NEWS_TASK:
                    taskName = "您于"+DateUtil.localDateTimeToString(logVO.getCreateTime())+"完成"+task.getName()+"任务";
                    break;
                case InviteConstant.POSTER_TASK:
                    taskName = "您于"+DateUtil.localDateTimeToString(logVO.getCreateTime())+"完成"+task.getName()+"任务";
                    break;
                case InviteConstant.WECHAT_TASK:
                    taskName = "您于"+DateUtil.localDateTimeToString(logVO.getCreateTime())+"完成"+task.getName()+"任务";
                    break;
                case InviteConstant.JUMP_LINK_TASK:
                    taskName = "您于"+DateUtil.localDateTimeToString(logVO.getCreateTime())+"完成"+task.getName()+"任务";
                    break;
                case InviteConstant.READ_NEWS_TASK:
                    // For read entries inviteUserId holds the reader, as stored by
                    // readNewsAndSaveLog, so the reader's BasicUser name is shown.
                    BasicUser basicUser = userService.getById(logVO.getInviteUserId());
                    if (ObjectUtils.isNotEmpty(basicUser)){
                        taskName = "您的好友"+basicUser.getName()+DateUtil.localDateTimeToString(logVO.getCreateTime())+"阅读了您转发的文章";
                    }
                    break;
                default:
                    break;
            }
            // Types that match no case, or lookups that found nothing, leave the empty string set
            // above.
            logVO.setTaskName(taskName);
        }
        return R.ok(pageVOs);
    }

    /**
    * @description  查询自己邀请人员记录
    *
     * @return Result
     */
    @PostMapping
    @ApiOperation(value = "查询自己邀请人员记录", httpMethod = "POST")
    public Result<List<InviteUserLogVO>> inviteUserLog() {
        MySession session = MyContext.session();
        // Only the first page of 10 registration logs is returned, newest first. The endpoint
        // takes no paging input.
        Page<InviteBasicTaskLog> page = inviteBasicTaskLogService.page(new Page<>(1, 10), new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getUserId, session.getUserId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.REGIST_TASK)
                .orderByDesc(InviteBasicTaskLog::getCreateTime));
        List<InviteUserLogVO> logVOS = new ArrayList<>();
        for (InviteBasicTaskLog log : page.getRecords()) {
            InviteUserLogVO vo = new InviteUserLogVO();
            // Each log's inviteUserId is the friend who registered. Their registration info is
            // fetched with InviteConstant.NUMBER.
            VisitRegistInfo info = visitRegistInfoService.findByUserIdAndNumber(log.getInviteUserId(), InviteConstant.NUMBER);
            if(ObjectUtils.isNotEmpty(info)){
                if (StringUtils.isNoneBlank(info.getName())){
                    String name = StringUtils.left(info.getName(), 1);
                    // Keeps the first character and pads with * to the original length. Example:
                    // 王小明 becomes 王**, and a one-character name stays unchanged.
                    vo.setName(StringUtils.rightPad(name,StringUtils.length(info.getName()),"*"));
                }
                // Department, position and company are copied as stored, without masking.
                vo.setDepartment(info.getDepartment());
                vo.setPosition(info.getPosition());
                vo.setCompany(info.getCompany());
            }
            // The entry is added even when no info was found, so the list has one item per log
            // record.
            logVOS.add(vo);
        }
        return R.ok(logVOS);
    }

    /**
     * Runs the same query and mapping as inviteUserLog and returns an identical list.
     */
    @PostMapping
    @ApiOperation(value = "查询自己邀请人员记录", httpMethod = "POST")
    public Result<List<InviteUserLogVO>> findInviteList(){
        MySession session = MyContext.session();
        Page<InviteBasicTaskLog> page = inviteBasicTaskLogService.page(new Page<>(1, 10), new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getUserId, session.getUserId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.REGIST_TASK)
                .orderByDesc(InviteBasicTaskLog::getCreateTime)
        );

        List<InviteUserLogVO> logVOS = new ArrayList<>();
        for (InviteBasicTaskLog log : page.getRecords()){
            InviteUserLogVO vo = new InviteUserLogVO();
            // 查出日志对应的人名
            VisitRegistInfo info = visitRegistInfoService.findByUserIdAndNumber(log.getInviteUserId(), InviteConstant.NUMBER);
            if(ObjectUtils.isNotEmpty(info)){
                if(StringUtils.isNoneBlank(info.getName())){
                    String name = StringUtils.left(info.getName(), 1);
                    vo.setName(StringUtils.rightPad(name,StringUtils.length(info.getName()),"*"));
                }
                vo.setDepartment(info.getDepartment());
                vo.setPosition(info.getPosition());
                vo.setCompany(info.getCompany());
            }
            logVOS.add(vo);
        }
        return R.ok(logVOS);
    }

    /**
    * @description  外部接口  阅读存储任务日志
    *  分享任务  
    * @param taskUserId 任务对应userId
    * @param taskId 任务id
    * @param userId 阅读人userId
    * @return Result
    */
    @PostMapping
    @ApiOperation(value = "外部接口  阅读存储任务日志", httpMethod = "POST")
    public Result readNewsAndSaveLog(@PathVariable("任务对应UserId") Integer taskUserId,@PathVariable("阅读人userId")Integer userId,@PathVariable("任务Id")Integer taskId){
        // Sharer and reader being the same user earns nothing. taskUserId must be non-null here
        // because equals is called on it.
        if (taskUserId.equals(userId)){
            return R.ok();
        }
        InviteBasicTask task = inviteBasicTaskService.getById(taskId);
        BasicUser user = userService.getById(userId);
        // An unknown task or reader is acknowledged with ok and nothing is stored.
        if (ObjectUtils.isEmpty(task)||ObjectUtils.isEmpty(user)){
            return R.ok();
        }
        // The client IP from the request is stored on the log.
        String ip = IPUtil.getIP(request);
        //每次阅读存储日志每天上限5次
        List<InviteBasicTaskLog> dayLogs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getTaskId, task.getId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.READ_NEWS_TASK)
                .eq(InviteBasicTaskLog::getUserId, taskUserId)
                .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                .ge(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN)));
        // This is a per-sharer cap for the task across all readers today. With a cap of 5, four
        // logs today let this read through, and five logs stop it.
        if (CollectionUtils.isNotEmpty(dayLogs)&&dayLogs.size()>=InviteConstant.READ_NEWS_MAX_COUNT){
            return R.ok();
        }
        //每天同一个人阅读一篇只记录一次
        List<InviteBasicTaskLog> dayUserLogs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getTaskId, task.getId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.READ_NEWS_TASK)
                .eq(InviteBasicTaskLog::getUserId, taskUserId)
                .eq(InviteBasicTaskLog::getInviteUserId, userId)
                .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                .ge(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN)));
        // The cap is checked before this per-reader check. A second read of the same task by the
        // same reader on the same day returns before saving.
        if (CollectionUtils.isNotEmpty(dayUserLogs)){
            return R.ok();
        }
        // Passing READ_NEWS_TASK as the type makes the service award 1 point instead of the task's
        // integral and store that type on the log. The reader is stored as inviteUserId.
        inviteBasicTaskLogService.saveTaskLogAndIntegral(task,taskUserId,ip,userId,InviteConstant.READ_NEWS_TASK);
        return R.ok();
    }

    /**
    * @description  外部接口  关注公众号任务日志
    *
    * @param unionid
     * @return Result
     */
    @GetMapping
    @ApiOperation(value = "外部接口  关注公众号任务日志", httpMethod = "GET")
    public Result saveWxLog(@PathVariable("unionid")String unionid){
        // The unionid is mapped to a local user, and an unknown unionid is acknowledged without
        // recording.
        BasicUser user = userService.findByUnionId(unionid);
        if (ObjectUtils.isEmpty(user)){
            return R.ok();
        }
        // The task is looked up by the WECHAT_TASK type alone.
        InviteBasicTask task = inviteBasicTaskService.findByTaskType(InviteConstant.WECHAT_TASK);
        if (ObjectUtils.isEmpty(task)){
            return R.ok();
        }
        // No subscription check is made on this path. doTask applies the task's time-limit rule
        // and records no IP and no invited user.
        inviteBasicTaskLogService.doTask(task,user.getId(),null,null);
        return R.ok();
    }
}
