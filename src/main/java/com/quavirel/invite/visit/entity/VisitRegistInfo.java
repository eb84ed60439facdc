package com.quavirel.invite.visit.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.quavirel.invite.common.entity.BaseEntity;
import com.quavirel.invite.common.handler.StringArrayTypeHandler;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 参观登记信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(autoResultMap = true)
public class VisitRegistInfo extends BaseEntity {
    @TableId(type = IdType.AUTO)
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
    @TableField(typeHandler = StringArrayTypeHandler.class)
    private String[] carNos; // 车牌号
    private Integer terminal; // 终端, 0-未知 1-移动端 2-PC
    private String ip; // ip
    private String smsContent; // 短信内容
    private String smsResult; // 短信返回码
    private String smsStatus; // 短信状态, SMSOK-成功 FNULL-失败
    @TableField(exist = false)
    private String searchKey; // 公司或姓名关键字, 不是表字段
    @TableField(exist = false)
    private Integer inviteCount; // 展商邀请数量(COUNT(1) AS invite_count), 不是表字段
}
