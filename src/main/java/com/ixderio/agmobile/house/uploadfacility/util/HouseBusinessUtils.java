// Stand-in for this app's missing class HouseBusinessUtils; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.util;


public class HouseBusinessUtils {
}
