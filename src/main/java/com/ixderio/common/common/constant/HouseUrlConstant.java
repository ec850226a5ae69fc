/*
 * Collects, as string constants, the relative paths of the app's server endpoints and the file
 * names of its HTML pages. They are grouped by subject: houses, bridges, roads, water pipes and
 * facilities, dilapidated houses, sampling, checks and risk removal. As interface fields, every
 * String here is implicitly public static final and a compile-time constant, so each class that
 * uses one gets the literal copied in when it is compiled; changing a value needs those classes
 * recompiled too. URL_LIST is the one non-constant field: a list built once when the interface is
 * initialized, holding a chosen subset of these paths plus two bare literals.
 */
package com.ixderio.common.common.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 房屋接口
 */

public interface HouseUrlConstant {

    /**
     * The values ending in .html, from here down to DRAW_RECTANGLE, are page file names rather
     * than server paths. They carry no folder, so they resolve against whatever location the code
     * that loads them uses.
     */
    String FINAL_WEB_BRIDGE_LOOKBACK = "bridge_lookback_feature.html";//桥梁回溯

    String FINAL_WEB_BRIDGE_SURVEY = "bridge_survey_feature.html";//桥梁普查

    String FINAL_WEB_BRIDGE_UPDATE = "bridge_update_feature.html";//桥梁更新

    String FINAL_WEB_BRIDGE_UPDATE_LOOKBACK = "bridge_update_lookback_feature.html";//桥梁更新回溯

    String FINAL_WEB_DANGER_APART = "danger_apart_line.html";//危旧房分户

    String FINAL_WEB_DANGER_CHECK = "danger_check.html";//危旧房核查

    String FINAL_WEB_DANGER_SURVEY = "danger_survey_feature.html";//危旧房普查

    String FINAL_WEB_HOUSE_APART = "house_apart_line.html";//住房普查分户

    String FINAL_WEB_HOUSE_LOOKBACK = "house_lookback_feature.html";//住房回溯

    String FINAL_WEB_HOUSE_SURVEY = "house_survey_feature.html";//住房普查

    String FINAL_WEB_HOUSE_UPDATE = "house_update_feature.html";//住房更新

    String FINAL_WEB_HOUSE_UPDATE_LOOKBACK = "house_update_lookback_feature.html";//住房更新回溯

    String FINAL_WEB_OLD_HOUSE_ADD = "old_house_add.html";//新增危旧房房屋

    String FINAL_WEB_OLD_HOUSE_SURVEY = "old_house_survey.html";//危旧房普查

    /**
     * The name says PROPERTIES_MULTI but the file stem is house_property_feature, so match page
     * files by value, not by constant name.
     */
    String FINAL_WEB_PROPERTIES_MULTI = "house_property_feature.html";//属性多点

    String FINAL_WEB_ROAD_FACILITY_ADD = "road_facility_add.html";//道路设施添加

    String FINAL_WEB_ROAD_FACILITY_EDIT = "road_facility_edit.html";//道路设施编辑

    String FINAL_WEB_ROAD_FENDUAN = "road_fenduan_more.html";//道路分段的页面

    String FINAL_WEB_ROAD_LINE_SHOW = "line_show.html";//道路分段编辑页面

    String FINAL_WEB_ROAD_LOOKBACK = "road_lookback_feature.html";//道路回溯

    String FINAL_WEB_ROAD_SURVEY = "road_survey_feature.html";//道路普查

    String FINAL_WEB_ROAD_UPDATE = "road_update_feature.html";//道路更新

    String FINAL_WEB_ROAD_UPDATE_LOOKBACK = "road_update_lookback_feature.html";//道路更新回溯

    String FINAL_WEB_WATERPIPE_LOOKBACK = "waterpipe_lookback_feature.html";//供水管网回溯

    String FINAL_WEB_WATERPIPE_SURVEY = "waterpipe_survey_feature.html";//供水管网普查

    String FINAL_WEB_WATERPIPE_SURVEY_ADD = "waterpipe_survey_feature_add.html";//供水管网普查添加

    String FINAL_WEB_WATERPIPE_UPDATE = "waterpipe_update_feature.html";//供水管网更新

    String FINAL_WEB_WATERPIPE_UPDATE_LOOKBACK = "waterpipe_update_lookback_feature.html";//供水管网更新回溯

    /**
     * DRAW_RECTANGLE lacks the FINAL_WEB_ prefix but holds the same kind of bare page file name as
     * the entries above.
     */
    String DRAW_RECTANGLE = "draw_rectangle.html";//绘制矩形界面

    /**
     * From here on the values are server paths with no host and no leading slash, so callers must
     * join them to a base. For example, a base ending in '/' joined with 'common/getConfigInfo'
     * gives one clean path, while a base without the trailing slash would run the last segment and
     * 'common' together.
     */
    String COMMON_CONFIG_INFO = "common/getConfigInfo";//获取配置信息

    String GET_ALL_TASKLIST = "task/taskList";//首页获取任务列表
    String GET_DOWNLOAD = "task/canDownloadPackages";//获取可下载任务列表
    String GET_TASK_DOWNLOAD = "task/canDownloadTask";//获取可下载任务
    String GET_TASK_MBTILES = "offline/getBaseMap";//获取mbtiles地图
    String GET_SERVER_TOKEN = "common/getAgServerToken";//获取服务token
    /**
     * Unlike the other paths, this one ends in a query string with an empty fileId value, so the
     * id is appended straight after it: GET_UPLOAD_GETFILE + "42" gives
     * "upload/getFile?fileId=42". Appending a path segment instead would land inside the query
     * value.
     */
    String GET_UPLOAD_GETFILE = "upload/getFile?fileId=";//获取外网附件
    String GET_FILE_BY_TASK = "offline/task/getFileByTask";//获取任务暂停后，offlineDB找不到的附件
    String GET_USERINFO_GETUSERINFO = "common/getUserInfoForLoginUser";//获取用户信息
    String GET_LISTBYCODE = "divisionCode/listByCode";//根据行政区划代码判断是否为市
    String POST_LISTBYPCCODE = "divisionCode/listByPcCode";//根据普查行政区划代码查询
    String GET_LISTROLEBYUSERID = "common/listRoleByUserId";//获取用户角色信息
    /**
     * The annotation makes the compiler warn at each use. URL_LIST holds the Ext variant on the
     * next line, not this path.
     */
    @Deprecated
    String POST_USERINFO_UPDATE = "common/updateUserInfoByUserId";//更新用户信息
    String POST_UPDATE_USERINFO_BY_USERID_EXT = "common/updateUserInfoByUserIdExt";//更新用户信息
    String GET_TAG_LIST = "data/investigation/tag/list";//获取所有标签
    String POST_TAG_DELETION = "data/investigation/tag/remove";//删除tag
    /**
     * These four values point at JSON files under download/ rather than at service calls. They
     * differ only in the folder below download/: none, test, dilapidated or dilapidated_new.
     */
    String GET_BASE_DOWNLOAD_APK_VERSION = "download/apk_version.json";//获取文件

    String GET_TEST_DOWNLOAD_APK_VERSION = "download/test/apk_version_test.json";//获取文件
    String GET_BASE_DOWNLOAD_APK_VERSION_OLDHOUSE = "download/dilapidated/apk_version.json";//获取文件,危旧房
    String GET_BASE_DOWNLOAD_APK_VERSION_OLDHOUSE_NEW = "download/dilapidated_new/apk_version.json";//获取文件,危旧房
    /**
     * This path starts with its own root segment, rural-house-yhpc, and is one of the few query
     * paths also placed in URL_LIST.
     */
    String PC_PROGRESS_LIST = "rural-house-yhpc/data/count/pc/progress/list";//普查横道图列表

    String POST_BUILDING_SAVECOUNTRYHOUSE = "building/saveCountryHouse";//保存非小区房屋数据
    String POST_BUILDING_SAVECITYHOUSE = "building/saveCityHouse";//最小房屋数据
    String GET_BUILDING_PAGEQUERYRHCHOUSEINFO = "building/pageQueryRhcHouseInfo";//获取房屋地址分页查询
    String GET_BUILDING_GETCOUNTRYHOUSE = "building/getCountryHouse";//【无分页】
    String GET_BUILDING_GETCOUNTRYHOUSEONE = "building/getCountryHouseOne";
    String GET_BUILDING_GETHOUSE = "building/getHouse";//获取最小层户数据
    String GET_BUILDING_LISTPHOTOS = "common/listPhotos";//获取照片列表
    /**
     * Same string as GET_BUILDING_MYCITYHOUSELIST on the next line. Editing one constant leaves
     * the other pointing at the old path, so change both together if the path moves.
     */
    String GET_BUILDING_HTKLIST = "building/myCityHouseList";//查询小区列表数据【单表查询】
    String GET_BUILDING_MYCITYHOUSELIST = "building/myCityHouseList";//我的小区房屋列表--待上传提交住房普查
    String GET_BUILDING_MYCITYHOUSETASKLIST = "building/myCityHouseTaskList";//我的小区房屋列表--修改任务后
    String GET_BUILDING_MYCOUNTRYHOUSELIST = "building/myCountryHouseList";//获取非小区我的上传列表
    String GET_BUILDING_MYCOUNTRYHOUSETASKLIST = "building/myCountryHouseTaskList";//修改任务后获取非小区我的上传列表

    String GET_CHECK_ORIGIN_PWD = "common/checkOriginPwdFitFormatConfig";//【用户管理模块】校验原始密码是否正确

    String GET_CHECK_PASSWORD_EXPIRED = "common/riskCheckPasswordExpired";//【用户管理模块】校验密码是否过期


    String GET_BUILDING_DELETECOUNTRYHOUSE = "building/deleteCountryHouse";//删除非小区房屋
    String GET_BUILDING_GETSFLD = "building/getSfld";//查询指定楼栋号户

    String GET_BUILDING_DELETEHOUSE = "building/deleteHouse";//删除最小层户单条数据

    String GET_BUILDING_DELETEHOUSEQG = "building/deleteHouseQg";//删除最小层户多条数据

    String GET_BUILDING_DELETECOUNTRYHOUSEQG = "building/deleteCountryHouseQg"; //删除非小区房屋 清除多条数据

    String GET_BUILDING_TRANSFORM = "building/transform";//初始化

    String POST_BUILDING_SAVEAPPINSTALLRECORD = "building/saveAppInstallRecord";//更新本地MBtiles文件下载记录
    String GET_BUILDING_COUNTBUILDING = "building/countBuilding";//获取楼栋楼层
    String POST_BUILDING_SAVECOUNTRYHOUSEQG = "building/saveCountryHouseQg"; //新增编辑非小区
    /**
     * POST_MERGE_CITY_HOUSE below holds this same string, and POST_BUTILDING_MERGE_COUNTRY_HOUSE
     * equals POST_MERGE_COUNTRY_HOUSE. URL_LIST adds only the names on these two lines, but a
     * contains lookup compares content, so either twin's value matches.
     */
    String POST_BUILDING_MERGE_CITY_HOUSE = "building/mergeCityHouse";//合并小区
    /**
     * URL_LIST refers to this name with the extra T. Renaming the constant means updating that
     * reference as well.
     */
    String POST_BUTILDING_MERGE_COUNTRY_HOUSE = "building/mergeCountryHouse"; //合并非小区
    String POST_BUILDING_SAVEPUBLICHOUSE = "building/savePublicHouse";//保存公用房屋接口
    String POST_HTK_BUILDING_SAVECITYHOUSE = "building/updateHtk";//【普查】更新房屋表中HTK字段
    String GET_BRIDGE_GETBRIDGE = "building/bridge/getBridge";//读取单条桥梁信息
    String POST_BRIDGE_SAVEORCHECKBRIDGE = "building/bridge/saveOrCheckBridge";//编辑桥梁信息
    String POST_MERGE_CITY_HOUSE = "building/mergeCityHouse"; // 地上合并住房
    String POST_MERGE_COUNTRY_HOUSE = "building/mergeCountryHouse"; // 非小区地上合并住房
    /**
     * This public-house merge is listed in URL_LIST, while the two merge names just above it are
     * not listed by name.
     */
    String POST_MERGE_COUNTRY_PUBLICHOUSE =   "building/mergePublicHouse"; // 非小区公用房屋合并


    //桥梁回溯页面相关接口

    String POST_BRIDGE_LOOKBACK_UPDATEHTK = "building/bridge/updateHtk";//【普查】更新桥梁表中HTK字段
    String GET_BRIDGE_DELETEBRIDGE = "building/bridge/deleteBridge"; //根据几何ID删除形状
    String GET_BRIDGE_DELETEBRIDGEQG = "building/bridge/deleteBridgeQg"; //根据code删除形状
    String GET_BRIDGE_MYADDORCHECKLIST = "building/bridge/myAddOrCheckList"; //我的编辑列表
    String GET_BRIDGE_MYADDORCHECKTASKLIST = "building/bridge/myAddOrCheckTaskList"; //修改任务后我的编辑列表
    String GET_RESUMEBRIDGE = "building/bridge/resumeBridge";//【更新回溯】恢复桥梁

    //道路回溯接口
    String POST_ROAD_DELETEROAD = "road/deleteRoad";//【更新回溯】删除道路编号
    String POST_ROAD_DELETEROADQG = "road/deleteRoadQg";//【更新回溯】删除要素下所有编码
    String POST_ROAD_SAVEROAD = "road/saveRoad"; //【普查】新增和编辑道路
    String GET_ROAD_GETROADINFO = "road/getRoad";//查询单条道路信息
    String GET_ROAD_MYROADLIST = "road/myRoadList";//【回溯列表】查询我的道路列表，只有区县有
    String GET_ROAD_MYROADTASKLIST = "road/myRoadTaskList"; //我的修改任务道路列表
    /**
     * Same path as GET_ROAD_MYROADLIST two lines up, although the two names carry different
     * comments; both resolve to road/myRoadList.
     */
    String GET_ROAD_MYROADUPLOADLIST = "road/myRoadList";//我的修改任务道路列表
    String GET_ROAD_GETROADFACILITYINFO = "road/getRoadFacility";//道路设施属性查询
    /**
     * Each subject has its own htk update path: building, bridge, road, pipe, facility and
     * facility unit. All six are added to URL_LIST, while the htk read path YHPC_HOUSE_GETHTK is
     * not.
     */
    String POST_HTK_ROAD_SAVEROAD = "road/updateHtk";//【普查】更新道路表中HTK字段

    String POST_ROAD_DELETEROADFACILITY = "road/deleteFacility";//删除道路设施（多条数据）
    String POST_ROAD_SAVEROADFACILITY = "road/saveFacility"; //修改道路设施属性
    String POST_ROAD_SPLITROAD = "road/splitRoad"; //【道路管网划分】
    String POST_ROAD_MERGEROAD = "road/mergeRoad"; //【道路管网合并】
    /**
     * This road facility read lives under building/sampleinspect, not under road/ like the road
     * facility paths above, so it cannot be derived from them by swapping the last segment.
     */
    String GET_SAMPLE_GETROADFACILITY = "building/sampleinspect/getRoadFacility";//【问题断点】获取道路设施

    //供水管网回溯页面相关接口
    String GET_FACILITY_GETWATERPIPE = "building/facility/getWaterPipe";//读取单条供水管网信息
    String POST_FACILITY_SAVEWATERPIPE = "building/facility/saveOrCheckWaterPipe"; //编辑供水管网属性
    String POST_HTK_PIPE_SAVECITYHOUSE = "building/facility/updatePipeHtk"; //【普查】更新管网表中的htk
    String GET_FACILITY_DELETEWATERPIPE ="building/facility/deleteWaterPipe";//【更新回溯】删除管网编号
    String GET_FACILITY_DELETEWATERPIPEQG ="building/facility/deleteWaterPipeQg";//【更新回溯】删除要素下所有编码
    String GET_WATER_PIPE_LIST= "building/facility/myAddOrCheckListPipe";//我的更新列表（机构管理员，供水信息）
    String GET_WATER_PIPE_TASKLIST= "building/facility/myAddOrCheckListPipeTask";//修改任务里面的更新列表
    String POST_FACILITY_SPLITWATERPIPE = "building/facility/splitWaterPipe";//【供水管网划分】
    String POST_FACILITY_MERGEWATERPIPE = "building/facility/mergeWaterPipe";//【供水管网合并管线】


    //危旧房
    String WEB_OLD_HOUSE_EDIT = "old_house_edit.html";//编辑危旧房
    String WEB_OLD_HOUSE_SPLIT = "old_house_split.html";//危旧房分割
    String WEB_OLD_HOUSE_SHOW = "old_house_show.html";//危旧房详情

    String GET_ORG_RANK_DATA = "taskProg/getOrgRank";//获取当前登录人之下的机构信息
    String GET_TASK_PROGRESS = "taskProg/getProgressCount";//任务列表进度条信息
    String GET_REGION_LIST = "taskProg/getParentRegionList";//父区划信息
    String GET_COMMON_GETAREACODE = "common/getAreaCode";//获取下一级区划和当前所选区划编码
    String GET_COMMON_GETORGRANKAREACODE = "common/getOrgRankAreaCode";//获取城市区划代码
    String GET_COMMON_GETDATAVERIFYSTATUS = "common/getDataVerifyStatus";//根据组织获取数据校核与考核权限

    String GET_SAMPLE_MYTASKLIST = "building/sample/myTaskList";//抽样任务列表
    String GET_SAMPLE_TASKLISTFORAPP = "building/sample/taskListForApp";//app抽样任务列表
    /**
     * POST_SAMPLE_TASKDETAILLISTBYTASKIDFORAPP and POST_SAMPLE_TASKDETAILLISTBYTASKID differ only
     * in the ForApp suffix. GET_TASK_SAMPLE_LIST further down uses the same last segment under
     * yhpcproj/sample instead of building/sample.
     */
    String POST_SAMPLE_TASKDETAILLISTBYTASKIDFORAPP = "building/sample/taskDetailListByTaskidForApp";
    String GET_SAMPLE_LISTALLBHBYTASKID = "building/sample/listAllBhByTaskid";// 获取唯一单元数据
    String GET_SAMPLE_GETSAMOLEOBJECTINFO = "building/sampleinspect/getHouseRoadBridgeByBh";//抽样列表根据BHs获取最小层户数据
    String POST_SAMPLE_CHANGEINSPECTCONCLUSION = "building/sample/changeInspectConclusion";//批量修改抽样数据结论
    String GET_SAMPLE_GETSAMPLELIST = "building/sampleinspect/listRiskSampleInspect";//抽样点的抽样数据列表
    String GET_SAMPLE_SAMPLEINSPECTDEAILINFOS = "building/sampleinspect/getSampleInspectDeailBybhs";//获取抽样详情
    String POST_SAMPLE_GETINSPECTDETAILCONCLUSION = "building/sample/getInspectDetailConclusion";//从RISK_SAMPLE_INSPECT_DETAIL表获取抽样采集的每个楼栋的信息
    String POST_SAMPLE_CHANGEINSPECTDETAILCONCLUSION = "building/sample/changeInspectDetailConclusion";//批量修改抽样详情结论
    String POST_SAMPLE_SAVECITYHOUSE = "building/sampleinspect/saveCityHouse";//【普查】保存最小层户一条数据
    String POST_SAMPLE_SAVECOUNTRYHOUSE = "building/sampleinspect/saveCountryHouse";//保存非小区一条数据
    String POST_SAMPLE_SAVEBRIDGE = "building/sampleinspect/saveOrCheckSampBridge";//【普查】保存新的桥梁，前台有非小区和企事业单位两处新增
    String POST_SAMPLE_SAVEFACILITY = "building/sampleinspect/saveFacility";//【普查】保存供水管网信息指的是新的线，前台有非小区和企事业单位两处新增
    String POST_SAMPLE_SAVEROAD = "building/sampleinspect/saveRoad";//【普查】保存道路信息指的是道路表后期将与抽样合并成一个表
    String POST_SAMPLE_SAVEPUBLICHOUSE = "building/sampleinspect/savePublicHouse";//公用房屋保存
    String POST_SAMPLE_DELETEROADFACILITY = "building/sampleinspect/deleteRoadFacility";//根据Code删除道路设施多条
    String GET_SAMPLE_GETSAMPLEDATADETAILLIST = "building/sampleinspect/listSampleInspectDetailBySampleId";//获取sampledetail数据
    String POST_SAMPLE_TASKDETAILLISTBYTASKID = "building/sample/taskDetailListByTaskid";
    String GET_SAMPLE_UPDATESAMPLEDETAIL = "building/sampleinspect/updateSampleDetail";//修改抽样任务详情表
    String GET_SAMPLE_GETSAMPLEREVIEWRECORD = "building/sample/getSampleReviewRecord";//返回对象为更新记录的list
    String GET_SAMPLE_LISTSAMPLEREVIEWRECORDBYBH = "building/sample/listSampleReviewRecordByBh";//根据BH获取该数据更新记录

    String GET_WATER_FACIILITY_DELETE = "building/facility/deleteWaterFacility";//删除供水设施
    String GET_WATER_FACILITY_DETAIL = "building/facility/getWaterFacility";//获取供水设施详情
    String POST_WATER_FACILITY_SUBMIT = "building/facility/saveOrCheckWaterFacility";// 新增或修改供水设施
    String POST_WATER_FACILITY_UPDATECZHTK = "building/facility/updateczHtk"; //修改供水设施的htk
    String POST_WATER_UPDATEFACILITYDTHTK = "building/facility/updateFacilityDtHtk"; //修改供水设施单体的htk
    String GET_WATER_MONOMER_LIST = "building/facility/getWaterFacilityDTs"; //获取供水设施单体列表
    String POST_WATER_SAVERMONOMER = "building/facility/saveWaterFacilityDT"; //保存供水设施单体
    String POST_WATER_DELETERMONOMER = "building/facility/deleteWaterFacilityDT"; //删除供水设施单体

    /**
     * These two list constants share a comment but hold different paths; the second ends in Task.
     */
    String GET_WATER_FACILITY_LIST= "building/facility/myAddOrCheckListFacility"; //供水设施列表
    String GET_WATER_FACILITY_TASKLIST= "building/facility/myAddOrCheckListFacilityTask"; //供水设施列表

    String GET_WATER_MONOMER_INFO = "building/facility/getWaterFacilityDT"; //获取供水设施单体详情

    String GET_ENVIRONMENT = "common/getEnvironment";//获取当前应用环境信息
    /**
     * Same string as GET_DANGER_SAMPLE_CONCLUSION_LIST_BY_CONDITION further down; both names
     * resolve to yhpcproj/verify/concluse/listQuery.
     */
    String SITUATION_LIST_QUERY = "yhpcproj/verify/concluse/listQuery";//核查结论列表查询
    String GET_SURVEY_PROGRESS_LIST = "taskProg/taskProgList";//获取抽样或定察进度列表
    String GET_SURVEY_PROGRESS_DATA = "taskProg/getProgressData";//获取抽样或定察进度数据

    /**
     * The resume paths for country and city houses sit here. The bridge, road and pipe resume
     * paths are GET_RESUMEBRIDGE, GET_RESUMEROAD and GET_RESUMEWATERPIPE, kept in other groups of
     * this interface.
     */
    String GET_RESUMECOUNTRYHOUSE ="building/resumeCountryHouse";//【更新回溯】恢复非小区
    String GET_RESUMECITYHOUSE = "building/resumeCityHouse";//【更新回溯】恢复小区

    String GET_ORGAN_LISTALL = "yhpcproj/organ/listAll";//得到机构组织树
    String GET_ORGANNAME_FUZZYQUERY = "yhpcproj/organ/organName/fuzzyQuery";//获取机构名称
    String GET_ORGAN_PAGE = "yhpcproj/organ/page";//获取机构信息列表(分页)
    String GET_ORGAN_INFO = "yhpcproj/organ/info";//获取单条机构信息
    String GET_ORG_ALL_PATH = "common/getOrgAllPath";//根据当前用户区划查询所有父级机构

    /**
     * This group and GET_DANGER_SAMPLE_LIST below use the yhpcproj/sample prefix, unlike the
     * earlier building/sample paths. Paths with matching last segments in the two groups are still
     * separate endpoints.
     */
    String SAVE_SAMPLE_TASK = "yhpcproj/sample/saveTask";// 新增任务安全鉴定任务。
    String DELETE_SAMPLE_TASK = "yhpcproj/sample/deleteTask";// 删除安全鉴定任务。
    String GET_SAMPLE_TASK_BY_ID = "yhpcproj/sample/getTaskById";// 获取单条任务数据。
    String POST_ADD_OR_REMOVE_SAMPLE = "yhpcproj/sample/saveOrRemoveSample";// 任务添加抽样信息。
    String GET_TASK_ADD_SAMPLE_LIST = "yhpcproj/sample/selfSampCityHouseList";//新增抽样时的安全鉴定范围内的小区房屋数据。
    String GET_TASK_SAMPLE_LIST = "yhpcproj/sample/taskDetailListByTaskid";//根据任务ID获取抽样列表。

    String GET_XH_LIST = "yhpcproj/yhpc/xhListpageQuery";//编码查询【业务组查询】
    //任务管理下抽样列表
    String GET_DANGER_SAMPLE_LIST = "yhpcproj/sample/myTaskList";//抽样任务列表分页查询
    String GET_DANGER_CHECK_USER_LIST = "yhpcproj/sample/getTaskUser";//核查任务被分配的人员
    String GET_DANGER_CHECK_RESULT = "yhpcproj/verificationResult/listVerificationResult";//核查结果
    String GET_DANGER_CONCLUSION_DETAIL = "yhpcproj/verify/concluse/queryById";//核查结论详情查询
    String GET_DANGER_SAMPLE_CONCLUSION_LIST_BY_CONDITION = "yhpcproj/verify/concluse/listQuery";//核查结论列表查询
    String GET_DANGER_SAMPLE_CONCLUSION_LIST_BY_PAGE = "yhpcproj/verify/concluse/pageQuery";//核查结论分页查询
    String POST_DANGER_CONCLUSION_ADD_OR_UPDATE = "yhpcproj/verify/concluse/saveOrUpdate";//核查结论新增或者修改
    String POST_DANGER_ADD_OR_UPDATE = "yhpcproj/verificationResult/saveOrUpdate";//核查结果保存或者修改

    //任务处理查询
    String GET_YHPCVERIFY_PROCESS_INFO = "yhpcproj/yhpcVerify/process/info";//各个环节办理天数信息

    /**
     * GET_YHPC_LIST and GET_yhpc_LIST differ only in letter case yet are distinct constants,
     * pointing at pageQuery and getYhpcScheduledData. YHPC_LIST further down is a third, unrelated
     * path under fwaqzz.
     */
    String GET_YHPC_DELETE_SAFETY = "yhpcproj/appraisal/deleteById";
    String GET_YHPC_LIST = "yhpcproj/yhpc/pageQuery";
    String GET_yhpc_LIST = "yhpcproj/yhpc/getYhpcScheduledData";//定时获取安全鉴定数据
    String GET_YHPC_DETAIL = "yhpcproj/yhpc/listByCondition";
    /**
     * The path keeps a capitalised controller segment. Java compares these strings
     * case-sensitively, so any copy or lookup must use the exact spelling.
     */
    String POST_YHPC_INDICATOR = "yhpcproj/RiskCensusYhpcHouseIndicatorController/getYhpcHouseIndicatorByCondition";//根据安全鉴定ID查询安全鉴定指标
    String POST_YHPC_GET_SAFETY_LIST = "yhpcproj/appraisal/listQuery";//安全鉴定结论列表查询
    String POST_YHPC_ADD_OR_UPDATE_SAFETY = "yhpcproj/appraisal/saveOrUpdate";//安全鉴定结论保存
    String POST_YHPC_UPDATEXZZT = "yhpcproj/yhpc/updateXzzt";//修改房屋行政状态
    String POST_YHPC_DELETE_HOUSE = "yhpcproj/yhpc/deleteByBh";//安全鉴定删除
    String POST_YHPC_SAVEDANGERHOUSE = "yhpcproj/yhpc/saveOrUpdate";//保存安全鉴定
    String SITUATION_SAVE = "yhpcproj/verify/situation/saveOrUpdate";//保存自查情况登记表
    String SITUATION_QUERY_YHPC = "yhpcproj/verify/situation/queryByYhpcId";//见证取样查询自查情况登记表
    String SITUATION_QUERY = "yhpcproj/verify/situation/queryById";//自查情况登记表查询（详情）
    String SITUATION_SAVE_OR_UPDATE_OMISSION = "yhpcproj/verify/concluse/saveOrUpdateOmission";//漏检数据保存或修改

    String POST_YHPCPROJ_YHPC_UPLOAD = "yhpcproj/yhpc/upload";//核查上报
    String POST_AQZZVERIFY_VERIFY = "yhpcproj/aqzzVerify/verify";//核验上报
    String GET_YHPCVERIFY_PROCESS = "yhpcproj/yhpcVerify/process";//办理状态
    /**
     * These statistics paths begin with risk_census_house_yhpc_count or rural-house-yhpc rather
     * than yhpcproj. COUNT_DC_LIST is in URL_LIST; the two risk_census_house_yhpc_count paths and
     * SAMPLE_TASK_COUNT are not.
     */
    String POST_RISK_CENSUS_HOUSE_YHPC_COUNT_PAGE = "risk_census_house_yhpc_count/page";//普查统计列表查询
    String POST_RISK_CENSUS_HOUSE_YHPC_COUNT_LIST_CUR_AREA = "risk_census_house_yhpc_count/listCurArea";//定察统计列表查询（城市）
    String SAMPLE_TASK_COUNT = "rural-house-yhpc/sampleTaskCount/list";//抽样统计列表查询
    String COUNT_DC_LIST = "rural-house-yhpc/data/count/dc/list"; //定察统计列表
    String POST_AQZZVERIFY_RECORD = "yhpcproj/aqzzVerify/record";//核验记录（历史核验上报记录）

    String GET_YHPCREVIEW_GETONE = "yhpcproj/yhpcReview/getOne"; //根据核验信息的主键id获取复核信息

    String POST_YHPC_SPILT_YHPC_CONTENT = "yhpcproj/yhpc/splitYhpcContent"; //拆分

    String POST_YHPCHANDLE_GETBYYHFWID = "yhpcproj/yhpcHandle/getByYhfwId"; //根据隐患房屋id获取处理信息

    /**
     * The fwaqzz group holds both reads and writes. Only the four SAVE_OR_UPDATE_* writes appear
     * in URL_LIST; the delete paths do not.
     */
    String YHPC_SECURITY = "yhpcproj/fwaqzz/getYhpcSecurity"; //除险安全加固【列表】
    String SAVE_OR_UPDATE_SECURITY = "yhpcproj/fwaqzz/saveOrUpdateSecurity"; //新增/编辑除险安全加固【列表】
    String YHPC_DETAIL = "yhpcproj/fwaqzz/getYhpcDetail"; //除险安全加固【详情】
    String DELETE_MEASURES = "yhpcproj/fwaqzz/deleteYhpcRenovationMeasures"; //删除【除险技术措施】
    String SAVE_OR_UPDATE_MEASURES = "yhpcproj/fwaqzz/saveOrUpdateMeasures"; //新增/编辑除险技术措施【列表】
    String YHPC_MEASURES_DETAIL = "yhpcproj/fwaqzz/getYhpcMeasuresDetail"; //除险技术措施【详情】
    /**
     * DELETE_PLAN and SAVE_OR_UPDATE_PLAN use yhpcproj/plan, not yhpcproj/fwaqzz like their
     * neighbours.
     */
    String DELETE_PLAN = "yhpcproj/plan/deleteById"; //删除【除险出险方案】
    String SAVE_OR_UPDATE_PLAN = "yhpcproj/plan/saveOrUpdate"; //新增/编辑除险出险方案【列表】
    String YHPC_RENOVATION_DETAIL = "yhpcproj/fwaqzz/getYhpcRenovationDetail"; //除险情况【详情】
    String SAVE_OR_UPDATE_FINISH = "yhpcproj/fwaqzz/saveOrUpdateFinish"; //新增/编辑除险完工后【列表】
    String YHPC_FINISH_DETAIL = "yhpcproj/fwaqzz/getYhpcFinishDetail"; //除险完工后【详情】
    String YHPC_LIST = "yhpcproj/fwaqzz/getYhpcFinishList"; //除险完工后【列表】
    String GET_GETRENOVATIONFINISHALLOWED = "yhpcproj/fwaqzz/getRenovationFinishAllowed"; //检验能否进行除险完成

    //房屋除险
    String YHPC_HOUSE_SAVE_UPDATE = "yhpcproj/aqzz/saveOrUpdate";//保存除险信息
    String YHPC_HOUSE_CANCEL = "yhpcproj/fwaqzz/cancel";//取消除险
    String YHPC_HOUSE_UPDATE_DETAIL = "yhpcproj/aqzz/getOne";//危旧房除险数据查询接口
    String YHPC_HOUSE_GETHTK = "yhpcproj/yhpc/getHtk";//获取各种htk

    String GET_RENOVATION_RECORD_LIST = "yhpcproj/renovation/getHouseYhpcRenovationRecordList";//获取该房屋除险记录
    String POST_RENOVATION_RECORD = "yhpcproj/renovation/saveHouseYhpcRenovationRecord";//保存除险记录


    //核查结果

    String POST_GETBRIDGEVERIFICATIONRESULTSBYQLBH = "BridgeVerificationResultsCotroller/getBridgeVerificationResultsByQlbh";//【核查任务】根据桥梁编号获取桥梁核查结果成果信息
    String POST_SAVEBRIDGEVERIFICATIONRESULTS = "BridgeVerificationResultsCotroller/saveBridgeVerificationResults";//【核查任务】保存桥梁核查结果
    String POST_UPDATEBRIDGEVERIFICATIONRESULTSBYID = "BridgeVerificationResultsCotroller/updateBridgeVerificationResultsById";//【核查任务】根据桥梁核查结果ID修改桥梁核查结果成果信息
    String POST_BRIDGE_VERIFICATIONCONCLUSION = "BridgeVerificationResultsCotroller/verificationConclusion";//桥梁-【核查任务】核查结论
    String POST_GETCITYHOUSEVERIFICATIONRESULTSBYFWBH = "CityHouseVerificationResultsController/getCityHouseVerificationResultsByfwbh";//【核查任务】根据房屋编号获取核查结果成果信息
    String POST_SAVECITYHOUSEVERIFICATIONRESULTS = "CityHouseVerificationResultsController/saveCityHouseVerificationResults";//【核查任务】保存住房核查结果
    String POST_UPDATECITYHOUSEINDICATORVERIFICATIONRESULTSBYID = "CityHouseVerificationResultsController/updateCityHouseIndicatorVerificationResultsById";//【核查任务】根据住房核查结果ID修改核查住房问题
    String POST_CITYHOUSE_VERIFICATIONCONCLUSION = "CityHouseVerificationResultsController/verificationConclusion";//住房建筑-【核查任务】核查结论

    String POST_GETCOUNTRYHOUSEINDICATORVERIFICATIONRESULTSBYFWBH = "CountryHouseVerificationResultController/getCountryHouseIndicatorVerificationResultsByFwbh";//【核查任务】根据房屋编号获取核查结果成果信息
    String POST_SAVECOUNTRYHOUSEINDICATORVERIFICATIONRESULTS = "CountryHouseVerificationResultController/saveCountryHouseIndicatorVerificationResults";//【核查任务】保存住房核查结果
    String POST_UPDATECOUNTRYHOUSEINDICATORVERIFICATIONRESULTSBYID = "CountryHouseVerificationResultController/updateCountryHouseIndicatorVerificationResultsById";//【核查任务】根据住房核查结果ID修改核查住房问题
    String POST_COUNTRYHOUSE_VERIFICATIONCONCLUSION = "CountryHouseVerificationResultController/verificationConclusion";//非小区房屋核查结论


    String POST_GETROADVERIFICATIONRESULTSBYDLBH = "RoadVerificationResultsController/getRoadVerificationResultsByDlbh";//【核查任务】根据道路编号获取核查结果成果信息
    String POST_SAVEROADVERIFICATIONRESULTS = "RoadVerificationResultsController/saveRoadVerificationResults";//【核查任务】保存道路核查结果
    String POST_UPDATEROADVERIFICATIONRESULTSBYID = "RoadVerificationResultsController/updateRoadVerificationResultsById";//【核查任务】根据道路核查结果ID修改核查道路问题
    String POST_ROAD_VERIFICATIONCONCLUSION = "RoadVerificationResultsController/verificationConclusion";//道路-【核查任务】核查结论

    String POST_GETWATERFACILITYVERIFICATIONRESULTSBYID = "WaterFacilityVerificationResultsController/getWaterFacilityVerificationResultsById";//【核查任务】根据供水设施标识码获取核查结果成果信息
    String POST_SAVEWATERFACILITYVERIFICATIONRESULTS = "WaterFacilityVerificationResultsController/saveWaterFacilityVerificationResults";//【核查任务】保存供水设施核查结果
    String POST_UPDATEWATERFACILITYVERIFICATIONRESULTSBYID = "WaterFacilityVerificationResultsController/updateWaterFacilityVerificationResultsById";//【核查任务】根据供水设施核查结果ID修改核查问题
    String POST_WATERFAC_VERIFICATIONCONCLUSION = "WaterFacilityVerificationResultsController/verificationConclusion";//供水设施-【核查任务】核查结论

    String POST_GETWATERPIPEVERIFICATIONRESULTSBYGXBH = "WaterPipeVerificationResultsController/getWaterPipeVerificationResultsByGxbh";//【核查任务】根据管线编号获取核查结果成果信息
    String POST_SAVEWATERPIPEVERIFICATIONRESULTS = "WaterPipeVerificationResultsController/saveWaterPipeVerificationResults";//【核查任务】保存供水管线核查结果
    String POST_UPDATEWATERPIPEVERIFICATIONRESULTSBYID = "WaterPipeVerificationResultsController/updateWaterPipeVerificationResultsById";//【核查任务】根据供水管线核查结果ID修改核查问题
    String POST_WATERPIPE_VERIFICATIONCONCLUSION = "WaterPipeVerificationResultsController/verificationConclusion";//供水管线-【核查任务】核查结论


    /**
     * Task paths are split between the task/ and offline/task/ prefixes. GET_TASK_OFFLINE_FORM,
     * GET_TASK_SIGNAL and GET_FILE_BY_TASK use offline/task/.
     */
    String GET_TASK_GETTASKBYID = "task/getTaskById";//获取Task
    String GET_TASK_GETFINISHTASK = "task/finishTask";//完成和关闭任务
    String GET_TASK_GETTASKLISTBYID = "task/getTaskListById";
    String GET_TASK_MYTASKLIST = "task/myTaskList";//我的任务列表

    String GET_TASK_GETUSERAREA = "task/getUserArea";//获取用户可用区域

    String GET_TASK_GETUSERTASK = "task/getUserTask";//根据用户获取任务列表
    /**
     * The two shapefile downloads sit under different prefixes, offline/ and task/, so choosing
     * between them means choosing a whole path.
     */
    String GET_TASK_OFFLINE_SHP = "offline/getShpZip";//shapefile，gbk压缩格式下载
    String GET_TASK_OFFLINE_SHP_GEOSERVER = "task/createShapeFileAndZip";//shapefile，utf-8压缩格式下载
    String GET_TASK_OFFLINE_FORM = "offline/task/getDataByTask";//获取表单数据(多张表)
    String GET_TASK_SIGNAL = "offline/task/getSignal";//上报任务状态
    String OFFLINE_SAVE = "offline/app/save";//离线数据保存
    /**
     * The segment reads getPublishKey; the string is what gets sent, so keep it exactly as
     * written.
     */
    String GET_PUBLIC_KEY = "user/getPublishKey";  //获取公钥
    String POST_COMMON_GETQUALITYINSPECTONETOUCHALLOWED = "common/getQualityInspectOnetouchAllowed";//是否允许质检一键核验
    String GET_PWD_CONFIG = "common/getUserPwFormatConfig";//密码格式配置
    String GET_SAMPLE_GETTASKAREA = "building/sample/getTaskArea";//获取任务的区控制范围



    String QUESTION_FEEDBACK = "QuestionFeedback/list";//问题反馈

    String GET_AUTO_CHECK_CONCLUSION = "yhpcproj/verify/concluse/getJudgmentRules";  //核查结论判定规则

    String GET_BASEMAPMAKER_GETXZQAREA = "basemapmaker/getXzqArea";  //获取行政区范围

    /**
     * From the dilapidated group only save/all and save/main go into URL_LIST, together with two
     * dilapidated paths that have no constant at all.
     */
    String POST_DILAPIDATED_EDIT_RESIDENT = "dilapidated/edit/resident";// 危旧房编辑住户静态属性接口URL
    String POST_DILAPIDATED_QUERY_DETAIL = "dilapidated/query/detail";// 危旧房详情查询接口URL
    String POST_DILAPIDATED_SAVE_ALL = "dilapidated/save/all";// 危旧房保存全部记录URL
    String POST_DILAPIDATED_SAVE_APPRAISAL = "dilapidated/save/appraisal";// 危旧房保存鉴定记录URL
    String POST_DILAPIDATED_SAVE_MAIN = "dilapidated/save/main";// 危旧房保存楼栋、栋主属性URL
    String POST_DILAPIDATED_SAVE_RESIDENT = "dilapidated/save/resident";// 危旧房保存住户属性信息URL
    String PAGE_QUERY_RISK = "dilapidated/pageQueryRisk";// 危旧房分页列表--核查列表查询
    String DILAPIDATED_PAGE_QUERY = "dilapidated/pageQuery";// 危旧房分页列表URL
    String DILAPIDATED_PROGRESS_STATISTIC = "dilapidated-count/statisticRealtime";// 危旧房进度实时统计URL
    String DILAPIDATED_QUERY_SOURCE = "dilapidated/query/source";// 更新回溯查询地图要素属性信息

    String GET_RESUMEROAD = "road/resumeRoad";//恢复道路
    String GET_RESUMEWATERPIPE = "building/facility/resumeWaterPipe";//恢复管网


    /**
     * Built through an anonymous ArrayList subclass whose instance initializer adds the entries,
     * so the list is filled once, when the interface is initialized. It is a plain mutable
     * ArrayList shared by every reader, and an add or remove anywhere changes it for all of them.
     * Entries are plain strings, so a lookup such as contains matches only exact text:
     * 'building/saveCityHouse' matches, 'building/saveCityHouse?x=1' does not.
     */
    List<String> URL_LIST = new ArrayList<String>() {
        {         // 房屋
            add(POST_BUILDING_SAVECITYHOUSE);//最小层户数据【最小层户】
            add(POST_BUILDING_SAVECOUNTRYHOUSE);//初始化编辑地上单体【非小区】
            // 桥梁
            add(POST_BRIDGE_SAVEORCHECKBRIDGE);//编辑桥梁属性【桥梁】
            // 道路
            add(POST_ROAD_SAVEROAD);//初始化编辑地上单体道路【道路】
            // 管网
            add(POST_FACILITY_SAVEWATERPIPE);//编辑供水管网属性【管网】
            // Not every entry is a save: the list also holds split and merge calls, a password
            // check and two statistics queries further down.
            add(POST_WATER_FACILITY_SUBMIT);//设施模块下，新增或修改供水设施
            // POST_SPLIT_COUNTRY_HOUSE and POST_SPLIT_CITY_HOUSE are declared after URL_LIST, at
            // the end of the interface. The list still gets their text rather than null because
            // they are compile-time constants whose literals the compiler inlines. If either were
            // changed to a computed value, URL_LIST would be initialized first in textual order
            // and this add would store null.
            add(POST_SPLIT_COUNTRY_HOUSE);//非小区房屋数据拓扑，拆分
            add(POST_SPLIT_CITY_HOUSE);//小区房屋数据拓扑，拆分
            add(POST_BUTILDING_MERGE_COUNTRY_HOUSE);// 非小区进行合并
            add(POST_BUILDING_MERGE_CITY_HOUSE);// 小区进行合并
            add(POST_ROAD_SPLITROAD);//道路分段
            add(POST_ROAD_MERGEROAD);//道路合并
            add(POST_BUILDING_SAVEPUBLICHOUSE);//初始化编辑公用房屋
            // POST_SPLIT_COUNTRY_PUBLICHOUSE is also declared below the list and gets the same
            // inlining; the null case above applies to it too.
            add(POST_SPLIT_COUNTRY_PUBLICHOUSE);//公用房屋分割接口
            add(POST_BUILDING_SAVECOUNTRYHOUSEQG);//新增编辑从共有后台拿数据【尺寸补测】
            add(POST_MERGE_COUNTRY_PUBLICHOUSE);// 公共房屋合并
            add(POST_FACILITY_SPLITWATERPIPE); //管网拆分
            add(POST_FACILITY_MERGEWATERPIPE); //管网合并
            add(POST_YHPC_SAVEDANGERHOUSE);//保存安全鉴定
            add(POST_YHPC_SPILT_YHPC_CONTENT);//拆分安全鉴定结果的内容
            // 除险
            add(SAVE_OR_UPDATE_SECURITY); //新增/编辑除险安全加固【列表】
            add(SAVE_OR_UPDATE_MEASURES); // 新增/编辑除险技术措施【列表】
            add(SAVE_OR_UPDATE_PLAN); // 新增/编辑除险出险方案 【列表】
            add(SAVE_OR_UPDATE_FINISH); // 保存或编辑除险完工后
            // The Ext update path is listed; the deprecated POST_USERINFO_UPDATE is not.
            add(POST_UPDATE_USERINFO_BY_USERID_EXT);//更新用户信息
            add(YHPC_HOUSE_SAVE_UPDATE);//保存除险信息
            add(POST_YHPC_ADD_OR_UPDATE_SAFETY);//安全鉴定结论保存/修改
            add(POST_AQZZVERIFY_VERIFY);//核验上报
            // A password check rather than a write, listed alongside the saves; PC_PROGRESS_LIST
            // and COUNT_DC_LIST below are likewise queries.
            add(GET_CHECK_ORIGIN_PWD);//校验原始密码是否正确
            add(POST_DANGER_CONCLUSION_ADD_OR_UPDATE);//核查结论新增或者修改
            add(POST_DANGER_ADD_OR_UPDATE);//危旧房核查结果保存或者修改
            add(PC_PROGRESS_LIST);//普查横道图列表
            add(COUNT_DC_LIST);//危旧房定察统计列表查询

            add(POST_HTK_BUILDING_SAVECITYHOUSE);//保存最小层户数据 更新是否使用htk，【最小层户】
            add(POST_BRIDGE_LOOKBACK_UPDATEHTK);//【普查】桥梁htk
            add(POST_HTK_PIPE_SAVECITYHOUSE); //【普查】更新管网表中的htk
            add(POST_HTK_ROAD_SAVEROAD);//【普查】更新道路表中的htk
            add(POST_WATER_FACILITY_UPDATECZHTK);//修改供水设施的htk
            add(POST_WATER_UPDATEFACILITYDTHTK);//修改供水设施单体的htk
            add(SITUATION_SAVE); //保存自查情况登记表
            // 危旧房
            add(POST_DILAPIDATED_SAVE_ALL);
            add(POST_DILAPIDATED_SAVE_MAIN);
            add("dilapidated/split");
            add("dilapidated/save/build");
        }
    };

    /**
     * These three are used inside URL_LIST although declared after it. Moving them above the list
     * changes nothing as long as they stay literal constants.
     */
    String POST_SPLIT_COUNTRY_HOUSE = "building/splitCountryHouse";// 非小区分栋
    String POST_SPLIT_CITY_HOUSE = "building/splitCityHouse";// 小区分栋
    String POST_SPLIT_COUNTRY_PUBLICHOUSE =   "building/splitPublicHouse"; // 公用房屋分割接口
}
