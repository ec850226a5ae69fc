/*
 * Holds the shared keys that screens use to hand data to each other through Android Intent extras,
 * along with integer codes passed when one screen starts another for a result and reports back. A
 * sender puts a value under one of these strings, and the receiving screen reads it back with the
 * same constant. Only the string value matters to the Intent, never the constant's name. Every
 * field is a compile-time constant of an interface, so Java copies its value into each class that
 * uses it, and changing a value means rebuilding those classes too.
 */
package com.ixderio.common.common.constant;

/**
 * 页面间跳转intent key在这里定义，方便修改
 */

public interface IntentConstant {

    /**
     * Unlike most keys here, these two values are lower case. Intent keys are case-sensitive, so a
     * receiver reading a literal must match "aw_dispatch_title" and "aw_dispatch_url" exactly.
     */
    String AW_DISPATCH_TITLE = "aw_dispatch_title";
    String AW_DISPATCH_URL = "aw_dispatch_url";

    String  EXTRA_TITLE = "EXTRA_TITLE";

    String  EXTRA_TASKTYPE = "EXTRA_TASKTYPE";
    /** 任务子类型 */
    String EXTRA_TASKSUBTYPE = "EXTRA_TASK_SUB_TYPE";

    String  EXTRA_TASK_CANFINISH = "EXTRA_TASK_CANFINISH";

    String EXTRA_TASKID = "EXTRA_TASKID";
    String EXTRA_TASKLEADERID = "EXTRA_TASKLEADERID";
    String EXTRA_TASK_COOR = "EXTRA_TASK_COOR";

    String EXTRA_ENTRYTYPE = "EXTRA_ENTRYTYPE";

    String EXTRA_MAP_SECTION_LIST = "EXTRA_MAP_SECTION_LIST";

    String  EXTRA_AREA_MANAGE = "EXTRA_AREA_MANAGE";
    String  EXTRA_AREA = "EXTRA_AREA";
    String EXTRA_MAP_COOR = "EXTRA_MAP_COOR";
    String EXTRA_MAP_FACTYPE = "EXTRA_MAP_FACTYPE";
    String EXTRA_MAP_AREA = "EXTRA_MAP_AREA";
    String EXTRA_MAP_LENGTH = "EXTRA_MAP_LENGTH";
    String EXTRA_MAP_USE_TYPE = "EXTRA_MAP_USE_TYPE";
    String EXTRA_MAP_PC_COOR= "EXTRA_MAP_PC_COOR";
    /**
     * The value differs from the name: the extra is stored under "EXTRA_MAP_OTHERINFO". Code that
     * reads the literal "EXTRA_WEB_OTHERINFO" finds nothing and gets the getter's default, so both
     * sides should go through this constant.
     */
    String EXTRA_WEB_OTHERINFO = "EXTRA_MAP_OTHERINFO";

    String EXTRA_READONLY = "EXTRA_READONLY";

    String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";


    String EXTRA_ROAD_FOCUS = "EXTRA_ROAD_FOCUS";

    String EXTRA_FROM_INVESTIGATED_LIST = "EXTRA_FROM_INVESTIGATED_LIST";


    String EXTRA_FROM_MAIN = "EXTRA_FROM_MAIN";

    String EXTRA_ZLGLY = "EXTRA_ZLGLY";

    /**
     * This is another key whose value differs from its name. The Intent holds it as
     * "EXTRA_ONLYEDIT_BH", so only code using this constant or that exact literal sees it.
     */
    String EXTRA_ONLYEDIT_FWBH = "EXTRA_ONLYEDIT_BH";

    String EXTRA_FILTRATECOORS = "EXTRA_FILTRATECOORS";



    String EXTRA_WEB_ADDRESS = "EXTRA_WEB_ADDRESS";
    String EXTRA_WEB_START_ADDRESS = "EXTRA_WEB_START_ADDRESS";
    String EXTRA_WEB_END_ADDRESS = "EXTRA_WEB_END_ADDRESS";
    String EXTRA_WEB_START_POINT = "EXTRA_WEB_START_POINT";
    String EXTRA_WEB_END_POINT = "EXTRA_WEB_END_POINT";

    /** 点位或者路段信息 */
    String EXTRA_GATHER_DETAIL = "EXTRA_GATHER_DETAIL";
    /**采集数据  房屋数量 */
    String EXTRA_GATHER_HOUSEQUANTITY = "EXTRA_GATHER_HOUSEQUANTITY";
    /**采集数据  房间号集合 */
    String EXTRA_GATHER_ROOMNUM_LIST = "EXTRA_GATHER_ROOMNUM_LIST";

    /**
     * The Intent does not record which type a screen expects. If the sender stores a latitude as a
     * String and the receiver calls getDoubleExtra under the same key, Android returns the
     * supplied default instead of the value. Both sides must therefore agree on the type for these
     * coordinate and zoom keys.
     */
    String EXTRA_LAT = "EXTRA_LAT";
    String EXTRA_LNG = "EXTRA_LNG";
    String EXTRA_ZOOM = "EXTRA_ZOOM";
    String EXTRA_XZQDM = "EXTRA_XZQDM";
    String EXTRA_PROVINCE = "EXTRA_PROVINCE";
    String EXTRA_CITY = "EXTRA_CITY";
    String EXTRA_NEED_ADDRESS = "EXTRA_NEED_ADDRESS";
    String EXTRA_READY_UPLOAD = "EXTRA_READY_UPLOAD";

    String EXTRA_TYPE = "EXTRA_TYPE";
    String EXTRA_TYPE_TITLE = "EXTRA_TYPE_TITLE";

    /**
     * 是否只是编辑模式
     */
    String EXTRA_ISONLYEDIT = "EXTRA_ISONLYEDIT";

    //危险源数据传递
    String EXTRA_DANGER_FORM = "EXTRA_DANGER_FORM";

    //危险源编辑
    String  EXTRA_CQR = "EXTRA_CQR";
    String  EXTRA_CS = "EXTRA_CS";

    /**
     * 检查组长身份
     */
    String EXTRA_ISLEADER = "EXTRA_ISLEADER";

    /**
     * EXTRA_SAFETY_LIST and EXTRA_SAFETY_MSELECTID are separate keys, so a list and a selected id
     * can travel in the same Intent. Putting a second value under one key replaces the first.
     */
    String EXTRA_SAFETY_LIST = "EXTRA_SAFETY_LIST";
    String  EXTRA_SAFETY_MSELECTID = "EXTRA_SAFETY_MSELECTID";
    /** 选择类型 */
    String EXTRA__SAFETY_ISSELECTTYPE = "EXTRA__SAFETY_ISSELECTTYPE";

    /**OLD_HOUSE**/
    //房屋主体ID
    String  EXTRA_DILAPIDATEDID = "EXTRA_DILAPIDATEDID";
    //可添加栋号
    String  EXTRA_CANADDROOMNUM = "EXTRA_CANADDROOMNUM";
    String  EXTRA_VERIFYID = "EXTRA_VERIFYID";
    //核查状态
    String STATUS = "STATUS";
    String  EXTRA_WJFFWBH = "EXTRA_WJFFWBH";
    String  EXTRA_YHFWBH = "EXTRA_YHFWBH";
    //可编辑
    String  EXTRA_CANEDIT = "EXTRA_CANEDIT";
    String EXTRA_PPAS = "EXTRA_PPAS";
    //处理流程Id
    String EXTRA_VERIFYPROCESSID = "EXTRA_VERIFYPROCESSID";
    //编辑title
    String EXTRA_EDIT_TITLE = "EXTRA_EDIT_TITLE";
    String EXTRA_APPEAR_FWBH = "EXTRA_APPEAR_FWBH";
    //建筑类型
    String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    //户信息
    String EXTRA_HOUSEHOLDS = "EXTRA_HOUSEHOLDS";

    String EXTRA_HASAPPREISAL = "EXTRA_HASAPPREISAL";

    String EXTRA_APPRAISAL_LIST = "EXTRA_APPRAISAL_LIST";

    String EXTRA_DYNAMIC_APPRIASAL_RECORDS = "EXTRA_DYNAMIC_APPRIASAL_RECORDS";
    String EXTRA_DYNAMIC_APPRIASAL_ENABLE = "EXTRA_DYNAMIC_APPRIASAL_ENABLE";

    String EXTRA_HOUSEHOLDS_ID = "EXTRA_HOUSEHOLDS_ID";
    String EXTRA_HOUSE_MERGE = "EXTRA_HOUSE_MERGE";
    //是否是编辑状态
    String EXTRA_ISEDIT = "EXTRA_ISEDIT";
    String EXTRA_ADDTYPES = "EXTRA_ADDTYPES";
    String EXTRA_APPRASIAL_DATA = "EXTRA_APPRASIAL_DATA";//评估数据
    String EXTRA_APPRASIAL_ID = "EXTRA_APPRASIAL_ID";
    //业务流程类型(警戒疏散/危房/闲置/搬迁)
    String EXTRA_SSLB = "EXTRA_SSLB";
    //业务流程编号
    String EXTRA_SSBH = "EXTRA_SSBH";
    /**
     * The stored key is "buildTime" in camel case, not the EXTRA_ form its name suggests.
     */
    String EXTRA_BUILDTIME = "buildTime";
    //不是我的任务，跳转详情时 使隐藏 审核按钮，编辑按钮
    String EXTRA_TARGETCANEDIT = "EXTRA_TARGETCANEDIT";
    /**
     * This is distinct from EXTRA_TARGETCANEDIT above: the values differ, so a flag put under one
     * key is invisible to a screen reading the other.
     */
    String TARGETCANEDIT = "TARGETCANEDIT";
    //是否返回时，刷新数据
    String EXTRA_FRESH = "EXTRA_FRESH";
    String EXTRA_HOUSETYPE = "EXTRA_HOUSETYPE";///房屋的类型
    String EXTRA_HOUSEINFO = "EXTRA_HOUSEINFO";//房屋数据
    String EXTRA_AREA_ID = "EXTRA_AREA_ID";
    String EXTRA_FWLB = "EXTRA_FWLB";
    String EXTRA_INITITEM = "EXTRA_INITITEM";
    String EXTRA_REGISTRATION_ADD = "EXTRA_REGISTRATION_ADD";

    String EXTRA_IS_ADMIN = "EXTRA_IS_ADMIN";
    String EXTRA_IS_DELETE_ROOM = "EXTRA_IS_DELETE_ROOM";
    String EXTRA_FILTER_PARAMS = "EXTRA_FILTER_PARAMS";
    //Banner实体数据
    String EXTRA_OVERVIEW_BEAN = "EXTRA_OVERVIEW_BEAN";
    String EXTRA_YHID = "EXTRA_YHID";
    //行政区划代码
    String EXTRA_DIVISIONCODE = "EXTRA_DIVISIONCODE";
    //行政区划名称
    String EXTRA_DIVISIONNAME = "EXTRA_DIVISIONNAME";
    String EXTRA_DANGERTYPE = "EXTRA_DANGERTYPE";
    String EXTRA_DIVISIONCODE_C = "EXTRA_DIVISIONCODE_C";
    String EXTRA_DIVISIONCODE_X = "EXTRA_DIVISIONCODE_X";
    String EXTRA_DIVISIONCODE_P = "EXTRA_DIVISIONCODE_P";
    String EXTRA_DIVISIONNAME_PCX = "EXTRA_DIVISIONNAME_PCX";
    String EXTRA_QUESTION_BEAN = "EXTRA_QUESTION_BEAN";

    //危房-安全鉴定 request code -------------------------------

    //跳转 安全鉴定界面
    int JUMPTO_SAFETYFORM = 1011;
    //跳转 基础信息表 安全鉴定默认显示选择
    int JUMPTO_SELECT_SAFETY = 1012;
    //编辑 安全鉴定
    String EXTRA_SAFETY_SELECTID_BEAN = "EXTRA_SAFETY_SELECTID_BEAN";

    /**
     * The keys from here to EXTRA_DANGER_SAFETY_ADD all use distinct values. Geometry, details and
     * form data can therefore share one Intent without one replacing another.
     */
    String EXTRA_SAMPLEOBJECTGEOMETRY = "EXTRA_SAMPLEOBJECTGEOMETRY";
    String EXTRA_SAMPLEOBJECTDETAILS = "EXTRA_SAMPLEOBJECTDETAILS";
    String EXTRA_DANGER_SAFETY_FORM = "EXTRA_DANGER_SAFETY_FORM";
    String EXTRA_DANGER_SAMPLE_HIS_FORM = "EXTRA_DANGER_SAMPLE_HIS_FORM";
    String EXTRA_DANGER_SAFETY_ADD = "EXTRA_DANGER_SAFETY_ADD";
    //栋信息
    String EXTRA_PROPERTIESMULTI = "EXTRA_PROPERTIESMULTI";

    //跳转 页面修改体 返回数据
    int ADD_NEW = 1003; //新增房屋
    /**
     * 10041 stands outside the run of four-digit codes around it, but it still differs from every
     * other code in this block. A result handler comparing the code can tell it apart from ADD_NEW
     * (1003), EDIT_FROM_FORM (1008) and EDIT_FIND_ORGANIZATION (1009).
     */
    int EDIT_HOUSE = 10041; //房屋编辑
    int EDIT_FROM_FORM = 1008; //由编辑 回
    int EDIT_FIND_ORGANIZATION = 1009; //查找对应组织

    int JUMPTO_FP_FORM = 1016;

    /** 安全质量异常数据 */
    String EXTRA_SECTION_SAMPLEITEMINFO = "EXTRA_SECTION_SAMPLEITEMINFO";

    //流程分流 返回数据
    int SPLIT_HOUSE = 1004; //分流

    int GET_INFORMATION = 1005; //信息补充

    int GET_PICK_XZQ = 1006;//根据坐标获取行政区

    int SET_DANGER_CQRINFO = 1007; //责任人信息

    int SET_OLDHOUSE_HOUSEHOLDS = 1012;
    int SET_OLDHOUSE_HOUSEROOM = 1013;
    int SET_OLDHOUSE_HOUSEROOM_ADD = 1014;
    int SET_OLDHOUSE_ADD_HOUSE_REALSITUATION = 1015;

    int SET_LEADER_INFO = 1010; //责任人信息

    int GET_SAMPLE_CONCLUSION = 1818;

    /**
     * Inside an interface the public and static modifiers add nothing, and these fields are
     * implicitly final as well. They behave exactly like the bare String constants above.
     */
    public static String ISUSEDISLODGE = "ISUSEDISLODGE";
    public static String EXTRA_ISZT = "EXTRA_ISZT";
    public static String EXTRA_COOR = "EXTRA_COOR";
    public static String EXTRA_ISPC = "EXTRA_ISPC";

    /**
     * The stored key is lower-case "bh". MAIN_BH and BRIDGEINROADBH below are upper case with
     * different values, so the three cannot clash.
     */
    public static String BH = "bh";

    public static final String MAIN_BH = "MAIN_BH";
    public static final String BRIDGEINROADBH = "BRIDGEINROADBH";

    // 通信相关
    public static final String ID = "ID";

    public static final String EXTRA_SEARCH_NAME = "EXTRA_SEARCH_NAME";
    public static final String EXTRA_SEARCH_NAME_RESULT = "EXTRA_SEARCH_NAME_RESULT";
    public static final String EXTRA_IS_REMEDIATION = "EXTRA_IS_REMEDIATION";

    public static final String EXTRA_SECTION_CHANGEHIS = "EXTRA_SECTION_CHANGEHIS";

    //通知调用refreshmap获取地图数据
    public static final String REFRESH_MAP = "REFRESH_MAP";
    public static final String EXTRA_ATTACHEDHOUSEIDARR = "EXTRA_ATTACHEDHOUSEIDARR";

    //面积、高度存疑信息
    public static final String EXTRA_ISAREADOUBTED = "EXTRA_ISAREADOUBTED";
    /**
     * This pairs with EXTRA_ISAREADOUBTED. The two flags are separate keys, so a screen can mark
     * area and height as doubted independently.
     */
    public static final String EXTRA_ISHEIGHTDOUBUTED = "EXTRA_ISHEIGHTDOUBUTED";

    public static final String EXTRA_HOUSEHOLDS_CAN_MODIFY_OWNERSHIPTYPE = "EXTRA_HOUSEHOLDS_CAN_MODIFY_OWNERSHIPTYPE";
    public static final String EXTRA_HOUSEHOLDS_CAN_MODIFY_TYPE = "EXTRA_HOUSEHOLDS_CAN_MODIFY_TYPE";

    public static final String EXTRA_SAMPLE_CONCLUSIONSELECT = "EXTRA_SAMPLE_CONCLUSIONSELECT";

    public static final String EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE = "EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE";

    public static final String EXTRA_SPLIT_RESULT = "EXTRA_SPLIT_RESULT";


    /**
     * 选取固定条目的intent key
     */
    public static final String EXTRA_SELECT_FILE_LIMIT = "EXTRA_SELECT_FILE_LIMIT";
    /**
     * This travels alongside EXTRA_SELECT_FILE_LIMIT under its own key. A receiver that reads only
     * one of the two gets the getter's default for the other.
     */
    public static final String EXTRA_SELECT_FILE_LIMIT_SIZE = "EXTRA_SELECT_FILE_LIMIT_SIZE";

    public static final String EXTRA_SELECT_USERS = "EXTRA_SELECT_USERS";

    public static final String EXTRA_SAMPLETYPE = "EXTRA_SAMPLETYPE";
    public static final String EXTRA_ISSAMPLESURVEY = "EXTRA_ISSAMPLESURVEY";

    public static final String EXTRA_STATISTIC = "EXTRA_STATISTIC";


    public static final String EXTRA_HTK = "EXTRA_HTK";
    public static final String EXTRA_HTK_STATUS = "EXTRA_HTK_STATUS";
    public static final String IS_HTK_EDIT = "IS_HTK_EDIT";
    public static final String EXTRA_DELETE_BH = "EXTRA_DELETE_BH";
    public static final String EXTRA_HTK_TYPE = "EXTRA_HTK_TYPE";
    /**
     * 查询条件
     */
    public static final String EXTRA_QUERY_JSON = "EXTRA_QUERY_JSON";
    /**
     * 任务范围
     */
    public static final String EXTRA_TASK_RANGE = "EXTRA_TASK_RANGE";

    public static final String EXTRA_ADDRESS_JSON = "EXTRA_ADDRESS_JSON";

    public static final String EXTRA_HTK_WATER_FAC_IDS = "EXTRA_HTK_WATER_FAC_IDS";

    public static final String EXTRA_TASK_STATUS = "EXTRA_TASK_STATUS";

    public static final String EXTRA_TASK_ISSAMPLE = "EXTRA_TASK_ISSAMPLE";

    public static final String EXTRA_TASKOBJECT_LIST = "EXTRA_TASKOBJECT_LIST";

    public static final String EXTRA_SAMP_DATA = "EXTRA_SAMP_DATA";
    /**
     * The EXTRA_SAMP_ keys down to EXTRA_SAMP_TASK_BEAN all have distinct values, so several can
     * sit in one Intent at once. A key the sender never set reads back as null or the getter's
     * default rather than throwing.
     */
    public static final String EXTRA_SAMP_DATAID = "EXTRA_SAMP_DATAID";
    public static final String EXTRA_SAMP_LISTBEAN = "EXTRA_SAMP_LISTBEAN";
    public static final String EXTRA_SAMP_OPERATE = "EXTRA_SAMP_OPERATE";
    public static final String EXTRA_SAMP_OPINION = "EXTRA_SAMP_OPINION";
    public static final String EXTRA_SAMP_PASS = "EXTRA_SAMP_PASS";
    public static final String EXTRA_SAMP_TASKID = "EXTRA_SAMP_TASKID";
    public static final String EXTRA_SAMP_TASK_BEAN = "EXTRA_SAMP_TASK_BEAN";
    /**
     * 调查时间
     */
    public static final String EXTRA_DCSJ = "EXTRA_DCSJ";

    /**
     * This is stored as lower-case "pcqk", so a literal lookup must use that exact spelling.
     */
    public static final String EXTRA_PCQK = "pcqk";

    public static final String FILELOG="FILELOG";
    public static final String IS_EDIT = "IS_EDIT";
    public static final String IS_FORM_LAUNCHACTIVITY = "IS_FORM_LAUNCHACTIVITY";
    /**
     * These three EXTRA_SPLIT_ keys are separate from EXTRA_SPLIT_RESULT and from the SPLIT_HOUSE
     * code above. A step, its info and its address each need their own put and get.
     */
    public static final String EXTRA_SPLIT_STEP = "EXTRA_SPLIT_STEP";
    public static final String EXTRA_SPLIT_INFO = "EXTRA_SPLIT_INFO";
    public static final String EXTRA_SPLIT_DETAIL_ADDRESS = "EXTRA_SPLIT_DETAIL_ADDRESS";
    public static final String EXTRA_SECURITY_ID = "EXTRA_SECURITY_ID";
    public static final String EXTRA_SECURITY_DETAIL = "EXTRA_SECURITY_DETAIL";
    public static final String EXTRA_GATHERSAFETYBEAN="EXTRA_GATHERSAFETYBEAN";
    /**
     * OK is -1, the same number as Android's Activity.RESULT_OK, so a caller checking either
     * constant sees a match. BACK (-2) and DELETE (-3) are negative, so they differ from
     * RESULT_CANCELED (0) and from any code counted up from RESULT_FIRST_USER (1).
     */
    public static final int OK = -1;
    public static final int BACK = -2;
    public static final int DELETE = -3;

    public static final String EXTRA_INFORMATION_ID = "EXTRA_INFORMATION_ID";
}
