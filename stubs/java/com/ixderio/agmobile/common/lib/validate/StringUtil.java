// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.validate.StringUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.validate;

public class StringUtil {

    /** Null and "" are empty; blanks are not. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Null, "" and text made only of white space count as null. */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    /** True when both are null or both hold the same text. */
    public static boolean isTwoStringEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The value's text, or def when the value is null. */
    public static String getNotNullString(Object value, String def) {
        return value == null ? def : value.toString();
    }

    /** The text as a long; 0 when it is empty or not a number. */
    public static long getLong(String s) {
        return getLong(s, 0L);
    }

    public static long getLong(String s, long def) {
        if (isNull(s)) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
