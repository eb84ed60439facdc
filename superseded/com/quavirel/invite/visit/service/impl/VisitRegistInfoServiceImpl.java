/*
 * Implements visitor registration on top of MyBatis-Plus. regist allocates a card number and
 * refuses a second registration for the same mobile and NUMBER. It then sends a confirmation SMS
 * through a remote SMS service and stores the record together with the SMS outcome. If an inviter
 * is named, it credits that inviter through the task log service, all within one transaction.
 * findByMobileAndNumber is the read side used by the controller and returns the newest matching
 * record.
 */
package com.quavirel.invite.visit.service.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.service.InviteBasicTaskLogService;
import com.quavirel.invite.task.service.InviteBasicTaskService;
import com.quavirel.invite.visit.dao.VisitRegistInfoDao;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.visit.service.VisitRegistNoService;
import com.simm.publicservice.export.SmsServiceExport;
import com.simm.publicservice.pojo.Resp;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * 用户在线注册信息(VisitRegistInfo)表服务实现类
 *
 */
@Service("visitRegistInfoService")
public class VisitRegistInfoServiceImpl extends ServiceImpl<VisitRegistInfoDao, VisitRegistInfo> implements VisitRegistInfoService {

    /**
     * A Dubbo remote service reference, used to deliver the confirmation SMS.
     */
    @Reference
    private SmsServiceExport smsServiceExport;
    @Resource
    private VisitRegistNoService visitRegistNoService;
    @Resource
    private InviteBasicTaskService taskService;
    @Resource
    private BasicUserService userService;
    @Resource
    private InviteBasicTaskLogService inviteBasicTaskLogService;

    @Override
    @Transactional
    public Boolean regist(VisitRegistInfo visitRegistInfo, MySession session, Integer terminal, String ip) {
        // 获取报名编号
        String cardNo = visitRegistNoService.generator(InviteConstant.VISIT_TYPE_CN);
        if (cardNo == null) {
            return false;
        }
        visitRegistInfo.setNumbers(InviteConstant.NUMBER);
        visitRegistInfo.setCardNo(cardNo);
        visitRegistInfo.setTerminal(terminal);
        visitRegistInfo.setUserId(session.getUserId());
        // Mobile and user id come from the session rather than the request body, so a caller can
        // only register the number held in their own session.
        visitRegistInfo.setMobile(session.getMobile());

        // Any existing row for this mobile and NUMBER counts as already registered.
        List<VisitRegistInfo> list = this.list(new LambdaQueryWrapper<VisitRegistInfo>().eq(VisitRegistInfo::getMobile, session.getMobile()).eq(VisitRegistInfo::getNumbers, InviteConstant.NUMBER));
        if (!CollectionUtils.isEmpty(list)) {
            // 归还报名编号
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
        // 发送短信
        StringBuilder sb = new StringBuilder(visitRegistInfo.getName());
        sb.append("您好！您已成功登记参观");
        sb.append(InviteConstant.YEAR);
        sb.append(" ITES深圳工业展，您的登记编码：");
        sb.append(visitRegistInfo.getCardNo());
        sb.append("，请凭登记成功二维码及身份证入场参观。9月1-4日，");
        sb.append("深圳国际会展中心(宝安新馆)，期待您的莅临！【ITES深圳工业展】");
        String content = sb.toString();
        // The SMS text includes the generated card number, so the visitor receives their
        // registration code by message.
        Resp resp = smsServiceExport.sendCode(visitRegistInfo.getMobile(), content);
        visitRegistInfo.setSmsContent(content);
        visitRegistInfo.setSmsResult(resp == null ? null : resp.getCode());
        // Any response other than code "200", including a null response, is stored as FNULL. For
        // example, a code of "500" saves smsResult "500" and status FNULL. The record is saved
        // either way, so an SMS failure does not fail the registration.
        if(ObjectUtils.isEmpty(resp)||!"200".equals(resp.getCode())){
            visitRegistInfo.setSmsStatus("FNULL");
        }else {
            visitRegistInfo.setSmsStatus("SMSOK");
        }
        // 保存报名信息
        this.save(visitRegistInfo);

        // 是否有邀请人
        if (ObjectUtils.isEmpty(visitRegistInfo.getInviteUserId())) {
            return true;
        }
        // 获取任务
        InviteBasicTask task = taskService.findByTaskType(InviteConstant.REGIST_TASK);
        if(ObjectUtils.isEmpty(task)){
            return true;
        }
        // 判断邀请人是否存在
        BasicUser user = userService.getById(visitRegistInfo.getInviteUserId());
        if (ObjectUtils.isEmpty(user)) {
            return true;
        }
        // 累加积分
        inviteBasicTaskLogService.saveTaskLogAndIntegral(task, visitRegistInfo.getInviteUserId(), ip, session.getUserId(), null);
        return true;
    }

    @Override
    public VisitRegistInfo findByMobileAndNumber(String mobile, Integer number) {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getMobile, mobile)
                .eq(VisitRegistInfo::getNumbers, number);
        // Results are sorted newest first, so when duplicates exist the latest record is returned.
        // An empty result gives null.
        queryWrapper.orderByDesc(VisitRegistInfo::getCreateTime);
        List<VisitRegistInfo> infos = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(infos)) {
            return infos.get(0);
        }
        return null;
    }
}
