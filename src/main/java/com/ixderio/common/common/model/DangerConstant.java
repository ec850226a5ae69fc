/*
 * Holds shared constants for the hazard screens: int mode codes that pick a list or detail page,
 * tab titles, a reuse-tag prefix and string codes for two classifications. Only the ten int codes
 * are final; every other field is a mutable static, so any code can reassign it for the whole
 * process.
 */
package com.ixderio.common.common.model;

public class DangerConstant {
    /**
     * Process-wide flag shared by every screen; it holds whatever value was written last.
     */
    public static boolean isUpdate = false;
    /**
     * The codes are not contiguous (101, 103–107, 109, 197–199), so match them one by one rather
     * than by range.
     */
    public static final int DANGERTYPE_YHPC = 101;//隐患排查的mainfragment进入列表界面
    public static final int DANGERTYPE_ZLGL = 103;//隐患整治的mainfragment进入列表界面
    public static final int DANGERTYPE_ZZ = 104;//隐患整改的mainfragment进入列表界面
    public static final int DANGERTYPE_LOOK_BACK = 105;//隐患整改的mainfragment进入列表界面
    public static final int DANGERTYPE_CHANGE = 106;//隐患整治的上报
    public static final int DANGERTYPE_EXAMINE = 107;//隐患整改的审核
    public static final int DANGERTYPE_READONLY = 109;//隐患排查的列表进入详情
    public static final int DANGERTYPE_CHECK = 199;// 隐患排查的排查
    public static final int DANGERTYPE_CHECK_ADD = 197;// 隐患排查的新增
    public static final int DANGERTYPE_CHECKED = 198;//隐患排查的MainFragment进入列表
    public static String PageTileUnSubmit = "待提交";
    public static String PageTileUnVerify = "待审核";
    public static String PageTileVerifyed = "已审核";
    public static String PageTileRemediationed = "已销号";
    public static String PageTileRemediationing = "整治中";
    public static String PageTileSampled = "已核查";
    public static String PageTileSampleing = "核查中";
    /**
     * PageTileAll and PageTileALLRemediation hold the same text, so a title string alone cannot
     * tell those two tabs apart.
     */
    public static String PageTileAll = "全部";
    public static String PageTileALLRemediation = "全部";
    public static String PageTileUnSample = "待核查";
    public static String PageTileUnRemediation = "未整治";
    public static String PageTileExamine = "销号审批";
    public static String PageTileChecked = "已排查";
    public static String PageTileChecking = "排查中";
    public static String PageTileUncheck = "未排查";
    public static String REUSE_TAG="resue_";

    public static String AQYHCP_HEAVY = "1";
    public static String AQYHCP_NON = "2";
    public static String AQYHCP_LIGHT = "3";

    public static String FWAQDJ_A = "1";//地上（无地下合建）
    public static String FWAQDJ_B = "2";//地上（有地下合建）
    public static String FWAQDJ_C = "3";//地下（无地上合建）
    public static String FWAQDJ_D = "4";//地下（有地上合建）

}
