/*
 * Lets users see and redeem tickets, and lists current tickets on the home page. findPage pages
 * the session user's BasicTicketUser rows, and change() joins each row to its BasicTicket to build
 * BasicTicketVO items. ticketList and ticketListLogined list tickets whose end time has not
 * passed. The logged-in variant also sets claimedTotal from the user's claim count times a
 * per-type count taken from InviteEnum.ticketType. cancelNo checks a redemption code step by step
 * through BasicTicketUserService and marks it used. sendSubscribeMsg builds a mini-program
 * subscribe message about a ticket.
 */
package com.quavirel.invite.ticket.controller;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 票券信息及规则表
 *
 */
@RestController
@Api(tags = "票券信息及规则表 API")
public class BasicTicketController extends BaseController {

    /**
     * Ticket definitions: name, type, description, tag and validity times.
     */
    @Resource
    private BasicTicketService basicTicketService;
    /**
     * Per-user claims of a ticket, each with its own code, status and validity window.
     */
    @Resource
    private BasicTicketUserService basicTicketUserService;

    /**
     * Only the first configured entry is read, for its drawTemplateId, in sendSubscribeMsg.
     */
    @Resource
    private WxProperties maProperties;

    //==========================================领券领卡start===========================


    /**
     * 分页查询自己所有票券
     *
     * @param basicTicketUser basicTicketUser
     * @return R
     */
    @PostMapping
    @ApiOperation(value = "分页查询自己所有票券", httpMethod = "POST")
    public Result<Page<BasicTicketVO>> findPage(@RequestBody BasicTicketUser basicTicketUser) {
        // 当前用户id
        basicTicketUser.setUserId(MyContext.userId());

        // The entity, with its userId replaced by the caller's, becomes the query conditions, so
        // only the caller's own claims are paged. Any other non-null field in the body filters
        // too.
        Page<BasicTicketUser> page = basicTicketUserService.page(
                new Page<>(basicTicketUser.getPageNum(), basicTicketUser.getPageSize()),
                new LambdaQueryWrapper<>(basicTicketUser)
        );

        // 转换成VO
        List<BasicTicketVO> couponVoList = change(page.getRecords());
        // Page metadata such as total and current page is copied onto a fresh VO page. The records
        // are then set afterwards, so the VO list replaces the copied entity list.
        Page<BasicTicketVO> pageVOs = new Page<>();
        BeanUtils.copyProperties(page, pageVOs);
        pageVOs.setRecords(couponVoList);

        return R.ok(pageVOs);
    }

    /**
     * Builds one VO per claim, in input order, with one ticket lookup each. The id is the claim's
     * id, not the ticket's, and the times are the claim's own window. A claim whose ticket is gone
     * still yields a VO with only id and times.
     */
    private List<BasicTicketVO> change(List<BasicTicketUser> ticketUsers) {
        List<BasicTicketVO> ticketVos = new ArrayList<>(ticketUsers.size());
        for (BasicTicketUser ticketUser : ticketUsers) {
            Integer ticketId = ticketUser.getTicketId();
            BasicTicket ticket = basicTicketService.getById(ticketId);
            BasicTicketVO ticketVo = new BasicTicketVO();
            ticketVo.setId(ticketUser.getId());
            if (ticket != null) {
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
     * 修改券卡数据
     *
     * @param basicTicket basicTicket
     * @return R
     */
    @PutMapping
    @ApiOperation(value = "修改数据", httpMethod = "PUT")
    public Result update(@RequestBody @Validated(Update.class) BasicTicket basicTicket) {
        // Stamps the update fields, then saves by id; the response carries updateById's boolean
        // inside an ok result. The Update validation group applies whatever constraints
        // BasicTicket declares for it.
        EntityDateUtil.supplementUpdate(basicTicket);
        return R.ok(basicTicketService.updateById(basicTicket));
    }

    /**
     * 首页卡券列表
     *
     * @return
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "首页票券列表", httpMethod = "GET")
    public Result ticketList() {
        //查询未过期卡券列表
        List<BasicTicket> ticketList = basicTicketService.list(
                new LambdaQueryWrapper<BasicTicket>()
                        .ge(BasicTicket::getEndTime, LocalDateTime.now())
        );

        List<BasicTicketVO> vos = new ArrayList<>();
        for (BasicTicket info : ticketList) {
            BasicTicketVO vo =new BasicTicketVO();
            vo.setStartTime(info.getStartTime());
            vo.setEndTime(info.getEndTime());
            // Runs after the two time setters, so any readable ticket property with the same name
            // and an assignable type overwrites them.
            BeanUtils.copyProperties(info,vo);
            vos.add(vo);
        }

        return R.ok(vos);
    }

    /**
     * 已登录首页卡券列表
     *
     * @return
     */
    @GetMapping
    @ApiOperation(value = "已登录首页票券列表", httpMethod = "GET")
    public Result ticketListLogined() {
        MySession session = MyContext.session();
        //查询未过期卡券列表
        List<BasicTicket> ticketList = basicTicketService.list(
                new LambdaQueryWrapper<BasicTicket>()
                        .ge(BasicTicket::getEndTime, LocalDateTime.now())
        );

        List<BasicTicketVO> vos = new ArrayList<>();
        for (BasicTicket info : ticketList) {
            BasicTicketVO vo =new BasicTicketVO();
            vo.setStartTime(info.getStartTime());
            vo.setEndTime(info.getEndTime());
            BeanUtils.copyProperties(info,vo);

            // Count per claim for this ticket's type; it is 1 when the type matches no ticketType
            // entry.
            Integer count = getEnumByType(vo.getType());  //次数

            //查询用户领取当前优惠券的次数
            BasicTicketUser ticketUser = new BasicTicketUser();
            ticketUser.setUserId(session.getUserId());
            ticketUser.setTicketId(info.getId());
            //获取该券被领取列表
            List<BasicTicketUser> ticketUsers = basicTicketUserService.list(
                    new LambdaQueryWrapper<BasicTicketUser>()
                            .eq(BasicTicketUser::getTicketId, info.getId())
                            .eq(BasicTicketUser::getUserId, session.getUserId())
            );
            // For example, 2 claims of a type whose count is 3 give a claimedTotal of 6; no claims
            // give 0.
            Integer claimedTotal = ticketUsers.size() * count;
            //前端需要totle claimedTotal 去判断是否可以领取
            vo.setClaimedTotal(claimedTotal);
            vos.add(vo);
        }

        return R.ok(vos);
    }

    //根据type获取券可领取的数量
    private static Integer getEnumByType(Short type) {
        for (InviteEnum.ticketType e : InviteEnum.ticketType.values()) {
            if (Objects.equals(Integer.valueOf(type),e.getType())) {
                return e.getCount();
            }
        }
        // 没有匹配的枚举常量时默认为1
        return 1;
    }

    //==========================================领券领卡end===========================


    /**
     * 核销卡劵
     */
    @PostMapping
    @ApiOperation(value = "核销卡劵", httpMethod = "POST")
    public Result cancelNo(@PathVariable(value = "no") String no) {
        // The checks run in order and the first failure returns its message: blank code, unknown
        // code, code outside its time window, already used, expired.
        if(StringUtils.isBlank(no)) {
            return R.failure("500", "请输入兑换码");
        }

        BasicTicketUser basicTicketUser = null;
        //判断是否存在
        basicTicketUser = basicTicketUserService.findByNO(no);
        if (basicTicketUser == null) {
            return R.failure("500", "该兑换码不存在");
        }

        //判断是过期
        basicTicketUser = basicTicketUserService.findByNOAndTime(no);
        if (basicTicketUser == null) {
            return R.failure("500", "该兑换码已失效");
        }

        //判断是否核销
        if (basicTicketUser.getStatus() == InviteConstant.USED) {
            return R.failure("500", "该兑换码已核销");
        }

        if (basicTicketUser.getStatus() == InviteConstant.EXPIRED) {
            return R.failure("500", "该兑换码已过期");
        }

        //改为已核销
        basicTicketUser.setStatus(InviteConstant.USED);
        // The status is saved before the ticket is loaded for display. If updateById returns
        // false, the response is a plain failure even though the VO was built.
        boolean updated = basicTicketUserService.updateById(basicTicketUser);
        Integer ticketId = basicTicketUser.getTicketId();
        //返回展示卡券
        BasicTicket basicTicket = basicTicketService.getById(ticketId);
        BasicTicketVO vo = BaseVO.conversion(basicTicket, BasicTicketVO.class);
        return updated ? R.ok(vo) : R.failure();
    }

    /**
     * 发送订阅消息
     *
     * @param appId
     * @param ticket
     * @param session
     */
    private void sendSubscribeMsg(String appId, BasicTicket ticket, MySession session) {
        // The mini-program service is chosen by appId, while the template id always comes from the
        // first configured entry.
        WxMaService wxService = WxConfiguration.getMaService(appId);
        WxMaSubscribeMessage templateMessage = new WxMaSubscribeMessage();
        templateMessage.setTemplateId(maProperties.getConfigs().get(0).getDrawTemplateId());
        logger.info(maProperties.getConfigs().get(0).getDrawTemplateId());
        templateMessage.setToUser(session.getOpenid());
        templateMessage.setPage("pages/index/index");
        // The keys time1, thing2, time3 and thing4 must match the field names of the subscribe
        // template. Their values are the ticket's end time, its name, the current date and a fixed
        // hint.
        List<WxMaSubscribeMessage.Data> data = new ArrayList<>();
        String date = DateUtil.toDate(new Date());
        WxMaSubscribeMessage.Data endTimeData = new WxMaSubscribeMessage.
                Data("time1", DateUtil.toDate(ticket.getEndTime()));
        data.add(endTimeData);
        WxMaSubscribeMessage.Data nameData = new WxMaSubscribeMessage.
                Data("thing2", ticket.getName());
        data.add(nameData);
        WxMaSubscribeMessage.Data dateData = new WxMaSubscribeMessage.
                Data("time3", date);
        data.add(dateData);
        WxMaSubscribeMessage.Data tipData = new WxMaSubscribeMessage.
                Data("thing4", "请在卡券列表页查看相关卡券信息");
        data.add(tipData);
        templateMessage.setData(data);
        try {
            // Send errors are logged and swallowed, so the method returns normally whether or not
            // the message went out.
            wxService.getMsgService().sendSubscribeMsg(templateMessage);
        } catch (WxErrorException e) {
            logger.error(e.getMessage(), e);
        }
    }

}
