/*
 * Lets the user pick one conclusion from widgets coded "A" to "D" in form
 * "FORM_AUTO_CHECK_CONCLUSION_SELECT" and returns it to the caller. initArguments reads the form
 * state and the preselected code and value from the launch intent, and onFormLoaded restores that
 * choice. onValueChange clears the other three widgets when one changes, and submit returns the
 * first widget with a non-empty value as the result.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ConclusionSelectActivity extends AgFormActivity implements WidgetListener {
    /**
     * Widget code to prefill, taken from "EXTRA_SAMPLE_CONCLUSIONSELECT".
     */
    protected String mKey;
    /**
     * Value written into the mKey widget.
     */
    protected String mValue;

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_AUTO_CHECK_CONCLUSION_SELECT";
        // Defaults to 3 when the extra is absent; state 3 hides the button bar in onFormLoaded.
        mFormState = getIntent().getIntExtra("EXTRA_FORM_STATE", 3);
        mKey = getIntent().getStringExtra("EXTRA_SAMPLE_CONCLUSIONSELECT");
        mValue = getIntent().getStringExtra("EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        title_bar.setTitleText("核实结论");
        btn_save.setVisibility(View.GONE);
        btn_submit.setText("确定");
        // throttleFirst lets the first tap through and drops further taps for two seconds, so
        // quick repeated taps call submit only once per window.
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object -> {
                    onSubmitClicked(object);
                });
        btn_container.setVisibility(mFormState == 3 ? View.GONE : View.VISIBLE);

        // Prefills only when both strings are present and the form has a widget with that code.
        if (StringUtil.isNotNull(mKey) && StringUtil.isNotNull(mValue)) {
            BaseFormWidget widget = mFormPresenter.getWidget(mKey);
            if (widget != null) {
                widget.setValue(mValue);
            }
        }
    }

    private void onSubmitClicked(Object object) throws Exception {
        submit();
    }

    @Override
    protected void submit() {
        // Scans getWidgetMap in its own order and stops at the first non-empty value; if no value
        // is set, both extras return as empty strings.
        String code = "";
        String label = "";
        for (BaseFormWidget widgetList : mFormView.getWidgetMap().values()) {
            if (StringUtil.isNotEmpty((String) widgetList.getValue())) {
                code = widgetList.getElement().getElementCode();
                label = (String) widgetList.getValue();
                break;
            }
        }
        // Reusing the launch intent sends its other extras back as well, with the two conclusion
        // keys overwritten.
        Intent intent = getIntent();
        intent.putExtra("EXTRA_SAMPLE_CONCLUSIONSELECT", code);
        intent.putExtra("EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE", label);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps the choice exclusive: a change to any of A to D blanks the other three, and other
     * codes are ignored.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean isUserInput) {
        String widgetCode = widget.getElement().getElementCode();
        switch (widgetCode) {
            case "A":
                setWidgetValue("B", "");
                setWidgetValue("C", "");
                setWidgetValue("D", "");
                break;
            case "B":
                setWidgetValue("A", "");
                setWidgetValue("C", "");
                setWidgetValue("D", "");
                break;
            case "C":
                setWidgetValue("A", "");
                setWidgetValue("B", "");
                setWidgetValue("D", "");
                break;
            case "D":
                setWidgetValue("A", "");
                setWidgetValue("B", "");
                setWidgetValue("C", "");
                break;
            default:
                break;
        }
    }

    /**
     * Clears the named widget; a code with no widget is ignored.
     */
    protected void setWidgetValue(String widgetCode, String label) {
        BaseFormWidget widget = mFormPresenter.getWidget(widgetCode);
        if (widget != null) {
            widget.setValue("");
        }
    }
}
