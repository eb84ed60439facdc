/*
 * Formats dates as text and returns null for null input. Both toDate overloads produce yyyy-MM-dd,
 * and localDateTimeToString uses the shared InviteConstant.DATETIME_FORMAT pattern.
 */
package com.quavirel.invite.utils;

import com.quavirel.invite.common.constant.InviteConstant;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * 日期转文字
 */
public class DateUtil {

    /**
     * 日期格式 yyyy-MM-dd
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String toDate(LocalDateTime time) {
        return time == null ? null : time.format(DateTimeFormatter.ofPattern(DATE_FORMAT));
    }

    public static String toDate(Date date) {
        // A new SimpleDateFormat is built on each call, so no instance is shared, as instances are
        // not thread-safe.
        return date == null ? null : new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    public static String localDateTimeToString(LocalDateTime time) {
        return time == null ? null : time.format(DateTimeFormatter.ofPattern(InviteConstant.DATETIME_FORMAT));
    }
}
