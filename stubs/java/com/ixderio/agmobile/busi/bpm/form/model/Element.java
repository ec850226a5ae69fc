// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.model.Element
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.model;

import java.util.ArrayList;
import java.util.List;

/** One field of a form: its key (element code), its widget and, for groups, its child elements. */
public class Element {

    private String elementCode;
    private WidgetModel widget;
    private final List<Element> elements = new ArrayList<>();

    public Element(String elementCode, WidgetModel widget) {
        this.elementCode = elementCode;
        this.widget = widget;
    }

    public String getElementCode() {
        return elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    /** The element's id within its form, which is its code. */
    public String getElementId() {
        return elementCode;
    }

    public WidgetModel getWidget() {
        return widget;
    }

    /** Child elements (a FORM_GROUP's members); empty for plain fields. */
    public List<Element> getElements() {
        return elements;
    }
}
