/*
 * Holds one house's detail as fields named after the source keys: a run of text fields, a run of
 * boxed integers, a map-page id, a list of quality-manager records, two switches and a long list
 * of form fields. Most values have getters only, so apart from coor, verifyProcessId_h5 and the
 * two switches they are set only when an instance is built from parsed data. The form fields have
 * no accessors at all, and the nested ZlglyBean is read-only in the same way. The class and the
 * nested one are Serializable, so an instance is written out whole, fields without getters
 * included.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The detail of one investigated house (parsed by Gson from the house detail).
 */
public class DangerInfoDetail implements Serializable {

    /**
     * Text fields keep the value as received; a key the source lacks leaves the field null, and
     * its getter returns that null unchanged.
     */
    private String aqyhcp;
    private String bgstatus;
    private String buildTime;
    private String bxss;
    private String bxssbw;
    private String checkType;
    private String city;
    /**
     * coor is the only text field here with a setter, so getCoor may return a value set after
     * parsing rather than the parsed one.
     */
    private String coor;
    private String fwyt;
    private String htk;
    private String htkAqyhcp;
    private String htkCpjlyw;
    private String htkGccssfbdw;
    private String htkGlcssfbdw;
    private String htkQqgzsfyyl;
    private String htklxdh;
    private String htksj;
    private String htkssdw;
    private String htkyhmc;
    private String id;
    private String pcsj;
    private String points;
    private String province;
    private String renovationType;
    private String sampC;
    private String sampM;
    private String sampP;
    private String sampX;
    private String sczz;
    private String town;
    private String village;
    private String wfjsqk;
    private String xzqdm;
    private String xzstatus;
    private String yhfwbh;
    private String zzstatus;
    /**
     * Boxed Integer so an absent value stays null rather than 0; unboxing any of these getters
     * into an int throws NullPointerException in that case.
     */
    private Integer pccs;
    private Integer pcqk;
    private Integer pdyyhfw;
    private Integer sfcc;
    private Integer status;
    private Integer zzshzt;
    /** The ids of the verify process, for the map page. */
    private String verifyProcessId_h5;
    /** Quality-manager records of the house. */
    private ArrayList<ZlglyBean> recordList;
    /** Switches handed to the map page with the record. */
    private boolean cannotCommit;
    /**
     * cannotModify has a setter but no getter; like cannotCommit it is false until set, since a
     * boolean field defaults to false.
     */
    private boolean cannotModify;
    /** The other fields of the survey form (QG_FORM_YH_HOUSE1..4), which the form shows again from the detail. */
    private String bh, fwbh, fwlb, jzdz, zuQg, luQg, haoQg, dongQg, cqr, sfzh, subFwyt, jzgn, qtjzgn, tdxz, tdxzxflx, qttdxzxflx,
            szqy, csjcqlx, qtszqy, rymjcslx, qtrymjcslx, cs, fwmj, dcmj, jznd, bxypcyy, qtbxypcyy, pcr, pcrjg, pcrdh, modifyReason,
            modifyExplain, sjfs, sgdw, qtsgdw, jglx, qtjglx, subJglx, sfgkj, gkjcs, gkjnr, qtgkjnr, sfzx, zxsfkbztjg, xzqksx, jyxkhy,
            sfwfjs, wfspqk, wfjscc, qtwfjscc, qtbxssbw;

    public String getAqyhcp() {
        return aqyhcp;
    }

    public String getBgstatus() {
        return bgstatus;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public String getBxss() {
        return bxss;
    }

    public String getBxssbw() {
        return bxssbw;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCity() {
        return city;
    }

    public String getCoor() {
        return coor;
    }

    public String getFwyt() {
        return fwyt;
    }

    public String getHtk() {
        return htk;
    }

    public String getHtkAqyhcp() {
        return htkAqyhcp;
    }

    public String getHtkCpjlyw() {
        return htkCpjlyw;
    }

    public String getHtkGccssfbdw() {
        return htkGccssfbdw;
    }

    public String getHtkGlcssfbdw() {
        return htkGlcssfbdw;
    }

    public String getHtkQqgzsfyyl() {
        return htkQqgzsfyyl;
    }

    public String getHtklxdh() {
        return htklxdh;
    }

    public String getHtksj() {
        return htksj;
    }

    public String getHtkssdw() {
        return htkssdw;
    }

    public String getHtkyhmc() {
        return htkyhmc;
    }

    public String getId() {
        return id;
    }

    public String getPcsj() {
        return pcsj;
    }

    public String getPoints() {
        return points;
    }

    public String getProvince() {
        return province;
    }

    public String getRenovationType() {
        return renovationType;
    }

    public String getSampC() {
        return sampC;
    }

    public String getSampM() {
        return sampM;
    }

    public String getSampP() {
        return sampP;
    }

    public String getSampX() {
        return sampX;
    }

    public String getSczz() {
        return sczz;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }

    public String getWfjsqk() {
        return wfjsqk;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public String getXzstatus() {
        return xzstatus;
    }

    public String getYhfwbh() {
        return yhfwbh;
    }

    public String getZzstatus() {
        return zzstatus;
    }

    public Integer getPccs() {
        return pccs;
    }

    public Integer getPcqk() {
        return pcqk;
    }

    public Integer getPdyyhfw() {
        return pdyyhfw;
    }

    public Integer getSfcc() {
        return sfcc;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getZzshzt() {
        return zzshzt;
    }

    /**
     * Null until the source supplies it or setVerifyProcessId_h5 is called.
     */
    public String getVerifyProcessId_h5() {
        return verifyProcessId_h5;
    }

    public void setVerifyProcessId_h5(String verifyProcessId_h5) {
        this.verifyProcessId_h5 = verifyProcessId_h5;
    }

    /**
     * Returns the list held, not a copy, and null when the source had none, so callers that loop
     * over it must check for null.
     */
    public ArrayList<ZlglyBean> getRecordList() {
        return recordList;
    }

    /**
     * Replaces the parsed coordinate text in this instance.
     */
    public void setCoor(String coor) {
        this.coor = coor;
    }

    /**
     * No getter exists for either switch; setting them changes only the instance's state, which
     * goes along when it is serialized.
     */
    public void setCannotCommit(boolean cannotCommit) {
        this.cannotCommit = cannotCommit;
    }

    public void setCannotModify(boolean cannotModify) {
        this.cannotModify = cannotModify;
    }

    /** One record of a quality manager (or corrector) who went over the house. */
    public static class ZlglyBean implements Serializable {
        /**
         * All four are text, null when absent, and read only through the getters below.
         */
        private String userName;
        private String pcrjg;
        private String mobile;
        private String crjs;

        public String getUserName() {
            return userName;
        }

        public String getPcrjg() {
            return pcrjg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCrjs() {
            return crjs;
        }
    }
}
