package com.ixderio.agmobile.house.lookback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.lookback.view.*;
import com.ixderio.agmobile.house.road.RoadSurveyTest;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.widget.BaseFormWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.util.ArrayList;
import java.util.Collections;

/** Look-back (回头看) maps and lists from the menu, driven as their pages drive them. */
@RunWith(RobolectricTestRunner.class)
public class LookBackTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /** The seeded look-back surveyor (houses, roads, bridges and water in 金水区) taps the menu entry; its map loads. */
    public static <T extends Activity> T fromMenu(String entry, Class<T> cls) {
        HouseMainActivity home = MapPage.home("sunba");
        TestApp.menu(home, entry);
        return MapPage.loaded(TestApp.next(home, cls), "initData(");
    }

    /** The feature JSON the page sends, with its data level (a county user is rank 3). */
    static String level(String bh, String level) {
        return "{\"bh\":\"" + bh + "\",\"fwlb\":\"0110\",\"data_level\":\"" + level + "\"}";
    }

    /**
     * A house picked on the look-back map opens its form in look-back mode; 完成 with a required field empty is
     * refused with its message, filled in, the look-back is completed.
     */
    @Test
    public void pickedHouseOpensItsLookBackForm() throws Exception {
        LookBackMapActivity map = fromMenu("城镇房屋\n回头看", LookBackMapActivity.class);
        map.queryHouse(MapPage.pick("H410105002", "0110"));
        MapPage.await(map, "花园路3号楼");
        map.jumpHouseForm(false, "0110", level("H410105002", "3"), "", 0, "0", "1");
        Intent started = MapPage.started(map, HouseTableActivity.class);
        assertEquals("1", started.getStringExtra("EXTRA_HTK_TYPE"));
        HouseTableActivity form = Robolectric.buildActivity(HouseTableActivity.class, started).setup().get();
        View f = form.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(f).contains("花园路3号楼"), 10000);
        TestApp.tap(f, "编辑");
        TestApp.tap(f, "完成");
        assertEquals("地上层数(层)不能为空", ShadowToast.getTextOfLatestToast());
        String[] typed = {"地上层数(层)", "6", "地下层数(层)", "1", "建筑面积(㎡)", "3000", "建筑高度(m)", "20"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        String[] picks = {"有无明显裂缝、倾斜、变形等", "无", "是否进行过改造", "否", "是否进行过抗震加固", "否", "有无物业管理", "有"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        SurveyUi.photos(form, f, 1);
        Danger.settle(2000); // 完成 takes one tap in 2 s
        SurveyUi.submit(form, "完成");
        assertEquals("回头看完成", ShadowToast.getTextOfLatestToast());
        JsonObject real = TestApp.server().store().find("houses", "bh", "H410105002").getAsJsonObject("real");
        assertEquals("1", Store.text(real, "htkzt"));
        assertEquals("20", Store.text(real, "gd"));
    }

    /** A road picked on the road look-back map opens its form in look-back mode; the look-back is completed. */
    @Test
    public void pickedRoadOpensItsLookBackForm() throws Exception {
        JsonObject road = RoadSurveyTest.answered("R-HTK-2", "纬十路");
        road.addProperty("htklx", "1");
        RoadLookBackMapActivity map = fromMenu("市政道路\n回头看", RoadLookBackMapActivity.class);
        map.queryRoad(MapPage.pick("R-HTK-2", ""));
        MapPage.await(map, "纬十路");
        map.jumpRoadForm(false, "", "113.60,34.70", "113.61,34.70", level("R-HTK-2", "3"), "113.60,34.70;113.61,34.70", 915, "1", "1");
        Intent started = MapPage.started(map, RoadFormActivity.class);
        assertEquals("0", IntentLike.getIntentLike().getStringExtra("EXTRA_HTK_STATUS"));
        assertEquals("R-HTK-2", IntentLike.getIntentLike().getStringExtra("EXTRA_APPEAR_DETAIL_ID"));
        RoadFormActivity form = Robolectric.buildActivity(RoadFormActivity.class, started).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("纬十路"), 10000);
        TestApp.tap(form.getWindow().getDecorView(), "编辑");
        SurveyUi.submit(form, "完成");
        assertEquals("1", Store.text(TestApp.server().store().find("roads", "bh", "R-HTK-2").getAsJsonObject("real"), "htkzt"));
    }

    /** A bridge picked on the bridge look-back map opens its form in look-back mode, unless of another level. */
    @Test
    public void pickedBridgeOpensItsLookBackForm() throws Exception {
        BridgeLookBackMapActivity map = fromMenu("市政桥梁\n回头看", BridgeLookBackMapActivity.class);
        map.queryBridge(MapPage.pick("B410105001", ""));
        MapPage.await(map, "金水河桥");
        map.jumpBridgeForm(false, "", "", "", "", "", level("B410105001", "2"), "113.7 34.8", 20, "", "", "1", "2");
        assertEquals("该数据不属于当前级别，无法进行回头看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
        map.jumpBridgeForm(false, "", "", "", "", "", level("B410105001", "3"), "113.7 34.8", 20, "", "", "1", "2");
        Intent form = MapPage.started(map, BridgeTableActivity.class);
        assertEquals("0", form.getStringExtra("EXTRA_HTK_STATUS"));
        assertEquals("2", form.getStringExtra("EXTRA_HTK_TYPE"));
    }

    /** 供水设施回头看 picks the pipe task; the seeded pipe picked opens its form in look-back mode; the look-back is completed. */
    @Test
    public void pickedPipeOpensItsLookBackForm() throws Exception {
        HouseMainActivity home = MapPage.home("sunba");
        TestApp.menu(home, "供水设施\n回头看");
        WaterPipeTaskSelectActivity select = TestApp.next(home, WaterPipeTaskSelectActivity.class);
        ListView tasks = select.findViewById(R.id.lv_lookback_tasks);
        assertEquals("供水管线回头看", tasks.getItemAtPosition(0));
        tasks.performItemClick(null, 0, 0);
        WaterPipeLookBackMapActivity map = MapPage.loaded(TestApp.next(select, WaterPipeLookBackMapActivity.class), "initData(");
        assertTrue(MapPage.web(map).getLastLoadedUrl().endsWith("waterpipe_lookback_feature.html"));
        map.queryWaterPipe(MapPage.pick("W410105001", ""));
        MapPage.await(map, "W410105001");
        map.jumpWaterPipeForm(false, "", "1", "", "", "", level("W410105001", "3"), "113.70 34.80,113.72 34.80", 2000, "", "", "1", "1");
        Intent started = MapPage.started(map, WatPipeTableActivity.class);
        assertEquals("0", started.getStringExtra("EXTRA_HTK_STATUS"));
        WatPipeTableActivity form = Robolectric.buildActivity(WatPipeTableActivity.class, started).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("|输水管道|"), 10000);
        TestApp.tap(form.getWindow().getDecorView(), "编辑");
        SurveyUi.type(form.getWindow().getDecorView(), "单根管道长度(km)", "2");
        SurveyUi.submit(form, "完成");
        assertEquals("1", Store.text(TestApp.server().store().find("waterpipes", "bh", "W410105001").getAsJsonObject("real"), "htkzt"));
    }

    /** 数据列表 lists the houses to re-check apart from those re-checked; each opens in its look-back state. */
    @Test
    public void listSplitsToDoFromDone() {
        MapPage.feature("houses", "H-HTK-1", "{jzmc:'待查楼',fwlb:'0110',htklx:'1'}");
        MapPage.feature("houses", "H-HTK-2", "{jzmc:'已查楼',fwlb:'0110',htklx:'1',htkzt:'1',canSubmit:'0'}");
        LookBackMapActivity map = fromMenu("城镇房屋\n回头看", LookBackMapActivity.class);
        TestApp.tap(map.getWindow().getDecorView(), "数据列表");
        MyLookBackListActivity list = TestApp.next(map, MyLookBackListActivity.class);
        View toDo = page(list, 0), done = page(list, 1);
        TestApp.until(() -> TestApp.shown(toDo).contains("待查楼"), 10000);
        assertFalse(TestApp.shown(toDo).contains("已查楼"));
        assertFalse(TestApp.shown(toDo).contains("经八路1号楼"));
        TestApp.tap(toDo, "待查楼");
        assertEquals("0", MapPage.started(list, HouseTableActivity.class).getStringExtra("EXTRA_HTK_STATUS"));
        TestApp.tap(list.getWindow().getDecorView(), "已回头看");
        TestApp.until(() -> TestApp.shown(done).contains("已查楼"), 10000);
        assertFalse(TestApp.shown(done).contains("待查楼"));
        TestApp.tap(done, "已查楼");
        assertEquals("1", MapPage.started(list, HouseTableActivity.class).getStringExtra("EXTRA_HTK_STATUS"));
    }

    /** Neither look-back page is the export page, so the export icon shows on neither, from the opening on. */
    @Test
    public void listShowsNoExportIcon() {
        LookBackMapActivity map = fromMenu("城镇房屋\n回头看", LookBackMapActivity.class);
        TestApp.tap(map.getWindow().getDecorView(), "数据列表");
        MyLookBackListActivity list = TestApp.next(map, MyLookBackListActivity.class);
        assertFalse(list.findViewById(R.id.iv_export).isShown());
        TestApp.tap(list.getWindow().getDecorView(), "已回头看");
        assertFalse(list.findViewById(R.id.iv_export).isShown());
    }

    /** The list page of examineStatus status (0 待回头看, 1 已回头看). */
    static View page(MyLookBackListActivity list, int status) {
        TestApp.until(() -> list.getSupportFragmentManager().getFragments().size() > 1, 5000);
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("examineStatus", -1) == status) return f.getView();
        }
        throw new AssertionError("no page " + status);
    }

    /** Rule: a road opened from the bridge look-back map keeps the look-back state its form reads from IntentLike. */
    @Test
    public void roadFromTheBridgeMapKeepsLookBackState() throws Exception {
        MapPage.feature("roads", "R-HTK-3", "{dlmc:'纬十一路',htklx:'1',points:'LINESTRING (113.60 34.70, 113.61 34.70)'}");
        BridgeLookBackMapActivity map = fromMenu("市政桥梁\n回头看", BridgeLookBackMapActivity.class);
        map.queryRoad(MapPage.pick("R-HTK-3", ""));
        MapPage.await(map, "纬十一路");
        map.jumpRoadForm(false, "", "113.60,34.70", "113.61,34.70", level("R-HTK-3", "3"), "113.60,34.70;113.61,34.70", 915, "1", "2");
        MapPage.started(map, RoadFormActivity.class);
        assertEquals("0", IntentLike.getIntentLike().getStringExtra("EXTRA_HTK_STATUS"));
        assertEquals("2", IntentLike.getIntentLike().getStringExtra("EXTRA_HTK_TYPE"));
    }

    /**
     * The look-back list screen with the task list's other pages in its two tabs: 3 (待提交) and 2 (已调查). No tab
     * of the app opens these pages; the fragment's public factory makes them.
     */
    public static class OtherStatusList extends MyLookBackListActivity {
        @Override
        protected ArrayList<MyLookBackListFragment> getFragments() {
            ArrayList<MyLookBackListFragment> pages = super.getFragments();
            pages.set(0, MyLookBackListFragment.newInstance(0, 3, 0));
            pages.set(1, MyLookBackListFragment.newInstance(0, 2, 1));
            return pages;
        }
    }

    static MyLookBackListActivity otherStatusList() {
        HouseMainActivity home = MapPage.home("sunba");
        return Robolectric.buildActivity(OtherStatusList.class,
                new Intent(home, OtherStatusList.class).putExtra("EXTRA_TYPE", 0)).setup().get();
    }

    static MyLookBackListFragment fragment(MyLookBackListActivity list, int status) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("examineStatus", -1) == status) return (MyLookBackListFragment) f;
        }
        throw new AssertionError("no page " + status);
    }

    /** Rule: the 待提交 page (status 3) loads, and a long press on a row starts multi-select with its submit bar. */
    @Test
    public void submitPageLoadsAndLongPressSelects() {
        MyLookBackListActivity list = otherStatusList();
        View toSubmit = page(list, 3);
        TestApp.until(() -> TestApp.shown(toSubmit).contains("暂无数据"), 10000);
        ListShowBean row = new ListShowBean(); // no server list holds status-3 rows: one row as a load adds it
        row.setLeftUpTv("待提交楼");
        ((BaseViewListAdapter<ListShowBean>) ((RecyclerView) toSubmit.findViewById(R.id.rv_list)).getAdapter()).getDatas().add(row);
        assertTrue(fragment(list, 3).onItemLongClick(null, 0, row));
        assertTrue(TestApp.shown(toSubmit).contains("提交(1/20)"));
        assertTrue(row.isSelected());
    }

    /** Rule: the 已调查 page (status 2) filtered by a tag shows the 移出标签 bar alone, also on the next load. */
    @Test
    public void taggedDonePageShowsRemoveTagBar() {
        MyLookBackListActivity list = otherStatusList();
        View done = page(list, 2);
        TestApp.tap(list.getWindow().getDecorView(), "已回头看");
        TestApp.until(() -> TestApp.shown(done).contains("暂无数据"), 10000);
        BaseFormWidget tag = list.getViewListView().getFilterWidget("已回头看", "tag");
        tag.initData(Collections.singletonList(new DictItem("重点关注", "重点关注"))); // the area's tags (TaskUtil.tagList)
        tag.setValue("重点关注");
        for (int load = 0; load < 2; load++) {
            list.getViewListView().notifyLoadData(1, true);
            TestApp.until(() -> TestApp.shown(done).contains("移出标签"), 10000);
            assertFalse(TestApp.shown(done).contains("提交"));
        }
    }

    /** 供水设施回头看 from home, its first task picked: the task list, which has started the water look-back map. */
    static WaterPipeTaskSelectActivity pipeTaskPicked(HouseMainActivity home) {
        TestApp.menu(home, "供水设施\n回头看");
        WaterPipeTaskSelectActivity select = TestApp.next(home, WaterPipeTaskSelectActivity.class);
        ((ListView) select.findViewById(R.id.lv_lookback_tasks)).performItemClick(null, 0, 0);
        return select;
    }

    /** The water look-back map, opened as 供水设施回头看 → 供水管线回头看 opens it, loaded. */
    static WaterPipeLookBackMapActivity pipeMap() {
        HouseMainActivity home = MapPage.home("sunba");
        WaterPipeTaskSelectActivity select = pipeTaskPicked(home);
        return MapPage.loaded(TestApp.next(select, WaterPipeLookBackMapActivity.class), "initData(");
    }

    /** Two pipes merged on the water look-back map: the pipe layer (1009) is redrawn, not the road layers. */
    @Test
    public void mergedPipesRedrawThePipeLayer() throws Exception {
        MapPage.feature("waterpipes", "W-HTK-M1", "{gxlx:'1',htklx:'1'}");
        JsonObject other = MapPage.feature("waterpipes", "W-HTK-M2", "{gxlx:'1',htklx:'1'}");
        WaterPipeLookBackMapActivity map = pipeMap();
        map.queryWaterPipe(MapPage.pick("W-HTK-M1", ""));
        MapPage.await(map, "getResults(");
        map.jumpWaterpipeMerge("{\"bh\":\"W-HTK-M1\",\"status\":1,\"length\":120.5,\"coorStr\":\"113.70 34.80,113.72 34.80\","
                + "\"deleteList\":[{\"bh\":\"W-HTK-M2\",\"dcr_id\":\"u2\"}]}");
        TestApp.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("管线组合"), 10000);
        assertEquals("管线组合成功", ShadowToast.getTextOfLatestToast());
        assertTrue(other.get("deleted").getAsBoolean());
        assertTrue(MapPage.sent(map).contains("refresh([\"1009\"])"));
    }

    /** An area pick stored with fewer than four fields when the water look-back map resumes closes it with its message. */
    @Test
    public void shortAreaPickClosesThePipeMap() {
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        prefs.setString("LAST_AREA_PICK", "u33<tag>410000<tag>410100<tag>410105");
        HouseMainActivity home = MapPage.home("sunba");
        WaterPipeTaskSelectActivity select = pipeTaskPicked(home);
        ActivityController<WaterPipeLookBackMapActivity> map = Robolectric.buildActivity(WaterPipeLookBackMapActivity.class,
                MapPage.started(select, WaterPipeLookBackMapActivity.class)).setup();
        prefs.setString("LAST_AREA_PICK", "u33<tag>410000<tag>410100");
        map.pause().resume();
        assertTrue(map.get().isFinishing());
        assertEquals("获取任务范围失败，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A district manager of 金水区 (zhoushi: all four look-back menus) whose last area pick is 金水区 logs in; the
     * home screen.
     */
    static HouseMainActivity districtHome() {
        new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext()).setString("LAST_AREA_PICK", "u36<tag>410000<tag>410100<tag>410105");
        return MapPage.home("zhoushi");
    }

    /** He picks 二七区 on another screen and comes back to the map: it stays open and sends the page 二七区's outline as its task area. */
    static void pickErQi(ActivityController<? extends Activity> map) {
        MapPage.loaded(map.get(), "initData(");
        new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext()).setString("LAST_AREA_PICK", "u36<tag>410000<tag>410100<tag>410103");
        MyTaskManager.getInstance().setXzqdm(""); // a static: another test may have left 410103 in it
        map.pause().resume();
        TestApp.until(() -> "410103".equals(MyTaskManager.getInstance().getXzqdm()) || map.get().isFinishing(), 10000);
        assertFalse(map.get().isFinishing());
        assertTrue(MapPage.sent(map.get()), MapPage.sent(map.get()).contains("\"taskcoor\":\"POLYGON((113.58 34.68,"));
    }

    /** zhoushi opens the look-back map from its menu (which hands it no filter), then picks 二七区. */
    static void pickErQiFromMenu(String menu, Class<? extends Activity> screen) {
        HouseMainActivity home = districtHome();
        TestApp.menu(home, menu);
        pickErQi(Robolectric.buildActivity(screen, MapPage.started(home, screen)).setup());
    }

    /**
     * After an area pick of 二七区 the road look-back map (opened from the menu, which hands it no filter) sends the
     * page 二七区's outline as its task area.
     */
    @Test
    public void roadMapGetsTheNewlyPickedArea() {
        pickErQiFromMenu("市政道路\n回头看", RoadLookBackMapActivity.class);
    }

    /** The same on the water look-back map. */
    @Test
    public void pipeMapGetsTheNewlyPickedArea() {
        WaterPipeTaskSelectActivity select = pipeTaskPicked(districtHome());
        pickErQi(Robolectric.buildActivity(WaterPipeLookBackMapActivity.class, MapPage.started(select, WaterPipeLookBackMapActivity.class)).setup());
    }

    /** The same on the bridge look-back map (opened from the menu, which hands it no filter). */
    @Test
    public void bridgeMapGetsTheNewlyPickedArea() {
        pickErQiFromMenu("市政桥梁\n回头看", BridgeLookBackMapActivity.class);
    }

    /** The same on the house look-back map (opened from the menu, which hands it no filter). */
    @Test
    public void houseMapGetsTheNewlyPickedArea() {
        pickErQiFromMenu("城镇房屋\n回头看", LookBackMapActivity.class);
    }
}
