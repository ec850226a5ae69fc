/*
 * Holds one process-wide record of the road under edit: its number, lengths, sections, facilities,
 * facility counts and the section form's presenter. Screens write values through the setters and
 * read them back from the single INSTANCE, so a value stays until some screen overwrites it. The
 * setters for dlzc and both lists replace null with a default, so those getters never return null.
 */
package com.ixderio.agmobile.house.road.util;

import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.common.common.form.IFormContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the road being edited for the road screens that share it: its number, lengths (dlzc from
 * the map, dczc as surveyed, both km), sections, facilities and facility counts, and the section
 * form's presenter.
 */
public class RoadFacilityManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final RoadFacilityManager INSTANCE = new RoadFacilityManager();

    private String bh;
    private String id;
    /**
     * Starts at 0 and the setter maps null to 0, so getDlzc is never null; dczc has no such
     * default and may be null.
     */
    private Double dlzc = 0d;
    private Double dczc;
    private List<RoadFacilitlyBean> roadFacilitlyBeans = new ArrayList<>();
    private List<RoadSectionInfoBean> roadSectionInfoBeanList = new ArrayList<>();
    private Map<String, String> raodFacilityInfoMap = new HashMap<>();
    private IFormContract.Presenter mFormPresenter;

    public static RoadFacilityManager getInstance() {
        return INSTANCE;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getDlzc() {
        return dlzc;
    }

    public void setDlzc(Double dlzc) {
        this.dlzc = dlzc == null ? 0d : dlzc;
    }

    public Double getDczc() {
        return dczc;
    }

    public void setDczc(Double dczc) {
        this.dczc = dczc;
    }

    public List<RoadFacilitlyBean> getRoadFacilitlyBeans() {
        // Returns the stored list itself, so a caller's changes to it are seen by every other
        // screen.
        return roadFacilitlyBeans;
    }

    public void setRoadFacilitlyBeans(List<RoadFacilitlyBean> roadFacilitlyBeans) {
        // A null list is replaced with a new empty list, so callers can iterate the result without
        // a null check.
        this.roadFacilitlyBeans = roadFacilitlyBeans == null ? new ArrayList<RoadFacilitlyBean>() : roadFacilitlyBeans;
    }

    public List<RoadSectionInfoBean> getRoadSectionInfoBeanList() {
        return roadSectionInfoBeanList;
    }

    public void setRoadSectionInfoBeanList(List<RoadSectionInfoBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // An ArrayList is kept as the same instance, while any other list, for example one from
        // Arrays.asList, is copied into a new ArrayList that can be resized.
        this.roadSectionInfoBeanList = list instanceof ArrayList ? list : new ArrayList<>(list);
    }

    public void setRaodFacilityInfoMap(Map<String, String> raodFacilityInfoMap) {
        this.raodFacilityInfoMap = raodFacilityInfoMap;
    }

    public IFormContract.Presenter getmFormPresenter() {
        return mFormPresenter;
    }

    public void setmFormPresenter(IFormContract.Presenter mFormPresenter) {
        this.mFormPresenter = mFormPresenter;
    }
}
