// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.database.model.RealmStringPair
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.database.model;

import java.io.Serializable;

/** A key and a value, both text (a form linkage maps a widget key to a source field this way). */
public class RealmStringPair implements Serializable {

    private String key;
    private String value;

    public RealmStringPair() {
    }

    public RealmStringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
