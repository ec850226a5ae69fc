/*
 * Immutable EventBus payload. The constructor sets all four values once and the getters only hand
 * them back, so a subscriber sees exactly what the poster passed, nulls included. The length
 * travels as text, not as a number, so subscribers that need arithmetic must parse it themselves.
 */
package com.ixderio.agmobile.house.road.moudle;

import com.ixderio.common.common.model.AGSelectParam;

/** EventBus event: a facility's line was redrawn on the map (new start, end and length). */
public class MapReAddRoadPolyLineReCallEvent {
    private final boolean reNewFacility;
    private final AGSelectParam startParam;
    private final AGSelectParam endParam;
    private final String roadLength;

    public MapReAddRoadPolyLineReCallEvent(boolean reNewFacility, AGSelectParam startParam, AGSelectParam endParam, String roadLength) {
        this.reNewFacility = reNewFacility;
        this.startParam = startParam;
        this.endParam = endParam;
        this.roadLength = roadLength;
    }

    public boolean getReNewFacility() {
        return reNewFacility;
    }

    public AGSelectParam getStartParam() {
        return startParam;
    }

    public AGSelectParam getEndParam() {
        return endParam;
    }

    public String getRoadLength() {
        return roadLength;
    }
}
