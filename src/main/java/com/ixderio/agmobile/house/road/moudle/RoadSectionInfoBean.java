/*
 * Mutable editing state of one section, passed between the section form and the map in
 * MapAddRoadSectionReCallEvent lists. The main road and the auxiliary road each have their own
 * photo list, photo text and id. Their form values share one map, with auxiliary values told apart
 * by the "_unmainroad" key suffix. Three collection setters turn null into a fresh empty
 * collection, so those getters never return null. The visibility map has no such guard.
 */
package com.ixderio.agmobile.house.road.moudle;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.common.common.model.AGSelectParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A road section while it is edited: start and end points, lengths, the section form's values
 * (with "_unmainroad" keys for the auxiliary road of an express road), which of them are shown,
 * and the photos of the main and auxiliary road.
 */
public class RoadSectionInfoBean implements Serializable {
    private String id;
    /**
     * The same "1"/"2" flag as RoadSectionDetailBean.isMain.
     */
    private String isMain;
    private String points;
    private AGSelectParam startParam;
    private AGSelectParam endParam;
    /**
     * Text length, kept alongside the numeric dcLength.
     */
    private String sectionLength;
    private Double dcLength;
    /**
     * Form field name to value. An auxiliary-road value sits under its field name plus
     * "_unmainroad".
     */
    private Map<String, String> roadSectionInfos = new HashMap<>();
    /**
     * Starts empty, but unlike the other collections its setter keeps a null.
     */
    private Map<String, String> roadSectionVisibleInfo = new HashMap<>();
    /**
     * Photos of the main road. unMainRoadPhotos holds those of the auxiliary road.
     */
    private List<FileBean> photos = new ArrayList<>();
    private List<FileBean> unMainRoadPhotos = new ArrayList<>();
    /**
     * Photo text for the main road. unMainRoadPhoto is the counterpart for the auxiliary road.
     */
    private String roadPhoto;
    private String unMainRoadPhoto;
    private String mainRoadId;
    private String unMainRoadId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public AGSelectParam getStartParam() {
        return startParam;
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

    public String getSectionLength() {
        return sectionLength;
    }

    public void setSectionLength(String sectionLength) {
        this.sectionLength = sectionLength;
    }

    public void setDcLength(Double dcLength) {
        this.dcLength = dcLength;
    }

    public Map<String, String> getRoadSectionInfos() {
        return roadSectionInfos;
    }

    public void setRoadSectionInfos(Map<String, String> roadSectionInfos) {
        // Null becomes a new empty map, so callers can put into getRoadSectionInfos() without a
        // check.
        this.roadSectionInfos = roadSectionInfos == null ? new HashMap<String, String>() : roadSectionInfos;
    }

    public Map<String, String> getRoadSectionVisibleInfo() {
        return roadSectionVisibleInfo;
    }

    public void setRoadSectionVisibleInfo(Map<String, String> roadSectionVisibleInfo) {
        // Stored as given, so getRoadSectionVisibleInfo() returns null after
        // setRoadSectionVisibleInfo(null).
        this.roadSectionVisibleInfo = roadSectionVisibleInfo;
    }

    public List<FileBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<FileBean> photos) {
        // Null becomes a new empty list. A non-null list is kept by reference, so later changes to
        // it show up here.
        this.photos = photos == null ? new ArrayList<FileBean>() : photos;
    }

    public List<FileBean> getUnMainRoadPhotos() {
        return unMainRoadPhotos;
    }

    public void setUnMainRoadPhotos(List<FileBean> unMainRoadPhotos) {
        // Same null handling as setPhotos, for the auxiliary road's photos.
        this.unMainRoadPhotos = unMainRoadPhotos == null ? new ArrayList<FileBean>() : unMainRoadPhotos;
    }

    public String getRoadPhoto() {
        return roadPhoto;
    }

    public void setRoadPhoto(String roadPhoto) {
        this.roadPhoto = roadPhoto;
    }

    public String getUnMainRoadPhoto() {
        return unMainRoadPhoto;
    }

    public void setUnMainRoadPhoto(String unMainRoadPhoto) {
        this.unMainRoadPhoto = unMainRoadPhoto;
    }

    public String getMainRoadId() {
        return mainRoadId;
    }

    public void setMainRoadId(String mainRoadId) {
        this.mainRoadId = mainRoadId;
    }

    public String getUnMainRoadId() {
        return unMainRoadId;
    }

    public void setUnMainRoadId(String unMainRoadId) {
        this.unMainRoadId = unMainRoadId;
    }
}
