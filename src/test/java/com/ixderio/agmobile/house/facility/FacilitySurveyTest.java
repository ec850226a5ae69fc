package com.ixderio.agmobile.house.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.task.MyTaskTest;
import com.ixderio.agmobile.house.task.view.MyTaskCompleteStatusListActivity;
import com.ixderio.agmobile.house.task.view.WaterTaskObjectChangeActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_AddNewMonomerInfoActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.view.NewAGImagePicker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FacilitySurveyTest {

    static final String PLACE = "province:'410000',city:'410100',xzqdm:'410105',town:'410105001',status:1,";

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Before
    public void session() {
        SurveyUi.surveyor();
    }

    /** A surveyed record (its fields as the forms save them) in the server's store. */
    static JsonObject row(String kind, String real) {
        JsonObject row = JsonParser.parseString("{deleted:false,real:{" + PLACE + real + "}}").getAsJsonObject();
        row.addProperty("bh", row.getAsJsonObject("real").get("bh").getAsString());
        return TestApp.server().store().put(kind, row);
    }

    static String real(String kind, String bh, String field) {
        return TestApp.server().store().find(kind, "bh", bh).getAsJsonObject("real").get(field).getAsString();
    }

    /** Starts the form as the task list does (state 3, editable), waits until it shows text and, with edit, taps 编辑. */
    static <T extends Activity> T open(Class<T> cls, Intent i, String shows, boolean edit) {
        i.putExtra("EXTRA_APPEAR_ISADD", false);
        T form = Robolectric.buildActivity(cls, i).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains(shows), 10000);
        if (edit) TestApp.tap(form.getWindow().getDecorView(), "编辑");
        return form;
    }

    static Intent bridge() {
        return BridgeTableActivity.getIntent(RuntimeEnvironment.getApplication(), "B1", "", 3, true, "410105");
    }

    static Intent house() {
        return HouseTableActivity.getIntent(RuntimeEnvironment.getApplication(), "H1", "0120", 3, true, "410105");
    }

    static Intent facility(String id) {
        HouseUrlManager.setIsCountryFormByXZQDM("410105");
        return QG_WatFacTableActivity.getIntent(RuntimeEnvironment.getApplication(), id, "u2", 1, 3, true);
    }

    /** Types each value into the field titled before it and saves; the form closes. */
    static void save(Activity form, String... titleValue) {
        for (int k = 0; k < titleValue.length; k += 2) SurveyUi.type(form.getWindow().getDecorView(), titleValue[k], titleValue[k + 1]);
        SurveyUi.submit(form, "保存");
    }

    /** A bridge is edited and saved; the server keeps it and the form shows it again. */
    @Test
    public void surveyBridge() {
        row("bridges", "bh:'B1',qlmc:'东风渠桥',points:'LINESTRING (113.60 34.70, 113.601 34.70)'");
        save(open(BridgeTableActivity.class, bridge(), "东风渠桥", true), "桥梁名称", "东风渠二桥");
        assertEquals("东风渠二桥", real("bridges", "B1", "qlmc"));
        open(BridgeTableActivity.class, bridge(), "东风渠二桥", false);
    }

    /**
     * lisi's city house H410105001 (its required fields filled) has 有无明显裂缝、倾斜、变形等 有, one 变形损伤照片 and
     * two 现场照片; completed and reopened, each field shows its own photos, and it completes again.
     */
    @Test
    public void housePhotosComeBackInTheirFields() throws Exception {
        Activity form = cityHouse();
        View f = form.getWindow().getDecorView();
        String[] typed = {"小区名称", "经八路小区", "路(街、巷)", "经八路", "套数(套)", "12", "地上层数(层)", "6", "地下层数(层)", "1",
                "建筑面积(㎡)", "3000", "建筑高度(m)", "20"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        String[] picks = {"所属村居", "经八路社区", "是否产权登记", "是", "结构类型", "钢筋混凝土结构", "是否保护性建筑", "否",
                "是否专业设计建造", "是", "有无明显裂缝、倾斜、变形等", "有", "是否进行过改造", "否", "是否进行过抗震加固", "否", "有无物业管理", "有"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        FacilityRulesTest.year(f, "建造时间(年)", 2005);
        SurveyUi.photos(form, Danger.after(f, "有无物业管理", NewAGImagePicker.class), 2); // 现场照片
        SurveyUi.photos(form, Danger.after(f, "现场照片(1-3张)", NewAGImagePicker.class), 1); // 变形损伤照片
        while (shadowOf(form).getNextStartedActivity() != null) ; // the photo picker screens, answered above
        Danger.settle(2000); // 完成 takes one tap in 2 s
        SurveyUi.submit(form, "完成");
        Activity again = cityHouse();
        View a = again.getWindow().getDecorView();
        assertEquals(2, Danger.after(a, "有无物业管理", NewAGImagePicker.class).getValue().size());
        assertEquals(1, Danger.after(a, "现场照片(1-3张)", NewAGImagePicker.class).getValue().size());
        Danger.settle(2000);
        SurveyUi.submit(again, "完成");
        JsonObject real = TestApp.server().store().find("houses", "bh", "H410105001").getAsJsonObject("real");
        assertEquals(2, real.get("status").getAsInt());
        assertEquals(2, real.getAsJsonArray("fileList").size());
        assertEquals(1, real.getAsJsonArray("lfbxqxzpList").size());
    }

    /** The rural house's page lists 抗震构造措施照片 before 变形损伤照片: a saved 变形损伤照片 still reopens in its own field. */
    @Test
    public void ruralDamagePhotoComesBackInItsField() throws Exception {
        Activity form = ruralHouse();
        View f = form.getWindow().getDecorView();
        SurveyUi.pick(f, "有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等", "有");
        SurveyUi.photos(form, Danger.after(f, "现场照片(1-3张)", NewAGImagePicker.class), 1);
        TestApp.until(() -> TestApp.shown(f).contains("|1/3|"), 10000);
        while (shadowOf(form).getNextStartedActivity() != null) ; // the photo picker screen, answered above
        SurveyUi.submit(form, "保存");
        View a = ruralHouse().getWindow().getDecorView();
        assertEquals(1, Danger.after(a, "现场照片(1-3张)", NewAGImagePicker.class).getValue().size());
    }

    /** lisi's seeded city house H410105001, picked on the map of the 房屋调查 task and opened in its form. */
    static Activity cityHouse() {
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        map.queryHouse(MapPage.pick("H410105001", "0110"));
        MapPage.await(map, "getResults(");
        map.jumpHouseForm(false, "0110", "{\"bh\":\"H410105001\"}", "", 0);
        Activity form = Robolectric.buildActivity(HouseTableActivity.class, MapPage.started(map, HouseTableActivity.class)).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("经八路1号楼"), 10000);
        return form;
    }

    /**
     * A water pipe is edited and saved; the server keeps it and the form shows it again. The pipe had been
     * checked in a sample task: the change is its change history there.
     */
    @Test
    public void surveyPipe() {
        row("waterpipes", "bh:'W1',gxlx:'1',ywgldw:'自来水公司',points:'LINESTRING (113.60 34.70, 113.601 34.70)'");
        TestApp.server().store().put("sampleObjects", JsonParser.parseString("{taskId:'samp-w1',bh:'W1',checkDate:1}").getAsJsonObject());
        Intent i = WatPipeTableActivity.getIntent(RuntimeEnvironment.getApplication(), "W1", "u2", "1", 3, true, "410105");
        save(open(WatPipeTableActivity.class, i, "运维管理单位", true), "运维管理单位", "供水集团");
        assertEquals("供水集团", real("waterpipes", "W1", "ywgldw"));
        open(WatPipeTableActivity.class, i, "供水集团", false);
        List<Map<String, Object>> changes = new ArrayList<>();
        new SampleTaskRepository().getSampleChangeHis("W1", "samp-w1", "410105").subscribe(r -> changes.add(r.getData()));
        TestApp.until(() -> !changes.isEmpty(), 10000);
        assertEquals("自来水公司<o>" + real("waterpipes", "W1", "dcsj"), changes.get(0).get("ywgldw"));
    }

    /** lisi's seeded pipe, opened from the task's map, has two 明装管线外观检查 findings ticked and saved; it reopens with them ticked. */
    @Test
    public void pipeFindingsReopenTicked() {
        WatPipeTableActivity form = pipeFromMap();
        View f = form.getWindow().getDecorView();
        TestApp.tap(f, "一般性能");
        TestApp.tap(f, "明装管线外观检查");
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String item : new String[]{"无明显异常", "锈蚀", "渗漏", "确定"}) TestApp.tap(list, item);
        SurveyUi.submit(form, "保存");
        assertEquals("1,2", real("waterpipes", "W410105001", "wgjc"));
        assertTrue(TestApp.shown(pipeFromMap().getWindow().getDecorView()).matches(".*\\|明装管线外观检查\\|+锈蚀,渗漏\\|.*"));
    }

    /** The seeded pipe W410105001, picked on the map of lisi's 供水调查 task and opened in its form. */
    static WatPipeTableActivity pipeFromMap() {
        Activity choose = MapPage.taskList("lisi", "供水调查", "金水区供水调查", WaterTaskObjectChangeActivity.class);
        choose.findViewById(R.id.waterpipe).performClick();
        MainMapWebMapActivity map = MapPage.loaded(TestApp.next(choose, MainMapWebMapActivity.class), "initData(");
        map.queryWaterPipe(MapPage.pick("W410105001", ""));
        MapPage.await(map, "getResults(");
        map.jumpWaterPipeForm(false, "", "", "", "", "", "{\"bh\":\"W410105001\"}", "113.660 34.775,113.668 34.779", 800, "", "");
        WatPipeTableActivity form = Robolectric.buildActivity(WatPipeTableActivity.class, MapPage.started(map, WatPipeTableActivity.class)).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("|输水管道|"), 10000);
        return form;
    }

    /** A water facility is edited and saved; the server keeps it and the form shows it again. */
    @Test
    public void surveyWaterFacility() {
        row("waterfacilities", "bh:'F1',id:'F1',sslb:1,ssmc:'白庙水厂'");
        save(open(QG_WatFacTableActivity.class, facility("F1"), "白庙水厂", true), "运维管理单位", "郑州水务");
        assertEquals("郑州水务", real("waterfacilities", "F1", "ywgldw"));
        open(QG_WatFacTableActivity.class, facility("F1"), "郑州水务", false);
    }

    /**
     * From lisi's 供水调查 task: the seeded facility shows its place (河南省, 郑州市, 金水区); its site choices are
     * picked and saved; the server keeps them and the form shows them again.
     */
    @Test
    public void facilityChoicesSaved() {
        QG_WatFacTableActivity form = fromTask("金水水厂");
        View f = form.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(f).replaceAll("\\|+", "|").contains("|所属省|河南省|河南省|所属市|郑州市|郑州市|所属区县|金水区|金水区|"), 10000);
        TestApp.tap(f, "编辑");
        String[] picks = {"工艺流程", "药剂投加", "是否处于地震断裂带", "否",
                "是否处于地质采空区", "是", "厂区周边存在的地质灾害隐患", "滑坡"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        SurveyUi.submit(form, "保存");
        String kept = "";
        for (String field : "gylc,dzdld,dzckq,dzzhyh".split(",")) kept += real("waterfacilities", "S410105001", field);
        assertEquals("1011", kept);
        Activity again = open(QG_WatFacTableActivity.class, facility("S410105001"), "药剂投加", false);
        assertTrue(TestApp.shown(again.getWindow().getDecorView()).contains("|滑坡|"));
    }

    /** 无明显异常 ticked in 厂区周边存在的地质灾害隐患 and then unticked stays unticked; the server keeps no hazard. */
    @Test
    public void noHazardCanBeUnticked() {
        QG_WatFacTableActivity form = fromTask("金水水厂");
        View f = form.getWindow().getDecorView();
        TestApp.tap(f, "编辑");
        SurveyUi.pick(f, "厂区周边存在的地质灾害隐患", "无明显异常");
        SurveyUi.pick(f, "厂区周边存在的地质灾害隐患", "无明显异常");
        SurveyUi.submit(form, "保存");
        assertNull(Store.text(TestApp.server().store().find("waterfacilities", "bh", "S410105001").getAsJsonObject("real"), "dzzhyh"));
    }

    /** The 净水厂 of lisi's 供水调查 task: its 工艺流程 offers a treatment plant's steps (water_plant_gylc), 混合 first. */
    @Test
    public void plantOffersMixingFirst() {
        View f = fromTask("北郊净水厂").getWindow().getDecorView();
        TestApp.tap(f, "编辑");
        TestApp.tap(f, "工艺流程");
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestApp.shown(list).contains("|工艺流程|确定|混合||絮凝||沉淀|"));
    }

    /** Opens the facility named name from the 已调查 list of lisi's 供水调查 task, as the user does; waits for its form. */
    static QG_WatFacTableActivity fromTask(String name) {
        MyTaskCompleteStatusListActivity status = MyTaskTest.statusList("供水调查", "金水区供水调查", 4);
        View root = status.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("调查中("), 10000);
        TestApp.tap(root, "已调查");
        TestApp.until(() -> TestApp.shown(root).contains(name), 10000);
        TestApp.tap(root, name);
        QG_WatFacTableActivity form = SurveyUi.child(status, QG_WatFacTableActivity.class);
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains(name), 10000);
        return form;
    }

    /** A rural house drawn on lisi's house-task map opens with its 调查时间 as a date, as the city form shows it. */
    @Test
    public void ruralSurveyTimeShownAsDate() {
        Activity form = drawnHouse("0130");
        List<JsonObject> houses = TestApp.server().store().list("houses");
        String bh = Store.text(houses.get(houses.size() - 1), "bh");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(real("houses", bh, "dcsj"))));
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).matches(".*调查时间\\|+" + date + "\\|.*"), 10000);
    }

    /** A house of category fwlb drawn on lisi's house-task map, picked there and opened in its form. */
    static Activity drawnHouse(String fwlb) {
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        String coor = "113.68 34.79,113.681 34.79,113.681 34.791,113.68 34.79";
        return MapPage.openHouse(map, MapPage.drawHouse(map, fwlb, coor), fwlb, coor);
    }

    /** Opens the unit M1 of facility F2 from the facility's unit tab, as the user does. */
    static QG_AddNewMonomerInfoActivity unit(String jcrq) {
        row("waterfacilities", "bh:'F2',id:'F2',sslb:1,ssmc:'柳林泵站'");
        JsonObject m = JsonParser.parseString("{id:'M1',bh:'F2',dtlx:'1',jgxs:'1',jzwzdmj:'120',jzwzgd:'9',sjsynx:'1',jgsjaqdj:'2',"
                + "kzsfld:'7',kzsflb:'2',sjfzwfcm:'0',sjfz:'0.4',sjxzwfcm:'0',sjxz:'0.3',sfczbldz:'0',sfcyqsc:'0',sfmxsj:'0',wgjc:'1',"
                + "gjgcf:'0',fileList:[{fileId:'p1',fileName:'p1.jpg',filePath:'building/file/p1'}]}").getAsJsonObject();
        if (jcrq != null) m.addProperty("jcrq", jcrq);
        TestApp.server().store().put("watermonomers", m);
        QG_WatFacTableActivity form = open(QG_WatFacTableActivity.class, facility("F2"), "柳林泵站", true);
        TestApp.tap(form.getWindow().getDecorView(), "单体信息");
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("修改"), 10000);
        TestApp.tap(form.getWindow().getDecorView(), "修改");
        QG_AddNewMonomerInfoActivity unit = SurveyUi.child(form, QG_AddNewMonomerInfoActivity.class);
        TestApp.until(() -> TestApp.shown(unit.getWindow().getDecorView()).contains("取水泵房"), 10000);
        return unit;
    }

    /** A unit (单体) of a water facility is changed and completed; the server keeps it. */
    @Test
    public void editUnit() {
        QG_AddNewMonomerInfoActivity unit = unit("2001-06");
        SurveyUi.type(unit.getWindow().getDecorView(), "建(构)筑物占地面积(㎡)", "150");
        SurveyUi.submit(unit, "完成");
        assertEquals("150", TestApp.server().store().find("watermonomers", "id", "M1").get("jzwzdmj").getAsString());
    }

    /**
     * The seeded rural house of lisi's 房屋调查 task, picked on the task's map and opened in its form: its type (集合住宅)
     * changed in the server's dictionary's choices, its owner typed; saved, the server keeps both.
     */
    @Test
    public void surveyRuralHouse() {
        Activity form = ruralHouse();
        SurveyUi.pick(form.getWindow().getDecorView(), "房屋类型", "独立住宅");
        save(form, "户主姓名", "赵小海");
        assertEquals("1", real("houses", "H410105004", "fwlx"));
        assertEquals("赵小海", real("houses", "H410105004", "hzxm"));
    }

    /**
     * The seeded rural house marked 不需要调查 shows 不需要调查原因; 保存 is refused without it and sends nothing;
     * with it the house saves, and it reopens with the reason shown.
     */
    @Test
    public void ruralNoSurveyGivesReason() {
        Activity form = ruralHouse();
        View f = form.getWindow().getDecorView();
        SurveyUi.pick(f, "现场调查情况", "不需要调查");
        int sent = TestApp.server().requests().size();
        TestApp.tap(f, "保存");
        TestApp.until(() -> TestApp.shown(f).matches(".*不需要调查原因\\|+此项不能为空.*"), 5000);
        assertEquals(sent, TestApp.server().requests().size());
        SurveyUi.pick(f, "不需要调查原因", "已拆除");
        Danger.settle(2000); // 保存 takes one tap in 2 s
        SurveyUi.submit(form, "保存");
        assertEquals("0,1", real("houses", "H410105004", "xcdcqk") + "," + real("houses", "H410105004", "bxdcyy"));
        View again = ruralHouse().getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(again).matches(".*不需要调查原因\\|+已拆除\\|.*"), 10000);
    }

    /** A drawn 不需要调查 city house is not completed without 现场照片 for 已拆除 and sends nothing; with 无人居住 it completes. */
    @Test
    public void noSurveyHouseNeedsPhotoUnlessUninhabited() {
        Activity form = drawnHouse("0110");
        View f = form.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(f).contains("现场调查情况"), 10000);
        String[] picks = {"现场调查情况", "不需要调查", "不需要调查原因", "已拆除", "所属街镇", "经八路街道", "所属村居", "经八路社区"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        int sent = TestApp.server().requests().size();
        Danger.settle(2000); // 完成 takes one tap in 2 s
        TestApp.tap(f, "完成");
        TestApp.until(() -> "现场照片(1-3张)不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(sent, TestApp.server().requests().size());
        SurveyUi.pick(f, "不需要调查原因", "无人居住");
        Danger.settle(2000);
        SurveyUi.submit(form, "完成");
    }

    /** The seeded rural house of lisi's 房屋调查 task, picked on the task's map and opened in its form. */
    static Activity ruralHouse() {
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        map.queryHouse(MapPage.pick("H410105004", "0130"));
        MapPage.await(map, "getResults(");
        map.jumpHouseForm(false, "0130", "{\"bh\":\"H410105004\"}", "", 0);
        Activity form = Robolectric.buildActivity(HouseTableActivity.class, MapPage.started(map, HouseTableActivity.class)).setup().get();
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("赵大海"), 10000);
        return form;
    }

    /**
     * A city non-residential house is edited (its structure picked from the server's non-residential list) and saved;
     * the server keeps it and the form shows it again.
     */
    @Test
    public void surveyHouse() {
        row("houses", "bh:'H1',fwbh:'H1',jzmc:'农科路5号',fwlb:'0120',points:'POLYGON ((113.6 34.7, 113.601 34.7, 113.601 34.701, 113.6 34.7))'");
        Activity form = open(HouseTableActivity.class, house(), "农科路5号", true);
        SurveyUi.pick(form.getWindow().getDecorView(), "结构类型", "钢筋混凝土结构");
        save(form, "建筑名称", "农科路7号", "单位名称", "农科院", "路(街、巷)", "农科路");
        assertEquals("农科路7号", real("houses", "H1", "jzmc"));
        assertEquals("1001", real("houses", "H1", "czfwjglx"));
        open(HouseTableActivity.class, house(), "农科路7号", false);
    }
}
