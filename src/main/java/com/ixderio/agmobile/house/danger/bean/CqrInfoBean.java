package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.common.common.util.SfzUtils;

import java.io.Serializable;

/**
 * One owner (user) of a house: name and ID number; count is the index of its group on the owner form.
 */
public class CqrInfoBean implements Serializable {

    private String name;
    private String sfzh;
    private String count;

    public CqrInfoBean(String name, String sfzh) {
        this(name, sfzh, "");
    }

    public CqrInfoBean(String name, String sfzh, String count) {
        this.name = name;
        this.sfzh = sfzh;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public String getCount() {
        return count;
    }

    /** The ID number masked for display ("" when there is none). */
    public String getSfzhEncry() {
        return sfzh == null || sfzh.isEmpty() ? "" : SfzUtils.getEncrySfzh(sfzh);
    }

    public String getEncrySfzh() {
        return getSfzhEncry();
    }
}
