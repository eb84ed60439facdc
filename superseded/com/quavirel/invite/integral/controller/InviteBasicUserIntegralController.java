/*
 * Serves the logged-in user's points data. One handler returns the stored points record as a view
 * object; the other builds a summary of the points total and the ticket count. Both take the user
 * ID from the session that MyContext holds for the request thread, so a session must be stored
 * before either handler runs.
 */
package com.quavirel.invite.integral.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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
 * 用户活动积分表  前端控制器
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
        // Precondition: a session must already be set on this thread. With none,
        // session.getUserId() throws a NullPointerException.
        MySession session = MyContext.session();
        InviteBasicUserIntegral inviteBasicUserIntegral = inviteBasicUserIntegralService.findByUserId(session.getUserId());
        // conversion returns null when the user has no points record, so the response then carries
        // a null body.
        InviteBasicUserIntegralVO vo = (InviteBasicUserIntegralVO) BaseVO.conversion(inviteBasicUserIntegral, InviteBasicUserIntegralVO.class);
        return R.ok(vo);
    }

    @GetMapping
    @ApiOperation(value = "用户积分信息", httpMethod = "GET")
    public Result ownIntegralInfo() {
        MySession session = MyContext.session();
        IndexInfoVo infoVo = new IndexInfoVo();
        // Both counters start at zero, so a user with no points record or no tickets gets 0 rather
        // than null.
        infoVo.setIntegral(0); // 初始化积分
        infoVo.setTicketCount(0);
        InviteBasicUserIntegral userIntegral = inviteBasicUserIntegralService.findByUserId(session.getUserId());
        if (ObjectUtils.isNotEmpty(userIntegral)) { // 更新积分数量
            infoVo.setIntegral(userIntegral.getIntegral());
        }

        // 更新邀请函数量
        BasicTicketUser ticketUser = new BasicTicketUser();
        ticketUser.setUserId(session.getUserId());
        // The ticket count is the number of ticket-user rows whose user ID matches the session's.
        // For example, three matching rows give ticketCount 3, and no rows leave it at 0.
        List<BasicTicketUser> ticketUsers = ticketUserService.list(
                new LambdaQueryWrapper<BasicTicketUser>().eq(BasicTicketUser::getUserId, session.getUserId())
        );
        if (! CollectionUtils.isEmpty(ticketUsers)) {
            infoVo.setTicketCount(ticketUsers.size());
        }
        return R.ok(infoVo);
    }

}
