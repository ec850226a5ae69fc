package com.ixderio.agmobile.house.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The pilot county's (二七区) city house pages follow the QG pages' rules for the same keys. */
@RunWith(RobolectricTestRunner.class)
public class PilotCityHouseTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /**
     * liuer draws a house on his 二七区 task map and opens it: 城镇非住宅 shows 建筑用途, 结构类型 其他结构 its 其他结构类型,
     * 不需要调查 on page 3 its reason (another answer hides it); all stored on 保存.
     */
    @Test
    public void nonResidentialUseAndOtherStructureStored() throws Exception {
        SurveyUi.surveyor("liuer", "Le@123456");
        Activity form = drawnCityHouse("liuer", "二七区房屋调查", "113.62 34.71,113.621 34.71,113.621 34.711,113.62 34.71");
        View f = form.getWindow().getDecorView();
        SurveyUi.pick(f, "房屋类别", "城镇非住宅");
        String[] picks = {"所属街镇", "淮河路街道", "建筑用途", "办公建筑", "二级建筑用途", "行政办公", "结构类型", "其他结构",
                "其他结构类型", "窑洞"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        String[] typed = {"单位名称", "二七区政府", "建筑名称", "办公楼", "建筑地址", "大学路1号"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        assertFalse(TestApp.shown(f).contains("|不需要调查原因|"));
        SurveyUi.pick(f, "现场调查情况", "不需要调查");
        assertTrue(TestApp.shown(f).contains("|不需要调查原因|"));
        SurveyUi.pick(f, "现场调查情况", "需补充调查");
        assertFalse(TestApp.shown(f).contains("|不需要调查原因|"));
        SurveyUi.pick(f, "现场调查情况", "不需要调查");
        SurveyUi.type(f, "不需要调查原因", "已拆除");
        SurveyUi.photos(form, f, 1);
        TestApp.until(() -> TestApp.shown(f).contains("|1/3|"), 10000);
        SurveyUi.submit(form, "保存");
        JsonObject real = TestApp.server().store().find("houses", "bh", bh(form)).getAsJsonObject("real");
        assertEquals("0120", Store.text(real, "fwlb"));
        assertEquals("15", Store.text(real, "fwyt"));
        assertEquals("1", Store.text(real, "subFwyt"));
        assertEquals("10001", Store.text(real, "czfwjglx"));
        assertEquals("窑洞", Store.text(real, "qtjglx"));
        assertEquals("已拆除", Store.text(real, "bxdcyy"));
    }

    /** On a drawn 城镇住宅 建成时间 1998 (the pilot form has no 是否取得施工许可) is taken; the saved house reopens with it (and 调查时间 as a date) and 完成 updates it. */
    @Test
    public void earlyBuildYearReopensAndCompletes() throws Exception {
        SurveyUi.surveyor("liuer", "Le@123456");
        String coor = "113.63 34.72,113.631 34.72,113.631 34.721,113.63 34.72";
        Activity form = drawnCityHouse("liuer", "二七区房屋调查", coor);
        View f = form.getWindow().getDecorView();
        FacilityRulesTest.year(f, "建成时间(年)", 1998);
        SurveyUi.pick(f, "所属街镇", "淮河路街道");
        String[] typed = {"小区名称", "大学路小区", "建筑名称", "1号楼", "建筑地址", "大学路1号"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        SurveyUi.pick(f, "现场调查情况", "不需要调查");
        SurveyUi.type(f, "不需要调查原因", "已拆除");
        SurveyUi.photos(form, f, 1);
        TestApp.until(() -> TestApp.shown(f).contains("|1/3|"), 10000);
        SurveyUi.submit(form, "保存");
        int houses = TestApp.server().store().list("houses").size();
        Activity again = open(MapPage.openTask("liuer", "房屋调查", "二七区房屋调查"), bh(form), coor);
        View a = again.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(a).contains("|1998|") && TestApp.shown(a).contains("|大学路小区|"), 10000);
        assertTrue(TestApp.shown(a).matches(".*调查时间\\|+" + PilotCountryHouseTest.surveyTime(bh(form)) + "\\|.*"));
        SurveyUi.submit(again, "完成");
        assertEquals(houses, TestApp.server().store().list("houses").size());
        assertEquals("2", Store.text(TestApp.server().store().find("houses", "bh", bh(form)).getAsJsonObject("real"), "status"));
    }

    /** 不需要调查 with its reason left empty: 完成 sends nothing, asks for the reason and marks its field. */
    @Test
    public void noSurveyAsksForItsReason() {
        SurveyUi.surveyor("liuer", "Le@123456");
        Activity form = drawnCityHouse("liuer", "二七区房屋调查", "113.64 34.73,113.641 34.73,113.641 34.731,113.64 34.73");
        View f = form.getWindow().getDecorView();
        SurveyUi.pick(f, "所属街镇", "淮河路街道");
        String[] typed = {"小区名称", "大学路小区", "建筑名称", "2号楼", "建筑地址", "大学路2号"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        SurveyUi.pick(f, "现场调查情况", "不需要调查");
        int sent = TestApp.server().requests().size();
        TestApp.tap(f, "完成");
        assertEquals("请填写不需要调查原因", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.shown(f).matches(".*不需要调查原因\\|+此项不能为空.*"));
        assertEquals(sent, TestApp.server().requests().size());
    }

    /** The user draws a city house on the map of his 房屋调查 task and opens it in its form. */
    static Activity drawnCityHouse(String user, String task, String coor) {
        MainMapWebMapActivity map = MapPage.openTask(user, "房屋调查", task);
        return open(map, MapPage.drawHouse(map, "0110", coor), coor);
    }

    /** The house bh picked on the task map and opened in its form. */
    static Activity open(MainMapWebMapActivity map, String bh, String coor) {
        Activity form = MapPage.openHouse(map, bh, "0110", coor);
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("房屋类别"), 10000);
        return form;
    }

    /** The bh of the house the form shows. */
    static String bh(Activity form) {
        return form.getIntent().getStringExtra(HouseTableActivity.EXTRA_APPEAR_DETAIL_ID);
    }
}
