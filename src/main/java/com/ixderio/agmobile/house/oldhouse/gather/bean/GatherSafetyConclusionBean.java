/*
 * Links one conclusion to an appraisal id, a dilapidated id and a room number. All five fields are
 * Strings that are stored and returned unchanged, with no check that the ids point to existing
 * records.
 */
package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;

public class GatherSafetyConclusionBean  implements Serializable {


    private String appraisalId;
    private String dilapidatedId;
    private String id;
    private String roomNumCollect;
    /**
     * The conclusion is nullable and stored as text, so conclusion codes must be compared as
     * strings.
     */
    private String apprConclusion;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDilapidatedId() {
        return dilapidatedId;
    }

    public void setDilapidatedId(String dilapidatedId) {
        this.dilapidatedId = dilapidatedId;
    }

    public String getAppraisalId() {
        return appraisalId;
    }

    public void setAppraisalId(String appraisalId) {
        this.appraisalId = appraisalId;
    }

    public String getRoomNumCollect() {
        return roomNumCollect;
    }

    public void setRoomNumCollect(String roomNumCollect) {
        this.roomNumCollect = roomNumCollect;
    }

    public String getApprConclusion() {
        return apprConclusion;
    }

    public void setApprConclusion(String apprConclusion) {
        this.apprConclusion = apprConclusion;
    }
}
