package com.ixderio.agmobile.house.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.bridge.view.FormCommonBridgeFragment;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.road.view.RoadFormFragment;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.form.FormFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import stubserver.Store;

/** The pilot county's (二七区, liuer) road and bridge forms, reached from the task maps. */
@RunWith(RobolectricTestRunner.class)
public class PilotRoadTest {

    static final String START = "113.62,34.72", END = "113.63,34.72", LINE = START + ";" + END, BRIDGE = "113.62 34.72,113.621 34.72";

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Before
    public void session() {
        SurveyUi.surveyor("liuer", "Le@123456");
    }

    /** The page's pick of the road (answered with shows), then its form opened from the map. */
    static RoadFormActivity open(MainMapWebMapActivity map, String bh, String shows) {
        map.queryRoad(MapPage.pick(bh, ""));
        MapPage.await(map, shows);
        while (shadowOf(map).getNextStartedActivity() != null) ; // earlier starts (the photo picker) passed over
        map.jumpRoadForm(false, "", START, END, "{\"bh\":\"" + bh + "\"}", LINE, 500.0);
        RoadFormActivity form = Robolectric.buildActivity(RoadFormActivity.class, MapPage.started(map, RoadFormActivity.class)).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("|道路起点|"), 10000);
        return form;
    }

    /** 调查时间 as the page shows it (a pattern of TestApp.shown): the row's stored dcsj (a timestamp) as yyyy-MM-dd HH:mm:ss. */
    static String surveyTime(JsonObject row) {
        return "(?s).*\\|调查时间\\|+" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(Store.text(row.getAsJsonObject("real"), "dcsj")))) + "\\|.*";
    }

    /** The values the form's first page of class page sends when the form is saved (it sends each page's record). */
    static Map<String, String> sent(AppCompatActivity form, Class<? extends FormFragment> page) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return ((FormFragment) f).generateFormRecord().getValues();
        return null;
    }

    /** A road drawn on liuer's task map is saved onto itself with its ends, reopens filled and completes. */
    @Test
    public void drawnRoadSavesReopensAndCompletes() throws Exception {
        MainMapWebMapActivity map = MapPage.openTask("liuer", "道路调查", "二七区道路调查");
        map.jumpRoadForm(true, "", START, END, "{}", LINE, 500.0);
        TestApp.until(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject row = null;
        for (JsonObject r : TestApp.server().store().list("roads")) {
            if (START.equals(Store.text(r.getAsJsonObject("real"), "qdzb"))) row = r;
        }
        String bh = row.get("bh").getAsString(), qdmc = Store.text(row.getAsJsonObject("real"), "qdmc");
        int roads = TestApp.server().store().list("roads").size();
        RoadFormActivity form = open(map, bh, bh);
        View root = form.getWindow().getDecorView();
        assertTrue(TestApp.shown(root), TestApp.shown(root).contains("|道路起点||" + qdmc + "|"));
        SurveyUi.type(root, "道路名称", "试点路");
        SurveyUi.pick(root, "所属街镇", "淮河路街道");
        SurveyUi.type(root, "道路总长(公里)", "0.5");
        TestApp.tap(root, "分段信息");
        SurveyUi.photos(form, root, 1);
        TestApp.until(() -> TestApp.shown(root).contains("|1/3|"), 10000);
        SurveyUi.submit(form, "保存");
        assertEquals(roads, TestApp.server().store().list("roads").size());
        assertEquals("试点路", Store.text(row.getAsJsonObject("real"), "dlmc"));
        assertEquals(qdmc, Store.text(row.getAsJsonObject("real"), "qdmc"));
        RoadSurveyTest.answer(row.getAsJsonArray("sections").get(0).getAsJsonObject());
        RoadFormActivity again = open(map, bh, "试点路");
        View aroot = again.getWindow().getDecorView();
        assertTrue(TestApp.shown(aroot), TestApp.shown(aroot).matches(".*\\|道路名称\\|+试点路\\|.*\\|道路起点\\|+" + qdmc + "\\|.*"));
        assertTrue(TestApp.shown(aroot), TestApp.shown(aroot).matches(surveyTime(row))); // A date, not the timestamp
        assertFalse(sent(again, RoadFormFragment.class).containsKey("dcsj")); // and not sent back, as on QG's base page
        SurveyUi.type(aroot, "工程投资(万元)", "500");
        SurveyUi.pick(aroot, "是否为城市救灾生命线", "否");
        SurveyUi.submit(again, "完成");
        assertEquals("2", Store.text(row.getAsJsonObject("real"), "status"));
        assertEquals(roads, TestApp.server().store().list("roads").size());
    }

    /** The page's pick of the bridge (answered with shows), then its form opened from the map. */
    static BridgeTableActivity openBridge(MainMapWebMapActivity map, String bh, String shows) {
        map.queryBridge(MapPage.pick(bh, ""));
        MapPage.await(map, shows);
        while (shadowOf(map).getNextStartedActivity() != null) ; // earlier starts (the photo picker) passed over
        map.jumpBridgeForm(false, "", "", "", "", "", "{\"bh\":\"" + bh + "\"}", BRIDGE, 35.456, "", "");
        BridgeTableActivity form = Robolectric.buildActivity(BridgeTableActivity.class, MapPage.started(map, BridgeTableActivity.class)).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("|桥梁名称|"), 10000);
        return form;
    }

    /** A bridge drawn on liuer's task map (the pilot pages) is saved, reopens with its name and completes. */
    @Test
    public void drawnBridgeSavesReopensAndCompletes() throws Exception {
        MainMapWebMapActivity map = MapPage.openTask("liuer", "桥梁调查", "二七区桥梁调查");
        map.jumpBridgeForm(true, "", "", "", "", "", "{}", BRIDGE, 35.456, "", "");
        TestApp.until(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject row = null;
        for (JsonObject r : TestApp.server().store().list("bridges")) {
            if (BRIDGE.equals(Store.text(r.getAsJsonObject("real"), "coor"))) row = r;
        }
        String bh = row.get("bh").getAsString();
        BridgeTableActivity form = openBridge(map, bh, bh);
        View root = form.getWindow().getDecorView();
        SurveyUi.type(root, "桥梁名称", "试点桥");
        SurveyUi.pick(root, "所属街镇", "淮河路街道");
        TestApp.tap(root, "承灾体隐患及其他信息");
        SurveyUi.photos(form, root, 2);
        TestApp.until(() -> TestApp.shown(root).contains("|2/"), 10000);
        SurveyUi.submit(form, "保存");
        assertEquals("试点桥", Store.text(row.getAsJsonObject("real"), "qlmc"));
        BridgeTableActivity again = openBridge(map, bh, "试点桥");
        assertTrue(TestApp.shown(again.getWindow().getDecorView()), TestApp.shown(again.getWindow().getDecorView()).contains("|试点桥|"));
        assertTrue(TestApp.shown(again.getWindow().getDecorView()), TestApp.shown(again.getWindow().getDecorView()).matches(surveyTime(row)));
        assertFalse(sent(again, FormCommonBridgeFragment.class).containsKey("dcsj")); // not sent back, as on QG's page 1
        SurveyUi.submit(again, "完成");
        assertEquals("2", Store.text(row.getAsJsonObject("real"), "status"));
    }
}
