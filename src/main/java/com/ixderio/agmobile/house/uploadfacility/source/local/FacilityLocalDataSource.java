// Stand-in for this app's missing class FacilityLocalDataSource; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source.local;


public class FacilityLocalDataSource {
}
