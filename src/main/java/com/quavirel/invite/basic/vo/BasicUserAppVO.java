/*
 * Response form of BasicUserApp that also exposes createTime, which BasicUserApp inherits from
 * BaseEntity; updateTime is not declared here.
 */
package com.quavirel.invite.basic.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户小程序关联vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicUserAppVO extends BaseVO {
    private Integer id; // 主键
    private String appid; // 小程序appid
    private String openid; // 小程序openid
    private Byte status; // 状态, 0-启用, -1-禁用
    private LocalDateTime createTime; // 创建时间
}
