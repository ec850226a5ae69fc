package com.ixderio.agmobile.house.oldhouse.gather.bean;

import com.ixderio.common.common.model.HouseRoomNumIDBean;

import java.io.Serializable;
import java.util.List;

/**
 * The safety appraisal (安全鉴定) part of an old-house record. Field names are the form keys of
 * the safety-identify forms, so MapUtil can move values between the form and this bean.
 */
public class GatherSafetyBean implements Serializable {
    private String appraisalId;
    private String dilapidatedId;
    private String isAppraisal;
    private String hasAppraisal;
    private String apprInstitution;
    private String apprInstitutionId;
    private String unifiSocialCode;
    private Long apprTime;
    private String apprPerson;
    private Object ensembleLvl;
    private Object ensembleConclusion;
    private List<HouseRoomNumIDBean> lvlThird;
    private List<HouseRoomNumIDBean> lvlFourth;
    private String photo;
    private String remarks;
    private Object userName;
    private Object surveyorOrgName;
    private Object surveyorPhone;
    private List<OldHouseFileBean> appraisalReport;

    public String getAppraisalId() { return appraisalId; }
    public String getHasAppraisal() { return hasAppraisal; }
    public void setApprTime(Long apprTime) { this.apprTime = apprTime; }
    public Object getEnsembleConclusion() { return ensembleConclusion; }
    public List<HouseRoomNumIDBean> getLvlThird() { return lvlThird; }
    public void setLvlThird(List<HouseRoomNumIDBean> lvlThird) { this.lvlThird = lvlThird; }
    public List<HouseRoomNumIDBean> getLvlFourth() { return lvlFourth; }
    public void setLvlFourth(List<HouseRoomNumIDBean> lvlFourth) { this.lvlFourth = lvlFourth; }
    public List<OldHouseFileBean> getAppraisalReport() { return appraisalReport; }
}
