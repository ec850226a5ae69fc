/*
 * Builds a form row in code: a vertical layout holding a horizontal bar with the required mark,
 * the title and a content area for subclasses, and an error line beneath it. It implements the
 * combine-view calls for title, hint, required mark, validation name, error text and enabled
 * state. getView returns the row itself.
 */
package com.ixderio.common.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.ICombineView;

/**
 * Row layout shared by the app's own simple form views (map text, date intervals, double button):
 * a title with its required mark, a content area the subclass fills, and an error line. The
 * fields keep the names BaseFormWidget looks up by reflection (ll_bg, tv_requiredTag).
 */
public abstract class SimpleCombineView<T> extends LinearLayout implements ICombineView<T> {

    protected LinearLayout ll_bg;
    protected TextView tv_requiredTag;
    protected TextView tv_left;
    protected LinearLayout ll_content;
    protected TextView tv_error;
    protected String mHint;
    protected boolean mEnable = true;
    protected IHelpValidate mIHelpValidate;

    public SimpleCombineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12dp is converted to pixels once and used for the bar padding and the error-line
        // padding.
        int pad = dp(12);
        ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(HORIZONTAL);
        ll_bg.setGravity(Gravity.CENTER_VERTICAL);
        ll_bg.setPadding(pad, pad, pad, pad);
        ll_bg.setBackgroundColor(Color.WHITE);
        tv_requiredTag = new TextView(context);
        tv_requiredTag.setText("*");
        tv_requiredTag.setTextColor(Color.RED);
        // INVISIBLE rather than GONE keeps the mark's space, so the title does not shift when the
        // mark is shown.
        tv_requiredTag.setVisibility(INVISIBLE);
        tv_left = new TextView(context);
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ll_content = new LinearLayout(context);
        ll_content.setOrientation(HORIZONTAL);
        ll_content.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        ll_bg.addView(tv_requiredTag);
        ll_bg.addView(tv_left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 makes the content area take all width left after the mark and
        // the title.
        ll_bg.addView(ll_content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tv_error = new TextView(context);
        tv_error.setTextColor(Color.RED);
        // The error line uses half the bottom padding and no top padding.
        tv_error.setPadding(pad, 0, pad, pad / 2);
        tv_error.setVisibility(GONE);
        addView(ll_bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tv_error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected int dp(int dp) {
        // Rounds to the nearest pixel; for example, 12dp at density 2.625 gives 31.5 + 0.5, which
        // is 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTextViewName(String name) {
        tv_left.setText(name);
    }

    @Override
    public void setTitle(String title) {
        tv_left.setText(title);
    }

    @Override
    public void setTitleTextSize(int size) {
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        // The argument is a color resource id, resolved without a theme.
        tv_left.setTextColor(ResourcesCompat.getColor(getResources(), colorRes, null));
    }

    @Override
    public void setHint(String hint) {
        // Only stored; showing the hint is left to subclasses.
        mHint = hint;
    }

    @Override
    public void showRequireTag(boolean show) {
        tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public String getValidateName() {
        // The validation name is the title text currently shown.
        return tv_left.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        // These rows have no unit.
        return "";
    }

    @Override
    public void helpValidate(IHelpValidate helpValidate) {
        mIHelpValidate = helpValidate;
    }

    @Override
    public void setErrorText(String errorText) {
        tv_error.setText(errorText);
    }

    @Override
    public void showErrorText(boolean show) {
        tv_error.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setEnable(boolean enable) {
        // mEnable is kept for subclasses to check. Only the direct children of the content area
        // are enabled or disabled; deeper views keep their state.
        mEnable = enable;
        setEnabled(enable);
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            ll_content.getChildAt(i).setEnabled(enable);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
