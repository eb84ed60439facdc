/*
 * Output view of one pooled registration number, with the same fields as VisitRegistNo plus its
 * creation time; equality also compares BaseVO fields.
 */
package com.quavirel.invite.visit.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 参观登记编码vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VisitRegistNoVO extends BaseVO {
    private Integer id; // 主键
    private Integer numbers; // 届数
    private Integer type; // 观展类型
    private String cardNo; // 登记编码
    private LocalDateTime createTime; // 创建时间
}
