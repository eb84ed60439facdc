package com.quavirel.invite.visit.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.visit.entity.VisitRegistInfo;

/**
 * 用户在线注册信息(VisitRegistInfo)表服务接口
 *
 */
public interface VisitRegistInfoService extends IService<VisitRegistInfo> {

    /**
     * 报名参观展会
     * @param visitRegistInfo
     * @return
     */
    Boolean regist(VisitRegistInfo visitRegistInfo, MySession session, Integer terminal, String ip);

    /**
     * 查询当前用户是否报名
     * @return
     * @param mobile
     * @param number
     */
    VisitRegistInfo findByMobileAndNumber(String mobile, Integer number);
}
