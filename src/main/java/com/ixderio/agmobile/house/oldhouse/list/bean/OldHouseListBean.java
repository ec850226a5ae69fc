/*
 * Holds one record of an old-house list as a mutable Serializable bean with only the default
 * constructor, so every object field starts null and the selection flag starts false. Nearly every
 * accessor passes its field through unchanged; only getAuditJudg and isCanDelete add logic, the
 * first mapping a missing value to 0 and the second deciding deletability from status and
 * dataSource. Several quantities exist both as a Begin/End pair and as a single value of another
 * type, and no method keeps them consistent. Nothing is validated on the way in, so callers must
 * handle nulls on the way out.
 */
package com.ixderio.agmobile.house.oldhouse.list.bean;

import java.io.Serializable;

public class OldHouseListBean implements Serializable {

    /**
     * Like every reference field here, cqlx stays null until its setter runs and is returned
     * exactly as stored.
     */
    private String cqlx;
    private String addBuild;
    private String addGroup;
    private String addNum;
    private String addStr;
    private String apprConclusion;
    private String apprConclusionItemIn;
    /**
     * Nullable Integer, but getAuditJudg never returns null: an unset value reads back as 0, so a
     * caller cannot tell unset from an explicit 0.
     */
    private Integer auditJudg;
    /**
     * Float bounds for height, while buildHeight holds a single Double; nothing checks that Begin
     * is not above End, or links either bound to buildHeight.
     */
    private Float buildHeightBegin;
    private Float buildHeightEnd;
    /**
     * Float bounds for measure beside the single Double buildMeasure; like the height pair, the
     * order of the bounds is not enforced.
     */
    private Float buildMeasureBegin;
    private Float buildMeasureEnd;
    private String buildName;
    /**
     * Integer year bounds, while buildYear is a String; the class converts between none of them.
     */
    private Integer buildYearBegin;
    private Integer buildYearEnd;
    private String city;
    private String collectionSurveyNum;
    private String county;
    /**
     * dataSource and status both feed isCanDelete; a null in either makes the record non-deletable
     * rather than throwing.
     */
    private Integer dataSource;
    private Integer downFloors;
    private Integer houseAreaType;
    private Integer houseLiveType;
    private Integer houseQuantity;
    private Integer houseType;
    private String householder;
    /**
     * A plain String with no null or uniqueness check; equals and hashCode are not overridden, so
     * two beans with the same id are still unequal objects.
     */
    private String id;
    private String investHouseno;
    private Integer investigationReq;
    private Integer isDamage;
    private Integer isRealtyManage;
    private Integer isSeismic;
    private Integer ownershipType;
    private Integer protect;
    private String protectType;
    private String province;
    private String riskId;
    private Integer riskStatus;
    private Integer seismicRevampYear;
    /**
     * Integer status here, while baseStatus and secondStatus further down are Strings; isCanDelete
     * reads only this one.
     */
    private Integer status;
    private String struct;
    private String structEls;
    private String surveyor;
    /**
     * Integer floor bounds, while upFloors is a String; as with the other pairs, the bounds are
     * not ordered or checked against it.
     */
    private Integer upFloorsBegin;
    private Integer upFloorsEnd;
    private String village;
    /**
     * geom is kept as an opaque String; nothing in this class parses or checks it.
     */
    private String geom;
    private String town;
    private String townName;
    private String buildYear;
    private String villageName;
    private String photo;
    private Double buildHeight;
    private String ensembleConclusion;
    private String cityName;
    /**
     * hasAppraisal and isAppraisal are separate String fields with their own accessors; no method
     * relates the two.
     */
    private String hasAppraisal;
    private String auditStage;
    private String upFloors;
    private String countyName;
    private String isAppraisal;
    private Double buildMeasure;
    private String containHalfHouse;
    private String provinceName;
    private String address;

    /**
     * Primitive boolean, so it is false by default and never null; its accessors are isSelected
     * and setSelected, which JavaBeans introspection reads as a property named selected.
     */
    private boolean isSelected;

    /**
     * A single String here, while StructChoice holds structSub as an array; this bean does no
     * conversion between the two.
     */
    private String structSub;

    /**
     * A String, unlike the Integer auditJudg, and its getter has no default, so an unset value
     * comes back as null.
     */
    private String secondAuditJudg;
    private String secondStatus;
    private String baseStatus;
    //先上报
    private String preSubmit;

    public String getCqlx() {
        return cqlx;
    }

    public String getSecondAuditJudg() {
        return secondAuditJudg;
    }

    public void setSecondAuditJudg(String secondAuditJudg) {
        this.secondAuditJudg = secondAuditJudg;
    }

    public String getSecondStatus() {
        return secondStatus;
    }

    public void setSecondStatus(String secondStatus) {
        this.secondStatus = secondStatus;
    }

    public String getPreSubmit() {
        return preSubmit;
    }

    public void setPreSubmit(String preSubmit) {
        this.preSubmit = preSubmit;
    }

    public String getBaseStatus() {
        return baseStatus;
    }

    public void setBaseStatus(String baseStatus) {
        this.baseStatus = baseStatus;
    }

    public void setCqlx(String cqlx) {
        this.cqlx = cqlx;
    }

    public void setAddBuild(String addBuild) {
        this.addBuild = addBuild;
    }

    public void setAddGroup(String addGroup) {
        this.addGroup = addGroup;
    }

    public void setAddNum(String addNum) {
        this.addNum = addNum;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public void setApprConclusion(String apprConclusion) {
        this.apprConclusion = apprConclusion;
    }

    public void setApprConclusionItemIn(String apprConclusionItemIn) {
        this.apprConclusionItemIn = apprConclusionItemIn;
    }

    public void setAuditJudg(Integer auditJudg) {
        this.auditJudg = auditJudg;
    }

    public void setBuildHeightBegin(Float buildHeightBegin) {
        this.buildHeightBegin = buildHeightBegin;
    }

    public void setBuildHeightEnd(Float buildHeightEnd) {
        this.buildHeightEnd = buildHeightEnd;
    }

    public void setBuildMeasureBegin(Float buildMeasureBegin) {
        this.buildMeasureBegin = buildMeasureBegin;
    }

    public void setBuildMeasureEnd(Float buildMeasureEnd) {
        this.buildMeasureEnd = buildMeasureEnd;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setBuildYearBegin(Integer buildYearBegin) {
        this.buildYearBegin = buildYearBegin;
    }

    public void setBuildYearEnd(Integer buildYearEnd) {
        this.buildYearEnd = buildYearEnd;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCollectionSurveyNum(String collectionSurveyNum) {
        this.collectionSurveyNum = collectionSurveyNum;
    }

    /**
     * Writes communityName, a field declared further down beside its getter; inside a method body
     * Java allows a field to be used before its declaration.
     */
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public void setDownFloors(Integer downFloors) {
        this.downFloors = downFloors;
    }

    public void setHouseAreaType(Integer houseAreaType) {
        this.houseAreaType = houseAreaType;
    }

    public void setHouseLiveType(Integer houseLiveType) {
        this.houseLiveType = houseLiveType;
    }

    public void setHouseQuantity(Integer houseQuantity) {
        this.houseQuantity = houseQuantity;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public void setHouseholder(String householder) {
        this.householder = householder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestHouseno(String investHouseno) {
        this.investHouseno = investHouseno;
    }

    public void setInvestigationReq(Integer investigationReq) {
        this.investigationReq = investigationReq;
    }

    public void setIsDamage(Integer isDamage) {
        this.isDamage = isDamage;
    }

    public void setIsRealtyManage(Integer isRealtyManage) {
        this.isRealtyManage = isRealtyManage;
    }

    public void setIsSeismic(Integer isSeismic) {
        this.isSeismic = isSeismic;
    }

    public void setOwnershipType(Integer ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setProtect(Integer protect) {
        this.protect = protect;
    }

    public void setProtectType(String protectType) {
        this.protectType = protectType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRiskId(String riskId) {
        this.riskId = riskId;
    }

    public void setRiskStatus(Integer riskStatus) {
        this.riskStatus = riskStatus;
    }

    public void setSeismicRevampYear(Integer seismicRevampYear) {
        this.seismicRevampYear = seismicRevampYear;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStruct(String struct) {
        this.struct = struct;
    }

    public void setStructSub(String structSub) {
        this.structSub = structSub;
    }

    public void setStructEls(String structEls) {
        this.structEls = structEls;
    }

    public void setSurveyor(String surveyor) {
        this.surveyor = surveyor;
    }

    public void setUpFloorsBegin(Integer upFloorsBegin) {
        this.upFloorsBegin = upFloorsBegin;
    }

    public void setUpFloorsEnd(Integer upFloorsEnd) {
        this.upFloorsEnd = upFloorsEnd;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public Double getBuildHeight() {
        return buildHeight;
    }

    public void setBuildHeight(Double buildHeight) {
        this.buildHeight = buildHeight;
    }

    public String getEnsembleConclusion() {
        return ensembleConclusion;
    }

    public void setEnsembleConclusion(String ensembleConclusion) {
        this.ensembleConclusion = ensembleConclusion;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHasAppraisal() {
        return hasAppraisal;
    }

    public void setHasAppraisal(String hasAppraisal) {
        this.hasAppraisal = hasAppraisal;
    }

    public String getAuditStage() {
        return auditStage;
    }

    public void setAuditStage(String auditStage) {
        this.auditStage = auditStage;
    }

    public String getUpFloors() {
        return upFloors;
    }

    public void setUpFloors(String upFloors) {
        this.upFloors = upFloors;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getIsAppraisal() {
        return isAppraisal;
    }

    public void setIsAppraisal(String isAppraisal) {
        this.isAppraisal = isAppraisal;
    }

    public Double getBuildMeasure() {
        return buildMeasure;
    }

    public void setBuildMeasure(Double buildMeasure) {
        this.buildMeasure = buildMeasure;
    }

    public String getContainHalfHouse() {
        return containHalfHouse;
    }

    public void setContainHalfHouse(String containHalfHouse) {
        this.containHalfHouse = containHalfHouse;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The only writer of isSelected within the class; the flag is independent of every data field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getAddBuild() {
        return addBuild;
    }

    public String getAddGroup() {
        return addGroup;
    }

    public String getAddNum() {
        return addNum;
    }

    public String getAddStr() {
        return addStr;
    }

    public String getApprConclusion() {
        return apprConclusion;
    }

    public String getApprConclusionItemIn() {
        return apprConclusionItemIn;
    }

    /**
     * A null field takes the first branch and yields 0; otherwise the conditional unboxes and
     * reboxes the stored value, which cannot throw because null never reaches that branch.
     * Example: after setAuditJudg(null), this returns 0; after setAuditJudg(2), it returns 2.
     */
    public Integer getAuditJudg() {
        return auditJudg == null ? 0 : auditJudg;
    }

    public Float getBuildHeightBegin() {
        return buildHeightBegin;
    }

    public Float getBuildHeightEnd() {
        return buildHeightEnd;
    }

    public Float getBuildMeasureBegin() {
        return buildMeasureBegin;
    }

    public Float getBuildMeasureEnd() {
        return buildMeasureEnd;
    }

    public String getBuildName() {
        return buildName;
    }

    public Integer getBuildYearBegin() {
        return buildYearBegin;
    }

    public Integer getBuildYearEnd() {
        return buildYearEnd;
    }

    public String getCity() {
        return city;
    }

    public String getCollectionSurveyNum() {
        return collectionSurveyNum;
    }

    public String getCommunityName() {
        return communityName;
    }

    /**
     * Declared after the methods that use it; field order has no effect on behaviour here.
     */
    private String communityName;

    public String getCounty() {
        return county;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public Integer getDownFloors() {
        return downFloors;
    }

    public Integer getHouseAreaType() {
        return houseAreaType;
    }

    public Integer getHouseLiveType() {
        return houseLiveType;
    }

    public Integer getHouseQuantity() {
        return houseQuantity;
    }

    public Integer getHouseType() {
        return houseType;
    }

    public String getHouseholder() {
        return householder;
    }

    public String getId() {
        return id;
    }

    public String getInvestHouseno() {
        return investHouseno;
    }

    public Integer getInvestigationReq() {
        return investigationReq;
    }

    public Integer getIsDamage() {
        return isDamage;
    }

    public Integer getIsRealtyManage() {
        return isRealtyManage;
    }

    public Integer getIsSeismic() {
        return isSeismic;
    }

    public String getGeom() {
        return geom;
    }

    public Integer getOwnershipType() {
        return ownershipType;
    }

    public Integer getProtect() {
        return protect;
    }

    public String getProtectType() {
        return protectType;
    }

    public String getProvince() {
        return province;
    }

    public String getRiskId() {
        return riskId;
    }

    public Integer getRiskStatus() {
        return riskStatus;
    }

    public Integer getSeismicRevampYear() {
        return seismicRevampYear;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStruct() {
        return struct;
    }

    public String getStructEls() {
        return structEls;
    }

    public String getStructSub() {
        return structSub;
    }

    public String getSurveyor() {
        return surveyor;
    }

    public Integer getUpFloorsBegin() {
        return upFloorsBegin;
    }

    public Integer getUpFloorsEnd() {
        return upFloorsEnd;
    }

    public String getVillage() {
        return village;
    }

    public String getTown() {
        return town;
    }

    public String getTownName() {
        return townName;
    }

    /**
     * True only when status and dataSource are both set, status is below 3 and dataSource is above
     * 1, both strict. Examples: status 2 with dataSource 2 gives true; status 3 with dataSource 2
     * gives false; status 0 with dataSource 1 gives false; a null status gives false.
     */
    public boolean isCanDelete() {
        // This guard must come first: applying < or > to a null Integer would unbox it and throw
        // NullPointerException.
        if (getStatus() == null || getDataSource() == null)
            return false;
        // Integer.parseInt("3") evaluates to 3 on every call, so this is the plain test status < 3
        // and dataSource > 1.
        if (getStatus() < Integer.parseInt("3") && getDataSource() > 1)
            return true;
        return false;
    }
}
