/*
 * Two-button form widget. setHint splits its text into the two labels, and a press stores that
 * button's index as the value string, which setValue and getValue read and write directly without
 * changing the buttons' look.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixderio.common.common.widget.SimpleCombineView;

/**
 * 双按钮控件 (DOUBLIE_FORM_BUTTON): two buttons whose labels come from the hint, split on ","
 * (e.g. "添加辅助用房,全部隐藏"). The value is the index ("0" or "1") of the last button pressed.
 */
public class DoubleFormButton extends SimpleCombineView<String> {

    protected Button btn_first;
    protected Button btn_second;
    /**
     * Stays "" until a button is pressed or a value is set.
     */
    private String mValue = "";

    public DoubleFormButton(Context context) {
        super(context);
        btn_first = new Button(context);
        btn_second = new Button(context);
        ll_content.addView(btn_first);
        ll_content.addView(btn_second);
        btn_first.setOnClickListener(v -> onClick(v, 0));
        btn_second.setOnClickListener(v -> onClick(v, 1));
    }

    private void onClick(View v, int index) {
        // Pressing the second button stores "1"; nothing else on screen changes.
        mValue = String.valueOf(index);
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        if (TextUtils.isEmpty(hint)) return;
        // "a,b" gives two buttons and "a" hides the second; extra parts are not used, and split
        // drops a trailing empty part, so "a," also hides the second.
        String[] labels = hint.split(",");
        btn_first.setText(labels[0]);
        btn_second.setText(labels.length > 1 ? labels[1] : "");
        btn_second.setVisibility(labels.length > 1 ? VISIBLE : GONE);
    }

    @Override
    public View getButton() {
        // Only the first button is exposed here.
        return btn_first;
    }

    @Override
    public void setValue(String value) {
        mValue = value == null ? "" : value;
    }

    @Override
    public String getValue() {
        return mValue;
    }
}
