package com.ixderio.common.common.model;

/**
 * Kind of map layer a LayerInfo describes: an ArcGIS dynamic map service, a cached tile service,
 * or a TianDiTu WMTS layer.
 */
public enum LayerType {
    DynamicLayer,
    TileLayer,
    TianDiTu
}
