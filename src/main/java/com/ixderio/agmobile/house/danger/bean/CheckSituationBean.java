/*
 * Read-only Serializable record: every field is private with only a getter, and there are no
 * setters or constructors beyond the default. Its values can therefore arrive only by
 * reflection-based mapping or Java deserialization; otherwise every field stays null.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.List;

public class CheckSituationBean implements Serializable{

    private String id;
    private String taskId;
    private String hcrName;
    private String hcrdh;
    private String hcrDw;
    /**
     * crsj and gxsj are Strings here, unlike the Long crsj in AqzzVerifyRecordBean, so any date
     * arithmetic must first parse them.
     */
    private String crsj;
    private String gxsj;
    private String province;
    private String city;
    private String regionName;
    private String aqyhcp;
    private String ownerName;
    private String fwyt;
    private String address;
    private String cqrxx;
    private String hcrId;
    private String jzxx;
    private String jgzk;
    /**
     * deletePhotoIds is a single String rather than a list; splitting it into several ids, if
     * needed, is left to callers.
     */
    private String deletePhotoIds;
    private String yhpcId;

    private String photoId;
    /**
     * photos is returned by reference from getPhotos, so a caller that changes the returned list
     * changes this bean's state.
     */
    private List<FileListBean> photos;

    public String getTaskId() {
        return taskId;
    }

    public String getYhpcId() {
        return yhpcId;
    }

    public String getAddress() {
        return address;
    }

    public String getAqyhcp() {
        return aqyhcp;
    }

    public String getCity() {
        return city;
    }

    public String getCqrxx() {
        return cqrxx;
    }

    public String getCrsj() {
        return crsj;
    }

    public String getDeletePhotoIds() {
        return deletePhotoIds;
    }

    public String getFwyt() {
        return fwyt;
    }

    public String getGxsj() {
        return gxsj;
    }

    public String getHcrDw() {
        return hcrDw;
    }

    public String getHcrId() {
        return hcrId;
    }

    public String getHcrName() {
        return hcrName;
    }

    public String getHcrdh() {
        return hcrdh;
    }

    public String getId() {
        return id;
    }

    public String getJgzk() {
        return jgzk;
    }

    public String getJzxx() {
        return jzxx;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getProvince() {
        return province;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public List<FileListBean> getPhotos() {
        return photos;
    }
}
