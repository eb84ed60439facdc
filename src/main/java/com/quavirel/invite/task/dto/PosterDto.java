/*
 * Request body for poster creation, carrying the mini-program appId and an optional invite source.
 */
package com.quavirel.invite.task.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 生成海报入参
 */
@Data
public class PosterDto implements Serializable {
    private String appId; // 小程序appid
    private String source; // 邀请来源
}
