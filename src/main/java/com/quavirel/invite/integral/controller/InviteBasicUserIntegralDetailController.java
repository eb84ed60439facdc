/*
 * Registers a REST controller for user points detail records with the Swagger docs and injects the
 * detail service. It declares no request handlers of its own.
 */
package com.quavirel.invite.integral.controller;

import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralDetailService;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 积分明细表  前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = "积分明细表 API")
public class InviteBasicUserIntegralDetailController extends BaseController {

    @Resource
    private InviteBasicUserIntegralDetailService inviteBasicUserIntegralDetailService;
}
