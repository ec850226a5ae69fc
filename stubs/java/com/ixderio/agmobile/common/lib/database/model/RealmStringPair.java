// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.database.model.RealmStringPair
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.database.model;

import java.io.Serializable;

/** A key and a value, both text (a form linkage maps a widget key to a source field this way). */
public class RealmStringPair implements Serializable {

    private String key;
    private String value;

    public String getKey() { return key; }
    public String getValue() { return value; }
}
