// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.dict.model.DictItem
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.dict.model;

import com.ixderio.agmobile.common.view.combineview.IDictItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One dictionary entry: label shown, value stored, its parent's code and its child entries. */
public class DictItem implements IDictItem, Serializable {

    private String id;
    private String label;
    private String value;
    private String parentTypeCode;
    private List<DictItem> children = new ArrayList<>();

    public DictItem() {
    }

    public DictItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentTypeCode() {
        return parentTypeCode;
    }

    public void setParentTypeCode(String parentTypeCode) {
        this.parentTypeCode = parentTypeCode;
    }

    @Override
    public List<DictItem> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return label;
    }
}
