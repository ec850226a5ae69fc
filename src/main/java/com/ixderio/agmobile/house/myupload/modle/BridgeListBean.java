/*
 * Holds one bridge row as Gson fills it from a reply's list. There are getters but no setters, so
 * callers only read a row; Serializable lets a row be passed through an Intent or Bundle.
 */
package com.ixderio.agmobile.house.myupload.modle;

import java.io.Serializable;

/**
 * One row of the "list" of building/bridge/myAddOrCheckList, parsed by Gson in
 * MyUploadRepository.
 */
public class BridgeListBean implements Serializable {
    /**
     * Gson matches these fields to JSON keys by name, with no annotations, so renaming a field
     * stops it from being filled.
     */
    private String bh;
    private String qlbh;
    private String qlmc;
    private String sjmc;
    private String filePath;
    private int usfl;
    private String xzqdm;
    private String htklx;
    private String canSubmit;
    private String dcrId;

    public String getBh() {
        return bh;
    }

    public String getQlbh() {
        return qlbh;
    }

    public String getQlmc() {
        return qlmc;
    }

    public String getSjmc() {
        return sjmc;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getUsfl() {
        return usfl;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public String getHtklx() {
        return htklx;
    }

    public String getCanSubmit() {
        return canSubmit;
    }

    public String getDcrId() {
        return dcrId;
    }
}
