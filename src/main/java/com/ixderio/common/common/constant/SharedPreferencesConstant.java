/*
 * Names the keys under which login details, account identity, region selection, offline mode and
 * update-check bookkeeping are kept in Android SharedPreferences, so every reader and writer uses
 * the same string. Keys are case-sensitive and mix camel case with upper case, so a lookup must
 * use the exact value, not the constant's name.
 */
package com.ixderio.common.common.constant;

/**
 * 关于SharedPreferences 的key在这里配置
 *
 */

public interface SharedPreferencesConstant {
    //一级行政区
    String PROVINCE = "province";
    //二级行政区
    String CITY = "city";
    //三级行政区
    String TOWN = "town";
    //四级行政区
    String VILLAGE = "village";
    //登录名
    String LOGIN_NAME = "loginName";
    //用户名
    String USER_NAME = "userName";
    //密码
    String USER_PASSWORD="userPassWord";
    //证件号
    String ID_CARD_NO = "idCardNo";
    //用户描述
    String USER_DESCRIBE = "userDescribe";
    //用户手机号
    String MOIBLE = "moible";
    //用户的区划号
    String XZQDM = "xzqdm";
    String ZONEINFO = "zoneInfo";

    //短信发送时间
    String SEND_SMS_TIME = "SEND_SMS_TIME";
    /**
     * 离线模式
     */
    String OFFLINE_MODE = "offline";

    /**
     * 上次选取的区域
     * */
    String LAST_AREA_PICK = "LAST_AREA_PICK";

    /**系统用户的类型
     * */
    String ACCOUNT_TYPE = "ACCOUNT_TYPE";

    /**系统用户的ID
     * */
    String ACCOUNT_ID = "ACCOUNT_ID";

    String ORG_ALL_PATH="orgAllPath";

    String ONLY_ANDROID = "ONLY_ANDROID";

    //Sophix 检查次数与上次检查时间
    String SOPHIX_CHECKNUM = "checkNum";

    /**
     * checkNum and lastCheckTime are generic names. Other code writing the same keys into the same
     * preferences file would overwrite these values.
     */
    String SOPHIX_LAST_CHECK_TIME = "lastCheckTime";

    //区划代码上次更新的时间和保存的数据
    String LAST_AREACODE_UPDATETIME = "LAST_AREACODE_UPDATETIME";
    String LAST_AREACODE_SAVEDATA = "LAST_AREACODE_SAVEDATA";

    //保存住址
    String USER_ADDRESS = "USER_ADDRESS";

    //分隔标记
    String SPLIT_TAG = "<tag>";

    String IS_UPDATE = "IS_UPDATE";

    //区分公网、私网用到的参数，system_id主要是用来判断是否公网包
    String SYSTEM_ID = "SYSTEM_ID";

}
