/*
 * Serializable holder for an SMS verification: target mobile, code, send count and send time, with
 * accessors generated by Lombok's @Data.
 */
package com.quavirel.invite.common.session;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 短信验证信息
 */
@Data
public class SmsSession implements Serializable {
    private final static long serialVersionUID = 2L;
    private String mobile; // 手机号
    private Integer count; // 发送次数
    private String smsCode; // 短信验证码
    private LocalDateTime sendDate; // 发送日期
}
