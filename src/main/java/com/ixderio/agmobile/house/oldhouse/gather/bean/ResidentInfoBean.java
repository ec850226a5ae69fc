/*
 * Carries the resident section of a gather record: who surveyed it and when, two schedule counters
 * and the list of HouseRoomBean units. GatherDetailBean holds one of these as its residentInfo,
 * and all accessors store and return values unchanged.
 */
package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentInfoBean implements Serializable {

    private String surveyor;
    private Long surveyTime;
    private String surveyorOrgName;
    private String surveyorPhone;

    private Integer scheduleTotal;//必要参数为-1,其他时候可为null
    private Integer scheduleNum;//必要参数为-1,其他时候可为null

    /**
     * Starts empty, so a new instance can be iterated at once; getResidentList returns this same
     * list, so adding rooms through it changes the bean, and setResidentList can replace it with
     * null.
     */
    private List<HouseRoomBean> residentList = new ArrayList<>();

    public String getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(String surveyor) {
        this.surveyor = surveyor;
    }

    public Long getSurveyTime() {
        return surveyTime;
    }

    public void setSurveyTime(Long surveyTime) {
        this.surveyTime = surveyTime;
    }

    public String getSurveyorOrgName() {
        return surveyorOrgName;
    }

    public void setSurveyorOrgName(String surveyorOrgName) {
        this.surveyorOrgName = surveyorOrgName;
    }

    public String getSurveyorPhone() {
        return surveyorPhone;
    }

    public void setSurveyorPhone(String surveyorPhone) {
        this.surveyorPhone = surveyorPhone;
    }

    public Integer getScheduleTotal() {
        return scheduleTotal;
    }

    public void setScheduleTotal(Integer scheduleTotal) {
        this.scheduleTotal = scheduleTotal;
    }

    public Integer getScheduleNum() {
        return scheduleNum;
    }

    public void setScheduleNum(Integer scheduleNum) {
        this.scheduleNum = scheduleNum;
    }

    public List<HouseRoomBean> getResidentList() {
        return residentList;
    }

    public void setResidentList(List<HouseRoomBean> residentList) {
        this.residentList = residentList;
    }
}
