// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGEditText (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

/**
 * Text field row: title (tv_left), required mark, EditText (et_right), error line and an optional
 * "more" button. Constructors call initView(ctx, attrs, getFilterViewLayout(), getViewLayout()).
 */
public class AGEditText extends LinearLayout implements ICombineView<String> {
    protected boolean mIsFilterMode;
    protected int maxLimit = -1;
    protected LinearLayout ll_bg;
    protected TextView tv_left;
    protected View tv_requiredTag;
    protected EditText et_right;
    protected TextView tv_error;
    protected View btn_more;
    protected ImageView iv_more;
    protected TextView tv_more;
    protected IHelpValidate mIHelpValidate;

    public AGEditText(Context context) {
        this(context, (AttributeSet) null);
    }

    public AGEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context, attrs, getFilterViewLayout(), getViewLayout());
    }

    public AGEditText(Context context, boolean isFilterMode) {
        super(context);
        mIsFilterMode = isFilterMode;
        setOrientation(VERTICAL);
        initView(context, null, getFilterViewLayout(), getViewLayout());
    }

    protected int getViewLayout() {
        return R.layout.agview_edit_text;
    }

    protected int getFilterViewLayout() {
        return R.layout.agview_edit_text;
    }

    protected void initView(Context context, AttributeSet attrs, int filterLayoutId, int layoutId) {
        View view = SkinManager.getInstance().inflate(context, mIsFilterMode ? filterLayoutId : layoutId, this);
        ll_bg = view.findViewById(R.id.ll_bg);
        tv_left = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        et_right = view.findViewById(R.id.et_content);
        tv_error = view.findViewById(R.id.tv_error);
        btn_more = view.findViewById(R.id.btn_more);
        iv_more = view.findViewById(R.id.iv_more);
        tv_more = view.findViewById(R.id.tv_more);
        setListener();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AGEditText);
        tv_left.setText(ta.getString(R.styleable.AGEditText_textViewName));
        et_right.setHint(ta.getString(R.styleable.AGEditText_editTextHint));
        int max = ta.getInt(R.styleable.AGEditText_editTextMaxLength, -1);
        ta.recycle();
        if (max > 0) setMaxLimit(max);
    }

    /** Clears the error line as soon as the user edits the text again. */
    protected void setListener() {
        et_right.setOnKeyListener((v, keyCode, event) -> {
            if (tv_error != null) tv_error.setVisibility(GONE);
            return false;
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        et_right.addTextChangedListener(watcher);
    }

    /** Focus changes of the text box itself. */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        if (et_right != null) et_right.setOnFocusChangeListener(listener);
        else super.setOnFocusChangeListener(listener);
    }

    public void setMoreButtonIcon(@DrawableRes int id) {
        if (btn_more == null) return;
        btn_more.setVisibility(id == 0 ? GONE : VISIBLE);
        if (iv_more != null) {
            iv_more.setVisibility(id == 0 ? GONE : VISIBLE);
            if (id != 0) iv_more.setImageResource(id);
        }
    }

    public void setMoreButtonText(@Nullable CharSequence text) {
        if (btn_more == null) return;
        boolean show = text != null && text.length() > 0;
        btn_more.setVisibility(show ? VISIBLE : GONE);
        if (tv_more != null) {
            tv_more.setVisibility(show ? VISIBLE : GONE);
            tv_more.setText(text);
        }
    }

    @Override
    public String getValidateName() {
        return tv_left.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "字";
    }

    @Override
    public String getValue() {
        return et_right.getText().toString();
    }

    @Override
    public void setValue(String value) {
        et_right.setText(value == null ? "" : value);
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
        et_right.setEnabled(enable);
        et_right.setFocusable(enable);
        et_right.setFocusableInTouchMode(enable);
        if (btn_more != null) btn_more.setEnabled(enable);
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
        et_right.setHint(hint);
    }

    @Override
    public void setTextViewName(String name) {
        tv_left.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        if (tv_requiredTag != null) tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** Allows at most maxLimit characters. */
    @Override
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        et_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLimit)});
    }

    /** "number", "numberDecimal", "phone", "textMultiLine", anything else plain text. */
    @Override
    public void setInputType(String inputType) {
        int type;
        switch (inputType == null ? "" : inputType) {
            case "number":
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case "numberDecimal":
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case "numberSigned":
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case "phone":
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case "textMultiLine":
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
        }
        et_right.setInputType(type);
    }

    @Override
    public void setDigits(String digits) {
        et_right.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    @Override
    public void setTitleTextSize(int sp) {
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        tv_left.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setHintTextSize(int sp) {
        et_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setHintTextColor(int colorRes) {
        et_right.setHintTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void showHint(boolean show) {
        if (!show) et_right.setHint("");
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        setEnable(!readOnly);
    }
}
