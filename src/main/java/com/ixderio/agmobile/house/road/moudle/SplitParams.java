package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/**
 * What the map page sends to split a road or water pipe (JS jumpRoadSplit / jumpWaterpipeSplit):
 * the feature and the pieces' coordinates ("x,y;x,y;..."); for a pipe the app adds its type and area.
 */
public class SplitParams implements Serializable {
    private String bh;
    private Integer status;
    private List<String> coorList;
    private String gxlx;
    private String province;
    private String city;
    private String xzqdm;

    public String getBh() {
        return bh;
    }

    public Integer getStatus() {
        return status;
    }

    public List<String> getCoorList() {
        return coorList;
    }

    public void setGxlx(String gxlx) {
        this.gxlx = gxlx;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }
}
