package com.ixderio.agmobile.house.utils.model;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;

/**
 * A delete reason of the dictionary, with whether it is the chosen one.
 */
public class DeleteDictItem {
    private final DictItem dictItem;
    private boolean select;

    public DeleteDictItem(DictItem dictItem) {
        this.dictItem = dictItem;
    }

    public DictItem getDictItem() {
        return dictItem;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
