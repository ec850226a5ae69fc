// Stand-in for this app's missing class BridgeBuildTimeReCallEvent; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.moudle;


public class BridgeBuildTimeReCallEvent {
}
