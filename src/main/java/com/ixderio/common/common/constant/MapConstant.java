/*
 * Collects ArcGIS REST map-service paths for water pipes, buildings, roads, bridges, sample layers
 * and two further services, together with Tianditu WMTS tile endpoints. The ArcGIS paths are
 * relative and need a server address in front, while the Tianditu entries are complete addresses.
 * As a class holding only static final fields, it builds and queries nothing itself.
 */
package com.ixderio.common.common.constant;

/**
 *
 * 地图服务
 */
public class MapConstant {

    /**
     * A path ending in a number addresses one layer of a MapServer service. Here the plain name
     * uses layer 0 and its _HIS twin uses layer 1 of the same service. Paths without a number,
     * such as ROAD_SECTION, address the whole service.
     */
    public static final String WATERPIPE = "arcgis/rest/services/riskhouse/water/MapServer/0";
    public static final String WATERPIPE_HIS = "arcgis/rest/services/riskhouse/water/MapServer/1";
    public static final String BUILDING = "arcgis/rest/services/riskhouse/house/MapServer/0";
    public static final String BUILDING_HIS = "arcgis/rest/services/riskhouse/house/MapServer/1";
    public static final String ROAD = "arcgis/rest/services/riskhouse/road/MapServer/0";
    public static final String ROAD_HIS = "arcgis/rest/services/riskhouse/road/MapServer/1";
    public static final String ROAD_SECTION = "arcgis/rest/services/riskhouse/roadsection/MapServer";
    /**
     * Points are layer 3 and lines are layer 2 of the same road service that ROAD and ROAD_HIS
     * read layers 0 and 1 from.
     */
    public static final String ROAD_FACILITY_POINT = "arcgis/rest/services/riskhouse/road/MapServer/3";
    public static final String ROAD_FACILITY_LINE = "arcgis/rest/services/riskhouse/road/MapServer/2";
    public static final String BRIDGE = "arcgis/rest/services/riskhouse/bridge/MapServer/0";
    public static final String BRIDGE_HIS = "arcgis/rest/services/riskhouse/bridge/MapServer/1";
    public static final String ROAD_SAMPLE = "arcgis/rest/services/riskhouse/sampleroad/MapServer";
    public static final String ROAD_SECTION_SAMPLE = "arcgis/rest/services/riskhouse/sampleroadsection/MapServer";
    public static final String ROAD_POINT_SAMPLE = "arcgis/rest/services/riskhouse/sampleroadpoint/MapServer";
    public static final String ROAD_LINE_SAMPLE = "arcgis/rest/services/riskhouse/sampleroadline/MapServer";
    public static final String BRIDGE_SAMPLE = "arcgis/rest/services/riskhouse/samplebridge/MapServer";
    public static final String HOUSE_SAMPLE = "arcgis/rest/services/riskhouse/samplehouse/MapServer";
    public static final String LANSHAN_GQYX = "arcgis/rest/services/lanshan/lanshan4490/MapServer";
    public static final String FANGSHAN_GQYX = "arcgis/rest/services/fangshan2/fangshan4490/MapServer";
    /**
     * This is the same string as BUILDING, so both names query the identical layer. Editing one
     * constant does not change the other.
     */
    public static final String DANGER_INVESTIGATION = "arcgis/rest/services/riskhouse/house/MapServer/0";

    /**
     * The Tianditu layer names follow that service's scheme: img is imagery and cia its
     * annotation, vec is the vector map and cva its annotation. The _c suffix selects the
     * longitude–latitude tile set. The two _BJ entries instead go through a proxy path and are
     * kept as opaque strings.
     */
    public static final String TIANDITU_IMG = "http://t0.tianditu.gov.cn/img_c/wmts";
    public static final String TIANDITU_IMG_BJ = "http://beijing.tianditu.gov.cn:8081/geoesb/proxy/0c521339150d4e3cb1245cdd97778bfb/YOUR_TIANDITU_BJ_KEY";
    public static final String TIANDITU_CIA = "https://t0.tianditu.gov.cn/cia_c/wmts";
    public static final String TIANDITU_VEC = "http://t0.tianditu.gov.cn/vec_c/wmts";
    public static final String TIANDITU_CVA = "https://t0.tianditu.gov.cn/cva_c/wmts";
    public static final String TIANDITU_VEC_BJ = "http://beijing.tianditu.gov.cn:8081/geoesb/proxy/48d613ef7eb0489793aeecb02ec6c9c9/YOUR_TIANDITU_BJ_KEY";

}
