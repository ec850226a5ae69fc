// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.loadinglayout.ProgressLinearLayout (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** Vertical layout that can swap its content for a progress spinner while something loads. */
public class ProgressLinearLayout extends LinearLayout {
    private ProgressBar mProgress;

    public ProgressLinearLayout(Context context) {
        this(context, null);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void showLoading() {
        if (mProgress == null) {
            mProgress = new ProgressBar(getContext());
            addView(mProgress, 0);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mProgress ? VISIBLE : GONE);
        }
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mProgress ? GONE : VISIBLE);
        }
    }
}
