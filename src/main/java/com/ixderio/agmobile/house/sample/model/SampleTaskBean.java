/*
 * Serializable data holder for one sampling task, mixing boxed Integer fields, primitive long
 * timestamps, a double ratio and many strings, each exposed through a plain getter and setter.
 * Fields and accessors are interleaved in no fixed order, which has no effect in Java. No method
 * computes, validates or converts anything, so counts such as passTotal and sampTotal are related
 * only by callers; the bean itself never checks that passTotal stays within sampTotal.
 */
package com.ixderio.agmobile.house.sample.model;

import java.io.Serializable;

public class SampleTaskBean implements Serializable {
    /**
     * Boxed Integer fields like del, online and modifyPasstotal read as null when never set;
     * assigning a getter result to an int then throws NullPointerException.
     */
    private Integer del;
    private Integer modifyPasstotal;

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    private Integer online;
    public Integer getModifyPasstotal() {
        return modifyPasstotal;
    }

    /**
     * Returns null, not 0, when usersampTotal was never assigned.
     */
    public Integer getUsersampTotal() {
        return usersampTotal;
    }

    public void setUsersampTotal(Integer usersampTotal) {
        this.usersampTotal = usersampTotal;
    }

    private Integer usersampTotal;

    public void setModifyPasstotal(Integer modifyPasstotal) {
        this.modifyPasstotal = modifyPasstotal;
    }

    private String assigndcy;
    private String orgRank;
    public String getAssigndcy() {
        return assigndcy;
    }
    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }
    public void setAssigndcy(String assigndcy) {
        this.assigndcy = assigndcy;
    }

    private String audit;
    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) { this.audit = audit;}

    private String sampPass;
    public String getSampPass() {
        return sampPass;
    }

    public void setSampPass(String sampPass) {
        this.sampPass = sampPass;
    }
    /**
     * leaderId and leaderName are Strings here, while SampleTaskDetailBean types both as Object.
     */
    private String leaderId;
    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    private String leaderName;

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    private String createUserId;

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String createUserName;

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    private String xzqdm;

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    /**
     * Primitive long, so an unset planDate reads as 0 rather than null, unlike the boxed Integer
     * fields.
     */
    private long planDate;

    public long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    /**
     * taskType is a boxed Integer; comparing two Integer values with == checks identity, so use
     * equals, or unbox after a null check.
     */
    private Integer taskType;

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    private String province;
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    /**
     * createTime and actualDate are primitive longs too, so 0 stands for an unset value.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private long actualDate;

    public long getActualDate() {
        return actualDate;
    }

    public void setActualDate(long actualDate) {
        this.actualDate = actualDate;
    }

    private String taskName;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * objectid is a primitive long defaulting to 0, while id is a String; the two are separate
     * fields and no link between them is enforced here.
     */
    private long objectid;

    public long getObjectid() {
        return objectid;
    }

    public void setObjectid(long objectid) {
        this.objectid = objectid;
    }

    /**
     * status here is an Integer, whereas SampleResultHisBean and SampleTaskObjectBean keep status
     * as a String, so values cannot be compared across them without conversion.
     */
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    private String town;

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * checkTotal, like the other Integer counts, may be null; unboxing for a comparison such as
     * checkTotal >= sampTotal throws NullPointerException when either is null.
     */
    private Integer checkTotal;

    public Integer getCheckTotal() {
        return checkTotal;
    }

    public void setCheckTotal(Integer checkTotal) {
        this.checkTotal = checkTotal;
    }

    private Integer sampMethod;

    public Integer getSampMethod() {
        return sampMethod;
    }

    public void setSampMethod(Integer sampMethod) {
        this.sampMethod = sampMethod;
    }

    private String sampOpinion;

    public String getSampOpinion() {
        return sampOpinion;
    }

    public void setSampOpinion(String sampOpinion) {
        this.sampOpinion = sampOpinion;
    }

    /**
     * delete is typed Object alongside the Integer del; they are independent fields and neither
     * setter touches the other.
     */
    private Object delete;

    public Object getDelete() {
        return delete;
    }

    public void setDelete(Object delete) {
        this.delete = delete;
    }

    private Integer passTotal;  //合格数量

    public Integer getPassTotal() {
        return passTotal;
    }

    public void setPassTotal(Integer passTotal) {
        this.passTotal = passTotal;
    }

    private Integer sampTotal;  //抽检母数

    public Integer getSampTotal() {
        return sampTotal;
    }

    public void setSampTotal(Integer sampTotal) {
        this.sampTotal = sampTotal;
    }

    private String village; //村庄

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * Primitive double, so an unset sampRatio reads as 0.0; nothing here links it to passTotal or
     * sampTotal.
     */
    private double sampRatio; //抽检比例

    public double getSampRatio() {
        return sampRatio;
    }

    public void setSampRatio(double sampRatio) {
        this.sampRatio = sampRatio;
    }

    /**
     * Integer here but a String in SampleTaskObjectBean, so copying between them needs conversion.
     */
    private Integer taskSubtype; //任务子类型

    public Integer getTaskSubtype() {
        return taskSubtype;
    }

    public void setTaskSubtype(Integer taskSubtype) {
        this.taskSubtype = taskSubtype;
    }

    private String delUserName; //取消或完成任务者

    public String getDelUserName() {
        return delUserName;
    }

    public void setDelUserName(String delUserName) {
        this.delUserName = delUserName;
    }

    private String regionName; //地区名
    public String getRegionName() {
        return regionName;
    }
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * multitown and multivillage are Strings here but typed Object in SampleTaskDetailBean, so
     * values passed between the two need conversion.
     */
    private String multitown;
    public String getMultitown() {
        return multitown;
    }
    public void setMultitown(String multitown) {
        this.multitown = multitown;
    }
    /**
     * delTime is a String here but a Long in SampleTaskDetailBean, so moving it across needs
     * parsing or formatting.
     */
    private String delTime;
    public String getDelTime() {
        return delTime;
    }
    public void setDelTime(String delTime) { this.delTime = delTime;}

    /**
     * recordTotal is kept as a String even though checkTotal, passTotal and sampTotal are Integer;
     * parse it before any arithmetic, and expect NumberFormatException on non-numeric text.
     */
    private String recordTotal;
    public String getRecordTotal() {
        return recordTotal;
    }
    public void setRecordTotal(String recordTotal) { this.recordTotal = recordTotal;}
    private String sampConf;
    public String getSampConf() {
        return sampConf;
    }
    public void setSampConf(String sampConf) {
        this.sampConf = sampConf;
    }
    private String multivillage;
    public String getMultivillage() {
        return multivillage;
    }
    public void setMultivillage(String multivillage) { this.multivillage = multivillage;}
    private String creatorOrg;
    public String getCreatorOrg() {
        return creatorOrg;
    }
    public void setCreatorOrg(String creatorOrg) {
        this.creatorOrg = creatorOrg;
    }
    /**
     * delReason, delUserId and delUserName are set independently; no setter here fills one from
     * another.
     */
    private String delReason;
    public String getDelReason() {
        return delReason;
    }
    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }
    private String delUserId;
    public String getDelUserId() {
        return delUserId;
    }
    public void setDelUserId(String delUserId) {
        this.delUserId = delUserId;
    }
}
