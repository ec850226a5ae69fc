// Stand-in for this app's missing class FacilityLocalDataSource; written from its callers in this repo
// (the look-back list only creates it; the stored facilities are read through AttributesLocalDataSource).
package com.ixderio.agmobile.house.uploadfacility.source.local;

public class FacilityLocalDataSource extends AttributesLocalDataSource {
}
