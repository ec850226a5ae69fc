// Stand-in for this app's missing class WatFacInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.moudle;


public class WatFacInfoBean implements java.io.Serializable {
}
