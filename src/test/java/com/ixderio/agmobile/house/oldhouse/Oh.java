package com.ixderio.agmobile.house.oldhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.mine.SystemSwitchActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapActivity;
import com.ixderio.common.common.manager.HouseUrlManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Shared steps of the old-house tests. */
final class Oh {
    private Oh() {
    }

    /** Logs in and opens the old-house home, through the system chooser when it shows. */
    static OldHouseHomeActivity home(String account, String password) {
        Intent next = TestApp.login(account, password);
        TestApp.until(() -> HouseUrlManager.DICTPREPARE, 10000); // areas loaded
        if (!next.getComponent().getClassName().equals(SystemSwitchActivity.class.getName())) {
            return Robolectric.buildActivity(OldHouseHomeActivity.class, next).setup().get();
        }
        SystemSwitchActivity chooser = Robolectric.buildActivity(SystemSwitchActivity.class, next).setup().get();
        chooser.findViewById(R.id.ll_old_house).performClick();
        return TestApp.next(chooser, OldHouseHomeActivity.class);
    }

    /** The survey map of the base survey: home shortcut, then the survey type. */
    static OldHouseMapActivity surveyMap() {
        OldHouseHomeActivity home = home("sunqi", "Sq@123456");
        TestApp.menu(home, "危旧房摸底调查");
        OldHouseSelectEntryTypeActivity type = TestApp.next(home, OldHouseSelectEntryTypeActivity.class);
        type.findViewById(R.id.iv_base).performClick();
        return map(type, OldHouseMapActivity.class);
    }

    /** The map screen from opened, its page loaded (the page then asks for initData). */
    static <T extends Activity> T map(Activity from, Class<T> cls) {
        T map = TestApp.next(from, cls);
        WebView view = map.findViewById(R.id.web_view);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        TestApp.until(() -> js(map).contains("initData("), 10000);
        return map;
    }

    /** What the screen last sent its page. */
    static String js(Activity map) {
        ShadowWebView web = shadowOf((WebView) map.findViewById(R.id.web_view));
        return web.getLastEvaluatedJavascript() + "\n" + web.getLastLoadedUrl();
    }

    /** A record's overview, opened as the map and the lists open it. */
    static OldHouseInformationActivity info(String id) {
        OldHouseInformationActivity info = Robolectric.buildActivity(OldHouseInformationActivity.class,
                OldHouseInformationActivity.getIntent(RuntimeEnvironment.getApplication(), id, field(id, "collectionSurveyNum"),
                        "", "", "", "410105", "", false, "0")).setup().get();
        see(info, field(id, "collectionSurveyNum"));
        return info;
    }

    /** What the screen shows, as TestApp.shown. */
    static String text(Activity a) {
        return TestApp.shown(a.getWindow().getDecorView());
    }

    static void see(Activity a, String s) {
        try {
            TestApp.until(() -> text(a).contains(s), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + s + " in " + text(a));
        }
    }

    static void toast(String s) {
        try {
            TestApp.until(() -> s.equals(ShadowToast.getTextOfLatestToast()), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("toast " + s + " not shown; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Confirms the dialog on top. */
    static void ok() {
        TestApp.until(() -> true, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestApp.until(() -> true, 0);
    }

    /** Views under root, breadth first; not into view pagers (form pages) when pages is false. */
    static List<View> all(View root, boolean pages) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            for (int k = 0; v instanceof ViewGroup && (pages || !(v instanceof ViewPager)) && k < ((ViewGroup) v).getChildCount(); k++) {
                views.add(((ViewGroup) v).getChildAt(k));
            }
        }
        return views;
    }

    /** A button of the screen's own bar, not of its form pages (which reuse the ids). */
    static View bar(Activity a, int id) {
        for (View v : all(a.getWindow().getDecorView(), false)) if (v.getId() == id) return v;
        throw new AssertionError("no bar button " + id);
    }

    /** The row of the field titled title: its title's nearest ancestor that holds a view that has. */
    static View row(View root, String title, Predicate<View> has) {
        for (View v : all(root, true)) {
            if (!(v instanceof TextView) || !v.isShown() || !title.contentEquals(((TextView) v).getText())) continue;
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) if (find(p, has) != null) return p;
        }
        throw new AssertionError("no field " + title);
    }

    static View find(View root, Predicate<View> has) {
        for (View v : all(root, true)) if (has.test(v)) return v;
        return null;
    }

    static void type(Activity a, String title, String text) {
        type(a.getWindow().getDecorView(), title, text);
    }

    /** Types into the field titled title. */
    static void type(View root, String title, String text) {
        ((EditText) find(row(root, title, v -> v instanceof EditText), v -> v instanceof EditText)).setText(text);
    }

    /** Taps option in the radio row titled title. */
    static void choose(Activity a, String title, String option) {
        TestApp.tap(row(a.getWindow().getDecorView(), title, v -> v instanceof TextView && option.contentEquals(((TextView) v).getText())), option);
    }

    /** Picks option in the list that the field titled title opens. */
    static void pick(Activity a, String title, String option) {
        TestApp.tap(a.getWindow().getDecorView(), title);
        TestApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), option);
    }

    /** The old-house record the server keeps, and one of its fields. */
    static JsonObject rec(String id) {
        return TestApp.server().store().find("dilapidated", "id", id);
    }

    static String field(String id, String name) {
        JsonObject r = rec(id);
        return r == null || !r.has(name) || r.get(name).isJsonNull() ? null : r.get(name).getAsString();
    }
}
