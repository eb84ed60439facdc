/*
 * Handles visitor pre-registration and the features built on it: checking by mobile whether
 * registration is still needed, showing the caller's own registration, listing visitors the caller
 * invited, storing car numbers, and listing and enrolling in exhibition meetings. Registrations
 * and group-user records are looked up by mobile or user id together with InviteConstant.NUMBER.
 * The caller comes from the MyContext session. A successful registration ends with a WeChat
 * subscribe message built by sendSubscribeMsg.
 */
package com.quavirel.invite.visit.controller;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;

import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.meeting.entity.WebMeeting;
import com.quavirel.invite.meeting.entity.WebMeetingEnroll;
import com.quavirel.invite.meeting.entity.WebMeetingTheme;
import com.quavirel.invite.meeting.service.WebMeetingEnrollService;
import com.quavirel.invite.meeting.service.WebMeetingService;
import com.quavirel.invite.meeting.service.WebMeetingThemeService;
import com.quavirel.invite.meeting.vo.WebMeetingThemeExtendVO;
import com.quavirel.invite.meeting.vo.WebMeetingVO;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.utils.IPUtil;
import com.quavirel.invite.utils.TerminalUtil;
import com.quavirel.invite.visit.dto.VisitRegistInfoDto;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.entity.WebVisitGroupUser;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.visit.service.WebVisitGroupUserService;
import com.quavirel.invite.visit.vo.FindInviteVisitorVO;
import com.quavirel.invite.visit.vo.VisitRegistInfoVO;
import com.quavirel.invite.wx.config.WxConfiguration;
import com.quavirel.invite.wx.config.WxProperties;
import com.joneying.web.authentication.annotation.ExculdeLogin;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.logger.annotation.CommonController;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "观众登记表 API")
public class VisitRegistInfoController extends BaseController {

    @Resource
    private VisitRegistInfoService visitRegistInfoService;

    @Resource
    private WxProperties maProperties;

    /**
     * Group-registered visitors, which are consulted when no individual registration matches a
     * mobile.
     */
    @Resource
    private WebVisitGroupUserService groupUserService;

    @Resource
    private WebMeetingService webMeetingService;

    @Resource
    private WebMeetingThemeService webMeetingThemeService;

    @Resource
    private WebMeetingEnrollService webMeetingEnrollService;

    /**
     * 预登记
     */
    @ExculdeLogin
    @ExculdeSecurity
    @PostMapping
    @ApiOperation(value = "预登记", httpMethod = "POST")
    public Result regist(@RequestBody @Validated(Insert.class) VisitRegistInfoDto registInfoDto) {
        // The name is checked here on top of the Insert validation group, and an empty name gives
        // a bad-parameter result.
        if (StringUtils.isEmpty(registInfoDto.getName())) {
            return R.badParameter();
        }
        VisitRegistInfo visitRegistInfo = new VisitRegistInfo();
        // Same-named properties are copied from the DTO. The terminal type and client IP are then
        // worked out from the request and passed to the service together with the session.
        BeanUtils.copyProperties(registInfoDto, visitRegistInfo);
        MySession session = MyContext.session();
        Integer terminal = TerminalUtil.termainal(request.getHeader("User-Agent"));
        // IPUtil prefers the first X-Forwarded-For address, then X-Real-IP, and falls back to the
        // socket's remote address.
        String ip = IPUtil.getIP(request);
        Boolean result = visitRegistInfoService.regist(visitRegistInfo, session, terminal, ip);
        // The subscribe message goes out only after the service reports success, and a WeChat
        // error in it is logged rather than returned.
        if (!result) {
            return R.failure();
        }
        sendSubscribeMsg(registInfoDto.getAppId(), session);
        return R.ok();
    }

    /**
     * 根据手机号码查询是否要预登记
     */
    @PostMapping
    @ApiOperation(value = "根据手机号码查询是否要预登记", httpMethod = "POST")
    public Result isRegistByMobile(@PathVariable("mobile") String mobile) {

        // The result is true only when neither an individual registration nor a group user matches
        // the mobile. Any match gives false.
        VisitRegistInfo registInfo = visitRegistInfoService.findByMobileAndNumber(mobile, InviteConstant.NUMBER);
        if (ObjectUtils.isEmpty(registInfo)) {
            WebVisitGroupUser groupUser = groupUserService.findByMobileAndNumber(mobile, InviteConstant.NUMBER);
            if (ObjectUtils.isEmpty(groupUser)) {
                return R.ok(true);
            }
            return R.ok(false);
        }
        MySession session = MyContext.session();
        // Only a registration under the caller's own mobile is bound to the caller.
        if (!StringUtils.equals(mobile, session.getMobile())) {
            return R.ok(false);
        }
        // Binding stores the caller's id on the registration. The car-number endpoints look
        // registrations up by user id.
        registInfo.setUserId(session.getUserId());
        EntityDateUtil.supplementUpdate(registInfo);
        visitRegistInfoService.updateById(registInfo);
        return R.ok(false);
    }

    /**
     * 我的参观登记
     */
    @PostMapping
    @ApiOperation(value = "我的参观登记", httpMethod = "POST")
    public Result myRegist(@PathVariable("mobile") String mobile) {
        // The mobile must be the caller's own, so this endpoint cannot read another person's
        // registration.
        if (!StringUtils.equals(mobile, MyContext.session().getMobile())) {
            return R.failure();
        }
        VisitRegistInfoVO vo = new VisitRegistInfoVO();
        VisitRegistInfo registInfo = visitRegistInfoService.findByMobileAndNumber(mobile, InviteConstant.NUMBER);
        // An individual registration takes precedence over a group entry for the same mobile.
        if (ObjectUtils.isNotEmpty(registInfo)) {
            vo = BaseVO.conversion(registInfo, VisitRegistInfoVO.class);
            // A non-blank identity card number is removed before the VO is returned.
            if (StringUtils.isNoneBlank(registInfo.getIdentityCard())) {
                vo.setIdentityCard(null);
            }
            return R.ok(vo);
        }

        WebVisitGroupUser groupUser = groupUserService.findByMobileAndNumber(mobile, InviteConstant.NUMBER);
        if (ObjectUtils.isNotEmpty(groupUser)) {
            vo = BaseVO.conversion(groupUser, VisitRegistInfoVO.class);
            // Group users keep region names in fields with other names, so these four are copied
            // across by hand. The identity card is then cleared unconditionally.
            vo.setCountry(groupUser.getCountryName());
            vo.setProvince(groupUser.getProvinceName());
            vo.setArea(groupUser.getAreaName());
            vo.setCity(groupUser.getCityName());
            vo.setIdentityCard(null);
            return R.ok(vo);
        }

        // When neither record is found, the result is a plain failure.
        return R.failure();
    }

    /**
     * The template id comes from the first configured entry, whatever appid is given. The four
     * fields hold fixed event text, two of them prefixed with InviteConstant.YEAR, and a WeChat
     * error is only logged.
     */
    private void sendSubscribeMsg(String appid, MySession session) {
        WxMaService wxService = WxConfiguration.getMaService(appid);
        WxMaSubscribeMessage templateMessage = new WxMaSubscribeMessage();
        templateMessage.setTemplateId(maProperties.getConfigs().get(0).getPushTemplateId());
        logger.info(maProperties.getConfigs().get(0).getPushTemplateId());
        templateMessage.setToUser(session.getOpenid());
        templateMessage.setPage("pages/regInfo/index");
        List<WxMaSubscribeMessage.MsgData> data = new ArrayList<>();
        data.add(new WxMaSubscribeMessage.MsgData("thing1", InviteConstant.YEAR + "ITES深圳工业展"));
        data.add(new WxMaSubscribeMessage.MsgData("thing2", InviteConstant.YEAR + "年3月28日-3月31日"));
        data.add(new WxMaSubscribeMessage.MsgData("thing3", "深圳国际会展中心（宝安新馆）"));
        data.add(new WxMaSubscribeMessage.MsgData("thing4", "请凭登记成功二维码及身份证入场参观。"));
        templateMessage.setData(data);
        try {
            wxService.getMsgService().sendSubscribeMsg(templateMessage);
        } catch (WxErrorException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 查询邀请成功的观众信息
     */
    @GetMapping
    @ApiOperation(value = "查询邀请成功的观众信息", httpMethod = "GET")
    public Result findInviteVisitor() {

        MySession session = MyContext.session();
        // Lists registrations that name the caller as inviter. Only each visitor's name and
        // registration time are returned, the time formatted with DATETIME_FORMAT, so every record
        // needs a create time.
        List<VisitRegistInfo> visitRegistInfos = visitRegistInfoService
            .findByInviteUserIdAndNumber(session.getUserId(), InviteConstant.NUMBER);
        List<FindInviteVisitorVO> vos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(visitRegistInfos)) {
            for (VisitRegistInfo visitRegistInfo : visitRegistInfos) {
                FindInviteVisitorVO vo = new FindInviteVisitorVO();
                vo.setName(visitRegistInfo.getName());
                vo.setPreRegistTime(
                    visitRegistInfo.getCreateTime().format(DateTimeFormatter.ofPattern(InviteConstant.DATETIME_FORMAT)));
                vos.add(vo);
            }
        }
        return R.ok(vos);
    }

    /**
     * 获取已添加的车牌号
     */
    @GetMapping
    @ApiOperation(value = "获取已添加的车牌号", httpMethod = "GET")
    public Result getCarNos() {

        MySession session = MyContext.session();
        VisitRegistInfo registInfo =
            visitRegistInfoService.findByUserIdAndNumber(session.getUserId(), InviteConstant.NUMBER);
        // If no registration is bound to the caller, the result is ok with no data rather than a
        // failure.
        if (ObjectUtils.isEmpty(registInfo)) {
            return R.ok();
        }
        return R.ok(registInfo.getCarNos());
    }

    /**
     * 添加车牌号
     */
    @PostMapping
    @ApiOperation(value = "添加车牌号", httpMethod = "POST")
    public Result addCarNos(@RequestBody VisitRegistInfo visitRegistInfo) {

        // A null or empty array is refused before any lookup.
        if (ArrayUtils.isEmpty(visitRegistInfo.getCarNos())) {
            return R.failure();
        }

        MySession session = MyContext.session();
        VisitRegistInfo registInfo =
            visitRegistInfoService.findByUserIdAndNumber(session.getUserId(), InviteConstant.NUMBER);
        // Only a registration already bound to the caller's user id can take car numbers.
        if (ObjectUtils.isEmpty(registInfo)) {
            return R.failure();
        }
        // The submitted array replaces the stored car numbers as a whole instead of adding to
        // them.
        registInfo.setCarNos(visitRegistInfo.getCarNos());
        visitRegistInfoService.updateById(registInfo);
        return R.ok();
    }

    /**
     * 查询当期的展期会议
     *
     * @return 会议列表
     */
    @ExculdeLogin
    @ExculdeSecurity
    @GetMapping
    @CommonController(description = "查询展期会议")
    @ApiOperation(value = "查询展期会议", httpMethod = "GET")
    public Result findMeeting() {
        // This probe entity selects online meetings of the exhibition type, and the year passed
        // next narrows them to InviteConstant.YEAR.
        WebMeeting webMeeting = new WebMeeting();
        webMeeting.setType(InviteConstant.MEETING_TYPE_EXHIBITION);
        webMeeting.setIsOnline(true);
        List<WebMeeting> list = webMeetingService.findThemeList(webMeeting, InviteConstant.YEAR);
        if (org.springframework.util.CollectionUtils.isEmpty(list)) {
            return R.ok();
        }
        List<WebMeetingVO> meetingVos = BaseVO.conversion(list, WebMeetingVO.class);
        // Meetings are grouped by theme id. Each meeting must carry one, because groupingBy
        // rejects a null key.
        Map<Integer, List<WebMeetingVO>> group =
            meetingVos.stream().collect(Collectors.groupingBy(WebMeetingVO::getThemeId));

        // Every theme is returned. A theme with no matching meeting gets a null list, because
        // Map.get returns null for a missing key.
        List<WebMeetingTheme> themes = webMeetingThemeService.findList(new WebMeetingTheme());
        List<WebMeetingThemeExtendVO> vos = BaseVO.conversion(themes, WebMeetingThemeExtendVO.class);
        vos.forEach(v -> {
            List<WebMeetingVO> meetings = group.get(v.getId());
            v.setMeetingVos(meetings);
        });
        return R.ok(vos);
    }

    /**
     * 报名展期会议，已报名的会议跳过
     */
    @ExculdeLogin
    @ExculdeSecurity
    @PostMapping
    @CommonController(description = "报名展期会议")
    @ApiOperation(value = "报名展期会议", httpMethod = "POST")
    public Result enrollMetting(@RequestBody List<Integer> ids) {
        // The session's registration supplies the user id used to find existing enrollments and
        // the fields copied into each new one.
        VisitRegistInfo visitRegistInfo = visitRegistInfoService.findBySession();
        List<WebMeetingEnroll> list = new ArrayList<>();
        List<WebMeetingEnroll> enrolls = webMeetingEnrollService.findByUId(visitRegistInfo.getUserId());
        Map<Integer, WebMeetingEnroll> map = new HashMap<>();
        if (!org.springframework.util.CollectionUtils.isEmpty(enrolls)) {
            // Existing enrollments are keyed by meeting id. If a meeting appears twice, the first
            // entry is kept, so toMap does not throw on the duplicate key.
            map = enrolls.stream().collect(Collectors.toMap(WebMeetingEnroll::getMeetingId, Function.identity(), (key1, key2) -> key1));
        }
        // The lambda needs an effectively final variable, and map is reassigned above.
        Map<Integer, WebMeetingEnroll> finalMap = map;
        ids.forEach(v -> {
            if (finalMap.containsKey(v)) {
                return;
            }
            WebMeetingEnroll webMeetingEnroll = new WebMeetingEnroll();
            // The registration's id is excluded, so the enrollment does not take it.
            BeanUtils.copyProperties(visitRegistInfo, webMeetingEnroll, "id");
            webMeetingEnroll.setMeetingId(v);
            EntityDateUtil.supplementInsert(webMeetingEnroll);
            list.add(webMeetingEnroll);
        });
        // All new rows are written in one batch after the loop. Ids the user is already enrolled
        // in add nothing.
        webMeetingEnrollService.saveBatch(list);
        return R.ok();
    }

}
