/*
 * Builds the home screen's menu entries from the role flags in UserConstant, each MenuItem naming
 * a label, icon, target activity and extras handed to that activity. Management roles get full
 * ledger entries with address and admin extras, a plain hazard role gets simpler versions of the
 * same two ledgers, and further entries depend on district, check and quality-verification
 * settings. Entries are appended in the order the checks run, so list order follows the code
 * order.
 */
package com.ixderio.agmobile.house.home;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.danger.view.check.DangerSampleTaskListActivity;
import com.ixderio.agmobile.house.dataoverview.DataOverviewActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeConfig {
    public static List<MenuItem> getPcMenu() {
        List<MenuItem> list = new ArrayList<>();
        // Any of these five roles takes this branch; the else branch is reached only by a plain
        // isDanger user with none of them.
        if (UserConstant.isDanger_Admin || UserConstant.isDanger_District || UserConstant.isAdmin || UserConstant.isOrdinary
            || UserConstant.isDanger_Ordinary) {
            // REFRESH_MAP is the negation of isSuperUser, so super users open this ledger without
            // the map refresh.
            list.add(new MenuItem("排查台账",
                R.drawable.icon_danger_new, DangerInvestigationMapActivity.class).addParam
                ("EXTRA_TYPE", 5).addParam("EXTRA_NEED_ADDRESS",
                true).addParam("EXTRA_TASKTYPE", "5")
            .addParam("EXTRA_TITLE", "排查台账").addParam(
                    "EXTRA_ADDTYPES", toIntegerList(new Integer[]{8})).addParam
                ("EXTRA_DANGERTYPE", 101).addParam(
                    "REFRESH_MAP", !UserConstant.isSuperUser()).addParam("EXTRA_IS_ADMIN", true));
            // Same target activity as the investigation ledger, told apart by EXTRA_DANGERTYPE 104
            // instead of 101.
            list.add(new MenuItem("整治销号台账", R.drawable.icon_xh, DangerInvestigationMapActivity.class)
                .addParam("EXTRA_DANGERTYPE", 104)
                .addParam("EXTRA_TYPE", 5)
                .addParam("EXTRA_NEED_ADDRESS", true)
                .addParam("EXTRA_TASKTYPE", "5").addParam("EXTRA_IS_ADMIN", true)
                .addParam("EXTRA_TITLE", "整治销号台账").addParam(
                    "EXTRA_ADDTYPES", toIntegerList(new Integer[]{8})));
            if (UserConstant.isDanger_District) {
                // Only district users get the sign-off review, which opens DangerListActivity with
                // EXTRA_ISLEADER rather than the map screen.
                list.add(new MenuItem("安全隐患销号审核", R.drawable.ic_sp, DangerListActivity.class).addParam(
                    "EXTRA_TYPE", 6).addParam("EXTRA_NEED_ADDRESS", true)
                    .addParam("EXTRA_TASKTYPE", "6").addParam
                        ("EXTRA_ADDTYPES", toIntegerList(new Integer[]{8})).addParam
                    ("EXTRA_DANGERTYPE", 107).addParam("EXTRA_ISLEADER",
                    true));
            }
        } else if (UserConstant.isDanger) {
            // These two entries use the same danger types as the management branch but pass only
            // the type, add-type list and title, with no address, task or admin extras.
            list.add(new MenuItem("排查台账",
                R.drawable.icon_danger_new, DangerInvestigationMapActivity.class).addParam
                ("EXTRA_DANGERTYPE", 101)
                .addParam("EXTRA_ADDTYPES", toIntegerList(new Integer[]{8}))
                .addParam("EXTRA_TITLE", "排查台账"));
            list.add(new MenuItem("整治销号台账", R.drawable.icon_xh, DangerInvestigationMapActivity.class)
                .addParam("EXTRA_DANGERTYPE", 104)
                .addParam("EXTRA_ADDTYPES", toIntegerList(new Integer[]{8}))
                .addParam("EXTRA_TITLE", "整治销号台账"));
        }
        // Quality management is offered only when quality verification is enabled globally, and
        // even then only to the listed roles.
        if (HouseUrlManager.IS_QUALITYVERIFYENABLED) {
            if (UserConstant.isDanger || UserConstant.isDanger_QC || UserConstant.isDanger_Admin
                || UserConstant.isDanger_District || UserConstant.isAdmin || UserConstant.isOrdinary
                || UserConstant.isDanger_Ordinary) {
                list.add(new MenuItem("排查质量管理",
                    R.drawable.icon_survey_manager, DangerInvestigationMapActivity.class)
                    .addParam("EXTRA_DANGERTYPE", 103)
                    .addParam("EXTRA_NEED_ADDRESS", true)
                    .addParam("EXTRA_IS_ADMIN", true)
                    .addParam("EXTRA_ADDTYPES", toIntegerList(new Integer[]{8})));
            }
        }
        if (UserConstant.isDanger_Check || UserConstant.isDanger || UserConstant.isDanger_Ordinary
            || UserConstant.isDanger_District) {
            // Data check opens the sample task list with danger type 199 and always asks for a map
            // refresh.
            list.add(new MenuItem("数据核查",
                R.drawable.icon_hc, DangerSampleTaskListActivity.class)
                .addParam("EXTRA_TYPE", 6)
                .addParam("EXTRA_TASKTYPE", "5")
                .addParam("EXTRA_TITLE", "数据核查")
                .addParam("EXTRA_DANGERTYPE", 199)
                .addParam("REFRESH_MAP", true)
                .addParam("EXTRA_IS_ADMIN", true));
        }
        if (UserConstant.isAdmin || UserConstant.isDanger_Ordinary || UserConstant.isDanger_District
            || UserConstant.isDanger_Admin || UserConstant.isDanger_Check) {
            // The data overview entry carries no extras.
            list.add(new MenuItem("数据总览",
                R.drawable.icon_summary, DataOverviewActivity.class));
        }
        return list;
    }

    /**
     * Copies the array into a new mutable ArrayList; for example {8} becomes a list holding the
     * single value 8.
     */
    private static ArrayList<Integer> toIntegerList(Integer[] addtypeIds) {
        ArrayList<Integer> list = new ArrayList<>();
        Collections.addAll(list, addtypeIds);
        return list;
    }
}
