package com.ixderio.common.common.widget;

import android.support.annotation.Nullable;

/**
 * Told by a form widget when its value changes: the widget, the new value (a checked id, an index,
 * an AGSelectParam or the widget's value), an optional extra and a flag whose meaning depends on
 * the widget kind (checked, or true for text and location changes).
 */
public interface WidgetListener {
    void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean flag);
}
