// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.model.FormInfo
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.model;

import java.util.ArrayList;
import java.util.List;

/** A form definition: code, titles, the ordered elements and the linkages to other records. */
public class FormInfo {

    private String formCode;
    private String title;
    private String titleWithRecord;
    private final List<Element> elements = new ArrayList<>();
    private final List<FormLinkage> linkages = new ArrayList<>();

    public FormInfo(String formCode) {
        this.formCode = formCode;
    }

    public String getFormCode() {
        return formCode;
    }

    public String getTitle() {
        return title;
    }

    /** Title template with ${field} placeholders filled from a record. */
    public String getTitleWithRecord() {
        return titleWithRecord;
    }

    public List<Element> getElements() {
        return elements;
    }

    public List<FormLinkage> getLinkages() {
        return linkages;
    }
}
