// Stand-in for PickerView's com.jzxiang.pickerview.data.Type (not served by Maven Central); written from this app's callers.
package com.jzxiang.pickerview.data;

public enum Type {
    /** year, month, day, hour, minute */
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    HOURS_MINS,
    YEAR
}
