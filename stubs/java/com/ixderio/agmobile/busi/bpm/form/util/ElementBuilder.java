// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.util;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.WidgetModel;

import java.util.ArrayList;
import java.util.List;

/** Builds one {@link Element}: its key, its widget and (for groups) its children. */
public class ElementBuilder {

    private final String elementCode;
    private WidgetModel widget;
    private final List<Element> children = new ArrayList<>();

    public ElementBuilder() {
        this(null);
    }

    public ElementBuilder(String elementCode) {
        this.elementCode = elementCode;
    }

    public ElementBuilder widget(WidgetModel widget) {
        this.widget = widget;
        return this;
    }

    public ElementBuilder addChildElement(Element element) {
        if (element != null) {
            children.add(element);
        }
        return this;
    }

    public Element build() {
        Element element = new Element(elementCode, widget);
        element.getElements().addAll(children);
        return element;
    }
}
