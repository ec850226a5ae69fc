package com.ixderio.agmobile.house.webmap.moudle;

import java.io.Serializable;

/**
 * Start and end point ("x,y") of a road section, used to match re-drawn sections with the old ones.
 */
public class SectionPointBean implements Serializable {

    private String start_points;
    private String end_points;

    public SectionPointBean(String start_points, String end_points) {
        this.start_points = start_points;
        this.end_points = end_points;
    }

    public String getStart_points() {
        return start_points;
    }

    public String getEnd_points() {
        return end_points;
    }
}
