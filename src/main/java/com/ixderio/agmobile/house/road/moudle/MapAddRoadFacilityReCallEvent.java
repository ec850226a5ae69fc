package com.ixderio.agmobile.house.road.moudle;

/** EventBus event: a road facility was saved or deleted; the road form reloads its facilities. */
public class MapAddRoadFacilityReCallEvent {
    private final boolean sample;

    public MapAddRoadFacilityReCallEvent(boolean sample) {
        this.sample = sample;
    }

    public boolean isSample() {
        return sample;
    }
}
