/*
 * Serves task listings and task completion for the invite activity. Two list endpoints read online
 * tasks whose end time has not passed, one endpoint reads a single task by id, and one records a
 * task done by the session user. Each read maps a task entity to InviteBasicTaskVO with
 * BaseVO.conversion and then sets start and end times through DateUtil.toDate. The logged-in list
 * also asks InviteBasicTaskLogService for the session user's logs to mark tasks finished. doTask
 * hands the task to that service's doTask, which decides by repeat type whether to write a log and
 * award points.
 */
package com.quavirel.invite.task.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.entity.InviteBasicTaskLog;
import com.quavirel.invite.task.service.InviteBasicTaskLogService;
import com.quavirel.invite.task.service.InviteBasicTaskService;
import com.quavirel.invite.task.vo.InviteBasicTaskVO;
import com.quavirel.invite.utils.DateUtil;
import com.quavirel.invite.utils.IPUtil;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "活动 API")
public class InviteBasicTaskController extends BaseController {

    /**
     * Source of task definitions; both list endpoints build the same online-and-not-ended query on
     * it.
     */
    @Resource
    private InviteBasicTaskService inviteBasicTaskService;

    /**
     * Used here both to look up past participation and, in doTask, to write the log and points.
     */
    @Resource
    private InviteBasicTaskLogService inviteBasicTaskLogService;
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有有效任务",httpMethod = "POST")
    public Result<List<InviteBasicTaskVO>> findList(){
        // A task is kept only when isOnline is true and endTime is at or after this moment. Start
        // time is not filtered, so a task that has not begun yet is still listed.
        List<InviteBasicTask> list = inviteBasicTaskService.list
                (new LambdaQueryWrapper<InviteBasicTask>()
                        .eq(InviteBasicTask::getIsOnline,Boolean.TRUE)
                        .ge(InviteBasicTask::getEndTime, LocalDateTime.now())
                );

        List<InviteBasicTaskVO> taskVOS = new ArrayList<>();
        for (InviteBasicTask task : list){
            // conversion copies matching fields first; the two setters that follow then replace
            // whatever it put in the time fields with the DateUtil.toDate form.
            InviteBasicTaskVO taskVO = BaseVO.conversion(task, InviteBasicTaskVO.class);
            taskVO.setStartTime(DateUtil.toDate(task.getStartTime()));
            taskVO.setEndTime(DateUtil.toDate(task.getEndTime()));
            taskVOS.add(taskVO);
        }
        return R.ok(taskVOS);
    }

    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有有效任务已登录",httpMethod = "POST")
    public Result<List<InviteBasicTaskVO>> findListLogined(){
        List<InviteBasicTask> list = inviteBasicTaskService.list
                (new LambdaQueryWrapper<InviteBasicTask>()
                        .eq(InviteBasicTask::getIsOnline,Boolean.TRUE)
                        .ge(InviteBasicTask::getEndTime, LocalDateTime.now())
                );

        List<InviteBasicTaskVO> taskVOS = new ArrayList<>();
        // Read once before the loop because every log query below filters by its user id, so this
        // endpoint relies on MyContext.session() returning a session with a user id.
        MySession session = MyContext.session();
        for (InviteBasicTask task : list){
            InviteBasicTaskVO taskVO = BaseVO.conversion(task, InviteBasicTaskVO.class);
            taskVO.setStartTime(DateUtil.toDate(task.getStartTime()));
            taskVO.setEndTime(DateUtil.toDate(task.getEndTime()));
            // 根据任务类型查参与记录
            List<InviteBasicTaskLog> logs = new ArrayList<>();
            // Status depends on the repeat type. A one-time task is finished once any log exists
            // for this task and user, and a daily task only if a log was created today. Any other
            // type leaves taskStatus untouched.
            switch (task.getType()){
                // 一次性活动
                case InviteConstant.TASK_ONE_TIME:
                    logs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                    .eq(InviteBasicTaskLog::getTaskId,task.getId())
                            .eq(InviteBasicTaskLog::getUserId,session.getUserId())
                    );
                    if(CollectionUtils.isNotEmpty(logs)){
                        taskVO.setTaskStatus(InviteConstant.TASK_FINISHED);
                    }
                    break;
                // 每天一次有效
                case InviteConstant.TASK_EVERY_DAY:
                    // The day window runs from today at LocalTime.MIN to today at LocalTime.MAX,
                    // that is 00:00 to 23:59:59.999999999, with both ends inclusive through le and
                    // ge.
                    logs = inviteBasicTaskLogService.list(new LambdaQueryWrapper<InviteBasicTaskLog>()
                            .eq(InviteBasicTaskLog::getTaskId,task.getId())
                            .eq(InviteBasicTaskLog::getUserId,session.getUserId())
                            .le(InviteBasicTaskLog::getCreateTime, LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MAX))
                            .ge(InviteBasicTaskLog::getCreateTime,  LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN))
                    );
                    if(CollectionUtils.isNotEmpty(logs)){
                        taskVO.setTaskStatus(InviteConstant.TASK_FINISHED);
                    }
                    break;
                default:
                    break;
            }

            taskVOS.add(taskVO);
        }
        return R.ok(taskVOS);
    }

    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<InviteBasicTaskVO> findById(@PathVariable("id") Integer id){
        InviteBasicTask inviteBasicTask = inviteBasicTaskService.getById(id);
        // An unknown id gives a successful result with no data, not a failure.
        if (inviteBasicTask == null) {
            return R.ok();
        }
        InviteBasicTaskVO vo = BaseVO.conversion(inviteBasicTask, InviteBasicTaskVO.class);
        vo.setStartTime(DateUtil.toDate(inviteBasicTask.getStartTime()));
        vo.setEndTime(DateUtil.toDate(inviteBasicTask.getEndTime()));
        return R.ok(vo);
    }

    /**
     * synchronized serializes calls on this controller bean, so the service's check-then-insert
     * for one-time and daily tasks does not run twice at once through this endpoint.
     * readNewsAndSaveLog calls saveTaskLogAndIntegral without this lock.
     */
    @PostMapping
    @ApiOperation(value = "做任务", httpMethod = "POST")
    public synchronized Result doTask(@PathVariable("taskId") Integer taskId){
        InviteBasicTask task = inviteBasicTaskService.getById(taskId);
        // This is the only failure result; past this point ok is returned whether or not a log was
        // written.
        if (task == null) {
            return R.failure();
        }
        MySession session = MyContext.session();
        // The IP comes from the inherited request and is stored on the log row.
        String ip = IPUtil.getIP(request);
        // Dispatch is on taskType, the kind of action, while the service later checks type, the
        // repeat rule. The three listed kinds make the same call, and any other kind writes
        // nothing but still returns ok.
        switch (task.getTaskType()){
            case InviteConstant.NEWS_TASK:
                inviteBasicTaskLogService.doTask(task, session.getUserId(),ip,null);
                break;
            case InviteConstant.POSTER_TASK:
                inviteBasicTaskLogService.doTask(task, session.getUserId(),ip,null);
                break;
            case InviteConstant.JUMP_LINK_TASK:
                inviteBasicTaskLogService.doTask(task, session.getUserId(),ip,null);
                break;
            default:
                break;
        }
        return R.ok();
    }

}
