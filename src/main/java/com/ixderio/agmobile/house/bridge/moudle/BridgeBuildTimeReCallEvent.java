// Stand-in for this app's missing class BridgeBuildTimeReCallEvent; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.moudle;


/** EventBus event carrying a bridge's completion time stamp (jcny). */
public class BridgeBuildTimeReCallEvent {
    private long time;

    public BridgeBuildTimeReCallEvent(long time) {
        this.time = time;
    }
}
