/*
 * Holds the base survey record of one house as plain mutable fields, each reached through a getter
 * and setter that store or return the value unchanged, with no validation and no link between
 * fields. Most values are boxed or String, so any field left unset reads back as null and callers
 * must check before unboxing or parsing. GatherDetailBean carries one instance as its dilapidated
 * part, next to the resident and appraisal sections. Because it implements Serializable, every
 * value placed in its Object fields and photo lists must also be serializable, or writing the
 * object fails.
 */
package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances unreadable. equals and
 * hashCode are not overridden, so two records with the same id are still different objects in sets
 * and comparisons.
 */
public class GatherBaseInfo implements Serializable {

    /**
     * hasAppraisal and isAppraisal are separate String flags; nothing in this class keeps them in
     * agreement, so code that sets one must set the other itself if both are read.
     */
    private String hasAppraisal;
    private String id;
    private String status;
    private String isAppraisal;
    /**
     * geom is kept as an opaque String; this class never parses or checks its format.
     */
    private String geom;

    private String riskId;
    private String investHouseno;
    private String collectionSurveyNum;

    /**
     * The five region fields are independent Strings; nothing checks that a town lies inside the
     * stored county or that upper levels are filled when lower ones are.
     */
    private String province;
    private String city;
    private String county;
    private String town;
    private String village;

    private String addGroup;//地址（组）
    private String addStr;//地址（街巷）
    private String addNum;//地址（门牌号）
    private String addBuild;//地址（幢）
    private String communityName;//房屋名称（小区名称/楼盘名）
    /**
     * houseQuantity is a String count; nothing here ties it to the number of rooms held in
     * ResidentInfoBean.residentList, so the two can disagree.
     */
    private String houseQuantity;//房屋数量
    private String buildName;//建筑名称
    /**
     * Floor counts are Strings, so numeric use needs parsing; Integer.parseInt throws
     * NumberFormatException for text such as "" or "3F", and for null.
     */
    private String upFloors;//层数（地上）
    private String downFloors;//层数（地下）
    /**
     * buildMeasure and buildAutoMeasure are separate Doubles; neither is derived from the other
     * here, so changing one leaves the other as it was.
     */
    private Double buildMeasure;//建筑测绘面积
    private Double buildHeight;//建筑高度
    /**
     * buildYear and seismicRevampYear are Strings, so text comparison orders years correctly only
     * while both have four digits: "2005" sorts before "2010", but "999" sorts after "2010".
     */
    private String buildYear;//建筑年份
    /**
     * struct, structSub and structEls are free Strings; no check keeps a subtype consistent with
     * its parent type.
     */
    private String struct;//结构类型
    private String structSub;//结构子类型
    private String structEls;//筒状子类型
    private String protect;//防护类型
    private String protectType;//防护子类型
    private String isDamage;//是否倒损
    private String isSeismic;//是否抗震
    private String seismicRevampYear;//是否有过抗震加固改造,存年份
    private String isRealtyManage;//物业管理房屋
    private String secondStatus;//审核状态
    /**
     * These Object fields accept any value type; their getters give no type guarantee, so callers
     * must test with instanceof or cast, and be ready for null.
     */
    private Object houseLiveType;//是否群租
    private Object houseAreaType;//区域类型
    private Object ensembleLvl;//房屋成套等级
    private Object isUrbanVillage;//是否城中村

    /**
     * investigationReq and dataSource hold their codes as Strings, so a check must use
     * "1".equals(value), not a comparison with the int 1 or with ==.
     */
    private String investigationReq;//影像调查要求 0(无需调查)，1(需调查)，2（正在调查)，3（待补调查)
    private String dataSource;//数据来源1：普查2：新增3:普查遗漏
    /**
     * auditJudg and secondAuditJudg are Integers; == compares references and only happens to work
     * inside the cached range of -128 to 127, so use equals or unbox after a null check.
     */
    private Integer auditJudg;//审核判决
    private String surveyorId;
    private String surveyor;
    /**
     * The time fields are boxed Longs with no unit fixed here; unboxing an unset one, as in long t
     * = getSurveyTime(), throws NullPointerException.
     */
    private Long surveyTime;
    private String auditorId;
    private String auditor;
    private Long auditTime;
    private Long createTime;
    private Long modifyTime;

    private Object lvlFirst;//房屋等级1
    private Object lvlSecond;//房屋等级2
    private Object lvlThirdNum;
    private Object lvlFourthNum;
    private Object lvlThirdId;
    private Object lvlFourthId;
    private Integer secondAuditJudg;
    private Object surveyorOrgName;
    private Object surveyorPhone;
    private Double buildAutoMeasure;
    /**
     * getConfirmField returns this same array, not a copy, so changing its elements changes the
     * bean's state.
     */
    private String[] confirmField;//缺失信息字段

    /**
     * The three photo lists start null, and their getters return the stored list itself; callers
     * must null-check before iterating, and any add or remove changes the bean.
     */
    private List<OldHouseFileBean> riskScenePhoto;
    private Object houseCastType;

    private String houseCastTypeOther;
    /**
     * isAudited, containHalfHouse and auditStage are nullable Integers; null is distinct from 0
     * and must be checked before unboxing.
     */
    private Integer isAudited;
    private Integer containHalfHouse;
    private Integer auditStage;
    private List<OldHouseFileBean> dilapidatedPhoto;
    private List<OldHouseFileBean> riskDamagePhoto;


    /**
     * versions is a String, so ordering by text compares character by character: "10" sorts before
     * "9".
     */
    private String versions;//版本号

    public List<OldHouseFileBean> getDilapidatedPhoto() {
        return dilapidatedPhoto;
    }

    public void setDilapidatedPhoto(List<OldHouseFileBean> dilapidatedPhoto) {
        this.dilapidatedPhoto = dilapidatedPhoto;
    }

    public List<OldHouseFileBean> getRiskDamagePhoto() {
        return riskDamagePhoto;
    }

    /**
     * Passing null clears the list; later getRiskDamagePhoto calls then return null.
     */
    public void setRiskDamagePhoto(List<OldHouseFileBean> riskDamagePhoto) {
        this.riskDamagePhoto = riskDamagePhoto;
    }

    public String getHasAppraisal() {
        return hasAppraisal;
    }

    public void setHasAppraisal(String hasAppraisal) {
        this.hasAppraisal = hasAppraisal;
    }

    public Integer getIsAudited() {
        return isAudited;
    }

    public Integer getIsSecondAudited() {
        return isSecondAudited;
    }

    public void setIsSecondAudited(Integer isSecondAudited) {
        this.isSecondAudited = isSecondAudited;
    }

    public Integer getContainHalfHouse() {
        return containHalfHouse;
    }

    public void setContainHalfHouse(Integer containHalfHouse) {
        this.containHalfHouse = containHalfHouse;
    }

    public String getHouseCastTypeOther() {
        return houseCastTypeOther;
    }

    public Integer getSecondAuditJudg() {
        return secondAuditJudg;
    }

    public void setSecondAuditJudg(Integer secondAuditJudg) {
        this.secondAuditJudg = secondAuditJudg;
    }

    public Integer getAuditStage() {
        return auditStage;
    }

    public void setAuditStage(Integer auditStage) {
        this.auditStage = auditStage;
    }

    public void setHouseCastTypeOther(String houseCastTypeOther) {
        this.houseCastTypeOther = houseCastTypeOther;
    }

    public void setIsAudited(Integer isAudited) {
        this.isAudited = isAudited;
    }

    public String getSecondStatus() {
        return secondStatus;
    }

    public void setSecondStatus(String secondStatus) {
        this.secondStatus = secondStatus;
    }

    /**
     * isSecondAudited is declared after the methods that use it, which Java allows for instance
     * fields; it defaults to null, so getIsSecondAudited returns null until set.
     */
    private Integer isSecondAudited;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRiskId() {
        return riskId;
    }

    public void setRiskId(String riskId) {
        this.riskId = riskId;
    }

    public String getInvestHouseno() {
        return investHouseno;
    }

    public void setInvestHouseno(String investHouseno) {
        this.investHouseno = investHouseno;
    }

    public String getCollectionSurveyNum() {
        return collectionSurveyNum;
    }

    public void setCollectionSurveyNum(String collectionSurveyNum) {
        this.collectionSurveyNum = collectionSurveyNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getAddGroup() {
        return addGroup;
    }

    public void setAddGroup(String addGroup) {
        this.addGroup = addGroup;
    }

    public String getAddStr() {
        return addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public String getAddNum() {
        return addNum;
    }

    public void setAddNum(String addNum) {
        this.addNum = addNum;
    }

    public String getAddBuild() {
        return addBuild;
    }

    public void setAddBuild(String addBuild) {
        this.addBuild = addBuild;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getHouseQuantity() {
        return houseQuantity;
    }

    public void setHouseQuantity(String houseQuantity) {
        this.houseQuantity = houseQuantity;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getUpFloors() {
        return upFloors;
    }

    public void setUpFloors(String upFloors) {
        this.upFloors = upFloors;
    }

    public String getDownFloors() {
        return downFloors;
    }

    public void setDownFloors(String downFloors) {
        this.downFloors = downFloors;
    }

    public Double getBuildMeasure() {
        return buildMeasure;
    }

    public void setBuildMeasure(Double buildMeasure) {
        this.buildMeasure = buildMeasure;
    }

    public Double getBuildHeight() {
        return buildHeight;
    }

    public void setBuildHeight(Double buildHeight) {
        this.buildHeight = buildHeight;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getStruct() {
        return struct;
    }

    public void setStruct(String struct) {
        this.struct = struct;
    }

    public String getStructSub() {
        return structSub;
    }

    public void setStructSub(String structSub) {
        this.structSub = structSub;
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getProtectType() {
        return protectType;
    }

    public void setProtectType(String protectType) {
        this.protectType = protectType;
    }

    public String getIsDamage() {
        return isDamage;
    }

    public void setIsDamage(String isDamage) {
        this.isDamage = isDamage;
    }

    public String getIsSeismic() {
        return isSeismic;
    }

    public void setIsSeismic(String isSeismic) {
        this.isSeismic = isSeismic;
    }

    public String getSeismicRevampYear() {
        return seismicRevampYear;
    }

    public void setSeismicRevampYear(String seismicRevampYear) {
        this.seismicRevampYear = seismicRevampYear;
    }

    public String getIsRealtyManage() {
        return isRealtyManage;
    }

    public void setIsRealtyManage(String isRealtyManage) {
        this.isRealtyManage = isRealtyManage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getAuditJudg() {
        return auditJudg;
    }

    public void setAuditJudg(Integer auditJudg) {
        this.auditJudg = auditJudg;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getInvestigationReq() {
        return investigationReq;
    }

    public void setInvestigationReq(String investigationReq) {
        this.investigationReq = investigationReq;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public String getSurveyorId() {
        return surveyorId;
    }

    public void setSurveyorId(String surveyorId) {
        this.surveyorId = surveyorId;
    }

    public String getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(String surveyor) {
        this.surveyor = surveyor;
    }

    public Long getSurveyTime() {
        return surveyTime;
    }

    public void setSurveyTime(Long surveyTime) {
        this.surveyTime = surveyTime;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public Long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Long auditTime) {
        this.auditTime = auditTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String[] getConfirmField() {
        return confirmField;
    }

    /**
     * setConfirmField stores the caller's array reference, so the caller's later edits to that
     * array show through this bean.
     */
    public void setConfirmField(String[] confirmField) {
        this.confirmField = confirmField;
    }

    public String getStructEls() {
        return structEls;
    }

    public void setStructEls(String structEls) {
        this.structEls = structEls;
    }

    public Object getSurveyorPhone() {
        return surveyorPhone;
    }

    public void setSurveyorPhone(Object surveyorPhone) {
        this.surveyorPhone = surveyorPhone;
    }

    public Double getBuildAutoMeasure() {
        return buildAutoMeasure;
    }

    public void setBuildAutoMeasure(Double buildAutoMeasure) {
        this.buildAutoMeasure = buildAutoMeasure;
    }

    public Object getLvlFourthNum() {
        return lvlFourthNum;
    }

    public void setLvlFourthNum(Object lvlFourthNum) {
        this.lvlFourthNum = lvlFourthNum;
    }

    public Object getEnsembleLvl() {
        return ensembleLvl;
    }

    public void setEnsembleLvl(Object ensembleLvl) {
        this.ensembleLvl = ensembleLvl;
    }

    public Object getHouseLiveType() {
        return houseLiveType;
    }

    public void setHouseLiveType(Object houseLiveType) {
        this.houseLiveType = houseLiveType;
    }

    public Object getLvlSecond() {
        return lvlSecond;
    }

    public void setLvlSecond(Object lvlSecond) {
        this.lvlSecond = lvlSecond;
    }

    public Object getLvlThirdNum() {
        return lvlThirdNum;
    }

    public void setLvlThirdNum(Object lvlThirdNum) {
        this.lvlThirdNum = lvlThirdNum;
    }

    public String getIsAppraisal() {
        return isAppraisal;
    }

    public void setIsAppraisal(String isAppraisal) {
        this.isAppraisal = isAppraisal;
    }

    public Object getLvlFourthId() {
        return lvlFourthId;
    }

    public void setLvlFourthId(Object lvlFourthId) {
        this.lvlFourthId = lvlFourthId;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public Object getIsUrbanVillage() {
        return isUrbanVillage;
    }

    public void setIsUrbanVillage(Object isUrbanVillage) {
        this.isUrbanVillage = isUrbanVillage;
    }

    public Object getLvlFirst() {
        return lvlFirst;
    }

    public void setLvlFirst(Object lvlFirst) {
        this.lvlFirst = lvlFirst;
    }

    public Object getSurveyorOrgName() {
        return surveyorOrgName;
    }

    public void setSurveyorOrgName(Object surveyorOrgName) {
        this.surveyorOrgName = surveyorOrgName;
    }

    public Object getLvlThirdId() {
        return lvlThirdId;
    }

    public void setLvlThirdId(Object lvlThirdId) {
        this.lvlThirdId = lvlThirdId;
    }

    public Object getHouseAreaType() {
        return houseAreaType;
    }

    public void setHouseAreaType(Object houseAreaType) {
        this.houseAreaType = houseAreaType;
    }

    public Object getHouseCastType() {
        return houseCastType;
    }

    public void setHouseCastType(Object houseCastType) {
        this.houseCastType = houseCastType;
    }

    public List<OldHouseFileBean> getRiskScenePhoto() {
        return riskScenePhoto;
    }

    public void setRiskScenePhoto(List<OldHouseFileBean> riskScenePhoto) {
        this.riskScenePhoto = riskScenePhoto;
    }
}
