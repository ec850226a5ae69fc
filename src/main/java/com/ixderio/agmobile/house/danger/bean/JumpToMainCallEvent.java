package com.ixderio.agmobile.house.danger.bean;

/**
 * Asks the map screens to move the map to a point (posted on EventBus).
 */
public class JumpToMainCallEvent {

    private final double lat;
    private final double lng;
    private final int zoom;

    public JumpToMainCallEvent(double lat, double lng, int zoom) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getZoom() {
        return zoom;
    }
}
