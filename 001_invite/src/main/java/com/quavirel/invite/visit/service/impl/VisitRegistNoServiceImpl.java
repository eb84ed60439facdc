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
 * 报名编号表(VisitRegistNo)表服务实现类
 *
 */
@Service("visitRegistNoService")
public class VisitRegistNoServiceImpl extends ServiceImpl<VisitRegistNoDao, VisitRegistNo> implements VisitRegistNoService {

    @Override
    public String generator(Byte type) {
        // 查询报名编号，并删除
        String cardNo = findCardNo(type);
        // 防止获取不到报名编号，再次获取一次
        if (StringUtils.isBlank(cardNo)) {
            cardNo = findCardNo(type);
            return cardNo;
        }
        return cardNo;
    }

    private synchronized String findCardNo(Byte type) {
        LambdaQueryWrapper<VisitRegistNo> queryWrapper = new LambdaQueryWrapper<VisitRegistNo>()
                .eq(VisitRegistNo::getNumbers, InviteConstant.NUMBER)
                .eq(VisitRegistNo::getType, type);
        Page<VisitRegistNo> page = (Page<VisitRegistNo>) this.getBaseMapper().selectPage(new Page(1L, 1L), queryWrapper);
        List<VisitRegistNo> records = page.getRecords();
        if (CollectionUtils.isEmpty(records)) {
            return null;
        }
        VisitRegistNo visitRegistNo = records.get(0);
        // 删除
        LambdaQueryWrapper<VisitRegistNo> deleteWrapper = new LambdaQueryWrapper<VisitRegistNo>()
                .eq(VisitRegistNo::getNumbers, InviteConstant.NUMBER)
                .eq(VisitRegistNo::getUpdateTime, visitRegistNo.getUpdateTime())
                .eq(VisitRegistNo::getId, visitRegistNo.getId());
        int count = this.baseMapper.delete(deleteWrapper);

        if (count > 0) {
            return visitRegistNo.getCardNo();
        }
        return null;
    }
}
