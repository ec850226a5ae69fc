// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.common.model.JumpItem
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.common.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Describes the activity a widget opens: its class name, request code and extras. */
public class JumpItem implements Serializable {

    private String activityClassName;
    private int requestCode = -1;
    private final Map<String, String> extras = new LinkedHashMap<>();

    public JumpItem() {
    }

    public JumpItem(String activityClassName, int requestCode) {
        this.activityClassName = activityClassName;
        this.requestCode = requestCode;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
