/*
 * Robolectric tests drive the old-house home screen against the stub server that TestApp.server()
 * provides. Each test logs in with Oh.home and opens menu entries with TestApp.menu. It follows
 * each started screen with TestApp.next and checks shown text, toasts, intent extras and the
 * server store. Some tests write to that store, through saved appraisals or an added census house.
 * For that reason, house totals are counted from the store when the assertion runs rather than
 * fixed in the test.
 */
package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.oldhouse.identify.view.OldHouseSafetyIdentifyActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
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
import org.robolectric.shadows.ShadowToast;

/** J0 home and its start-up work, J1 area pick and shortcuts, J2 survey type, J18 statistics. */
@RunWith(RobolectricTestRunner.class)
public class OldHouseHomeTest {

    /**
     * Starts or fetches the stub server before any test in the class runs; each test calls
     * TestApp.server() again to reach its store.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void homeFromTheSystemChooserStartsItsWorkAndShowsTheSurveyShortcut() {
        OldHouseHomeActivity home = Oh.home("sunqi", "Sq@123456");
        // The home screen's start-up work shows as the next service it started, which must be
        // RefreshDataVerifyStatusService.
        assertEquals(RefreshDataVerifyStatusService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        String shown = Oh.text(home);
        // Shown texts are joined with "|", so startsWith requires 首页, 消息 and 我的 to be the first
        // three texts; passing shown as the message prints the whole screen text on failure.
        assertTrue(shown, shown.contains("危旧房摸底调查") && shown.contains("孙七") && shown.startsWith("首页|消息|我的|"));
        assertFalse(shown.contains("摸底调查范围管理")); // district users only
    }

    /** The county list holds an area without a name, which the picker lists without a letter. */
    @Test
    public void superUserPicksTheCountyBeforeTheShortcutOpens() {
        TestApp.server().store().put("areas", JsonParser.parseString("{id:'a410198',value:'410198',label:'',parentId:'a4101',level:3}").getAsJsonObject());
        OldHouseHomeActivity home = Oh.home("wujiu", "Wj@123456");
        TestApp.menu(home, "危旧房摸底调查");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming before a county is picked must be refused with the toast below, and the
        // picker stays open so it can be used again.
        picker.findViewById(R.id.btn_finish).performClick();
        Oh.toast("省、市、区县均选择才可查看危旧房信息");
        // Once 金水区 is tapped, the same confirm button goes through and the entry-type screen
        // starts.
        TestApp.tap(picker.getWindow().getDecorView(), "金水区");
        picker.findViewById(R.id.btn_finish).performClick();
        TestApp.next(home, OldHouseSelectEntryTypeActivity.class);
        // IntentLike holds the intent handed on, which carries 金水区's code 410105 and its outline
        // as a polygon starting at 113.64 34.77.
        assertEquals("410105", IntentLike.getIntentLike().getStringExtra("EXTRA_AREA_ID"));
        assertTrue(IntentLike.getIntentLike().getStringExtra("EXTRA_TASK_COOR").startsWith("POLYGON((113.64 34.77"));
        // The home screen then shows the picked area as the full path, with province, city and
        // county.
        assertTrue(Oh.text(home).contains("河南省/郑州市/金水区/"));
        TestApp.server().store().remove("areas", "id", "a410198");
    }

    /** The identification map's list: 未填报 and 填报中 as the second stage stands. */
    @Test
    public void surveyTypeOpensTheMapAndListOfThatType() {
        OldHouseHomeActivity home = Oh.home("sunqi", "Sq@123456");
        TestApp.menu(home, "危旧房摸底调查");
        OldHouseSelectEntryTypeActivity type = TestApp.next(home, OldHouseSelectEntryTypeActivity.class);
        // The identify option opens the survey map with survey type "1".
        type.findViewById(R.id.iv_identify).performClick();
        OldHouseMapActivity map = Oh.map(type, OldHouseMapActivity.class);
        assertEquals("1", map.getSurveyType());
        assertTrue(Oh.text(map).contains("安全鉴定情况及产权人信息"));
        assertTrue(Oh.js(map).contains("old_house_survey.html"));
        TestApp.tap(map.getWindow().getDecorView(), "调查列表");
        OldHouseSurveyListActivity list = TestApp.next(map, OldHouseSurveyListActivity.class);
        // The list opens on a tab that shows 花园路14号楼 but not 花园路13号楼, which only appears after
        // switching to 填报中.
        Oh.see(list, "建筑名称:花园路14号楼");
        assertFalse(Oh.text(list).contains("花园路13号楼"));
        TestApp.tap(list.getWindow().getDecorView(), "填报中");
        Oh.see(list, "建筑名称:花园路13号楼");
    }

    /**
     * Appraisals saved here: B (dh15, no rooms, its seeded D cleared first), D (dh3, no rooms), C (dh16, a room). Seeded:
     * the passed houses and dh4 found dangerous; dh13 C with a room, dh17 appraised without a grade, with a room.
     */
    @Test
    public void progressStatisticsOfTheUsersCounty() {
        OldHouseHomeActivity home = Oh.home("sunqi", "Sq@123456");
        // dh15's seeded D appraisal is cleared first, so that afterwards it counts only as the B
        // saved below.
        OldHouseInformationActivity info = Oh.info("dh15");
        info.findViewById(R.id.ll_identify).performClick();
        OldHouseSafetyIdentifyActivity clear = TestApp.next(info, OldHouseSafetyIdentifyActivity.class);
        Oh.see(clear, "是否进行了安全鉴定");
        Oh.bar(clear, R.id.btn_clear).performClick();
        Oh.ok();
        for (String[] a : new String[][]{{"dh15", "B级"}, {"dh3", "D级"}, {"dh16", "C级"}}) {
            Oh.toast("保存成功"); // the last save's
            ShadowToast.reset();
            OldHouseFormTest.identify(a[0], a[1]);
        }
        Oh.toast("保存成功");
        TestApp.menu(home, "进度统计");
        OldHouseProgressStatisticActivity stats = TestApp.next(home, OldHouseProgressStatisticActivity.class);
        // The statistics load asynchronously, so the test waits up to 10000 ms until the server
        // has logged a statisticRealtime request.
        TestApp.until(() -> TestApp.server().requests().toString().contains("statisticRealtime"), 10000);
        // The expected county total is every dilapidated record whose county is 410105, so houses
        // added to the store elsewhere are counted too.
        long houses = TestApp.server().store().list("dilapidated").stream().filter(r -> "410105".equals(r.get("county").getAsString())).count();
        Oh.see(stats, "河南省/郑州市/金水区/|");
        Oh.see(stats, "金水区: " + houses + "栋");
        // The grade counts follow from the seeds and saves. C级 is 2, made up of dh13 (seeded) and
        // dh16 (saved). D级 is 1, which is dh3, because dh15's D was replaced by B.
        Oh.see(stats, "|危房: 7栋, 0.2721万㎡|已鉴定危房: 5栋, 0.0321万㎡|C级危房: 2栋, 0.0万㎡|D级危房: 1栋, 0.0321万㎡|"
                + "住宅危房: 3栋, 0.0万㎡|住宅C、D级危房: 2栋, 0.0万㎡|");
    }

    /** A census house that the district auditor adds to the scope counts in the city administrator's 郑州市 figures. */
    @Test
    public void cityProgressCountsAnAddedCensusHouse() {
        // Adds census house H410105002 through the district user's scope map, and the confirmation
        // toast must report one added house.
        OldHouseScopeTest.scopeMap().addHouseToDanger("H410105002", "0110", "410105", "H410105002");
        Oh.ok();
        Oh.toast("成功添加1栋房屋至危旧房摸底调查范围");
        OldHouseHomeActivity home = Oh.home("wujiu", "Wj@123456");
        TestApp.menu(home, "进度统计");
        OldHouseProgressStatisticActivity stats = TestApp.next(home, OldHouseProgressStatisticActivity.class);
        // The city user's 郑州市 figure must equal the size of the whole dilapidated collection,
        // including the house just added.
        Oh.see(stats, "郑州市: " + TestApp.server().store().list("dilapidated").size() + "栋");
    }
}
