package com.ixderio.agmobile.house.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapEditActivity;
import com.ixderio.agmobile.house.danger.view.PcMenuActivity;
import com.ixderio.agmobile.house.home.HomeActivity;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The survey map: driven as its page would, through its JavaScript bridge; started from the home menu's 排查台账. */
@RunWith(RobolectricTestRunner.class)
public class DangerMapTest {

    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = TestApp.server();
    }

    static DangerInvestigationMapActivity openMap() {
        return openMap("zhaoliu", "Zl@123456");
    }

    /** Logs in and taps the home menu's 排查台账 (or menu); the map once its page has loaded. */
    static DangerInvestigationMapActivity openMap(String account, String password) {
        return openMap(account, password, "排查台账");
    }

    static DangerInvestigationMapActivity openMap(String account, String password, String menu) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.login(account, password)).setup().get();
        TestApp.menu(home, menu);
        DangerInvestigationMapActivity map = TestApp.next(home, DangerInvestigationMapActivity.class);
        WebView web = map.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        TestApp.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:initData("), 10000);
        return map;
    }

    /** Survey map: the page gets the area filter; a drawn outline is added, shown back and opens the hub. */
    @Test
    public void addShowAndOpenHouse() {
        DangerInvestigationMapActivity map = openMap();
        WebView web = map.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"filterParams\":{\"xzqdm\":\"\\u0027410103\\u0027\"}"));
        JsonObject h = addHouse(map, square(113.60));
        assertEquals("410103", Store.text(h, "xzqdm"));
        assertEquals("0", Store.text(h, "status"));
        Intent hub = openHouse(map, h);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(Store.text(h, "yhfwbh")));
        assertEquals(PcMenuActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(Store.text(h, "id"), hub.getStringExtra("ID"));
    }

    /** The page asks to delete a house; after the user confirms, it is gone from the server. */
    @Test
    public void deleteHouseFromMap() {
        DangerInvestigationMapActivity map = openMap();
        JsonObject h = addHouse(map, square(113.62));
        map.houseDelete("", picked(map, h).toString());
        confirm();
        TestApp.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(server.store().find("yhpc", "id", Store.text(h, "id")));
    }

    /** A house already deleted elsewhere: the server's refusal is shown. */
    @Test
    public void deleteRefusedIsShown() {
        DangerInvestigationMapActivity map = openMap();
        JsonObject h = addHouse(map, square(113.63));
        JsonObject dest = picked(map, h);
        server.store().remove("yhpc", "id", Store.text(h, "id"));
        map.houseDelete("", dest.toString());
        confirm();
        TestApp.until(() -> "删除失败:该房屋不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Two houses merged on the page: the picked one takes the merged outline, the other is merged into it. */
    @Test
    public void mergeHouses() {
        DangerInvestigationMapActivity map = openMap();
        JsonObject a = addHouse(map, square(113.64));
        JsonObject b = addHouse(map, square(113.6401));
        String merged = "POLYGON((113.64 34.70,113.6402 34.70,113.6402 34.7001,113.64 34.7001,113.64 34.70))";
        map.jumpHouseFormWithSave("{}", "", picked(map, a).toString(), merged, 200.0, "[\"" + Store.text(b, "yhfwbh") + "\"]");
        TestApp.until(() -> "合并成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(merged, Store.text(a, "points"));
        assertNull(server.store().find("yhpc", "id", Store.text(b, "id")));
    }

    // Outline edit: the map's cut and edit open the outline page, which splits or moves the house.

    /** Cutting a house in two keeps the record for the first part and adds a house for the second. */
    @Test
    public void splitHouse() {
        DangerInvestigationMapActivity map = openMap("zhengshi", "Zs@123456");
        JsonObject h = addHouse(map, square(113.70));
        map.jumpHouseCut(picked(map, h).toString(), Store.text(h, "coor"));
        DangerInvestigationMapEditActivity edit = TestApp.next(map, DangerInvestigationMapEditActivity.class);
        String west = "POLYGON((113.70 34.70,113.70005 34.70,113.70005 34.7001,113.70 34.7001,113.70 34.70))";
        String east = "POLYGON((113.70005 34.70,113.7001 34.70,113.7001 34.7001,113.70005 34.7001,113.70005 34.70))";
        edit.finishHouseCut("{\"query_json\":{\"st_area(shape)\":101.5,\"bh\":\"\",\"xzqdm\":\"410103\"},\"split_json\":["
                + "{\"coor\":\"" + west + "\",\"area\":50.7},{\"coor\":\"" + east + "\",\"area\":50.8}]}");
        TestApp.until(() -> "分割成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(west, Store.text(server.store().find("yhpc", "id", Store.text(h, "id")), "coor"));
        assertNotNull(server.store().find("yhpc", "coor", east));
    }

    /** Moving a house's outline saves the new outline to the same record and keeps its survey state. */
    @Test
    public void relocateHouse() {
        DangerInvestigationMapActivity map = openMap("zhengshi", "Zs@123456");
        JsonObject h = addHouse(map, square(113.71));
        map.jumpHouseEdit(Store.text(h, "coor"), picked(map, h).toString());
        DangerInvestigationMapEditActivity edit = TestApp.next(map, DangerInvestigationMapEditActivity.class);
        String moved = square(113.712);
        edit.finishHouseEdit(moved, 101.0);
        TestApp.until(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject after = server.store().find("yhpc", "id", Store.text(h, "id"));
        assertEquals(moved, Store.text(after, "points"));
        assertEquals("0", Store.text(after, "status"));
    }
    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A house record as the page's danger layer gives it back (what queryHouse receives). */
    static String feature(JsonObject h) {
        JsonObject f = new JsonObject();
        f.addProperty("bh", "");
        f.addProperty("yhfwbh", Store.text(h, "yhfwbh"));
        f.addProperty("fwlb", "");
        f.addProperty("layerName", "yhpc");
        f.addProperty("jsonStr", h.toString());
        return "[" + f + "]";
    }

    /** A house outline of about 10 m x 11 m at longitude x (WKT, as the page draws it). */
    static String square(double x) {
        String a = String.valueOf(x), b = String.format(Locale.ROOT, "%.4f", x + 0.0001);
        return "POLYGON((" + a + " 34.70," + b + " 34.70," + b + " 34.7001," + a + " 34.7001," + a + " 34.70))";
    }

    /** The page adds a house drawn at coor; the new record. */
    static JsonObject addHouse(DangerInvestigationMapActivity map, String coor) {
        ShadowToast.reset();
        map.jumpHouseForm(true, "", "", coor, 100.0);
        TestApp.until(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        List<JsonObject> all = TestApp.server().store().list("yhpc");
        return all.get(all.size() - 1);
    }

    /** The page shows house h (of the danger layer only: bh empty) and the user picks it; the picked object. */
    static JsonObject picked(DangerInvestigationMapActivity map, JsonObject h) {
        WebView web = map.findViewById(R.id.web_view);
        map.queryHouse(feature(h));
        TestApp.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:getResults("), 10000);
        JsonObject dest = h.deepCopy();
        dest.addProperty("bh", "");
        dest.addProperty("fwlb", "");
        return dest;
    }

    /** The page shows house h and the user opens it; the Intent the map starts. */
    static Intent openHouse(DangerInvestigationMapActivity map, JsonObject h) {
        map.jumpHouseForm(false, "", picked(map, h).toString(), Store.text(h, "coor"), 100.0);
        return shadowOf(map).getNextStartedActivity();
    }

}
