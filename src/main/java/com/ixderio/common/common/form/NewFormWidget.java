package com.ixderio.common.common.form;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.common.common.widget.BaseFormWidget;

/**
 * Form widget of the multi-line text field ("textarea", NewAGEditField). The field limits and
 * counts its input in characters ("12/50"), so the maximum is checked in characters too, not in
 * GB2312 half-bytes as BaseFormWidget does for other text.
 */
public class NewFormWidget extends BaseFormWidget<String, Object> {

    public NewFormWidget(@NonNull Context context, @NonNull Element element, ICombineView<String> iCombineView) {
        super(context, element, iCombineView);
    }

    @Override
    protected boolean checkMaxLimit(String validateName, String validateUnit) {
        if (!isVisible() || mMaxLimit <= 0) return true;
        String value = getValue();
        return checkMaxLimitByLength(validateName, validateUnit, value == null ? 0 : value.length());
    }
}
