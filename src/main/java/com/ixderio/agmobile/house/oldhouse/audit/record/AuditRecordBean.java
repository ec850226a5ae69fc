package com.ixderio.agmobile.house.oldhouse.audit.record;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.List;

/**
 * One audit of an old-house record, as listed by dilapidated/query/verify.
 * auditJudg: null = not audited, 1 = passed, 2 = not passed.
 */
public class AuditRecordBean implements Serializable {
    private String id;
    private String dilapidatedId;
    private Integer auditStage;
    private Integer auditJudg;
    private String auditor;
    private String auditContent;
    private long createTime;
    private List<FileListBean> verifyPhoto;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDilapidatedId() { return dilapidatedId; }
    public void setDilapidatedId(String dilapidatedId) { this.dilapidatedId = dilapidatedId; }
    public Integer getAuditStage() { return auditStage; }
    public void setAuditStage(Integer auditStage) { this.auditStage = auditStage; }
    public Integer getAuditJudg() { return auditJudg; }
    public void setAuditJudg(Integer auditJudg) { this.auditJudg = auditJudg; }
    public String getAuditor() { return auditor; }
    public void setAuditor(String auditor) { this.auditor = auditor; }
    public String getAuditContent() { return auditContent; }
    public void setAuditContent(String auditContent) { this.auditContent = auditContent; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public List<FileListBean> getVerifyPhoto() { return verifyPhoto; }
    public void setVerifyPhoto(List<FileListBean> verifyPhoto) { this.verifyPhoto = verifyPhoto; }
}
