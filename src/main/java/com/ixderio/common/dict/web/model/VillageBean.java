package com.ixderio.common.dict.web.model;

/**
 * An area of level 5 (村) in the local area dictionary.
 */
public class VillageBean extends AreaDictItem {

    public VillageBean() {
        setLevel(5);
    }
}
