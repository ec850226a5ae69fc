// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.model.FormLinkage
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.model;

import com.ixderio.agmobile.common.lib.database.model.RealmStringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Links widgets of a form to fields of other records: each pair maps a widget key (getKey) to a
 * source field (getValue); the form code, when set, names the form whose records are the source.
 */
public class FormLinkage {

    private String formCode;
    private List<RealmStringPair> relativeElements = new ArrayList<>();

    public String getFormCode() {
        return formCode;
    }

    public List<RealmStringPair> getRelativeElements() {
        return relativeElements;
    }
}
