// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.util;

import com.ixderio.agmobile.busi.bpm.form.model.WidgetModel;

import java.util.List;

/**
 * Builds one {@link WidgetModel}. Each setter stores the property key that BaseFormWidget and the
 * widget factory read back (e.g. hint is "tips", isRequired is "required", relativeElements is
 * "relativeElement", isFilterMode is a numeric "filtermode").
 */
public class WidgetBuilder {

    private final WidgetModel widget;

    public WidgetBuilder(String widgetCode) {
        widget = new WidgetModel(widgetCode);
    }

    public WidgetBuilder addProperty(String key, String value) {
        widget.setProperty(key, value);
        return this;
    }

    public WidgetBuilder addProperty(String key, boolean value) {
        return addProperty(key, String.valueOf(value));
    }

    public WidgetBuilder addObjProperty(String key, Object value) {
        widget.setObjectProperty(key, value);
        return this;
    }

    public WidgetBuilder title(String title) {
        return addProperty("title", title);
    }

    public WidgetBuilder titleTextSize(int size) {
        return addProperty("titleTextSize", String.valueOf(size));
    }

    /** @param colorRes a colour resource id */
    public WidgetBuilder titleTextColor(int colorRes) {
        return addProperty("titleTextColor", String.valueOf(colorRes));
    }

    public WidgetBuilder hint(String hint) {
        return addProperty("tips", hint);
    }

    public WidgetBuilder hintTextSize(int size) {
        return addProperty("tipsTextSize", String.valueOf(size));
    }

    /** @param colorRes a colour resource id */
    public WidgetBuilder hintTextColor(int colorRes) {
        return addProperty("tipsTextColor", String.valueOf(colorRes));
    }

    public WidgetBuilder isRequired(boolean required) {
        return addProperty("required", required);
    }

    public WidgetBuilder isVisible(boolean visible) {
        return addProperty("isVisible", visible);
    }

    public WidgetBuilder isEnable(boolean enable) {
        return addProperty("isEnable", enable);
    }

    /** Stores "filtermode" as "1" or "0"; the factory parses it as an int. */
    public WidgetBuilder isFilterMode(boolean filterMode) {
        return addProperty("filtermode", filterMode ? "1" : "0");
    }

    public WidgetBuilder maxLimit(int maxLimit) {
        return addProperty("maxLimit", String.valueOf(maxLimit));
    }

    public WidgetBuilder minLimit(int minLimit) {
        return addProperty("minLimit", String.valueOf(minLimit));
    }

    public WidgetBuilder dictTypeCode(String dictTypeCode) {
        return addProperty("dictTypeCode", dictTypeCode);
    }

    /** The widget's options, kept as the object property "initData". */
    public WidgetBuilder initData(List<?> data) {
        return addObjProperty("initData", data);
    }

    public WidgetBuilder defaultValue(String defaultValue) {
        return addProperty("defaultValue", defaultValue);
    }

    public WidgetBuilder defaultSelection(int position) {
        return addProperty("defaultSelection", String.valueOf(position));
    }

    public WidgetBuilder regex(String regex) {
        return addProperty("regex", regex);
    }

    public WidgetBuilder regexRemark(String regexRemark) {
        return addProperty("regexRemark", regexRemark);
    }

    /** Comma-separated codes of the elements this one drives. */
    public WidgetBuilder relativeElements(String elementCodes) {
        return addProperty("relativeElement", elementCodes);
    }

    public WidgetBuilder formatDisplay(String format) {
        return addProperty("formatDisplay", format);
    }

    public WidgetBuilder formatValue(String format) {
        return addProperty("formatValue", format);
    }

    public WidgetBuilder textInputType(String inputType) {
        return addProperty("textInputType", inputType);
    }

    /** Fully qualified name of the activity a map widget opens. */
    public WidgetBuilder mapJumpActivity(String activityClassName) {
        return addProperty("mapJumpActivity", activityClassName);
    }

    public WidgetBuilder allowCancelCheck(boolean allow) {
        return addProperty("allowCancelCheck", allow);
    }

    public WidgetBuilder returnDictCode(boolean returnCode) {
        return addProperty("returnDictCode", returnCode);
    }

    public WidgetBuilder remark(String remark) {
        return addProperty("remark", remark);
    }

    public WidgetModel build() {
        return widget;
    }
}
