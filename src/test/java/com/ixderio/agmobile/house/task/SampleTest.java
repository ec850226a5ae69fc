package com.ixderio.agmobile.house.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.sample.view.SampleTaskListActivity;
import com.ixderio.agmobile.house.sample.view.SampleTaskObjListActivity;
import com.ixderio.agmobile.house.sample.view.WaterSampleObjectChangeActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Sample checks (issue 19 jobs 4-5): my check tasks, a task's objects, the water choice, recording a result. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /** The 抽样核查 list of the account, where the named task is tapped. */
    static SampleTaskListActivity tapTask(String account, String password, String taskName) {
        HouseMainActivity home = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login(account, password)).setup().get();
        TestApp.menu(home, "抽样核查");
        SampleTaskListActivity list = TestApp.next(home, SampleTaskListActivity.class);
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(taskName), 10000);
        TestApp.tap(root, taskName);
        return list;
    }

    static View shows(SampleTaskObjListActivity objects, String text) {
        View root = objects.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(text), 10000);
        return root;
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
        TestApp.until(() -> form.findViewById(R.id.btn_sample).isShown(), 10000);
        form.findViewById(R.id.btn_sample).performClick();
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestApp.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("核查结果"), 10000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestApp.tap(dialog, "通过");
        TestApp.tap(dialog, "无需整改");
        TestApp.confirm();
        TestApp.until(() -> "1".equals(Store.text(st.find("sampleObjects", "bh", "S410105001"), "pPass")), 10000);
        assertEquals("S410105001", Store.text(st.list("sampleResults").get(st.list("sampleResults").size() - 1), "bh"));
        shows(objects, "通过");
    }
}
