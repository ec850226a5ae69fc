package com.ixderio.agmobile.house.webmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Rules of the survey web map: delete reasons, features under check. */
@RunWith(RobolectricTestRunner.class)
public class WebMapRulesTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /** In a pilot district a bridge is deleted only with a reason (a typed one for 其他). */
    @Test
    public void bridgeDeleteNeedsAReason() {
        JsonObject row = MapPage.feature("bridges", "B-DEL-1", "{qlmc:'危桥',xzqdm:'410103001'}");
        MainMapWebMapActivity map = MapPage.openTask("liuer", "桥梁调查", "二七区桥梁调查"); // a surveyor of the pilot 二七区: delete reasons asked
        map.queryBridge(MapPage.pick("B-DEL-1", ""));
        MapPage.await(map, "危桥");
        map.bridgeDelete("113.6 34.7", "{\"bh\":\"B-DEL-1\"}");
        TestApp.confirm();
        assertEquals("请选择删除原因", ShadowToast.getTextOfLatestToast());
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestApp.tap(reasons, "其他");
        TestApp.confirm();
        assertEquals("请输入删除原因", ShadowToast.getTextOfLatestToast());
        assertFalse(row.get("deleted").getAsBoolean());
        TestApp.tap(reasons, "已拆除");
        TestApp.confirm();
        TestApp.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(row.get("deleted").getAsBoolean());
        assertEquals("1", Store.text(row, "scyy"));
    }

    /** A house under sample check is reported to the page as such, and its form does not open. */
    @Test
    public void houseUnderCheckIsNotOpened() {
        MapPage.feature("houses", "H-SMP-1", "{jzmc:'核查楼',fwlb:'0110',samp:1}");
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        map.queryHouse(MapPage.pick("H-SMP-1", "0110"));
        MapPage.await(map, "getResults(");
        assertTrue(MapPage.sent(map).contains("\"success\":false,\"message\":\"该房屋正在核查中\""));
        map.jumpHouseForm(false, "0110", "{\"bh\":\"H-SMP-1\",\"fwlb\":\"0110\"}", "", 0);
        assertEquals("该房屋已被删除，无法进行调查编辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
