/*
 * Holds one record's values as plain fields with a getter and setter for each. A Jackson 1
 * (org.codehaus) annotation lets JSON containing unknown keys be read into it. There is no logic.
 * Each setter stores its argument as given, and each getter returns the stored value or reference,
 * so a list handed in stays shared with whoever passed it. Boxed fields start as null, while
 * reviewStatus and dataLevel start at 0. It implements Serializable, so for Java serialization to
 * succeed every value it holds must be serializable, including the RoadPhoto elements of fileList.
 */
package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With ignoreUnknown, JSON keys that match no property are skipped instead of failing the read.
 * Incoming data may therefore carry extra keys without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoadRealBean implements Serializable {

    /**
     * These six fields have no access modifier, so other classes in this package can read and
     * write them directly and bypass the setters. Their public accessors, such as getHtkDcrid,
     * give them bean property names such as htkDcrid.
     */
    String htkDcrid;
    String htkDcr;
    String htkDcsj;
    String htkDcrdh;
    String htkDcrsfz;
    String htkDcrjg;
    /**
     * Every field from here on is private, so other classes reach it only through its getter and
     * setter below.
     */
    private String bhfzdlbs;
    private String bxdcyy;
    /**
     * Integer rather than int, so an unset value stays null. Check for null before unboxing into
     * an int, or a NullPointerException is thrown.
     */
    private Integer yxsd;
    private Integer yxsdsl;
    /**
     * Number is abstract, so the concrete subclass depends on whoever set the value. Read it
     * through intValue() or doubleValue() rather than casting to one subclass.
     */
    private Number yxsdcd;
    private String gldw;
    private String points;
    private String bz;

    private Number minHxkd;
    private Number maxHxkd;

    private String city;
    private String province;

    private Integer yxql;
    private Integer yxqlsl;
    private Number yxqlcd;

    private Integer zzjdcdkd;
    private Number qtzzjdcdkd;
    private Number zzrxdkd;
    private Number zzfjdcdkd;
    /**
     * This Number field is separate from the String field htkDcsj above; nothing here copies one
     * into the other.
     */
    private Number dcsj;
    private Integer gdqqk;
    private Integer gdqqksl;

    private String xzqdm;
    private String town;
    private String village;
    private Integer gbpqk;
    private Integer gbpqksl;

    private String qdmc;
    private String qdzb;
    private String zdmc;
    private String zdzb;
    private String qydzgz;
    private String xcdcqk;

    private Number esflyc;
    private Number esflzc;
    private Number ysfllmkd;
    private String sjdw;
    private Number dlzc;

    private Integer gljqk;
    private Integer gljqksl;


    private Integer dldj;
    private String qtdldj;

    private String kzsfld;
    private String dcr;
    private String orgName;

    private String userDescribe;
    private String taskId;

    private String phone;
    private String usfl;
    private String hqfs;
    /**
     * Declared as Double, unlike the neighboring Number fields, so it carries decimals directly
     * but can still be null.
     */
    private Double dczc;
    private Integer yxhd;
    private Integer yxhdsl;
    private Integer yxjck;
    private Integer yxjcksl;
    private Integer fdsl;
    private Integer jdcdsds;
    private Integer jdcds;
    private Integer yxlj;
    private Integer yxljsl;
    private Integer lfxs;
    private String qtlfxs;
    private Integer csjzsmx;
    private String yhdw;
    private Integer samp;
    private Number sjsd;

    private Number gctz;
    private Integer xcfh;
    private String tcrq;
    private Number zdzp;
    private Integer lmjglx;
    private String qtlmjglx;
    private String bh;

    private String dlbh;
    private Number dlcd;
    private String sjjdkzsf;

    private Integer jk;
    private Number jks;
    private Integer gj;

    private Integer zjycdzx;
    private String zjycdzxsj;

    private String dlmc;
    private String jsdw;

    private Integer status;
    private String address;
    private Integer sffd;
    private String photo;

    /**
     * Held as a String, so compare its content with equals, not with ==.
     */
    private String isSubmit;

    private String locked;
    /**
     * Integer even though its accessor uses the is-prefixed name getIsAdd, so it can hold any
     * integer or null, not just two states.
     */
    private Integer isAdd;
    /**
     * Holds whatever list reference was last set. It is never copied or defaulted to an empty
     * list, so it is null until set.
     */
    private List<RoadPhoto> fileList;

    private String jhr;
    private String jhrdh;
    private String jhrjg;
    /**
     * Boxed Long, so it is null when never set, unlike the primitive ints below.
     */
    private Long jhsj;
    /**
     * Primitive int, so it reads 0 when never set, and an unset value cannot be told apart from an
     * explicit 0.
     */
    private int reviewStatus;
    private String reviewOption;

    private Integer dlscyy;
    private String scyynr;

    private String htklx;
    private String htkStatus;

    /**
     * Also primitive, with the same rule: 0 means either unset or set to 0.
     */
    private int dataLevel;



    /**
     * Bean property names come from the accessor names by dropping get or set and lowercasing the
     * first letter, so getHtklx and setHtklx define "htklx". Renaming a method changes that name.
     */
    public String getHtklx() {
        return htklx;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getHtkStatus() {
        return htkStatus;
    }

    public void setHtkStatus(String htkStatus) {
        this.htkStatus = htkStatus;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBz() {
        return bz;
    }

    public String getUsfl() {
        return usfl;
    }

    public String getHqfs() {
        return hqfs;
    }

    public void setHqfs(String hqfs) {
        this.hqfs = hqfs;
    }

    public void setUsfl(String usfl) {
        this.usfl = usfl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns null when unset, so assigning the result straight to a double throws a
     * NullPointerException.
     */
    public Double getDczc() {
        return dczc;
    }

    public void setDczc(Double dczc) {
        this.dczc = dczc;
    }

    /**
     * Stores the caller's list as is. Later adds or removes by the caller show up through
     * getFileList.
     */
    public void setFileList(List<RoadPhoto> fileList) {
        this.fileList = fileList;
    }

    /**
     * Returns the stored reference itself, which may be null, so check for null before iterating.
     * Changes made through the returned list change this object's list.
     */
    public List<RoadPhoto> getFileList() {
        return fileList;
    }

    public Integer getYxsd() {
        return yxsd;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public void setXcdcqk(String xcdcqk) {
        this.xcdcqk = xcdcqk;
    }

    public String getBxdcyy() {
        return bxdcyy;
    }

    public void setBxdcyy(String bxdcyy) {
        this.bxdcyy = bxdcyy;
    }

    public void setYxsd(Integer yxsd) {
        this.yxsd = yxsd;
    }

    public Integer getYxsdsl() {
        return yxsdsl;
    }

    public String getBhfzdlbs() {
        return bhfzdlbs;
    }

    public void setBhfzdlbs(String bhfzdlbs) {
        this.bhfzdlbs = bhfzdlbs;
    }

    public void setYxsdsl(Integer yxsdsl) {
        this.yxsdsl = yxsdsl;
    }

    /**
     * May be null, and any Number subclass is possible. Convert with a Number method instead of
     * casting.
     */
    public Number getYxsdcd() {
        return yxsdcd;
    }

    public void setYxsdcd(Number yxsdcd) {
        this.yxsdcd = yxsdcd;
    }

    public String getGldw() {
        return gldw;
    }

    public void setGldw(String gldw) {
        this.gldw = gldw;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Integer getYxql() {
        return yxql;
    }

    public void setYxql(Integer yxql) {
        this.yxql = yxql;
    }

    public Integer getYxqlsl() {
        return yxqlsl;
    }

    public void setYxqlsl(Integer yxqlsl) {
        this.yxqlsl = yxqlsl;
    }

    public Number getYxqlcd() {
        return yxqlcd;
    }

    public void setYxqlcd(Number yxqlcd) {
        this.yxqlcd = yxqlcd;
    }

    public Integer getZzjdcdkd() {
        return zzjdcdkd;
    }

    public void setZzjdcdkd(Integer zzjdcdkd) {
        this.zzjdcdkd = zzjdcdkd;
    }

    public Number getQtzzjdcdkd() {
        return qtzzjdcdkd;
    }

    public void setQtzzjdcdkd(Number qtzzjdcdkd) {
        this.qtzzjdcdkd = qtzzjdcdkd;
    }

    public Number getZzrxdkd() {
        return zzrxdkd;
    }

    public void setZzrxdkd(Number zzrxdkd) {
        this.zzrxdkd = zzrxdkd;
    }

    public Number getDcsj() {
        return dcsj;
    }

    public void setDcsj(Number dcsj) {
        this.dcsj = dcsj;
    }

    public Integer getGdqqk() {
        return gdqqk;
    }

    public void setGdqqk(Integer gdqqk) {
        this.gdqqk = gdqqk;
    }

    public Integer getGdqqksl() {
        return gdqqksl;
    }

    public void setGdqqksl(Integer gdqqksl) {
        this.gdqqksl = gdqqksl;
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

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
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

    public Integer getGbpqk() {
        return gbpqk;
    }

    public void setGbpqk(Integer gbpqk) {
        this.gbpqk = gbpqk;
    }

    public Integer getGbpqksl() {
        return gbpqksl;
    }

    public void setGbpqksl(Integer gbpqksl) {
        this.gbpqksl = gbpqksl;
    }

    public String getQdmc() {
        return qdmc;
    }

    public void setQdmc(String qdmc) {
        this.qdmc = qdmc;
    }

    public String getQdzb() {
        return qdzb;
    }

    public void setQdzb(String qdzb) {
        this.qdzb = qdzb;
    }

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    public String getZdzb() {
        return zdzb;
    }

    public void setZdzb(String zdzb) {
        this.zdzb = zdzb;
    }

    public String getQydzgz() {
        return qydzgz;
    }

    public void setQydzgz(String qydzgz) {
        this.qydzgz = qydzgz;
    }

    public Number getDlzc() {
        return dlzc;
    }

    public void setDlzc(Number dlzc) {
        this.dlzc = dlzc;
    }

    public String getSjdw() {
        return sjdw;
    }

    public void setSjdw(String sjdw) {
        this.sjdw = sjdw;
    }

    public Number getEsflyc() {
        return esflyc;
    }

    public void setEsflyc(Number esflyc) {
        this.esflyc = esflyc;
    }

    public Number getEsflzc() {
        return esflzc;
    }

    public void setEsflzc(Number esflzc) {
        this.esflzc = esflzc;
    }

    public Number getYsfllmkd() {
        return ysfllmkd;
    }

    public void setYsfllmkd(Number ysfllmkd) {
        this.ysfllmkd = ysfllmkd;
    }

    public Integer getGljqk() {
        return gljqk;
    }

    public void setGljqk(Integer gljqk) {
        this.gljqk = gljqk;
    }

    public Integer getGljqksl() {
        return gljqksl;
    }

    public void setGljqksl(Integer gljqksl) {
        this.gljqksl = gljqksl;
    }

    public Integer getDldj() {
        return dldj;
    }

    public void setDldj(Integer dldj) {
        this.dldj = dldj;
    }

    public String getQtdldj() {
        return qtdldj;
    }

    public void setQtdldj(String qtdldj) {
        this.qtdldj = qtdldj;
    }

    public String getDcr() {
        return dcr;
    }

    public void setDcr(String dcr) {
        this.dcr = dcr;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserDescribe() {
        return userDescribe;
    }

    public void setUserDescribe(String userDescribe) {
        this.userDescribe = userDescribe;
    }

    public Number getMaxHxkd() {
        return maxHxkd;
    }

    public void setMaxHxkd(Number maxHxkd) {
        this.maxHxkd = maxHxkd;
    }

    public Number getMinHxkd() {
        return minHxkd;
    }

    public void setMinHxkd(Number minHxkd) {
        this.minHxkd = minHxkd;
    }

    public String getZjycdzxsj() {
        return zjycdzxsj;
    }

    public void setZjycdzxsj(String zjycdzxsj) {
        this.zjycdzxsj = zjycdzxsj;
    }

    public Integer getZjycdzx() {
        return zjycdzx;
    }

    public void setZjycdzx(Integer zjycdzx) {
        this.zjycdzx = zjycdzx;
    }

    public String getJsdw() {
        return jsdw;
    }

    public void setJsdw(String jsdw) {
        this.jsdw = jsdw;
    }

    public String getDlmc() {
        return dlmc;
    }

    public void setDlmc(String dlmc) {
        this.dlmc = dlmc;
    }

    public Integer getYxhd() {
        return yxhd;
    }

    public void setYxhd(Integer yxhd) {
        this.yxhd = yxhd;
    }

    public Integer getYxhdsl() {
        return yxhdsl;
    }

    public void setYxhdsl(Integer yxhdsl) {
        this.yxhdsl = yxhdsl;
    }

    public Integer getYxjck() {
        return yxjck;
    }

    public void setYxjck(Integer yxjck) {
        this.yxjck = yxjck;
    }

    public Integer getYxjcksl() {
        return yxjcksl;
    }

    public void setYxjcksl(Integer yxjcksl) {
        this.yxjcksl = yxjcksl;
    }

    public Integer getFdsl() {
        return fdsl;
    }

    public void setFdsl(Integer fdsl) {
        this.fdsl = fdsl;
    }

    public Integer getJdcdsds() {
        return jdcdsds;
    }

    public void setJdcdsds(Integer jdcdsds) {
        this.jdcdsds = jdcdsds;
    }

    public Integer getJdcds() {
        return jdcds;
    }

    public void setJdcds(Integer jdcds) {
        this.jdcds = jdcds;
    }

    public Integer getYxlj() {
        return yxlj;
    }

    public void setYxlj(Integer yxlj) {
        this.yxlj = yxlj;
    }

    public Integer getYxljsl() {
        return yxljsl;
    }

    public void setYxljsl(Integer yxljsl) {
        this.yxljsl = yxljsl;
    }

    /**
     * Boxed, unlike getReviewStatus, so this one can report an unset state as null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getJk() {
        return jk;
    }

    public void setJk(Integer jk) {
        this.jk = jk;
    }

    public Number getJks() {
        return jks;
    }

    public void setJks(Number jks) {
        this.jks = jks;
    }

    public String getSjjdkzsf() {
        return sjjdkzsf;
    }

    public void setSjjdkzsf(String sjjdkzsf) {
        this.sjjdkzsf = sjjdkzsf;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public Number getDlcd() {
        return dlcd;
    }

    public void setDlcd(Number dlcd) {
        this.dlcd = dlcd;
    }

    public Integer getLfxs() {
        return lfxs;
    }

    public void setLfxs(Integer lfxs) {
        this.lfxs = lfxs;
    }

    public String getQtlfxs() {
        return qtlfxs;
    }

    public void setQtlfxs(String qtlfxs) {
        this.qtlfxs = qtlfxs;
    }

    public Integer getCsjzsmx() {
        return csjzsmx;
    }

    public void setCsjzsmx(Integer csjzsmx) {
        this.csjzsmx = csjzsmx;
    }

    public Number getGctz() {
        return gctz;
    }

    public void setGctz(Number gctz) {
        this.gctz = gctz;
    }

    public Integer getXcfh() {
        return xcfh;
    }

    public void setXcfh(Integer xcfh) {
        this.xcfh = xcfh;
    }

    public String getTcrq() {
        return tcrq;
    }

    public void setTcrq(String tcrq) {
        this.tcrq = tcrq;
    }

    public Number getZdzp() {
        return zdzp;
    }

    public void setZdzp(Number zdzp) {
        this.zdzp = zdzp;
    }

    public Integer getLmjglx() {
        return lmjglx;
    }

    public void setLmjglx(Integer lmjglx) {
        this.lmjglx = lmjglx;
    }

    public String getQtlmjglx() {
        return qtlmjglx;
    }

    public void setQtlmjglx(String qtlmjglx) {
        this.qtlmjglx = qtlmjglx;
    }

    public String getYhdw() {
        return yhdw;
    }

    public void setYhdw(String yhdw) {
        this.yhdw = yhdw;
    }

    public Number getSjsd() {
        return sjsd;
    }

    public void setSjsd(Number sjsd) {
        this.sjsd = sjsd;
    }

    public String getDlbh() {
        return dlbh;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }

    public Integer getGj() {
        return gj;
    }

    public void setGj(Integer gj) {
        this.gj = gj;
    }

    public Number getZzfjdcdkd() {
        return zzfjdcdkd;
    }

    public void setZzfjdcdkd(Number zzfjdcdkd) {
        this.zzfjdcdkd = zzfjdcdkd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getSffd() {
        return sffd;
    }

    public void setSffd(Integer sffd) {
        this.sffd = sffd;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The property name is "isAdd", not "add". The get prefix stays the rule here, because the
     * return type is Integer, not boolean.
     */
    public Integer getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Integer isAdd) {
        this.isAdd = isAdd;
    }

    public String getKzsfld() {
        return kzsfld;
    }

    public void setKzsfld(String kzsfld) {
        this.kzsfld = kzsfld;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Same naming rule as getIsAdd: the property is "isSubmit", and the value is text, not a
     * boolean.
     */
    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public Integer getSamp() {
        return samp;
    }

    public void setSamp(Integer samp) {
        this.samp = samp;
    }

    /**
     * Returns the boxed Long unchanged; it is null until setJhsj is called.
     */
    public Long getJhsj() {
        return jhsj;
    }

    public void setJhsj(Long jhsj) {
        this.jhsj = jhsj;
    }

    public String getJhr() {
        return jhr;
    }

    public void setJhr(String jhr) {
        this.jhr = jhr;
    }

    public String getJhrdh() {
        return jhrdh;
    }

    public void setJhrdh(String jhrdh) {
        this.jhrdh = jhrdh;
    }

    public String getJhrjg() {
        return jhrjg;
    }

    public void setJhrjg(String jhrjg) {
        this.jhrjg = jhrjg;
    }

    /**
     * Returns 0 for a record whose reviewStatus was never set.
     */
    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getReviewOption() {
        return reviewOption;
    }

    public void setReviewOption(String reviewOption) {
        this.reviewOption = reviewOption;
    }

    public Integer getDlscyy() {
        return dlscyy;
    }

    public void setDlscyy(Integer dlscyy) {
        this.dlscyy = dlscyy;
    }

    public String getScyynr() {
        return scyynr;
    }

    public void setScyynr(String scyynr) {
        this.scyynr = scyynr;
    }
    /**
     * Returns 0 when dataLevel was never set, the same as an explicit 0.
     */
    public int getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(int dataLevel) {
        this.dataLevel = dataLevel;
    }

    /**
     * One of the public routes to the package-private htk fields. Outside this package, these
     * accessors are the only way to reach them.
     */
    public String getHtkDcrid() {
        return htkDcrid;
    }

    public void setHtkDcrid(String htkDcrid) {
        this.htkDcrid = htkDcrid;
    }

    public String getHtkDcr() {
        return htkDcr;
    }

    public void setHtkDcr(String htkDcr) {
        this.htkDcr = htkDcr;
    }

    public String getHtkDcsj() {
        return htkDcsj;
    }

    public void setHtkDcsj(String htkDcsj) {
        this.htkDcsj = htkDcsj;
    }

    public String getHtkDcrdh() {
        return htkDcrdh;
    }

    public void setHtkDcrdh(String htkDcrdh) {
        this.htkDcrdh = htkDcrdh;
    }

    public String getHtkDcrsfz() {
        return htkDcrsfz;
    }

    public void setHtkDcrsfz(String htkDcrsfz) {
        this.htkDcrsfz = htkDcrsfz;
    }

    public String getHtkDcrjg() {
        return htkDcrjg;
    }

    /**
     * A direct assignment with no checks, like every other setter here, so null and empty strings
     * are stored as given.
     */
    public void setHtkDcrjg(String htkDcrjg) {
        this.htkDcrjg = htkDcrjg;
    }
}
