package com.ixderio.agmobile.house.facility;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_AddNewMonomerInfoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
