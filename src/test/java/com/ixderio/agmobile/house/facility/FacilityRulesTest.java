package com.ixderio.agmobile.house.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.task.view.MyTaskCompleteStatusListActivity;
import com.ixderio.agmobile.house.task.view.WaterTaskObjectChangeActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_AddNewMonomerInfoActivity;
import com.ixderio.agmobile.house.waterfacility.view.WatFacTableActivity;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** The survey forms' own checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class FacilityRulesTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Before
    public void session() {
        SurveyUi.surveyor();
    }

    /** A city house without its unit name and street is refused by the form; nothing is sent. */
    @Test
    public void houseWithoutRequiredFieldsRefused() {
        FacilitySurveyTest.row("houses", "bh:'H1',fwbh:'H1',jzmc:'农科路5号',fwlb:'0120'");
        HouseTableActivity form = FacilitySurveyTest.open(HouseTableActivity.class, FacilitySurveyTest.house(), "农科路5号", true);
        View root = form.getWindow().getDecorView();
        int sent = TestApp.server().requests().size();
        TestApp.tap(root, "保存");
        TestApp.until(() -> TestApp.shown(root).matches(".*单位名称\\|+此项不能为空.*路\\(街、巷\\)\\|+此项不能为空.*"), 5000);
        assertFalse(form.isFinishing());
        assertFalse(TestApp.server().requests().subList(sent, TestApp.server().requests().size()).toString().contains("save"));
    }

    /** A unit without its build date cannot be completed: the form names the field and sends nothing. */
    @Test
    public void unitWithoutBuildDateRefused() {
        QG_AddNewMonomerInfoActivity unit = FacilitySurveyTest.unit(null);
        int sent = TestApp.server().requests().size();
        TestApp.tap(unit.getWindow().getDecorView(), "完成");
        TestApp.until(() -> "建成年月不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(unit.isFinishing());
        assertFalse(TestApp.server().requests().subList(sent, TestApp.server().requests().size()).toString().contains("save"));
    }

    /**
     * 完成 asks for every shown required field: the seeded rural house with its village empty is refused with
     * that field's message and nothing is sent; filled in, it completes (status 2).
     */
    @Test
    public void completeNeedsRequiredFields() throws Exception {
        Activity form = FacilitySurveyTest.ruralHouse();
        View f = form.getWindow().getDecorView();
        int sent = TestApp.server().requests().size();
        TestApp.tap(f, "完成");
        assertEquals("所属村居不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, TestApp.server().requests().size());
        String[] picks = {"所属村居", "花园路社区", "户主类型", "一般户", "建造年代", "2010年及以后", "结构类型", "钢筋混凝土结构",
                "是否进行过抗震加固", "否", "有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等", "无"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        SurveyUi.type(f, "建筑层数(层)", "2");
        SurveyUi.type(f, "建筑面积(㎡)", "160");
        SurveyUi.photos(form, f, 1);
        Danger.settle(2000); // 完成 takes one tap in 2 s
        SurveyUi.submit(form, "完成");
        assertEquals("2", FacilitySurveyTest.real("houses", "H410105004", "status"));
        assertEquals("160", FacilitySurveyTest.real("houses", "H410105004", "dcmj"));
    }

    /**
     * On the seeded city house (every other required field filled) 是否进行过改造 是 shows 改造时间(年); 完成
     * then asks for it and sends nothing; with its year picked the house completes and the server keeps the year.
     */
    @Test
    public void renovationYearShownRequiredAndStored() throws Exception {
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        map.queryHouse(MapPage.pick("H410105001", "0110"));
        MapPage.await(map, "getResults(");
        map.jumpHouseForm(false, "0110", "{\"bh\":\"H410105001\"}", "", 0);
        Activity form = Robolectric.buildActivity(HouseTableActivity.class, MapPage.started(map, HouseTableActivity.class)).setup().get();
        View f = form.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(f).contains("经八路1号楼"), 10000);
        String[] typed = {"小区名称", "经八路小区", "路(街、巷)", "经八路", "套数(套)", "12", "地上层数(层)", "6", "地下层数(层)", "1",
                "建筑面积(㎡)", "3000", "建筑高度(m)", "20"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        String[] picks = {"所属村居", "经八路社区", "是否产权登记", "是", "结构类型", "钢筋混凝土结构",
                "是否保护性建筑", "否", "是否专业设计建造", "是", "有无明显裂缝、倾斜、变形等", "无", "是否进行过改造", "是",
                "是否进行过抗震加固", "否", "有无物业管理", "有"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        assertTrue(TestApp.shown(f).contains("|改造时间(年)|"));
        SurveyUi.photos(form, f, 1);
        year(f, "建造时间(年)", 2005);
        Danger.settle(2000); // 完成 takes one tap in 2 s
        int sent = TestApp.server().requests().size();
        TestApp.tap(f, "完成");
        assertEquals("改造时间(年)不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, TestApp.server().requests().size());
        year(f, "改造时间(年)", 2015);
        Danger.settle(2000);
        SurveyUi.submit(form, "完成");
        assertEquals("2", FacilitySurveyTest.real("houses", "H410105001", "status"));
        assertEquals("2015", FacilitySurveyTest.real("houses", "H410105001", "gzsj"));
    }

    /**
     * On lisi's pipe W410105001, 一般性能's 结构设计使用年限 无法查明 shows its reason and 明装管线外观检查 其他 shows
     * 其他检查; 完成 asks for each; saved, the server keeps both and the reopened pipe shows them; other answers hide them.
     */
    @Test
    public void pipeFollowUpsShownRequiredAndStored() {
        WatPipeTableActivity form = FacilitySurveyTest.pipeFromMap();
        View f = form.getWindow().getDecorView();
        TestApp.tap(f, "一般性能");
        SurveyUi.pick(f, "结构设计使用年限", "无法查明");
        SurveyUi.pick(f, "明装管线外观检查", "其他");
        String[] typed = {"政府主管部门", "郑州市水务局", "运维管理单位", "郑州自来水公司", "管道位置(所在路段)", "金水路"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        year(f, "建成日期", 2000);
        int sent = TestApp.server().requests().size();
        String[][] asked = {{"无法查明原因", "图纸遗失"}, {"其他检查", "支墩松动"}};
        for (String[] field : asked) {
            Danger.settle(2000); // 完成 takes one tap in 2 s
            TestApp.tap(f, "完成");
            assertEquals(field[0] + "不能为空", ShadowToast.getTextOfLatestToast());
            SurveyUi.type(f, field[0], field[1]);
        }
        assertEquals(sent, TestApp.server().requests().size());
        SurveyUi.submit(form, "保存");
        String kept = "";
        for (String field : "sjsynx,sjsynxDt,wgjc,qtwgjc".split(",")) kept += FacilitySurveyTest.real("waterpipes", "W410105001", field) + "|";
        assertEquals("99999|图纸遗失|4,99|支墩松动|", kept);
        WatPipeTableActivity reopened = FacilitySurveyTest.pipeFromMap();
        View again = reopened.getWindow().getDecorView();
        assertTrue(TestApp.shown(again).matches(".*\\|无法查明原因\\|+图纸遗失\\|.*\\|其他检查\\|+支墩松动\\|.*"));
        SurveyUi.pick(again, "结构设计使用年限", "50年");
        SurveyUi.pick(again, "明装管线外观检查", "其他");
        assertFalse(TestApp.shown(again).matches(".*\\|(无法查明原因|其他检查)\\|.*"));
        SurveyUi.submit(reopened, "保存");
        JsonObject real = TestApp.server().store().find("waterpipes", "bh", "W410105001").getAsJsonObject("real");
        assertFalse(real.has("sjsynxDt") || real.has("qtwgjc"));
    }

    /**
     * liuer's pilot pages. A pipe drawn on the map of his 供水调查 task: 现场调查信息's 明装管线外观检查 其他 shows
     * 其他检查; his 水厂 S410103001: 是否处于地质采空区 无法查明 shows its reason, which the reopened 水厂 shows again. Saved
     * with their photos, the server keeps the text and the reason. Both, reopened, show 调查时间 as a date.
     */
    @Test
    public void pilotPipeAndPlantFollowUpsStored() throws Exception {
        Activity choose = MapPage.taskList("liuer", "供水调查", "二七区供水调查", WaterTaskObjectChangeActivity.class);
        choose.findViewById(R.id.waterpipe).performClick();
        MainMapWebMapActivity map = MapPage.loaded(TestApp.next(choose, MainMapWebMapActivity.class), "initData(");
        String coor = "113.60 34.70,113.61 34.70";
        map.jumpWaterPipeForm(true, "", "", "", "", "", "{}", coor, 900, "", "");
        TestApp.until(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        List<JsonObject> pipes = TestApp.server().store().list("waterpipes");
        String bh = Store.text(pipes.get(pipes.size() - 1), "bh");
        map.queryWaterPipe(MapPage.pick(bh, ""));
        MapPage.await(map, "getResults(");
        map.jumpWaterPipeForm(false, "", "", "", "", "", "{\"bh\":\"" + bh + "\"}", coor, 900, "", "");
        Activity pipe = Robolectric.buildActivity(WatPipeTableActivity.class, MapPage.started(map, WatPipeTableActivity.class)).setup().get();
        View p = pipe.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(p).contains("|刘二|"), 10000);
        assertTrue(TestApp.shown(p).matches(SURVEY_TIME));
        TestApp.tap(p, "现场调查信息");
        SurveyUi.pick(p, "明装管线外观检查", "其他");
        SurveyUi.type(p, "其他检查", "支墩松动");
        SurveyUi.photos(pipe, p, 2);
        TestApp.until(() -> TestApp.shown(p).contains("|2/10|"), 10000);
        SurveyUi.submit(pipe, "保存");
        assertEquals("支墩松动", FacilitySurveyTest.real("waterpipes", bh, "qtwgjc"));

        choose.findViewById(R.id.waterfacility).performClick();
        MyTaskCompleteStatusListActivity list = TestApp.next(choose, MyTaskCompleteStatusListActivity.class);
        Activity plant = plant(list);
        View f = plant.getWindow().getDecorView();
        TestApp.tap(f, "编辑");
        SurveyUi.pick(f, "是否处于地质采空区", "无法查明");
        SurveyUi.type(f, "无法查明原因", "资料缺失");
        SurveyUi.photos(plant, f, 2);
        TestApp.until(() -> TestApp.shown(f).contains("|2/5|"), 10000);
        SurveyUi.submit(plant, "保存");
        assertEquals("99999资料缺失", FacilitySurveyTest.real("waterfacilities", "S410103001", "dzckq")
                + FacilitySurveyTest.real("waterfacilities", "S410103001", "dzckqDt"));
        String reopened = TestApp.shown(plant(list).getWindow().getDecorView());
        assertTrue(reopened.matches(".*\\|无法查明原因\\|+资料缺失\\|.*") && reopened.matches(SURVEY_TIME));
    }

    /** 调查时间 shown as a date, not a millisecond count. */
    private static final String SURVEY_TIME = ".*\\|调查时间\\|+\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|.*";

    /** Taps liuer's 二七水厂 in his 供水调查 task's list: its form (the pilot one), loaded. */
    private static Activity plant(MyTaskCompleteStatusListActivity list) {
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("二七水厂"), 10000);
        TestApp.tap(root, "二七水厂");
        Activity form = SurveyUi.child(list, WatFacTableActivity.class);
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("马寨镇"), 10000);
        return form;
    }

    /** Taps the year field titled title and turns its wheel to year. */
    static void year(View root, String title, int year) {
        TestApp.tap(root, title);
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Danger.first(wheel, NumberPicker.class).setValue(year);
        TestApp.tap(wheel, "确定");
    }

    /**
     * On a city house drawn on lisi's task map 有无明显裂缝… 有 shows 变形损伤照片; a photo added there and the answer turned to 无,
     * the field hides with its photo: the save sends no photo.
     */
    @Test
    public void hiddenDamagePhotoNotSent() throws Exception {
        Activity form = PilotCityHouseTest.drawnCityHouse("lisi", "金水区房屋调查", "113.69 34.79,113.691 34.79,113.691 34.791,113.69 34.79");
        View f = form.getWindow().getDecorView();
        SurveyUi.pick(f, "有无明显裂缝、倾斜、变形等", "有");
        SurveyUi.photos(form, Danger.after(f, "变形损伤照片(1-3张)", BGASortableNinePhotoLayout.class), 1);
        TestApp.until(() -> TestApp.shown(f).contains("|1/3|"), 10000);
        SurveyUi.pick(f, "有无明显裂缝、倾斜、变形等", "无");
        assertFalse(TestApp.shown(f).contains("变形损伤照片"));
        SurveyUi.pick(f, "所属街镇", "经八路街道");
        FacilitySurveyTest.save(form, "小区名称", "经八路小区", "建筑名称", "经八路3号楼", "路(街、巷)", "经八路");
        assertEquals(0, TestApp.server().store().find("houses", "bh", PilotCityHouseTest.bh(form)).getAsJsonObject("real").getAsJsonArray("lfbxqxzpList").size());
    }

    /** A bridge deleted on the server meanwhile: the save is refused with the server's reason and the form stays open. */
    @Test
    public void deletedBridgeRefusedByServer() {
        FacilitySurveyTest.row("bridges", "bh:'B1',qlmc:'东风渠桥',points:'LINESTRING (113.60 34.70, 113.601 34.70)'");
        BridgeTableActivity form = FacilitySurveyTest.open(BridgeTableActivity.class, FacilitySurveyTest.bridge(), "东风渠桥", true);
        TestApp.server().store().find("bridges", "bh", "B1").addProperty("deleted", true);
        SurveyUi.submit(form, "保存", () -> "保存失败:该数据已删除，不能保存".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
