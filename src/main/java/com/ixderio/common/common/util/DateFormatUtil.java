package com.ixderio.common.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats time stamps (milliseconds) as dates.
 */
public class DateFormatUtil {

    /** yyyy-MM-dd of the time stamp; "" for null. */
    public static String getFormatYMD(Long millis) {
        if (millis == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
