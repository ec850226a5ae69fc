package com.ixderio.agmobile.house.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.mine.SystemSwitchActivity;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.AreaPickActivity;
import com.ixderio.agmobile.house.task.view.MyTaskCompleteStatusListActivity;
import com.ixderio.agmobile.house.task.view.MyTaskListActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.util.IntentLike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Store;

/** Survey tasks: my task list, the admin area pick, a task's survey list. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    static Intent map;

    /** Logs lisi in, opens the menu entry and taps the task; returns the list, which has started the map. */
    public static MyTaskListActivity openTask(String menu, String taskName) {
        HouseMainActivity home = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
        TestApp.menu(home, menu);
        MyTaskListActivity list = TestApp.next(home, MyTaskListActivity.class);
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(taskName), 10000);
        TestApp.tap(root, taskName);
        TestApp.until(() -> (map = shadowOf(list).getNextStartedActivity()) != null, 10000);
        return list;
    }

    /** As openTask, then the task's survey list of that kind (type as the map's 调查列表 passes it). */
    public static MyTaskCompleteStatusListActivity statusList(String menu, String taskName, int type) {
        MyTaskListActivity list = openTask(menu, taskName);
        Intent intent = new Intent(list, MyTaskCompleteStatusListActivity.class).putExtra("EXTRA_TYPE", type);
        return Robolectric.buildActivity(MyTaskCompleteStatusListActivity.class, intent).setup().get();
    }

    @Test
    public void houseTasksOpenTheTaskMap() {
        MyTaskListActivity list = openTask("房屋调查", "金水区房屋调查");
        assertFalse(TestApp.shown(list.getWindow().getDecorView()).contains("金水区道路调查"));
        assertEquals(MainMapWebMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("task-h1", MyTaskManager.getInstance().getMyTaskId());
        assertEquals("1", IntentLike.getIntentLike().getStringExtra("EXTRA_TASKTYPE"));
        MyTaskManager m = MyTaskManager.getInstance(); // with the server's object counts by survey status
        assertTrue(m.getTaskObjectTotal(0) + m.getTaskObjectTotal(1) + m.getTaskObjectTotal(2) > 0);
    }

    @Test
    public void adminAreaPickOpensTheAreaMap() {
        SystemSwitchActivity chooser = Robolectric.buildActivity(SystemSwitchActivity.class, TestApp.login("zhangsan", "Zs@123456")).setup().get();
        chooser.findViewById(R.id.ll_house).performClick();
        HouseMainActivity home = TestApp.next(chooser, HouseMainActivity.class);
        TestApp.menu(home, "市政道路");
        AreaPickActivity pick = TestApp.next(home, AreaPickActivity.class);
        // a county user's own county is picked at once
        TestApp.until(() -> shadowOf(pick).peekNextStartedActivity() != null, 10000);
        assertEquals(MainMapWebMapActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        IntentLike like = IntentLike.getIntentLike();
        assertEquals("410105", like.getStringExtra("EXTRA_AREA_ID"));
        assertEquals(Arrays.asList(2), like.getSerializableExtra("EXTRA_ADDTYPES"));
        assertEquals(null, MyTaskManager.getInstance().getMyTaskId());
    }

    /** The map's 调查列表 lists the task's objects by status; the leader completes the task. */
    @Test
    public void statusListThenLeaderCompletesTheTask() {
        Store st = TestApp.server().store();
        MyTaskListActivity list = openTask("道路调查", "金水区道路补充调查");
        Intent intent = new Intent(list, MyTaskCompleteStatusListActivity.class)
                .putExtra("EXTRA_TYPE", 2).putExtra("EXTRA_ISLEADER", true);
        MyTaskCompleteStatusListActivity status = Robolectric.buildActivity(MyTaskCompleteStatusListActivity.class, intent).setup().get();
        View root = status.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("农业路"), 10000);
        assertFalse(TestApp.shown(root).contains("丰产路"));
        root.findViewById(R.id.btn_add).performClick();
        TestApp.confirm();
        TestApp.until(() -> shadowOf(status).peekNextStartedActivity() != null, 10000);
        Intent back = shadowOf(status).getNextStartedActivity();
        assertEquals(MyTaskListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("2", Store.text(st.find("tasks", "id", "task-r3"), "status"));
    }

    /** A water-supply task's list holds the water facilities in its area (the user's own seeded one). */
    @Test
    public void waterTaskListsTheFacilitiesInItsArea() {
        View root = statusList("供水调查", "金水区供水调查", 4).getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("调查中(0)"), 10000);
        TestApp.tap(root, "已调查");
        TestApp.until(() -> TestApp.shown(root).contains("金水水厂|供水设施|编号:S410105001"), 10000);
    }

    /**
     * The bridge task lists the bridges in its area; one opens the bridge survey form, whose choices are offered; saved, the server
     * keeps the pick, and the 调查中 page, seen before, lists the bridge; the export button, hidden on 未调查 at opening, shows on
     * 待提交 after that visit, and at once when the list opens there (upload mode).
     */
    @Test
    public void bridgeTaskOpensItsBridgesForm() {
        SurveyUi.surveyor();
        MyTaskCompleteStatusListActivity status = statusList("桥梁调查", "金水区桥梁调查", 3);
        View root = status.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("花园路立交桥"), 10000);
        assertFalse(root.findViewById(R.id.iv_export).isShown());
        TestApp.tap(root, "调查中");
        TestApp.until(() -> TestApp.shown(root).contains("调查中(0)"), 10000);
        TestApp.tap(root, "未调查(1)");
        TestApp.tap(root, "花园路立交桥");
        BridgeTableActivity form = SurveyUi.child(status, BridgeTableActivity.class);
        View shown = form.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(shown).contains("花园路立交桥"), 10000);
        TestApp.tap(shown, "编辑");
        SurveyUi.pick(shown, "桥梁类别", "中桥");
        SurveyUi.submit(form, "保存");
        assertEquals("3", Store.text(TestApp.server().store().find("bridges", "bh", "B410105002").getAsJsonObject("real"), "qllb"));
        SurveyUi.back(status, form);
        TestApp.until(() -> TestApp.shown(root).contains("|调查中(1)|") && TestApp.shown(root).contains("|待提交(0)|"), 10000);
        TestApp.tap(root, "待提交(0)");
        assertTrue(root.findViewById(R.id.iv_export).isShown());
        Intent upload = new Intent(status, MyTaskCompleteStatusListActivity.class).putExtra("EXTRA_TYPE", 3).putExtra("EXTRA_READY_UPLOAD", true);
        assertTrue(Robolectric.buildActivity(MyTaskCompleteStatusListActivity.class, upload).setup().get().findViewById(R.id.iv_export).isShown());
    }

    /** A task object that has a survey record too (经八路1号楼) is listed once, as surveyed, not also as not surveyed. */
    @Test
    public void surveyedObjectListedOnce() {
        View root = statusList("房屋调查", "金水区房屋调查", 0).getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("未调查(0)"), 10000);
        TestApp.tap(root, "已调查");
        TestApp.until(() -> TestApp.shown(root).contains("经八路1号楼|城镇房屋|编号:H410105001"), 10000);
    }

    /** lisi renames the seeded road of his road task from its list and saves: its row shows the stored name. */
    @Test
    public void renamedRoadRowShowsItsNewName() {
        SurveyUi.surveyor();
        MyTaskCompleteStatusListActivity status = statusList("道路调查", "金水区道路调查", 2);
        View root = status.getWindow().getDecorView();
        TestApp.tap(root, "已调查");
        TestApp.until(() -> TestApp.shown(root).contains("|经八路|"), 10000);
        TestApp.tap(root, "经八路");
        RoadFormActivity form = SurveyUi.child(status, RoadFormActivity.class);
        TestApp.until(() -> TestApp.shown(form.getWindow().getDecorView()).contains("|经八路|"), 10000);
        TestApp.tap(form.getWindow().getDecorView(), "编辑");
        SurveyUi.type(form.getWindow().getDecorView(), "道路名称", "经八路(金水段)");
        SurveyUi.submit(form, "保存");
        SurveyUi.back(status, form);
        TestApp.until(() -> TestApp.shown(root).contains("|经八路(金水段)|"), 10000);
    }

    /**
     * A house liuer draws on his task's map (the page's "lng,lat;..." ring) is that task's object: listed and counted under 未调查;
     * opened from the list, its 建筑面积 is checked against the area of its shape (about 5093 m²).
     */
    @Test
    public void houseDrawnOnTheTaskMapIsListedUnsurveyed() {
        MainMapWebMapActivity map = MapPage.openTask("liuer", "房屋调查", "二七区房屋调查");
        String bh = MapPage.drawHouse(map, "0110", "113.62,34.71;113.621,34.71;113.621,34.711;113.62,34.71");
        JsonObject house = TestApp.server().store().find("houses", "bh", bh).getAsJsonObject("real");
        assertEquals("task-h2", Store.text(house, "taskId"));
        TestApp.tap(map.getWindow().getDecorView(), "调查列表");
        MyTaskCompleteStatusListActivity status = TestApp.next(map, MyTaskCompleteStatusListActivity.class);
        View root = status.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("|未调查(1)|") && TestApp.shown(root).contains("|编号:" + bh + "|"), 10000);
        TestApp.tap(root, "编号:" + bh);
        View form = SurveyUi.child(status, HouseTableActivity.class).getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(form).contains("|刘二|"), 10000); // 调查人: the record has loaded
        SurveyUi.type(form, "建筑面积(㎡)", "100");
        TestApp.until(() -> TestApp.shown(form).contains("|建筑面积与自动计算数值相差较大|"), 10000);
    }
}
