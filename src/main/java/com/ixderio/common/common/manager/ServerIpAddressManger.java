/*
 * Holds the service base URLs as public, mutable static strings and lets startup code redirect
 * them. A static initializer passes each URL through server(), which swaps scheme, host and port
 * for the "house.server" system property when it is set. initIpAddress then picks node A or B, by
 * argument or at random, and stores the government flag in HouseUrlManager. In the REAL
 * environment it also sets REAL_HOST and REAL_IPHOST. changeIPToRealHost maps absolute or relative
 * file URLs onto GEOSERVER_FILE_IPADDRESS. Whichever call ran last decides the values that other
 * code reads.
 */
package com.ixderio.common.common.manager;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.constant.TaskConstant;

public class ServerIpAddressManger {

    /**
     * 地图服务地址
     */
    public static String DEV_MAP_IPADDRESS = "http://203.0.113.2:6080/";
    /**
     * 登录服务地址
     */
    public static String DEV_LOGIN_IPADDRESS = "http://203.0.113.1:8899/";

    public static String TEST_IPADDRESS = "http://203.0.113.8:8081/";


    public static String GOVERNMENT_IPHOST = "203.0.113.6";
    public static String GOVERNMENT_REAL_IPADDRESS = "http://203.0.113.6:8081/";
    public static String DOWNLOAD_TEST_URL = "http://203.0.113.7:8081/";
    //界面访问地址
    public static String GEOSERVER__RISK_CENSUS_IPADDRESS = "http://203.0.113.4:7090/";
    public static String DEV__RISK_CENSUS_IPADDRESS = "http://192.168.30.57:8899/risk-census/";
    /**
     * 登录服务地址
     */
    public static String GEOSERVER_LOGIN_IPADDRESS = "http://203.0.113.4:7090/";
    /**
    * 文件/图片服务地址
    */
    public static String GEOSERVER_FILE_IPADDRESS = "http://203.0.113.4:9000";
    public static String GEOSERVER_FILE_GOV_IPADDRESS = "http://203.0.113.3:9000";


    /**
     * 地图服务地址
     */
    public static String GEOSERVER_MAP_IPADDRESS = "http://203.0.113.4:9090/";
    /**
     * 网站服务地址
     */
    public static String GEOSERVER_WEB_IPADDRESS = "http://172.19.83.173:8080/agLeafletFeature/";


    //真实用的host
    public static  String REAL_IPHOST_24 = "203.0.113.7";
    public static  String REAL_IPHOST_166 = "203.0.113.5";
    public static  String REAL_IPHOST_223 = "203.0.113.6";
    /**
     * Host used in the REAL environment. Only there does initIpAddress replace it, with the chosen
     * node's host or the government host. pointAtServer leaves it and the other bare host fields
     * unchanged.
     */
    public static String REAL_IPHOST =REAL_IPHOST_166;

    public static  int REAL_PORT = 8081;

    public static  String REAL_IPADDRESS_NODE_A = "http://203.0.113.5:8081/";
    public static  String REAL_IPADDRESS_NODE_B = "http://203.0.113.7:8081/";

    public static String DOWNLOAD_URL = "http://203.0.113.7:8081/";
    /**
     * 默认地址
     */
    public static String REAL_HOST = GEOSERVER__RISK_CENSUS_IPADDRESS;

    /**
     * 初始化多地址，用于容灾切换，node 0：二个节点当中任意选一个 1或2 为 节点A 和 节点B
     * @param environment
     * @param isGovernment
     * @param node
     */
    public static void initIpAddress(HouseUrlManager.Environment environment,boolean isGovernment,int node) {
        String ip =REAL_IPADDRESS_NODE_A;
        String host = REAL_IPHOST_166;

        // Node 1 maps to NODE_A with the 166 host and node 2 to NODE_B with the 24 host. Any other
        // value, including 0, picks one at random.
        switch (node){
            case 1:
                ip =REAL_IPADDRESS_NODE_A;
                host = REAL_IPHOST_166;
                break;
            case 2:
                ip =REAL_IPADDRESS_NODE_B;
                host = REAL_IPHOST_24;
                break;
            default:
                int a = (int) (Math.random() * 10000);
                // a lies in 0..9999, so b lies in 0..16, and seven of the seventeen remainders
                // pick node A. For example, a = 5000 gives b = 2 (node A), while a = 16 gives b =
                // 16 (node B).
                int b = a%17;
                //0-6 为1 7-16为2
                ip = b<7?REAL_IPADDRESS_NODE_A:REAL_IPADDRESS_NODE_B;
                host =  b<7?REAL_IPHOST_166:REAL_IPHOST_24;
        }

        HouseUrlManager.ISGOVERMENT = isGovernment;
        switch (environment) {
            case REAL:
                // In REAL, the government flag takes precedence over the node choice for the host.
                // Other environments only reset REAL_HOST and keep REAL_IPHOST as it was.
                REAL_HOST=isGovernment?GOVERNMENT_REAL_IPADDRESS:GEOSERVER__RISK_CENSUS_IPADDRESS;
                REAL_IPHOST= isGovernment?REAL_IPHOST_223:host;
                break;
            default:
                REAL_HOST = GEOSERVER__RISK_CENSUS_IPADDRESS;
                break;
        }
    }

    public static void initIpAddress(HouseUrlManager.Environment environment,boolean isGovernment) {
        // Node 0 falls through to the random branch.
        initIpAddress(environment,isGovernment,0);
    }

    static {
        // Every field it rewrites is declared above this block, so their literal values are
        // already set when it runs.
        pointAtServer();
    }

    /**
     * The one server setting: the system property "house.server" (e.g. http://127.0.0.1:8080/),
     * when set, replaces the scheme, host and port of url; the url keeps its own path.
     */
    public static String server(String url) {
        String host = System.getProperty("house.server");
        if (StringUtil.isNull(host) || url == null || !url.startsWith("http")) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return host.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Points every address above at the server named by "house.server" (no change when unset).
     */
    public static void pointAtServer() {
        DEV_MAP_IPADDRESS = server(DEV_MAP_IPADDRESS);
        DEV_LOGIN_IPADDRESS = server(DEV_LOGIN_IPADDRESS);
        TEST_IPADDRESS = server(TEST_IPADDRESS);
        GOVERNMENT_REAL_IPADDRESS = server(GOVERNMENT_REAL_IPADDRESS);
        DOWNLOAD_TEST_URL = server(DOWNLOAD_TEST_URL);
        GEOSERVER__RISK_CENSUS_IPADDRESS = server(GEOSERVER__RISK_CENSUS_IPADDRESS);
        DEV__RISK_CENSUS_IPADDRESS = server(DEV__RISK_CENSUS_IPADDRESS);
        GEOSERVER_LOGIN_IPADDRESS = server(GEOSERVER_LOGIN_IPADDRESS);
        GEOSERVER_FILE_IPADDRESS = server(GEOSERVER_FILE_IPADDRESS);
        GEOSERVER_FILE_GOV_IPADDRESS = server(GEOSERVER_FILE_GOV_IPADDRESS);
        GEOSERVER_MAP_IPADDRESS = server(GEOSERVER_MAP_IPADDRESS);
        GEOSERVER_WEB_IPADDRESS = server(GEOSERVER_WEB_IPADDRESS);
        REAL_IPADDRESS_NODE_A = server(REAL_IPADDRESS_NODE_A);
        REAL_IPADDRESS_NODE_B = server(REAL_IPADDRESS_NODE_B);
        DOWNLOAD_URL = server(DOWNLOAD_URL);
        REAL_HOST = server(REAL_HOST);
    }

    /**
     * 替换为对应的文件服务器地址
     */
    public static String changeIPToRealHost(String url) {
        if(StringUtil.isNull(url))
            return url;
        // Each guard below returns the URL unchanged only when isTwoStringEqual accepts key
        // against that guard's value and the URL lacks that guard's server prefix.
        String key = "henan";
        if (StringUtil.isTwoStringEqual(key, "aa_oldHouse_test") && !url.startsWith("http://203.0.113.3:9000")) {
            return url;
        }
        if (StringUtil.isTwoStringEqual(key, "zjb") && !url.startsWith("http://203.0.113.9:9000")) {
            return url;
        }

        if (StringUtil.isTwoStringEqual(key, "shanxi2") && !url.startsWith("http://203.0.113.10:9000")) {
            return url;
        }

        if(url.contains("http://") || url.contains("https://")){
            try {
                int pathStart = url.indexOf("/", 8);
                return GEOSERVER_FILE_IPADDRESS + url.substring(pathStart);
            } catch (Exception e) {
                e.printStackTrace();
                return url.replace(GEOSERVER_FILE_GOV_IPADDRESS,GEOSERVER_FILE_IPADDRESS);
            }
        }
        // URLs containing the offline path constant are returned as they are.
        if (url.contains(TaskConstant.OFFLINE_PATH)) {
            return url;
        }
        else {
            return GEOSERVER_FILE_IPADDRESS + url;
        }
    }

}
