/*
 * Holds a line geometry as paths, each a list of Double[] coordinate arrays, plus a
 * spatialReference map from string keys to integers, exposed through plain getters and setters.
 */
package com.ixderio.agmobile.house.utils.wkt.modle;

import java.util.HashMap;
import java.util.List;

public class LineStringObject {
    private List<List<Double[]>> paths;
    private HashMap<String, Integer> spatialReference;

    public List<List<Double[]>> getPaths() {
        return paths;
    }

    public void setPaths(List<List<Double[]>> paths) {
        this.paths = paths;
    }

    public HashMap<String, Integer> getSpatialReference() {
        return spatialReference;
    }

    public void setSpatialReference(HashMap<String, Integer> spatialReference) {
        this.spatialReference = spatialReference;
    }
}
