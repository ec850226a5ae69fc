/*
 * Mutable holder that the facility screens fill and read; it does no work beyond storing values.
 * The form values and photos start as empty collections, so a fresh bean can take put and add
 * calls at once without a null check.
 */
package com.ixderio.agmobile.house.road.moudle;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.common.common.model.AGSelectParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A road facility in the facility list and editor: its form values, place, length and photos. */
public class RoadFacilitlyBean implements Serializable {
    private String id;
    private String bh;
    private String photoId;
    /**
     * Kept as text, not parsed to a number.
     */
    private String sectionLength;
    /**
     * Maps form field names to entered values. The setter stores whatever map it gets, so after
     * setFacilitieInfo(null) the getter returns null.
     */
    private Map<String, String> facilitieInfo = new HashMap<>();
    /**
     * Starts empty. setPhotoList keeps the given list itself, so later changes to that list show
     * up here, and a null argument makes the getter return null.
     */
    private List<FileBean> photoList = new ArrayList<>();
    private AGSelectParam startParam;
    private AGSelectParam endParam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getSectionLength() {
        return sectionLength;
    }

    public void setSectionLength(String sectionLength) {
        this.sectionLength = sectionLength;
    }

    public Map<String, String> getFacilitieInfo() {
        return facilitieInfo;
    }

    public void setFacilitieInfo(Map<String, String> facilitieInfo) {
        this.facilitieInfo = facilitieInfo;
    }

    public List<FileBean> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<FileBean> photoList) {
        this.photoList = photoList;
    }

    public void setStartParam(AGSelectParam startParam) {
        this.startParam = startParam;
    }

    public AGSelectParam getEndParam() {
        return endParam;
    }

    public void setEndParam(AGSelectParam endParam) {
        this.endParam = endParam;
    }
}
