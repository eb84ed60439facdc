/*
 * Holds the profile details shown for an invited person: name, company, department, position and
 * industry, all as plain strings.
 */
package com.quavirel.invite.task.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 邀请人员vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InviteUserLogVO extends BaseVO {
    private String name; // 姓名(仅留首字)
    private String company; // 公司
    private String department; // 部门
    private String position; // 职位
    private String industry; // 行业
}
