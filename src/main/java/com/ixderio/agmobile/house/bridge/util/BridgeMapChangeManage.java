// Stand-in for this app's missing class BridgeMapChangeManage; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.util;


public class BridgeMapChangeManage {
}
