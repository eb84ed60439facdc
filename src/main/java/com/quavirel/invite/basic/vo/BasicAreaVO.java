/*
 * BasicAreaController builds these from BasicArea rows with BaseVO.conversion for its list and
 * lookup responses.
 */
package com.quavirel.invite.basic.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 区县vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicAreaVO extends BaseVO {
    private Integer id; // 主键
    private Integer pid; // 所属城市id
    private String name; // 区县名称
}
