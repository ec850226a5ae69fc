// Stand-in for this app's missing class WatFacRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.source;


public class WatFacRepository implements IWatFacRepository {
}
