// Stand-in for this app's missing class IHouseRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;


public interface IHouseRepository {
}
