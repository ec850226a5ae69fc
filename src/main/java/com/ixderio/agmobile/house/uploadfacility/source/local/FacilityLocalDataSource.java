// (the look-back list only creates it; the stored facilities are read through AttributesLocalDataSource).
package com.ixderio.agmobile.house.uploadfacility.source.local;

public class FacilityLocalDataSource extends AttributesLocalDataSource {
}
