/*
 * Shows the current user's task logs and invite records, and offers an entry point that credits a
 * task owner when someone reads news. findPage and findInviteList page over InviteBasicTaskLog for
 * the session user. They fill in each row from InviteBasicTaskService or VisitRegistInfoService,
 * with one lookup per row. readNewsAndSaveLog checks today's read-news logs for the task, first in
 * total and then for the user to be credited. Only then does it call saveTaskLogAndIntegral in
 * InviteBasicTaskLogServiceImpl to write the log and add points.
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
import com.quavirel.invite.utils.IPUtil;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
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

@RestController
@Api(tags = "活动 API")
public class InviteBasicTaskLogController extends BaseController {

    @Resource
    private InviteBasicTaskLogService inviteBasicTaskLogService;

    @Resource
    private InviteBasicTaskService inviteBasicTaskService;
    /**
     * Looked up by a log's inviteUserId to show who was invited.
     */
    @Resource
    private VisitRegistInfoService visitRegistInfoService;
    /**
     * Used only to check that the reader id exists.
     */
    @Resource
    private BasicUserService userService;
    @PostMapping
    @ApiOperation(value = "分页查询自己所有任务日志", httpMethod = "POST")
    public Result<Page<InviteBasicTaskLogVO>> findPage(@RequestBody InviteBasicTaskLog inviteBasicTaskLog){
        MySession session = MyContext.session();
        // The userId from the request body is always overwritten from the session before the
        // entity is used as query conditions.
        inviteBasicTaskLog.setUserId(session.getUserId());
        // new LambdaQueryWrapper(entity) turns the entity's non-null fields into equality
        // conditions, so any other field set in the body, such as taskId, also narrows the page.
        Page<InviteBasicTaskLog> page = inviteBasicTaskLogService.page(new Page<InviteBasicTaskLog>(inviteBasicTaskLog.getPageNum(), inviteBasicTaskLog.getPageSize()), new LambdaQueryWrapper<InviteBasicTaskLog>(inviteBasicTaskLog));
        Page<InviteBasicTaskLogVO> pageVOs = BaseVO.conversion(page, InviteBasicTaskLogVO.class);
        for (InviteBasicTaskLogVO logVO : pageVOs.getRecords()){
            // One getById per record. A log whose task no longer exists is returned without a
            // taskName.
            InviteBasicTask task = inviteBasicTaskService.getById(logVO.getTaskId());
            if(ObjectUtils.isNotEmpty(task)){
                logVO.setTaskName(task.getName());
            }
        }
        return R.ok(pageVOs);
    }

    @PostMapping
    @ApiOperation(value = "查询自己邀请人员记录", httpMethod = "POST")
    public Result<List<InviteUserLogVO>> findInviteList(){
        MySession session = MyContext.session();
        // Fixed to the first page of 10, newest first, so at most 10 invite records come back and
        // the caller cannot page further.
        Page<InviteBasicTaskLog> page = inviteBasicTaskLogService.page(new Page<>(1, 10), new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getUserId, session.getUserId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.REGIST_TASK)
                .orderByDesc(InviteBasicTaskLog::getCreateTime)
        );

        List<InviteUserLogVO> logVOS = new ArrayList<>();
        for (InviteBasicTaskLog log : page.getRecords()){
            InviteUserLogVO vo = new InviteUserLogVO();
            // 查出日志对应的人名
            VisitRegistInfo info = visitRegistInfoService.getById(log.getInviteUserId());
            if(ObjectUtils.isNotEmpty(info)){
                if(StringUtils.isNoneBlank(info.getName())){
                    // Masks the name by keeping the first character and padding with * to the
                    // original length; for example, a three-character name becomes its first
                    // character followed by **. A blank name leaves name unset.
                    String name = StringUtils.left(info.getName(), 1);
                    vo.setName(StringUtils.rightPad(name,StringUtils.length(info.getName()),"*"));
                }
                // These three fields are copied even when the name was blank; a missing info
                // record leaves the VO empty but still adds it.
                vo.setDepartment(info.getDepartment());
                vo.setPosition(info.getPosition());
                vo.setCompany(info.getCompany());
            }
            logVOS.add(vo);
        }
        return R.ok(logVOS);
    }


    /**
     * taskUserId is the user credited and is the only user stored on the log. userId, the reader,
     * is only checked for existence, and taskId selects the task.
     */
    @PostMapping
    @ApiOperation(value = "外部接口  阅读存储任务日志", httpMethod = "POST")
    public Result readNewsAndSaveLog(@PathVariable("任务对应UserId")  Integer taskUserId,
                                     @PathVariable("阅读人userId")  Integer userId,
                                     @PathVariable("任务类型")  Integer taskId){
        InviteBasicTask task = inviteBasicTaskService.getById(taskId);
        BasicUser user = userService.getById(userId);
        // A missing task or reader returns ok with nothing written, the same as the limit cases
        // below.
        if( ObjectUtils.isEmpty(task) || ObjectUtils.isEmpty(user)){
            return R.ok();
        }
        String ip = IPUtil.getIP(request);
        // 判断当天活动是否达到上限
        List<InviteBasicTaskLog> dayLogs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getTaskId, task.getId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.READ_NEWS_TASK)
                .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                .ge(InviteBasicTaskLog::getCreateTime,  LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN))
        );
        // 设置每天上限
        if(CollectionUtils.isNotEmpty(dayLogs) && dayLogs.size() > InviteConstant.READ_NEWS_MAX_COUNT){
            // The daily cap counts today's read-news logs of this task across all users and stops
            // only when that count is strictly greater than READ_NEWS_MAX_COUNT.
            return R.ok();
        }
        // 判断当天这个用户是否增加了积分
        List<InviteBasicTaskLog> dayUserLogs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getTaskId, task.getId())
                .eq(InviteBasicTaskLog::getType, InviteConstant.READ_NEWS_TASK)
                .eq(InviteBasicTaskLog::getUserId, taskUserId)
                .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                .ge(InviteBasicTaskLog::getCreateTime,  LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN))
        );
        // 同一个用户一天内只能加一次积分
        if(CollectionUtils.isNotEmpty(dayUserLogs)){
            // A second read on the same day for the same taskUserId is ignored, so through this
            // path each credited user gains points from this task at most once per day.
            return R.ok();
        }

        // Passes READ_NEWS_TASK as the log type in place of the task's own type; that type is what
        // both counts above filter on. No invited user is recorded.
        inviteBasicTaskLogService.saveTaskLogAndIntegral(task,taskUserId,ip,null,InviteConstant.READ_NEWS_TASK);
        return R.ok();
    }
}
