/*
 * Reports the current user's points and tickets, keyed by the user id of the session in MyContext.
 * ownIntegral returns the stored points record converted to a VO. ownIntegralInfo builds an
 * IndexInfoVo from three things: the points value, the number of ticket rows for the user, and
 * whether any of those rows has CANCEL status. Both endpoints read MyContext.session() directly,
 * so they need a session to have been set for the request.
 */
package com.quavirel.invite.integral.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralService;
import com.quavirel.invite.integral.vo.IndexInfoVo;
import com.quavirel.invite.integral.vo.InviteBasicUserIntegralVO;
import com.quavirel.invite.ticket.entity.BasicTicketUser;
import com.quavirel.invite.ticket.service.BasicTicketUserService;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 用户活动积分表 前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = "用户活动积分表 API")
public class InviteBasicUserIntegralController extends BaseController {

    @Resource
    private InviteBasicUserIntegralService inviteBasicUserIntegralService;
    @Resource
    private BasicTicketUserService ticketUserService;

    @GetMapping
    @ApiOperation(value = "查询当前用户积分信息", httpMethod = "GET")
    public Result<InviteBasicUserIntegralVO> ownIntegral() {
        // Dereferenced without a check: this method expects a session to be present.
        MySession session = MyContext.session();
        InviteBasicUserIntegral inviteBasicUserIntegral = inviteBasicUserIntegralService.findByUserId(session.getUserId());
        InviteBasicUserIntegralVO vo = BaseVO.conversion(inviteBasicUserIntegral, InviteBasicUserIntegralVO.class);
        return R.ok(vo);
    }

    @GetMapping
    @ApiOperation(value = "用户积分信息", httpMethod = "GET")
    public Result ownIntegralInfo() {
        MySession session = MyContext.session();
        IndexInfoVo infoVo = new IndexInfoVo();
        // Zero defaults mean a user with no points record or no tickets gets 0 rather than null in
        // the response.
        infoVo.setIntegral(0);
        infoVo.setTicketCount(0);
        InviteBasicUserIntegral userIntegral = inviteBasicUserIntegralService.findByUserId(session.getUserId());
        if(ObjectUtils.isNotEmpty(userIntegral)){
            infoVo.setIntegral(userIntegral.getIntegral());
        }
        // Counts every ticket row for the user, cancelled ones included; e.g. three tickets with
        // one cancelled give ticketCount 3 and cancelTicket true.
        List<BasicTicketUser> ticketUsers = ticketUserService.list(new LambdaQueryWrapper<BasicTicketUser>().eq(BasicTicketUser::getUserId,session.getUserId()));

        if(!CollectionUtils.isEmpty(ticketUsers)){
            infoVo.setTicketCount(ticketUsers.size());
        }

        // A second query narrows the first by CANCEL status; only whether it is empty is used, not
        // its size.
        List<BasicTicketUser> ticketUsersCancel = ticketUserService.list(new LambdaQueryWrapper<BasicTicketUser>().eq(BasicTicketUser::getUserId,session.getUserId()).eq(BasicTicketUser::getStatus, InviteConstant.CANCEL));
        infoVo.setCancelTicket(false);
        if(!CollectionUtils.isEmpty(ticketUsersCancel)){
            infoVo.setCancelTicket(true);
        }
        return R.ok(infoVo);
    }
}
