// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGTextInterval (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

/** From-to pair of inputs (et_input1, et_input2); the value is "from,to". */
public class AGTextInterval extends LinearLayout implements ICombineView<String> {
    protected TextView tv_name;
    protected View tv_requiredTag;
    protected EditText et_input1;
    protected EditText et_input2;
    protected TextView tv_error;
    protected IHelpValidate mIHelpValidate;

    public AGTextInterval(Context context, boolean isCombine) {
        super(context);
        setOrientation(VERTICAL);
        View view = SkinManager.getInstance().inflate(context, getViewLayout(), this);
        tv_name = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        et_input1 = view.findViewById(R.id.et_input1);
        et_input2 = view.findViewById(R.id.et_input2);
        tv_error = view.findViewById(R.id.tv_error);
    }

    protected int getViewLayout() {
        return R.layout.agview_textinterval;
    }

    public void addTextChangedListener(TextWatcher watcher1, TextWatcher watcher2) {
        et_input1.addTextChangedListener(watcher1);
        et_input2.addTextChangedListener(watcher2);
    }

    @Override
    public String getValue() {
        String from = et_input1.getText().toString();
        String to = et_input2.getText().toString();
        if (from.isEmpty() && to.isEmpty()) return "";
        return from + "," + to;
    }

    @Override
    public void setValue(String value) {
        if (value == null || value.isEmpty()) {
            et_input1.setText("");
            et_input2.setText("");
            return;
        }
        int comma = value.indexOf(',');
        et_input1.setText(comma < 0 ? value : value.substring(0, comma));
        et_input2.setText(comma < 0 ? "" : value.substring(comma + 1));
    }

    /** Both ends filled: the start may not exceed the end (numbers). */
    @Override
    public boolean checkCombineView() {
        String from = et_input1.getText().toString();
        String to = et_input2.getText().toString();
        if (from.isEmpty() || to.isEmpty()) return true;
        try {
            if (Double.parseDouble(from) > Double.parseDouble(to)) {
                setErrorText(getValidateName() + "起始值不能大于终止值");
                return false;
            }
        } catch (NumberFormatException ignored) {
        }
        return true;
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
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mIHelpValidate = iHelpValidate;
    }

    @Override
    public void setEnable(boolean enable) {
        et_input1.setEnabled(enable);
        et_input2.setEnabled(enable);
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
        et_input1.setHint(hint);
        et_input2.setHint(hint);
    }

    @Override
    public void setTextViewName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        if (tv_requiredTag != null) tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setInputType(String inputType) {
        if ("number".equals(inputType) || "numberDecimal".equals(inputType)) {
            int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            et_input1.setInputType(type);
            et_input2.setInputType(type);
        }
    }
}
