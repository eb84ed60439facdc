package com.quavirel.invite.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 客户端IP
 */
public class IPUtil {

    /**
     * The first address of X-Forwarded-For or X-Real-IP when a proxy set one, else the peer's.
     */
    public static String getIP(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("X-Real-IP");
        }
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            return request.getRemoteAddr();
        }
        return StringUtils.trim(StringUtils.substringBefore(ip, ","));
    }
}
