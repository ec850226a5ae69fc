// Stand-in for this app's missing class AttributesLocalDataSource; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source.local;


public class AttributesLocalDataSource {
}
