/*
 * Holds one row of progress statistics as plain mutable properties, with no logic of its own. Each
 * stem appears twice, once as a Double field ending in Mj and once as an Integer field ending in
 * Sl, for 27 such pairs. Beside these pairs are an Integer level and three Strings: regionName,
 * regionCode and provVersion. Every field is a boxed type or a String, so any value may be null.
 * Each getter returns its field as stored and each setter overwrites it without checks, in the
 * same order the fields are declared.
 */
package com.ixderio.agmobile.house.oldhouse.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null.
 */
public class OldHouseProgressStatisticBean {
    /**
     * Mj fields are Double and their Sl partners are Integer. Pairs are not declared next to each
     * other; dataSource1Sl, for example, appears much further down.
     */
    private Double dataSource1Mj;

    private Double dilapidatedEnsemble2Mj;

    /**
     * Pairs with dataSource99Mj further down. When a stem changes, both the Mj and the Sl field
     * and all four of their accessors must change with it.
     */
    private Integer dataSource99Sl;

    private Integer dilapidatedEnsemble3Sl;

    private Double dilapidatedMj;

    private Double dilapidatedAppraisal1Mj;

    /**
     * mj and sl form the only pair without a stem prefix. No code here computes them from other
     * fields.
     */
    private Double mj;

    private Integer status3Sl;

    private Integer dilapidatedEnsemble23App3Sl;

    private Integer status1Sl;

    private Double dilapidatedEnsemble23App4Mj;

    /**
     * level is the only Integer that is not an Sl field, and it has no Double partner.
     */
    private Integer level;

    private Double dilapidatedResidentAppraisal1Mj;

    private Double status2Mj;

    private Integer dilapidatedResidentEnsemble1Sl;

    /**
     * Spelled Suit0 here, while the resident fields use Suite0. The two spellings are separate
     * stems, each with its own pair.
     */
    private Double dilapidatedSuit0Mj;

    private Integer status3Audit1Sl;

    private Double dilapidatedResidentEnsemble2Mj;

    /**
     * App34 is its own stem, with its own fields beside the App3 and App4 stems. No setter here
     * updates another field, so nothing keeps them consistent.
     */
    private Double dilapidatedResidentApp34Mj;

    /**
     * status3Audit0, status3Audit1 and status3Audit2 are separate pairs from status3. Each is set
     * on its own, and none is summed from the others.
     */
    private Double status3Audit0Mj;

    private Integer dilapidatedResidentEnsemble3Sl;

    private Double status3Audit2Mj;

    private Integer dilapidatedEnsemble1Sl;

    private Double dataSource99Mj;

    private Integer dilapidatedResidentSl;

    /**
     * Suite0 stem, which differs in spelling from dilapidatedSuit0Sl above.
     */
    private Integer dilapidatedResidentSuite0Sl;

    private Double residentMj;

    /**
     * The three String fields are kept exactly as given; nothing checks format, length or
     * emptiness.
     */
    private String regionName;

    /**
     * provVersion is a String, so comparing two values compares text, not numbers.
     */
    private String provVersion;

    private Double dilapidatedEnsemble1Mj;

    private Integer dataSource1Sl;

    private Double dilapidatedEnsemble3Mj;

    private Integer dilapidatedAppraisal1Sl;

    private String regionCode;

    private Integer sl;

    private Integer dilapidatedEnsemble23App4Sl;

    private Integer dilapidatedResidentAppraisal1Sl;

    private Integer status2Sl;

    private Double status3Mj;

    /**
     * The Ensemble23App3 and Ensemble23App4 stems are distinct from the Ensemble1, Ensemble2 and
     * Ensemble3 stems, and each has its own pair.
     */
    private Double dilapidatedEnsemble23App3Mj;

    private Double status1Mj;

    private Double dilapidatedResidentMj;

    private Integer dilapidatedResidentEnsemble2Sl;

    private Integer status3Audit0Sl;

    private Integer status3Audit2Sl;

    private Double dilapidatedResidentEnsemble1Mj;

    private Integer dilapidatedSl;

    private Integer dilapidatedEnsemble2Sl;

    private Integer dilapidatedSuit0Sl;

    private Double status3Audit1Mj;

    private Integer dilapidatedResidentApp34Sl;

    private Double dilapidatedResidentEnsemble3Mj;

    private Integer residentSl;

    private Double dilapidatedResidentSuite0Mj;

    private Integer dilapidatedResidentApp3Sl;

    private Integer dilapidatedResidentApp4Sl;

    private Double dilapidatedResidentApp3Mj;

    private Double dilapidatedResidentApp4Mj;

    /**
     * Getters return the boxed value. Unboxing a field that was never set, as in double d =
     * getDataSource1Mj(), throws NullPointerException.
     */
    public Double getDataSource1Mj() {
        return dataSource1Mj;
    }

    /**
     * Setters store the reference passed, null included, and do nothing else. There is no range or
     * sign check, so a value such as -1.5 is kept as is.
     */
    public void setDataSource1Mj(Double dataSource1Mj) {
        this.dataSource1Mj = dataSource1Mj;
    }

    public Double getDilapidatedEnsemble2Mj() {
        return dilapidatedEnsemble2Mj;
    }

    public void setDilapidatedEnsemble2Mj(Double dilapidatedEnsemble2Mj) {
        this.dilapidatedEnsemble2Mj = dilapidatedEnsemble2Mj;
    }

    public Integer getDataSource99Sl() {
        return dataSource99Sl;
    }

    public void setDataSource99Sl(Integer dataSource99Sl) {
        this.dataSource99Sl = dataSource99Sl;
    }

    public Integer getDilapidatedEnsemble3Sl() {
        return dilapidatedEnsemble3Sl;
    }

    public void setDilapidatedEnsemble3Sl(Integer dilapidatedEnsemble3Sl) {
        this.dilapidatedEnsemble3Sl = dilapidatedEnsemble3Sl;
    }

    public Double getDilapidatedMj() {
        return dilapidatedMj;
    }

    public void setDilapidatedMj(Double dilapidatedMj) {
        this.dilapidatedMj = dilapidatedMj;
    }

    public Double getDilapidatedAppraisal1Mj() {
        return dilapidatedAppraisal1Mj;
    }

    public void setDilapidatedAppraisal1Mj(Double dilapidatedAppraisal1Mj) {
        this.dilapidatedAppraisal1Mj = dilapidatedAppraisal1Mj;
    }

    /**
     * Returns the stem-less Double as set; it is never derived from the other Mj fields.
     */
    public Double getMj() {
        return mj;
    }

    public void setMj(Double mj) {
        this.mj = mj;
    }

    public Integer getStatus3Sl() {
        return status3Sl;
    }

    public void setStatus3Sl(Integer status3Sl) {
        this.status3Sl = status3Sl;
    }

    public Integer getDilapidatedEnsemble23App3Sl() {
        return dilapidatedEnsemble23App3Sl;
    }

    public void setDilapidatedEnsemble23App3Sl(Integer dilapidatedEnsemble23App3Sl) {
        this.dilapidatedEnsemble23App3Sl = dilapidatedEnsemble23App3Sl;
    }

    public Integer getStatus1Sl() {
        return status1Sl;
    }

    public void setStatus1Sl(Integer status1Sl) {
        this.status1Sl = status1Sl;
    }

    public Double getDilapidatedEnsemble23App4Mj() {
        return dilapidatedEnsemble23App4Mj;
    }

    public void setDilapidatedEnsemble23App4Mj(Double dilapidatedEnsemble23App4Mj) {
        this.dilapidatedEnsemble23App4Mj = dilapidatedEnsemble23App4Mj;
    }

    /**
     * Returns level unchanged; no bounds are applied when it is set.
     */
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Double getDilapidatedResidentAppraisal1Mj() {
        return dilapidatedResidentAppraisal1Mj;
    }

    public void setDilapidatedResidentAppraisal1Mj(Double dilapidatedResidentAppraisal1Mj) {
        this.dilapidatedResidentAppraisal1Mj = dilapidatedResidentAppraisal1Mj;
    }

    public Double getStatus2Mj() {
        return status2Mj;
    }

    public void setStatus2Mj(Double status2Mj) {
        this.status2Mj = status2Mj;
    }

    public Integer getDilapidatedResidentEnsemble1Sl() {
        return dilapidatedResidentEnsemble1Sl;
    }

    public void setDilapidatedResidentEnsemble1Sl(Integer dilapidatedResidentEnsemble1Sl) {
        this.dilapidatedResidentEnsemble1Sl = dilapidatedResidentEnsemble1Sl;
    }

    public Double getDilapidatedSuit0Mj() {
        return dilapidatedSuit0Mj;
    }

    public void setDilapidatedSuit0Mj(Double dilapidatedSuit0Mj) {
        this.dilapidatedSuit0Mj = dilapidatedSuit0Mj;
    }

    public Integer getStatus3Audit1Sl() {
        return status3Audit1Sl;
    }

    public void setStatus3Audit1Sl(Integer status3Audit1Sl) {
        this.status3Audit1Sl = status3Audit1Sl;
    }

    public Double getDilapidatedResidentEnsemble2Mj() {
        return dilapidatedResidentEnsemble2Mj;
    }

    public void setDilapidatedResidentEnsemble2Mj(Double dilapidatedResidentEnsemble2Mj) {
        this.dilapidatedResidentEnsemble2Mj = dilapidatedResidentEnsemble2Mj;
    }

    public Double getDilapidatedResidentApp34Mj() {
        return dilapidatedResidentApp34Mj;
    }

    public void setDilapidatedResidentApp34Mj(Double dilapidatedResidentApp34Mj) {
        this.dilapidatedResidentApp34Mj = dilapidatedResidentApp34Mj;
    }

    public Double getStatus3Audit0Mj() {
        return status3Audit0Mj;
    }

    public void setStatus3Audit0Mj(Double status3Audit0Mj) {
        this.status3Audit0Mj = status3Audit0Mj;
    }

    public Integer getDilapidatedResidentEnsemble3Sl() {
        return dilapidatedResidentEnsemble3Sl;
    }

    public void setDilapidatedResidentEnsemble3Sl(Integer dilapidatedResidentEnsemble3Sl) {
        this.dilapidatedResidentEnsemble3Sl = dilapidatedResidentEnsemble3Sl;
    }

    public Double getStatus3Audit2Mj() {
        return status3Audit2Mj;
    }

    public void setStatus3Audit2Mj(Double status3Audit2Mj) {
        this.status3Audit2Mj = status3Audit2Mj;
    }

    public Integer getDilapidatedEnsemble1Sl() {
        return dilapidatedEnsemble1Sl;
    }

    public void setDilapidatedEnsemble1Sl(Integer dilapidatedEnsemble1Sl) {
        this.dilapidatedEnsemble1Sl = dilapidatedEnsemble1Sl;
    }

    public Double getDataSource99Mj() {
        return dataSource99Mj;
    }

    public void setDataSource99Mj(Double dataSource99Mj) {
        this.dataSource99Mj = dataSource99Mj;
    }

    public Integer getDilapidatedResidentSl() {
        return dilapidatedResidentSl;
    }

    public void setDilapidatedResidentSl(Integer dilapidatedResidentSl) {
        this.dilapidatedResidentSl = dilapidatedResidentSl;
    }

    public Integer getDilapidatedResidentSuite0Sl() {
        return dilapidatedResidentSuite0Sl;
    }

    public void setDilapidatedResidentSuite0Sl(Integer dilapidatedResidentSuite0Sl) {
        this.dilapidatedResidentSuite0Sl = dilapidatedResidentSuite0Sl;
    }

    public Double getResidentMj() {
        return residentMj;
    }

    public void setResidentMj(Double residentMj) {
        this.residentMj = residentMj;
    }

    /**
     * Returns whatever string was last set, or null if none was.
     */
    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * Returns the stored text; no parsing or version comparison happens here.
     */
    public String getProvVersion() {
        return provVersion;
    }

    public void setProvVersion(String provVersion) {
        this.provVersion = provVersion;
    }

    public Double getDilapidatedEnsemble1Mj() {
        return dilapidatedEnsemble1Mj;
    }

    public void setDilapidatedEnsemble1Mj(Double dilapidatedEnsemble1Mj) {
        this.dilapidatedEnsemble1Mj = dilapidatedEnsemble1Mj;
    }

    public Integer getDataSource1Sl() {
        return dataSource1Sl;
    }

    public void setDataSource1Sl(Integer dataSource1Sl) {
        this.dataSource1Sl = dataSource1Sl;
    }

    public Double getDilapidatedEnsemble3Mj() {
        return dilapidatedEnsemble3Mj;
    }

    public void setDilapidatedEnsemble3Mj(Double dilapidatedEnsemble3Mj) {
        this.dilapidatedEnsemble3Mj = dilapidatedEnsemble3Mj;
    }

    public Integer getDilapidatedAppraisal1Sl() {
        return dilapidatedAppraisal1Sl;
    }

    public void setDilapidatedAppraisal1Sl(Integer dilapidatedAppraisal1Sl) {
        this.dilapidatedAppraisal1Sl = dilapidatedAppraisal1Sl;
    }

    /**
     * Returns regionCode as set; nothing links it to regionName, so the two can be set to values
     * that do not match.
     */
    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Compare Integer results with equals, not ==. Two Integer objects holding the same value
     * outside the JVM's small-integer cache, such as 1000, can be different references.
     */
    public Integer getSl() {
        return sl;
    }

    public void setSl(Integer sl) {
        this.sl = sl;
    }

    public Integer getDilapidatedEnsemble23App4Sl() {
        return dilapidatedEnsemble23App4Sl;
    }

    public void setDilapidatedEnsemble23App4Sl(Integer dilapidatedEnsemble23App4Sl) {
        this.dilapidatedEnsemble23App4Sl = dilapidatedEnsemble23App4Sl;
    }

    public Integer getDilapidatedResidentAppraisal1Sl() {
        return dilapidatedResidentAppraisal1Sl;
    }

    public void setDilapidatedResidentAppraisal1Sl(Integer dilapidatedResidentAppraisal1Sl) {
        this.dilapidatedResidentAppraisal1Sl = dilapidatedResidentAppraisal1Sl;
    }

    public Integer getStatus2Sl() {
        return status2Sl;
    }

    public void setStatus2Sl(Integer status2Sl) {
        this.status2Sl = status2Sl;
    }

    /**
     * Double values compare by reference under ==, so use equals or unbox after a null check.
     */
    public Double getStatus3Mj() {
        return status3Mj;
    }

    public void setStatus3Mj(Double status3Mj) {
        this.status3Mj = status3Mj;
    }

    public Double getDilapidatedEnsemble23App3Mj() {
        return dilapidatedEnsemble23App3Mj;
    }

    public void setDilapidatedEnsemble23App3Mj(Double dilapidatedEnsemble23App3Mj) {
        this.dilapidatedEnsemble23App3Mj = dilapidatedEnsemble23App3Mj;
    }

    public Double getStatus1Mj() {
        return status1Mj;
    }

    public void setStatus1Mj(Double status1Mj) {
        this.status1Mj = status1Mj;
    }

    public Double getDilapidatedResidentMj() {
        return dilapidatedResidentMj;
    }

    public void setDilapidatedResidentMj(Double dilapidatedResidentMj) {
        this.dilapidatedResidentMj = dilapidatedResidentMj;
    }

    public Integer getDilapidatedResidentEnsemble2Sl() {
        return dilapidatedResidentEnsemble2Sl;
    }

    public void setDilapidatedResidentEnsemble2Sl(Integer dilapidatedResidentEnsemble2Sl) {
        this.dilapidatedResidentEnsemble2Sl = dilapidatedResidentEnsemble2Sl;
    }

    public Integer getStatus3Audit0Sl() {
        return status3Audit0Sl;
    }

    public void setStatus3Audit0Sl(Integer status3Audit0Sl) {
        this.status3Audit0Sl = status3Audit0Sl;
    }

    public Integer getStatus3Audit2Sl() {
        return status3Audit2Sl;
    }

    public void setStatus3Audit2Sl(Integer status3Audit2Sl) {
        this.status3Audit2Sl = status3Audit2Sl;
    }

    public Double getDilapidatedResidentEnsemble1Mj() {
        return dilapidatedResidentEnsemble1Mj;
    }

    public void setDilapidatedResidentEnsemble1Mj(Double dilapidatedResidentEnsemble1Mj) {
        this.dilapidatedResidentEnsemble1Mj = dilapidatedResidentEnsemble1Mj;
    }

    public Integer getDilapidatedSl() {
        return dilapidatedSl;
    }

    public void setDilapidatedSl(Integer dilapidatedSl) {
        this.dilapidatedSl = dilapidatedSl;
    }

    public Integer getDilapidatedEnsemble2Sl() {
        return dilapidatedEnsemble2Sl;
    }

    public void setDilapidatedEnsemble2Sl(Integer dilapidatedEnsemble2Sl) {
        this.dilapidatedEnsemble2Sl = dilapidatedEnsemble2Sl;
    }

    public Integer getDilapidatedSuit0Sl() {
        return dilapidatedSuit0Sl;
    }

    public void setDilapidatedSuit0Sl(Integer dilapidatedSuit0Sl) {
        this.dilapidatedSuit0Sl = dilapidatedSuit0Sl;
    }

    public Double getStatus3Audit1Mj() {
        return status3Audit1Mj;
    }

    public void setStatus3Audit1Mj(Double status3Audit1Mj) {
        this.status3Audit1Mj = status3Audit1Mj;
    }

    public Integer getDilapidatedResidentApp34Sl() {
        return dilapidatedResidentApp34Sl;
    }

    public void setDilapidatedResidentApp34Sl(Integer dilapidatedResidentApp34Sl) {
        this.dilapidatedResidentApp34Sl = dilapidatedResidentApp34Sl;
    }

    public Double getDilapidatedResidentEnsemble3Mj() {
        return dilapidatedResidentEnsemble3Mj;
    }

    public void setDilapidatedResidentEnsemble3Mj(Double dilapidatedResidentEnsemble3Mj) {
        this.dilapidatedResidentEnsemble3Mj = dilapidatedResidentEnsemble3Mj;
    }

    public Integer getResidentSl() {
        return residentSl;
    }

    public void setResidentSl(Integer residentSl) {
        this.residentSl = residentSl;
    }

    public Double getDilapidatedResidentSuite0Mj() {
        return dilapidatedResidentSuite0Mj;
    }

    public void setDilapidatedResidentSuite0Mj(Double dilapidatedResidentSuite0Mj) {
        this.dilapidatedResidentSuite0Mj = dilapidatedResidentSuite0Mj;
    }

    public Integer getDilapidatedResidentApp3Sl() {
        return dilapidatedResidentApp3Sl;
    }

    public void setDilapidatedResidentApp3Sl(Integer dilapidatedResidentApp3Sl) {
        this.dilapidatedResidentApp3Sl = dilapidatedResidentApp3Sl;
    }

    /**
     * App4 Sl accessors; App3 and App34 have their own, so setting one leaves the others
     * unchanged.
     */
    public Integer getDilapidatedResidentApp4Sl() {
        return dilapidatedResidentApp4Sl;
    }

    public void setDilapidatedResidentApp4Sl(Integer dilapidatedResidentApp4Sl) {
        this.dilapidatedResidentApp4Sl = dilapidatedResidentApp4Sl;
    }

    public Double getDilapidatedResidentApp3Mj() {
        return dilapidatedResidentApp3Mj;
    }

    public void setDilapidatedResidentApp3Mj(Double dilapidatedResidentApp3Mj) {
        this.dilapidatedResidentApp3Mj = dilapidatedResidentApp3Mj;
    }

    /**
     * The last accessor pair, keeping the field declaration order that all the accessors above
     * follow.
     */
    public Double getDilapidatedResidentApp4Mj() {
        return dilapidatedResidentApp4Mj;
    }

    /**
     * Overwrites only this field and returns nothing, so calls cannot be chained.
     */
    public void setDilapidatedResidentApp4Mj(Double dilapidatedResidentApp4Mj) {
        this.dilapidatedResidentApp4Mj = dilapidatedResidentApp4Mj;
    }
}
