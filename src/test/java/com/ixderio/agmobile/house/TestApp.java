package com.ixderio.agmobile.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.ixderio.common.common.view.AutoMenuView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: the server stand-in for the whole run, and the host's part of moving between screens. */
public final class TestApp {

    private static final long WAIT_SCALE = 3;

    private static StubServer server;

    private TestApp() {
    }

    /** The server stand-in, started once; every base URL of the app points at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("house.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper (and lets background work go on) until cond holds; fails after timeoutMs times
     * WAIT_SCALE. The bounds were set on an idle machine; a loaded one stalls for seconds at times.
     */
    public static void until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs * WAIT_SCALE;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in " + timeoutMs * WAIT_SCALE + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The screen that from started last (waits for it), created and resumed as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Logs in through the real login screen, as a user does: grants the permissions the screen asks
     * for, opens LoginActivity the way LaunchActivity does, types account and password, taps 登录
     * and waits (up to 20 s) until the screen opens the next one. Call server() first (@BeforeClass).
     * Afterwards LoginManager.getInstance().getCurrentUser() is the user, EasyHttp sends its token,
     * and UserConstant's role flags and current_system are set as after a real login.
     * Returns the Intent of the next screen, not yet created: SystemSwitchActivity for zhangsan,
     * HouseMainActivity for lisi, HomeActivity for zhaoliu. E.g.
     *   TestApp.login("lisi", "Ls@123456");                       // just a session
     *   Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup();
     */
    public static Intent login(String account, String password) {
        Application app = grantPermissions();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getIntent(app, HouseMainActivity.class, true)).setup().get();
        ((EditText) screen.findViewById(R.id.at_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null, 20000);
        return started[0];
    }

    /** Taps the menu entry named name on a home screen (its AutoMenuView), as a user does. */
    public static void menu(Activity home, String name) {
        idle();
        List<View> views = new ArrayList<>();
        views.add(home.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof AutoMenuView) {
                AutoMenuView m = (AutoMenuView) v;
                RecyclerView.Adapter a = m.getAdapter();
                for (int k = 0; k < a.getItemCount(); k++) {
                    RecyclerView.ViewHolder h = a.createViewHolder(m, 0);
                    a.bindViewHolder(h, k);
                    if (name.contentEquals(((TextView) h.itemView.findViewById(R.id.tv_menu_name)).getText())) {
                        m.performItemClick(k);
                        return;
                    }
                }
            } else if (v instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views.add(((ViewGroup) v).getChildAt(k));
            }
        }
        fail("no menu entry " + name);
    }

    /** The text of every TextView shown under root (visible ones), joined by "|". */
    public static String shown(View root) {
        idle();
        StringBuilder sb = new StringBuilder();
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (!v.isShown()) continue;
            if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
            if (v instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views.add(((ViewGroup) v).getChildAt(k));
            }
        }
        return sb.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view whose text is text (or the nearest clickable view holding it, e.g. a list row). */
    public static void tap(View root, String text) {
        idle();
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (!v.isShown()) continue;
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                idle();
                return;
            }
            if (v instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views.add(((ViewGroup) v).getChildAt(k));
            }
        }
        fail("nothing shown with text " + text);
    }

    /**
     * Grants what the start screens ask for (storage, phone state, camera, location, microphone), so
     * no permission request comes between a screen and the one it opens. Returns the application.
     */
    public static Application grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.INTERNET);
        return app;
    }

    /** Taps the positive button of the dialog shown last (platform or support AlertDialog), as a user confirms. */
    public static void confirm() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        (d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }
}
