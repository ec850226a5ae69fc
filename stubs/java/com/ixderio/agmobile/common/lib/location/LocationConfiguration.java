// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.location.LocationConfiguration
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.location;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** How to ask Android's LocationManager for fixes: which providers, how often, how far apart. */
public class LocationConfiguration {

    private final List<String> providers;
    private final long minTimeMs;
    private final float minDistanceM;

    public LocationConfiguration(List<String> providers, long minTimeMs, float minDistanceM) {
        this.providers = Collections.unmodifiableList(new ArrayList<>(providers));
        this.minTimeMs = minTimeMs;
        this.minDistanceM = minDistanceM;
    }

    /** The device's GPS and network providers (those it has, GPS first), a fix every second, any distance. */
    public static LocationConfiguration getDefaultConfiguration(Context context) {
        List<String> found = new ArrayList<>();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            List<String> all = lm.getAllProviders();
            if (all.contains(LocationManager.GPS_PROVIDER)) found.add(LocationManager.GPS_PROVIDER);
            if (all.contains(LocationManager.NETWORK_PROVIDER)) found.add(LocationManager.NETWORK_PROVIDER);
        }
        return new LocationConfiguration(found, 1000L, 0f);
    }

    /** Provider names for LocationManager.requestLocationUpdates, in order of preference. */
    public List<String> getProviders() {
        return providers;
    }

    public long getMinTime() {
        return minTimeMs;
    }

    public float getMinDistance() {
        return minDistanceM;
    }
}
