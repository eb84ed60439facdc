/*
 * Holds one group visitor's contact, identity card, registration number and place names; Lombok
 * supplies accessors, and its equality includes the BaseEntity fields.
 */
package com.quavirel.invite.visit.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 网站团体参观用户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebVisitGroupUser extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    /**
     * Named number, not numbers as in VisitRegistInfo, so wrappers built on that getter don't
     * carry over.
     */
    private Integer number; // 届数
    private String name; // 姓名
    private String mobile; // 手机号
    private String company; // 公司
    private String cardNo; // 登记编码
    private String identityCard; // 身份证号
    private String countryName; // 国家
    private String provinceName; // 省份
    private String cityName; // 城市
    private String areaName; // 区县
}
