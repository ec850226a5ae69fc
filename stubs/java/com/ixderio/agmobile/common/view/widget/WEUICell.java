// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.widget.WEUICell (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.ICombineView;

/**
 * One row: name, content text (or a switch) and an optional navigation arrow. With the switch shown
 * the value is "1"/"0", otherwise it is the content text.
 */
public class WEUICell extends LinearLayout implements ICombineView<String> {
    private final TextView tv_name;
    private final TextView tv_requiredTag;
    private final TextView tv_content;
    private final TextView tv_arrow;
    private final TextView tv_error;
    private final SwitchCompat mSwitch;
    private boolean mShowSwitch;
    private IHelpValidate mHelpValidate;

    public WEUICell(Context context) {
        this(context, null);
    }

    public WEUICell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        tv_requiredTag = new TextView(context);
        tv_requiredTag.setText("*");
        tv_requiredTag.setTextColor(Color.RED);
        tv_requiredTag.setVisibility(GONE);
        tv_name = new TextView(context);
        tv_content = new TextView(context);
        tv_content.setGravity(Gravity.END);
        mSwitch = new SwitchCompat(context);
        mSwitch.setVisibility(GONE);
        mSwitch.setOnCheckedChangeListener((b, checked) -> {
            if (mHelpValidate != null) mHelpValidate.validate();
        });
        tv_arrow = new TextView(context);
        tv_arrow.setText(" >");
        tv_arrow.setVisibility(GONE);
        row.addView(tv_requiredTag);
        row.addView(tv_name);
        row.addView(tv_content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(mSwitch);
        row.addView(tv_arrow);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv_error = new TextView(context);
        tv_error.setTextColor(Color.RED);
        tv_error.setVisibility(GONE);
        addView(tv_error);
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    public void showSwitch(boolean show) {
        mShowSwitch = show;
        mSwitch.setVisibility(show ? VISIBLE : GONE);
        tv_content.setVisibility(show ? GONE : VISIBLE);
    }

    public void setCanNav(boolean canNav) {
        tv_arrow.setVisibility(canNav ? VISIBLE : GONE);
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    @Override
    public String getValidateName() {
        return tv_name.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "";
    }

    @Override
    public String getValue() {
        if (mShowSwitch) return mSwitch.isChecked() ? "1" : "0";
        return tv_content.getText().toString();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mHelpValidate = iHelpValidate;
    }

    @Override
    public void setEnable(boolean enable) {
        mSwitch.setEnabled(enable);
        setClickable(enable);
    }

    @Override
    public void setErrorText(String errorText) {
        tv_error.setText(errorText);
    }

    @Override
    public void setHint(String hint) {
        tv_content.setHint(hint);
    }

    @Override
    public void setTextViewName(String name) {
        setName(name);
    }

    @Override
    public void setValue(String value) {
        if (mShowSwitch) {
            mSwitch.setChecked("1".equals(value) || "true".equalsIgnoreCase(value) || "是".equals(value));
        } else {
            tv_content.setText(value);
        }
    }

    @Override
    public void showErrorText(boolean show) {
        tv_error.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void showRequireTag(boolean show) {
        tv_requiredTag.setVisibility(show ? VISIBLE : GONE);
    }
}
