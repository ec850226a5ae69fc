// Stand-in for this app's missing class HouseRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;


public class HouseRepository implements IHouseRepository {
}
