package com.quavirel.invite.wx.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信加密数据入参
 */
@Data
public class WechatLogin implements Serializable {
    private String encryptedData; // 加密数据
    private String iv; // 加密算法的初始向量
}
