/*
 * Robolectric tests of the survey-system home screen, all against one stub server fetched once in
 * up(). surveyHome logs zhangsan in through the system chooser and returns the home screen; tab
 * taps a bottom tab and hands back the whole window, so text can be searched across it. Tests
 * change shared state (HouseUrlManager.OFFLINE, the store's apkVersion and dataVerify records,
 * UserConstant statics) and put the server and offline values back in finally blocks, so later
 * tests see the seeded values. UserConstant.current_system records the chosen system: 1 after the
 * survey system is picked, 0 after the house system.
 */
package com.ixderio.agmobile.house.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.StartPathTest;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.message.MessageDetailActivity;
import com.ixderio.agmobile.house.mine.SystemSwitchActivity;
import com.ixderio.agmobile.house.service.RefreshDataVerifyStatusService;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** The survey-system home, its message and mine tabs, switching system, update check, start-up work. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so tests can edit the stub store's records in place.
     */
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = TestApp.server();
    }

    /** zhangsan (both systems) logs in, picks the survey system in the chooser. */
    static HomeActivity surveyHome() {
        // setup() runs the chooser through create, start and resume, so its views can be clicked
        // at once.
        SystemSwitchActivity chooser = Robolectric.buildActivity(SystemSwitchActivity.class, TestApp.login("zhangsan", "Zs@123456")).setup().get();
        chooser.findViewById(R.id.ll_survey).performClick();
        return TestApp.next(chooser, HomeActivity.class);
    }

    /**
     * Returns the window's decor view rather than the pager page, so callers can search every
     * visible text, dialogs in the window included.
     */
    static View tab(HomeActivity home, String tab) {
        TestApp.tap(home.findViewById(R.id.navigation_tab), tab);
        return home.getWindow().getDecorView();
    }

    @Test
    public void homeShowsRoleMenuAndTabs() {
        HomeActivity home = surveyHome();
        assertEquals(1, UserConstant.current_system);
        assertEquals(Arrays.asList("排查台账", "整治销号台账", "排查质量管理"), StartPathTest.menuNames(home.findViewById(R.id.shortcut_menu)));
        ViewPager pager = home.findViewById(R.id.view_pager);
        tab(home, "我的");
        // 我的 is the third tab, so the pager sits at index 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(TestApp.shown(pager).contains("张三|金水区住房和城乡建设局|"));
    }

    @Test
    public void messageReadStateKept() {
        // The same login intent starts the second home screen below, so the read state must
        // outlive the first activity instance.
        Intent start = TestApp.login("zhaoliu", "Zl@123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        View root = tab(home, "消息");
        TestApp.until(() -> TestApp.shown(root).contains("版本v4.0.3更新内容如下:"), 10000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_red_dot).getVisibility());
        TestApp.tap(root, "版本v4.0.3更新内容如下:");
        MessageDetailActivity detail = TestApp.next(home, MessageDetailActivity.class);
        assertTrue(TestApp.shown(detail.getWindow().getDecorView()).contains("当前版本：自建房 10002，危旧房 10001"));
        // the next start of the home screen still shows it read
        View again = Robolectric.buildActivity(HomeActivity.class, start).setup().get().getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(again).contains("版本v4.0.3"), 10000);
        assertEquals(View.GONE, again.findViewById(R.id.iv_red_dot).getVisibility());
    }

    @Test
    public void switchSystemFromMine() {
        HomeActivity home = surveyHome();
        TestApp.tap(tab(home, "我的"), "切换系统");
        SystemSwitchActivity chooser = TestApp.next(home, SystemSwitchActivity.class);
        chooser.findViewById(R.id.ll_house).performClick();
        TestApp.next(chooser, HouseMainActivity.class);
        assertEquals(0, UserConstant.current_system);
    }

    @Test
    public void chooserRefusesSurveyOffline() {
        SystemSwitchActivity chooser = Robolectric.buildActivity(SystemSwitchActivity.class, TestApp.login("zhangsan", "Zs@123456")).setup().get();
        // Set only after the chooser is built, so only the click sees offline mode; the finally
        // block turns it off again for the other tests.
        HouseUrlManager.OFFLINE = true;
        try {
            chooser.findViewById(R.id.ll_survey).performClick();
            TestApp.until(() -> ShadowDialog.getLatestDialog() != null, 2000);
            // A dialog and no started activity mean the survey system was refused.
            assertNull(shadowOf(chooser).getNextStartedActivity());
        } finally {
            HouseUrlManager.OFFLINE = false;
        }
    }

    @Test
    public void checkUpdateFindsNone() {
        View root = tab(surveyHome(), "我的");
        TestApp.tap(root, "检查更新");
        TestApp.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void newerBuildOffersUpdate() {
        // The store hands back its live object, so the edit changes what the server answers; 10003
        // is above the 10002 that checkUpdateFindsNone relies on, and the finally block puts 10002
        // back.
        JsonObject v = server.store().obj("apkVersion");
        v.addProperty("zjfVersionCode", "10003");
        try {
            View root = tab(surveyHome(), "我的");
            TestApp.tap(root, "检查更新");
            TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
            assertTrue(TestApp.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("房屋安全排查又更新咯！|"));
        } finally {
            v.addProperty("zjfVersionCode", "10002");
        }
    }

    /** lisi's city-house check is neither submitted nor returned: open; his road check, once handed in (level 1), locks roads. */
    @Test
    public void mainStartRefreshesVerifyStatus() {
        JsonObject road = server.store().find("dataVerify", "id", "v3");
        // Level 1 marks the road check as handed in; the finally block returns it to 0.
        road.addProperty("currentLevel", "1");
        try {
            HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
            // Set to true before the service runs, so the later assertFalse shows the service
            // cleared it rather than a default.
            UserConstant.isExamine_CityHouse = true;
            // Robolectric only records the started service, so it is built and started by hand
            // below with startId 1.
            Intent service = shadowOf(main).getNextStartedService();
            assertEquals(RefreshDataVerifyStatusService.class.getName(), service.getComponent().getClassName());
            RefreshDataVerifyStatusService s = Robolectric.buildService(RefreshDataVerifyStatusService.class, service).create().startCommand(0, 1).get();
            // The service stopping itself marks the end of its refresh, after which both flags are
            // final.
            TestApp.until(() -> shadowOf(s).isStoppedBySelf(), 10000);
            assertFalse(UserConstant.isExamine_CityHouse);
            assertTrue(UserConstant.isExamine_Road);
        } finally {
            road.addProperty("currentLevel", "0");
        }
    }
}
