package com.ixderio.agmobile.house.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.uploadfacility.view.appear.FormCountryHouseFragment1;
import com.ixderio.agmobile.house.webmap.MapPage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The pilot county's (二七区) rural house pages: the fields each 房屋类型 records. */
@RunWith(RobolectricTestRunner.class)
public class PilotCountryHouseTest {

    static final String COOR = "113.60 34.70,113.601 34.70,113.601 34.701,113.60 34.70";

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Before
    public void session() {
        SurveyUi.surveyor("liuer", "Le@123456");
    }

    /**
     * A rural house liuer draws shows the fields its 房屋类型 records (独立住宅, 农村非住宅, 集合住宅); as 集合住宅 with
     * 用途 其他 it is refused without 其他用途, completes with it and reopens with its values (调查时间 as a date,
     * which no page sends back).
     */
    @Test
    public void typeShowsItsFields() throws Exception {
        String bh = drawnHouse();
        Activity form = open(bh);
        View f = form.getWindow().getDecorView();
        assertEquals("|户主姓名|建筑层数(层)|是否采用专业设计或标准图集|是否改扩建|", titles(f));
        SurveyUi.pick(f, "房屋类别", "农村非住宅");
        assertEquals("|地上层数(层)|是否采用专业设计或标准图集|是否进行改扩建|", titles(f));
        SurveyUi.pick(f, "房屋类别", "农村住宅");
        SurveyUi.pick(f, "房屋类型", "集合住宅");
        assertEquals("|地上层数(层)|是否进行改扩建|", titles(f));
        String[] picks = {"所属街镇", "马寨镇", "结构类型", "钢筋混凝土结构", "用途", "其他"};
        for (int k = 0; k < picks.length; k += 2) SurveyUi.pick(f, picks[k], picks[k + 1]);
        String[] typed = {"建筑（小区）名称", "马寨新村3号楼", "建筑地址", "马寨镇1号", "地上层数(层)", "4"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        SurveyUi.photos(form, f, 2);
        Danger.settle(2000); // 完成 takes one tap in 2 s
        int sent = TestApp.server().requests().size();
        TestApp.tap(f, "完成");
        assertEquals("其他用途不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, TestApp.server().requests().size());
        SurveyUi.type(f, "其他用途", "仓储");
        Danger.settle(2000);
        SurveyUi.submit(form, "完成");
        String kept = "";
        for (String field : "status,fwlx,dscs,jglx,fwyt,qtfwyt".split(",")) kept += FacilitySurveyTest.real("houses", bh, field) + ",";
        assertEquals("2,2,4,3,99,仓储,", kept);
        Activity reopened = open(bh);
        View again = reopened.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(again).matches(".*地上层数\\(层\\)\\|+4\\|.*其他用途\\|+仓储\\|.*"), 10000);
        assertTrue(TestApp.shown(again).matches(".*调查时间\\|+" + surveyTime(bh) + "\\|.*"));
        String dcsj = ""; // as the national page, no page sends 调查时间 back
        for (Fragment p : ((FragmentActivity) reopened).getSupportFragmentManager().getFragments()) {
            if (p instanceof FormCountryHouseFragment1) dcsj += ((FormCountryHouseFragment1) p).generateFormRecord().getValues().get("dcsj") + ",";
        }
        assertEquals("null,null,null,", dcsj);
    }

    /**
     * 产权性质 其他 shows 其他产权性质; its text typed, 集体 hides it once (no stack overflow), the page goes on,
     * and 完成 stores 集体 with no 其他产权性质.
     */
    @Test
    public void otherOwnershipHidesOnce() throws Exception {
        String bh = drawnHouse();
        Activity form = open(bh);
        View f = form.getWindow().getDecorView();
        SurveyUi.pick(f, "产权性质", "其他");
        for (View e : f.getFocusables(View.FOCUS_DOWN)) { // its field is titled 其他, as the choice shown above it
            if (e instanceof EditText && "请填写其他产权性质".equals(String.valueOf(((EditText) e).getHint()))) ((EditText) e).setText("宗族");
        }
        assertTrue(TestApp.shown(f).contains("|宗族|"));
        SurveyUi.pick(f, "产权性质", "集体");
        assertFalse(TestApp.shown(f).contains("|宗族|"));
        SurveyUi.pick(f, "所属街镇", "马寨镇");
        String[] typed = {"建筑（小区）名称", "马寨新村3号楼", "建筑地址", "马寨镇1号"};
        for (int k = 0; k < typed.length; k += 2) SurveyUi.type(f, typed[k], typed[k + 1]);
        SurveyUi.photos(form, f, 2);
        Danger.settle(2000); // 完成 takes one tap in 2 s
        SurveyUi.submit(form, "完成");
        JsonObject real = TestApp.server().store().find("houses", "bh", bh).getAsJsonObject("real");
        assertEquals("1 false", real.get("cqxz").getAsString() + " " + real.has("qtCqxz"));
    }

    /** Which of the fields the 房屋类型s tell apart the form shows, in form order. */
    static String titles(View f) {
        String shown = TestApp.shown(f).replaceAll("\\|+", "|");
        String titles = "|";
        for (String t : new String[]{"户主姓名", "建筑层数(层)", "地上层数(层)", "是否采用专业设计或标准图集", "是否进行改扩建", "是否改扩建"}) {
            if (shown.contains("|" + t + "|")) titles += t + "|";
        }
        return titles;
    }

    /** The house's stored 调查时间 as the pages show it. */
    static String surveyTime(String bh) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(FacilitySurveyTest.real("houses", bh, "dcsj"))));
    }

    /** liuer draws a rural house on his 房屋调查 task's map: its bh. */
    static String drawnHouse() {
        return MapPage.drawHouse(MapPage.openTask("liuer", "房屋调查", "二七区房屋调查"), "0130", COOR);
    }

    /** The house bh, picked on the map of liuer's 房屋调查 task and opened in its form. */
    static Activity open(String bh) {
        Activity form = MapPage.openHouse(MapPage.openTask("liuer", "房屋调查", "二七区房屋调查"), bh, "0130", COOR);
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("房屋类型"), 10000);
        return form;
    }
}
