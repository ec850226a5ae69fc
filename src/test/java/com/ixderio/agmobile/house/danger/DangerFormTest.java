package com.ixderio.agmobile.house.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.bean.VerifyProcessBean;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.PcMenuActivity;
import com.ixderio.agmobile.house.danger.view.RemediationMenuActivity;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGImagePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

/** The 5-page investigation form, opened from the house hub's 排查 button. */
@RunWith(RobolectricTestRunner.class)
public class DangerFormTest {

    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = TestApp.server();
    }

    /** A house added on the map by the surveyor (its record then changed by prepare), opened into the hub. */
    static PcMenuActivity hub(String coor, Consumer<JsonObject> prepare) {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("zhengshi", "Zs@123456");
        JsonObject h = DangerMapTest.addHouse(map, coor);
        prepare.accept(h);
        PcMenuActivity hub = Robolectric.buildActivity(PcMenuActivity.class, DangerMapTest.openHouse(map, h)).setup().get();
        TestApp.until(() -> !ProgressDialogUtil.isShowing(), 10000);
        return hub;
    }

    static DangerFormActivity form(PcMenuActivity hub) {
        hub.findViewById(R.id.btn_pc).performClick();
        DangerFormActivity form = TestApp.next(hub, DangerFormActivity.class);
        TestApp.until(() -> !ProgressDialogUtil.isShowing(), 10000);
        return form;
    }

    /** A photo as the image picker hands it over (a small file taken on the device). */
    static ArrayList<FileBean> photo(Context context) {
        File f = new File(context.getFilesDir(), "pc" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        FileBean b = new FileBean();
        b.setPath(f.getPath());
        return new ArrayList<>(Collections.singletonList(b));
    }

    static EditText input(DangerFormActivity form, int page, String key) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(form.getValueFromOtherFragment(page, key).getView());
        while (!(views.peek() instanceof EditText)) {
            View v = views.poll();
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return (EditText) views.peek();
    }

    /** Picks label in the choice widget key of page (its pop-up list), as the user does. */
    static void pick(DangerFormActivity form, int page, String key, String label) {
        Danger.pick(form.getValueFromOtherFragment(page, key).getView(), label);
    }

    /**
     * Fills every required field of the four pages but the owner's name and ID through the widgets: the town and
     * village of 二七区, the choices from the seeded dictionaries, the build year on its wheel, a photo.
     */
    static void fill(DangerFormActivity form) {
        String[] picks = {"0", "town", "淮河路街道", "0", "village", "陇海社区", "0", "fwyt", "非经营性自建房", "0", "tdxz", "国有土地",
                "0", "tdxzxflx", "出让", "0", "szqy", "城乡结合部", "1", "sjfs", "套用标准图集", "1", "sgdw", "建筑工匠", "1", "jglx", "砖混结构",
                "1", "subJglx", "现浇楼板", "1", "sfgkj", "否", "1", "sfzx", "否", "2", "xzqksx", "国有土地使用权证", "2", "sfwfjs", "否",
                "3", "bxss", "无变形损伤", "3", "aqyhcp", "存在严重安全隐患"};
        for (int i = 0; i < picks.length; i += 3) pick(form, Integer.parseInt(picks[i]), picks[i + 1], picks[i + 2]);
        String[] typed = {"luQg", "大学路", "haoQg", "12", "cs", "3", "dcmj", "300"};
        for (int i = 0; i < typed.length; i += 2) input(form, 0, typed[i]).setText(typed[i + 1]);
        form.getValueFromOtherFragment(0, "buildTime").getView().performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Danger.first(wheel, NumberPicker.class).setValue(2010);
        TestApp.tap(wheel, "确定");
        ((NewAGImagePicker) form.getValueFromOtherFragment(3, "photofile").getView()).addImages(photo(form));
    }

    /** The hub shows the state from the server's detail; its 详情 opens the look-back form (105) read-only. */
    @Test
    public void hubThenReadOnlyLookBack() {
        JsonObject[] rec = new JsonObject[1];
        PcMenuActivity hub = hub(DangerMapTest.square(113.61), h -> {
            h.addProperty("status", 2);
            h.addProperty("pcqk", "1");
            h.addProperty("cqr", "赵建华");
            rec[0] = h;
        });
        String shown = TestApp.shown(hub.getWindow().getDecorView());
        assertTrue(shown, shown.contains(Store.text(rec[0], "yhfwbh")) && shown.contains("已排查"));
        TestApp.tap(hub.getWindow().getDecorView(), "详情");
        DangerFormActivity form = TestApp.next(hub, DangerFormActivity.class);
        assertEquals(105, form.getIntent().getIntExtra("EXTRA_DANGERTYPE", 0));
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("赵建华"), 10000);
        shown = TestApp.shown(form.getWindow().getDecorView());
        assertFalse(shown.contains("|提交|") || shown.contains("|保存|"));
    }

    /** Saving a draft sends what was typed; the house is then in survey (排查中) and the form shows it again. */
    @Test
    public void saveDraft() {
        PcMenuActivity hub = hub(DangerMapTest.square(113.63), h -> { });
        DangerFormActivity form = form(hub);
        input(form, 0, "cqr").setText("李秀英");
        form.getValueFromOtherFragment(0, "village").setValue("410103001001");
        TestApp.tap(form.getWindow().getDecorView(), "保存");
        TestApp.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject h = server.store().find("yhpc", "cqr", "李秀英");
        assertEquals("1", Store.text(h, "status"));
        DangerFormActivity again = Robolectric.buildActivity(DangerFormActivity.class, form.getIntent()).setup().get();
        TestApp.until(() -> !ProgressDialogUtil.isShowing(), 10000);
        assertEquals("李秀英", input(again, 0, "cqr").getText().toString());
    }

    /** A house saved with its owner's ID shows it masked; filled in and submitted without retyping it, the house keeps the real ID. */
    @Test
    public void submitKeepsMaskedOwnerId() {
        JsonObject[] rec = new JsonObject[1];
        PcMenuActivity hub = hub(DangerMapTest.square(113.76), h -> {
            h.addProperty("cqr", "王建国");
            h.addProperty("sfzh", "410103198803030033");
            rec[0] = h;
        });
        DangerFormActivity form = form(hub);
        assertEquals("410103********0033", input(form, 0, "sfzh").getText().toString());
        fill(form);
        TestApp.tap(form.getWindow().getDecorView(), "提交");
        DangerMapTest.confirm();
        TestApp.until(() -> form.isFinishing(), 10000);
        assertEquals("410103198803030033", Store.text(rec[0], "sfzh"));
    }

    /** A house whose record holds 国有土地 / 出让 reopens with the sub-type row (shown only under a chosen 土地性质) shown and filled. */
    @Test
    public void reopenedShowsLandSubtype() {
        PcMenuActivity hub = hub(DangerMapTest.square(113.69), h -> {
            h.addProperty("tdxz", "1");
            h.addProperty("tdxzxflx", "2");
        });
        DangerFormActivity form = form(hub);
        String shown = TestApp.shown(form.getValueFromOtherFragment(0, "tdxzxflx").getView());
        assertTrue(shown, shown.contains("国有土地") && shown.contains("出让"));
    }

    /**
     * zhengshi fills the form of a 二七区 house through its widgets, judges it 存在严重安全隐患 and submits: the house is surveyed
     * (已排查) with the values picked; reopened, the form shows its photo from the server; the house's regulation hub offers 整治.
     */
    @Test
    public void submit() {
        PcMenuActivity hub = hub(DangerMapTest.square(113.64), h -> { });
        DangerFormActivity form = form(hub);
        fill(form);
        input(form, 0, "cqr").setText("王建国");
        input(form, 0, "sfzh").setText("410103198803030033");
        TestApp.tap(form.getWindow().getDecorView(), "提交");
        DangerMapTest.confirm();
        TestApp.until(() -> form.isFinishing(), 10000);
        JsonObject h = server.store().find("yhpc", "cqr", "王建国");
        assertEquals("2", Store.text(h, "status"));
        String[] kv = {"town", "410103001", "village", "410103001001", "fwyt", "2", "tdxzxflx", "2", "jglx", "1", "subJglx", "1", "jznd", "4",
                "xzqksx", "1", "aqyhcp", "1", "sfzh", "410103198803030033"};
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i], kv[i + 1], Store.text(h, kv[i]));
        assertEquals(1, h.getAsJsonArray("photoList").size());
        DangerFormActivity again = Robolectric.buildActivity(DangerFormActivity.class, form.getIntent()).setup().get();
        BGASortableNinePhotoLayout grid = Danger.first(again.getValueFromOtherFragment(3, "photofile").getView(), BGASortableNinePhotoLayout.class);
        TestApp.until(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.agview_photo)).getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals(1, grid.getData().size());
        RemediationMenuActivity regulation = Danger.hub(again, RemediationMenuActivity.class, h, 104);
        assertTrue(TestApp.shown(regulation.getWindow().getDecorView()).contains("|整治|"));
        Danger.closeHubs();
    }

    /**
     * A house surveyed as 无需排查 (pcqk 0) opens in the reduced view, 基本情况 and 排查情况, also while the update flag that
     * the regulation hub's 信息更新 raises is still up (it drops only when that form is destroyed).
     */
    @Test
    public void noNeedSurveyWithUpdateFlagUp() {
        PcMenuActivity hub = hub(DangerMapTest.square(113.78), h -> {
            h.addProperty("status", 1);
            h.addProperty("pcqk", "0");
        });
        DangerConstant.isUpdate = true;
        try {
            DangerFormActivity form = form(hub);
            TestApp.until(() -> !ProgressDialogUtil.isShowing() && form.getValueFromOtherFragment(1, "aqyhcp") != null, 10000);
        } finally {
            DangerConstant.isUpdate = false;
        }
    }

    /** A verify process sent without a type reads as unset (null), as the record's other Integer fields do. */
    @Test
    public void verifyProcessWithoutType() {
        VerifyProcessBean process = new Gson().fromJson("{id:'v1',modifyReason:2}", VerifyProcessBean.class);
        assertNull(process.getType());
        process.setType(1);
        assertEquals(1, (int) process.getType());
    }

    /** With a required field empty the app's own check refuses the submit and names the field. */
    @Test
    public void submitRefusedWithRequiredFieldEmpty() {
        JsonObject[] rec = new JsonObject[1];
        PcMenuActivity hub = hub(DangerMapTest.square(113.65), h -> rec[0] = h);
        DangerFormActivity form = form(hub);
        fill(form);
        input(form, 0, "sfzh").setText("410103198803030033");
        TestApp.tap(form.getWindow().getDecorView(), "提交");
        TestApp.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("不能为空"), 5000);
        assertEquals("产权人(使用人)姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Store.text(rec[0], "status"));
    }
}
