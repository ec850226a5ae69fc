package com.ixderio.common.common.util;

import android.graphics.Color;

import com.ixderio.common.R;
import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.Map;

/**
 * Marks which fields a sampling check looks at: on an online sampling task the required marks of
 * the form turn the primary colour, otherwise they stay red.
 */
public class SampleRequiredTagColorUtil {

    /**
     * @param sampleTarget the sampled object kind ("road", "waterMono", a house build type ...)
     * @param formView     the form whose widgets are marked
     * @param isShow       true for an online sampling task
     */
    public static void setRequiredTagColor(String sampleTarget, IFormContract.View formView, boolean isShow) {
        if (formView == null || formView.getWidgetMap() == null) return;
        int color = isShow
                ? formView.getScrollView().getContext().getResources().getColor(R.color.agmobile_primary)
                : Color.RED;
        for (Map.Entry<String, BaseFormWidget> entry : formView.getWidgetMap().entrySet()) {
            BaseFormWidget widget = entry.getValue();
            if (widget != null && widget.isRequired()) widget.setRequiredTagColor(color);
        }
    }
}
