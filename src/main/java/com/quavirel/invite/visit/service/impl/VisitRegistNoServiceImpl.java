/*
 * Hands out card numbers from a pre-filled pool table. Each attempt reads one row for the current
 * edition and given type, deletes it, and returns its number only if the delete removed a row.
 */
package com.quavirel.invite.visit.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.visit.dao.VisitRegistNoDao;
import com.quavirel.invite.visit.entity.VisitRegistNo;
import com.quavirel.invite.visit.service.VisitRegistNoService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 参观登记编码
 */
@Service("visitRegistNoService")
public class VisitRegistNoServiceImpl extends ServiceImpl<VisitRegistNoDao, VisitRegistNo> implements VisitRegistNoService {

    /**
     * Tries twice: a null from the first attempt, whether from an empty pool or a row already
     * deleted elsewhere, leads to one more try. A second null goes back to the caller.
     */
    @Override
    public String generator(Integer type) {
        String cardNo = this.findCardNo(type);
        if (StringUtils.isBlank(cardNo)) {
            return this.findCardNo(type);
        }
        return cardNo;
    }

    /**
     * synchronized serialises read-then-delete within this bean. The delete count below catches
     * rows removed elsewhere in between.
     */
    private synchronized String findCardNo(Integer type) {
        LambdaQueryWrapper<VisitRegistNo> queryWrapper = new LambdaQueryWrapper<VisitRegistNo>()
                .eq(VisitRegistNo::getNumbers, InviteConstant.NUMBER)
                .eq(VisitRegistNo::getType, type);
        // Page(1, 1) fetches one row without loading the pool; with no ordering, the database
        // picks the number.
        Page<VisitRegistNo> page = this.getBaseMapper().selectPage(new Page<>(1, 1), queryWrapper);
        List<VisitRegistNo> records = page.getRecords();
        if (CollectionUtils.isEmpty(records)) {
            return null;
        }
        VisitRegistNo visitRegistNo = records.get(0);
        int count = this.getBaseMapper().deleteById(visitRegistNo.getId());
        // A count of 0 means the row vanished after the read; returning null lets generator retry.
        if (count > 0) {
            return visitRegistNo.getCardNo();
        }
        return null;
    }

}
