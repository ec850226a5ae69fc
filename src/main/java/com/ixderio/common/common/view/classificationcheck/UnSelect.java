package com.ixderio.common.common.view.classificationcheck;

import java.io.Serializable;
import java.util.List;

/**
 * The choices of one widget (by key) that may not be picked.
 */
public class UnSelect implements Serializable {

    private String key;
    private List<UnSelectItem> unSelectItems;

    public UnSelect(String key, List<UnSelectItem> unSelectItems) {
        this.key = key;
        this.unSelectItems = unSelectItems;
    }

    public List<UnSelectItem> getUnSelectItems() {
        return unSelectItems;
    }

}
