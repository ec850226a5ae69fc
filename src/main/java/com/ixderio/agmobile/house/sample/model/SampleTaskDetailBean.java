/*
 * Gson-mapped, Serializable view of a sampling task's detail, where each field carries a
 * @SerializedName equal to its own name, so renaming a Java field leaves its JSON key unchanged.
 * Gson fills the fields by reflection without calling the setters. Every field is boxed or a
 * reference type, so a key absent from the JSON leaves its field null. Several fields are typed
 * Object, so their runtime type depends on what the JSON held.
 */
package com.ixderio.agmobile.house.sample.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SampleTaskDetailBean implements Serializable {
    /**
     * Long rather than long, so a missing createTime stays null; unboxing it throws
     * NullPointerException.
     */
    @SerializedName("createTime")
    private Long createTime;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userId")
    private String userId;
    @SerializedName("city")
    private String city;
    /**
     * planDate, like createTime, is a Long that stays null when absent, unlike the primitive long
     * planDate in SampleTaskBean, which defaults to 0.
     */
    @SerializedName("planDate")
    private Long planDate;
    @SerializedName("orgRank")
    private String orgRank;
    /**
     * Gson reads an Object field by the JSON's shape: strings become String, numbers Double,
     * arrays ArrayList and objects LinkedTreeMap, so casts must match what arrived.
     */
    @SerializedName("multivillage")
    private Object multivillage;
    @SerializedName("createUserName")
    private String createUserName;
    /**
     * sampOpinion is Object here but a String in SampleTaskBean.
     */
    @SerializedName("sampOpinion")
    private Object sampOpinion;
    @SerializedName("creatorOrg")
    private String creatorOrg;
    @SerializedName("createUserId")
    private String createUserId;
    /**
     * del is a boxed Integer; compare it with equals, or unbox after a null check, rather than
     * with ==.
     */
    @SerializedName("del")
    private Integer del;
    /**
     * leaderId, leaderName and delUserId are Object here yet plain Strings in SampleTaskBean, so
     * copying them over needs a type check or a String conversion.
     */
    @SerializedName("leaderId")
    private Object leaderId;
    @SerializedName("province")
    private String province;
    @SerializedName("sampPass")
    private String sampPass;
    @SerializedName("multitown")
    private Object multitown;

    @SerializedName("leaderName")
    private Object leaderName;
    /**
     * delTime is a Long here but a String in SampleTaskBean.
     */
    @SerializedName("delTime")
    private Long delTime;
    @SerializedName("id")
    private String id;
    @SerializedName("sampConf")
    private String sampConf;
    @SerializedName("village")
    private String village;
    /**
     * sampTotal is an Integer, so a JSON number with a fraction such as 3.5 makes Gson fail with a
     * JsonSyntaxException.
     */
    @SerializedName("sampTotal")
    private Integer sampTotal;
    @SerializedName("town")
    private String town;
    @SerializedName("xzqdm")
    private String xzqdm;
    @SerializedName("taskName")
    private String taskName;
    /**
     * Under Gson's default Object handling a numeric JSON sampRatio arrives as a Double, for
     * example 0.2 gives Double 0.2, while a quoted value arrives as a String.
     */
    @SerializedName("sampRatio")
    private Object sampRatio;
    /**
     * status likewise may be null when the key is absent from the response.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("delReason")
    private String delReason;
    @SerializedName("delUserId")
    private Object delUserId;
    @SerializedName("delUserName")
    private String delUserName;

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public Integer getSampMethod() {
        return sampMethod;
    }

    public void setSampMethod(Integer sampMethod) {
        this.sampMethod = sampMethod;
    }

    /**
     * Declared after its accessors; the annotation still maps the sampMethod key, since Gson
     * matches by field and not by position.
     */
    @SerializedName("sampMethod")
    private Integer sampMethod;

    public String getDelUserName() {
        return delUserName;
    }

    public void setDelUserName(String delUserName) {
        this.delUserName = delUserName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Object getSampOpinion() {
        return sampOpinion;
    }

    public void setSampOpinion(Object sampOpinion) {
        this.sampOpinion = sampOpinion;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public Object getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Object leaderId) {
        this.leaderId = leaderId;
    }

    public String getSampPass() {
        return sampPass;
    }

    public void setSampPass(String sampPass) {
        this.sampPass = sampPass;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Object getMultitown() {
        return multitown;
    }

    public void setMultitown(Object multitown) {
        this.multitown = multitown;
    }

    public Integer getSampTotal() {
        return sampTotal;
    }

    public void setSampTotal(Integer sampTotal) {
        this.sampTotal = sampTotal;
    }

    public Long getDelTime() {
        return delTime;
    }

    public void setDelTime(Long delTime) {
        this.delTime = delTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSampConf() {
        return sampConf;
    }

    public void setSampConf(String sampConf) {
        this.sampConf = sampConf;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    /**
     * May hold a String, a List or a Map depending on the JSON, so check the type before use.
     */
    public Object getMultivillage() {
        return multivillage;
    }

    public void setMultivillage(Object multivillage) {
        this.multivillage = multivillage;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(Long planDate) {
        this.planDate = planDate;
    }

    public String getCreatorOrg() {
        return creatorOrg;
    }

    public void setCreatorOrg(String creatorOrg) {
        this.creatorOrg = creatorOrg;
    }

    public String getDelReason() {
        return delReason;
    }

    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }

    public Object getDelUserId() {
        return delUserId;
    }

    public void setDelUserId(Object delUserId) {
        this.delUserId = delUserId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Object getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(Object leaderName) {
        this.leaderName = leaderName;
    }
    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Returns whatever Gson produced; check instanceof Number before calling doubleValue.
     */
    public Object getSampRatio() {
        return sampRatio;
    }

    public void setSampRatio(Object sampRatio) {
        this.sampRatio = sampRatio;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
