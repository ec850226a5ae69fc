package com.ixderio.agmobile.house.oldhouse.map.bean;

/**
 * Asks the old-house map to move to a position (posted after "返回地图" on a form).
 */
public class MoveMapEvent {
    private final double lat;
    private final double lng;
    private final int zoom;

    public MoveMapEvent(double lat, double lng, int zoom) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
    }

    public double getLat() { return lat; }
    public double getLng() { return lng; }
    public int getZoom() { return zoom; }
}
