package com.ixderio.agmobile.house.webmap;

import static org.junit.Assert.*;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.lookback.LookBackTest;
import com.ixderio.agmobile.house.lookback.view.RoadLookBackMapActivity;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Roads on the survey and look-back maps: a saved road's form opens with its length; a drawn road keeps its end names. */
@RunWith(RobolectricTestRunner.class)
public class RoadMapTest {

    /** From 金水区 (start) to 二七区 (end): the address service names each end by its district. */
    static final String START = "113.70,34.80", END = "113.62,34.72", LINE = START + ";" + END;

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /** Waits for the add's answer and returns the road the server stand-in keeps with that start point. */
    static JsonObject added(String start) {
        TestApp.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新增"), 10000);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        JsonObject found = null;
        for (JsonObject row : TestApp.server().store().list("roads")) {
            if (start.equals(Store.text(row.getAsJsonObject("real"), "qdzb"))) found = row.getAsJsonObject("real");
        }
        return found;
    }

    static void assertNamedEnds(JsonObject real) {
        assertTrue(Store.text(real, "qdmc"), Store.text(real, "qdmc").endsWith("金水区"));
        assertTrue(Store.text(real, "zdmc"), Store.text(real, "zdmc").endsWith("二七区"));
    }

    /** The page's pick of the road, then its form opened: the form gets the road's stored length. */
    static void assertOpensWithLength(Activity map, ThrowingRunnable open, double km) throws Throwable {
        RoadFacilityManager.getInstance().setDlzc(null);
        open.run();
        MapPage.started(map, RoadFormActivity.class);
        assertEquals(km, RoadFacilityManager.getInstance().getDlzc(), 1e-9);
    }

    /** A road drawn on the survey map is saved with the names the address service gives its end points. */
    @Test
    public void drawnRoadKeepsItsEndNames() {
        MainMapWebMapActivity map = MapPage.openTask("道路调查", "金水区道路调查");
        map.jumpRoadForm(true, "", START, END, "{}", LINE, 11234.0);
        JsonObject real = added(START);
        assertNamedEnds(real);
        assertEquals("11.23", Store.text(real, "dlzc"));
    }

    /** A road saved with its length (as the app sends it, text) opens its form from the survey map. */
    @Test
    public void savedRoadOpensWithItsLength() throws Throwable {
        MapPage.feature("roads", "R-LEN-1", "{dlmc:'长度路',dlzc:'2.46',points:'LINESTRING (113.60 34.70, 113.61 34.70)'}");
        MainMapWebMapActivity map = MapPage.openTask("道路调查", "金水区道路调查");
        map.queryRoad(MapPage.pick("R-LEN-1", ""));
        MapPage.await(map, "长度路");
        assertOpensWithLength(map, () -> map.jumpRoadForm(false, "长度路", START, END, "{\"bh\":\"R-LEN-1\"}", LINE, 900), 2.46);
    }

    /** The same from the road look-back map: a drawn road keeps its end names, a saved one opens with its length. */
    @Test
    public void lookBackMapDrawsAndOpensRoads() throws Throwable {
        MapPage.feature("roads", "R-LEN-2", "{dlmc:'回看路',htklx:'1',dlzc:'3.58',points:'LINESTRING (113.60 34.70, 113.61 34.70)'}");
        RoadLookBackMapActivity map = LookBackTest.fromMenu("市政道路\n回头看", RoadLookBackMapActivity.class);
        map.jumpRoadForm(true, "", "113.71,34.80", END, "{\"data_level\":\"3\"}", "113.71,34.80;" + END, 5000, "", "");
        assertNamedEnds(added("113.71,34.80"));
        map.queryRoad(MapPage.pick("R-LEN-2", ""));
        MapPage.await(map, "回看路");
        assertOpensWithLength(map, () -> map.jumpRoadForm(false, "", START, END, "{\"bh\":\"R-LEN-2\",\"data_level\":\"3\"}", LINE, 900, "1", "1"), 3.58);
    }

    /** lisi's seeded road, with no stored start or end, opened from the survey map saves with the typed name. */
    @Test
    public void roadWithoutEndsSavesFromMap() {
        SurveyUi.surveyor();
        MainMapWebMapActivity map = MapPage.openTask("道路调查", "金水区道路调查");
        map.queryRoad(MapPage.pick("R410105001", ""));
        MapPage.await(map, "经八路");
        map.jumpRoadForm(false, "经八路", "113.665,34.780", "113.672,34.786", "{\"bh\":\"R410105001\"}", "113.665,34.780;113.672,34.786", 900);
        RoadFormActivity form = Robolectric.buildActivity(RoadFormActivity.class, MapPage.started(map, RoadFormActivity.class)).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("经八路街道"), 10000);
        SurveyUi.type(form.getWindow().getDecorView(), "道路名称", "经八路东段");
        SurveyUi.submit(form, "保存");
        JsonObject real = TestApp.server().store().find("roads", "bh", "R410105001").getAsJsonObject("real");
        assertEquals("1", Store.text(real, "status"));
        assertEquals("经八路东段", Store.text(real, "dlmc"));
    }
}
