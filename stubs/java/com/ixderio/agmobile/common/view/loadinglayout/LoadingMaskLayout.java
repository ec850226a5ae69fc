// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Wraps a list: shows a loading spinner or an empty message over it, or nothing (hide). */
public class LoadingMaskLayout extends FrameLayout {
    private TextView mEmptyView;
    private ProgressBar mProgress;

    public LoadingMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureMask() {
        if (mEmptyView != null) return;
        mProgress = new ProgressBar(getContext());
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = new TextView(getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        ensureMask();
        mEmptyView.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
        mProgress.bringToFront();
    }

    /** Shows message over the content; a tap on it runs retry when given. */
    public void showEmpty(String message, View.OnClickListener retry) {
        ensureMask();
        mProgress.setVisibility(GONE);
        mEmptyView.setText(message);
        mEmptyView.setOnClickListener(retry);
        mEmptyView.setClickable(retry != null);
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.bringToFront();
    }

    public void hide() {
        if (mEmptyView == null) return;
        mEmptyView.setVisibility(GONE);
        mProgress.setVisibility(GONE);
    }
}
