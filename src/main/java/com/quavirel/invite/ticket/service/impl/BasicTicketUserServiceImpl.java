/*
 * Looks up a user's ticket by its verification code, either regardless of time or only while the
 * ticket is valid now. Both return the first matching row, or null when none match.
 */
package com.quavirel.invite.ticket.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.ticket.dao.BasicTicketUserDao;
import com.quavirel.invite.ticket.entity.BasicTicketUser;
import com.quavirel.invite.ticket.service.BasicTicketUserService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 用户拥有门票
 *
 */
@Service("basicTicketUserService")
public class BasicTicketUserServiceImpl extends ServiceImpl<BasicTicketUserDao, BasicTicketUser> implements BasicTicketUserService {

    @Override
    public BasicTicketUser findByNO(String no) {
        // The code is compared as a string, the form getTicket stores with String.valueOf.
        LambdaQueryWrapper<BasicTicketUser> queryWrapper = new LambdaQueryWrapper<BasicTicketUser>()
                .eq(BasicTicketUser::getVerificationCode, no);
        List<BasicTicketUser> list = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public BasicTicketUser findByNOAndTime(String no) {
        // Now must lie between start and end with both ends included, so a ticket is found at its
        // exact start and end instants; the two calls to now can differ slightly.
        LambdaQueryWrapper<BasicTicketUser> queryWrapper = new LambdaQueryWrapper<BasicTicketUser>()
                .eq(BasicTicketUser::getVerificationCode, no)
                .ge(BasicTicketUser::getEndTime, LocalDateTime.now())
                .le(BasicTicketUser::getStartTime, LocalDateTime.now());
        List<BasicTicketUser> list = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
