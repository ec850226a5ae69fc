// Stand-in for this app's missing class BridgeInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.moudle;


public class BridgeInfoBean implements java.io.Serializable {
}
