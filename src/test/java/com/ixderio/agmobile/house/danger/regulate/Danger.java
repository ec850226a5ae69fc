package com.ixderio.agmobile.house.danger.regulate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Store;

/** Set-up of the regulation and data-check tests: users, records, a user's taps on forms and lists. */
public final class Danger {

    private Danger() {
    }

    /** The server stand-in (seeded: surveyor zhengshi, district manager qianba, checker wuyi, QC manager fengshi) with the records used. */
    public static StubServer server() {
        return TestApp.server();
    }

    private static JsonObject put(String collection, String json, String... extra) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        for (int i = 0; i + 1 < extra.length; i += 2) o.addProperty(extra[i], extra[i + 1]);
        return server().store().put(collection, o);
    }

    /** A house of 二七区 surveyed with 存在严重安全隐患 (aqyhcp 1: the server judges it a hazard house), not yet regulated. */
    public static JsonObject house(String... extra) {
        JsonObject h = put("yhpc", "{status:2,pcqk:1,xzqdm:'410103',province:'410000',city:'410100',aqyhcp:'1',zzstatus:'1',"
                + "xhStatus:'0',fwlb:'0130',hzxm:'王大',buildTime:'1998'}", extra);
        h.addProperty("yhfwbh", "YH" + Store.text(h, "id"));
        return h;
    }

    public static JsonObject of(JsonObject h, String collection, String json) {
        return put(collection, json, "yhpcId", Store.text(h, "id"));
    }

    public static HomeActivity home(String account, String password) {
        return Robolectric.buildActivity(HomeActivity.class, TestApp.login(account, password)).setup().get();
    }

    /** The hub (cls) of h as the danger list's row click starts it, once loaded. */
    public static <T extends Activity> T hub(Activity from, Class<T> cls, JsonObject h, int dangerType) {
        Intent in = DangerFormActivity.getIntent(from, null, null, Store.text(h, "id"), Store.text(h, "yhfwbh"), Store.text(h, "fwlb"),
                Store.text(h, "province"), Store.text(h, "city"), Store.text(h, "xzqdm"), "", null, dangerType);
        in.putExtra("EXTRA_VERIFYID", Store.text(h, "id"));
        in.setClass(from, cls);
        Object[] hub = new Object[1];
        awaits("fwaqzz/getYhpcDetail", () -> {
            HUBS.add(Robolectric.buildActivity(cls, in).setup());
            hub[0] = HUBS.get(HUBS.size() - 1).get();
        });
        return cls.cast(hub[0]);
    }

    private static final List<ActivityController<?>> HUBS = new ArrayList<>();

    /**
     * Closes the hubs opened so far, as the user leaves them: an open hub reloads its house on every change posted
     * (RegulateDetailEvent) and sets the static regulation flags (RegulateUtils) from it, over those of the house at hand.
     */
    public static void closeHubs() {
        for (ActivityController<?> hub : HUBS) hub.pause().stop().destroy();
        HUBS.clear();
    }

    /** Runs action, then waits for the app's request to path and its answer. */
    public static void awaits(String path, Runnable action) {
        int mark = server().requests().size();
        action.run();
        TestApp.until(() -> sent(mark).stream().anyMatch(r -> r.endsWith(path)), 10000);
        settle(500);
    }

    public static List<String> sent(int mark) {
        List<String> r = server().requests();
        return r.subList(mark, r.size());
    }

    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestApp.until(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    /** The list row showing text. */
    public static View row(View root, String text) {
        View v = text(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Types value into the form row titled title, or sets its picker (date, choice) to it. */
    public static void fill(View root, String title, String value) {
        View w = widget(root, title);
        if (w.getClass().getName().contains("Edit")) {
            for (View x : views(w)) if (x instanceof EditText && x.isFocusable()) {
                ((EditText) x).setText(value);
                return;
            }
        }
        try {
            setter(w).invoke(w, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void pick(View root, String title, String label) {
        pick(widget(root, title), label);
    }

    /** Picks label in choice view w: inline or in its pop-up list. */
    public static void pick(View w, String label) {
        if (TestApp.shown(w).contains("|" + label + "|")) {
            TestApp.tap(w, label);
            return;
        }
        w.performClick();
        TestApp.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestApp.tap(pop, label);
        if (TestApp.shown(pop).contains("确定")) TestApp.tap(pop, "确定");
    }

    /** A photo for the picture row titled title, as the picker hands it over. */
    public static void photo(View root, String title) throws IOException {
        File f = File.createTempFile("photo", ".jpg");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        ArrayList<FileBean> list = new ArrayList<>();
        list.add(new FileBean());
        list.get(0).setPath(f.getAbsolutePath());
        list.get(0).setName(f.getName());
        View v = text(root, title);
        while (!(v instanceof AGImagePicker)) v = (View) v.getParent();
        ((AGImagePicker) v).addImages(list);
    }

    /** Hands child's result back to parent, as Android does. */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static void confirm() {
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) ((android.support.v7.app.AlertDialog) d).getButton(-1).performClick();
        else ((android.app.AlertDialog) d).getButton(-1).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static View page(FragmentActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no " + c.getSimpleName());
    }

    public static <V> V first(View root, Class<V> c) {
        for (View v : views(root)) if (c.isInstance(v)) return c.cast(v);
        throw new AssertionError("no " + c.getSimpleName());
    }

    public static <V> V after(View root, String title, Class<V> c) {
        boolean seen = false;
        for (View v : views(root)) {
            if (seen && c.isInstance(v)) return c.cast(v);
            seen |= v instanceof TextView && title.contentEquals(((TextView) v).getText());
        }
        throw new AssertionError("no " + c.getSimpleName() + " after " + title);
    }

    /** The widget (view with setValue(String), not a divider) of the row titled title. */
    private static View widget(View root, String title) {
        for (View v : views(root)) {
            if (!(v instanceof TextView) || !title.contentEquals(((TextView) v).getText())) continue;
            while (v.getParent() instanceof View && setter(v) == null) v = (View) v.getParent();
            if (setter(v) != null && !v.getClass().getName().contains("Divider")) return v;
        }
        throw new AssertionError("no row " + title);
    }

    private static Method setter(View v) {
        try {
            return v.getClass().getMethod("setValue", String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static View text(View root, String text) {
        for (View v : views(root)) if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        throw new AssertionError("nothing shown with text " + text);
    }

    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
