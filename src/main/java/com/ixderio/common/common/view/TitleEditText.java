/*
 * Composite labelled text field made of a title, an EditText with a hint and a length filter, a
 * read-only TextView, a right-hand tag, a delete icon and an arrow, all inflated from a skinned
 * layout. The constructor passes getViewLayout() into initView as the layout to inflate; initView
 * binds the children, installs the listeners and then applies the AGEditText attributes.
 * Validation goes through the IHelpValidate given to helpValidate. It runs after every text change
 * and when the EditText loses focus, but only while the text is non-empty. The object registers
 * itself as the EditText's TextWatcher, and setInputType keeps that registration in place.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.MaxLengthInputFilter;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;

import skin.support.content.res.SkinCompatResources;

public class TitleEditText extends RelativeLayout implements TextWatcher, ICombineView<String> {
    /**
     * String keys accepted by setInputType, which compares its own literals of the same values
     * without regard to case.
     */
    public static final String NUMBER = "number";
    public static final String NUMBER_SIGNED = "numberSigned";
    public static final String NUMBER_DECIMAL = "numberDecimal";
    public static final String NUMBER_DECIMAL_SIGNED = "numberDecimalSigned";
    public static final String PHONE = "phone";
    public static final String DATE_TIME = "datetime";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String TEXT_PASSWORD = "textPassword";
    public static final String TEXT_WEB_PASSWORD = "textWebPassword";
    public static final String TEXT_EMAIL_ADDRESS = "textEmailAddress";
    public static final String TEXT_VISIBLE_PASSWORD = "textVisiblePassword";
    /**
     * 是否是过滤模式
     */
    protected boolean mIsFilterMode = false;
    protected View.OnFocusChangeListener mOnFocusChangedListener; // 当前文本框的FocusChangeListener
    /**
     * The limit as given; the filter built from it allows twice this value.
     */
    protected int maxLimit;
    protected IHelpValidate mIHelpValidate;
    /**
     * -1 means no colour was set, and showHint then falls back to the caption colour.
     */
    protected int hintColor = -1;

    private TextView tv_name;
    private EditText et_content;
    private TextView tv_content;     //编辑状态切换成非编辑状态时出现此view
    private TextView tv_right_tag;   // 右侧标签
    private ImageView iv_delete;
    private LinearLayout ll_bg;      // 背景
    private ImageView iv_arrow;
    private View v_top_bg;

    public TitleEditText(@NonNull Context context) {
        this(context, null);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getViewLayout() is passed in the defStyleAttr slot and becomes the layout resource
        // handed to SkinManager.inflate, so a subclass changes the layout by overriding
        // getViewLayout.
        initView(context, attrs, getViewLayout());
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = SkinManager.getInstance().inflate(context, defStyleAttr, this);
        ll_bg = view.findViewById(R.id.ll_bg);
        v_top_bg = view.findViewById(R.id.v_top_bg);
        tv_name = view.findViewById(R.id.tv_name);
        et_content = view.findViewById(R.id.et_content);
        tv_content = view.findViewById(R.id.tv_content);
        tv_right_tag = view.findViewById(R.id.tv_right_tag);
        iv_delete = view.findViewById(R.id.iv_delete);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        ll_bg = view.findViewById(R.id.ll_bg);
        setListener();
        // With the one-argument constructor attrs is null, so every attribute takes its default;
        // in particular the 50-character limit still applies.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AGEditText);
        String textViewName = attributes.getString(R.styleable.AGEditText_textViewName);

        String editTextHint = attributes.getString(R.styleable.AGEditText_editTextHint);
        if (textViewName != null) {
            setTextViewName(textViewName);
        }
        if (editTextHint != null) {
            setHint(editTextHint);
        }

        // An absent attribute means 50, which gives a filter of 100; only an explicit -1 leaves
        // the EditText without this filter.
        int maxLength = attributes.getInt(R.styleable.AGEditText_editTextMaxLength, 50);
        if (maxLength != -1) {
            setMaxLimit(maxLength);
        }

        attributes.recycle();
    }

    protected int getViewLayout() {
        return R.layout.view_title_edittex;
    }

    protected void setListener() {
        // 设置焦点事件，焦点离开时进行校验
        setFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (mIHelpValidate != null) {
                    // Empty text is not validated, so clearing the field does not trigger
                    // validation here.
                    if (et_content.getText().length() != 0) {
                        mIHelpValidate.validate();
                    }
                }
            }
        });
        // Registers this object, whose afterTextChanged runs the same non-empty validation on each
        // edit.
        addTextChangedListener(this);
    }

    public void setSelection(int start, int stop) {
        et_content.setSelection(start, stop);
    }

    @Override
    public void setErrorText(String text) {

    }

    @Override
    public void setTextViewName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void setMaxLimit(int max) {
        this.maxLimit = max;
        // The filter gets max * 2, so setMaxLimit(50) builds MaxLengthInputFilter(100); setFilters
        // replaces any filters set earlier, including a previous limit.
        InputFilter lengthFilter = new MaxLengthInputFilter(max * 2);
        InputFilter[] filters = {lengthFilter};
        et_content.setFilters(filters);
    }

    @Override
    public void setEnable(boolean isEnable) {
        ll_bg.setEnabled(isEnable);
        et_content.setEnabled(isEnable);
        // The delete icon follows the enabled state and overrides whatever setDeleteButtonIcon
        // decided.
        iv_delete.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        setEnable(!readOnly);
        // showRequireTag is empty in this class, so only the enabled state changes here.
        showRequireTag(!readOnly);
    }


    @Override
    public void setTitleTextColor(int color) {

    }

    @Override
    public void setTitleTextSize(int TextSize) {

    }

    @Override
    public void showErrorText(boolean hasError) {

    }

    @Override
    public void showRequireTag(boolean isRequired) {
    }

    public void setOnEditTextClickListener(View.OnClickListener listener) {
        et_content.setOnClickListener(listener);
    }

    public void setEditTextColor(int color){
        et_content.setTextColor(color);
    }

    /**
     * 设置删除按钮图标，
     * @param backgroundResource 图标
     */
    public void setDeleteButtonIcon(@DrawableRes int backgroundResource) {
        // Resource id 0 hides the delete icon instead of setting an image.
        if(backgroundResource == 0){
            iv_delete.setVisibility(GONE);
        } else {
            iv_delete.setVisibility(VISIBLE);
            iv_delete.setImageResource(backgroundResource);
        }

    }

    public View getDeleteButton(){
        return iv_delete;
    }

    @Override
    public void setHint(String hint) {

        et_content.setHint(hint);
    }

    @Override
    public void setHintTextColor(@ColorInt int textColor) {
        // Only stored; it takes effect on the next showHint(true) call.
        hintColor = textColor;
    }

    @Override
    public void setHintTextSize(int size) {
        // Sets the EditText's own text size in sp, which covers the entered text as well as the
        // hint.
        et_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void showHint(boolean showHint) {
        if (!showHint) {
            // Hiding the hint keeps its text and only makes its colour transparent.
            et_content.setHintTextColor(SkinCompatResources.getColor(getContext(), android.R.color.transparent));
        } else {
            et_content.setHintTextColor(SkinCompatResources.getColor(getContext(), hintColor == -1? R.color.agmobile_text_caption : hintColor));
        }
    }

    @Override
    public void setInputType(String inputType) {
        // The watcher is detached while the input type changes and re-attached afterwards, so it
        // stays registered once and runs no validation during the switch.
        et_content.removeTextChangedListener(this);

        // Matching ignores case; null or any value not listed falls to the final branch, which is
        // plain multi-line text.
        if ("number".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("numberSigned".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if ("numberDecimal".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if ("numberDecimalSigned".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if ("phone".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("datetime".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_DATETIME);
        } else if ("date".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        } else if ("time".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        } else if ("textPassword".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("textWebPassword".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        } else if ("textEmailAddress".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("textVisiblePassword".equalsIgnoreCase(inputType)) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // all
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        et_content.addTextChangedListener(this);

    }

    @Override
    public void setDigits(String digits) {
        // Replaces the key listener so that only characters contained in digits can be typed.
        et_content.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    /**
     * 设置EditText的FocusChanged监听
     *
     * @param onFocusChangedListener
     */
    public void setFocusChangeListener(View.OnFocusChangeListener onFocusChangedListener) {
        this.mOnFocusChangedListener = onFocusChangedListener;
        et_content.setOnFocusChangeListener(mOnFocusChangedListener);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        et_content.addTextChangedListener(textWatcher);
    }

    @Override
    public String getValue() {
        return et_content.getText().toString();
    }

    @Override
    public void setValue(String value) {
        // When the EditText is hidden the value goes to tv_content instead; getValue reads only
        // the EditText, so it does not return a value stored this way.
        if (et_content.getVisibility() == VISIBLE) {
            et_content.setText(value);
        } else {
            tv_content.setText(value);
        }
    }

    @Override
    public String getValidateName() {
        // Name and unit come from string resources and are the same for every instance.
        return getContext().getString(R.string.validate_edit_text_name);
    }

    @Override
    public String getValidateUnit() {
        return getContext().getString(R.string.validate_edit_text_unit);
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mIHelpValidate = iHelpValidate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Same rule as on blur: a validator must be set and the text must be non-empty.
        if (mIHelpValidate != null) {
            if (et_content.getText().length() != 0) {
                mIHelpValidate.validate();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTopBgVisible(boolean visible) {
        v_top_bg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTagText(String nameAndAgeTag) {
        // Empty or null hides the tag; any other text is shown.
        if (StringUtil.isEmpty(nameAndAgeTag)) {
            tv_right_tag.setVisibility(GONE);
        } else {
            tv_right_tag.setVisibility(VISIBLE);
            tv_right_tag.setText(nameAndAgeTag);
        }
    }
}
