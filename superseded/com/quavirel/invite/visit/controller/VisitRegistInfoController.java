/*
 * Exposes visitor pre-registration endpoints: registering the caller, checking whether a mobile
 * number still needs registering, and returning the caller's own registration. The registration
 * and each lookup go through VisitRegistInfoService, keyed on a mobile number plus
 * InviteConstant.NUMBER. The registering user's identity comes from the current MySession. After a
 * successful registration a WeChat subscribe message is pushed to the session's openid. A failed
 * send is only logged, so it never changes the response.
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
import com.quavirel.invite.utils.IPUtil;
import com.quavirel.invite.utils.TerminalUtil;
import com.quavirel.invite.visit.dto.VisitRegistInfoDto;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.visit.vo.VisitRegistInfoVO;
import com.quavirel.invite.wx.config.WxConfiguration;
import com.quavirel.invite.wx.config.WxProperties;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 观众登记表 API
 * </p>
 *
 */
@Api(tags = "观众登记表 API")
@RestController
public class VisitRegistInfoController extends BaseController {

    @Resource
    private VisitRegistInfoService visitRegistInfoService;
    @Resource
    private WxProperties maProperties;

    @PostMapping
    @ApiOperation(value = "预登记", httpMethod = "POST")
    public Result regist(@RequestBody @Validated(Insert.class) VisitRegistInfoDto registInfoDto) {
        // The name is checked here as well as by Insert validation, so a blank name gets a
        // bad-parameter result before any card number is allocated.
        if (StringUtils.isEmpty(registInfoDto.getName())) {
            return R.badParameter();
        }

        VisitRegistInfo visitRegistInfo = new VisitRegistInfo();
        // The DTO is copied field by field. The service later overwrites mobile, userId, terminal,
        // card number and numbers from the session and its own logic, so those DTO values do not
        // survive.
        BeanUtils.copyProperties(registInfoDto, visitRegistInfo);

        MySession session = MyContext.session();
        // The terminal type is derived from the User-Agent header. The client IP is passed on so
        // the service can record it when crediting an inviter.
        Integer terminal = TerminalUtil.termainal(request.getHeader("User-Agent"));
        String ip = IPUtil.getIP(request);

        Boolean result = visitRegistInfoService.regist(visitRegistInfo, session, terminal, ip);
        // False covers both a failed card number allocation and an existing registration for the
        // session's mobile. No subscribe message is sent in either case.
        if(!result) return R.failure();

        // 发送订阅消息
        sendSubscribeMsg(registInfoDto.getAppId(), session);
        return R.ok();
    }

    @PostMapping
    @ApiOperation(value = "根据手机号码查询是否要预登记", httpMethod = "POST")
    public Result isRegistByMobile(@ApiParam(required = true, value = "mobile")String mobile){
        if (StringUtils.isEmpty(mobile)) {
            return R.badParameter();
        }

        // Returns true when no record exists, meaning the number still needs to pre-register. For
        // example, a mobile that already has a stored record yields false.
        VisitRegistInfo registInfo = visitRegistInfoService.findByMobileAndNumber(mobile, InviteConstant.NUMBER);
        if(ObjectUtils.isEmpty(registInfo)){
            return R.ok(true);
        }else {
            return R.ok(false);
        }
    }

    @PostMapping
    @ApiOperation(value = "我的参观登记", httpMethod = "POST")
    public Result myRegist(@PathVariable("mobile")String mobile){
        // Callers may only read the registration tied to their own session mobile. Any other
        // number gets a failure result.
        if (!StringUtils.equals(mobile, MyContext.session().getMobile())) {
            return R.failure();
        }
        VisitRegistInfo registInfo = visitRegistInfoService.findByMobileAndNumber(mobile, InviteConstant.NUMBER);
        VisitRegistInfoVO vo = BaseVO.conversion(registInfo, VisitRegistInfoVO.class);
        // The identity card number is cleared from the response whenever the stored record has
        // one, so it is not returned to the client.
        if (registInfo != null && StringUtils.isNoneBlank(registInfo.getIdentityCard())){
            vo.setIdentityCard(null);
        }

        return R.ok(vo);
    }

    private void sendSubscribeMsg(String appid, MySession session){
        WxMaService wxService = WxConfiguration.getMaService(appid);
        WxMaSubscribeMessage templateMessage = new WxMaSubscribeMessage();
        templateMessage.setTemplateId(maProperties.getConfigs().get(0).getPushTemplateId());
        logger.info(maProperties.getConfigs().get(0).getPushTemplateId());
        // The recipient is the session openid, so the message reaches the user who made the
        // request.
        templateMessage.setToUser(session.getOpenid());
        templateMessage.setPage("pages/regInfo/index");

        // Four fixed thing fields fill the template. Their keys must match the fields defined in
        // the subscribe template.
        List<WxMaSubscribeMessage.Data> data = new ArrayList<>();
        WxMaSubscribeMessage.Data data1 = new WxMaSubscribeMessage.Data("thing1", "2021ITES深圳工业展");
        data.add(data1);
        WxMaSubscribeMessage.Data data2 = new WxMaSubscribeMessage.Data("thing2", "2021年3月30日-4月2日");
        data.add(data2);
        WxMaSubscribeMessage.Data data3 = new WxMaSubscribeMessage.Data("thing3", "深圳国际会展中心（宝安新馆）");
        data.add(data3);
        WxMaSubscribeMessage.Data data4 = new WxMaSubscribeMessage.Data("thing4", "请凭登记成功二维码及身份证入场参观。");
        data.add(data4);

        templateMessage.setData(data);
        try{
            wxService.getMsgService().sendSubscribeMsg(templateMessage);
        }catch (WxErrorException e){
            // Send errors are logged and swallowed, so the registration response stays successful.
            logger.error(e.getMessage(), e);
        }
    }
}
