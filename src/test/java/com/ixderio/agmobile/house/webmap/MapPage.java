package com.ixderio.agmobile.house.webmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.task.view.MyTaskListActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stubserver.Store;

/** The part the map page plays: it reports it has loaded, calls the bridge, and reads what the activity sends it. */
public final class MapPage {

    private MapPage() {
    }

    public static ShadowWebView web(Activity map) {
        return shadowOf((WebView) map.findViewById(R.id.web_view));
    }

    /** What the activity sent the page last, by evaluateJavascript and by loadUrl("javascript:..."). */
    public static String sent(Activity map) {
        return web(map).getLastEvaluatedJavascript() + "\n" + web(map).getLastLoadedUrl();
    }

    /** The page has loaded (the WebView reports it); waits until the activity has sent call. */
    public static <T extends Activity> T loaded(T map, String call) {
        web(map).getWebViewClient().onPageFinished(map.findViewById(R.id.web_view), web(map).getLastLoadedUrl());
        TestApp.until(() -> sent(map).contains(call), 10000);
        return map;
    }

    /** The user (an account the server stand-in keeps) logs in with its password: the home screen. */
    public static HouseMainActivity home(String user) {
        String password = Store.text(TestApp.server().store().find("accounts", "loginName", user), "password");
        return Robolectric.buildActivity(HouseMainActivity.class, TestApp.login(user, password)).setup().get();
    }

    public static MainMapWebMapActivity openTask(String menu, String task) {
        return openTask("lisi", menu, task);
    }

    /** The user opens the menu entry and taps the task in the task list: returns the screen that list opened. */
    public static Activity taskList(String user, String menu, String task, Class<? extends Activity> next) {
        HouseMainActivity home = home(user);
        TestApp.menu(home, menu);
        MyTaskListActivity list = TestApp.next(home, MyTaskListActivity.class);
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(task), 10000);
        TestApp.tap(root, task);
        return TestApp.next(list, next);
    }

    /** The task's survey map, opened from the task list, loaded. */
    public static MainMapWebMapActivity openTask(String user, String menu, String task) {
        return loaded((MainMapWebMapActivity) taskList(user, menu, task, MainMapWebMapActivity.class), "initData(");
    }

    /** The page's query of one picked feature (queryHouse, queryRoad, ...). */
    public static String pick(String bh, String fwlb) {
        return "[{\"bh\":\"" + bh + "\",\"fwlb\":\"" + fwlb + "\",\"dcr_id\":\"u2\",\"layerName\":\"survey\",\"jsonStr\":\"{\\\"bh\\\":\\\"" + bh + "\\\"}\"}]";
    }

    /** A house of category fwlb drawn on the task map (shape coor) and saved: its bh. */
    public static String drawHouse(MainMapWebMapActivity map, String fwlb, String coor) {
        map.jumpHouseForm(true, fwlb, "{}", coor, 100.0);
        TestApp.until(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        List<JsonObject> houses = TestApp.server().store().list("houses");
        return Store.text(houses.get(houses.size() - 1), "bh");
    }

    /** The house bh picked on the task map and opened in its form. */
    public static HouseTableActivity openHouse(MainMapWebMapActivity map, String bh, String fwlb, String coor) {
        map.queryHouse(pick(bh, fwlb));
        await(map, "getResults(");
        map.jumpHouseForm(false, fwlb, "{\"bh\":\"" + bh + "\"}", coor, 100.0);
        return Robolectric.buildActivity(HouseTableActivity.class, started(map, HouseTableActivity.class)).setup().get();
    }

    /**
     * The screen the activity started (waited for), of class cls; starts of other screens are passed over (an earlier
     * login screen of the test may start home late).
     */
    public static Intent started(Activity from, Class<?> cls) {
        Intent[] next = new Intent[1];
        TestApp.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()), 10000);
        return next[0];
    }

    /** Waits until the activity has sent the page text. */
    public static void await(Activity map, String text) {
        TestApp.until(() -> sent(map).contains(text), 10000);
    }

    /** Adds a feature row {bh, real, deleted:false} to a collection of the server stand-in (surveyed, in 经八路街道 unless said). */
    public static JsonObject feature(String kind, String bh, String real) {
        JsonObject row = json("{deleted:false,real:{status:1,xzqdm:'410105001'}}");
        row.addProperty("id", kind + bh);
        row.addProperty("bh", bh);
        JsonObject r = row.getAsJsonObject("real");
        json(real).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        r.addProperty("bh", bh);
        return TestApp.server().store().put(kind, row);
    }

    public static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }
}
