/*
 * Response form of a user that leaves out inviteOpenId, unionid and remark.
 */
package com.quavirel.invite.basic.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicUserVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 姓名
    private String nickname; // 微信昵称
    private String avatarUrl; // 微信头像
    private String mobile; // 手机号
    private String province; // 省份
    private String city; // 城市
    private LocalDateTime createTime; // 创建时间
    /**
     * No BasicUser field supplies this value, so it is not filled from the entity's own columns.
     */
    private Boolean isRegist; // 本届是否已预登记
}
