/*
 * Classifies a User-Agent header as unknown when it is blank, as mobile, or else as PC.
 */
package com.quavirel.invite.utils;

import com.quavirel.invite.common.constant.InviteConstant;

import org.apache.commons.lang3.StringUtils;

/**
 * 终端类型
 */
public class TerminalUtil {

    private static final String[] MOBILE_AGENTS = {"Android", "iPhone", "iPad", "iPod", "Mobile", "MicroMessenger"};

    public static Integer termainal(String userAgent) {
        if (StringUtils.isBlank(userAgent)) {
            return InviteConstant.TERMAINAL_UNKNOWN;
        }
        // The test is a case-sensitive substring match against any listed entry, so an agent
        // containing iPhone counts as mobile while one containing only iphone falls through to PC.
        if (StringUtils.containsAny(userAgent, MOBILE_AGENTS)) {
            return InviteConstant.TERMAINAL_MOBILE;
        }
        return InviteConstant.TERMAINAL_PC;
    }
}
