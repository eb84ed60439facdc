/*
 * Hands out verification numbers from a pool table: batchAdd fills it with one random number per
 * window of section values, and getNo claims a row by marking it deleted with an exchange time.
 * The update only matches a row not yet deleted, so two callers reading the same row cannot both
 * get its number.
 */
package com.quavirel.invite.ticket.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.ticket.dao.BasicTicketNoDao;
import com.quavirel.invite.ticket.entity.BasicTicketNo;
import com.quavirel.invite.ticket.service.BasicTicketNoService;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 待分配的码
 *
 */
@Service("basicTicketNoService")
public class BasicTicketNoServiceImpl extends ServiceImpl<BasicTicketNoDao, BasicTicketNo> implements BasicTicketNoService {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public int batchAdd(int begin, int end, int section) {
        // Integer division drops the remainder: begin 1000, end 1105, section 10 gives 10 windows,
        // and 1100 to 1104 are never used; section 0 throws ArithmeticException.
        int count = (end - begin) / section;
        for (int i = 0; i < count; i++) {
            // 获取随机数
            int random = RANDOM.nextInt(section);
            // 在当前区间内取一个码
            int cardNo = begin + random;
            // Moving on by one window keeps the codes unique and increasing, one from 1000 to
            // 1009, then one from 1010 to 1019, and so on.
            begin = begin + section;

            BasicTicketNo basicTicketNo = new BasicTicketNo();
            basicTicketNo.setNo(cardNo);
            this.save(basicTicketNo);
        }
        return count;
    }

    @Override
    public Integer getNo() {
        Integer no = findNo();
        if (no == null) {
            // One retry covers losing a race for the row; an empty pool or a second lost race
            // yields null.
            return findNo();
        }
        return no;
    }

    private Integer findNo() {
        LambdaQueryWrapper<BasicTicketNo> queryWrapper = new LambdaQueryWrapper<>();
        Page<BasicTicketNo> page = this.getBaseMapper().selectPage(new Page<>(1, 1), queryWrapper);
        List<BasicTicketNo> records = page.getRecords();
        if (CollectionUtils.isEmpty(records)) {
            return null;
        }
        BasicTicketNo basicTicketNo = records.get(0);

        //修改逻辑删除
        LambdaUpdateWrapper<BasicTicketNo> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper
                .set(BasicTicketNo::getExchangeTime, LocalDateTime.now())
                .set(BasicTicketNo::getDeleted, Boolean.TRUE)
                .eq(BasicTicketNo::getId, basicTicketNo.getId())
                .eq(BasicTicketNo::getDeleted, Boolean.FALSE);

        log.debug("获取编码：==============》"+basicTicketNo.getNo());
        int count = getBaseMapper().update(new BasicTicketNo(), updateWrapper);
        // Zero rows means another caller claimed this row between the select and the update.
        if (count > 0) {
            return basicTicketNo.getNo();
        }
        return null;
    }
}
