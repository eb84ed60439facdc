/*
 * Response form of a points balance, mirroring the id, userId and integral fields of
 * InviteBasicUserIntegral.
 */
package com.quavirel.invite.integral.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户积分vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteBasicUserIntegralVO extends BaseVO {
    private Integer id; // 主键
    private Integer userId; // 用户id
    private Integer integral; // 积分余额
}
