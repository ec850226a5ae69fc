/*
 * Serializable holder for password settings: a list of ListInitConf entries and a pwdInfo string,
 * both null until their setters run.
 */
package com.ixderio.common.mine.model;

import java.io.Serializable;
import java.util.List;

public class PasswordConfig implements Serializable {
   private List<ListInitConf> listInitConf;
   private String pwdInfo;

    public void setListInitConf(List<ListInitConf> listInitConf) {
        this.listInitConf = listInitConf;
    }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ListInitConf> getListInitConf() {
        return listInitConf;
    }

    public String getPwdInfo() {
        return pwdInfo;
    }

    public void setPwdInfo(String pwdInfo) {
        this.pwdInfo = pwdInfo;
    }
}
