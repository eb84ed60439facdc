/*
 * Exchanges a user's points for one or more tickets inside one transaction. getTicket checks
 * points, stock and the per-user limit, then lowers stock through the guarded SQL in
 * BasicTicketDao, deducts points, inserts one user-ticket row per ticket with a code from
 * BasicTicketNoService, and logs the points movement. The number of rows per claim comes from the
 * ticket type via getEnumByType. Failures up to the stock update return a failure result with
 * nothing written; a missing code after it throws, so the transaction undoes the earlier writes.
 */
package com.quavirel.invite.ticket.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.enums.InviteEnum;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegralDetail;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralDetailService;
import com.quavirel.invite.integral.service.InviteBasicUserIntegralService;
import com.quavirel.invite.ticket.dao.BasicTicketDao;
import com.quavirel.invite.ticket.entity.BasicTicket;
import com.quavirel.invite.ticket.entity.BasicTicketUser;
import com.quavirel.invite.ticket.service.BasicTicketNoService;
import com.quavirel.invite.ticket.service.BasicTicketService;
import com.quavirel.invite.ticket.service.BasicTicketUserService;
import com.quavirel.invite.utils.EntityDateUtil;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 门票
 *
 */
@Service("basicTicketService")
public class BasicTicketServiceImpl extends ServiceImpl<BasicTicketDao, BasicTicket> implements BasicTicketService {

    @Resource
    private InviteBasicUserIntegralService integralService;
    @Resource
    private InviteBasicUserIntegralDetailService integralDetailService;
    @Resource
    private BasicTicketUserService ticketUserService;
    @Resource
    private BasicTicketNoService basicTicketNoService;

    @Override
    @Transactional
    public Result getTicket(Integer userId, Integer ticketId) throws Exception {
        InviteBasicUserIntegral userIntegral = integralService.findByUserId(userId);
        // A user with no points record or zero points is turned away before the ticket is loaded.
        if (!ObjectUtils.isEmpty(userIntegral) && userIntegral.getIntegral() != 0) {
            BasicTicket ticket = getById(ticketId);
            // A total of zero means sold out; a positive total smaller than the claim size still
            // passes here and is stopped by the guarded update.
            if (!ObjectUtils.isEmpty(ticket) && ticket.getTotal() != 0) {
                if (userIntegral.getIntegral() < ticket.getIntegral()) {
                    return R.failure("501", "积分不足");
                }
                // Number of tickets one claim issues: the enum count for a matching type, else 1.
                Integer unclaimedTotal = getEnumByType(ticket.getType());
                // 根据用户id 和 门票id 查所领取所有数量
                List<BasicTicketUser> ticketUsers = ticketUserService.list(new LambdaQueryWrapper<BasicTicketUser>()
                        .eq(BasicTicketUser::getTicketId, ticketId)
                        .eq(BasicTicketUser::getUserId, userId));
                Integer claimedTotal = ticketUsers.size();
                // The second test decides: with limit 4 and 2 already held, a claim of 2 gives 4
                // and passes, while 3 held gives 5 and is refused.
                if (claimedTotal <= ticket.getLimitCount() && (claimedTotal + unclaimedTotal) <= ticket.getLimitCount()) {
                    // 更新门票数量
                    Boolean claimResult = updateTotal(ticket.getId(), unclaimedTotal, LocalDateTime.now());
                    if (claimResult.equals(Boolean.FALSE)) {
                        return R.failure("501", "领取失败");
                    }
                    // 更新积分
                    integralService.updateIntegral(userIntegral.getId(), ticket.getIntegral(), LocalDateTime.now());

                    // 生成门票
                    BasicTicketUser newTicketUser = new BasicTicketUser();
                    newTicketUser.setTicketId(ticketId);
                    newTicketUser.setUserId(userId);
                    newTicketUser.setStartTime(ticket.getStartTime());
                    newTicketUser.setEndTime(ticket.getEndTime());
                    newTicketUser.setStatus(InviteConstant.UN_USED);

                    // One entity is reused; clearing the id before each save makes every save
                    // insert a new row.
                    for (int i = 0; i < unclaimedTotal; i++) {
                        // 乘车票：第一张与其后的票区分出发类型
                        if (ticket.getType() == InviteEnum.ticketType.RIDE.getType()) {
                            // The id seen here is whatever the previous iteration's save left, so
                            // only the first ride ticket of a claim gets departure type true.
                            if (ObjectUtils.isNotEmpty(newTicketUser.getId())) {
                                newTicketUser.setDepartureType(false);
                            } else {
                                newTicketUser.setDepartureType(true);
                            }
                        }
                        newTicketUser.setId(null);
                        // 获取编码
                        Integer no = basicTicketNoService.getNo();
                        if (no == null) {
                            // Spring rolls back on RuntimeException, undoing the stock decrement,
                            // the point deduction and tickets already saved in this loop.
                            throw new RuntimeException();
                        }
                        newTicketUser.setVerificationCode(String.valueOf(no));
                        EntityDateUtil.supplementInsert(newTicketUser);
                        ticketUserService.save(newTicketUser);
                    }

                    // 积分流通记录
                    InviteBasicUserIntegralDetail integralDetail = new InviteBasicUserIntegralDetail();
                    // One detail row per claim, carrying the ticket's point cost however many
                    // tickets were issued.
                    integralDetail.setIntegral(ticket.getIntegral());
                    integralDetail.setIntegralId(userIntegral.getId());
                    integralDetail.setType(InviteConstant.INTEGRAL_TICKET);
                    integralDetail.setSourceId(ticketId);
                    integralDetail.setSourceName(ticket.getName());
                    EntityDateUtil.supplementInsert(integralDetail);
                    integralDetailService.save(integralDetail);

                    return R.ok();
                } else {
                    return R.failure("501", "已超过限领数量");
                }
            } else {
                return R.failure("501", "此票券已领完");
            }
        } else {
            return R.failure("501", "用户暂无积分");
        }
    }

    @Override
    public Boolean updateTotal(Integer ticketId, Integer unclaimedTotal, LocalDateTime updateTime) {
        int count = this.getBaseMapper().updateTotal(ticketId, unclaimedTotal, updateTime);
        return count > 0;
    }

    /**
     * An unknown type falls back to 1, and a null type throws NullPointerException at intValue.
     */
    private static Integer getEnumByType(Short type) {
        for (InviteEnum.ticketType e : InviteEnum.ticketType.values()) {
            System.out.print(e.getType());
            if (Objects.equals(type.intValue(), e.getType())) {
                return e.getCount();
            }
        }
        return 1;
    }

}
