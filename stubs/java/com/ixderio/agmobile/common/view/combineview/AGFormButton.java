// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGFormButton (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.widget.WEUIButton;

/**
 * Form row holding one button (title as its text). A tap reports (tagField, value, 0, true) to the
 * item listener; the value is whatever was set (e.g. a map shape the button's screen produced), none until then.
 */
public class AGFormButton extends LinearLayout implements ICombineView<String> {

    public interface OnItemClickListener {
        void onItemClick(String checkedId, Object value, int index, boolean checked);
    }

    protected final WEUIButton mButton;
    protected final TextView tv_error;
    protected String mValue;
    protected String mTagField;
    protected IHelpValidate mIHelpValidate;
    protected OnItemClickListener mOnItemClickListener;

    public AGFormButton(Context context) {
        this(context, null);
    }

    public AGFormButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mButton = new WEUIButton(context);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv_error = new TextView(context);
        tv_error.setTextColor(0xffe53935);
        tv_error.setVisibility(GONE);
        addView(tv_error);
        mButton.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(mTagField, mValue, 0, true);
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public View getButton() {
        return mButton;
    }

    @Override
    public String getTagField() {
        return mTagField;
    }

    @Override
    public void setTagField(String tagField) {
        mTagField = tagField;
    }

    @Override
    public String getValidateName() {
        return mButton.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "";
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mIHelpValidate = iHelpValidate;
    }

    @Override
    public void setEnable(boolean enable) {
        mButton.setEnabled(enable);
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
    public void setHint(String hint) {
        mButton.setHint(hint);
    }

    @Override
    public void setTextViewName(String name) {
        mButton.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
    }
}
