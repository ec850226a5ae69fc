/*
 * A mutable, serializable holder for a WMTS layer's settings. Callers set the scalar values
 * through the setters and fill the levels by adding to the lists the getters return. Entry i of
 * the ids, scales and resolutions lists describes the same level.
 */
package com.ixderio.common.map.common.customlayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One WMTS layer: identifier, style, tile format, tile matrix set and its levels (identifiers, scale
 * denominators, resolutions), the tiling origin and tile size.
 */
public class AGWMTSLayerInfo implements Serializable {

    private String identifier;
    private String title;
    private String style;
    private String format;
    private String tileMatrixSet;
    /**
     * The tiling origin, from which tile columns and rows are counted.
     */
    private double originX;
    private double originY;
    /**
     * The tile size is 256 by 256 pixels unless it is set.
     */
    private int tileWidth = 256;
    private int tileHeight = 256;
    /**
     * The level lists start empty, not null, so callers can add to them without checks.
     */
    private List<Double> scales = new ArrayList<>();
    private List<Double> resolutions = new ArrayList<>();
    private List<String> tileMatrixIds = new ArrayList<>();

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTileMatrixSet() {
        return tileMatrixSet;
    }

    public void setTileMatrixSet(String tileMatrixSet) {
        this.tileMatrixSet = tileMatrixSet;
    }

    public double getOriginX() {
        return originX;
    }

    public void setOriginX(double originX) {
        this.originX = originX;
    }

    public double getOriginY() {
        return originY;
    }

    public void setOriginY(double originY) {
        this.originY = originY;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    /**
     * The stored list itself comes back, not a copy, so adding to it changes this layer.
     */
    public List<Double> getScales() {
        return scales;
    }

    /**
     * Like the scales, the stored list is returned, so it must be filled in the same level order.
     */
    public List<Double> getResolutions() {
        return resolutions;
    }

    /** The identifier of each level, in the order of scales and resolutions. */
    public List<String> getTileMatrixIds() {
        return tileMatrixIds;
    }
}
