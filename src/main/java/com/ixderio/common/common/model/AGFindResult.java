/*
 * Holds one map feature found by a search: its JTS geometry plus a name-to-value map of its
 * attributes.
 */
package com.ixderio.common.common.model;

import org.locationtech.jts.geom.Geometry;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A feature found on the map: its shape and its attributes.
 */
public class AGFindResult implements Serializable {

    private Geometry geometry;
    /**
     * Starts empty and has no setter, so callers fill the same map that getAttributes returns.
     */
    private Map<String, Object> attributes = new HashMap<>();

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

}
