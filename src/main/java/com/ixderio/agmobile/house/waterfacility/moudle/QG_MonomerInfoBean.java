// Stand-in for this app's missing class QG_MonomerInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.moudle;


public class QG_MonomerInfoBean implements java.io.Serializable {
}
