/*
 * Holds one bridge record as fields named after the stored keys, with getters and setters for only
 * some of them; the rest are filled only by conversion. BridgeOfflineRepository builds it from
 * stored values through OfflineStore.convert, and BridgeInfoBean holds two of them, one as real
 * and one as his. Every field is private with no logic in its accessors, so the bean holds values
 * and enforces nothing.
 */
package com.ixderio.agmobile.house.bridge.moudle;

import java.io.Serializable;
import java.util.List;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

/** One state of a bridge record; the field names are the form's widget keys. */
public class BridgeDetailBean implements Serializable {

    // The other fields of the survey forms this record fills (AgFormConfig element codes): the
    // screens fill the forms from this bean, so a field missing here would be lost on load.
    private String qllb, sjdw, gldw, szlm, endszlm, szdldj, jcny, gjrq, yhlb, kymc, sjsynx, kzld, zxjj, gnlx, sjhspl,
            qmjk, jsfy, hqfs, dczc, qlzk, qlmj, orgName, phone, reviewOption, jhrjg, jhrdh, jhsj, fsfhlx, fsfhdj,
            fsssflx, fszzlx, fskzss, fsdqlx, fsqtss, fscyqk, fsdazl, fsqljcjl, fsjgwxjl, fsjszkdj, fspdrq, cztqqbldz,
            cztsfhp, cztsfqfhss, cztsfcs, cztsfcx, cztsfkqf, cztsfzj, cztnjxhjzy, qldxkzzb, bz, kylbQg, xdQg, bxdcyy,
            userDescribe, htkDcr, htkDcrjg, htkDcrdh, htkDcsj, jclbQg, jgwxbwQg, dxkzzbQg;
    private String bh;
    private String qlbh;
    private String qlmc;
    private String sjmc;
    private String province;
    private String city;
    private String xzqdm;
    private String town;
    private String village;
    private String address;
    /**
     * Double rather than double, so a missing total stays null instead of reading as 0.
     */
    private Double qlzc;
    private String usfl;
    private String dcr;
    private String dcrId;
    /**
     * Long, so null when unset; FormCommonBridgeFragment drops dcsj from the record it builds, so
     * a value here is not sent back from that page.
     */
    private Long dcsj;
    private String jhr;
    private String xcdcqk;
    private String htklx;
    private String locked;
    /**
     * These three ints default to 0 when the source has no value, so 0 and missing cannot be told
     * apart; reviewStatus and samp below are boxed and stay null instead.
     */
    private int status;
    private int isAdd;
    private int dataLevel;
    /**
     * Unboxing getReviewStatus() or getSamp() into an int throws NullPointerException when the
     * value was absent.
     */
    private Integer reviewStatus;
    private Integer samp;
    /**
     * Null when the source gave no files; getFileList returns this list itself, so a caller that
     * changes it changes the bean.
     */
    private List<FileListBean> fileList;

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getQlbh() {
        return qlbh;
    }

    public void setQlbh(String qlbh) {
        this.qlbh = qlbh;
    }

    public String getQlmc() {
        return qlmc;
    }

    public String getSjmc() {
        return sjmc;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }

    public String getAddress() {
        return address;
    }

    public void setQlzc(Double qlzc) {
        this.qlzc = qlzc;
    }

    public void setUsfl(String usfl) {
        this.usfl = usfl;
    }

    public String getDcr() {
        return dcr;
    }

    public String getDcrId() {
        return dcrId;
    }

    public Long getDcsj() {
        return dcsj;
    }

    public void setDcsj(Long dcsj) {
        this.dcsj = dcsj;
    }

    public String getJhr() {
        return jhr;
    }

    public String getXcdcqk() {
        return xcdcqk;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public int getDataLevel() {
        return dataLevel;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public Integer getSamp() {
        return samp;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }
}
