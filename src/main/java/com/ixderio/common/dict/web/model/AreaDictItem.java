package com.ixderio.common.dict.web.model;

import com.ixderio.agmobile.common.view.combineview.IDictItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One administrative area of the local area dictionary: server id, area code (value), name
 * (label), level (1 province ... 5 village) and the areas of the next level once they are loaded.
 */
public class AreaDictItem implements IDictItem, Serializable {

    private String id;
    private String value;
    private String label;
    private String parentId;
    private int level;
    private List<AreaDictItem> children;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The areas of the next level (of the matching bean class), null until loaded. A copy, as a
     * stored list would be: callers sort what they get (AreaPickAdapter) without touching the store.
     */
    @Override
    public List<? extends IDictItem> getChildren() {
        return children == null ? null : new ArrayList<>(children);
    }

    @SuppressWarnings("unchecked")
    public void setChildren(List<? extends AreaDictItem> children) {
        this.children = children == null ? null : new ArrayList<>((List<AreaDictItem>) children);
    }

    @Override
    public String toString() {
        return label;
    }
}
