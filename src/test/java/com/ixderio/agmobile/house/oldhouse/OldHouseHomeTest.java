package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.oldhouse.list.OldHouseSurveyListActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapActivity;
import com.ixderio.agmobile.house.oldhouse.statistic.progress.OldHouseProgressStatisticActivity;
import com.ixderio.agmobile.house.service.RefreshDataVerifyStatusService;
import com.ixderio.common.common.util.IntentLike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J0 home and its start-up work, J1 area pick and shortcuts, J2 survey type, J18 statistics. */
@RunWith(RobolectricTestRunner.class)
public class OldHouseHomeTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void homeFromTheSystemChooserStartsItsWorkAndShowsTheSurveyShortcut() {
        OldHouseHomeActivity home = Oh.home("sunqi", "Sq@123456");
        assertEquals(RefreshDataVerifyStatusService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        String shown = Oh.text(home);
        assertTrue(shown, shown.contains("危旧房摸底调查") && shown.contains("孙七") && shown.startsWith("首页|消息|我的|"));
        assertFalse(shown.contains("摸底调查范围管理")); // district users only
    }

    @Test
    public void superUserPicksTheCountyBeforeTheShortcutOpens() {
        OldHouseHomeActivity home = Oh.home("wujiu", "Wj@123456");
        TestApp.menu(home, "危旧房摸底调查");
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_finish).performClick();
        Oh.toast("省、市、区县均选择才可查看危旧房信息");
        TestApp.tap(picker.getWindow().getDecorView(), "金水区");
        picker.findViewById(R.id.btn_finish).performClick();
        TestApp.next(home, OldHouseSelectEntryTypeActivity.class);
        assertEquals("410105", IntentLike.getIntentLike().getStringExtra("EXTRA_AREA_ID"));
        assertTrue(IntentLike.getIntentLike().getStringExtra("EXTRA_TASK_COOR").startsWith("POLYGON((113.64 34.77"));
        assertTrue(Oh.text(home).contains("河南省/郑州市/金水区/"));
    }

    /** The identification map's list: 未填报 and 填报中 as the second stage stands. */
    @Test
    public void surveyTypeOpensTheMapAndListOfThatType() {
        OldHouseHomeActivity home = Oh.home("sunqi", "Sq@123456");
        TestApp.menu(home, "危旧房摸底调查");
        OldHouseSelectEntryTypeActivity type = TestApp.next(home, OldHouseSelectEntryTypeActivity.class);
        type.findViewById(R.id.iv_identify).performClick();
        OldHouseMapActivity map = Oh.map(type, OldHouseMapActivity.class);
        assertEquals("1", map.getSurveyType());
        assertTrue(Oh.text(map).contains("安全鉴定情况及产权人信息"));
        assertTrue(Oh.js(map).contains("old_house_survey.html"));
        TestApp.tap(map.getWindow().getDecorView(), "调查列表");
        OldHouseSurveyListActivity list = TestApp.next(map, OldHouseSurveyListActivity.class);
        Oh.see(list, "建筑名称:花园路14号楼");
        assertFalse(Oh.text(list).contains("花园路13号楼"));
        TestApp.tap(list.getWindow().getDecorView(), "填报中");
        Oh.see(list, "建筑名称:花园路13号楼");
    }

    @Test
    public void progressStatisticsOfTheUsersCounty() {
        OldHouseHomeActivity home = Oh.home("sunqi", "Sq@123456");
        TestApp.menu(home, "进度统计");
        OldHouseProgressStatisticActivity stats = TestApp.next(home, OldHouseProgressStatisticActivity.class);
        TestApp.until(() -> TestApp.server().requests().toString().contains("statisticRealtime"), 10000);
        long houses = TestApp.server().store().list("dilapidated").stream().filter(r -> "410105".equals(r.get("county").getAsString())).count();
        Oh.see(stats, "河南省/郑州市/金水区/|");
        Oh.see(stats, "金水区: " + houses + "栋");
    }
}
