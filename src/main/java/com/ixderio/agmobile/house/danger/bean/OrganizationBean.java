package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * An appraisal organisation (parsed by Gson from the organisation list). The ten most used per
 * user are kept in the local store with userId and a use count.
 */
public class OrganizationBean extends RealmObject implements Serializable {

    private String id;
    private String name;
    private String socialCode;
    /** 1 = in force; any other value = no longer valid. */
    private int isDelete;
    private String userId;
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSocialCode() {
        return socialCode;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
