/*
 * Tests of survey-scope management as district user zhouba, run against the stub server store.
 * They cover the scope map's page calls: addHouse, addHouseToDanger, removeHouseFromDanger,
 * modifyDivision, queryHouse and jumpHouseForm. They also cover the removal list with its remove
 * mode and area filter, and the census house form's 添加 button. scopeMap is also used by
 * OldHouseHomeTest. The tall h2000dp screen lets the RecyclerView lay out more rows as children,
 * and row() searches only those children.
 */
package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.oldhouse.list.OldHouseRemoveListActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapAddActivity;
import com.ixderio.agmobile.house.oldhouse.survey_house_form.OldHouseTableActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5 scope on the map (add, census houses, remove, division), J6 scope list, J12 census house form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OldHouseScopeTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    static OldHouseMapAddActivity scopeMap() {
        // zhouba is a user whose home screen offers 摸底调查范围管理, and that menu entry opens the scope
        // map.
        OldHouseHomeActivity home = Oh.home("zhouba", "Zb@123456");
        TestApp.menu(home, "摸底调查范围管理");
        return Oh.map(home, OldHouseMapAddActivity.class);
    }

    /** The scope map's 列表. */
    static OldHouseRemoveListActivity scopeList() {
        OldHouseMapAddActivity map = scopeMap();
        TestApp.tap(map.getWindow().getDecorView(), "列表");
        return TestApp.next(map, OldHouseRemoveListActivity.class);
    }

    /** In the town dialog: picks 花园路街道 (the county is the district user's own) and confirms. */
    static void pickTown(Dialog addDialog) {
        addDialog.findViewById(R.id.ll_town).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The town list loads asynchronously, so the test waits up to 10 s for 花园路街道 before
        // tapping it.
        TestApp.until(() -> TestApp.shown(picker.getWindow().getDecorView()).contains("花园路街道"), 10000);
        TestApp.tap(picker.getWindow().getDecorView(), "花园路街道");
        picker.findViewById(R.id.btn_finish).performClick();
        // tv_sure confirms the add or modify dialog once a town has been chosen in the picker.
        addDialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void addANewHouseDrawnOnTheMap() {
        OldHouseMapAddActivity map = scopeMap();
        map.addHouse("polygon", "POLYGON((113.70 34.80,113.701 34.80,113.701 34.801,113.70 34.80))", 0);
        Oh.ok();
        Dialog town = ShadowDialog.getLatestDialog();
        // Confirming with no town picked must not move on: the latest dialog is still the town
        // dialog.
        town.findViewById(R.id.tv_sure).performClick();
        assertEquals(town, ShadowDialog.getLatestDialog());
        pickTown(town);
        Oh.toast("新增成功");
        JsonObject added = TestApp.server().store().find("dilapidated", "geom",
                "POLYGON((113.70 34.80,113.701 34.80,113.701 34.801,113.70 34.80))");
        // The new record gets 花园路街道's code 410105002 as picked, and status "1".
        assertEquals("410105002", added.get("town").getAsString());
        assertEquals("1", added.get("status").getAsString());
    }

    @Test
    public void addCensusHouseRemoveAHouseAndChangeItsDivision() {
        OldHouseMapAddActivity map = scopeMap();
        // The arguments are the census risk id, a category code, the county and a house number;
        // the stored record keeps the last one as investHouseno.
        map.addHouseToDanger("H410105009", "0120", "410105", "FW009");
        Oh.ok();
        Oh.toast("成功添加1栋房屋至危旧房摸底调查范围");
        assertEquals("FW009", TestApp.server().store().find("dilapidated", "riskId", "H410105009").get("investHouseno").getAsString());
        map.removeHouseFromDanger("dh8", "410105");
        Oh.ok();
        Oh.toast("移除成功");
        // Oh.rec returns null once dh8 is gone from the store.
        assertNull(Oh.rec("dh8"));
        // dh5 starts in town 410105001, and picking 花园路街道 must change it to 410105002.
        map.modifyDivision("{\"id\":\"dh5\",\"county\":\"410105\",\"town\":\"410105001\"}");
        pickTown(ShadowDialog.getLatestDialog());
        Oh.toast("修改成功");
        assertEquals("410105002", Oh.field("dh5", "town"));
    }

    @Test
    public void censusHouseFormAddsTheHouseToTheScope() {
        OldHouseMapAddActivity map = scopeMap();
        // The census query is keyed by bh, with jsonStr escaped in the same way as
        // OldHouseMapTest.query; the test waits for the page's getResults( reply.
        map.queryHouse("[{\"bh\":\"H410105001\",\"fwlb\":\"0110\",\"jsonStr\":\"{\\\"bh\\\":\\\"H410105001\\\"}\"}]");
        TestApp.until(() -> Oh.js(map).contains("getResults("), 10000);
        // Category 0110 with the census attributes opens the census house table.
        map.jumpHouseForm("0110", "{\"bh\":\"H410105001\",\"fwbh\":\"H410105001\"}", "", 0);
        OldHouseTableActivity table = TestApp.next(map, OldHouseTableActivity.class);
        Oh.see(table, "经八路1号楼");
        Oh.see(table, "所属区县|||金水区|金水区|");
        Oh.see(table, "所属街镇|||经八路街道|经八路街道|");
        View add = Oh.bar(table, R.id.btn_submit);
        assertEquals("添加", ((TextView) add).getText().toString());
        add.performClick();
        Oh.ok();
        // The table finishes once the add completes, so the test waits for that before reading the
        // store.
        TestApp.until(table::isFinishing, 10000);
        JsonObject added = TestApp.server().store().find("dilapidated", "riskId", "H410105001");
        assertEquals("H410105001", added.get("investHouseno").getAsString());
        assertEquals("410105", added.get("county").getAsString());
        assertEquals("410105001", added.get("town").getAsString()); // from the census record
        assertEquals("经八路1号楼", added.get("buildName").getAsString());
    }

    static View row(RecyclerView list, String text) {
        // Scans only the rows currently laid out, and fails with an AssertionError naming the text
        // if no row shows it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void scopeListRemovesAHouseButNotASubmittedOne() {
        OldHouseRemoveListActivity list = scopeList();
        Oh.see(list, "WJF4101050007");
        list.findViewById(R.id.btn_edit_remove).performClick();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // In remove mode, the row for WJF4101050002 has no remove button, while other rows do.
        assertEquals(View.GONE, row(rows, "WJF4101050002").findViewById(R.id.tv_remove).getVisibility());
        row(rows, "WJF4101050007").findViewById(R.id.tv_remove).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // tv_right on the tip dialog confirms the removal.
        tip.findViewById(R.id.tv_right).performClick();
        Oh.toast("移除成功");
        assertNull(Oh.rec("dh7"));
        // a second removal sends only its own house
        ShadowToast.reset();
        TestApp.until(() -> !Oh.text(list).contains("WJF4101050007"), 10000);
        row(rows, "WJF4101050006").findViewById(R.id.tv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        Oh.toast("移除成功");
        assertNull(Oh.rec("dh6"));
    }

    /** The list's area filter: the district user's towns are offered, and a village picked narrows the list to its houses. */
    @Test
    public void scopeListFiltersByTown() {
        OldHouseRemoveListActivity list = scopeList();
        Oh.see(list, "WJF4101050003");
        list.findViewById(R.id.btn_filter).performClick();
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        TestApp.tap(list.getWindow().getDecorView(), "乡(镇、街道)");
        // The town choices appear in a popup window, read here from Robolectric's latest popup.
        View towns = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestApp.shown(towns).contains("|经八路街道|"));
        TestApp.tap(towns, "花园路街道");
        Oh.pick(list, "村(社区)", "花园路社区");
        TestApp.tap(list.getWindow().getDecorView(), "确定");
        // WJF4101050003 lies in 花园路街道 but has no village, so it drops out when 花园路社区 is picked,
        // while WJF4101050004 stays.
        TestApp.until(() -> !Oh.text(list).contains("WJF4101050003"), 10000); // 花园路街道, no village
        assertTrue(Oh.text(list).contains("WJF4101050004"));
    }
}
