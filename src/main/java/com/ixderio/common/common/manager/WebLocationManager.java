package com.ixderio.common.common.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixderio.agmobile.common.lib.location.LocationConfiguration;
import com.ixderio.agmobile.common.lib.location.LocationListener;

import org.osmdroid.views.overlay.compass.IOrientationConsumer;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;

import java.util.List;

/**
 * Location for the map pages and the photo watermark: asks Android's LocationManager for fixes
 * from the configuration's providers and, when asked, the compass for the heading. Each fix goes
 * to the listener twice: first as the provider reported it, second the fix to use (the better of
 * it and the last one kept: a newer fix unless it is much less accurate than a recent one).
 * The last fix to use is also kept in {@link #sLastLocation} for screens that don't listen.
 */
public class WebLocationManager {

    /** The last fix handed out by any instance (null before the first). */
    public static volatile Location sLastLocation;

    private static final long RECENT_MS = 2 * 60 * 1000;

    private Context mContext;
    private LocationManager mLocationManager;
    private LocationConfiguration mConfiguration;
    private LocationListener mListener;
    private IOrientationConsumer mOrientationConsumer;
    private InternalCompassOrientationProvider mCompass;
    private Location mBest;
    private boolean mStarted;

    private final android.location.LocationListener mAndroidListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void init(Context context, LocationConfiguration configuration) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfiguration = configuration;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts (or restarts) location updates to listener and, if given, compass headings to orientationConsumer. */
    public void startLocate(LocationConfiguration configuration, LocationListener listener, IOrientationConsumer orientationConsumer) {
        if (configuration != null) mConfiguration = configuration;
        mListener = listener;
        mOrientationConsumer = orientationConsumer;
        request();
    }

    /** Restarts what the last startLocate asked for, after stopLocate (e.g. in onResume). */
    public void resume() {
        if (mListener != null || mOrientationConsumer != null) request();
    }

    /** Stops the updates; the listeners are kept for resume(). */
    public void stopLocate() {
        mStarted = false;
        if (mLocationManager != null) mLocationManager.removeUpdates(mAndroidListener);
        if (mCompass != null) mCompass.stopOrientationProvider();
    }

    public void destroy() {
        stopLocate();
        if (mCompass != null) mCompass.destroy();
        mCompass = null;
        mListener = null;
        mOrientationConsumer = null;
    }

    @SuppressLint("MissingPermission")
    private void request() {
        if (mLocationManager == null || mConfiguration == null) return;
        if (mStarted) stopLocate();
        mStarted = true;
        List<String> providers = mConfiguration.getProviders();
        for (String provider : providers) {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) continue;
                mLocationManager.requestLocationUpdates(provider, mConfiguration.getMinTime(),
                        mConfiguration.getMinDistance(), mAndroidListener, Looper.getMainLooper());
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) onFix(last);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (mOrientationConsumer != null) {
            if (mCompass == null) mCompass = new InternalCompassOrientationProvider(mContext);
            mCompass.startOrientationProvider(mOrientationConsumer);
        }
    }

    private void onFix(Location location) {
        if (location == null) return;
        if (isBetter(location, mBest)) mBest = location;
        sLastLocation = mBest;
        if (mListener != null) mListener.onLocationChanged(location, mBest);
    }

    /** A newer fix wins unless the kept one is recent and clearly more accurate. */
    static boolean isBetter(Location candidate, Location current) {
        if (current == null) return true;
        long age = candidate.getTime() - current.getTime();
        if (age > RECENT_MS) return true;
        if (age < -RECENT_MS) return false;
        float accuracyDelta = candidate.getAccuracy() - current.getAccuracy();
        if (!candidate.hasAccuracy() || !current.hasAccuracy()) return age >= 0;
        if (accuracyDelta <= 0) return true;
        return age > 0 && accuracyDelta < 200;
    }
}
