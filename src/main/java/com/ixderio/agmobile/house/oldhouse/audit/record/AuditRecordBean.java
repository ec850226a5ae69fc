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

    public Integer getAuditJudg() { return auditJudg; }
    public String getAuditor() { return auditor; }
    public String getAuditContent() { return auditContent; }
    public long getCreateTime() { return createTime; }
    public List<FileListBean> getVerifyPhoto() { return verifyPhoto; }
}
