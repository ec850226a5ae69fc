// Stand-in for this app's missing class IOfflineRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;


public interface IOfflineRepository {
}
