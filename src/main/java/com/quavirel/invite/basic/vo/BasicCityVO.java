/*
 * BasicCityController builds these from BasicCity rows with BaseVO.conversion for every response
 * it returns.
 */
package com.quavirel.invite.basic.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 城市vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicCityVO extends BaseVO {
    private Integer id; // 主键
    private Integer pid; // 所属省份id
    private String name; // 城市名称
}
