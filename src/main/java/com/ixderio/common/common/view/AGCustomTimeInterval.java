package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 自定义格式的日期控件 (CUSTOM_TIME_INTERVAL): the interval with the formats the form sets through
 * formatDisplay/formatValue.
 */
public class AGCustomTimeInterval extends AGYearTimeInterval {

    public AGCustomTimeInterval(Context context) {
        super(context);
    }
}
