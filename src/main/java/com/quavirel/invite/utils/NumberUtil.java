/*
 * Static helpers for checking digit strings, testing for positive integers and building random
 * digit strings.
 */
package com.quavirel.invite.utils;

import java.util.Random;

import org.springframework.util.StringUtils;

public class NumberUtil {
    public static boolean isNumeric(String str) {
        if (!StringUtils.hasLength(str)) {
            return false;
        }

        int i = str.length();
        // The scan runs from the last character and accepts only ASCII 0 to 9, so "12a" fails at
        // once; null or empty input was already rejected above.
        while (--i >= 0) {
            int chr = str.charAt(i);
            if (chr < '0' || chr > '9')
                return false;
        }
        return true;
    }

    public static boolean isNotNZ(Integer i){
        return null != i && i > 0;
    }

    /**
     * One random digit is appended per pass, so size 4 gives a string such as "0371" that may
     * start with zero; a size of 0 or less gives an empty string.
     */
    public static String randomNumber(int size){
        String str = "";
        while (str.length() < size) {
            str += new Random().nextInt(10);
        }
        return str;
    }
}
