/*
 * Builds the shortcut menu lists, where each MenuItem holds a label, an icon, a target activity
 * and the intent extras to pass. Which entries appear depends on the static role flags in
 * UserConstant, the organization rank string UserConstant.orgRank and the feature switches in
 * HouseUrlManager. getFpMenu yields the survey, look-back, sampling, offline and migration
 * entries, and getPcMenu yields the hazard, quality, overview and FAQ entries. Every call reads
 * the flags again and returns a new list, so the result matches the flags at call time. The order
 * of the add calls is the order the menu shows.
 */
package com.ixderio.agmobile.house;

import android.content.Context;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.view.DangerAreaPickActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.danger.view.check.DangerSampleTaskListActivity;
import com.ixderio.agmobile.house.dataoverview.DataOverviewActivity;
import com.ixderio.agmobile.house.indexstatistics.view.IndexStatisticActivity;
import com.ixderio.agmobile.house.lookback.view.BridgeLookBackMapActivity;
import com.ixderio.agmobile.house.lookback.view.LookBackMapActivity;
import com.ixderio.agmobile.house.lookback.view.RoadLookBackMapActivity;
import com.ixderio.agmobile.house.lookback.view.WaterPipeTaskSelectActivity;
import com.ixderio.agmobile.house.migration.DataMigrationActivity;
import com.ixderio.agmobile.house.migration.MigrationUtils;
import com.ixderio.agmobile.house.offline.input.view.InputActivity;
import com.ixderio.agmobile.house.qa.QuestionAnswerActivity;
import com.ixderio.agmobile.house.sample.view.SampleTaskListActivity;
import com.ixderio.agmobile.house.screenstatistics.view.ScreenStatisticActivity;
import com.ixderio.agmobile.house.surveystatistic.view.SurveyStatisticActivity;
import com.ixderio.agmobile.house.task.view.AreaPickActivity;
import com.ixderio.agmobile.house.task.view.MyBaseMapListActivity;
import com.ixderio.agmobile.house.task.view.MyTaskListActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuConfig {

    /**
     * Returns every getFpMenu item followed by every getPcMenu item. getFpMenu always ends with a
     * 我的设置 entry, and getPcMenu adds another unless isAdmin or isOrdinary is set, so the combined
     * list can hold two 我的设置 entries.
     */
    public static List<MenuItem> getSimpleShortcutMenus(Context context) {
        List<MenuItem> menus = new ArrayList<>();
        menus.addAll(getFpMenu());
        menus.addAll(getPcMenu());
        return menus;
    }

    /**
     * Each block below adds its items only when its role condition holds, so a user with several
     * roles gets the union in this fixed order. 常见问题 is the only item added unconditionally.
     */
    public static List<MenuItem> getPcMenu() {
        List<MenuItem> menus = new ArrayList<>();
        //隐患治理
        if (UserConstant.isDanger_Check) {
            //隐患治理核查模块
            int orgRank = Integer.valueOf(UserConstant.orgRank);
            // Added first and independently of the role branch below, so a user with
            // isDanger_Check and a hazard role sees 数据核查 ahead of the hazard entries.
            menus.add(new MenuItem("数据核查", R.drawable.icon_hc, DangerSampleTaskListActivity.class)
                    .addParam("EXTRA_TYPE", 6)//核查
                    .addParam("EXTRA_TASKTYPE", "5")
                    .addParam("EXTRA_TITLE", "数据核查")
                    .addParam("EXTRA_DANGERTYPE", 199)
                    .addParam("REFRESH_MAP", true)
                    .addParam("EXTRA_IS_ADMIN", true));

        }
        // The else-if on isDanger is reached only when none of these five roles is set, so that
        // plain-hazard branch never mixes with this one.
        if (UserConstant.isDanger_Admin || UserConstant.isDanger_District || UserConstant.isAdmin || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary) {
            //安全隐患排查（自建）
            if (StringUtil.isTwoStringEqual("0", UserConstant.orgRank) || StringUtil.isTwoStringEqual("1", UserConstant.orgRank) || StringUtil.isTwoStringEqual("2", UserConstant.orgRank)) {
                //直接跳转行政区选择界面
                menus.add(new MenuItem("自建房安全排查", R.drawable.icon_danger, DangerAreaPickActivity.class)
                        .addParam("EXTRA_TYPE", 5)//非核查
                        .addParam("EXTRA_TITLE", "自建房安全排查")
                        .addParam("EXTRA_IS_ADMIN", true));
                //整治销号
                menus.add(new MenuItem("自建房整治销号", R.drawable.icon_xh, DangerAreaPickActivity.class)
                        .addParam("EXTRA_DANGERTYPE", 104)
                        .addParam("EXTRA_ADDTYPES", toIntegerArrayList(new Integer[]{8})));
            } else {
                //站所
                menus.add(new MenuItem("自建房安全排查", R.drawable.icon_danger, DangerInvestigationMapActivity.class)
                        .addParam("EXTRA_TYPE", 5)
                        .addParam("EXTRA_TASKTYPE", "5")
                        .addParam("EXTRA_TITLE", "自建房安全排查")
                        .addParam("EXTRA_DANGERTYPE", 101)//安全排查
                        .addParam("REFRESH_MAP", true)
                        .addParam("EXTRA_IS_ADMIN", true));
                //整治销号
                menus.add(new MenuItem("自建房整治销号", R.drawable.icon_xh, DangerInvestigationMapActivity.class)
                        .addParam("EXTRA_DANGERTYPE", 104)
                        .addParam("EXTRA_ADDTYPES", toIntegerArrayList(new Integer[]{8})));
            }
            // Only the district role gets the audit entry. Ranks "0", "1" and "2" pick an area
            // first, and any other rank opens DangerListActivity directly with EXTRA_ISLEADER.
            if (UserConstant.isDanger_District) {
                if (StringUtil.isTwoStringEqual("0", UserConstant.orgRank) || StringUtil.isTwoStringEqual("1", UserConstant.orgRank) || StringUtil.isTwoStringEqual("2", UserConstant.orgRank)) {
                    //安全隐患销号审核
                    menus.add(new MenuItem("安全隐患销号审核", R.drawable.ic_sp, DangerAreaPickActivity.class)
                            .addParam("EXTRA_TYPE", 6)//审核
                            .addParam("EXTRA_TITLE", "安全隐患销号审核")
                            .addParam("EXTRA_DANGERTYPE", 107)
                            .addParam("EXTRA_IS_ADMIN", true));

                } else {
                    //安全隐患销号审核
                    menus.add(new MenuItem("安全隐患销号审核", R.drawable.ic_sp, DangerListActivity.class)
                            .addParam("EXTRA_TYPE", 6)//审核
                            .addParam("EXTRA_DANGERTYPE", 107)
                            .addParam("EXTRA_ISLEADER", true));
                }

            }
            //隐患排查进度统计
            menus.add(new MenuItem("排查进度统计", R.drawable.ico_screen_statistics, ScreenStatisticActivity.class)
                    .addParam("EXTRA_TITLE", "排查进度统计")
                    .addParam("EXTRA_IS_ADMIN", true));
            //隐患排查指标统计
            menus.add(new MenuItem("排查指标统计", R.drawable.ico_index_statistics, IndexStatisticActivity.class)
                    .addParam("EXTRA_TITLE", "排查指标统计")
                    .addParam("EXTRA_IS_ADMIN", true));
        } else if (UserConstant.isDanger) {
            //安全排查
            menus.add(new MenuItem("自建房安全排查", R.drawable.icon_danger, DangerInvestigationMapActivity.class)
                    .addParam("EXTRA_DANGERTYPE", 101)
                    .addParam("EXTRA_ADDTYPES", toIntegerArrayList(new Integer[]{8})));
            //整治销号
            menus.add(new MenuItem("自建房整治销号", R.drawable.icon_xh, DangerInvestigationMapActivity.class)
                    .addParam("EXTRA_DANGERTYPE", 104)
                    .addParam("EXTRA_ADDTYPES", toIntegerArrayList(new Integer[]{8})));
        }
        // Added after the hazard entries and before quality management, so its place in the grid
        // depends on how many hazard items came first.
        if (UserConstant.isAdmin || UserConstant.isDanger_Ordinary || UserConstant.isDanger_District || UserConstant.isDanger_Admin) {
            //数据总览
            menus.add(new MenuItem("数据总览", R.drawable.icon_summary, DataOverviewActivity.class));
        }
        //排查质量管理
        if (HouseUrlManager.IS_QUALITYVERIFYENABLED
                && (UserConstant.isDanger_QC || UserConstant.isDanger_Admin || UserConstant.isDanger_District
                || UserConstant.isAdmin || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary)) {
            // The same rank split as the investigation entries. For example, orgRank "1" opens
            // DangerAreaPickActivity with EXTRA_TYPE 5 to choose an area, and orgRank "3" opens
            // the map directly with EXTRA_ADDTYPES [8].
            if (StringUtil.isTwoStringEqual("0", UserConstant.orgRank) || StringUtil.isTwoStringEqual("1", UserConstant.orgRank) || StringUtil.isTwoStringEqual("2", UserConstant.orgRank)) {
                menus.add(new MenuItem("排查质量管理", R.drawable.ic_yhpcqc, DangerAreaPickActivity.class)
                        .addParam("EXTRA_TYPE", 5)
                        .addParam("EXTRA_TITLE", "排查质量管理")
                        .addParam("EXTRA_DANGERTYPE", 103)
                        .addParam("EXTRA_IS_ADMIN", true));
            } else {
                menus.add(new MenuItem("排查质量管理", R.drawable.ic_yhpcqc, DangerInvestigationMapActivity.class)
                        .addParam("EXTRA_DANGERTYPE", 103)
                        .addParam("EXTRA_ADDTYPES", toIntegerArrayList(new Integer[]{8})));
            }
        }
        //常见问题
        menus.add(new MenuItem("常见问题", R.drawable.icon_question_feedback, QuestionAnswerActivity.class));

        // Admin and ordinary users get no settings entry from this list, so for them it ends with
        // 常见问题.
        if (!UserConstant.isAdmin && !UserConstant.isOrdinary) {
            //我的设置
            menus.add(new MenuItem("我的设置", R.drawable.icon_setting, MineActivity.class));
        }
        // Never empty, because 常见问题 is always added.
        return menus;
    }

    /**
     * Always returns at least the final 我的设置 entry.
     */
    public static List<MenuItem> getFpMenu() {
        List<MenuItem> menus = new ArrayList<>();
        // Users without an admin, district or ordinary role get per-type survey task lists, but
        // only if they are surveyors or QC. Users with one of those roles get area-pick entries
        // flagged EXTRA_IS_ADMIN, plus a task list and statistics.
        if (!UserConstant.isAdmin && !UserConstant.isDistrict && !UserConstant.isOrdinary) {
            if (UserConstant.isSurvey || UserConstant.isQC) {
                // Ranks "1" and "2" lose only the house survey. For example, orgRank "2" with
                // isSurvey yields 道路调查, 桥梁调查 and 供水调查, while rank "0" or any other value also gets
                // 房屋调查 first.
                if (StringUtil.isTwoStringEqual("1", UserConstant.orgRank) || StringUtil.isTwoStringEqual("2", UserConstant.orgRank)) {
                    //这两级不显示房屋调查
                } else {
                    //房屋调查
                    menus.add(new MenuItem("房屋调查", R.drawable.ico_czfw, MyTaskListActivity.class)
                            .addParam("EXTRA_TYPE", 1)
                            .addParam("EXTRA_TITLE", "房屋调查"));
                }

                //道路调查
                menus.add(new MenuItem("道路调查", R.drawable.ico_road, MyTaskListActivity.class)
                        .addParam("EXTRA_TYPE", 2)
                        .addParam("EXTRA_TITLE", "道路调查"));
                //桥梁调查
                menus.add(new MenuItem("桥梁调查", R.drawable.ico_bridge, MyTaskListActivity.class)
                        .addParam("EXTRA_TYPE", 3)
                        .addParam("EXTRA_TITLE", "桥梁调查"));
                //供水调查
                menus.add(new MenuItem("供水调查", R.drawable.ico_gsss, MyTaskListActivity.class)
                        .addParam("EXTRA_TYPE", 4)
                        .addParam("EXTRA_TITLE", "供水调查"));//供水系统
            }

        } else {
            //房屋建筑
            menus.add(new MenuItem("房屋建筑", R.drawable.ico_czfw, AreaPickActivity.class)
                    .addParam("EXTRA_TYPE", 1)
                    .addParam("EXTRA_TITLE", "房屋建筑")
                    .addParam("EXTRA_IS_ADMIN", true));
            //市政道路
            menus.add(new MenuItem("市政道路", R.drawable.ico_road, AreaPickActivity.class)
                    .addParam("EXTRA_TYPE", 2)
                    .addParam("EXTRA_TITLE", "市政道路")
                    .addParam("EXTRA_IS_ADMIN", true));
            //市政桥梁
            menus.add(new MenuItem("市政桥梁", R.drawable.ico_bridge, AreaPickActivity.class)
                    .addParam("EXTRA_TYPE", 3)
                    .addParam("EXTRA_TITLE", "市政桥梁")
                    .addParam("EXTRA_IS_ADMIN", true));
            //供水设施
            menus.add(new MenuItem("供水设施", R.drawable.ico_gsss, AreaPickActivity.class)
                    .addParam("EXTRA_TYPE", 4)
                    .addParam("EXTRA_TITLE", "供水设施")
                    .addParam("EXTRA_IS_ADMIN", true));
            //任务列表
            menus.add(new MenuItem("任务列表", R.drawable.ico_check, MyTaskListActivity.class)
                    .addParam("EXTRA_TITLE", "任务列表"));
            //调查统计
            menus.add(new MenuItem("调查统计", R.drawable.ico_statistic, SurveyStatisticActivity.class)
                    .addParam("EXTRA_TITLE", "调查统计"));
        }

        // Each look-back entry is checked separately: admin and district users get all four, and a
        // look-back surveyor gets only the types whose flag is set.
        if (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isHtkSurvey) {
            //城镇房屋回头看
            menus.add(new MenuItem("城镇房屋\n回头看", R.drawable.ic_house_lookback, LookBackMapActivity.class));
        }
        if (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isRoadHtkSurvey) {
            //市政道路回头看
            menus.add(new MenuItem("市政道路\n回头看", R.drawable.ic_road_lookback, RoadLookBackMapActivity.class));
        }
        if (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isBridgeHtkSurvey) {
            //市政桥梁回头看
            menus.add(new MenuItem("市政桥梁\n回头看", R.drawable.ic_bridge_lookback, BridgeLookBackMapActivity.class));
        }
        if (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isWaterHtkSurvey) {
            //供水设施回头看
            menus.add(new MenuItem("供水设施\n回头看", R.drawable.ic_water_lookback, WaterPipeTaskSelectActivity.class));
        }

        // Survey and check roles both see sampling, and this check does not depend on the admin or
        // district branch above.
        if (UserConstant.isSurvey || UserConstant.isCheck) {//抽样核查赋权为调查员或核查员
            //抽样核查
            menus.add(new MenuItem("抽样核查", R.drawable.ico_inspect, SampleTaskListActivity.class));
        }
        //允许离线时显示此入口
        if(HouseUrlManager.IS_ALLOW_OFFLINE && (UserConstant.isSurvey||UserConstant.isQC)) {
            //离线底图
            menus.add(new MenuItem("离线底图", R.drawable.ico_download, MyBaseMapListActivity.class));
            //本地导入
            menus.add(new MenuItem("本地导入", R.drawable.ic_input, InputActivity.class));//本地导入
        }
        // Shown whenever either old map or old data location is still present, so it disappears
        // once neither exists.
        if (MigrationUtils.isOriginalMapExists() || MigrationUtils.isOriginalDataExists()) {
            menus.add(new MenuItem("数据迁移", R.drawable.ico_data_migration, DataMigrationActivity.class));
        }
        // Only the icon differs: any look-back role gets the look-back settings icon, and everyone
        // else gets the default one.
        if (UserConstant.isHtkSurvey || UserConstant.isRoadHtkSurvey || UserConstant.isBridgeHtkSurvey || UserConstant.isWaterHtkSurvey) {
            //我的设置
            menus.add(new MenuItem("我的设置", R.drawable.ic_lookback_setting, MineActivity.class));
        } else {
            //我的设置
            menus.add(new MenuItem("我的设置", R.drawable.ico_wdxx, MineActivity.class));
        }

        return menus;
    }

    /**
     * Copies the elements in order into a new ArrayList for use as an EXTRA_ADDTYPES value;
     * Collections.addAll throws NullPointerException if the array is null.
     */
    private static ArrayList<Integer> toIntegerArrayList(Integer[] array) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, array);
        return arrayList;
    }
}
