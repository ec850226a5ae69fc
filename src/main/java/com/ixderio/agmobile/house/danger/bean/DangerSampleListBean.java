/*
 * Carries one entry of list data as a Serializable set of mostly String fields, read and written
 * through plain getters and setters that store whatever they are given, including null, with no
 * validation. Values that look numeric, such as hcsj, are kept as text and converted only when
 * needed. planDate, createTime, sampRatio and sampMethod are primitives that start at zero, while
 * zzshzt is a boxed Integer that starts as null. The one method with logic, getSampleRecord,
 * builds a fresh SampleResultHisBean from a fixed subset of the fields: it converts fileEntities
 * through DangerUtils.changeFileBeans and parses hcsj into a long. Nothing is shared beyond the
 * instance itself, but a record only reflects the values that were set before it was built.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that value and stops older serialized instances
 * from being read back. The lists held in fields must also be serializable, element by element,
 * for writing an instance to succeed.
 */
public class DangerSampleListBean implements Serializable {
    /**
     * Returns isPcrCpjgAuto exactly as stored, which is null until the setter below has been
     * called.
     */
    public String getIsPcrCpjgAuto() {
        return isPcrCpjgAuto;
    }

    /**
     * The setter is named setPcrCpjgAuto, not setIsPcrCpjgAuto. Under JavaBeans naming its
     * property is pcrCpjgAuto, while the getter above exposes isPcrCpjgAuto, so anything that
     * pairs accessors by name treats them as two different properties.
     */
    public void setPcrCpjgAuto(String isPcrCpjgAuto) {
        this.isPcrCpjgAuto = isPcrCpjgAuto;
    }

    /**
     * city
     * crsj
     * del
     * deletePhotoIds
     * gxsj
     * hcrId
     * hcrName
     * hcrdh
     * hcsj
     * hsjl
     * id
     * isAqjdFhbz
     * isAqjdJlzs
     * isCs
     * isGccsXcaqyh
     * isGkjxx
     * isGlcsLsdw
     * isJglx
     * isJxsy
     * isJyyt
     * isKzfwaqjd
     * isMj
     * isPcrCpjg
     * isPcrFwbxss
     * isTbzzxx
     * isTzsy
     * isXzyt
     * isZjFwbxss
     * ministerialLevel
     * ownerName
     * photoId
     * province
     * status
     * xzqdm
     * yhfwbh
     * yhpcId
     * zjAqyhqk
     * zjBxssbw
     */

    private String city;
    private String crsj;
    private String del;
    private String deletePhotoIds;
    private String gxsj;
    private String hcrId;
    private String hcrName;
    /**
     * Declared here among the other fields, but its accessors sit at the top of the class.
     */
    private String isPcrCpjgAuto;
    private String hcrdh;
    /**
     * When non-null this must be the base-10 text of a long, because getSampleRecord passes it to
     * Long.parseLong. For example, "12345" becomes 12345L, while "12a" throws
     * NumberFormatException out of getSampleRecord.
     */
    private String hcsj;
    /**
     * getSampleRecord copies this into the record's pPass; it is unrelated to this bean's own
     * pPass field.
     */
    private String hsjl;
    private String id;
    private String isAqjdFhbz;
    private String isAqjdJlzs;
    private String isCs;
    private String isGccsXcaqyh;
    private String isGkjxx;
    private String isGlcsLsdw;
    private String isJglx;
    private String isJxsy;
    private String isJyyt;
    private String isKzfwaqjd;
    private String isMj;
    private String isPcrCpjg;
    private String isPcrFwbxss;
    private String isTbzzxx;
    private String isTzsy;
    private String isXzyt;
    private String isZjFwbxss;
    private String ministerialLevel;
    private String ownerName;
    private String ownerNameBz;
    private String photoBz;
    private String photoId;
    private String province;
    /**
     * Copied unchanged into the record's status by getSampleRecord.
     */
    private String status;
    private String xzqdm;
    /**
     * getSampleRecord uses this value, not the bh field, as the record's bh.
     */
    private String yhfwbh;
    /**
     * This field and yhpcid further down differ only in letter case but are separate. getYhpcId
     * and getYhpcid each read their own field, so setting one leaves the other unchanged.
     */
    private String yhpcId;
    private String zjAqyhqk;
    private String zjBxssbw;
    private String zjAqyhqkBz;
    private String zjBxssbwBz;
    private String xzstatus;//巡查整改状态
    private String zjFwbxssBz;
    private String hcrDw;
    private String tbrPhone;
    private String tbrName;

    /**
     * Has a default of false. Because the accessors are isSelect and setSelect, the JavaBeans
     * property name is select, not isSelect.
     */
    private boolean isSelect;//选择

    /**
     * getSampleRecord does not read this field; the record's bh comes from yhfwbh.
     */
    private String bh;
    private String fwbh;
    private String fwlb;
    /**
     * Its accessors are getpCon and setpCon, keeping the lowercase p that JavaBeans naming gives a
     * field whose second letter is uppercase.
     */
    private String pCon;
    private String address;
    private String town;
    private String userName;
    private String checkDate;
    private String userId;
    /**
     * Accessed through getpPass and setpPass. It is separate from the pPass that getSampleRecord
     * fills from hsjl.
     */
    private String pPass;
    private String category;
    private String village;
    private String regionName;
    private String createUserName;
    private String sampOpinion;
    private String leaderId;
    private String sampPass;
    private String multitown;
    private String sampTotal;
    private String delTime;
    private String recordTotal;
    private String sampConf;
    /**
     * Copied into the record by getSampleRecord.
     */
    private String orgRank;
    private String multivillage;
    private String checkTotal;
    /**
     * Reads as zero until set, because it is a primitive long; createTime behaves the same way.
     */
    private long planDate;
    private String creatorOrg;
    private String delReason;
    private String delUserId;
    private String passTotal;
    private long createTime;
    private String leaderName;
    private String taskName;
    /**
     * Reads as zero until set; sampMethod below has the same default.
     */
    private int sampRatio;
    private String fwyt;
    private String aqyhcp;
    /**
     * Separate from yhpcId above, despite the name differing only in case.
     */
    private String yhpcid;
    /**
     * Copied into the record's type by getSampleRecord.
     */
    private String type;
    /**
     * getSampleRecord does not read this list; only fileEntities becomes the record's file list.
     */
    private List<FileListBean> photoList;
    /**
     * getSampleRecord passes this list, exactly as held, to DangerUtils.changeFileBeans to build
     * the record's file list.
     */
    private List<FileListBean> fileEntities;
    /**
     * pcqk, jyyt, jglx and gkjxx have getters in this class but no setters. Nothing here assigns
     * them, so they read null unless filled by Java deserialization or reflective field access.
     */
    private String pcqk;
    private String jyyt;
    private String jglx;
    private String gkjxx;
    /**
     * Becomes the record's sampTaskId in getSampleRecord.
     */
    private String taskId;
    private String pcr;
    private String pcsj;
    private String createUserId;
    private int sampMethod;//抽样方式
    private String bz;
    private String aqyhcpVer;
    private String ztxzyhStatus;
    private String dtXzYhyy;
    private String hsjlXq;
    private String delUserName;
    private String aqjdFhbzBz;
    private String aqjdJlzsBz;
    private String glcsYbyhBz;
    private String glcsYzyhBz;
    private String pcrCpjgBz;
    private String gkjxxBz;
    private String jyytBz;
    private String jglxBz;
    private String isHisData;
    private String isGccsSfzs;
    private String isGccsSfzsBz;
    private String isGlcsLsdwBz;
    private String isGccsXcaqyhBz;
    private String zu;
    private String zjBxssbwQt;

    public String getIsHisData() {
        return isHisData;
    }

    public void setIsHisData(String isHisData) {
        this.isHisData = isHisData;
    }

    public String getPcqk() {
        return pcqk;
    }

    public String getJyyt() {
        return jyyt;
    }

    public String getJglx() {
        return jglx;
    }

    public String getGkjxx() {
        return gkjxx;
    }

    /**
     * Accepts null, which puts the field back to its unset state.
     */
    public void setZzshzt(Integer zzshzt) {
        this.zzshzt = zzshzt;
    }

    public void setXzstatus(String xzstatus) {
        this.xzstatus = xzstatus;
    }

    public void setPhotoBz(String photoBz) {
        this.photoBz = photoBz;
    }

    public String getOwnerNameBz() {
        return ownerNameBz;
    }

    public void setOwnerNameBz(String ownerNameBz) {
        this.ownerNameBz = ownerNameBz;
    }

    public String getPhotoBz() {
        return photoBz;
    }

    /**
     * Boxed Integer, so it is null until set. Unboxing a null from getZzshzt into an int throws
     * NullPointerException.
     */
    private Integer zzshzt;

    /**
     * May return null; callers that need an int must check for null first.
     */
    public Integer getZzshzt() {
        return zzshzt;
    }

    public String getXzstatus() {
        return xzstatus;
    }

    public String getZjBxssbwBz() {
        return zjBxssbwBz;
    }

    public void setZjBxssbwBz(String zjBxssbwBz) {
        this.zjBxssbwBz = zjBxssbwBz;
    }

    public String getZjAqyhqkBz() {
        return zjAqyhqkBz;
    }

    public void setZjAqyhqkBz(String zjAqyhqkBz) {
        this.zjAqyhqkBz = zjAqyhqkBz;
    }

    public String getGlcsYzyhBz() {
        return glcsYzyhBz;
    }

    public void setGlcsYzyhBz(String glcsYzyhBz) {
        this.glcsYzyhBz = glcsYzyhBz;
    }

    public String getGlcsYbyhBz() {
        return glcsYbyhBz;
    }

    public void setGlcsYbyhBz(String glcsYbyhBz) {
        this.glcsYbyhBz = glcsYbyhBz;
    }

    public String getAqjdFhbzBz() {
        return aqjdFhbzBz;
    }

    public void setAqjdFhbzBz(String aqjdFhbzBz) {
        this.aqjdFhbzBz = aqjdFhbzBz;
    }

    public String getAqjdJlzsBz() {
        return aqjdJlzsBz;
    }

    public void setAqjdJlzsBz(String aqjdJlzsBz) {
        this.aqjdJlzsBz = aqjdJlzsBz;
    }

    public String getIsGccsSfzsBz() {
        return isGccsSfzsBz;
    }

    public void setIsGccsSfzsBz(String isGccsSfzsBz) {
        this.isGccsSfzsBz = isGccsSfzsBz;
    }

    public String getIsGlcsLsdwBz() {
        return isGlcsLsdwBz;
    }

    public void setIsGlcsLsdwBz(String isGlcsLsdwBz) {
        this.isGlcsLsdwBz = isGlcsLsdwBz;
    }

    public String getIsGccsXcaqyhBz() {
        return isGccsXcaqyhBz;
    }

    public void setIsGccsXcaqyhBz(String isGccsXcaqyhBz) {
        this.isGccsXcaqyhBz = isGccsXcaqyhBz;
    }

    public String getZu() {
        return zu;
    }

    public void setZu(String zu) {
        this.zu = zu;
    }

    public String getTbrName() {
        return tbrName;
    }

    public void setTbrName(String tbrName) {
        this.tbrName = tbrName;
    }

    public String getTbrPhone() {
        return tbrPhone;
    }

    public void setTbrPhone(String tbrPhone) {
        this.tbrPhone = tbrPhone;
    }

    public String getHcrDw() {
        return hcrDw;
    }

    public void setHcrDw(String hcrDw) {
        this.hcrDw = hcrDw;
    }

    public String getJyytBz() {
        return jyytBz;
    }

    public void setJyytBz(String jyytBz) {
        this.jyytBz = jyytBz;
    }

    public String getJglxBz() {
        return jglxBz;
    }

    public void setJglxBz(String jglxBz) {
        this.jglxBz = jglxBz;
    }

    public String getGkjxxBz() {
        return gkjxxBz;
    }

    public void setGkjxxBz(String gkjxxBz) {
        this.gkjxxBz = gkjxxBz;
    }

    public String getZjFwbxssBz() {
        return zjFwbxssBz;
    }

    public void setZjFwbxssBz(String zjFwbxssBz) {
        this.zjFwbxssBz = zjFwbxssBz;
    }

    public String getPcrCpjgBz() {
        return pcrCpjgBz;
    }

    public void setPcrCpjgBz(String pcrCpjgBz) {
        this.pcrCpjgBz = pcrCpjgBz;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getAqyhcpVer() {
        return aqyhcpVer;
    }

    public void setAqyhcpVer(String aqyhcpVer) {
        this.aqyhcpVer = aqyhcpVer;
    }

    public String getZtxzyhStatus() {
        return ztxzyhStatus;
    }

    public void setZtxzyhStatus(String ztxzyhStatus) {
        this.ztxzyhStatus = ztxzyhStatus;
    }

    public String getDtXzYhyy() {
        return dtXzYhyy;
    }

    public void setDtXzYhyy(String dtXzYhyy) {
        this.dtXzYhyy = dtXzYhyy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FileListBean> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<FileListBean> photoList) {
        this.photoList = photoList;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCrsj() {
        return crsj;
    }

    public void setCrsj(String crsj) {
        this.crsj = crsj;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getDeletePhotoIds() {
        return deletePhotoIds;
    }

    public void setDeletePhotoIds(String deletePhotoIds) {
        this.deletePhotoIds = deletePhotoIds;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public String getHcrId() {
        return hcrId;
    }

    public void setHcrId(String hcrId) {
        this.hcrId = hcrId;
    }

    public String getHcrName() {
        return hcrName;
    }

    public void setHcrName(String hcrName) {
        this.hcrName = hcrName;
    }

    public String getHcrdh() {
        return hcrdh;
    }

    public void setHcrdh(String hcrdh) {
        this.hcrdh = hcrdh;
    }

    public String getHcsj() {
        return hcsj;
    }

    public void setHcsj(String hcsj) {
        this.hcsj = hcsj;
    }

    public String getHsjl() {
        return hsjl;
    }

    public void setHsjl(String hsjl) {
        this.hsjl = hsjl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAqjdFhbz() {
        return isAqjdFhbz;
    }

    public void setIsAqjdFhbz(String isAqjdFhbz) {
        this.isAqjdFhbz = isAqjdFhbz;
    }

    public String getIsAqjdJlzs() {
        return isAqjdJlzs;
    }

    public void setIsAqjdJlzs(String isAqjdJlzs) {
        this.isAqjdJlzs = isAqjdJlzs;
    }

    public String getIsCs() {
        return isCs;
    }

    public void setIsCs(String isCs) {
        this.isCs = isCs;
    }

    public String getIsGccsXcaqyh() {
        return isGccsXcaqyh;
    }

    public void setIsGccsXcaqyh(String isGccsXcaqyh) {
        this.isGccsXcaqyh = isGccsXcaqyh;
    }

    public String getIsGkjxx() {
        return isGkjxx;
    }

    public void setIsGkjxx(String isGkjxx) {
        this.isGkjxx = isGkjxx;
    }

    public String getIsGlcsLsdw() {
        return isGlcsLsdw;
    }

    public void setIsGlcsLsdw(String isGlcsLsdw) {
        this.isGlcsLsdw = isGlcsLsdw;
    }

    public String getIsJglx() {
        return isJglx;
    }

    public void setIsJglx(String isJglx) {
        this.isJglx = isJglx;
    }

    public String getIsJxsy() {
        return isJxsy;
    }

    public void setIsJxsy(String isJxsy) {
        this.isJxsy = isJxsy;
    }

    public String getIsJyyt() {
        return isJyyt;
    }

    public void setIsJyyt(String isJyyt) {
        this.isJyyt = isJyyt;
    }

    public String getIsKzfwaqjd() {
        return isKzfwaqjd;
    }

    public void setIsKzfwaqjd(String isKzfwaqjd) {
        this.isKzfwaqjd = isKzfwaqjd;
    }

    public String getIsMj() {
        return isMj;
    }

    public void setIsMj(String isMj) {
        this.isMj = isMj;
    }

    public String getIsPcrCpjg() {
        return isPcrCpjg;
    }

    public void setIsPcrCpjg(String isPcrCpjg) {
        this.isPcrCpjg = isPcrCpjg;
    }

    public String getIsPcrFwbxss() {
        return isPcrFwbxss;
    }

    public void setIsPcrFwbxss(String isPcrFwbxss) {
        this.isPcrFwbxss = isPcrFwbxss;
    }

    public String getIsTbzzxx() {
        return isTbzzxx;
    }

    public void setIsTbzzxx(String isTbzzxx) {
        this.isTbzzxx = isTbzzxx;
    }

    public String getIsTzsy() {
        return isTzsy;
    }

    public void setIsTzsy(String isTzsy) {
        this.isTzsy = isTzsy;
    }

    public String getIsXzyt() {
        return isXzyt;
    }

    public void setIsXzyt(String isXzyt) {
        this.isXzyt = isXzyt;
    }

    public String getIsZjFwbxss() {
        return isZjFwbxss;
    }

    public void setIsZjFwbxss(String isZjFwbxss) {
        this.isZjFwbxss = isZjFwbxss;
    }

    public String getMinisterialLevel() {
        return ministerialLevel;
    }

    public void setMinisterialLevel(String ministerialLevel) {
        this.ministerialLevel = ministerialLevel;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getYhfwbh() {
        return yhfwbh;
    }

    public void setYhfwbh(String yhfwbh) {
        this.yhfwbh = yhfwbh;
    }

    public String getYhpcId() {
        return yhpcId;
    }

    public void setYhpcId(String yhpcId) {
        this.yhpcId = yhpcId;
    }

    public String getZjAqyhqk() {
        return zjAqyhqk;
    }

    public void setZjAqyhqk(String zjAqyhqk) {
        this.zjAqyhqk = zjAqyhqk;
    }

    public String getZjBxssbw() {
        return zjBxssbw;
    }

    public void setZjBxssbw(String zjBxssbw) {
        this.zjBxssbw = zjBxssbw;
    }

    /**
     * Reports whether this entry is marked as selected; false for a new instance.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the isSelect field directly; the parameter name select matches the JavaBeans
     * property.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getFwbh() {
        return fwbh;
    }

    public void setFwbh(String fwbh) {
        this.fwbh = fwbh;
    }

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    /**
     * The lowercase p follows the field name pCon, so the property is found as pCon.
     */
    public String getpCon() {
        return pCon;
    }

    public void setpCon(String pCon) {
        this.pCon = pCon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same naming rule as getpCon; this value does not feed the record's pPass.
     */
    public String getpPass() {
        return pPass;
    }

    public void setpPass(String pPass) {
        this.pPass = pPass;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPcr() {
        return pcr;
    }

    public void setPcr(String pcr) {
        this.pcr = pcr;
    }

    public String getPcsj() {
        return pcsj;
    }

    public void setPcsj(String pcsj) {
        this.pcsj = pcsj;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getSampMethod() {
        return sampMethod;
    }

    public void setSampMethod(int sampMethod) {
        this.sampMethod = sampMethod;
    }

    public String getDelUserName() {
        return delUserName;
    }

    public void setDelUserName(String delUserName) {
        this.delUserName = delUserName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getSampOpinion() {
        return sampOpinion;
    }

    public void setSampOpinion(String sampOpinion) {
        this.sampOpinion = sampOpinion;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getSampPass() {
        return sampPass;
    }

    public void setSampPass(String sampPass) {
        this.sampPass = sampPass;
    }

    public String getMultitown() {
        return multitown;
    }

    public void setMultitown(String multitown) {
        this.multitown = multitown;
    }

    public String getSampTotal() {
        return sampTotal;
    }

    public void setSampTotal(String sampTotal) {
        this.sampTotal = sampTotal;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    public String getSampConf() {
        return sampConf;
    }

    public void setSampConf(String sampConf) {
        this.sampConf = sampConf;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public String getMultivillage() {
        return multivillage;
    }

    public void setMultivillage(String multivillage) {
        this.multivillage = multivillage;
    }

    public String getCheckTotal() {
        return checkTotal;
    }

    public void setCheckTotal(String checkTotal) {
        this.checkTotal = checkTotal;
    }

    public long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(long planDate) {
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

    public String getDelUserId() {
        return delUserId;
    }

    public void setDelUserId(String delUserId) {
        this.delUserId = delUserId;
    }

    public String getPassTotal() {
        return passTotal;
    }

    public void setPassTotal(String passTotal) {
        this.passTotal = passTotal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getSampRatio() {
        return sampRatio;
    }

    public void setSampRatio(int sampRatio) {
        this.sampRatio = sampRatio;
    }

    public String getFwyt() {
        return fwyt;
    }

    public void setFwyt(String fwyt) {
        this.fwyt = fwyt;
    }

    public String getAqyhcp() {
        return aqyhcp;
    }

    public void setAqyhcp(String aqyhcp) {
        this.aqyhcp = aqyhcp;
    }

    /**
     * Reads the lowercase-d field yhpcid, not yhpcId, which getYhpcId returns.
     */
    public String getYhpcid() {
        return yhpcid;
    }

    public void setYhpcid(String yhpcid) {
        this.yhpcid = yhpcid;
    }

    /**
     * Returns the list held in the field, not a copy, so changes made through it show up in this
     * bean.
     */
    public List<FileListBean> getFileEntities() {
        return fileEntities;
    }

    public void setFileEntities(List<FileListBean> fileEntities) {
        this.fileEntities = fileEntities;
    }

    public String getZjBxssbwQt() {
        return zjBxssbwQt;
    }

    public void setZjBxssbwQt(String zjBxssbwQt) {
        this.zjBxssbwQt = zjBxssbwQt;
    }

    public String getHsjlXq() {
        return hsjlXq;
    }

    public void setHsjlXq(String hsjlXq) {
        this.hsjlXq = hsjlXq;
    }

    public String getIsGccsSfzs() {
        return isGccsSfzs;
    }

    public void setIsGccsSfzs(String isGccsSfzs) {
        this.isGccsSfzs = isGccsSfzs;
    }

    /**
     * Maps this bean onto a SampleResultHisBean field by field and returns it. Several values are
     * renamed on the way: yhfwbh becomes bh, taskId becomes sampTaskId, hcrName becomes hcy, hcrdh
     * becomes hcyPhone, hcrId becomes dcrId and hsjl becomes pPass. It throws
     * NumberFormatException if hcsj holds text that is not a long.
     */
    public SampleResultHisBean getSampleRecord() {
        // A new record is created on every call, so two calls return independent objects built
        // from the fields as they were at each call.
        SampleResultHisBean sampleRecord = new SampleResultHisBean();
        // fileEntities is passed as is, with the second argument fixed at false. Whatever
        // changeFileBeans returns for a null or empty list becomes the record's file list.
        sampleRecord.setFileList(DangerUtils.changeFileBeans(fileEntities, false));
        sampleRecord.setStatus(status);
        sampleRecord.setSampTaskId(taskId);
        // Takes yhfwbh rather than this bean's bh field.
        sampleRecord.setBh(yhfwbh);
        sampleRecord.setId(id);
        // Passes this bean itself as the record's data, alongside the fields copied one by one.
        sampleRecord.setData(this);
        // The null check keeps a missing hcsj from reaching Long.parseLong. When it is null,
        // setHcsj is skipped and the record keeps its own default.
        if (hcsj != null) {
            sampleRecord.setHcsj(Long.parseLong(hcsj));
        }
        sampleRecord.setHcy(hcrName);
        sampleRecord.setHcyPhone(hcrdh);
        // Always set to an empty string, because no field of this bean feeds the opinion.
        sampleRecord.setHcOpinion("");
        // The record calls this value dcrId; it comes from hcrId.
        sampleRecord.setDcrId(hcrId);
        // The record's pPass comes from hsjl, not from this bean's pPass field.
        sampleRecord.setpPass(hsjl);
        // Copied alongside hsjl, so the record carries both the value and its detail text.
        sampleRecord.setHsjlXq(hsjlXq);
        sampleRecord.setType(type);
        sampleRecord.setOrgRank(orgRank);
        // Returns the record fully built, with no null checks on the copied String fields.
        return sampleRecord;
    }

}
