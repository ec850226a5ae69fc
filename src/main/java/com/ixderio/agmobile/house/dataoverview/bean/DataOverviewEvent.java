/*
 * Carries a filter change over EventBus. The one-argument constructor sets only fwyt, which
 * DataOverviewActivity applies. The two-argument constructor sets aqyhcp and stage, leaving fwyt
 * null.
 */
package com.ixderio.agmobile.house.dataoverview.bean;

import java.io.Serializable;

public class DataOverviewEvent implements Serializable {

    private String aqyhcp;
    private String stage;
    private String fwyt;

    public DataOverviewEvent(String aqyhcp, String stage) {
        this.aqyhcp = aqyhcp;
        this.stage = stage;
    }

    public DataOverviewEvent(String fwyt) {
        this.fwyt = fwyt;
    }

    public String getFwyt() {
        return fwyt;
    }

    public String getAqyhcp() {
        return aqyhcp;
    }

    public String getStage() {
        return stage;
    }

}
