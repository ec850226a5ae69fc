package com.ixderio.common.dict.web.model;

/**
 * An area of level 3 (区县) in the local area dictionary.
 */
public class XzqdmBean extends AreaDictItem {

    public XzqdmBean() {
        setLevel(3);
    }
}
