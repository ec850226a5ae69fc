/*
 * Renovation information record holding only String fields, each with a plain getter and setter.
 * Time fields such as crsj and gxsj are also text, so any ordering or arithmetic needs parsing
 * first. The class holds identifiers with the same names as fields in other beans here
 * (aqzcVerifyId, appraisalId, yhpcId) as plain strings, with no checks.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class RenovationInfo implements Serializable {
    /**
     * Fields have no access modifier, so they are package-private: other classes in this package
     * can read and write them directly, bypassing the setters.
     */
    String id;
    String aqzcVerifyId;
    String appraisalId;
    /**
     * renovationType and renovationTypeQt are independent strings; setting one does not touch the
     * other.
     */
    String renovationType;
    String jddwmc;
    String fwaqdj;
    String renovationTypeQt;
    String aqyhcp;
    String xzqdm;
    String userName;
    String city;
    /**
     * Times here are strings, like crsj and gxsj in MeasuresBean, unlike the Long times in
     * RenovationPlan.
     */
    String crsj;
    String userId;
    String province;
    String yhpcId;
    String gxsj;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCrsj() {
        return crsj;
    }

    public void setCrsj(String crsj) {
        this.crsj = crsj;
    }

    public String getAppraisalId() {
        return appraisalId;
    }

    public void setAppraisalId(String appraisalId) {
        this.appraisalId = appraisalId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getYhpcId() {
        return yhpcId;
    }

    public void setYhpcId(String yhpcId) {
        this.yhpcId = yhpcId;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public String getAqzcVerifyId() {
        return aqzcVerifyId;
    }

    public void setAqzcVerifyId(String aqzcVerifyId) {
        this.aqzcVerifyId = aqzcVerifyId;
    }

    public String getRenovationTypeQt() {
        return renovationTypeQt;
    }

    public void setRenovationTypeQt(String renovationTypeQt) {
        this.renovationTypeQt = renovationTypeQt;
    }

    public String getAqyhcp() {
        return aqyhcp;
    }

    public void setAqyhcp(String aqyhcp) {
        this.aqyhcp = aqyhcp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRenovationType() {
        return renovationType;
    }

    public void setRenovationType(String renovationType) {
        this.renovationType = renovationType;
    }

    public String getJddwmc() {
        return jddwmc;
    }

    public void setJddwmc(String jddwmc) {
        this.jddwmc = jddwmc;
    }

    public String getFwaqdj() {
        return fwaqdj;
    }

    public void setFwaqdj(String fwaqdj) {
        this.fwaqdj = fwaqdj;
    }

}
