package com.ixderio.agmobile.house.webmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.task.view.MyTaskCompleteStatusListActivity;
import com.ixderio.agmobile.house.task.view.WaterTaskObjectChangeActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The survey web map and its edit screen, driven as their page drives them. */
@RunWith(RobolectricTestRunner.class)
public class WebMapTest {

    /**
     * Runs once before the class's tests, so every test below can reach TestApp.server().store()
     * to seed or check rows.
     */
    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /**
     * String.valueOf turns a null toast text into "null", so the startsWith and contains calls
     * inside the waits cannot throw before any toast has shown.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The house task's map; a picked house gets its detail from the server. */
    @Test
    public void pickedHouseGetsItsDetail() {
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        // The house task loads the house survey page, and the initData the activity sent carries
        // the task's id, task-h1.
        assertTrue(MapPage.web(map).getLastLoadedUrl().endsWith("agLeafletFeature/house_survey_feature.html"));
        assertTrue(MapPage.sent(map).contains("\"taskId\":\"task-h1\""));
        // pick builds a one-element JSON array for H410105001; the house name can only be checked
        // once the getResults( answer has been sent to the page.
        map.queryHouse(MapPage.pick("H410105001", "0110"));
        MapPage.await(map, "getResults(");
        assertTrue(MapPage.sent(map).contains("经八路1号楼"));
    }

    /** A bridge drawn on the map is saved with its shape and length. */
    @Test
    public void drawnBridgeIsAdded() {
        MainMapWebMapActivity map = MapPage.openTask("桥梁调查", "金水区桥梁调查");
        // true means a new bridge, so the id fields are empty and the query JSON is {}; the length
        // 35.456 is expected back as the text 35.46, rounded to two decimals.
        map.jumpBridgeForm(true, "", "", "", "", "", "{}", "113.68 34.79,113.681 34.79", 35.456, "", "");
        TestApp.until(() -> "新增成功".equals(toast()), 10000);
        // Any matching row passes, so bridges added by other tests in the same store do not affect
        // the result.
        boolean found = false;
        for (JsonObject row : TestApp.server().store().list("bridges")) {
            JsonObject real = row.getAsJsonObject("real");
            found |= "113.68 34.79,113.681 34.79".equals(Store.text(real, "coor")) && "35.46".equals(Store.text(real, "qlzc"));
        }
        assertTrue(found);
    }

    /** A picked bridge opens its survey form. */
    @Test
    public void pickedBridgeOpensItsForm() {
        MainMapWebMapActivity map = MapPage.openTask("桥梁调查", "金水区桥梁调查");
        map.queryBridge(MapPage.pick("B410105001", ""));
        MapPage.await(map, "金水河桥");
        // false opens the existing bridge; the bh is only looked for in the extras' text form
        // because the extra's key is not checked here.
        map.jumpBridgeForm(false, "金水河桥", "", "", "", "", "{\"bh\":\"B410105001\"}", "113.7 34.8", 20, "", "");
        Intent form = MapPage.started(map, BridgeTableActivity.class);
        assertEquals("task-b1", form.getStringExtra("EXTRA_TASKID"));
        assertTrue(form.getExtras().toString().contains("B410105001"));
    }

    /** A deleted bridge is restored from the map; restoring it again is refused by the server, as shown. */
    @Test
    public void deletedBridgeIsRestored() {
        JsonObject row = MapPage.feature("bridges", "B-RES-1", "{qlmc:'旧桥'}");
        // feature always writes deleted:false, so the row is marked deleted here to give the
        // restore something to undo.
        row.addProperty("deleted", true);
        MainMapWebMapActivity map = MapPage.openTask("桥梁调查", "金水区桥梁调查");
        map.resumeDelete("B-RES-1", 3);
        TestApp.until(() -> "恢复成功".equals(toast()), 10000);
        assertFalse(row.get("deleted").getAsBoolean());
        // The same call again meets a row that is no longer deleted; the server's refusal reason
        // is shown after the 恢复失败: prefix.
        map.resumeDelete("B-RES-1", 3);
        TestApp.until(() -> toast().startsWith("恢复失败"), 10000);
        assertEquals("恢复失败:该数据未删除，无需恢复", toast());
    }

    /** The page splits a road in two. */
    @Test
    public void roadIsSplit() {
        MapPage.feature("roads", "R-SPL-1", "{dlmc:'长路'}");
        MainMapWebMapActivity map = MapPage.openTask("道路调查", "金水区道路调查");
        // The two coordinate strings meet at 113.68 34.78; after the split the store holds a row
        // whose bh is the original with the suffix -1.
        map.jumpRoadSplit("{\"bh\":\"R-SPL-1\",\"status\":1,\"coorList\":[\"113.66 34.78,113.68 34.78\",\"113.68 34.78,113.70 34.78\"]}");
        TestApp.until(() -> toast().startsWith("道路打断"), 10000);
        assertEquals("道路打断成功", toast());
        assertTrue(TestApp.server().store().find("roads", "bh", "R-SPL-1-1") != null);
    }

    /** The page merges two water pipes into one; the pipe layer (1009) is redrawn. */
    @Test
    public void waterPipesAreMerged() {
        MapPage.feature("waterpipes", "P-MRG-1", "{gxlx:'1'}");
        JsonObject other = MapPage.feature("waterpipes", "P-MRG-2", "{gxlx:'1'}");
        // The water task opens a chooser first, so the map is reached through its waterpipe button
        // and loaded by hand instead of through openTask.
        Activity choose = MapPage.taskList("lisi", "供水调查", "金水区供水调查", WaterTaskObjectChangeActivity.class);
        choose.findViewById(R.id.waterpipe).performClick();
        MainMapWebMapActivity map = MapPage.loaded(TestApp.next(choose, MainMapWebMapActivity.class), "initData(");
        map.queryWaterPipe(MapPage.pick("P-MRG-1", ""));
        MapPage.await(map, "getResults(");
        // P-MRG-1 is kept with the merged line and length, while every bh in deleteList is marked
        // deleted; afterwards the page is told to redraw layer 1009.
        map.jumpWaterpipeMerge("{\"bh\":\"P-MRG-1\",\"status\":1,\"length\":120.5,\"coorStr\":\"113.70 34.80,113.72 34.80\","
                + "\"deleteList\":[{\"bh\":\"P-MRG-2\",\"dcr_id\":\"u2\"}]}");
        TestApp.until(() -> toast().startsWith("管线组合"), 10000);
        assertEquals("管线组合成功", toast());
        assertTrue(other.get("deleted").getAsBoolean());
        assertTrue(MapPage.sent(map).contains("refresh([\"1009\"])"));
    }

    /** A house drawn on the map is merged with an existing one. */
    @Test
    public void drawnHouseIsMerged() {
        JsonObject other = MapPage.feature("houses", "H-MRG-1", "{jzmc:'甲楼',fwlb:'0110'}");
        JsonObject kept = MapPage.feature("houses", "H-MRG-2", "{jzmc:'乙楼',fwlb:'0110',status:0}");
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        map.queryHouse(MapPage.pick("H-MRG-2", "0110"));
        MapPage.await(map, "getResults(");
        // The first argument, H-MRG-1, is the house merged away and deleted; the picked house
        // H-MRG-2 keeps the drawn polygon as its points.
        map.jumpHouseFormWithSave("H-MRG-1", "0110", "{\"bh\":\"H-MRG-2\",\"fwlb\":\"0110\"}",
                "POLYGON((113.68 34.79,113.681 34.79,113.681 34.791,113.68 34.79))", 100);
        TestApp.until(() -> toast().contains("合并"), 10000);
        assertEquals("合并成功", toast());
        assertTrue(other.get("deleted").getAsBoolean());
        assertTrue(Store.text(kept.getAsJsonObject("real"), "points").startsWith("POLYGON"));
    }

    /** Only a bridge's shape is redrawn; the server keeps the new shape and length. */
    @Test
    public void bridgeShapeIsRedrawn() {
        JsonObject row = MapPage.feature("bridges", "B-EDT-1", "{qlmc:'东桥',coor:'113.6 34.7,113.61 34.7'}");
        MainMapWebMapActivity map = MapPage.openTask("桥梁调查", "金水区桥梁调查");
        // Only the shape is edited, so the map opens MapWebEditActivity with a page of its own,
        // which must report loaded before finishBridgeEdit is called.
        map.jumpBridgeEdit("113.6 34.7,113.61 34.7", "{\"bh\":\"B-EDT-1\",\"status\":1}");
        MapWebEditActivity edit = MapPage.loaded(TestApp.next(map, MapWebEditActivity.class), "initData(");
        assertTrue(MapPage.web(edit).getLastLoadedUrl().endsWith("bridge_update_feature.html"));
        assertTrue(MapPage.sent(edit).contains("\"id\":\"B-EDT-1\""));
        // The length 42.345 is expected to be stored as 42.35, the same two-decimal rounding as
        // when a bridge is added.
        edit.finishBridgeEdit("113.6 34.7,113.62 34.7", "", "", "", "", 42.345);
        TestApp.until(edit::isFinishing, 10000);
        assertEquals("编辑成功", toast());
        assertEquals("113.6 34.7,113.62 34.7", Store.text(row.getAsJsonObject("real"), "coor"));
        assertEquals("42.35", Store.text(row.getAsJsonObject("real"), "qlzc"));
    }

    /** A house is cut in two on the cut page; the server keeps both parts, each with its floor area. */
    @Test
    public void houseIsCutInTwo() {
        MapPage.feature("houses", "H-CUT-1", "{jzmc:'丙楼',fwlb:'0110',cs:'2'}");
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        map.queryHouse(MapPage.pick("H-CUT-1", "0110"));
        MapPage.await(map, "丙楼");
        // The outline is a closed ring of five lng,lat points, where the last point repeats the
        // first.
        map.jumpHouseCut("{\"bh\":\"H-CUT-1\",\"fwlb\":\"0110\"}", "113.68,34.79;113.682,34.79;113.682,34.791;113.68,34.791;113.68,34.79");
        MapWebEditActivity cut = MapPage.loaded(TestApp.next(map, MapWebEditActivity.class), "initData(");
        assertTrue(MapPage.web(cut).getLastLoadedUrl().endsWith("house_apart_line.html"));
        // query_json names the house being cut; split_json gives its two halves, each with the
        // page's area of 100.
        cut.finishHouseCut("{\"query_json\":{\"bh\":\"H-CUT-1\",\"fwlb\":\"0110\",\"status\":\"1\",\"st_area(shape)\":200},"
                + "\"split_json\":[{\"coor\":\"113.68,34.79;113.681,34.79;113.681,34.791;113.68,34.791;113.68,34.79\",\"area\":100},"
                + "{\"coor\":\"113.681,34.79;113.682,34.79;113.682,34.791;113.681,34.791;113.681,34.79\",\"area\":100}]}");
        TestApp.until(cut::isFinishing, 10000);
        assertEquals("分割成功", toast());
        // RESULT_OK tells the map that opened the cut screen that the cut succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        JsonObject part = TestApp.server().store().find("houses", "bh", "H-CUT-1-1").getAsJsonObject("real");
        // The part H-CUT-1-1 holds the second half's outline, converted from lng,lat pairs to WKT
        // with spaces between coordinates.
        assertTrue(Store.text(part, "points").startsWith("POLYGON ((113.681 34.79, 113.682 34.79"));
        // about 10 100 m² a floor, 2 floors
        double area = Double.parseDouble(Store.text(part, "fwmj"));
        // The stored fwmj is far from the page's area of 100, so the check uses a wide range
        // around the value computed from the shape and cs.
        assertTrue(area > 19000 && area < 21500);
        // reopened from the map's 调查列表, 建筑面积 50 is far from the area of the part's own shape (about 10 100 m²)
        TestApp.tap(map.getWindow().getDecorView(), "调查列表");
        MyTaskCompleteStatusListActivity status = TestApp.next(map, MyTaskCompleteStatusListActivity.class);
        View root = status.getWindow().getDecorView();
        // The cut part is listed under the 调查中 tab, which has to be tapped before its row can be
        // found.
        TestApp.tap(root, "调查中");
        TestApp.until(() -> TestApp.shown(root).contains("|编号:H-CUT-1-1|"), 10000);
        TestApp.tap(root, "编号:H-CUT-1-1");
        View form = SurveyUi.child(status, HouseTableActivity.class).getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(form).contains("|丙楼|"), 10000);
        // Typing 50 must raise the warning without saving, because the form compares the typed
        // area with its own computed value.
        SurveyUi.type(form, "建筑面积(㎡)", "50");
        TestApp.until(() -> TestApp.shown(form).contains("|建筑面积与自动计算数值相差较大|"), 10000);
    }

    /** The page is told where the device is; an address search shows its places and picks one. */
    @Test
    public void locationAndAddressSearchReachThePage() {
        MainMapWebMapActivity map = MapPage.openTask("道路调查", "金水区道路调查");
        // Locating must be started before a location is simulated; the page then receives
        // getAppLngLat with longitude first and latitude second.
        map.startLocate();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.7);
        here.setLatitude(34.8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MapPage.await(map, "getAppLngLat(113.7,34.8,");
        // The search view's layout is reached by position: child 0 holds the text field, and child
        // 2 is the result list.
        map.searchAddress(true);
        ViewGroup search = map.findViewById(R.id.view_search);
        TestApp.until(search::isShown, 5000);
        ((EditText) ((ViewGroup) search.getChildAt(0)).getChildAt(0)).setText("金水");
        TestApp.tap(search, "搜索");
        MapPage.await(map, "showAddressResult(");
        assertTrue(MapPage.sent(map).contains("金水区"));
        TestApp.until(() -> TestApp.shown(search).contains("金水区"), 5000);
        ListView places = (ListView) search.getChildAt(2);
        // Tapping the first listed place sends selectAddress to the page with that place's code.
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertTrue(MapPage.sent(map).contains("selectAddress('410105')"));
    }
}
