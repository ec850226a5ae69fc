/*
 * Collects shared keys and settings for map screens: string keys for passing values between
 * screens, geometry type names, point-buffer radii for tap queries, a maximum zoom, drawing enums
 * and an int-constrained operation mode. CAPTCHA_KEY and IDENTIFY_BUFFER_RADIUS are the only
 * mutable fields, so their values depend on whatever code last assigned them.
 */
package com.ixderio.common.common.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Contants {
    public static String CAPTCHA_KEY = "";//配置文件
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String MAP_SELECT_MODE_KEY = "MAP_SELECT_MODE_KEY";//地图选择模式，例如“SelectionMode.SINGLE_SELECTION”（同MAP_QUERY_MODE_KEY/MAP_SCALE_KEY配合，用于区别不同选取模式下的点击事件处理方式，欲使用时开发）
    public static final String MAP_QUERY_MODE_KEY = "MAP_QUERY_MODE_KEY";//地图查询模式，参考OpenFunc类（同MAP_SELECT_MODE_KEY/MAP_SCALE_KEY配合，用于区别不同查询模式下的点击事件处理方式，欲使用时开发）
    public static final String MAP_SCALE_KEY = "MAP_SCALE_KEY";//地图比例尺（同MAP_QUERY_MODE_KEY/MAP_SELECT_MODE_KEY配合，用于区别不同地图比例尺下的点击事件处理方式，欲使用时开发）
    public static final String SELECT_PARAM_KEY = "SELECT_PARAM_KEY";//主要用于设置配置信息（包括生成图标的sql语句以及相关配置，例如config的特殊工具图标，config的搜索字段）
    public static final String FEATURE_RESULT_KEY = "FEATURE_RESULT_KEY";//传递属性查询后返回包含所有属性信息的属性列表，也是传递到编辑页和详情页的信息
    public static final String ADDR_RESULT_KEY = "ADDR_RESULT_KEY";//传递属性查询后返回包含所有属性信息的属性列表，也是传递到编辑页和详情页的信息
    public static final String EXTRA_MAP_READ = "EXTRA_MAP_READ";
    public static final String EXTRA_SHOW_NAVIGATE = "EXTRA_SHOW_NAVIGATE";
    public static final String ENABLE_BLUETOOTH = "ENABLE_BLUETOOTH";
    public static final String ENABLE_MAP_ROTATE = "ENABLE_MAP_ROTATE";
    public static final int ACTION_ORIGIN = -12;//代表初始行为常量
    public static final String MAP_BUTTONS_VISIBILITY = "MAP_BUTTONS_VISIBILITY";//底部按钮显示状态变量key
    //查询目标图层核心地址的集合<LayerInfo>列表
    public static final String QUERY_LAYER_LIST_KEY = "QUERY_LAYER_LIST_KEY";
    //查询对应GeometryType条件的图层信息核心地址的集合<LayerInfo>列表
    public static final String LOAD_LAYER_INFO_LIST_KEY = "LOAD_LAYER_INFO_LIST_KEY";
    /**
     * Case-sensitive geometry type names; comparing against "polygon" would not match.
     */
    public static final String JTSGEOMETRY_TYPE_POLYGON = "Polygon";
    public static final String JTSGEOMETRY_TYPE_MULTIPOLYGON = "MultiPolygon";
    public static final String JTSGEOMETRY_TYPE_LINESTRING = "LineString";
    //点缓冲查询半径分类
    public static final double BUFFER_RADIUS = 0.0003;//移动端（Android、IOS）默认缓冲半径（正常）
    public static final double MIN_BUFFER_RADIUS = 0.00007;//移动端（Android、IOS）允许的最小缓冲半径
    public static final double SMALL_BUFFER_RADIUS = 0.000000001;//移动端（Android、IOS）允许的最小可视缓冲半径
    public static final double MAX_BUFFER_RADIUS = 0.0008;//移动端（Android、IOS）允许的最大缓冲半径
    /**
     * Starts equal to MIN_BUFFER_RADIUS but is a separate, non-final value; changing it leaves
     * MIN_BUFFER_RADIUS as it was.
     */
    public static double IDENTIFY_BUFFER_RADIUS = 0.00007;
    //地图最大缩放级别
    public static final double MAP_MAX_ZOOM = 23;
    public static final int REQUEST_DEVICE_LIST = 10;
    public static final String LOCATION_MANAGER = "LOCATION_MANAGER";
    public static final String MODIFY_GEO_RESULT = "MODIFY_GEO_RESULT";//传递modify页面的要素几何字符串，单位执行修改几何过程（几何字符串返回即当前编辑图形字符串）

    /**
     * Reordering these constants changes their ordinal() values, which any code storing or
     * comparing ordinals relies on.
     */
    public static enum DRAW_MODE {//绘制模式，只用请勿修改排列顺序
        HAND_DRAW, // 手绘
        MARKER_DRAW // 点绘 描点绘制
    }

    public static enum DRAW_TYPE {//绘制图形的名称，不用请勿修改排列顺序
        SINGLE_POINT, POINTS, // 单点、多点
        POLYLINE, // 线
        POLOYGON, // 面
        RECTANGLE, // 矩形
    }

    @IntDef({
            OpMode.DRAW, OpMode.DISTANCE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpMode {
        // Fields of an annotation type are implicitly public static final.
        int DRAW = 0;// 绘图
        int DISTANCE = 1;// 测距
    }
}
