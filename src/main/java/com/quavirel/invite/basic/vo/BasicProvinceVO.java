/*
 * Response form of a province, declaring the same id and name as BasicProvince.
 */
package com.quavirel.invite.basic.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 省份vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicProvinceVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 省份名称
}
