package com.ixderio.common.dict.web.model;

/**
 * An area of level 1 (省) in the local area dictionary.
 */
public class ProvinceBean extends AreaDictItem {

    public ProvinceBean() {
        setLevel(1);
    }
}
