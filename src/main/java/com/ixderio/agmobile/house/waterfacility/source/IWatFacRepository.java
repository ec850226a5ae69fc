// Stand-in for this app's missing class IWatFacRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.source;


public interface IWatFacRepository {
}
