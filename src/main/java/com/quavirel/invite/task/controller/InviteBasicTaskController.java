/*
 * Serves the invite task endpoints. They list online tasks whose end time has not passed,
 * optionally marked with the session user's completion status from the task log, and fetch a
 * single task. They also record a task as done for the session user and build an invite poster.
 * Task and log rows go through the two task services, and the registration details of invited
 * users come from the visit registration service. The poster step takes the user's ten latest
 * registration-type log entries, masks the names, requests an unlimited mini-program code and
 * uploads the image to object storage.
 */
package com.quavirel.invite.task.controller;

import cn.binarywang.wx.miniapp.api.WxMaQrcodeService;
import cn.binarywang.wx.miniapp.api.WxMaService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.task.dto.PosterDto;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.entity.InviteBasicTaskLog;
import com.quavirel.invite.task.service.InviteBasicTaskLogService;
import com.quavirel.invite.task.service.InviteBasicTaskService;
import com.quavirel.invite.task.vo.InviteBasicTaskVO;
import com.quavirel.invite.task.vo.InviteUserLogVO;
import com.quavirel.invite.task.vo.PosterVO;
import com.quavirel.invite.utils.DateUtil;
import com.quavirel.invite.utils.IPUtil;
import com.quavirel.invite.utils.OssUtil;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.wx.config.WxConfiguration;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.logger.annotation.CommonController;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * (InviteBasicTask)表控制层
 */
@RestController
@Api(tags = "任务 API")
public class InviteBasicTaskController extends BaseController {
    /**
     * 服务对象
     */
    @Resource
    private InviteBasicTaskService inviteBasicTaskService;
    /**
     * Holds per-user task completion records: it is read for completion status and for poster
     * entries, and written by doTask.
     */
    @Resource
    private InviteBasicTaskLogService inviteBasicTaskLogService;
    /**
     * Supplies the registration details shown for each invited user on the poster.
     */
    @Resource
    private VisitRegistInfoService visitRegistInfoService;

    /**
     * 查询所有上线且未结束的任务
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有有效任务", httpMethod = "POST")
    public Result<List<InviteBasicTaskVO>> findList() {
        // Only the online flag and end time are checked, so tasks that have not started yet are
        // still listed.
        List<InviteBasicTask> list = inviteBasicTaskService.list(new LambdaQueryWrapper<InviteBasicTask>()
                .eq(InviteBasicTask::getIsOnline, Boolean.TRUE)
                .ge(InviteBasicTask::getEndTime, LocalDateTime.now()));
        List<InviteBasicTaskVO> taskVOS = new ArrayList<>();
        for (InviteBasicTask task : list) {
            // Start and end times are set explicitly through DateUtil.toDate instead of being left
            // to the generic conversion.
            InviteBasicTaskVO taskVO = BaseVO.conversion(task, InviteBasicTaskVO.class);
            taskVO.setStartTime(DateUtil.toDate(task.getStartTime()));
            taskVO.setEndTime(DateUtil.toDate(task.getEndTime()));
            taskVOS.add(taskVO);
        }
        return R.ok(taskVOS);
    }

    /**
     * 查询所有上线且未结束的任务，并标记当前用户的完成状态
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有有效任务已登录", httpMethod = "POST")
    public Result<List<InviteBasicTaskVO>> findListLogined() {
        List<InviteBasicTask> list = inviteBasicTaskService.list(new LambdaQueryWrapper<InviteBasicTask>()
                .eq(InviteBasicTask::getIsOnline, Boolean.TRUE)
                .ge(InviteBasicTask::getEndTime, LocalDateTime.now()));
        List<InviteBasicTaskVO> taskVOS = new ArrayList<>();
        // The session is read once and its user id is used for every task's log query.
        MySession session = MyContext.session();
        for (InviteBasicTask task : list) {
            InviteBasicTaskVO taskVO = BaseVO.conversion(task, InviteBasicTaskVO.class);
            taskVO.setStartTime(DateUtil.toDate(task.getStartTime()));
            taskVO.setEndTime(DateUtil.toDate(task.getEndTime()));
            List<InviteBasicTaskLog> logs = new ArrayList<>();
            // The completion rule is chosen by getType, which is a different field from the
            // getTaskType switch in doTask.
            switch (task.getType()) {
                case InviteConstant.TASK_ONE_TIME:
                    // One-time task: any log row for this task and user, whenever it was created,
                    // marks the task finished.
                    logs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                            .eq(InviteBasicTaskLog::getTaskId, task.getId())
                            .eq(InviteBasicTaskLog::getUserId, session.getUserId()));
                    if (CollectionUtils.isNotEmpty(logs)) {
                        taskVO.setTaskStatus(InviteConstant.TASK_FINISHED);
                    }
                    break;
                case InviteConstant.TASK_EVERY_DAY:
                    // Daily task: only logs created today count, from 00:00 up to LocalTime.MAX
                    // (23:59:59.999999999). A log from 23:30 yesterday leaves the task unfinished.
                    logs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                            .eq(InviteBasicTaskLog::getTaskId, task.getId())
                            .eq(InviteBasicTaskLog::getUserId, session.getUserId())
                            .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                            .ge(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN)));
                    if (CollectionUtils.isNotEmpty(logs)) {
                        taskVO.setTaskStatus(InviteConstant.TASK_FINISHED);
                    }
                    break;
                // For other types the status stays whatever the conversion copied in.
                default:
                    break;
            }
            taskVOS.add(taskVO);
        }
        return R.ok(taskVOS);
    }


    /**
     * 通过主键查询单条数据
     */
    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<InviteBasicTaskVO> findById(@PathVariable("id") Integer id) {
        InviteBasicTask inviteBasicTask = inviteBasicTaskService.getById(id);
        // An unknown id still answers ok, but with no data, instead of a failure.
        if (ObjectUtils.isEmpty(inviteBasicTask)) {
            return R.ok();
        }
        InviteBasicTaskVO vo = BaseVO.conversion(inviteBasicTask, InviteBasicTaskVO.class);
        vo.setStartTime(DateUtil.toDate(inviteBasicTask.getStartTime()));
        vo.setEndTime(DateUtil.toDate(inviteBasicTask.getEndTime()));
        return R.ok(vo);
    }

    @PostMapping
    @CommonController(description = "做任务")
    @ApiOperation(value = "做任务", httpMethod = "POST")
    public synchronized Result doTask(@PathVariable("taskId") Integer taskId) {
        InviteBasicTask task = inviteBasicTaskService.getById(taskId);
        // An unknown task id is reported as a failure, unlike findById.
        if (ObjectUtils.isEmpty(task)) {
            return R.failure();
        }
        MySession session = MyContext.session();
        // The client IP from the current request is stored with the task log entry.
        String ip = IPUtil.getIP(request);
        // Types 2, 3 and 5 are recorded unconditionally. Type 4 is recorded only when the session
        // is subscribed. Other types are ignored. For an existing task the response is ok whether
        // or not anything was recorded.
        switch (task.getTaskType()) {
            case InviteConstant.NEWS_TASK:
            case InviteConstant.POSTER_TASK:
                inviteBasicTaskLogService.doTask(task, session.getUserId(), ip, null);
                break;
            case InviteConstant.WECHAT_TASK:
                // Subscription is taken from the session flag, not queried again here.
                if (session.isSubscribe()) {
                    inviteBasicTaskLogService.doTask(task, session.getUserId(), ip, null);
                }
                break;
            case InviteConstant.JUMP_LINK_TASK:
                inviteBasicTaskLogService.doTask(task, session.getUserId(), ip, null);
                break;
            default:
                break;
        }
        return R.ok();
    }

    @PostMapping
    @ApiOperation(value = "生成扩邀海报", httpMethod = "POST")
    public Result createInvitePoster(@RequestBody PosterDto posterDto) {
        // appId is required because it selects the mini-program configuration used to create the
        // code.
        if (StringUtils.isBlank(posterDto.getAppId())) {
            return R.badParameter();
        }
        MySession session = MyContext.session();

        PosterVO posterVO = createPoster(session.getUserId(), posterDto.getAppId(), posterDto.getSource());
        // A null poster means the code request or the upload failed, and the endpoint reports it
        // as a 500 failure.
        if (ObjectUtils.isEmpty(posterVO)) {
            return R.failure("500", "创建海报失败");
        }

        return R.ok(posterVO);
    }

    private PosterVO createPoster(Integer inviteUserId, String appId, String source) {
        PosterVO posterVO = new PosterVO();

        // First page of ten log rows where this user is the userId and the type is the
        // registration task, newest first. Each row's inviteUserId is then resolved to
        // registration details.
        Page<InviteBasicTaskLog> page = inviteBasicTaskLogService.page(new Page<>(1, 10), new LambdaQueryWrapper<InviteBasicTaskLog>()
                .eq(InviteBasicTaskLog::getUserId, inviteUserId)
                .eq(InviteBasicTaskLog::getType, InviteConstant.REGIST_TASK)
                .orderByDesc(InviteBasicTaskLog::getCreateTime));

        List<InviteUserLogVO> logVOS = new ArrayList<>();
        for (InviteBasicTaskLog log : page.getRecords()) {
            InviteUserLogVO vo = new InviteUserLogVO();
            // No registration info leaves the entry empty, but it is still added, so the list
            // keeps one entry per log row.
            VisitRegistInfo info = visitRegistInfoService.findByUserIdAndNumber(log.getInviteUserId(), InviteConstant.NUMBER);
            if (ObjectUtils.isNotEmpty(info)) {
                if (StringUtils.isNoneBlank(info.getName())) {
                    // 姓名只保留首字，其余用*代替
                    String name = StringUtils.left(info.getName(), 1);
                    // The first character is kept and the rest is padded with '*' up to the
                    // original length, for example "Alice" becomes "A****". The length is counted
                    // in UTF-16 chars.
                    vo.setName(StringUtils.rightPad(name, StringUtils.length(info.getName()), "*"));
                }
                vo.setIndustry(info.getIndustry());
                vo.setCompany(info.getCompany());
                vo.setDepartment(info.getDepartment());
            }
            logVOS.add(vo);
        }
        posterVO.setLogVOS(logVOS);

        WxMaService wxService = WxConfiguration.getMaService(appId);
        WxMaQrcodeService wxMaQrcodeService = wxService.getQrcodeService();
        // A missing user id becomes 0 here, after the log query has already run with the original
        // value.
        if (ObjectUtils.isEmpty(inviteUserId)){
            inviteUserId = 0;
        }
        // Example: user 42 with source "share" gives the scene "iuId=42&source=share". Without a
        // source the scene is just "iuId=42".
        String scene = "iuId=" + inviteUserId;
        if (StringUtils.isNotBlank(source)) {
            scene += "&source=" + source;
        }
        File file = null;
        try {
            try {
                // Returns the generated code image as a local file for the given scene, pointing
                // at the index page. A WeChat API error ends with null.
                file = wxMaQrcodeService.createWxaCodeUnlimit(scene, "pages/index/index");
            } catch (WxErrorException e) {
                e.printStackTrace();
                return null;
            }
            String filename = file.getName();
            // The object key is the fixed folder plus the generated file's own name.
            String fileSavePath = "invite/二维码/" + filename;
            InputStream inputStream = new FileInputStream(file);
            // The HTTPS URL returned by the upload becomes the poster URL.
            String fileUrl = OssUtil.uploadObjectForHttps(inputStream, fileSavePath);
            posterVO.setPosterUrl(fileUrl);
            return posterVO;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
