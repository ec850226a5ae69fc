// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.navigation.TitleBar (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;

/** Top bar: back button (finishes the activity unless a listener is set), title, optional "more" button. */
public class TitleBar extends LinearLayout {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMore;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.view_primary));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mBack = new TextView(context);
        mBack.setText("<");
        mBack.setTextColor(Color.WHITE);
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mBack.setPadding(pad, pad, pad, pad);
        mBack.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) activity.onBackPressed();
        });
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mMore = new TextView(context);
        mMore.setTextColor(Color.WHITE);
        mMore.setPadding(pad, pad, pad, pad);
        mMore.setVisibility(GONE);
        addView(mBack);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMore);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setBackListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setMoreButtonVisible(boolean visible) {
        mMore.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMoreButtonText(String text) {
        mMore.setText(text);
        mMore.setVisibility(VISIBLE);
    }

    public void setMoreButtonAction(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }
}
