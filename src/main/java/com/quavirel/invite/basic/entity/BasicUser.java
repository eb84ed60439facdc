/*
 * One user row. BasicUserServiceImpl looks users up by inviteOpenId, unionid or mobile, taking the
 * newest createTime on ties, and rewrites inviteOpenId and unionid at WeChat login.
 */
package com.quavirel.invite.basic.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicUser extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String name; // 姓名
    private String nickname; // 微信昵称
    private String avatarUrl; // 微信头像
    private String mobile; // 手机号
    private String province; // 微信帐号中的省份
    private String city; // 微信帐号中的城市
    private String inviteOpenId; // 本小程序的openid
    /**
     * May be null: a mobile-only login inserts a row with only mobile set.
     */
    private String unionid; // 微信unionid
    private String remark; // 备注(注册来源)
}
