/*
 * Serializable aggregate of one hidden-danger case's renovation view. It holds the base danger
 * detail, disposal measures, process appraisals, renovation audit, acceptance content and finish
 * data, plus expert audit records, two audit time strings, a recommended-plan text and a
 * comma-separated id list. IDangerRepository.getYhpcDetail delivers it wrapped in an ApiResult. It
 * only stores references, so getters hand back the same list and bean objects, and changes made
 * through them show up in this bean.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 整治概览
 */

public class RenovationOverviewBean implements Serializable {

    /**
     * Same element type that IDangerRepository.getAqzzVerifyRecord returns. The setter stores the
     * caller's list reference as is, and null means never set.
     */
    private List<AqzzVerifyRecordBean> aqzzVerifyRecordList;

    /**
     * 云平采基础信息
     */
    private DangerInfoDetail yhpcInfo;

    /**
     * 处置措施
     */
    private List<RemediationContentBean> measuresList;

    /**
     * 整治过程
     */
    private List<DangerSafetyInfo> appraisalList;

    /**
     * 整治审核
     */
    private RenovationVerifyBean renovationVerify;

    /**
     * 零星整治验收内容
     */
    private VerifyProcessBean processes;

    /**
     * 整治审核填写时间
     */
    private String verifyTjsj;

    /**
     * 整治审核审核时间
     */
    private String verifyShsj;

    public String getPdyyhfw() {
        return pdyyhfw;
    }

    /**
     * 安全鉴定推荐方案
     */
    private String pdyyhfw;

    /**
     * 封装安全专家审核记录id列表（以英文逗号分隔）
     */
    private String verifyId;

    public List<AqzzVerifyRecordBean> getAqzzVerifyRecordList() {
        return aqzzVerifyRecordList;
    }

    public void setAqzzVerifyRecordList(List<AqzzVerifyRecordBean> aqzzVerifyRecordList) {
        this.aqzzVerifyRecordList = aqzzVerifyRecordList;
    }

    /**
     * 整治完成
     */
    private RenovationFinishBean renovationFinish;

    /**
     * Both audit times in this bean are Strings, while RenovationVerifyBean.shsj holds its time as
     * a Long, so moving a value between them needs a conversion.
     */
    public String getVerifyTjsj() {
        return verifyTjsj;
    }

    public void setVerifyTjsj(String verifyTjsj) {
        this.verifyTjsj = verifyTjsj;
    }

    public String getVerifyShsj() {
        return verifyShsj;
    }

    public void setVerifyShsj(String verifyShsj) {
        this.verifyShsj = verifyShsj;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public void setPdyyhfw(String pdyyhfw) {
        this.pdyyhfw = pdyyhfw;
    }

    /**
     * Returns the stored list itself, or null when nothing was assigned, so callers should check
     * for null before iterating.
     */
    public List<RemediationContentBean> getMeasuresList() {
        return measuresList;
    }

    public DangerInfoDetail getYhpcInfo() {
        return yhpcInfo;
    }

    public void setYhpcInfo(DangerInfoDetail yhpcInfo) {
        this.yhpcInfo = yhpcInfo;
    }

    public VerifyProcessBean getProcesses() {
        return processes;
    }

    public void setProcesses(VerifyProcessBean processes) {
        this.processes = processes;
    }

    public RenovationFinishBean getRenovationFinish() {
        return renovationFinish;
    }

    public List<DangerSafetyInfo> getAppraisalList() {
        return appraisalList;
    }

    public void setAppraisalList(List<DangerSafetyInfo> appraisalList) {
        this.appraisalList = appraisalList;
    }

    public RenovationVerifyBean getRenovationVerify() {
        return renovationVerify;
    }

    public void setRenovationVerify(RenovationVerifyBean renovationVerify) {
        this.renovationVerify = renovationVerify;
    }
}
