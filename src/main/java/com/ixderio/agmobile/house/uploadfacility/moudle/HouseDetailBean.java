// Stand-in for this app's missing class HouseDetailBean; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.moudle;


public class HouseDetailBean implements java.io.Serializable {
}
