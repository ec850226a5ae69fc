/*
 * Event object holding an id with a yhfwbh string, a CallBack, or neither, depending on which of
 * the three constructors builds it. Fields the chosen constructor does not set stay null. The
 * separate isCheckNeedYhkzqk flag reads false until its setter is called, whichever constructor
 * was used.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class RegulateDetailEvent implements Serializable {
    private boolean isCheckNeedYhkzqk;

    public boolean isCheckNeedYhkzqk() {
        return isCheckNeedYhkzqk;
    }

    public void setCheckNeedYhkzqk(boolean checkNeedYhkzqk) {
        isCheckNeedYhkzqk = checkNeedYhkzqk;
    }

    private String id;
    private String yhfwbh;
    /**
     * Set only through the one-argument constructor; the other two constructors leave it null.
     */
    private CallBack callBack;

    public RegulateDetailEvent() {
    }

    public RegulateDetailEvent(String id, String yhfwbh) {
        this.id = id;
        this.yhfwbh = yhfwbh;
    }

    public RegulateDetailEvent(CallBack callBack) {
        this.callBack = callBack;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYhfwbh() {
        return yhfwbh;
    }

    public void setYhfwbh(String yhfwbh) {
        this.yhfwbh = yhfwbh;
    }

    /**
     * Has a single abstract method, so a lambda or method reference can be passed to the CallBack
     * constructor.
     */
    public interface CallBack {
        void onSuccess();
    }

}
