package com.ixderio.agmobile.house.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.sample.view.SampleTaskListActivity;
import com.ixderio.agmobile.house.sample.view.SampleTaskObjListActivity;
import com.ixderio.agmobile.house.sample.view.WaterSampleObjectChangeActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Sample checks: my check tasks, a task's objects, the water choice, recording a result. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /** The 抽样核查 list of the account, once it shows the named task. */
    static SampleTaskListActivity tasks(String account, String password, String taskName) {
        HouseMainActivity home = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login(account, password)).setup().get();
        TestApp.menu(home, "抽样核查");
        SampleTaskListActivity list = TestApp.next(home, SampleTaskListActivity.class);
        TestApp.until(() -> TestApp.shown(list.getWindow().getDecorView()).contains(taskName), 10000);
        return list;
    }

    /** The 抽样核查 list of the account, where the named task is tapped. */
    static SampleTaskListActivity tapTask(String account, String password, String taskName) {
        SampleTaskListActivity list = tasks(account, password, taskName);
        TestApp.tap(list.getWindow().getDecorView(), taskName);
        return list;
    }

    static View shows(SampleTaskObjListActivity objects, String text) {
        View root = objects.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(text), 10000);
        return root;
    }

    /** The check-result dialog of a form, opened by its 核查 button. */
    static View resultDialog(Activity form) {
        TestApp.until(() -> form.findViewById(R.id.btn_sample).isShown(), 10000);
        form.findViewById(R.id.btn_sample).performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestApp.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("核查结果"), 10000);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** qianqi checks H410105001 of the house task (listed under tab; null: the first) in its form: result, rectification status, a picked photo. */
    static void checkHouse(String tab, String result, String status) throws Exception {
        SampleTaskObjListActivity objects = TestApp.next(tapTask("qianqi", "Qq@123456", "金水区房屋抽样核查"), SampleTaskObjListActivity.class);
        if (tab != null) TestApp.tap(shows(objects, tab), tab);
        TestApp.tap(shows(objects, "H410105001"), "H410105001");
        HouseTableActivity form = TestApp.next(objects, HouseTableActivity.class);
        View dialog = resultDialog(form);
        TestApp.tap(dialog, result);
        TestApp.tap(dialog, status);
        TestApp.tap(dialog, "添加照片");
        File photo = File.createTempFile("check", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        TestApp.confirm();
        TestApp.until(form::isFinishing, 10000);
    }

    /**
     * A house refused (不通过, 待整改) and then passed once rectified (通过, 已整改): 整改进度 counts it as rectified among the
     * objects not passed as they were (1 of the task's 2), never more than they.
     */
    @Test
    public void rectifiedObjectCountsAmongTheNotPassed() throws Exception {
        checkHouse(null, "不通过", "待整改");
        assertEquals("2", Store.text(TestApp.server().store().find("sampleObjects", "bh", "H410105001"), "pPass"));
        checkHouse("已核查", "通过", "已整改");
        assertTrue(TestApp.shown(tasks("qianqi", "Qq@123456", "金水区房屋抽样核查").getWindow().getDecorView()).contains("整改进度:1/2"));
    }

    /** A house check task lists its objects; a house without a category opens the urban form of an urban task. */
    @Test
    public void houseCheckTaskListsItsObjects() {
        SampleTaskListActivity list = tapTask("lisi", "Ls@123456", "金水区房屋抽样核查");
        SampleTaskObjListActivity objects = TestApp.next(list, SampleTaskObjListActivity.class);
        View root = shows(objects, "H410105002");
        TestApp.tap(root, "H410105002");
        Intent form = shadowOf(objects).getNextStartedActivity();
        assertEquals(HouseTableActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("0110", form.getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE"));
        assertEquals("samp-h1", form.getStringExtra("EXTRA_TASKID"));
    }

    /** A water check task chooses facilities; a checker's result, recorded in the facility's form, reaches the server and shows in the object list. */
    @Test
    public void checkerRecordsAResultInTheForm() {
        Store st = TestApp.server().store();
        SampleTaskListActivity list = tapTask("qianqi", "Qq@123456", "金水区供水抽样核查");
        WaterSampleObjectChangeActivity choice = TestApp.next(list, WaterSampleObjectChangeActivity.class);
        choice.findViewById(R.id.waterfacility).performClick();
        SampleTaskObjListActivity objects = TestApp.next(choice, SampleTaskObjListActivity.class);
        View root = shows(objects, "S410105001");
        assertFalse(TestApp.shown(root).contains("W410105001")); // the pipe is on the map
        TestApp.tap(root, "S410105001");
        QG_WatFacTableActivity form = TestApp.next(objects, QG_WatFacTableActivity.class);
        View dialog = resultDialog(form);
        TestApp.tap(dialog, "通过");
        TestApp.tap(dialog, "无需整改");
        TestApp.confirm();
        TestApp.until(() -> "1".equals(Store.text(st.find("sampleObjects", "bh", "S410105001"), "pPass")), 10000);
        assertEquals("S410105001", Store.text(st.list("sampleResults").get(st.list("sampleResults").size() - 1), "bh"));
        shows(objects, "通过");
    }

    /** The surveyor opens a facility whose name the check marked wrong: its mark shows the reason. */
    @Test
    public void surveyorSeesTheReasonOfAWrongItem() {
        TestApp.server().store().put("sampleVerifications", JsonParser.parseString("{kind:'WaterFacilityVerificationResultsController/',"
                + "bh:'S410105001',taskId:'samp-w1',columnKey:'ssmc',verificationResults:'0',wrongReason:'名称不符'}").getAsJsonObject());
        WaterSampleObjectChangeActivity choice = TestApp.next(tapTask("lisi", "Ls@123456", "金水区供水抽样核查"), WaterSampleObjectChangeActivity.class);
        choice.findViewById(R.id.waterfacility).performClick();
        SampleTaskObjListActivity objects = TestApp.next(choice, SampleTaskObjListActivity.class);
        TestApp.tap(shows(objects, "S410105001"), "S410105001");
        QG_WatFacTableActivity form = TestApp.next(objects, QG_WatFacTableActivity.class);
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("金水水厂"), 10000);
        View row = Danger.after(form.getWindow().getDecorView(), "设施名称", TextView.class);
        while (row.findViewById(R.id.rl_sample_info) == null) row = (View) row.getParent();
        row.findViewById(R.id.rl_sample_info).performClick();
        assertTrue(TestApp.shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("名称不符"));
    }
}
