/*
 * Drives the account screens as lisi, and as zhaoliu where another login is compared: the main
 * menu opens the 我的 screen, which leads to the profile form or the settings screen. Form helpers
 * find labelled fields by walking the view tree, type values and submit. Assertions read the
 * screen text through TestApp.shown and the stub server's account records and request log. Tests
 * that edit lisi's record in the shared store restore it in finally blocks, because later tests
 * log in with the original password and expect the original name, unit, ID number and org.
 */
package com.ixderio.agmobile.house.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.MineActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.home.HomeActivity;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.mine.SelfProActivity;
import com.ixderio.common.mine.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import stubserver.StubServer;

/** "我的" of the house-safety menu, the profile and password change, the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Shared by all tests so they can read and edit the account store and inspect the request log.
     */
    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = TestApp.server();
    }

    /** lisi's main menu → "我的" (ll_mine). */
    static MineActivity mine() {
        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        return TestApp.next(main, MineActivity.class);
    }

    static SelfProActivity profile(MineActivity mine) {
        TestApp.tap(mine.getWindow().getDecorView(), "个人信息与密码");
        SelfProActivity pro = TestApp.next(mine, SelfProActivity.class);
        // Waiting for the last field, 确认密码, keeps typing from running before the form's fields
        // exist.
        TestApp.until(() -> TestApp.shown(pro.getWindow().getDecorView()).contains("确认密码"), 10000);
        return pro;
    }

    /** Types text into the form field titled title. */
    static void type(View v, String title, String text) {
        // Depth-first search from v: every TagAGEditText whose title matches gets the text in its
        // et_content child, and a matched field is not searched further. A title with no match
        // changes nothing and raises no error.
        if (v instanceof TagAGEditText && title.equals(((TagAGEditText) v).getTitleName())) {
            ((EditText) v.findViewById(R.id.et_content)).setText(text);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) type(((ViewGroup) v).getChildAt(i), title, text);
        }
    }

    static void fill(SelfProActivity pro, String... titleValues) {
        // titleValues alternates title and value, so it must have even length; an odd count throws
        // ArrayIndexOutOfBoundsException on the last title. Submit is clicked once, after all
        // pairs are typed.
        for (int i = 0; i < titleValues.length; i += 2) type(pro.getWindow().getDecorView(), titleValues[i], titleValues[i + 1]);
        pro.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void mineShowsUserAndEntries() {
        String shown = TestApp.shown(mine().getWindow().getDecorView());
        // The expected string relies on the '|'-separated text from TestApp.shown, so it checks
        // these entries in this exact order; the whole text is the failure message.
        assertTrue(shown, shown.contains("个人信息与密码|设置|退出登录|李四|金水区住房和城乡建设局|调查员|检查更新|"));
        assertFalse(shown.contains("切换系统")); // lisi works in one system only
    }

    @Test
    public void profileAndPasswordChanged() throws Exception {
        JsonObject lisi = server.store().find("accounts", "loginName", "lisi");
        try {
            MineActivity mine = mine();
            SelfProActivity pro = profile(mine);
            fill(pro, "姓名", "李四新", "所属单位", "金水区住建局", "身份证", "410105199202020021",
                    "原密码", "Ls@123456", "修改密码", "Ls@654321", "确认密码", "Ls@654321");
            TestApp.confirm();
            TestApp.until(pro::isFinishing, 10000);
            // Robolectric does not deliver activity results on its own; this hands the profile
            // screen's result code back to the menu, matched through the intent that started it.
            shadowOf(mine).receiveResult(pro.getIntent(), shadowOf(pro).getResultCode(), null);
            assertTrue(TestApp.shown(mine.getWindow().getDecorView()).contains("|李四新|"));
            // lisi is the live store record, so the server's update is visible here without
            // another lookup.
            assertEquals("李四新", lisi.get("userName").getAsString());
            // Expects lower-case hex MD5 of the UTF-8 password; %032x pads with zeros because
            // BigInteger drops leading zeros, e.g. a digest whose first byte is 0x0a would
            // otherwise print as 31 digits.
            assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("Ls@654321".getBytes("UTF-8")))),
                    lisi.get("passwordMd5").getAsString());
            assertNotNull(TestApp.login("lisi", "Ls@654321")); // the new password logs in
        } finally {
            // Puts back the plaintext password and the original profile values; userDescribe
            // returns to the unit that profileShowsUnitOfEachLogin expects.
            lisi.remove("passwordMd5");
            lisi.addProperty("password", "Ls@123456");
            lisi.addProperty("userName", "李四");
            lisi.addProperty("userDescribe", "金水区房屋安全鉴定站");
        }
    }

    @Test
    public void profileShowsUnitOfEachLogin() {
        assertTrue(TestApp.shown(profile(mine()).getWindow().getDecorView()).contains("|金水区房屋安全鉴定站|"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.login("zhaoliu", "Zl@123456")).setup().get();
        TestApp.tap(home.findViewById(R.id.navigation_tab), "我的");
        TestApp.tap(home.getWindow().getDecorView(), "个人信息与密码");
        SelfProActivity pro = TestApp.next(home, SelfProActivity.class);
        // zhaoliu reaches the profile through HomeActivity's bottom tab rather than the house
        // menu, and must see his own unit, not lisi's.
        TestApp.until(() -> TestApp.shown(pro.getWindow().getDecorView()).contains("|二七区房屋安全排查组|"), 10000);
    }

    @Test
    public void profileShowsIdNumberAndOrgPathOfEachLogin() {
        JsonObject lisi = server.store().find("accounts", "loginName", "lisi");
        try {
            String shown = TestApp.shown(profile(mine()).getWindow().getDecorView());
            assertTrue(shown, shown.contains("|410105199202020021|") && shown.contains("|河南省/郑州市/金水区住房和城乡建设局|"));
            // Changing the record's ID number and orgId and then reopening the form checks that
            // both are read fresh each time, with the org path following orgId.
            lisi.addProperty("idCardNo", "410103199202020028");
            lisi.addProperty("orgId", "o2");
            shown = TestApp.shown(profile(mine()).getWindow().getDecorView());
            assertTrue(shown, shown.contains("|410103199202020028|") && shown.contains("|河南省/郑州市/二七区住房和城乡建设局|"));
        } finally {
            lisi.addProperty("idCardNo", "410105199202020021");
            lisi.addProperty("orgId", "o1");
        }
    }

    @Test
    public void wrongOldPasswordOrMismatchRefused() {
        SelfProActivity pro = profile(mine());
        // Records the request log length so that only requests sent by the two refused submits are
        // inspected below.
        int requests = server.requests().size();
        fill(pro, "所属单位", "金水区住建局", "身份证", "410105199202020021",
                "原密码", "Ls@123456", "修改密码", "Ls@654321", "确认密码", "Ls@654322");
        assertEquals("修改密码与确认密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // Only the old password and the confirmation change; the other fields keep the values
        // typed above, so the new passwords now match but the old one is wrong.
        fill(pro, "原密码", "Wrong@123", "确认密码", "Ls@654321");
        TestApp.confirm();
        assertEquals("原密码错误请重新输入!", ShadowToast.getTextOfLatestToast());
        String sent = server.requests().subList(requests, server.requests().size()).toString();
        assertFalse(sent, sent.contains("updateUserInfoByUserIdExt") || sent.contains("resetPassword"));
        assertFalse(pro.isFinishing());
    }

    @Test
    public void clearedNewPasswordKeepsCurrentOne() {
        SelfProActivity pro = profile(mine());
        // A short value is typed first and then cleared by fill, so the test checks that an
        // emptied new-password field is not judged for strength.
        type(pro.getWindow().getDecorView(), "修改密码", "Ls");
        fill(pro, "原密码", "Ls@123456", "修改密码", "");
        assertFalse(ShadowToast.showedToast("新密码强度弱，重设新密码"));
        TestApp.confirm();
        TestApp.until(pro::isFinishing, 10000);
        assertEquals("用户信息修改成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDeleteTaskDataAndBaseMaps() throws Exception {
        File task = new File(String.format(TaskConstant.TASK_DATA_PATH, "lisi") + "/T1/属性/a_task.json");
        File map = new File(TaskConstant.IMG_PATH + "/10/1/2.png");
        for (File f : new File[]{task, map}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        MineActivity mine = mine();
        TestApp.tap(mine.getWindow().getDecorView(), "设置");
        SettingsActivity settings = TestApp.next(mine, SettingsActivity.class);
        TestApp.tap(settings.getWindow().getDecorView(), "删除本地任务数据");
        TestApp.confirm();
        TestApp.until(() -> "已删除本地任务数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(task.exists());
        assertTrue(map.exists());
        TestApp.tap(settings.getWindow().getDecorView(), "删除已下载地图");
        TestApp.confirm();
        assertFalse(map.exists());
        // Deleting maps removes the tiles but keeps the IMG_PATH folder itself.
        assertTrue(new File(TaskConstant.IMG_PATH).exists());
    }
}
