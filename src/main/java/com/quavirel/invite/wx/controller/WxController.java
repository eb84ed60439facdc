/*
 * Serves the WeChat mini-program's account endpoints: registration, login, phone binding, token
 * checks, user details and a shared debug flag. Register, login and phone binding each pick a
 * WxMaService by the appid path value. Register and login exchange the login code for an openid
 * and session key. Register and phone binding then use a session key to decrypt an encrypted
 * payload with its iv. Phone binding reads its session key from the current MySession rather than
 * from a code, so the caller must already hold a session that carries one. Redis holds both the
 * per-token session and the global debug flag.
 */
package com.quavirel.invite.wx.controller;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;
import cn.binarywang.wx.miniapp.bean.WxMaPhoneNumberInfo;
import cn.binarywang.wx.miniapp.bean.WxMaUserInfo;

import com.quavirel.invite.basic.entity.BasicUser;
import com.quavirel.invite.basic.service.BasicUserService;
import com.quavirel.invite.basic.vo.BasicUserVO;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.context.MyContext;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.session.MySession;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.wx.config.WxConfiguration;
import com.quavirel.invite.wx.dto.WechatLogin;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.redis.RedisManager;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import me.chanjar.weixin.common.error.WxErrorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"微信小程序用户接口"})
public class WxController extends BaseController {

	private static final Logger log = LoggerFactory.getLogger(WxController.class);

	@Resource
	private RedisManager redisManager;
	@Resource
	private BasicUserService userService;
	@Resource
	private VisitRegistInfoService visitRegistInfoService;

	/**
	 * 微信小程序注册
	 */
	@ExculdeSecurity
	@PostMapping
	public Result<BasicUserVO> register(@PathVariable("appid") String appid, @PathVariable("code") String code,
			@RequestBody @Validated(Insert.class) WechatLogin wechatLogin) {
		// 获取小程序服务
		WxMaService wxService = WxConfiguration.getMaService(appid);
		// Stays null until the code exchange succeeds; a WxErrorException returns a failure result
		// at once, so the lines below never see a null session.
		WxMaJscode2SessionResult wxsession = null;
		try {
			wxsession = wxService.getUserService().getSessionInfo(code);
		} catch (WxErrorException e) {
			e.printStackTrace();
			return R.failure();
		}
		logger.info("openid:{}", wxsession.getOpenid());
		// 获取微信用户信息
		WxMaUserInfo userInfo = wxService.getUserService().getUserInfo(wxsession.getSessionKey(),
				wechatLogin.getEncryptedData(), wechatLogin.getIv());
		// The openid comes from the code exchange, but the unionid comes from the decrypted user
		// payload, so both steps must succeed before the lookup.
		BasicUser user = userService.findByInviteOpenIdAndUnionId(wxsession.getOpenid(), userInfo.getUnionId());
		// 如果该用户是第一次注册保存用户基本信息
		if (ObjectUtils.isEmpty(user)) {
			// Province, city and remark are set only when the user is first created; a later
			// registration keeps whatever values are already stored.
			user = new BasicUser();
			// 设置微信帐号中的省市
			user.setProvince(userInfo.getProvince());
			user.setCity(userInfo.getCity());
			user.setRemark("invite");
			// 补充插入时间信息
			EntityDateUtil.supplementInsert(user);
		} else {
			// 补充更新时间信息
			EntityDateUtil.supplementUpdate(user);
		}
		// These four fields are refreshed from WeChat on every registration, for new and existing
		// users alike, before the single saveOrUpdate call stores either case.
		user.setAvatarUrl(userInfo.getAvatarUrl());
		user.setNickname(userInfo.getNickName());
		user.setInviteOpenId(wxsession.getOpenid());
		user.setUnionid(userInfo.getUnionId());
		userService.saveOrUpdate(user);
		BasicUserVO vo = BaseVO.conversion(user, BasicUserVO.class);
		return R.ok(vo);
	}

	/**
	 * 微信登陆
	 */
	@ExculdeSecurity
	@GetMapping
	public Result<BasicUserVO> login(@PathVariable("appid") String appid, @PathVariable("code") String code) {
		// 获取小程序服务
		WxMaService wxService = WxConfiguration.getMaService(appid);
		WxMaJscode2SessionResult wxsession = null;
		try {
			wxsession = wxService.getUserService().getSessionInfo(code);
		} catch (WxErrorException e) {
			e.printStackTrace();
			return R.failure();
		}
		logger.info("openid:{},unionid:{}", wxsession.getOpenid(),
				wxsession.getUnionid());
		//登陆
		BasicUser user = userService.login(wxsession);
		// An unknown WeChat user gets a success result with no data rather than a failure, so the
		// client tells "not registered" apart by the missing body.
		if (ObjectUtils.isEmpty(user)) {
			return R.ok();
		}
		BasicUserVO vo = BaseVO.conversion(user, BasicUserVO.class);
		//判断是否预约登记
		vo.setIsRegist(Boolean.FALSE);
		// isRegist stays false unless registration info exists for this user id together with
		// InviteConstant.NUMBER.
		VisitRegistInfo registInfo = visitRegistInfoService.findByUserIdAndNumber(user.getId(),InviteConstant.NUMBER);
		if (!ObjectUtils.isEmpty(registInfo)) {
			vo.setIsRegist(Boolean.TRUE);
		}
		return R.ok(vo);
	}

	@PostMapping
	@ApiOperation(value = "获取用户绑定手机号信息-需先授权", httpMethod = "POST")
	public Result<WxMaPhoneNumberInfo> bindMobile(@PathVariable("appid") String appid,
			@RequestBody WechatLogin login) {
		MySession session = MyContext.session();
		// 获取小程序服务
		WxMaService wxService = WxConfiguration.getMaService(appid);
		// Decryption uses the session key kept in the current session, so it only works while that
		// key matches the one the client's payload was encrypted with.
		WxMaPhoneNumberInfo phoneInfo = wxService.getUserService().getPhoneNoInfo(session.getSessionKey(),
				login.getEncryptedData(), login.getIv());
		// 重新设置session 的手机号码
		session.setMobile(phoneInfo.getPhoneNumber());
		//重新设置session
		String token = request.getHeader(InviteConstant.TOKEN);
		// Writes the changed session back under the token from the request header with the session
		// expiry, so later requests in this session see the new mobile.
		redisManager.set(token, session, InviteConstant.SESSION_EXPIRE);
		// Only a session that carries a user id updates the database; the entity holds just the
		// id, the mobile and the update time.
		if (!ObjectUtils.isEmpty(session.getUserId())) {
			BasicUser user = new BasicUser();
			user.setId(session.getUserId());
			user.setMobile(phoneInfo.getPhoneNumber());
			// 更新时间
			EntityDateUtil.supplementUpdate(user);
			userService.updateById(user);
		}

		return R.ok(phoneInfo);
	}

	@ExculdeSecurity
	@GetMapping
	public Result<Boolean> checkToken() {
		// Excluded from security, so it can run without a valid token and simply reports whether
		// the current context counts as logged in.
		return R.ok(MyContext.isLogin());
	}

	@GetMapping
	@ApiOperation(value = "用户详情", httpMethod = "GET")
	public Result<BasicUserVO> userDetail() {
		BasicUser user = userService.getById(MyContext.userId());
		BasicUserVO vo = BaseVO.conversion(user, BasicUserVO.class);
		return R.ok(vo);
	}

	@GetMapping
	@ApiOperation(value = "设置调试标识", httpMethod = "GET")
	public Result setDebug(@PathVariable("debug") Boolean debug) {
		// The flag is one global key with no expiry argument; setting it needs authentication
		// while reading it does not.
		redisManager.set(InviteConstant.DEBUG, debug);
		return R.ok();
	}

	@GetMapping
	@ExculdeSecurity
	@ApiOperation(value = "获取调试标识", httpMethod = "GET")
	public Result debug() {
		// If the key was never set, this returns a success result whose data is null.
		Boolean debug = (Boolean) redisManager.get(InviteConstant.DEBUG);
		return R.ok(debug);
	}

}
