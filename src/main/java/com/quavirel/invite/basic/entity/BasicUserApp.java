/*
 * Maps a row that pairs a mini-program appid with an openid under a Byte status flag.
 */
package com.quavirel.invite.basic.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户小程序关联
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicUserApp extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String appid; // 小程序appid
    private String openid; // 小程序openid
    /**
     * A Byte holds both listed values, 0 and -1.
     */
    private Byte status; // 状态, 0-启用, -1-禁用
}
