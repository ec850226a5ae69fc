/*
 * Keeps the app's process-wide configuration in mutable static fields. These hold server bases per
 * environment, the map-layer and web-page URLs built from them, feature flags, region names and
 * encryption settings. initUrl is the entry point: it calls updateUrl to reload the bases from
 * ServerIpAddressManger, picks the login, API, map, web and download bases by Environment and
 * ISGEOSERVER, then builds every layer and page URL by appending fixed paths. If province and city
 * are already known, it finishes through resetMapUrl, which rebuilds the layer URLs and puts those
 * names in place of the "riskhouse" segment. The getBaseUrl family derives other service prefixes
 * from URL by string replacement.
 */
package com.ixderio.common.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.ui.DisplayUtils;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.mine.model.ConfigInfoBean;

import java.util.List;

public class HouseUrlManager {

    /**
     * Initial values are read once when the class loads; updateUrl assigns these same fields again
     * from ServerIpAddressManger, so readers should rely on them only after initUrl has run.
     */
    public static String DEV_LOGIN_URL = ServerIpAddressManger.DEV_LOGIN_IPADDRESS;
    public static String TEST_LOGIN_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER_LOGIN_IPADDRESS;
    public static String TEST_LOGIN_URL = ServerIpAddressManger.TEST_IPADDRESS;
    public static String BASE_LOGIN_URL = ServerIpAddressManger.REAL_HOST;

    public static String DEV_URL = ServerIpAddressManger.DEV__RISK_CENSUS_IPADDRESS;
    /**
     * The test, geoserver and real API bases end in the "risk-census/" prefix that
     * getBaseUrl(String), getDangerBaseUrl and getOldHouseBaseUrl later swap out; the dev base is
     * taken as ServerIpAddressManger supplies it, with nothing appended.
     */
    public static String TEST_URL = ServerIpAddressManger.TEST_IPADDRESS + "risk-census/";
    public static String TEST_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER__RISK_CENSUS_IPADDRESS+"risk-census/";
    public static String BASE_URL = ServerIpAddressManger.REAL_HOST+"risk-census/";

    public static String TEST_WEB_URL = ServerIpAddressManger.TEST_IPADDRESS + "agLeafletFeature/";
    public static String TEST_WEB_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER_WEB_IPADDRESS;
    public static String BASE_WEB_URL = ServerIpAddressManger.REAL_HOST+"agLeafletFeature/";

    public static String DEV_MAP_URL = ServerIpAddressManger.DEV_MAP_IPADDRESS;
    public static String TEST_MAP_URL = ServerIpAddressManger.TEST_IPADDRESS;
    public static String TEST_MAP_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER_MAP_IPADDRESS;
    public static String BASE_MAP_URL = ServerIpAddressManger.REAL_HOST;

    public static String DOWNLOAD_URL = ServerIpAddressManger.REAL_HOST;

    /**
     * updateUrl passes each of these three through ServerIpAddressManger.server and stores the
     * result back, and initUrl copies one of them, or the geoserver login base, into
     * MAP_DOWNLOAD_URL.
     */
    public static String TEST_MAP_DOWNLOAD_URL = "http://203.0.113.1:8080/";
    public static String PROD_MAP_DOWNLOAD_URL = "http://203.0.113.2:8080/";
    public static String TEST_MAP_DOWNLOAD_URL_GEOSERVER = "http://203.0.113.3:7791/";
    /**
     * Every initUrl branch leaves a relative json path here, not a full address, so callers must
     * join it to a base themselves.
     */
    public static String GET_DOWNLOAD_APK_VERSION;//直接下载地址
    public static String MAP_DOWNLOAD_URL = PROD_MAP_DOWNLOAD_URL;

    /**
     * These are the active bases read by the getters and by the layer and page builders. They
     * start at the real-host values and are overwritten on each initUrl call.
     */
    public static String MAP_URL = ServerIpAddressManger.REAL_HOST;
    public static String WEB_URL = BASE_WEB_URL;
    public static String URL = BASE_URL;

    /**
     * Holds the environment given to the most recent initUrl call and stays null until the first
     * one.
     */
    public static Environment CURRENT_TEST;
    public static String LOGIN_URL = BASE_LOGIN_URL;
    /**
     * Becomes true only at the end of initUrl, after every derived URL exists; nothing in this
     * class sets it back to false.
     */
    public static boolean ISINIT = false;
    public static boolean OFFLINE = false;//是否正在使用离线地图
    public static boolean OFFLINE_MAP = false;//是否正在下载地图
    public static boolean IS_ALLOW_OFFLINE = false;//是否允许使用离线地图
    public static boolean IS_GREY_APK_UPDATE = false;//老旧房屋升级APK


    /**
     * 此属性如果为true 表示不允许提交数据
     * 为false则允许提交数据
     */
    public static boolean IS_CAN_NOT_COMMIT = false;

    /**
     * 是否开启质量验证功能
     */
    public static boolean IS_QUALITYVERIFYENABLED = false;
    /**
     * true 表示不允许修改调查数据 为false则允许
     */
    public static boolean IS_CAN_NOT_MODIFY = true;

    /**
     * 重点关注对象是否可修改
     */
    public static boolean isIndicatorsModifyEnabled = true;

    public static ConfigInfoBean configInfoBean = null;

    public static boolean IS_INFORMATION_ACQUISITION = false;//是否为信息采集测试版
    /**
     * Turned on by dicLoaded once the load counter reaches NEED_DICTNUM; nothing here turns it off
     * again.
     */
    public static boolean DICTPREPARE = false;
    public static boolean ISGOVERMENT = false;//是否为省政府版

    public static boolean SAMP_CAN_EDIT = false;//抽样数据是否可以修改

    public static final Environment DEFAULT_ENVIRONMENT = Environment.REAL;

    /**
     * 是否为打包正式地图
     */
    public static boolean ISPACKAGE = true;
    /**
     * 是否为geoserver
     */
    public static boolean ISGEOSERVER = true;

    /**
     * 是否根据自定义的行政区划过滤  用于信息采集条件过滤
     */
    public static boolean OPEN_FILTER = false;

    /**
     * 是否为手机版
     */
    public static boolean IS_PHONE = true;

    /**
     * Each web page URL is WEB_URL plus a fixed html file name. All of them stay null until
     * initUrl fills them and are not refreshed by resetMapUrl.
     */
    public static String WEB_HOUSE_SURVEY;
    public static String WEB_HOUSE_LOOKBACK;
    public static String WEB_HOUSE_UPDATE_LOOKBACK;
    public static String WEB_HOUSE_UPDATE;
    public static String WEB_HOUSE_APART;
    public static String WEB_ROAD_LOOKBACK;
    public static String WEB_ROAD_UPDATE_LOOKBACK;
    public static String WEB_BRIDGE_LOOKBACK;
    public static String WEB_BRIDGE_UPDATE_LOOKBACK;
    public static String WEB_WATERPIPE_LOOKBACK;
    public static String WEB_WATERPIPE_UPDATE_LOOKBACK;
    public static String WEB_DANGER_SURVEY;
    public static String WEB_DANGER_CHECK;
    public static String WEB_DANGER_APARTLINE;
    public static String WEB_BRIDGE_SURVEY;
    public static String WEB_BRIDGE_UPDATE;
    public static String WEB_ROAD_SURVEY;
    public static String WEB_ROAD_UPDATE;
    public static String WEB_ROAD_FACILITY_ADD;
    public static String WEB_ROAD_FACILITY_EDIT;
    public static String WEB_ROAD_FENDUAN;
    public static String WEB_ROAD_LINE_SHOW;
    public static String WEB_PROPERTIES_MUTIL;
    public static String WEB_WATERPIPE_SURVEY;
    public static String WEB_WATERPIPE_UPDATE;
    public static String WEB_OLD_HOUSE_ADD;
    public static String WEB_OLD_HOUSE_EDIT;
    public static String WEB_OLD_HOUSE_SHOW;
    public static String WEB_OLD_HOUSE_SURVEY;
    public static String WEB_OLD_HOUSE_SPLIT;
    /**
     * Map-service layer URLs are built from MAP_URL in initUrl and rebuilt in resetMapUrl. A
     * trailing number selects a layer inside one MapServer service, for example house layers 0 and
     * 1.
     */
    public static String HOUSE_SAMPLE_URL;
    public static String ROAD_SAMPLE_URL;
    public static String ROAD_POINT_SAMPLE_URL;
    public static String ROAD_LINE_SAMPLE_URL;
    public static String ROAD_SECTION_SAMPLE_URL;
    public static String BRIDGE_SAMPLE_URL;
    public static String BULIDING_URL;
    public static String BULIDING_HIS_URL;
    public static String HOUSE_DANGER_URL;
    public static String ROAD_URL;
    public static String ROAD_HIS_URL;
    public static String ROAD_FACILITY_LINE_URL;
    public static String ROAD_FACILITY_POINT_URL;
    public static String ROAD_SECTION_URL;
    public static String BRIDGE_URL;
    public static String BRIDGE_HIS_URL;
    public static String WATERPIPE_URL;
    public static String WATERPIPE_HIS_URL;
    public static String BEIJING_GQYX;


    public static String PWD_CONFIG_HINT = "";//密码配置的提示信息
    public static boolean IS_FORCE_PASSWROD = false;//密码配置是否验证失败返回登录重新输入
    public static String arcgisToken = "";
    public static long arcgisExpires = 0;
    /**
     * province and city are written by resetMapUrl and read back by initUrl. Both must be
     * non-empty for a later initUrl to re-apply the region names to the layer URLs.
     */
    public static String province = "";
    public static String city = "";
    public static String zoneInfo = "";
    // 用户行政区代码
    public static String userAreaCode = "";
    /**
     * resetMapUrl replaces this with the province name whenever isNamespace is true.
     */
    public static String nameNS ="szsq";
    /**
     * Reachable only through getAreaCode and setAreaCode, and separate from userAreaCode.
     */
    private static String areaCode = "";
    public static String agReferer = "http://www.baidu.com";

    public static boolean isNamespace = true;

    public static boolean showDeleteLayer = true;//标记房屋删除样式 true普通房屋

    public static boolean IS_SMS_LOGIN = false;//短信登录

    /**
     * 是否只能填写乡村风貌单体调查表-账号所在行政区
     */
    public static boolean IS_COUNTRY_FORM_ACCOUNT = true;

    /**
     * 是否只能填写乡村风貌单体调查表
     */
    public static boolean IS_COUNTRY_FORM = true;

    /**
     * 是否为危险房屋
     */
    public static boolean IS_DANGER_FORM = false;

    // 是否需要验证码登录
    public static boolean IS_VERIFY_LOGIN = false;

    /**
     * 服务器类型
     */
    public static boolean SERVER_TYPE = false;

    /**
     * 默认的服务器地址
     */
    public static String DEFAULT_SERVER_URL = "https://census-server.example/";

    /**
     * 应用当前版后台URL
     */
    public static String SERVER_URL = "https://census-server.example/";

    /**
     * 前缀名称
     */
    public static final String RISK_CENSUS = "risk-census/";

    /**
     * 加载字典的数量
     */
    public static int LOAD_DICTNUM = 0;

    /**
     * dicLoaded compares the running count of loaded dictionaries with this threshold.
     */
    public static final int NEED_DICTNUM = 2;

    /**
     * 判断是否能进行抽样数据的编辑
     */
    public static boolean sampCanEditByUser() {
        // Editing is allowed when the global sample flag is on, or when any one of the three role
        // flags on UserConstant is set; any single true value is enough.
        return SAMP_CAN_EDIT || UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isOrdinary;
    }

    /**
     * 通过行政区划代码设置是否为乡村风貌
     * @param xzqdm
     */
    public static void setIsCountryFormByXZQDM(String xzqdm) {
        // An empty code leaves IS_COUNTRY_FORM at its current value instead of recomputing it.
        if (StringUtil.isEmpty(xzqdm)) {
            return;
        }
        IS_COUNTRY_FORM = checkIsCountryFormByXZQDM(xzqdm);
    }

    /**
     * 通过行政区划代码判定是否为乡村风貌
     * @param xzqdm
     */
    public static boolean checkIsCountryFormByXZQDM(String xzqdm) {
        // Loads the dictionary items stored under the parent type code "shidianquxian"; the code
        // passed in is compared with each item's value.
        List<DictItem> list = AgInjection.provideDictRepository(BaseApplication.getHouseApplicationContext())
                .getDictItemByParentTypeCode("shidianquxian");
        // The result defaults to true, so a null list, a list of nulls or a code with no match all
        // return true.
        boolean isChecked = true;
        if (list != null) {
            for (DictItem d : list) {
                if (d != null) {
                    if (StringUtil.isTwoStringEqual(d.getValue(), xzqdm)) {
                        // 试点区县默认隐藏乡村风貌
                        isChecked = false;
                        // The first matching item decides the result, so duplicates later in the
                        // list make no difference.
                        break;
                    }
                }
            }
        }
        return isChecked;
    }

    /**
     * 重置 "是否只能填写乡村风貌单体调查表"
     */
    public static void resetIsCountryForm() {
        // Restores the account-level default, undoing any change made by setIsCountryFormByXZQDM.
        IS_COUNTRY_FORM = IS_COUNTRY_FORM_ACCOUNT;
    }

    /**
     * 初始化Url
     *
     * @param environment 环境
     */
    public static void initUrl(Environment environment, Context context) {
        // updateUrl must run before the switch, because each branch reads the per-environment
        // bases that updateUrl has just reassigned.
        updateUrl();
        CURRENT_TEST = environment;
        // Without a context, IS_PHONE keeps its previous value, which is true by default.
        if (context != null)
            IS_PHONE = !DisplayUtils.isTabletDevice(context);
        // Each branch picks its bases; ISGEOSERVER overrides the login, API and map bases with the
        // geoserver ones in every branch. For example, TEST with ISGEOSERVER false gives URL =
        // TEST_IPADDRESS + "risk-census/".
        switch (environment) {
            case REAL:
                LOGIN_URL = ISGEOSERVER?TEST_LOGIN_URL_GEOSERVER:BASE_LOGIN_URL;
                URL = ISGEOSERVER?TEST_URL_GEOSERVER:BASE_URL;
                MAP_URL = ISGEOSERVER?TEST_MAP_URL_GEOSERVER:BASE_MAP_URL;
                // Unlike the other bases in this branch, WEB_URL ignores ISGEOSERVER in REAL and
                // default and always takes the real web base.
                WEB_URL = BASE_WEB_URL;
                // The version file path goes through getUpdataJsonPath, while TEST and DEV use a
                // fixed test path.
                GET_DOWNLOAD_APK_VERSION =  getUpdataJsonPath("download/apk_version.json");
                MAP_DOWNLOAD_URL = ISGEOSERVER?TEST_LOGIN_URL_GEOSERVER:PROD_MAP_DOWNLOAD_URL;
                break;
            case TEST:
                LOGIN_URL = ISGEOSERVER?TEST_LOGIN_URL_GEOSERVER:TEST_LOGIN_URL;
                URL = ISGEOSERVER?TEST_URL_GEOSERVER:TEST_URL;
                MAP_URL = ISGEOSERVER?TEST_MAP_URL_GEOSERVER:TEST_MAP_URL;
                // Only the TEST branch overrides DOWNLOAD_URL; the other branches keep the value
                // updateUrl chose.
                DOWNLOAD_URL = ServerIpAddressManger.DOWNLOAD_TEST_URL;
                MAP_URL = ISGEOSERVER?TEST_MAP_URL_GEOSERVER:TEST_MAP_URL;
                WEB_URL = ISGEOSERVER?TEST_WEB_URL_GEOSERVER:TEST_WEB_URL;
                GET_DOWNLOAD_APK_VERSION = "download/test/apk_version_test.json";
                MAP_DOWNLOAD_URL =  ISGEOSERVER?TEST_MAP_DOWNLOAD_URL_GEOSERVER:TEST_MAP_DOWNLOAD_URL;
                break;
            case DEV:
                LOGIN_URL = ISGEOSERVER?TEST_LOGIN_URL_GEOSERVER:DEV_LOGIN_URL;
                URL = ISGEOSERVER?TEST_URL_GEOSERVER:DEV_URL;
                MAP_URL = ISGEOSERVER?TEST_MAP_URL_GEOSERVER:TEST_MAP_URL;
                WEB_URL = ISGEOSERVER?TEST_WEB_URL_GEOSERVER:TEST_WEB_URL;
                GET_DOWNLOAD_APK_VERSION = "download/test/apk_version_test.json";
                MAP_DOWNLOAD_URL =  ISGEOSERVER?TEST_MAP_DOWNLOAD_URL_GEOSERVER:TEST_MAP_DOWNLOAD_URL;
                break;
            // Falls back to exactly the same choices as REAL.
            default:
                LOGIN_URL = ISGEOSERVER?TEST_LOGIN_URL_GEOSERVER:BASE_LOGIN_URL;
                URL = ISGEOSERVER?TEST_URL_GEOSERVER:BASE_URL;
                MAP_URL = ISGEOSERVER?TEST_MAP_URL_GEOSERVER:BASE_MAP_URL;
                WEB_URL = BASE_WEB_URL;
                GET_DOWNLOAD_APK_VERSION =  getUpdataJsonPath("download/apk_version.json");
                MAP_DOWNLOAD_URL =  ISGEOSERVER?TEST_LOGIN_URL_GEOSERVER:PROD_MAP_DOWNLOAD_URL;
                break;
        }
        // Layer URLs are built only after the switch, so they use the MAP_URL that was just
        // chosen. With MAP_URL "M/", this gives
        // "M/arcgis/rest/services/riskhouse/house/MapServer/0".
        BULIDING_URL = MAP_URL + "arcgis/rest/services/riskhouse/house/MapServer/0";
        BULIDING_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/house/MapServer/1";

        ROAD_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/0";
        ROAD_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/1";
        ROAD_FACILITY_LINE_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/2";
        ROAD_FACILITY_POINT_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/3";
        ROAD_SECTION_URL = MAP_URL + "arcgis/rest/services/riskhouse/roadsection/MapServer";

        BRIDGE_URL = MAP_URL + "arcgis/rest/services/riskhouse/bridge/MapServer/0";
        BRIDGE_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/bridge/MapServer/1";

        WATERPIPE_URL = MAP_URL + "arcgis/rest/services/riskhouse/water/MapServer/0";
        WATERPIPE_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/water/MapServer/1";

        HOUSE_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/samplehouse/MapServer";
        ROAD_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroad/MapServer";
        ROAD_POINT_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroadpoint/MapServer";
        ROAD_LINE_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroadline/MapServer";
        ROAD_SECTION_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroadsection/MapServer";

        BRIDGE_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/samplebridge/MapServer";

        // This equals BULIDING_URL here; resetMapUrl later fills both with the city name.
        HOUSE_DANGER_URL = MAP_URL + "arcgis/rest/services/riskhouse/house/MapServer/0";
        //老旧房屋
        WEB_OLD_HOUSE_SURVEY = WEB_URL + "old_house_survey.html";
        WEB_OLD_HOUSE_ADD = WEB_URL + "old_house_add.html";
        WEB_OLD_HOUSE_EDIT = WEB_URL + "old_house_edit.html";
        WEB_OLD_HOUSE_SHOW = WEB_URL + "old_house_show.html";
        WEB_OLD_HOUSE_SPLIT = WEB_URL + "old_house_split.html";

        WEB_DANGER_SURVEY = WEB_URL + "danger_survey_feature.html";
        WEB_DANGER_APARTLINE = WEB_URL + "danger_apart_line.html";
        WEB_DANGER_CHECK = WEB_URL + "danger_check.html";
        WEB_HOUSE_SURVEY = WEB_URL + "house_survey_feature.html";
        WEB_HOUSE_UPDATE = WEB_URL + "house_update_feature.html";
        WEB_HOUSE_APART = WEB_URL + "house_apart_line.html";
        WEB_BRIDGE_SURVEY = WEB_URL + "bridge_survey_feature.html";
        WEB_BRIDGE_UPDATE = WEB_URL + "bridge_update_feature.html";
        WEB_ROAD_SURVEY = WEB_URL + "road_survey_feature.html";
        WEB_ROAD_UPDATE = WEB_URL + "road_update_feature.html";

        WEB_ROAD_FACILITY_ADD = WEB_URL + "road_facility_add.html";
        WEB_ROAD_FACILITY_EDIT = WEB_URL + "road_facility_edit.html";
        WEB_ROAD_FENDUAN = WEB_URL + "road_fenduan_more.html";
        WEB_ROAD_LINE_SHOW = WEB_URL + "line_show.html";

        WEB_WATERPIPE_SURVEY = WEB_URL + "waterpipe_survey_feature.html";
        WEB_WATERPIPE_UPDATE = WEB_URL + "waterpipe_update_feature.html";

        WEB_PROPERTIES_MUTIL = WEB_URL + "house_property_feature.html";
        WEB_HOUSE_LOOKBACK = WEB_URL + "house_lookback_feature.html";
        WEB_ROAD_LOOKBACK = WEB_URL + "road_lookback_feature.html";
        WEB_BRIDGE_LOOKBACK = WEB_URL + "bridge_lookback_feature.html";
        WEB_WATERPIPE_LOOKBACK = WEB_URL + "waterpipe_lookback_feature.html";
        WEB_HOUSE_UPDATE_LOOKBACK = WEB_URL + "house_update_lookback_feature.html";
        WEB_ROAD_UPDATE_LOOKBACK = WEB_URL + "road_update_lookback_feature.html";
        WEB_BRIDGE_UPDATE_LOOKBACK = WEB_URL + "bridge_update_lookback_feature.html";
        WEB_WATERPIPE_UPDATE_LOOKBACK = WEB_URL + "waterpipe_update_lookback_feature.html";

        // Set before the region step, so ISINIT is already true when the layer URLs are rebuilt
        // for the province and city.
        ISINIT = true;
        // Re-applies a region set by an earlier resetMapUrl call; without it, the rebuilt layer
        // URLs would keep the generic "riskhouse" segment.
        if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)){
            resetMapUrl(province,city);
        }
    }

    private static String getUpdataJsonPath(String path){

        // The selector is the constant 0, so the path comes back exactly as it was passed in.
        switch(0){
            case 1:
                path = path.replace("download/apk_version.json","download/dilapidated/apk_version.json");
                break;
            case 2:
                path = path.replace("download/apk_version.json","download/dilapidated_new/apk_version.json");
                break;
        }


        return path;
    }

    //根据正式和geoserver修改下载地图数据的路径
    public static void updateUrl(){
        // Every address follows the server setting ("house.server"), re-read on each set-up.
        ServerIpAddressManger.pointAtServer();
        // Each value is fed back into ServerIpAddressManger.server and overwritten with the
        // result, which then becomes the input on the next call.
        TEST_MAP_DOWNLOAD_URL = ServerIpAddressManger.server(TEST_MAP_DOWNLOAD_URL);
        PROD_MAP_DOWNLOAD_URL = ServerIpAddressManger.server(PROD_MAP_DOWNLOAD_URL);
        TEST_MAP_DOWNLOAD_URL_GEOSERVER = ServerIpAddressManger.server(TEST_MAP_DOWNLOAD_URL_GEOSERVER);
        DEFAULT_SERVER_URL = ServerIpAddressManger.server(DEFAULT_SERVER_URL);
        SERVER_URL = ServerIpAddressManger.server(SERVER_URL);

        // Reassigns the same fields the static initializers set, so initUrl reads the current
        // ServerIpAddressManger values rather than those captured at class load.
        DEV_LOGIN_URL = ServerIpAddressManger.DEV_LOGIN_IPADDRESS;
        TEST_LOGIN_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER_LOGIN_IPADDRESS;
        TEST_LOGIN_URL = ServerIpAddressManger.TEST_IPADDRESS;
        BASE_LOGIN_URL = ServerIpAddressManger.REAL_HOST;

        DEV_URL = ServerIpAddressManger.DEV__RISK_CENSUS_IPADDRESS;
        TEST_URL = ServerIpAddressManger.TEST_IPADDRESS+RISK_CENSUS;
        TEST_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER__RISK_CENSUS_IPADDRESS+RISK_CENSUS;
        BASE_URL = ServerIpAddressManger.REAL_HOST+RISK_CENSUS;

        TEST_WEB_URL = ServerIpAddressManger.TEST_IPADDRESS + "agLeafletFeature/";
        TEST_WEB_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER_WEB_IPADDRESS;
        BASE_WEB_URL = ServerIpAddressManger.REAL_HOST+"agLeafletFeature/";

        DEV_MAP_URL = ServerIpAddressManger.DEV_MAP_IPADDRESS;
        TEST_MAP_URL = ServerIpAddressManger.TEST_IPADDRESS;
        TEST_MAP_URL_GEOSERVER = ServerIpAddressManger.GEOSERVER_MAP_IPADDRESS;
        BASE_MAP_URL = ServerIpAddressManger.REAL_HOST;

        // The selector is the constant "henan", which matches no case, so DOWNLOAD_URL is always
        // set to REAL_HOST here.
        switch ("henan") {
            case "zhejiang":
                DOWNLOAD_URL = ServerIpAddressManger.GEOSERVER_FILE_IPADDRESS + "/";
                break;
            case "neimenggu":
                DOWNLOAD_URL = ServerIpAddressManger.GEOSERVER_FILE_IPADDRESS + "/";
                break;
            case "yunnan":
                DOWNLOAD_URL =  "http://203.0.113.4:18000/";
                break;
            case "hebei_handan":
                DOWNLOAD_URL = "http://203.0.113.5:8081/";
                break;
            case "jiangxi":
                DOWNLOAD_URL = "http://203.0.113.6:8089/";
                break;
            case "chongqing":
                DOWNLOAD_URL = "http://203.0.113.7:8089/";
                break;
            default:
                DOWNLOAD_URL = ServerIpAddressManger.REAL_HOST;
                break;
        }

    }

    /**
     * Stores the names first, so a later initUrl can apply them again after it rebuilds the URLs.
     */
    public static void resetMapUrl(String province, String city) {
        HouseUrlManager.province = province;
        HouseUrlManager.city = city;
        // When isNamespace is false, nameNS keeps its earlier value while the URLs still change.
        if(isNamespace){
            nameNS = province;
        }
        // Rebuilds from fresh "riskhouse" templates, so a second call with a different region does
        // not act on URLs that an earlier call already rewrote.
        resetMapUrl();
        // House, house-sample and house-danger layers take the city name. For example, city "c"
        // turns ".../services/riskhouse/house/MapServer/0" into
        // ".../services/c/house/MapServer/0".
        BULIDING_URL = BULIDING_URL.replace("riskhouse", city);
        BULIDING_HIS_URL = BULIDING_HIS_URL.replace("riskhouse", city);
        HOUSE_SAMPLE_URL = HOUSE_SAMPLE_URL.replace("riskhouse", city);

        // Road, bridge and water layers, and every sample layer except houses, take the province
        // name instead.
        ROAD_URL = ROAD_URL.replace("riskhouse", province);
        ROAD_HIS_URL = ROAD_HIS_URL.replace("riskhouse", province);
        ROAD_FACILITY_LINE_URL = ROAD_FACILITY_LINE_URL.replace("riskhouse", province);
        ROAD_FACILITY_POINT_URL = ROAD_FACILITY_POINT_URL.replace("riskhouse", province);
        ROAD_SECTION_URL = ROAD_SECTION_URL.replace("riskhouse", province);

        BRIDGE_URL = BRIDGE_URL.replace("riskhouse", province);
        BRIDGE_HIS_URL = BRIDGE_HIS_URL.replace("riskhouse", province);

        WATERPIPE_URL = WATERPIPE_URL.replace("riskhouse", province);
        WATERPIPE_HIS_URL = WATERPIPE_HIS_URL.replace("riskhouse", province);

        ROAD_SAMPLE_URL = ROAD_SAMPLE_URL.replace("riskhouse", province);
        ROAD_POINT_SAMPLE_URL = ROAD_POINT_SAMPLE_URL.replace("riskhouse", province);
        ROAD_LINE_SAMPLE_URL = ROAD_LINE_SAMPLE_URL.replace("riskhouse", province);
        ROAD_SECTION_SAMPLE_URL = ROAD_SECTION_SAMPLE_URL.replace("riskhouse", province);
        BRIDGE_SAMPLE_URL = BRIDGE_SAMPLE_URL.replace("riskhouse", province);

        HOUSE_DANGER_URL = HOUSE_DANGER_URL.replace("riskhouse", city);
    }

    /**
     * Uses the same templates as initUrl but leaves the web page URLs untouched.
     */
    private static void resetMapUrl() {
        BULIDING_URL = MAP_URL + "arcgis/rest/services/riskhouse/house/MapServer/0";
        BULIDING_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/house/MapServer/1";

        ROAD_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/0";
        ROAD_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/1";
        ROAD_FACILITY_LINE_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/2";
        ROAD_FACILITY_POINT_URL = MAP_URL + "arcgis/rest/services/riskhouse/road/MapServer/3";
        ROAD_SECTION_URL = MAP_URL + "arcgis/rest/services/riskhouse/roadsection/MapServer";

        BRIDGE_URL = MAP_URL + "arcgis/rest/services/riskhouse/bridge/MapServer/0";
        BRIDGE_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/bridge/MapServer/1";

        WATERPIPE_URL = MAP_URL + "arcgis/rest/services/riskhouse/water/MapServer/0";
        WATERPIPE_HIS_URL = MAP_URL + "arcgis/rest/services/riskhouse/water/MapServer/1";

        HOUSE_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/samplehouse/MapServer";
        ROAD_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroad/MapServer";
        ROAD_POINT_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroadpoint/MapServer";
        ROAD_LINE_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroadline/MapServer";
        ROAD_SECTION_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/sampleroadsection/MapServer";
        BRIDGE_SAMPLE_URL = MAP_URL + "arcgis/rest/services/riskhouse/samplebridge/MapServer";
        HOUSE_DANGER_URL = MAP_URL + "arcgis/rest/services/riskhouse/house/MapServer/0";
    }

    /**
     * initUrl switches on these three values; any other environment falls into the default branch,
     * which mirrors REAL.
     */
    public enum Environment {
        DEV, TEST, REAL
    }

    /**
     * 返回接口前缀  risk-census
     */
    public static String getBaseUrl() {
        // Falls back to an empty string when URL fails StringUtil.isNotNull, so callers get ""
        // rather than a null base.
        if(StringUtil.isNotNull(URL)) {
            return URL;
        }else{
            return "";
        }
    }

    public static String getDangerBaseUrl() {
        // For example, "H/risk-census/" becomes "H/risk-yhpc/". An empty base stays empty.
        return getBaseUrl().replace("risk-census/","risk-yhpc/");
    }

    public static String getLoginBaseUrl() {
        // RISK_CENSUS holds the same text as the search string, so this returns what getBaseUrl
        // returns.
        return getBaseUrl().replace("risk-census/", RISK_CENSUS);
    }

    /**
     * 老旧房屋登录接口不同
     */
    public static String getOldHouseBaseUrl() {
        // For example, "H/risk-census/" becomes "H/risk-dilapidated/". A base without the prefix
        // is returned unchanged.
        return getBaseUrl().replace(RISK_CENSUS,"risk-dilapidated/");
    }

    /**
     * 替换接口前缀
     * @param newNamespace 新的nameSpace
     * @return Url
     */
    public static String getBaseUrl(String newNamespace) {
        if(StringUtil.isNotNull(URL)) {
            // replace swaps every occurrence of the prefix. For example, "H/risk-census/" with
            // "risk-x/" gives "H/risk-x/".
            return URL.replace(RISK_CENSUS,newNamespace);
        }else{
            return "";
        }
    }

    /**
     * 根据不同的系统获取baseUrl
     */
    public static String getBaseUrlBySystemType() {
        // 2 为老旧房屋系统
        if (UserConstant.current_system != 2) {
            // Any system value other than 2 uses the standard risk-census base.
            return getBaseUrl();
        } else {
            return getOldHouseBaseUrl();
        }
    }

    public static String getOfflineDownloadUrl() {
        // Reads URL directly without the empty fallback of getBaseUrl, and also matches
        // "risk-census" without a trailing slash. For example, "H/risk-census/" becomes
        // "H/risk-census-offline/".
        return URL.replace("risk-census", "risk-census-offline");
    }

    public static String getMapUrl() {
        return MAP_URL;
    }

    /**
     * Returns the same value as getLoginUrl.
     */
    public static String getAgCloudUrl() {
        return LOGIN_URL;
    }

    public static String getLoginUrl() {
        return LOGIN_URL;
    }



    public static String serverUrl(){

        // Built only from fixed text, so the result does not follow Environment, ISGEOSERVER or
        // anything initUrl sets.
        String url = "http://192.168.31.60";
        return url.concat(":8093/psxj/");

    }

    public static void dicLoaded() {
        // Each completed dictionary load should call this once. After two calls DICTPREPARE is
        // true, and further calls leave it true.
        LOAD_DICTNUM++;
        if (LOAD_DICTNUM >= NEED_DICTNUM) {
            DICTPREPARE = true;
        }

    }

    /**
     * 添加areaCode的get set方法 用来获取行政区代码
     * @return
     */
    public static String getAreaCode() {
        return areaCode;
    }

    public static void setAreaCode(String code) {
        areaCode = code;
    }

    /**
     * 获取用户行政区代码
     */
    public static String getXzqdmByUserAreaCode() {
        // userAreaCode must not be null. It starts as "", and in that case the method returns "".
        String xzqdm = userAreaCode;
        // Longer codes are cut to their first six characters. For example, "441900123" becomes
        // "441900".
        if (userAreaCode.length() > 6) {
            xzqdm = userAreaCode.substring(0, 6);
        }
        // 以下行政区代码取前五位并以1结尾
        if (StringUtil.isTwoStringEqual(xzqdm, "460300")
                || StringUtil.isTwoStringEqual(xzqdm, "460400")
                || StringUtil.isTwoStringEqual(xzqdm, "441900")
                || StringUtil.isTwoStringEqual(xzqdm, "442000")
                || StringUtil.isTwoStringEqual(xzqdm, "620200")) {
            // For example, "441900" becomes "44190" + "1" = "441901".
            xzqdm = xzqdm.substring(0, 5) + "1";
        }
        return xzqdm;
    }

    /**
     * These accessors simply read and write the four private encryption fields below.
     */
    public static boolean isEncrypt() {
        return IS_ENCRYPT;
    }

    public static void setEncrypt(boolean encrypt) {
        IS_ENCRYPT = encrypt;
    }

    public static String getEncryptKey() {
        return PUBLIC_KEY;
    }

    public static void setPublicKey(String publicKey) {
        PUBLIC_KEY = publicKey;
    }

    public static long getTimestamp() {
        return PUBLIC_KEY_TIMESTAMP;
    }

    public static void setTimestamp(long timestamp) {
        PUBLIC_KEY_TIMESTAMP = timestamp;
    }

    public static boolean isEncryptDebug() {
        return IS_ENCRYPT_DEBUG;
    }

    public static void setDebugger(boolean encryptDebug) {
        IS_ENCRYPT_DEBUG = encryptDebug;
    }

    /**
     * 加密相关的所有配置参数
     */
    private static String PUBLIC_KEY = "";
    /**
     * All four start at their empty or false values, and clearYourself returns them to those same
     * values.
     */
    private static boolean IS_ENCRYPT_DEBUG = false;
    private static boolean IS_ENCRYPT = false;
    private static long PUBLIC_KEY_TIMESTAMP = 0;

    /**
     * Resets only the encryption settings; URLs, flags and region names keep their current values.
     */
    public static void clearYourself() {
        PUBLIC_KEY = "";
        PUBLIC_KEY_TIMESTAMP = 0;
        IS_ENCRYPT = false;
        IS_ENCRYPT_DEBUG = false;
    }
}
