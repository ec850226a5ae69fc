// Stand-in for this app's missing class BridgeDetailBean; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.moudle;


public class BridgeDetailBean implements java.io.Serializable {
}
