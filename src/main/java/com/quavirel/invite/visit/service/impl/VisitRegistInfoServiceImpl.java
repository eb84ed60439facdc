/*
 * Handles visit registrations for the current edition. regist draws a card number from
 * VisitRegistNoService, rejects a second entry for the same mobile, sends a confirmation SMS and
 * saves the row. When another existing user invited the visitor, it credits that inviter through
 * the task log service. The other methods are read-only queries over the same table, most filtered
 * by edition number. regist takes the user id and mobile from the session it is given, while
 * findBySession reads them from MyContext.
 */
package com.quavirel.invite.visit.service.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.task.entity.InviteBasicTask;
import com.quavirel.invite.task.service.InviteBasicTaskLogService;
import com.quavirel.invite.task.service.InviteBasicTaskService;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.visit.dao.VisitRegistInfoDao;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.visit.service.VisitRegistNoService;
import com.simm.publicservice.export.SmsServiceExport;
import com.simm.publicservice.pojo.Resp;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * 参观登记信息
 */
@Service("visitRegistInfoService")
public class VisitRegistInfoServiceImpl extends ServiceImpl<VisitRegistInfoDao, VisitRegistInfo> implements VisitRegistInfoService {

    /**
     * Remote Dubbo service used only to send the confirmation text; the code in its response
     * decides smsStatus.
     */
    @Reference
    private SmsServiceExport smsServiceExport;

    /**
     * Pool of pre-generated card numbers; each generator call removes the number it returns.
     */
    @Resource
    private VisitRegistNoService visitRegistNoService;
    /**
     * Looks up the registration task that rewards the inviter.
     */
    @Resource
    private InviteBasicTaskService taskService;
    /**
     * Confirms the inviter id belongs to an existing user before any reward is logged.
     */
    @Resource
    private BasicUserService userService;
    /**
     * Records the inviter's completed task and its points.
     */
    @Resource
    private InviteBasicTaskLogService inviteBasicTaskLogService;

    /**
     * The mapper type the base class wraps, injected here to reach the custom grouped query.
     */
    @Autowired
    private VisitRegistInfoDao registInfoDao;

    /**
     * Runs in one transaction so the setRollbackOnly below can undo earlier work. The result is
     * false for an empty number pool or a repeat mobile. Once the row is saved it is true,
     * whatever happens to the SMS or the inviter reward.
     */
    @Transactional
    @Override
    public Boolean regist(VisitRegistInfo visitRegistInfo, MySession session, Integer terminal, String ip) {
        // Takes a number out of the pool before the duplicate check below. An empty pool gives
        // null, and then nothing is registered.
        String cardNo = visitRegistNoService.generator(InviteConstant.VISIT_TYPE_CN);
        if (StringUtils.isBlank(cardNo)) {
            return false;
        }

        // Edition, card number, terminal, IP and identity are always overwritten with server-side
        // values. userId and mobile come from the session, not from the submitted form.
        visitRegistInfo.setNumbers(InviteConstant.NUMBER);
        visitRegistInfo.setCardNo(cardNo);
        visitRegistInfo.setTerminal(terminal);
        visitRegistInfo.setUserId(session.getUserId());
        visitRegistInfo.setMobile(session.getMobile());
        visitRegistInfo.setIp(ip);
        // A blank source falls back to the default invite source, so every saved row carries one.
        if(StringUtils.isBlank(visitRegistInfo.getSource())){
            visitRegistInfo.setSource(InviteConstant.INVITE_SOURCE);
        }

        // Only one registration is allowed per session mobile in the current edition. A repeat
        // returns false before any SMS is sent or row is written, and puts the number back.
        List<VisitRegistInfo> list = this.list(new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getMobile, session.getMobile())
                .eq(VisitRegistInfo::getNumbers, InviteConstant.NUMBER));
        if (!CollectionUtils.isEmpty(list)) {
            // Marks the transaction rollback-only instead of throwing, so the caller still gets a
            // plain false.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }

        // A non-null name is required: StringBuilder's String constructor throws
        // NullPointerException on null, and that exception rolls back the transaction.
        StringBuilder sb = new StringBuilder(visitRegistInfo.getName());
        sb.append("您好！您已成功登记参观");
        sb.append(InviteConstant.YEAR);
        sb.append(" ITES深圳工业展，您的登记编码：");

        // This is the number drawn at the start, already set on the entity.
        sb.append(visitRegistInfo.getCardNo());
        sb.append("，请凭登记成功二维码及身份证入场参观。3月28日-3月31日，");
        sb.append("深圳国际会展中心(宝安新馆)，期待您的莅临！【ITES深圳工业展】");

        String content = sb.toString();
        // 发送短信
        Resp resp = smsServiceExport.sendCode(visitRegistInfo.getMobile(), content);

        visitRegistInfo.setSmsContent(content);
        // The provider's raw code is kept even on failure; a null response stores null.
        visitRegistInfo.setSmsResult(resp == null ? null : resp.getCode());
        // 短信发送返回状态操作
        if (!ObjectUtils.isEmpty(resp) && InviteConstant.SUCCESS_CODE.equals(resp.getCode())) {
            visitRegistInfo.setSmsStatus("SMSOK");

        } else {
            visitRegistInfo.setSmsStatus("FNULL");
        }

        // Called before save so the fields it fills go into the insert.
        EntityDateUtil.supplementInsert(visitRegistInfo);

        // A self-invitation is cleared before saving, so nobody credits themself. For example,
        // session user 42 with inviteUserId 42 is stored with inviteUserId null.
        if (Objects.equals(visitRegistInfo.getInviteUserId(), session.getUserId())) {
            visitRegistInfo.setInviteUserId(null);
        }
        this.save(visitRegistInfo);

        // With no inviter there is nothing to reward; the registration has already succeeded.
        if (ObjectUtils.isEmpty(visitRegistInfo.getInviteUserId())) {
            return true;
        }
        if (Objects.equals(visitRegistInfo.getInviteUserId(), session.getUserId())) {
            return true;
        }

        // 记录任务
        InviteBasicTask task = taskService.findByTaskType(InviteConstant.REGIST_TASK);
        if (ObjectUtils.isEmpty(task)) {
            return true;
        }
        // 校验邀请人
        BasicUser user = userService.getById(visitRegistInfo.getInviteUserId());
        // An inviter id with no matching user is treated the same way: success, no credit.
        if (ObjectUtils.isEmpty(user)) {
            return true;
        }

        // The session user is passed as the one who completed the inviter's task. Because this
        // call is inside the same transaction, an exception here also rolls back the saved
        // registration.
        inviteBasicTaskLogService.saveTaskLogAndIntegral(task, visitRegistInfo.getInviteUserId(), ip, session.getUserId(), null);

        return true;
    }

    /**
     * Several rows can match, so they are sorted newest first and the first one is returned; null
     * when none match.
     */
    @Override
    public VisitRegistInfo findByMobileAndNumber(String mobile, Integer number) {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getMobile, mobile)
                .eq(VisitRegistInfo::getNumbers, number);
        queryWrapper.orderByDesc(VisitRegistInfo::getCreateTime);
        List<VisitRegistInfo> infos = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(infos)) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * Same newest-first pick as findByMobileAndNumber, keyed on user id instead of mobile.
     */
    @Override
    public VisitRegistInfo findByUserIdAndNumber(Integer userId, Integer number) {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getUserId, userId)
                .eq(VisitRegistInfo::getNumbers, number);
        queryWrapper.orderByDesc(VisitRegistInfo::getCreateTime);
        List<VisitRegistInfo> infos = this.list(queryWrapper);
        if (!CollectionUtils.isEmpty(infos)) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * A null numbers or source drops that filter in the mapper query, widening the result.
     */
    @Override
    public List<VisitRegistInfo> findExhibitorInviteList(Integer numbers, String source) {
        return registInfoDao.selectExhibitorInviteCount(numbers, source);
    }

    /**
     * Lists the individual registrations behind one invite code from the grouped list, for one
     * edition and source, newest first.
     */
    @Override
    public List<VisitRegistInfo> findExhibitorInviteCount(Integer number, String source, String exhibitorInviteNo) {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getNumbers, number)
                .eq(VisitRegistInfo::getSource, source)
                .eq(VisitRegistInfo::getExhibitorInviteNo, exhibitorInviteNo);
        queryWrapper.orderByDesc(VisitRegistInfo::getCreateTime);
        return this.list(queryWrapper);
    }

    @Override
    public Page<VisitRegistInfo> findPage(VisitRegistInfo visitRegistInfo) {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getNumbers, visitRegistInfo.getNumbers());

        // Wrapped in and() so the company-or-name OR stays in parentheses and cannot bypass the
        // edition filter.
        if (StringUtils.isNotBlank(visitRegistInfo.getSearchKey())) {
            queryWrapper.and(nested -> {
                nested.like(VisitRegistInfo::getCompany, visitRegistInfo.getSearchKey())
                        .or()
                        .like(VisitRegistInfo::getName, visitRegistInfo.getSearchKey());
            });
        }

        // Source is a substring match and the invite code an exact match; each is skipped when
        // blank.
        queryWrapper.like(StringUtils.isNotBlank(visitRegistInfo.getSource()),
                VisitRegistInfo::getSource, visitRegistInfo.getSource());
        queryWrapper.eq(StringUtils.isNotBlank(visitRegistInfo.getExhibitorInviteNo()),
                VisitRegistInfo::getExhibitorInviteNo, visitRegistInfo.getExhibitorInviteNo());

        queryWrapper.orderByDesc(VisitRegistInfo::getCreateTime);

        // Page number and size are read from the filter object itself.
        return this.page(new Page<>(visitRegistInfo.getPageNum(), visitRegistInfo.getPageSize()), queryWrapper);
    }

    /**
     * Same filters and order as findPage but without paging, so the two must change together.
     */
    @Override
    public List<VisitRegistInfo> findList(VisitRegistInfo visitRegistInfo) {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getNumbers, visitRegistInfo.getNumbers());

        if (StringUtils.isNotBlank(visitRegistInfo.getSearchKey())) {
            queryWrapper.and(nested -> {
                nested.like(VisitRegistInfo::getCompany, visitRegistInfo.getSearchKey())
                        .or()
                        .like(VisitRegistInfo::getName, visitRegistInfo.getSearchKey());
            });
        }

        queryWrapper.like(StringUtils.isNotBlank(visitRegistInfo.getSource()),
                VisitRegistInfo::getSource, visitRegistInfo.getSource());
        queryWrapper.eq(StringUtils.isNotBlank(visitRegistInfo.getExhibitorInviteNo()),
                VisitRegistInfo::getExhibitorInviteNo, visitRegistInfo.getExhibitorInviteNo());

        queryWrapper.orderByDesc(VisitRegistInfo::getCreateTime);

        return this.list(queryWrapper);
    }

    /**
     * Every registration crediting one inviter in an edition, newest first.
     */
    @Override
    public List<VisitRegistInfo> findByInviteUserIdAndNumber(Integer userId, Integer number) {
        LambdaQueryWrapper<VisitRegistInfo> wrapper = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getInviteUserId, userId)
                .eq(VisitRegistInfo::getNumbers, number)
                .orderByDesc(VisitRegistInfo::getCreateTime);
        return this.list(wrapper);
    }

    /**
     * Searches by the context's user id first, then by the session mobile, so a row with a
     * different or empty user id is still found. Neither query is ordered, so with several matches
     * the database decides which comes first. Returns null when neither query matches.
     */
    @Override
    public VisitRegistInfo findBySession() {
        LambdaQueryWrapper<VisitRegistInfo> queryWrapperUserId = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getNumbers, InviteConstant.NUMBER)
                .eq(VisitRegistInfo::getUserId, MyContext.userId());

        List<VisitRegistInfo> list = this.list(queryWrapperUserId);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        }

        LambdaQueryWrapper<VisitRegistInfo> queryWrapperMobile = new LambdaQueryWrapper<VisitRegistInfo>()
                .eq(VisitRegistInfo::getNumbers, InviteConstant.NUMBER)
                .eq(VisitRegistInfo::getMobile, MyContext.session().getMobile());

        list = this.list(queryWrapperMobile);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

}
