package com.ixderio.common.dict.web.model;

/**
 * An area of level 4 (乡镇) in the local area dictionary.
 */
public class TownBean extends AreaDictItem {

    public TownBean() {
        setLevel(4);
    }
}
