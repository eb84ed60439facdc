package com.quavirel.invite.visit.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.visit.entity.VisitRegistNo;

/**
 * 参观登记编码
 */
public interface VisitRegistNoService extends IService<VisitRegistNo> {

    /**
     * 参观登记编码
     *
     * @param type
     * @return
     */
    String generator(Integer type);

}
