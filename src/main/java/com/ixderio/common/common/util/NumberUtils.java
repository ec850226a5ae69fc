package com.ixderio.common.common.util;

/**
 * Null-safe number comparisons and parsing for values that come from beans and forms.
 */
public class NumberUtils {

    /** True when the boxed value is non-null and equals the expected one. */
    public static boolean isTwoEqual(Integer value, int expected) {
        return value != null && value == expected;
    }

    /** Parses a long (e.g. a time stamp text); empty or malformed text gives 0. */
    public static long parseLong(String text) {
        if (text == null) return 0L;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /** Parses an Integer; empty or malformed text gives null. */
    public static Integer toInteger(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
}
