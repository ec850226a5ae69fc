/*
 * Help bubble. The constructor builds one rounded, translucent dark TextView inside a focusable
 * PopupWindow, setHelpInfoMessage fills in its text, and show places it against an anchor view.
 * The same window is reused for every show, and a tap outside closes it.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderio.common.common.util.DensityUtils;

/**
 * A small bubble with a help or mark text, shown above (isUp) or below the tapped view and
 * closed by a tap outside it.
 */
public class HelpInfoPopUp {

    private final Context mContext;
    private final boolean mIsUp;
    private final PopupWindow mPopupWindow;
    private final TextView mTextView;

    public HelpInfoPopUp(Context context, boolean isUp) {
        mContext = context;
        mIsUp = isUp;
        mTextView = new TextView(context);
        int padding = DensityUtils.dp2px(context, 10);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(14);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(DensityUtils.dp2px(context, 6));
        mTextView.setBackground(background);
        // Focusable together with outside-touchable lets a tap elsewhere dismiss the window.
        mPopupWindow = new PopupWindow(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setHelpInfoMessage(String message) {
        mTextView.setText(message == null ? "" : message);
    }

    public void show(View anchor) {
        // Nothing is shown without an anchor, with empty text, or while the anchor has no window
        // token, because a popup needs an attached window.
        if (anchor == null || TextUtils.isEmpty(mTextView.getText()) || anchor.getWindowToken() == null) return;
        // Text wraps at four fifths of the screen width; for example, a 1080 px screen gives 864
        // px.
        mTextView.setMaxWidth(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        // The bubble is measured first so that its height is known for the upward offset.
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the bubble below the anchor; lifting it by the anchor height plus
        // the bubble height puts it above, for example 48 + 120 gives yOff -168.
        int yOff = mIsUp ? -(anchor.getHeight() + mTextView.getMeasuredHeight()) : 0;
        mPopupWindow.showAsDropDown(anchor, 0, yOff);
    }

}
