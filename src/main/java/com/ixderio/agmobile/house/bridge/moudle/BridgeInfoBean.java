package com.ixderio.agmobile.house.bridge.moudle;

import java.io.Serializable;

/** A bridge record: current state (real) and last submitted state (his). */
public class BridgeInfoBean implements Serializable {
    private BridgeDetailBean real;
    private BridgeDetailBean his;

    public BridgeDetailBean getReal() {
        return real;
    }

    public void setReal(BridgeDetailBean real) {
        this.real = real;
    }

    public BridgeDetailBean getHis() {
        return his;
    }
}
