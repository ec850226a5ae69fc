// Stand-in for this app's missing class HouseInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.moudle;


public class HouseInfoBean implements java.io.Serializable {
}
