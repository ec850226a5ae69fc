package com.ixderio.common.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.common.R;

/**
 * Title bar with a back button (goes back unless a listener is set), a centred title and an
 * optional text button on the right ("more"), e.g. the map pages' "列表".
 */
public class BackTipTitleBar extends LinearLayout {

    private final View mBack;
    private final TextView mTitle;
    private final View mMore;
    private final TextView mMoreText;

    public BackTipTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.common2_view_back_tip_title_bar, this, true);
        mBack = findViewById(R.id.tip_title_back);
        mTitle = findViewById(R.id.tip_title_text);
        mMore = findViewById(R.id.tip_title_more);
        mMoreText = findViewById(R.id.txt_more);
        mBack.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) activity.onBackPressed();
        });
        mMore.setVisibility(GONE);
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

    /** Title text size in sp. */
    public void setTitleSize(int sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setBackListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setMoreButtonVisible(boolean visible) {
        mMore.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Sets the right button's text and shows it. */
    public void setMoreButtonText(String text) {
        mMoreText.setText(text);
        mMore.setVisibility(VISIBLE);
    }

    public void setMoreButtonClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    public void setMoreButtonAction(View.OnClickListener listener) {
        setMoreButtonClickListener(listener);
    }

    /** The right button; its text view has the id txt_more. */
    public View getMoreButton() {
        return mMore;
    }
}
