/*
 * Holds the current user's role flags and organisation rank in mutable static fields shared by the
 * whole process, plus methods that derive permissions and the online user type from them. The
 * fields start at the defaults shown and are reassigned after the user's details are loaded. Every
 * method reads the fields at call time, so its result changes as soon as a flag is assigned.
 */
package com.ixderio.common.common.constant;

import com.ixderio.agmobile.common.lib.validate.StringUtil;

public class UserConstant {
    /**
     * Role flags default to false, so a user without a loaded role passes none of the role checks
     * below.
     */
    public static boolean isAdmin = false;
    public static boolean isDistrict = false;
    public static boolean isOrdinary = false;
    public static boolean isSurvey = false;
    public static boolean isCheck = false;
    public static boolean isQC = false;//老旧房屋使用
    /**
     * The isExamine_* flags default to true, so these permissions hold unless they are switched
     * off.
     */
    public static boolean isExamine_Bridge = true;
    public static boolean isExamine_Road = true;
    public static boolean isExamine_CityHouse = true;
    public static boolean isExamine_CountryHouse = true;
    public static boolean isExamine_WaterPipe = true;
    public static boolean isExamine_WaterFacility = true;
    /**
     * 当前系统，2:老旧房屋
     */
    public static int current_system;
    /**
     * 是否具备桥梁转户调查权限
     */
    public static boolean isBridgeHtkSurvey = false;
    /**
     * 是否具备道路转户调查权限
     */
    public static boolean isRoadHtkSurvey = false;
    /**
     * 是否具备水转户调查权限
     */
    public static boolean isWaterHtkSurvey = false;
    /**
     * 是否具备转户调查权限
     */
    public static boolean isHtkSurvey = false;
    /**
     * 是否具备转户调查水设施权限
     */
    public static boolean isHtkWaterFacility = true;

    /**
     * 入户调查新加 调查人员优化
     */
    public static boolean isDanger_Admin = false;
    public static boolean isDanger_District = false;
    public static boolean isDanger_Ordinary = false;
    public static boolean isDanger_Check = false;
    public static boolean isDanger_QC = false;

    /**
     * isDanger is separate from the isDanger_* flags; it is read by canPC and getWebUserType.
     */
    public static boolean isDanger = false;
    /**
     * Region levels run from 0 (country) down to 5 (village).
     */
    public static final int LEVEL_COUNTRY = 0;//国家级别
    public static final int LEVEL_PROVINCE = 1;//省级别
    public static final int LEVEL_CITY = 2;//市级别
    public static final int LEVEL_XZQDM = 3;//行政区代码
    public static final int LEVEL_TOWN = 4;//镇级别
    public static final int LEVEL_VILLAGE = 5;//村级别
    //老旧房屋用户类型isOldHouseSystemUser
    public static boolean isSurveydDpdt = false;
    public static boolean isDistrictdDpdt = false;
    public static boolean isOrdinaryDpdt = false;
    public static boolean isAdminDpdt = false;
    /*
    组织机构等级默认是3级 查询登录用户的信息之后修改
    * */
    public static String orgRank = "3";
    /**
     * 党政机关、群团组织、企事业单位、社会组织
     */
    public static String unitGbSysCode = "";
    public static String last_RefreshDataVerifyStatus_TaskId ="";
    public static long last_RefreshDataVerifyStatus_Time =0L;
    //是否是老旧房屋用户
    public static boolean isOldHouseSystemUser() {
        // True if any of the four *Dpdt flags is set; this does not depend on current_system, so
        // it can differ from isOldHouseSystem().
        return isSurveydDpdt || isDistrictdDpdt || isOrdinaryDpdt || isAdminDpdt;
    }

    //老旧房屋登陆状态,保存本地设置
    public static boolean isOldHouseSystem() {
        // Only the exact value 2 counts; the unset int default 0 gives false.
        return current_system == 2;
    }

    public static boolean canPC() {
        // Covers isAdmin, isOrdinary, isDanger and all five isDanger_* flags, but not isDistrict,
        // isSurvey, isCheck or isQC.
        return isAdmin || isOrdinary || isDanger || isDanger_QC||isDanger_Ordinary||isDanger_District||isDanger_Admin||isDanger_Check;
    }

    public static boolean canFP() {
        // Only the non-danger roles count here; no isDanger flag grants this.
        return isAdmin || isOrdinary || isDistrict || isSurvey || isCheck||isQC;
    }
    /**
     * 入户调查新加 调查人员优化
     * 是否管理员类  管理版功能可以显示
     * @return
     */
    public static boolean isAdminType() {
        return isAdmin || isDistrict || isDanger_District || isDanger_Check  || isDanger_Admin;
    }
    /**
     * 当前用户是否可以显示整治进度
     */
    public static boolean canShowZdjsQG(){
        return isAdmin||isDanger_Admin||isOrdinary||isDistrict||isDanger_District||isCheck||isDanger_Ordinary;
    }

    /**
     * 返回在线核查系统对应的用户类型，后面的判断优先
     *
     * @return
     */
    public static String getWebUserType() {

        // "1" is returned when no flag is set, which is the same code an admin gets.
        String webUserType="1";

        // The first true branch wins, so earlier checks take priority: a user with both isCheck
        // and isAdmin gets "5", and isDanger_Check yields "10" only when every other flag is
        // false.
        if (isDanger_QC) {
            webUserType = "9";
        } else if (isDanger) {
            webUserType = "7";
        } else if (isQC) {
            webUserType = "6";
        } else if (isCheck) {
            webUserType = "5";
        } else if (isSurvey || isRoadHtkSurvey) {
            // Of the three transfer-survey flags, only isRoadHtkSurvey maps to "4"; the bridge and
            // water flags are not read here.
            webUserType = "4";
        } else if (isOrdinary || isDanger_Ordinary) {
            webUserType = "3";
        } else if (isDistrict || isDanger_District) {
            webUserType = "2";
        } else if (isAdmin || isDanger_Admin) {
            webUserType = "1";
        } else if (isDanger_Check) {
            webUserType = "10";
        }

        return webUserType;
    }

    /**
     * 判断当前用户的组织机构等级是否为0、1或2
     */
    public static boolean isSuperUser() {
        // Compares orgRank with "0", "1" and "2"; the default "3" gives false until the rank is
        // updated.
        return StringUtil.isTwoStringEqual("0", orgRank) || StringUtil.isTwoStringEqual("1", orgRank) || StringUtil.isTwoStringEqual("2", orgRank);
    }


}
