package com.ixderio.common.common.widget;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.Element;

/**
 * Builds the form widget for one element of a form definition.
 */
public interface IWidgetFactory {
    BaseFormWidget create(Context context, Element element);

    BaseFormWidget create(Context context, Element element, boolean isReview);
}
