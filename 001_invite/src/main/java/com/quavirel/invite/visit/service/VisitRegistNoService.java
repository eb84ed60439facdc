package com.quavirel.invite.visit.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.visit.entity.VisitRegistNo;

/**
 * 报名编号表(VisitRegistNo)表服务接口
 *
 */
public interface VisitRegistNoService extends IService<VisitRegistNo> {

    /**
     * 获取报名编号
     * @param type
     * @return
     */
    String generator(Byte type);
}
