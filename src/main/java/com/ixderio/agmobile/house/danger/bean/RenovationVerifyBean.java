/*
 * Serializable holder of a renovation audit's status code and audit time, nested in
 * RenovationOverviewBean.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * 整治审核
 */

public class RenovationVerifyBean implements Serializable {

    /**
     * 审核状态(0:审核未提交；1：待区级审核；2：区级审核通过；3：待市级审核；4：市级审核通过)
     */
    private Integer zzshzt;

    /**
     * 审核时间
     */
    private Long shsj;

    /**
     * Boxed, so an unset status reads as null, distinct from the documented 0.
     */
    public Integer getZzshzt() {
        return zzshzt;
    }

    public void setZzshzt(Integer zzshzt) {
        this.zzshzt = zzshzt;
    }

    public Long getShsj() {
        return shsj;
    }

    public void setShsj(Long shsj) {
        this.shsj = shsj;
    }
}
