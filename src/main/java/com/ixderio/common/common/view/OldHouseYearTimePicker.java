/*
 * YearTimePicker variant whose setEnable only stores the flag in the inherited enable field and
 * calls nothing else.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class OldHouseYearTimePicker  extends YearTimePicker  {
    public OldHouseYearTimePicker(Context context) {
        super(context);
    }

    public OldHouseYearTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
