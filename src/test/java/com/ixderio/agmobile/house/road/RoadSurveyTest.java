package com.ixderio.agmobile.house.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.common.view.combineview.AGFormButton;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.view.AddNewRoadFacilitlyInfoActivity;
import com.ixderio.agmobile.house.road.view.RoadBaseInfoSectionActivity;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.manager.HouseUrlManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoadSurveyTest {

    private static final String LINE = "LINESTRING (113.60 34.70, 113.61 34.70)";

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Before
    public void session() {
        SurveyUi.surveyor();
    }

    /** A surveyed road in the server's store: its line, start and end, and its sections. */
    static JsonObject road(String bh, String name, int sections) {
        JsonObject row = JsonParser.parseString("{deleted:false,real:{xzqdm:'410105',town:'410105001',status:1,dlzc:0.5,"
                + "qdzb:'113.6,34.7',zdzb:'113.61,34.7'}}").getAsJsonObject();
        row.addProperty("bh", bh);
        row.getAsJsonObject("real").addProperty("bh", bh);
        row.getAsJsonObject("real").addProperty("dlmc", name);
        row.getAsJsonObject("real").addProperty("points", LINE);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= sections; i++) {
            JsonObject s = JsonParser.parseString("{qdzb:'113.6,34.7',zdzb:'113.61,34.7',sectionLength:'0.25'}").getAsJsonObject();
            s.addProperty("id", bh + "-s" + i);
            s.addProperty("points", LINE);
            list.add(s);
        }
        row.add("sections", list);
        return TestApp.server().store().put("roads", row);
    }

    /** Opens the road form as the task list does (state 3, editable), waits for its data and taps 编辑. */
    static RoadFormActivity edit(String bh, String shows) {
        Intent i = RoadFormActivity.getIntent(RuntimeEnvironment.getApplication(), bh, 3, true, "u2", "410105");
        i.putExtra("EXTRA_APPEAR_ISADD", false);
        RoadFormActivity form = Robolectric.buildActivity(RoadFormActivity.class, i).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains(shows), 10000);
        TestApp.tap(form.getWindow().getDecorView(), "编辑");
        return form;
    }

    static JsonObject row(String bh) {
        return TestApp.server().store().find("roads", "bh", bh);
    }

    /** A road from the task list is edited and saved; the server keeps the new name and the form shows it again. */
    @Test
    public void editAndSaveRoad() {
        road("R1", "纬一路", 1);
        RoadFormActivity form = edit("R1", "纬一路");
        SurveyUi.type(form.getWindow().getDecorView(), "道路名称", "纬二路");
        SurveyUi.submit(form, "保存");
        assertEquals("纬二路", row("R1").getAsJsonObject("real").get("dlmc").getAsString());
        edit("R1", "纬二路");
    }

    /** A surveyed road with every required field of its base info and its one section answered (choices by dictionary code). */
    public static JsonObject answered(String bh, String name) {
        JsonObject real = road(bh, name, 1).getAsJsonObject("real");
        for (String kv : "province=410000,city=410100,qdmc=经三路,zdmc=经五路,dczc=0.5,hqfs=1,gctz=500,csjzsmx=0".split(",")) {
            real.addProperty(kv.split("=")[0], kv.split("=")[1]);
        }
        JsonObject section = row(bh).getAsJsonArray("sections").get(0).getAsJsonObject();
        answer(section);
        section.add("fileList", JsonParser.parseString("[{fileId:'f1',filePath:'road/file/f1'},{fileId:'f2',filePath:'road/file/f2'}]"));
        return real;
    }

    /** A stored section with every required field answered (choices by dictionary code), 0.5 km long. */
    static void answer(JsonObject section) {
        for (String kv : ("dcLength=0.5,dldj=2,tcrq=2010,lfxs=1,ysfllmkd=12,jdcdsds=2,jdcds=4,sfjfhx=0,zzjdcdkd=3,zzfjdcdkd=2.5,zzrxdkd=3,"
                + "minHxkd=20;30,sjsd=40,jsdwyw=2,jsdw=市政建设公司,sjdwyw=2,sjdw=市政设计院,gldw=市政管理处,yhdw=市政养护处,sjjdkzsf=7,qydzgz=0,zjycdzx=0").split(",")) {
            section.addProperty(kv.split("=")[0], kv.split("=")[1].replace(';', ','));
        }
    }

    /** A road with every required field answered (its choices from the server's dictionaries) is completed. */
    @Test
    public void completeRoad() {
        answered("R6", "纬九路");
        SurveyUi.submit(edit("R6", "纬九路"), "完成");
        assertEquals("2", row("R6").getAsJsonObject("real").get("status").getAsString());
    }

    /** The second section of a road is edited on its own screen; the road's save carries it to the server. */
    @Test
    public void editOneSection() {
        road("R2", "纬三路", 2);
        RoadFormActivity form = edit("R2", "纬三路");
        TestApp.tap(form.getWindow().getDecorView(), "分段信息");
        TestApp.tap(form.getWindow().getDecorView(), "道路分段二");
        RoadBaseInfoSectionActivity section = SurveyUi.child(form, RoadBaseInfoSectionActivity.class);
        SurveyUi.type(section.getWindow().getDecorView(), "管理单位", "市政管理处");
        SurveyUi.submit(section, "确定");
        SurveyUi.back(form, section);
        SurveyUi.submit(form, "保存");
        JsonArray sections = row("R2").getAsJsonArray("sections");
        assertEquals("R2-s2", sections.get(1).getAsJsonObject().get("id").getAsString());
        assertEquals("市政管理处", sections.get(1).getAsJsonObject().get("gldw").getAsString());
    }

    /**
     * The seeded road, opened from lisi's road task map, shows its county and town; 分段信息's button (a form button with
     * only a hint) shows the hint.
     */
    @Test
    public void sectionButtonShowsItsHint() {
        MainMapWebMapActivity map = MapPage.openTask("道路调查", "金水区道路调查");
        map.queryRoad(MapPage.pick("R410105001", ""));
        MapPage.await(map, "经八路");
        map.jumpRoadForm(false, "经八路", "113.665,34.780", "113.672,34.786", "{\"bh\":\"R410105001\"}", "113.665,34.780;113.672,34.786", 900);
        RoadFormActivity form = Robolectric.buildActivity(RoadFormActivity.class, MapPage.started(map, RoadFormActivity.class)).setup().get();
        View root = form.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).replaceAll("\\|+", "|").contains("|所属区县|金水区|金水区|所属街镇|经八路街道|"), 10000);
        TestApp.tap(root, "分段信息");
        List<String> hints = new ArrayList<>();
        for (View v : SurveyUi.all(root)) {
            if (v instanceof AGFormButton && v.isShown()) hints.add(String.valueOf(((TextView) ((AGFormButton) v).getButton()).getHint()));
        }
        assertTrue(hints.toString(), hints.contains("+ 添加和删除道路分段"));
    }

    /** A facility (a high fill roadbed, its structure and place, drawn on the map, two photos) is added from the facility tab; the road counts it. */
    @Test
    public void addFacility() throws Exception {
        road("R3", "纬四路", 1);
        RoadFormActivity form = edit("R3", "纬四路");
        View root = form.getWindow().getDecorView();
        TestApp.tap(root, "道路设施现场调查信息");
        form.findViewById(R.id.btn_add_floating).performClick();
        AddNewRoadFacilitlyInfoActivity add = SurveyUi.child(form, AddNewRoadFacilitlyInfoActivity.class);
        View aroot = add.getWindow().getDecorView();
        SurveyUi.pick(aroot, "重要承灾体类别", "8m以上填方路基");
        SurveyUi.pick(aroot, "结构形式", "土质路基");
        SurveyUi.pick(aroot, "位置", "道路左侧");
        SurveyUi.pick(aroot, "隐患类别", "无");
        SurveyUi.photos(add, aroot, 2);
        TestApp.tap(aroot, "绘制设施空间图形");
        TestApp.next(add, MapWebEditActivity.class).finishAddFacilityEdit("113.602,34.7;113.604,34.7", "113.602,34.7", "", "113.604,34.7", "", 184.0);
        SurveyUi.submit(add, "保存");
        SurveyUi.back(form, add);
        JsonObject facility = row("R3").getAsJsonArray("facilities").get(0).getAsJsonObject();
        assertEquals("15", facility.get("zycztlb").getAsString());
        assertEquals("1", facility.get("jgxs").getAsString());
        assertEquals(2, facility.getAsJsonArray("fileList").size());
        TestApp.until(() -> TestApp.shown(root).matches(".*>8m高填方路基情况\\(处\\)\\|+1\\|.*"), 10000);
    }

    /** In offline mode a road kept on the device is edited; the save stays on the device, nothing reaches the server. */
    @Test
    public void saveRoadOffline() {
        HouseUrlManager.OFFLINE = true; // as after an offline login
        try {
            Map<String, String> local = new HashMap<>();
            for (String kv : ("dlmc=纬七路,province=410000,city=410100,xzqdm=410105,town=410105001,qdzb=113.6 34.7,zdzb=113.61 34.7").split(",")) {
                local.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1).replace(' ', ','));
            }
            local.put("points", LINE);
            local.put("roadSection", "[{coor:'113.6,34.7;113.61,34.7',qdzb:'113.6,34.7',zdzb:'113.61,34.7'}]");
            String bh = new RoadOfflineRepository().submitRoadInfo(local, null, 1, false, 3).blockingFirst().getData();
            int sent = TestApp.server().requests().size();
            RoadFormActivity form = edit(bh, "纬七路");
            SurveyUi.type(form.getWindow().getDecorView(), "道路名称", "纬八路");
            SurveyUi.submit(form, "保存");
            assertEquals("纬八路", new RoadOfflineRepository().getRoadInfoDetail(bh, null).blockingFirst().getData().getReal().getDlmc());
            assertEquals(sent, TestApp.server().requests().size());
        } finally {
            HouseUrlManager.OFFLINE = false;
        }
    }
}
