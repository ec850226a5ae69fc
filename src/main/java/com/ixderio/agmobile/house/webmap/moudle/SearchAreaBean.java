package com.ixderio.agmobile.house.webmap.moudle;

import java.io.Serializable;

/**
 * One place found by the address search (a "pois" entry of the search answer).
 */
public class SearchAreaBean implements Serializable {

    private String uid;
    private String name;
    private String address;
    private Location location;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location implements Serializable {
        private double lng;
        private double lat;
    }
}
