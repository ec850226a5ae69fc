// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.loadinglayout.ProgressLinearLayout (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** Vertical layout (a loading area of the dialogs). */
public class ProgressLinearLayout extends LinearLayout {
    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
