// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.time.TimeUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDM = "yyyy-MM-dd HH:mm";
    private static final String YMDS = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** e.g. 2024-03-05 */
    public static String getStringTimeYMD(Date date) {
        return format(YMD).format(date);
    }

    /** e.g. 2024-03-05 14:07:09 */
    public static String getStringTimeYMDS(Date date) {
        return format(YMDS).format(date);
    }

    public static String getStringTimeYMDSFromDate(Date date) {
        return getStringTimeYMDS(date);
    }

    /** e.g. 2024年03月05日 */
    public static String getStringTimeYMDChines(Date date) {
        return format("yyyy年MM月dd日").format(date);
    }

    /** Epoch milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String parseTimeStamp(long millis) {
        return getStringTimeYMDS(new Date(millis));
    }

    /** Epoch milliseconds given as text; throws NumberFormatException when it is no number. */
    public static String parseTimeStamp(String millis) {
        return parseTimeStamp(Long.parseLong(millis.trim()));
    }

    /** Parses yyyy-MM-dd (any time part after the date is ignored). */
    public static Date getDateTimeYMD(String text) throws ParseException {
        return format(YMD).parse(text);
    }

    /** Parses yyyy-MM-dd HH:mm (seconds after it are ignored). */
    public static Date getDateTimeYMDM(String text) throws ParseException {
        return format(YMDM).parse(text);
    }

    /**
     * Compares two yyyy-MM-dd dates: the difference is end minus start, counted in days for
     * unit 0, hours for 1, minutes for 2 and seconds for any other unit.
     */
    public static TimeCompare compareDate(String start, String end, int unit) throws ParseException {
        long diffMillis = getDateTimeYMD(end).getTime() - getDateTimeYMD(start).getTime();
        long divisor;
        switch (unit) {
            case 0: divisor = 24L * 60 * 60 * 1000; break;
            case 1: divisor = 60L * 60 * 1000; break;
            case 2: divisor = 60L * 1000; break;
            default: divisor = 1000L; break;
        }
        // Rounded, so a day shortened by a clock change still counts as one.
        return new TimeCompare(Math.round(diffMillis / (double) divisor));
    }
}
