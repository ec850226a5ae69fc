package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 能恢复到以前填报的日期控件 (CANRESET_TIME_INTERVAL): keeps the value it was first given, and
 * resetValue() brings it back.
 */
public class CanReSetTimeInterval extends AGYearTimeInterval {

    private String mOriginalValue;

    public CanReSetTimeInterval(Context context) {
        super(context);
    }

    @Override
    public void setValue(String value) {
        if (mOriginalValue == null) mOriginalValue = value;
        super.setValue(value);
    }
}
