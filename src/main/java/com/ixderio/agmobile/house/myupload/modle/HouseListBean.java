package com.ixderio.agmobile.house.myupload.modle;

import java.io.Serializable;

/**
 * One row of the "list" of building/myCityHouseList and building/myCountryHouseList, parsed by
 * Gson in MyUploadRepository. status 0 is a house not yet surveyed; houseType 2 a rural
 * non-residential house; fwlb "0120" an urban non-residential house.
 */
public class HouseListBean implements Serializable {
    private String bh;
    private String fwbh;
    private String jzmc;
    private String fwlb;
    private int houseType;
    private int status;
    private String filePath;
    private String photo;
    private int usfl;
    private String xzqdm;
    private String htklx;
    private String canSubmit;
    private int fzyfCount;

    public String getBh() {
        return bh;
    }

    public String getFwbh() {
        return fwbh;
    }

    public String getJzmc() {
        return jzmc;
    }

    public String getFwlb() {
        return fwlb;
    }

    public int getHouseType() {
        return houseType;
    }

    public int getStatus() {
        return status;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPhoto() {
        return photo;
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

    public int getFzyfCount() {
        return fzyfCount;
    }
}
