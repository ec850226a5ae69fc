// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGEditField (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-line text area: title, required mark, EditText (et_right), "n/max" counter (tv_size) and
 * an optional list of common texts (templates) that a tap on the template button inserts.
 */
public class AGEditField extends LinearLayout implements ICombineView<String>, TextWatcher {
    protected int maxLimit = -1;
    protected TextView tv_left;
    protected View tv_requiredTag;
    protected EditText et_right;
    protected TextView tv_size;
    protected TextView tv_error;
    protected View btn_template;
    protected IHelpValidate mIHelpValidate;
    protected List<String> mTemplates = new ArrayList<>();

    public AGEditField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View view = SkinManager.getInstance().inflate(context, getViewLayout(), this);
        tv_left = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        et_right = view.findViewById(R.id.et_content);
        tv_size = view.findViewById(R.id.tv_size);
        tv_error = view.findViewById(R.id.tv_error);
        btn_template = view.findViewById(R.id.btn_template);
        if (btn_template != null) btn_template.setOnClickListener(v -> showTemplates());
        et_right.addTextChangedListener(this);
    }

    protected int getViewLayout() {
        return R.layout.agview_edit_field;
    }

    private void showTemplates() {
        if (mTemplates.isEmpty()) return;
        final String[] items = mTemplates.toArray(new String[0]);
        new AlertDialog.Builder(getContext())
                .setItems(items, (d, which) -> et_right.append(items[which]))
                .show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (tv_size != null) tv_size.setText(s.length() + "/" + maxLimit);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void showTemplateBtn(boolean show) {
        if (btn_template != null) btn_template.setVisibility(show ? VISIBLE : GONE);
    }

    /** templates: a List of texts (anything else is ignored). */
    @Override
    public void setTemplateList(Object templates) {
        mTemplates.clear();
        if (templates instanceof List) {
            for (Object o : (List<?>) templates) if (o != null) mTemplates.add(o.toString());
        }
    }

    @Override
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        et_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLimit)});
        if (tv_size != null) {
            tv_size.setVisibility(maxLimit > 0 ? VISIBLE : GONE);
            tv_size.setText(et_right.length() + "/" + maxLimit);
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
        if (btn_template != null) btn_template.setEnabled(enable);
    }

    @Override
    public void setErrorText(String errorText) {
        if (tv_error != null) tv_error.setText(errorText);
    }

    @Override
    public void showErrorText(boolean show) {
        if (tv_error != null) tv_error.setVisibility(show ? VISIBLE : GONE);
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

    @Override
    public void setTitleTextSize(int sp) {
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        tv_left.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setHintTextColor(int colorRes) {
        et_right.setHintTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setMinHeight(int minHeight) {
        et_right.setMinHeight((int) (minHeight * getResources().getDisplayMetrics().density));
    }
}
