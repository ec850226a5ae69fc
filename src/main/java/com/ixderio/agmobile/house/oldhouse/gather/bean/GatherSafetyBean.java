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
    public void setAppraisalId(String appraisalId) { this.appraisalId = appraisalId; }
    public String getDilapidatedId() { return dilapidatedId; }
    public void setDilapidatedId(String dilapidatedId) { this.dilapidatedId = dilapidatedId; }
    public String getIsAppraisal() { return isAppraisal; }
    public void setIsAppraisal(String isAppraisal) { this.isAppraisal = isAppraisal; }
    public String getHasAppraisal() { return hasAppraisal; }
    public void setHasAppraisal(String hasAppraisal) { this.hasAppraisal = hasAppraisal; }
    public String getApprInstitution() { return apprInstitution; }
    public void setApprInstitution(String apprInstitution) { this.apprInstitution = apprInstitution; }
    public String getApprInstitutionId() { return apprInstitutionId; }
    public void setApprInstitutionId(String apprInstitutionId) { this.apprInstitutionId = apprInstitutionId; }
    public String getUnifiSocialCode() { return unifiSocialCode; }
    public void setUnifiSocialCode(String unifiSocialCode) { this.unifiSocialCode = unifiSocialCode; }
    public Long getApprTime() { return apprTime; }
    public void setApprTime(Long apprTime) { this.apprTime = apprTime; }
    public String getApprPerson() { return apprPerson; }
    public void setApprPerson(String apprPerson) { this.apprPerson = apprPerson; }
    public Object getEnsembleLvl() { return ensembleLvl; }
    public void setEnsembleLvl(Object ensembleLvl) { this.ensembleLvl = ensembleLvl; }
    public Object getEnsembleConclusion() { return ensembleConclusion; }
    public void setEnsembleConclusion(Object ensembleConclusion) { this.ensembleConclusion = ensembleConclusion; }
    public List<HouseRoomNumIDBean> getLvlThird() { return lvlThird; }
    public void setLvlThird(List<HouseRoomNumIDBean> lvlThird) { this.lvlThird = lvlThird; }
    public List<HouseRoomNumIDBean> getLvlFourth() { return lvlFourth; }
    public void setLvlFourth(List<HouseRoomNumIDBean> lvlFourth) { this.lvlFourth = lvlFourth; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public Object getUserName() { return userName; }
    public void setUserName(Object userName) { this.userName = userName; }
    public Object getSurveyorOrgName() { return surveyorOrgName; }
    public void setSurveyorOrgName(Object surveyorOrgName) { this.surveyorOrgName = surveyorOrgName; }
    public Object getSurveyorPhone() { return surveyorPhone; }
    public void setSurveyorPhone(Object surveyorPhone) { this.surveyorPhone = surveyorPhone; }
    public List<OldHouseFileBean> getAppraisalReport() { return appraisalReport; }
    public void setAppraisalReport(List<OldHouseFileBean> appraisalReport) { this.appraisalReport = appraisalReport; }
}
