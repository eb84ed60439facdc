/*
 * Takes a WebLog from a JSON POST body and passes it to EntityDateUtil.supplementInsert. It then
 * saves it through WebLogService and answers with R.ok(). The endpoint is marked with
 * ExculdeSecurity as well as PostMapping.
 */
package com.quavirel.invite.log.controller;

import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.log.entity.WebLog;
import com.quavirel.invite.log.service.WebLogService;
import com.quavirel.invite.utils.EntityDateUtil;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 日志表 前端控制器
 *
 */
@RestController
@Api(tags = "$tableInfo.comment API")
public class WebLogController extends BaseController {
    @Resource
    private WebLogService webLogService;

    /**
     * 新增日志
     *
     * @param webLog
     * @return
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "新增日志", httpMethod = "POST")
    public Result insert(@RequestBody WebLog webLog) {
        // This runs before save, so whatever supplementInsert sets on the entity is part of the
        // inserted row.
        EntityDateUtil.supplementInsert(webLog);
        webLogService.save(webLog);
        return R.ok();
    }
}
