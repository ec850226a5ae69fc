// Stand-in for this app's missing class BridgeOfflineRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.source;


public class BridgeOfflineRepository {
}
