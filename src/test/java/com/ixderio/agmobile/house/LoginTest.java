/*
 * Drives the real login screens under Robolectric against one StubServer that all tests share.
 * Each test builds LoginActivity or LoginVerifyActivity from the splash intent, types the
 * credentials, clicks or touches the login button and then polls with TestApp.until for a toast, a
 * dialog or the next activity. Tests change the stub store and the HouseUrlManager static flags,
 * so reset puts them back after each test, and the update test restores the version code in a
 * finally block.
 */
package com.ixderio.agmobile.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.common.common.manager.HouseUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The login screen's rules (refusals, the empty-field check) and its offline and captcha logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The server is created once per class, so its request log and store changes carry over
     * between tests.
     */
    private static StubServer server;
    /**
     * Replaced before each test by TestApp.grantPermissions.
     */
    private Application app;

    @BeforeClass
    public static void up() {
        server = TestApp.server();
    }

    @Before
    public void grant() {
        app = TestApp.grantPermissions();
    }

    /**
     * Puts the offline flag, the captcha flag and the stub's verifyLogin setting back, so a
     * captcha or offline test cannot affect the next test in whatever order JUnit runs them.
     */
    @After
    public void reset() {
        HouseUrlManager.OFFLINE = false;
        HouseUrlManager.IS_VERIFY_LOGIN = false;
        server.store().obj("config").addProperty("verifyLogin", false);
    }

    /** The login screen as the splash opens it (LoginVerifyActivity when the captcha is on). */
    private <T extends Activity> T loginScreen(Class<T> cls) {
        // setup() moves the activity through create, start and resume, so its views and listeners
        // exist before the test types anything.
        return Robolectric.buildActivity(cls, LoginActivity.getIntent(app, HouseMainActivity.class, true)).setup().get();
    }

    private static void type(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.at_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
    }

    /**
     * Both refusals use the same screen. After the wrong password the account field must stay
     * enabled for the second try, and the disabled account must not start any activity.
     */
    @Test
    public void wrongPasswordAndDisabledAccountRefused() {
        LoginActivity screen = loginScreen(LoginActivity.class);
        type(screen, "zhangsan", "wrong-pass");
        screen.findViewById(R.id.btn_login).performClick();
        TestApp.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(screen.findViewById(R.id.at_account).isEnabled());

        type(screen, "wangwu", "Ww@123456");
        screen.findViewById(R.id.btn_login).performClick();
        // String.valueOf turns a missing toast into the text null, so the check keeps polling
        // instead of throwing; startsWith lets the toast carry extra text after the prefix.
        TestApp.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("该账号已被禁用"), 10000);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyAccountCaughtBeforeTheServer() {
        LoginActivity screen = loginScreen(LoginActivity.class);
        type(screen, "", "Zs@123456");
        View button = screen.findViewById(R.id.btn_login);
        // The button must already be disabled, and the test touches it instead of calling
        // performClick, because performClick would fire the listener even on a disabled view.
        assertFalse(button.isEnabled());
        // Only requests made after this count are checked, since the shared server still holds
        // those of earlier tests.
        int before = server.requests().size();
        tap(button);
        TestApp.until(() -> true, 0);
        assertTrue(screen.findViewById(R.id.at_account).isEnabled());
        // No request made after the tap may reach the form-login endpoint.
        for (String r : server.requests().subList(before, server.requests().size())) {
            assertFalse(r, r.contains("authentication/form"));
        }
    }

    @Test
    public void offlineLoginAgainstTheUserSavedOnline() {
        // Logs in online first so the user is stored locally for the later offline check.
        assertEquals(HouseMainActivity.class.getName(), TestApp.login("lisi", "Ls@123456").getComponent().getClassName());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved for restoring later; a null active network puts the device
        // offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        LoginActivity screen = loginScreen(LoginActivity.class);
        type(screen, "lisi", "Ls@999999");
        screen.findViewById(R.id.btn_login).performClick();
        // Offline, the password is still checked against the saved user, so the wrong one gets the
        // same refusal toast as online.
        TestApp.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        type(screen, "lisi", "Ls@123456");
        screen.findViewById(R.id.btn_login).performClick();
        HouseMainActivity main = TestApp.next(screen, HouseMainActivity.class);
        // After an offline login the offline preference is true and the main screen shows the
        // offline banner.
        assertTrue(new SharedPreferencesUtil(app).getBoolean("offline", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_offline_mode).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Logging in online again must clear both the offline preference and the banner.
        HouseMainActivity online = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
        assertFalse(new SharedPreferencesUtil(app).getBoolean("offline", true));
        assertEquals(View.GONE, online.findViewById(R.id.ll_offline_mode).getVisibility());
    }

    @Test
    public void declinedUpdateLetsTheLoginGoOn() {
        // Raises the stub's version code above the app's so the update dialog appears during
        // login; finally sets it back to 10002 because the store is shared.
        JsonObject v = server.store().obj("apkVersion");
        v.addProperty("zjfVersionCode", "10003");
        try {
            LoginActivity screen = loginScreen(LoginActivity.class);
            type(screen, "lisi", "Ls@123456");
            screen.findViewById(R.id.btn_login).performClick();
            // The dialog opens asynchronously after the login request, so the test polls until it
            // is showing.
            TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(TestApp.shown(dialog).startsWith("房屋安全排查又更新咯！|"));
            // Declining the update must still let the login reach the main screen.
            TestApp.tap(dialog, "暂不更新");
            TestApp.next(screen, HouseMainActivity.class);
        } finally {
            v.addProperty("zjfVersionCode", "10002");
        }
    }

    @Test
    public void captchaLoginSolvesThePuzzleFirst() {
        // The captcha is turned on both in the client flag and in the stub config, so the login
        // screen and the server agree.
        HouseUrlManager.IS_VERIFY_LOGIN = true;
        server.store().obj("config").addProperty("verifyLogin", true);
        LoginVerifyActivity screen = loginScreen(LoginVerifyActivity.class);
        type(screen, "lisi", "Ls@123456");
        screen.findViewById(R.id.btn_login).performClick();

        SeekBar[] slider = new SeekBar[1];
        TestApp.until(() -> (slider[0] = seekBar(ShadowDialog.getLatestDialog())) != null && slider[0].isEnabled(), 10000);
        List<JsonObject> puzzles = server.store().list("captcha");
        // The last captcha entry is the puzzle just shown, and its x value is the slider value
        // that solves it.
        int x = puzzles.get(puzzles.size() - 1).get("x").getAsInt();
        slide(slider[0], x);

        TestApp.next(screen, HouseMainActivity.class);
        assertTrue(server.store().list("captchaVerified").isEmpty());
    }

    private static SeekBar seekBar(Dialog d) {
        // Returns null while no dialog is showing, so the polling loop keeps waiting.
        return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree that returns the first SeekBar found, or null.
     */
    private static SeekBar find(View v) {
        if (v instanceof SeekBar) return (SeekBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar s = find(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /** Drags the slider's thumb to value and lets go. */
    private static void slide(SeekBar bar, int value) {
        // Maps the value to a pixel inside the padded track: with a width of 300, paddings of 10
        // and a max of 100, the value 50 gives x = 10 + 280 * 50 / 100 = 150.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * value / bar.getMax();
        // Down at the track's left edge, a move to the target and an up there form a full drag, so
        // the SeekBar tracks the touch and ends it on release.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    private static void tap(View v) {
        // Presses and releases at the view's centre, the way a finger tap reaches the view's touch
        // handling.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both now and the meta state is 0; the event is
        // recycled after dispatch to return it to the pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
