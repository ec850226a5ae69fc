package com.ixderio.agmobile.house.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.road.view.RoadBaseInfoSectionActivity;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The road form's own checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RoadRulesTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Before
    public void session() {
        SurveyUi.surveyor();
    }

    /** A road without a name is refused by the form: the field says so and nothing is sent. */
    @Test
    public void emptyNameRefused() {
        RoadSurveyTest.road("R4", "纬五路", 1);
        RoadFormActivity form = RoadSurveyTest.edit("R4", "纬五路");
        int sent = TestApp.server().requests().size();
        SurveyUi.type(form.getWindow().getDecorView(), "道路名称", "");
        TestApp.tap(form.getWindow().getDecorView(), "保存");
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).matches(".*道路名称\\|+此项不能为空.*"), 5000);
        assertFalse(form.isFinishing());
        assertFalse(TestApp.server().requests().subList(sent, TestApp.server().requests().size()).contains("POST risk-census/road/saveRoad"));
    }

    /** A road deleted on the server meanwhile: the save is refused, the reason shown and the form stays open. */
    @Test
    public void deletedRoadRefusedByServer() {
        RoadSurveyTest.road("R5", "纬六路", 1);
        RoadFormActivity form = RoadSurveyTest.edit("R5", "纬六路");
        RoadSurveyTest.row("R5").addProperty("deleted", true);
        SurveyUi.submit(form, "保存", () -> "保存失败:该道路已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /** A road of two sections, each filled and confirmed on its own page, is completed. */
    @Test
    public void twoFilledSectionsComplete() {
        RoadSurveyTest.answered("R7", "纬十路");
        JsonArray sections = RoadSurveyTest.row("R7").getAsJsonArray("sections");
        JsonObject second = sections.get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", "R7-s2");
        sections.add(second);
        for (int i = 0; i < 2; i++) sections.get(i).getAsJsonObject().addProperty("dcLength", "0.25");
        RoadFormActivity form = RoadSurveyTest.edit("R7", "纬十路");
        View root = form.getWindow().getDecorView();
        for (String name : new String[]{"道路分段一", "道路分段二"}) {
            TestApp.tap(root, "分段信息");
            TestApp.tap(root, name);
            RoadBaseInfoSectionActivity section = SurveyUi.child(form, RoadBaseInfoSectionActivity.class);
            SurveyUi.submit(section, "确定");
            SurveyUi.back(form, section);
        }
        SurveyUi.submit(form, "完成");
        assertEquals("2", RoadSurveyTest.row("R7").getAsJsonObject("real").get("status").getAsString());
    }

    /** A section's 设计单位 answered 无法查明 is saved; reopened, the road shows no 设计单位 name field and completes. */
    @Test
    public void unknownDesignUnitCompletes() {
        RoadSurveyTest.answered("R8", "纬十一路");
        RoadFormActivity form = RoadSurveyTest.edit("R8", "纬十一路");
        TestApp.tap(form.getWindow().getDecorView(), "分段信息");
        SurveyUi.pick(form.getWindow().getDecorView(), "设计单位", "无法查明");
        SurveyUi.submit(form, "保存");
        assertEquals("1", RoadSurveyTest.row("R8").getAsJsonArray("sections").get(0).getAsJsonObject().get("sjdwyw").getAsString());
        RoadFormActivity again = RoadSurveyTest.edit("R8", "纬十一路");
        TestApp.tap(again.getWindow().getDecorView(), "分段信息");
        String shown = TestApp.shown(again.getWindow().getDecorView());
        assertTrue(shown, shown.matches(".*\\|设计单位\\|+无法查明\\|+无法查明\\|+管理单位\\|.*"));
        SurveyUi.submit(again, "完成");
        assertEquals("2", RoadSurveyTest.row("R8").getAsJsonObject("real").get("status").getAsString());
    }
}
