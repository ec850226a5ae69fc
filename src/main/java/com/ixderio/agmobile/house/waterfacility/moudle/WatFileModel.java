// Stand-in for this app's missing class WatFileModel; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.moudle;


public class WatFileModel implements java.io.Serializable {
}
