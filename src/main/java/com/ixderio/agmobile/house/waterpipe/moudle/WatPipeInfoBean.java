package com.ixderio.agmobile.house.waterpipe.moudle;

import java.io.Serializable;

/** A water-pipe record: current state (real) and last submitted state (his). */
public class WatPipeInfoBean implements Serializable {
    private WatPipeDetailInfoBean real;
    private WatPipeDetailInfoBean his;

    public WatPipeDetailInfoBean getReal() {
        return real;
    }

    public void setReal(WatPipeDetailInfoBean real) {
        this.real = real;
    }

    public WatPipeDetailInfoBean getHis() {
        return his;
    }
}
