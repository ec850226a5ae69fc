// Stand-in for this app's missing class WatFacListBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.moudle;


public class WatFacListBean implements java.io.Serializable {
}
