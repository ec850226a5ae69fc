package com.ixderio.agmobile.house.bridge.moudle;


/** EventBus event carrying a bridge's completion time stamp (jcny). */
public class BridgeBuildTimeReCallEvent {
    private long time;

    public BridgeBuildTimeReCallEvent(long time) {
        this.time = time;
    }
}
