package com.ixderio.agmobile.house.uploadfacility.moudle;

import java.io.Serializable;

/** A house record as the server returns it: the current state (real) and the last submitted state (his). */
public class HouseInfoBean implements Serializable {
    private HouseDetailBean real;
    private HouseDetailBean his;

    public HouseDetailBean getReal() {
        return real;
    }

    public void setReal(HouseDetailBean real) {
        this.real = real;
    }

    public HouseDetailBean getHis() {
        return his;
    }

    public void setHis(HouseDetailBean his) {
        this.his = his;
    }
}
