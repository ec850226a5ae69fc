/*
 * Immutable single-flag event: the boolean is fixed by the constructor and can only be read
 * afterward, since no setter exists.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class PcqkEvent implements Serializable {
    private boolean isNoNeedSurvey;

    public boolean isNoNeedSurvey() {
        return isNoNeedSurvey;
    }

    public PcqkEvent(boolean isNoNeedSurvey) {
        this.isNoNeedSurvey = isNoNeedSurvey;
    }
}
