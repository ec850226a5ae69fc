/*
 * Turns a millisecond timestamp, given as a Long or as numeric text, into yyyy-MM-dd HH:mm:ss text
 * in the default time zone; neither overload throws, and failures give an empty string.
 */
package com.ixderio.common.common.util;

import com.ixderio.agmobile.common.lib.validate.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName:  AgTimeUtils
 * @Description: 时间帮助类
 */

public class AgTimeUtils {

    /**
     * 时间转成"yyyy-MM-dd HH:mm:ss"格式
     *
     * @param time 毫秒形式的时间
     * @return 转换后的时间字符串
     */
    public static String formatYMDS(Long time) {
        // Both null and 0 mean no time, so the epoch instant itself comes back as an empty string.
        if (time == null || time == 0) {
            return "";
        }
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdfTime.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 时间转成"yyyy-MM-dd HH:mm:ss"格式
     *
     * @param timeStr 毫秒形式的时间(以字符串表对形式)
     * @return 转换后的时间字符串
     */
    public static String formatYMDS(String timeStr) {
        if (StringUtil.isNull(timeStr)) {
            return "";
        }
        // Any text with a hyphen is returned unchanged, so a negative number such as "-1000" is
        // passed through, not formatted.
        if (timeStr.contains("-")) {
            //代表是yyyy-MM-dd HH:mm:ss的格式
            return timeStr;
        }
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Non-numeric text makes parseLong throw NumberFormatException, caught below, giving
            // an empty string.
            return sdfTime.format(new Date(Long.parseLong(timeStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
