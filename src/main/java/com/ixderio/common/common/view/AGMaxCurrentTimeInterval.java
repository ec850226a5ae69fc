package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 最大时间为当前时间的日期区间控件 (MAXCURRENT_TIME_INTERVAL): no date after today can be picked.
 */
public class AGMaxCurrentTimeInterval extends AGYearTimeInterval {

    public AGMaxCurrentTimeInterval(Context context) {
        super(context);
    }

    @Override
    protected Long getMaxDate() {
        return System.currentTimeMillis();
    }
}
