package com.ixderio.common.dict.web.model;

/**
 * An area of level 2 (市) in the local area dictionary.
 */
public class CityBean extends AreaDictItem {

    public CityBean() {
        setLevel(2);
    }
}
