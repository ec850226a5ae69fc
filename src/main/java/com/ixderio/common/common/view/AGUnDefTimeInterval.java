package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 非自定义格式的日期控件 (UNDEF_TIME_INTERVAL): ignores formatDisplay/formatValue and always shows
 * yyyy-MM-dd and stores epoch milliseconds.
 */
public class AGUnDefTimeInterval extends AGYearTimeInterval {

    public AGUnDefTimeInterval(Context context) {
        super(context);
    }

    @Override
    public void setDisplayFormat(String displayFormat) {
    }

    @Override
    public void setValueFormat(String valueFormat) {
    }
}
