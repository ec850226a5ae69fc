// Stand-in for the maker's framework interface com.ixderio.agmobile.common.lib.location.IRequestAddress
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.location;

import io.reactivex.Observable;

/** Reverse geocoding: the address at a point. */
public interface IRequestAddress {

    Observable<DetailAddress> parseLocation(double latitude, double longitude);

    /** coordType names the coordinate system of the point, e.g. "wgs84ll". */
    Observable<DetailAddress> parseLocation(double latitude, double longitude, String coordType);
}
