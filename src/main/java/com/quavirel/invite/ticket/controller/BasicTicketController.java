/*
 * Serves the ticket endpoints: paging the caller's own claimed tickets, a feed of recent claims,
 * the list of unexpired tickets with and without the caller's claimed count, editing a ticket
 * definition, claiming a ticket and redeeming a verification code. A claim is delegated to
 * BasicTicketService.getTicket inside a transaction, and only a success result triggers a WeChat
 * subscribe message. Redemption looks a code up twice through BasicTicketUserService and checks
 * its status before marking it used. Where the caller matters, the user id comes from the
 * MyContext session rather than from the request.
 */
package com.quavirel.invite.ticket.controller;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.enums.InviteEnum;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.valid.interfaces.Update;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.ticket.entity.BasicTicket;
import com.quavirel.invite.ticket.entity.BasicTicketUser;
import com.quavirel.invite.ticket.service.BasicTicketService;
import com.quavirel.invite.ticket.service.BasicTicketUserService;
import com.quavirel.invite.ticket.vo.BasicTicketVO;
import com.quavirel.invite.ticket.vo.UserClaimedTicketVO;
import com.quavirel.invite.utils.DateUtil;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.wx.config.WxConfiguration;
import com.quavirel.invite.wx.config.WxProperties;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.handler.annotation.PutMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 票券信息及规则表 前端控制器
 * </p>
 *
 */

@RestController
@Api(tags = "票券信息及规则表 API")
public class BasicTicketController extends BaseController {

    @Resource
    private BasicTicketService basicTicketService;

    @Resource
    private BasicTicketUserService basicTicketUserService;

    @Resource
    private WxProperties maProperties;

    @Resource
    private BasicUserService userService;

    /**
    * 分页查询对象
    *
    * @return Result
    */
    @PostMapping
    @ApiOperation(value = "分页查询自己所有票券", httpMethod = "POST")
    public Result<Page<BasicTicketVO>> findPage(@RequestBody BasicTicketUser basicTicketUser) {
        // Overwriting userId after the body is bound keeps the page to the caller's own rows. The
        // wrapper built from this entity turns its non-null fields into equality conditions, so
        // other fields the client sends, such as status or ticketId, also narrow the result.
        basicTicketUser.setUserId(MyContext.userId());
        // 创建查询条件
        Page<BasicTicketUser> page = basicTicketUserService.page(
                new Page<BasicTicketUser>(basicTicketUser.getPageNum(), basicTicketUser.getPageSize()),
                new LambdaQueryWrapper<BasicTicketUser>(basicTicketUser)
        );
        // 构建pageVO
        List<BasicTicketVO> couponVoList = this.change(page.getRecords());

        // 拷贝分页的属性值
        Page<BasicTicketVO> pageVOs = new Page<>();
        // copyProperties carries total, size and current across. It also copies the
        // BasicTicketUser records list, because the generic types are erased, so the records must
        // be replaced afterwards.
        BeanUtils.copyProperties(page,  pageVOs);

        pageVOs.setRecords(couponVoList);
        return R.ok(pageVOs);
    }

    /**
    * 分页查询对象
    *
    * @return Result
    */
    @GetMapping
    @ApiOperation(value = "查询已领取数据", httpMethod = "GET")
    @ExculdeSecurity
    public Result findClaimedList() {
        // 创建查询条件
        BasicTicketUser basicTicketUser = new BasicTicketUser();
        // Nothing is read from the request, so paging uses the defaults of a fresh
        // BasicTicketUser. Cancelled claims are left out, and the newest claims come first.
        Page<BasicTicketUser> page = basicTicketUserService.page(
                new Page<BasicTicketUser>(basicTicketUser.getPageNum(), basicTicketUser.getPageSize()),
                new LambdaQueryWrapper<BasicTicketUser>(basicTicketUser)
                .ne(BasicTicketUser::getStatus, InviteConstant.CANCEL)
                .orderByDesc(BasicTicketUser::getCreateTime)
        );

        List<UserClaimedTicketVO> couponVoList = new ArrayList<>(page.getRecords().size());
        // Each record costs two lookups, one for the ticket and one for the user. A missing row
        // leaves its fields null but still keeps the entry.
        for (BasicTicketUser ticketUser : page.getRecords()) {
            UserClaimedTicketVO ticketVO = new UserClaimedTicketVO();
            Integer ticketId = ticketUser.getTicketId();
            BasicTicket ticket = basicTicketService.getById(ticketId);
            if (ObjectUtils.isNotEmpty(ticket)) {
                ticketVO.setTicketName(ticket.getName());
            }
            BasicUser user = userService.getById(ticketUser.getUserId());
            if (ObjectUtils.isNotEmpty(user)) {
                ticketVO.setUserName(user.getName());
                ticketVO.setUserNickName(user.getNickname());
                ticketVO.setAvatarUrl(user.getAvatarUrl());
            }

            couponVoList.add(ticketVO);
        }
        return R.ok(couponVoList);
    }

    /**
     * Builds one VO per claim row. The id is the claim row's id, not the ticket's. Name, type,
     * description and tag come from the ticket definition, and the start and end times come from
     * the claim row.
     */
    private List<BasicTicketVO> change(List<BasicTicketUser> ticketUsers){
        List<BasicTicketVO> ticketVos = new ArrayList<>(ticketUsers.size());
        for (BasicTicketUser ticketUser : ticketUsers) {
            Integer ticketId = ticketUser.getTicketId();
            BasicTicket ticket = basicTicketService.getById(ticketId);
            BasicTicketVO ticketVo = new BasicTicketVO();
            ticketVo.setId(ticketUser.getId());
            // A ticket deleted since the claim leaves its fields empty.
            if (ObjectUtils.isNotEmpty(ticket)) {
                ticketVo.setName(ticket.getName());
                ticketVo.setType(ticket.getType());
                ticketVo.setDescription(ticket.getDescription());
                ticketVo.setTag(ticket.getTag());
            }
            ticketVo.setStartTime(ticketUser.getStartTime());
            ticketVo.setEndTime(ticketUser.getEndTime());
            ticketVos.add(ticketVo);
        }
        return ticketVos;
    }

    /**
     * The body must pass the Update validation group before the write. The response is ok even
     * when no row changed, and then carries false from updateById.
     */
    @PutMapping
    @ApiOperation(value = "修改数据", httpMethod = "PUT")
    public Result update(@RequestBody @Validated({Update.class}) BasicTicket basicTicket) {
        // 补充通用字段
        EntityDateUtil.supplementUpdate(basicTicket);

        // 调用修改接口
        return R.ok(basicTicketService.updateById(basicTicket));
    }

    /**
     * Lists tickets for callers without a session. Only the end time is tested, so tickets whose
     * start is still ahead are included too, and claimedTotal stays null.
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "首页票券列表", httpMethod = "GET")
    public Result ticketList() {
        List<BasicTicket> ticketList = basicTicketService.list(new LambdaQueryWrapper<BasicTicket>()
                .ge(BasicTicket::getEndTime, LocalDateTime.now()// 截止时间不早于当前时间
        ));
        List<BasicTicketVO> vos= new ArrayList<>();
        for (BasicTicket info : ticketList) {
            BasicTicketVO vo = new BasicTicketVO();
            vo.setStartTime(info.getStartTime());
            vo.setEndTime(info.getEndTime());
            // copyProperties copies every same-named property, startTime and endTime included, so
            // the VO mirrors the ticket row.
            BeanUtils.copyProperties(info,vo);
            vos.add(vo);
        }

        return R.ok(vos);
    }

    @GetMapping
    @ApiOperation(value = "已登录首页票券列表", httpMethod = "GET")
    public Result ticketListLogined() {
        MySession session = MyContext.session();
        List<BasicTicket> ticketList = basicTicketService.list(new LambdaQueryWrapper<BasicTicket>()
                .ge(BasicTicket::getEndTime, LocalDateTime.now()// 截止时间不早于当前时间
                ));
        List<BasicTicketVO> vos= new ArrayList<>();
        for (BasicTicket info : ticketList) {
            BasicTicketVO vo = new BasicTicketVO();
            vo.setStartTime(info.getStartTime());
            vo.setEndTime(info.getEndTime());
            BeanUtils.copyProperties(info,vo);

            // This is the per-claim count taken from the ticket type, which is 1 for a type with
            // no enum entry.
            Integer claimTotal = getEnumByType(vo.getType());
            List<BasicTicketUser> ticketUsers = basicTicketUserService.
                    list(new LambdaQueryWrapper<BasicTicketUser>()
                            .eq(BasicTicketUser::getTicketId,info.getId())
                    .eq(BasicTicketUser::getUserId, session.getUserId()));

            // The caller's row count for this ticket is multiplied by the per-claim count. For
            // example, 2 rows of a type whose count is 2 gives 4.
            Integer claimedTotal = ticketUsers.size() * claimTotal;

            vo.setClaimedTotal(claimedTotal);

            vos.add(vo);
        }

        return R.ok(vos);
    }

    /**
     * Walks InviteEnum.ticketType in declaration order and returns the count of the first entry
     * whose type equals the given value, or 1 if none does. The type must not be null, because
     * intValue() is called on it.
     */
    private static Integer getEnumByType(Short type) {
        for (InviteEnum.ticketType e : InviteEnum.ticketType.values()) {
            if (Objects.equals(type.intValue(), e.getType())) {
                return e.getCount();
            }
        }
        return 1;
    }



    /**
     * Claims a ticket for the caller. ticketId and appId come from the path, and appId selects the
     * WeChat service used for the notification.
     */
    @PostMapping
    @ApiOperation(value = "领取卡券", httpMethod = "POST")
    @Transactional
    public Result getTicket(@PathVariable("ticketId") Integer ticketId,@PathVariable("appId") String appId) throws Exception {

        MySession session = MyContext.session();
        try {
            // A business refusal, such as too little integral, comes back as a failure Result
            // rather than an exception, and is returned unchanged without a notification.
            Result result = basicTicketService.getTicket(session.getUserId(), ticketId);
            if (result.getCode().equals(InviteConstant.SUCCESS_CODE)) {
                BasicTicket ticket = basicTicketService.getById(ticketId);
                // This call runs inside the try. Any exception it throws, other than the WeChat
                // error caught inside sendSubscribeMsg, also rolls the claim back.
                sendSubscribeMsg(appId, ticket, session);
            }
            return result;
        } catch (Exception e) {
            // Every exception is answered with the same message about running out of codes,
            // whatever its cause. Because the exception is not rethrown, the transaction has to be
            // marked rollback-only by hand to undo the claim's writes.
            logger.error(e.getMessage(), e);
            // 回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

            return R.failure("500", "领取失败,兑换码不足");
        }
    }

    /**
     * The code is looked up twice. A miss on findByNO reports that the code does not exist, and a
     * miss on findByNOAndTime reports it as invalid. Used and expired statuses are then refused
     * before the status becomes USED.
     */
    @PostMapping
    @ApiOperation(value = "核销卡劵", httpMethod = "POST")
    public Result cancelNo(@PathVariable("no") String no){
        if (StringUtils.isBlank(no)) {
            return R.failure("500", "请输入兑换码");
        }
        BasicTicketUser basicTicketUser = basicTicketUserService.findByNO(no);
        if (basicTicketUser == null) {
            return R.failure("500", "该兑换码不存在");
        }
        basicTicketUser = basicTicketUserService.findByNOAndTime(no);
        if(basicTicketUser == null){
            return R.failure("500", "该兑换码已失效");
        }
        if (basicTicketUser.getStatus() == InviteConstant.USED) {
            return R.failure("500", "该兑换码已核销");
        }
        if(basicTicketUser.getStatus() == InviteConstant.EXPIRED){
            return R.failure("500","该兑换码已过期");
        }


        basicTicketUser.setStatus(InviteConstant.USED);

        // The ticket definition is read whether or not the update changed a row. It is returned as
        // a VO only when updated is true; otherwise a plain failure is returned.
        boolean updated = basicTicketUserService.updateById(basicTicketUser);

        Integer ticketId = basicTicketUser.getTicketId();
        BasicTicket basicTicket = basicTicketService.getById(ticketId);
        BasicTicketVO vo = BaseVO.conversion(basicTicket, BasicTicketVO.class);

        return updated ? R.ok(vo) : R.failure();

    }

    /**
     * 领取成功后，发送订阅消息
     * @param appId
     * @param basicTicket
     * @param session
     */
    private void sendSubscribeMsg(String appId, BasicTicket basicTicket, MySession session) {
        // The WeChat service is chosen by appId, but the template id always comes from the first
        // configured entry.
        final WxMaService wxService = WxConfiguration.getMaService(appId);
        //根据微信推送消息说明设置
        WxMaSubscribeMessage templateMessage = new WxMaSubscribeMessage();
        //通知模板id
        templateMessage.setTemplateId(maProperties.getConfigs().get(0).getDrawTemplateId());
        logger.info(maProperties.getConfigs().get(0).getDrawTemplateId());
        //推送给谁
        templateMessage.setToUser(session.getOpenid());
        //点此推送进入哪个页面
        templateMessage.setPage("pages/index/index");
        //data内容
        List<WxMaSubscribeMessage.MsgData> data = new ArrayList<>();
        String date = DateUtil.toDate(new Date());
        // The keys time1, thing2, time3 and thing4 must match the subscribe template's field
        // names. time1 carries the ticket's end date and time3 carries today, both in yyyy-MM-dd
        // form.
        WxMaSubscribeMessage.MsgData endTimeData = new WxMaSubscribeMessage.MsgData("time1", DateUtil.toDate(basicTicket.getEndTime()));
        data.add(endTimeData);

        WxMaSubscribeMessage.MsgData nameData = new WxMaSubscribeMessage.MsgData("thing2", basicTicket.getName());
        data.add(nameData);

        WxMaSubscribeMessage.MsgData dateData = new WxMaSubscribeMessage.MsgData("time3", date);
        data.add(dateData);

        WxMaSubscribeMessage.MsgData tipData = new WxMaSubscribeMessage.MsgData("thing4", "请在卡券列表页查看相关卡券信息");
        data.add(tipData);
        templateMessage.setData(data);
        // A WeChat error is only logged, so a failed notification neither fails nor undoes the
        // claim.
        try{
            //发送模板消息
            wxService.getMsgService().sendSubscribeMsg(templateMessage);
        }catch (WxErrorException e){
            logger.error(e.getMessage(),e);
        }

    }

}
