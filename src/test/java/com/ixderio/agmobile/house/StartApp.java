package com.ixderio.agmobile.house;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixderio.agmobile.house.mine.SystemSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not a test; the name keeps it out of the normal test run):
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dredirect=false
 * Does the host's part under Robolectric: brings up the server stand-in, creates LaunchActivity
 * under HouseApplication, lets the splash open the login screen, logs in zhangsan, picks the
 * house system in the chooser and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("server stand-in at " + TestApp.server().baseUrl());
        TestApp.grantPermissions();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(launch);
        LoginActivity login = TestApp.next(launch, LoginActivity.class);
        print(login);

        System.out.println("> account zhangsan, password Zs@123456, tap 登录");
        ((EditText) login.findViewById(R.id.at_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("Zs@123456");
        login.findViewById(R.id.btn_login).performClick();
        SystemSwitchActivity chooser = TestApp.next(login, SystemSwitchActivity.class);
        print(chooser);

        System.out.println("> tap 房屋建筑调查");
        chooser.findViewById(R.id.ll_house).performClick();
        HouseMainActivity main = TestApp.next(chooser, HouseMainActivity.class);
        View screen = main.getWindow().getDecorView();
        TestApp.until(() -> !StartPathTest.menuNames(screen).isEmpty(), 5000);
        print(main);
        System.out.println("  menu: " + StartPathTest.menuNames(screen));
        System.out.println("> tap 排查");
        main.findViewById(R.id.rl_pc_btn).performClick();
        TestApp.until(() -> StartPathTest.menuNames(screen).contains("常见问题"), 5000);
        System.out.println("  menu: " + StartPathTest.menuNames(screen));
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
        System.out.println("  shows: " + TestApp.shown(a.getWindow().getDecorView()).replaceAll("\\|+", "|"));
    }
}
