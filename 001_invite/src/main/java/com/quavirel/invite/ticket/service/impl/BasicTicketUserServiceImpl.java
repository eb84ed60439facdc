package com.quavirel.invite.ticket.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.ticket.dao.BasicTicketUserDao;
import com.quavirel.invite.ticket.entity.BasicTicketUser;
import com.quavirel.invite.ticket.service.BasicTicketUserService;
import com.simm.common.utils.ArrayUtil;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 票卷券用户使用表 服务实现类
 * </p>
 *
 */
@Service("basicTicketUserService")
public class BasicTicketUserServiceImpl extends ServiceImpl<BasicTicketUserDao, BasicTicketUser> implements BasicTicketUserService {

    @Override
    public BasicTicketUser findByNO(String no) {
        LambdaQueryWrapper<BasicTicketUser> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BasicTicketUser::getVerificationCode, no);
        List<BasicTicketUser> list = list(queryWrapper);
        if(ArrayUtil.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public BasicTicketUser findByNOAndTime(String no) {
        LambdaQueryWrapper<BasicTicketUser> queryWrapper = new LambdaQueryWrapper<>();
        // 只查当前时间处于有效期内的记录
        queryWrapper.eq(BasicTicketUser::getVerificationCode, no)
                .le(BasicTicketUser::getStartTime, LocalDateTime.now())
                .ge(BasicTicketUser::getEndTime, LocalDateTime.now());
        List<BasicTicketUser> list = list(queryWrapper);
        if(ArrayUtil.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }
}
