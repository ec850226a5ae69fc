// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.util.FormBuilder
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.util;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.model.WidgetModel;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;

import java.util.ArrayList;
import java.util.List;

/** Collects elements, in call order, into a form ({@link #build()}) or a filter panel ({@link #buildAsViewInfo()}). */
public class FormBuilder {

    /** Widget code of the separator that {@link #addDivider()} inserts. */
    public static final String DIVIDER_WIDGET_CODE = "divider_group";

    private final String formCode;
    private final List<Element> elements = new ArrayList<>();
    private int dividerCount;

    public FormBuilder() {
        this(null);
    }

    public FormBuilder(String formCode) {
        this.formCode = formCode;
    }

    public FormBuilder addElement(Element element) {
        if (element != null) {
            elements.add(element);
        }
        return this;
    }

    public FormBuilder addDivider() {
        return addDivider(null);
    }

    /** Adds a separator element; a non-empty title is shown on it. */
    public FormBuilder addDivider(String title) {
        WidgetModel widget = new WidgetModel(DIVIDER_WIDGET_CODE);
        // Every widget's first property is its title (callers read getProperties().get(0)).
        widget.setProperty("title", title == null ? "" : title);
        widget.setProperty("isEnable", "false"); // takes no input: forms skip disabled widgets in their own empty checks
        elements.add(new Element("FORM#DIVIDER" + (dividerCount++), widget));
        return this;
    }

    public FormInfo build() {
        FormInfo formInfo = new FormInfo(formCode);
        formInfo.getElements().addAll(elements);
        return formInfo;
    }

    public ViewInfo buildAsViewInfo() {
        return new ViewInfo(formCode, elements);
    }
}
