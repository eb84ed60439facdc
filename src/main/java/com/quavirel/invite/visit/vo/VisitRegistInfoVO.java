package com.quavirel.invite.visit.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 参观登记信息vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VisitRegistInfoVO extends BaseVO {
    private Integer id; // 主键
    private Integer numbers; // 届数
    private Integer userId; // 用户id
    private String cardNo; // 登记编码
    private String name; // 姓名
    private String mobile; // 手机号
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
    private String[] carNos; // 车牌号
    private LocalDateTime createTime; // 登记时间
}
