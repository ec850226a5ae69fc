package com.ixderio.agmobile.house.road;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.service.RefreshDataVerifyStatusService;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A surveyor session and the user's part of a survey form. */
public final class SurveyUi {

    private static Intent lastStarted;

    private SurveyUi() {
    }

    /** Logs lisi in and opens home, whose verify-status service learns that his seeded task of each kind is still unsubmitted; waits for the dictionaries. */
    public static void surveyor() {
        surveyor("lisi", "Ls@123456");
    }

    /** Logs in a survey account (liuer / Le@123456 for the pilot county 二七区) and waits for its dictionaries. */
    public static void surveyor(String login, String password) {
        UserConstant.isExamine_Road = UserConstant.isExamine_Bridge = UserConstant.isExamine_WaterPipe = true; // as at process start
        UserConstant.isExamine_WaterFacility = UserConstant.isExamine_CountryHouse = UserConstant.isExamine_CityHouse = true;
        HouseMainActivity home = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login(login, password)).setup().get();
        Intent service = shadowOf(home).getNextStartedService();
        if (service != null) Robolectric.buildService(RefreshDataVerifyStatusService.class, service).create().startCommand(0, 1);
        TestApp.until(() -> !UserConstant.isExamine_Road && !UserConstant.isExamine_Bridge && !UserConstant.isExamine_WaterPipe
                && !UserConstant.isExamine_WaterFacility && !UserConstant.isExamine_CityHouse && !UserConstant.isExamine_CountryHouse
                && HouseUrlManager.DICTPREPARE, 10000);
    }

    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) views.get(i);
                for (int c = 0; c < g.getChildCount(); c++) views.add(g.getChildAt(c));
            }
        }
        return views;
    }

    /** Types text into the text field of the form row titled title. */
    public static void type(View root, String title, String text) {
        for (View v : all(root)) {
            if (v.isShown() && v instanceof TextView && !(v instanceof EditText) && title.contentEquals(((TextView) v).getText())) {
                View p = v;
                for (int up = 0; up < 4 && p.getParent() instanceof ViewGroup; up++, p = (View) p.getParent()) {
                    for (View e : all(p)) {
                        if (e instanceof EditText) {
                            ((EditText) e).setText(text);
                            return;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no field " + title);
    }

    /** Taps the choice field titled title, then item in the list it pops up (scrolled down if needed). */
    public static void pick(View root, String title, String item) {
        TestApp.tap(root, title);
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (!TestApp.shown(list).contains("|" + item + "|")) {
            for (View v : all(list)) {
                if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
            }
        }
        TestApp.tap(list, item);
    }

    /** Taps the add cell of the first photo field and answers the picker with n pictures. */
    public static void photos(Activity host, View root, int n) throws IOException {
        for (View v : all(root)) {
            if (v.isShown() && v instanceof BGASortableNinePhotoLayout) {
                ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1).performClick();
                Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
                ClipData clip = null;
                for (int i = 0; i < n; i++) {
                    File f = File.createTempFile("site", ".jpg");
                    Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
                    ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
                    if (clip == null) clip = new ClipData("photos", new String[]{"image/jpeg"}, item);
                    else clip.addItem(item);
                }
                Intent data = new Intent();
                data.setClipData(clip);
                shadowOf(host).receiveResult(picker, Activity.RESULT_OK, data);
                return;
            }
        }
        throw new AssertionError("no photo field");
    }

    /** Taps button and confirms every question asked (alert or check list) until the form closes. */
    public static void submit(Activity form, String button) {
        submit(form, button, form::isFinishing);
    }

    /** As submit(form, button), until done holds. */
    public static void submit(Activity form, String button, BooleanSupplier done) {
        TestApp.tap(form.getWindow().getDecorView(), button);
        try {
            TestApp.until(() -> {
                for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                    if (!d.isShowing() || d instanceof ProgressDialog) continue;
                    (d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)
                            : d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)
                            : d.findViewById(R.id.tv_sure)).performClick();
                }
                return done.getAsBoolean();
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("form stayed open: " + ShadowToast.getTextOfLatestToast() + " " + TestApp.shown(form.getWindow().getDecorView()));
        }
    }

    /** The screen parent started for a result (earlier starts passed over), created as Android would. */
    public static <T extends Activity> T child(Activity parent, Class<T> cls) {
        TestApp.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
            lastStarted = next == null ? null : next.intent;
            return lastStarted != null && cls.getName().equals(lastStarted.getComponent().getClassName());
        }, 10000);
        return Robolectric.buildActivity(cls, lastStarted).setup().get();
    }

    /** Hands the result of the finished child back to parent, as Android does. */
    public static void back(Activity parent, Activity child) {
        TestApp.until(child::isFinishing, 10000);
        shadowOf(parent).receiveResult(lastStarted, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
