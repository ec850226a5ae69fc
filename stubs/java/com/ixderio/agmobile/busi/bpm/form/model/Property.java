// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.model.Property
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.model;

import java.io.Serializable;

/** One key/value setting of a widget, kept in the order it was set. */
public class Property implements Serializable {

    private String key;
    private String value;

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
