// Stand-in for the maker's captcha class com.aurgrit.agmobile.captcha.model.Point
// (not served by any registry); written from this app's callers.
package com.aurgrit.agmobile.captcha.model;

/** Where the user left the puzzle piece, in pixels of the puzzle image; sent as JSON {"x","y"}. */
public class Point {

    private double x;
    private double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
