package com.quavirel.invite.visit.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 邀请访客出参
 **/
@Data
public class FindInviteVisitorVO implements Serializable {

	/**
	 * 访客姓名
	 */
	private String name;
	/**
	 * 访问预约时间
	 */
	private String preRegistTime;
}
