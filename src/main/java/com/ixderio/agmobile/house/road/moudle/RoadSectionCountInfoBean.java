package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;

/** How many sections a road has so far and their total length. */
public class RoadSectionCountInfoBean implements Serializable {
    private int index;
    private double totalLength;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotalLength(double totalLength) {
        this.totalLength = totalLength;
    }
}
