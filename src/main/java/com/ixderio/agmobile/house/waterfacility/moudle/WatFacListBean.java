/*
 * A row of a facility list, filled by Gson or by Java deserialization and exposed only through
 * getters. selected has no setter here, so it is false unless the data itself carries it.
 */
package com.ixderio.agmobile.house.waterfacility.moudle;

import java.io.Serializable;

/** A water facility as the look-back and upload lists show it. */
public class WatFacListBean implements Serializable {
    private String ssbh;
    private String ssmc;
    private String sslb;
    private String province;
    private String city;
    private String xzqdm;
    private String taskId;
    private String htklx;
    /**
     * isSubmit is text, not a boolean, so compare it as a string.
     */
    private String isSubmit;
    /**
     * usfl is a primitive int and reads 0 when the data lacks it.
     */
    private int usfl;
    private String dcsj;
    private boolean selected;

    public String getSsbh() {
        return ssbh;
    }

    public String getSsmc() {
        return ssmc;
    }

    public String getSslb() {
        return sslb;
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

    public String getTaskId() {
        return taskId;
    }

    public String getHtklx() {
        return htklx;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public int getUsfl() {
        return usfl;
    }

    public String getDcsj() {
        return dcsj;
    }

    public boolean isSelected() {
        return selected;
    }
}
