/*
 * TipDivider variant that differs only in its layout: getViewLayout returns
 * view_title_tip_divider, and all binding and behaviour come from TipDivider, so that layout needs
 * the same view ids.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixderio.common.R;

public class TitleTipDivider extends TipDivider{
    public TitleTipDivider(Context context) {
        super(context);
    }

    public TitleTipDivider(Context context, String name, boolean showName) {
        super(context, name, showName);
    }

    public TitleTipDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_title_tip_divider;
    }

}
