/*
 * Walks every widget the form view holds and paints the required-field tag red on each one that
 * reports itself required. Widgets that are null or not required keep their tag colour.
 */
package com.ixderio.agmobile.house.danger.utils;

import android.graphics.Color;

import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.Map;

/**
 * Marks the required fields of a survey form page in red.
 */
public class DangerRequiredTagColorUtil {

    public static void setRequiredTagColor(IFormContract.View formView) {
        // A form whose widget map is not built yet is left alone rather than failing.
        if (formView == null || formView.getWidgetMap() == null) {
            return;
        }
        for (Map.Entry<String, BaseFormWidget> entry : formView.getWidgetMap().entrySet()) {
            BaseFormWidget widget = entry.getValue();
            if (widget != null && widget.isRequired()) {
                widget.setRequiredTagColor(Color.RED);
            }
        }
    }
}
