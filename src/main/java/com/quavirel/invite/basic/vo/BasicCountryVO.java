/*
 * Response form of a country, declaring the same id and name as BasicCountry.
 */
package com.quavirel.invite.basic.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 国家vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicCountryVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 国家名称
}
