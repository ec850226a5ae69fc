package com.ixderio.common.common.view.classificationcheck;

import java.io.Serializable;
import java.util.List;

/**
 * The choices of one widget (by key) that may not be picked.
 */
public class UnSelect implements Serializable {

    private String key;
    private List<UnSelectItem> unSelectItems;

    public UnSelect() {
    }

    public UnSelect(String key, List<UnSelectItem> unSelectItems) {
        this.key = key;
        this.unSelectItems = unSelectItems;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<UnSelectItem> getUnSelectItems() {
        return unSelectItems;
    }

    public void setUnSelectItems(List<UnSelectItem> unSelectItems) {
        this.unSelectItems = unSelectItems;
    }

}
