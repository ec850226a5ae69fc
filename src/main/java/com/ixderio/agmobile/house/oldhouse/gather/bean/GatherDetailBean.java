/*
 * Groups one gather record's sections into a single serializable container: the appraisal, the
 * resident info, the base house record and a list of file ids to delete. It only stores the
 * references that callers set.
 */
package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GatherDetailBean  implements Serializable {


    private GatherSafetyBean appraisal;
    private ResidentInfoBean residentInfo;
    private GatherBaseInfo dilapidated;
    /**
     * Starts null, unlike the room lists in HouseRoomBean and ResidentInfoBean, so callers must
     * create it before adding ids; the getter returns this same list.
     */
    private ArrayList<String> deleteFileId;

    public GatherSafetyBean getAppraisal() {
        return appraisal;
    }

    public void setAppraisal(GatherSafetyBean appraisal) {
        this.appraisal = appraisal;
    }

    public ResidentInfoBean getResidentInfo() {
        return residentInfo;
    }

    public void setResidentInfo(ResidentInfoBean residentInfo) {
        this.residentInfo = residentInfo;
    }

    public GatherBaseInfo getDilapidated() {
        return dilapidated;
    }

    public void setDilapidated(GatherBaseInfo dilapidated) {
        this.dilapidated = dilapidated;
    }

    public ArrayList<String> getDeleteFileId() {
        return deleteFileId;
    }

    public void setDeleteFileId(ArrayList<String> deleteFileId) {
        this.deleteFileId = deleteFileId;
    }
}
