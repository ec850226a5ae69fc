/*
 * Drives the area pick of the 排查 menu through real screens under Robolectric. openPick logs in,
 * builds the system chooser from the login's Intent, enters the house system, switches the tab bar
 * to 排查 and taps 自建房安全排查, then returns the pick screen. Each test picks 二七区 from the county pop-up
 * and confirms, which opens the survey map. The first test checks the map's extras through
 * IntentLike and then repeats the pick from the history. The second follows the map's 列表 button
 * and hands the list to DangerListTest's owner-filter check.
 */
package com.ixderio.agmobile.house.danger;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.danger.view.DangerAreaPickActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.mine.SystemSwitchActivity;
import com.ixderio.common.common.util.IntentLike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Area pick: a city-level manager picks a county on the 排查 menu's 自建房安全排查, then the map opens on it. */
@RunWith(RobolectricTestRunner.class)
public class DangerAreaPickTest {

    @BeforeClass
    public static void up() {
        // Starts the server once and points the app's base URLs at it; TestApp.login in openPick
        // needs it running.
        TestApp.server();
    }

    static DangerAreaPickActivity openPick() {
        SystemSwitchActivity chooser = Robolectric.buildActivity(SystemSwitchActivity.class, TestApp.login("chenyi", "Cy@123456")).setup().get();
        chooser.findViewById(R.id.ll_house).performClick();
        HouseMainActivity home = TestApp.next(chooser, HouseMainActivity.class);
        // Switches the tab bar to the 排查 menu, so the AutoMenuView's adapter holds the entry that
        // TestApp.menu searches for by name.
        home.findViewById(R.id.tv_pc_btn).performClick();
        TestApp.menu(home, "自建房安全排查");
        return TestApp.next(home, DangerAreaPickActivity.class);
    }

    /** Picking a county opens the survey map on it and keeps the pick in the history, from which it can be picked again. */
    @Test
    public void pickCountyThenFromHistory() {
        DangerAreaPickActivity pick = openPick();
        View root = pick.getWindow().getDecorView();
        TestApp.tap(root, "所属区县");
        // The county list opens in a PopupWindow, not in the activity's view tree, so it is
        // reached through the application's latest pop-up.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestApp.tap(popup, "二七区");
        TestApp.tap(root, "确定");
        TestApp.next(pick, DangerInvestigationMapActivity.class);
        assertEquals("410103", IntentLike.getIntentLike().getStringExtra("EXTRA_AREA_ID"));
        // The same county reaches the map in two forms: plain as EXTRA_AREA_ID, and wrapped in
        // single quotes under xzqdm in the filter map.
        assertEquals("'410103'", IntentLike.getIntentLike().getMapExtra("EXTRA_FILTER_PARAMS").get("xzqdm"));
        // The pick is listed in the history as its full path; until keeps idling the looper until
        // that row appears.
        TestApp.until(() -> TestApp.shown(root).contains("河南省/郑州市/二七区"), 5000);
        IntentLike.getClearIntentLike();
        TestApp.tap(root, "河南省/郑州市/二七区");
        TestApp.next(pick, DangerInvestigationMapActivity.class);
        assertEquals("410103", IntentLike.getIntentLike().getStringExtra("EXTRA_AREA_ID"));
    }

    /** The list opened from the map of the picked county: its filter holds that county and filters by owner. */
    @Test
    public void listOfPickedCountyFiltersByOwner() {
        // Two houses that differ only in the owner field cqr, handed to filterByOwner as the
        // matching and the non-matching record.
        JsonObject mine = Danger.house("cqr", "钱多多");
        JsonObject other = Danger.house("cqr", "孙少少");
        DangerAreaPickActivity pick = openPick();
        View root = pick.getWindow().getDecorView();
        TestApp.tap(root, "所属区县");
        TestApp.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "二七区");
        TestApp.tap(root, "确定");
        DangerInvestigationMapActivity map = TestApp.next(pick, DangerInvestigationMapActivity.class);
        TestApp.tap(map.getWindow().getDecorView(), "列表");
        DangerListTest.filterByOwner(TestApp.next(map, DangerListActivity.class), mine, other);
    }
}
