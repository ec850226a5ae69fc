package com.ixderio.agmobile.house;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderio.agmobile.house.mine.SystemSwitchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start path, splash → login → system chooser → the house-safety main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Test
    public void startLogsInThroughChooserToMainMenu() {
        TestApp.grantPermissions();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // the splash goes on by itself after its wait
        LoginActivity login = TestApp.next(launch, LoginActivity.class);
        ((EditText) login.findViewById(R.id.at_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("Zs@123456");
        login.findViewById(R.id.btn_login).performClick();

        // an ordinary user may work in both systems, so the chooser comes first
        SystemSwitchActivity chooser = TestApp.next(login, SystemSwitchActivity.class);
        chooser.findViewById(R.id.ll_house).performClick();
        HouseMainActivity main = TestApp.next(chooser, HouseMainActivity.class);

        // both menus are there, the tab bar switches between them: 普查 (survey) first, then 排查 (hidden danger)
        View screen = main.getWindow().getDecorView();
        TestApp.until(() -> !menuNames(screen).isEmpty(), 5000);
        assertEquals(Arrays.asList("房屋建筑", "市政道路", "市政桥梁", "供水设施", "任务列表", "调查统计", "我的设置"),
                menuNames(screen));
        main.findViewById(R.id.rl_pc_btn).performClick();
        TestApp.until(() -> menuNames(screen).contains("常见问题"), 5000);
        assertEquals(Arrays.asList("自建房安全排查", "自建房整治销号", "排查进度统计", "排查指标统计", "排查质量管理", "常见问题"),
                menuNames(screen));
    }

    /** The names of the menu entries shown on screen under v. */
    public static List<String> menuNames(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v.getId() == R.id.tv_menu_name) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(menuNames(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
