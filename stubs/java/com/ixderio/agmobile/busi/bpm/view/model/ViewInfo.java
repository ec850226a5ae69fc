// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.view.model.ViewInfo
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.view.model;

import com.ixderio.agmobile.busi.bpm.form.model.Element;

import java.util.ArrayList;
import java.util.List;

/** The filter panel of a list screen: an ordered list of elements, built like a form. */
public class ViewInfo {

    private final List<Element> elements = new ArrayList<>();

    public ViewInfo(String viewCode, List<Element> elements) {
        if (elements != null) {
            this.elements.addAll(elements);
        }
    }

    public List<Element> getElements() {
        return elements;
    }
}
