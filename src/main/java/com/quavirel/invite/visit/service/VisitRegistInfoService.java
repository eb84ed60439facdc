package com.quavirel.invite.visit.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.visit.entity.VisitRegistInfo;

import java.util.List;

/**
 * 参观登记信息
 */
public interface VisitRegistInfoService extends IService<VisitRegistInfo> {

    /**
     * 参观报名
     *
     * @param visitRegistInfo
     * @param session
     * @param terminal
     * @param ip
     */
    Boolean regist(VisitRegistInfo visitRegistInfo, MySession session, Integer terminal, String ip);

    /**
     * 通过手机号和届数查询
     *
     * @param mobile
     * @param number
     * @return
     */
    VisitRegistInfo findByMobileAndNumber(String mobile, Integer number);

    /**
     * 通过用户id和届数查询
     *
     * @param userId
     * @param number
     * @return
     */
    VisitRegistInfo findByUserIdAndNumber(Integer userId, Integer number);

    /**
     * 参展商参观邀请列表
     *
     * @param numbers
     * @param source
     * @return
     */
    List<VisitRegistInfo> findExhibitorInviteList(Integer numbers, String source);

    /**
     * 参展商参观邀请所有参观记录
     *
     * @param number
     * @param source
     * @param exhibitorInviteNo
     * @return
     */
    List<VisitRegistInfo> findExhibitorInviteCount(Integer number, String source, String exhibitorInviteNo);

    /**
     * 后台展示列表
     *
     * @param visitRegistInfo
     * @return
     */
    Page<VisitRegistInfo> findPage(VisitRegistInfo visitRegistInfo);

    /**
     * 后台展示列表
     *
     * @param visitRegistInfo
     * @return
     */
    List<VisitRegistInfo> findList(VisitRegistInfo visitRegistInfo);

    /**
     * 通过邀请人id和届数查询参观报名
     *
     * @param userId
     * @param number
     * @return
     */
    List<VisitRegistInfo> findByInviteUserIdAndNumber(Integer userId, Integer number);

    /**
     * 通过当前会话的用户id或手机号查询
     *
     * @return
     */
    VisitRegistInfo findBySession();

}
