// Stand-in for the maker's framework interface com.ixderio.agmobile.common.lib.location.LocationListener
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.location;

import android.location.Location;

/**
 * Receives each fix: first as the provider reported it, second the one to use (the callers read
 * the second; a location manager that corrects fixes passes the corrected one there).
 */
public interface LocationListener {
    void onLocationChanged(Location reported, Location location);
}
