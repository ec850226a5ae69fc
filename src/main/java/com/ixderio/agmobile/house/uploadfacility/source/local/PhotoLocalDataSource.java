// Stand-in for this app's missing class PhotoLocalDataSource; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source.local;


public class PhotoLocalDataSource {
}
