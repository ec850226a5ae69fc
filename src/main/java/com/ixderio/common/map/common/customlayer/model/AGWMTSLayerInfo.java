package com.ixderio.common.map.common.customlayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One WMTS layer: identifier, style, tile format, tile matrix set and its levels (scale
 * denominators, resolutions), the tiling origin and tile size.
 */
public class AGWMTSLayerInfo implements Serializable {

    private String identifier;
    private String title;
    private String style;
    private String format;
    private String tileMatrixSet;
    private double originX;
    private double originY;
    private int tileWidth = 256;
    private int tileHeight = 256;
    private List<Double> scales = new ArrayList<>();
    private List<Double> resolutions = new ArrayList<>();

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStyle(String style) {
        this.style = style;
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

    public void setOriginX(double originX) {
        this.originX = originX;
    }

    public void setOriginY(double originY) {
        this.originY = originY;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    public List<Double> getScales() {
        return scales;
    }

    public List<Double> getResolutions() {
        return resolutions;
    }
}
