package com.quavirel.invite.visit.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 预登记入参
 */
@Data
public class VisitRegistInfoDto implements Serializable {
    private String appId; // 小程序appid
    private String name; // 姓名
    private String company; // 公司
    private String department; // 部门
    private String position; // 职位
    private String industry; // 行业
    private String identityCard; // 身份证号
    private String country; // 国家
    private String province; // 省份
    private String city; // 城市
    private String area; // 区县
    private String source; // 来源
    private String exhibitorInviteNo; // 展商邀请码
    private Integer inviteUserId; // 邀请人用户id
}
