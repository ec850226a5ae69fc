// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.dict.util.DictBuilder
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.dict.util;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;

import java.util.ArrayList;
import java.util.List;

/** Builds a local dictionary list; childItem adds under the item added last. */
public class DictBuilder {

    private final List<DictItem> items = new ArrayList<>();

    /** An item whose value is its label. */
    public DictBuilder item(String label) {
        return item(label, label);
    }

    public DictBuilder item(String label, String value) {
        DictItem item = new DictItem(label, value);
        item.setId(value);
        items.add(item);
        return this;
    }

    public DictBuilder childItem(String label) {
        return childItem(label, label);
    }

    public DictBuilder childItem(String label, String value) {
        if (items.isEmpty()) {
            throw new IllegalStateException("childItem needs an item before it");
        }
        DictItem parent = items.get(items.size() - 1);
        DictItem child = new DictItem(label, value);
        child.setId(value);
        child.setParentTypeCode(parent.getValue());
        parent.getChildren().add(child);
        return this;
    }

    public List<DictItem> build() {
        return items;
    }
}
