// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGInlineItem (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

/**
 * One row of an inline group: title, value input and an extra remark input. Mode "100" makes the
 * row a group header (title only, optional drop-down arrow to switch groups).
 */
public class AGInlineItem extends LinearLayout implements ICombineView<String> {
    public static final String MODE_TITLE = "100";

    protected TextView tv_name;
    protected View tv_requiredTag;
    protected EditText et_content;
    protected View ll_extra;
    protected TextView tv_extra_title;
    protected EditText et_extra;
    protected ImageView iv_arrow;
    protected TextView tv_error;
    protected String mMode;
    protected boolean mEnable = true;
    protected boolean mExpandWhenRead;
    protected boolean mShowExpandTitle = true;
    protected IHelpValidate mIHelpValidate;

    public AGInlineItem(Context context) {
        this(context, null);
    }

    public AGInlineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View view = SkinManager.getInstance().inflate(context, R.layout.agview_inline_item, this);
        tv_name = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        et_content = view.findViewById(R.id.et_content);
        ll_extra = view.findViewById(R.id.ll_extra);
        tv_extra_title = view.findViewById(R.id.tv_extra_title);
        et_extra = view.findViewById(R.id.et_extra);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        tv_error = view.findViewById(R.id.tv_error);
    }

    @Override
    public void setMode(String mode) {
        mMode = mode;
        boolean title = MODE_TITLE.equals(mode);
        et_content.setVisibility(title ? GONE : VISIBLE);
        tv_name.setTypeface(null, title ? Typeface.BOLD : Typeface.NORMAL);
        refreshExtra();
    }

    public String getTextViewName() {
        return tv_name.getText().toString();
    }

    public void showTitleSpinnerArrow(boolean show) {
        iv_arrow.setVisibility(show ? VISIBLE : GONE);
    }

    /** Points the arrow up while the group list is open. */
    public void toggleTitleSpinnerArrow(boolean open) {
        iv_arrow.setRotation(open ? 180f : 0f);
    }

    public String getExtraContent() {
        return et_extra.getText().toString();
    }

    public void setExtraContent(String extra) {
        et_extra.setText(extra == null ? "" : extra);
        refreshExtra();
    }

    public void setExpandWhenRead(boolean expand) {
        mExpandWhenRead = expand;
        refreshExtra();
    }

    public void setShowExpandTitle(boolean show) {
        mShowExpandTitle = show;
        refreshExtra();
    }

    private void refreshExtra() {
        boolean title = MODE_TITLE.equals(mMode);
        boolean show = !title && (mEnable || (mExpandWhenRead && et_extra.length() > 0));
        ll_extra.setVisibility(show ? VISIBLE : GONE);
        tv_extra_title.setVisibility(mShowExpandTitle ? VISIBLE : GONE);
    }

    @Override
    public String getValidateName() {
        return getTextViewName();
    }

    @Override
    public String getValidateUnit() {
        return "";
    }

    @Override
    public String getValue() {
        return et_content.getText().toString();
    }

    @Override
    public void setValue(String value) {
        et_content.setText(value == null ? "" : value);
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
        mEnable = enable;
        et_content.setEnabled(enable);
        et_extra.setEnabled(enable);
        refreshExtra();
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
        et_content.setHint(hint);
    }

    @Override
    public void setTextViewName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
