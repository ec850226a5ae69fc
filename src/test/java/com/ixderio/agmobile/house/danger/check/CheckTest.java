package com.ixderio.agmobile.house.danger.check;

import static com.ixderio.agmobile.house.TestApp.next;
import static com.ixderio.agmobile.house.TestApp.shown;
import static com.ixderio.agmobile.house.TestApp.tap;
import static com.ixderio.agmobile.house.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.common.view.swiperecyclerview.SwipeRecyclerView;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerSafetyListActivity;
import com.ixderio.agmobile.house.danger.view.check.*;
import com.ixderio.agmobile.house.dataoverview.DataOverviewActivity;
import com.ixderio.agmobile.house.dataoverview.check.CheckStatisticActivity;
import com.ixderio.agmobile.house.home.HomeActivity;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.NewAGFilterMultiCheck;
import com.ixderio.common.common.view.NewAGMultiCheck;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Data check (数据核查) from the home menu, by the district manager (qianba: tasks, samples) and the checker (wuyi: conclusions, omissions, marks). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for every seeded task of a list
public class CheckTest {

    private static final String WKT = "POLYGON((113.60 34.70,113.601 34.70,113.601 34.701,113.60 34.70))";

    @BeforeClass
    public static void up() {
        Danger.server();
    }

    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static JsonObject find(String collection, String field, JsonObject o, String key) {
        return Danger.server().store().find(collection, field, Store.text(o, key));
    }

    /** The check task of id, seeded (stubs/server/seed.json). */
    private static JsonObject task(String id) {
        return Danger.server().store().find("yhpcTasks", "id", id);
    }

    /** The district manager's task list, once it shows task (null: at once). */
    private static DangerSampleTaskListActivity tasks(JsonObject t) {
        return tasks(t, "qianba", "Qb@123456");
    }

    private static DangerSampleTaskListActivity tasks(JsonObject t, String account, String password) {
        HomeActivity home = Danger.home(account, password);
        TestApp.menu(home, "数据核查");
        DangerSampleTaskListActivity list = next(home, DangerSampleTaskListActivity.class);
        if (t != null) until(() -> shown(v(list)).contains(Store.text(t, "taskName")), 10000);
        return list;
    }

    /** Task t's samples: task (in the manager's list, or in list) → its map → 列表. */
    private static DangerSampleListActivity samples(JsonObject t) {
        return samples(tasks(t), t);
    }

    private static DangerSampleListActivity samples(DangerSampleTaskListActivity list, JsonObject t) {
        Danger.row(v(list), Store.text(t, "taskName")).performClick();
        DangerSampleMapActivity map = next(list, DangerSampleMapActivity.class);
        tap(v(map), "列表");
        return next(map, DangerSampleListActivity.class);
    }

    /** The task list that checkHub went through. */
    private static DangerSampleTaskListActivity checkTasks;

    /** The check hub of house h, sampled in the task assigned to the checker wuyi (yt2): from the task's sample list. */
    private static RemediationSampleMenuActivity checkHub(JsonObject h) {
        JsonObject t = task("yt2");
        Danger.of(h, "yhpcSamples", "{sampTaskId:'" + Store.text(t, "id") + "',yhfwbh:'" + Store.text(h, "yhfwbh") + "'}");
        return hub(samples(checkTasks = tasks(t, "wuyi", "Wy@123456"), t), h);
    }

    /** The check hub of sample h, from its row in the task's sample list. */
    private static RemediationSampleMenuActivity hub(DangerSampleListActivity samples, JsonObject h) {
        until(() -> shown(v(samples)).contains(Store.text(h, "yhfwbh")), 10000);
        Object[] hub = new Object[1];
        Danger.awaits("fwaqzz/getYhpcDetail", () -> {
            Danger.row(v(samples), Store.text(h, "yhfwbh")).performClick();
            hub[0] = next(samples, RemediationSampleMenuActivity.class);
        });
        return (RemediationSampleMenuActivity) hub[0];
    }

    /** 核实结论: picks label under group (A to D) in the conclusion picker; the form's detail row then shows it. */
    private static void conclude(Activity form, String group, String label) {
        Danger.after(v(form), "核实结论", NewAGMultiCheck.class).performClick();
        ConclusionSelectActivity select = next(form, ConclusionSelectActivity.class);
        Danger.pick(Danger.after(v(select), group, NewAGFilterMultiCheck.class), label);
        tap(v(select), "确定");
        Danger.back(form, select);
        assertTrue(shown(v(form)), shown(v(form)).contains(label));
    }

    /** The form (cls) of the saved conclusion: 核查结论 tapped again on the hub, which takes one tap in 2 s. */
    private static View reopen(RemediationSampleMenuActivity hub, Class<? extends Activity> cls) {
        Danger.settle(2000);
        tap(v(hub), "核查结论");
        return v(next(hub, cls));
    }

    /** 二七区's figures in qianba's 核查统计 (数据总览), from 已排查 to 核查完成率. */
    private static String[] checkStatistics() {
        HomeActivity home = Danger.home("qianba", "Qb@123456");
        TestApp.menu(home, "数据总览");
        DataOverviewActivity overview = next(home, DataOverviewActivity.class);
        overview.findViewById(R.id.ll_check_statistics).performClick();
        View table = v(next(overview, CheckStatisticActivity.class));
        until(() -> shown(table).endsWith("%|"), 10000);
        String row = shown(table).substring(shown(table).lastIndexOf("二七区|") + 4);
        return row.split("\\|");
    }

    /** The list shows my tasks; opening one makes it the current check task and opens its map. */
    @Test
    public void taskListOpensTheTaskMap() {
        JsonObject t = task("yt1");
        DangerSampleTaskListActivity list = tasks(t);
        Danger.row(v(list), Store.text(t, "taskName")).performClick();
        next(list, DangerSampleMapActivity.class);
        assertEquals(Store.text(t, "id"), SampleUtils.SampleTaskID);
        assertEquals(Store.text(t, "id"), IntentLike.getIntentLike().getStringExtra("EXTRA_TASKID"));
    }

    /** 新建核查任务 with an assignee from the checker list: kept with its creator and assignee and listed; then deleted with a reason. */
    @Test
    public void taskCreatedWithAssigneeThenDeleted() {
        DangerSampleTaskListActivity list = tasks(null);
        v(list).findViewById(R.id.btn_add_floating).performClick();
        DangerSampleAddTaskActivity add = next(list, DangerSampleAddTaskActivity.class);
        Danger.fill(v(add), "任务名称", "二七区复核任务");
        v(add).findViewById(R.id.btn_select).performClick();
        DangerSampleSelectUserActivity users = next(add, DangerSampleSelectUserActivity.class);
        until(() -> shown(v(users)).contains("吴一"), 10000);
        Danger.first(Danger.row(v(users), "吴一"), CompoundButton.class).performClick();
        users.onBackPressed();
        Danger.back(add, users);
        Danger.fill(v(add), "计划完成时间", "2099-12-31");
        tap(v(add), "提交");
        until(() -> shown(v(list)).contains("二七区复核任务"), 10000);
        JsonObject t = Danger.server().store().find("yhpcTasks", "taskName", "二七区复核任务");
        assertEquals("u24", Store.text(t, "userIds"));
        assertEquals("u22", Store.text(t, "createUserId"));
        tap(v(list), "二七区复核任务");
        DangerSampleAddTaskActivity edit = next(list, DangerSampleAddTaskActivity.class);
        tap(v(edit), "删除");
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Danger.first(tip, EditText.class).setText("重复创建");
        tap(tip, "确定");
        Danger.confirm();
        until(() -> "删除成功".equals(Danger.toast()), 10000);
        assertEquals("1", Store.text(t, "del"));
        assertEquals("重复创建", Store.text(t, "delReason"));
        assertEquals("钱八", Store.text(t, "delUserName"));
    }

    /** A checker's list holds the tasks assigned to or created by them, not the others; the district manager's holds the checker's too. */
    @Test
    public void checkerListsTheirsManagerTheDistricts() {
        String assigned = Store.text(task("yt2"), "taskName");
        String own = Store.text(task("yt3"), "taskName");
        String other = Store.text(task("yt1"), "taskName");
        com.ixderio.agmobile.house.home.HomeActivity home = Danger.home("wuyi", "Wy@123456");
        TestApp.menu(home, "数据核查");
        View list = v(next(home, DangerSampleTaskListActivity.class));
        until(() -> shown(list).contains(own), 10000);
        assertTrue(shown(list).contains(assigned));
        assertFalse(shown(list).contains(other));
        View all = v(tasks(null));
        until(() -> shown(all).contains(own), 10000);
    }

    /** A role whose list sends no filter (zhaoliu of 二七区) lists the tasks of its own area only. */
    @Test
    public void unfilteredListHoldsOwnArea() {
        HomeActivity home = Danger.home("zhaoliu", "Zl@123456");
        TestApp.menu(home, "数据核查");
        View list = v(next(home, DangerSampleTaskListActivity.class));
        until(() -> shown(list).contains(Store.text(task("yt1"), "taskName")), 10000);
        assertFalse(shown(list).contains(Store.text(task("yt4"), "taskName")));
    }

    /** A task without a name is refused by the app's own checks: nothing reaches the server. */
    @Test
    public void taskWithoutNameRefused() {
        DangerSampleTaskListActivity list = tasks(null);
        v(list).findViewById(R.id.btn_add_floating).performClick();
        DangerSampleAddTaskActivity add = next(list, DangerSampleAddTaskActivity.class);
        Danger.fill(v(add), "计划完成时间", "2099-12-31");
        int before = Danger.server().requests().size();
        tap(v(add), "提交");
        Danger.settle(500);
        assertTrue(shown(v(add)).contains("此项不能为空") || "任务名称不能为空".equals(Danger.toast()));
        assertFalse(Danger.sent(before).toString().contains("saveTask"));
        assertFalse(add.isFinishing());
    }

    /** 列表抽样: a surveyed house of the task's district is picked and added as a sample of the task. */
    @Test
    public void sampleAddedFromTheList() {
        JsonObject h = Danger.house();
        JsonObject t = task("yt1");
        DangerSampleTaskListActivity list = tasks(t);
        tap(Danger.row(v(list), Store.text(t, "taskName")), "列表抽样");
        DangerAddSampleListActivity add = next(list, DangerAddSampleListActivity.class);
        until(() -> shown(v(add)).contains(Store.text(h, "yhfwbh")), 10000);
        Danger.row(v(add), Store.text(h, "yhfwbh")).performClick();
        tap(v(add), "追加为核查样本");
        Danger.confirm();
        until(() -> find("yhpcSamples", "yhpcId", h, "id") != null, 10000);
        assertEquals(Store.text(t, "id"), Store.text(find("yhpcSamples", "yhpcId", h, "id"), "sampTaskId"));
    }

    /**
     * 地图抽样 by the checker after a visit to 列表抽样 (whose close ends sampling): the page adds a house to the samples,
     * then an omitted house (漏查) drawn on the map: both are listed as the task's samples; the omitted one's 核查结论 is
     * the omission form.
     */
    @Test
    public void sampleAndOmittedHouseFromTheMap() {
        JsonObject h = Danger.house();
        JsonObject t = task("yt3");
        DangerSampleTaskListActivity list = tasks(t, "wuyi", "Wy@123456");
        tap(Danger.row(v(list), Store.text(t, "taskName")), "列表抽样");
        Robolectric.buildActivity(DangerAddSampleListActivity.class, shadowOf(list).getNextStartedActivity()).setup().destroy();
        // the visit lasts long enough for the list's own start, 100 ms on (a timer): its loading dialogs come before the map's
        Danger.settle(1000);
        tap(Danger.row(v(list), Store.text(t, "taskName")), "地图抽样");
        DangerSampleMapActivity map = next(list, DangerSampleMapActivity.class);
        map.addOrRemoveSampleTask(Store.text(h, "yhfwbh"), "1");
        Danger.confirm();
        // the sample's own reply (its toast) comes in before the omitted house is sent, so the latest toast is the add's
        until(() -> find("yhpcSamples", "yhpcId", h, "id") != null && "操作成功".equals(Danger.toast()), 10000);
        map.addUnSurveryHouseToCheck("{\"hzxm\":\"漏查户\"}", WKT);
        until(() -> "新增成功".equals(Danger.toast()), 10000);
        JsonObject omitted = Danger.server().store().find("yhpc", "hzxm", "漏查户");
        assertEquals(Store.text(t, "id"), Store.text(omitted, "samptaskidOmit"));
        DangerSampleListActivity samples = samples(list, t);
        until(() -> shown(v(samples)).contains(Store.text(h, "yhfwbh")), 10000);
        Danger.first(v(samples), SwipeRecyclerView.class).scrollToPosition(1);
        RemediationSampleMenuActivity hub = hub(samples, omitted);
        tap(v(hub), "核查结论");
        View form = v(next(hub, CheckSituationFormActivity.class));
        until(() -> shown(form).contains("地址信息"), 10000);
    }

    /** The map's 列表 shows the task's samples; 移除 takes a checked one (已核查) out of the task with its conclusion and marks. */
    @Test
    public void sampleListedAndRemoved() {
        JsonObject h = Danger.house();
        JsonObject t = task("yt1");
        Danger.of(h, "yhpcSamples", "{sampTaskId:'" + Store.text(t, "id") + "',yhfwbh:'" + Store.text(h, "yhfwbh") + "'}");
        Danger.of(h, "yhpcConclusions", "{status:1,hsjl:'B',taskId:'" + Store.text(t, "id") + "'}");
        Danger.of(h, "yhpcResults", "{result:0,taskId:'" + Store.text(t, "id") + "'}");
        DangerSampleListActivity samples = samples(t);
        View root = v(samples);
        until(() -> shown(root).contains("添加房屋"), 10000);
        samples.getTabLayout().getTabAt(2).select();
        until(() -> shown(root).contains(Store.text(h, "yhfwbh")), 10000);
        ((SwipeRecyclerView) Danger.row(root, Store.text(h, "yhfwbh")).getParent()).openMenu(0);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "移除");
        Danger.confirm();
        // the stand-in drops the sample, then its conclusion, then its marks: wait for the last
        until(() -> find("yhpcSamples", "yhpcId", h, "id") == null && find("yhpcConclusions", "yhpcId", h, "id") == null
                && find("yhpcResults", "yhpcId", h, "id") == null, 10000);
    }

    /** 添加房屋: the sample list opens the survey map in add mode; a house drawn there lists among the task's new houses. */
    @Test
    public void newHouseAddedDuringTheCheck() {
        JsonObject t = task("yt1");
        DangerSampleListActivity samples = samples(t);
        until(() -> shown(v(samples)).contains("添加房屋"), 10000);
        tap(v(samples), "添加房屋");
        DangerInvestigationMapActivity map = next(samples, DangerInvestigationMapActivity.class);
        map.jumpHouseForm(true, "", "", WKT, 100.0);
        until(() -> "新增成功".equals(Danger.toast()), 10000);
        JsonObject added = find("yhpc", "samptaskidAdd", t, "id");
        tap(v(map), "列表");
        DangerSampleNewHouseListActivity houses = next(map, DangerSampleNewHouseListActivity.class);
        until(() -> shown(v(houses)).contains(Store.text(added, "yhfwbh")), 10000);
    }

    /** 核查结论 with a photo, saved (the task row counts no draft as 已核查), then submitted: kept for the task and counted; 核查统计 counts the sample as checked, 部分信息有误. Each conclusion's detail comes from its own list (C, D, then B); the saved B/2 reopens as 结构信息有误. */
    @Test
    public void conclusionSubmitted() throws Exception {
        String[] before = checkStatistics();
        JsonObject h = Danger.house();
        RemediationSampleMenuActivity hub = checkHub(h);
        tap(v(hub), "核查结论");
        SampleConclusionActivity form = next(hub, SampleConclusionActivity.class);
        until(() -> shown(v(form)).contains("核实结论"), 10000);
        Danger.pick(v(form), "排查人员的初判结果是否准确", "是");
        conclude(form, "C", "存在漏查房屋");
        conclude(form, "D", "房屋已拆除");
        conclude(form, "B", "结构信息有误");
        Danger.photo(v(form), "核查照片(1-10张)");
        String task = Store.text(task("yt2"), "taskName");
        String[] n = shown(Danger.row(v(checkTasks), task)).replaceAll("(?s).*已核查/抽样样本总量:(\\d+)/(\\d+).*", "$1 $2").split(" ");
        Danger.awaits("sample/myTaskList", () -> tap(v(form), "保存"));
        assertTrue(shown(Danger.row(v(checkTasks), task)).contains("已核查/抽样样本总量:" + n[0] + "/" + n[1]));
        tap(v(form), "提交");
        Danger.confirm();
        until(() -> "提交成功".equals(Danger.toast()), 10000);
        until(() -> shown(Danger.row(v(checkTasks), task)).contains("已核查/抽样样本总量:" + (Integer.parseInt(n[0]) + 1) + "/" + n[1]), 10000);
        JsonObject saved = find("yhpcConclusions", "yhpcId", h, "id");
        assertEquals(SampleUtils.SampleTaskID, Store.text(saved, "taskId"));
        assertEquals("B", Store.text(saved, "hsjl"));
        assertEquals("2", Store.text(saved, "hsjlXq"));
        View again = reopen(hub, SampleConclusionActivity.class);
        until(() -> shown(again).contains("结构信息有误"), 10000);
        String[] after = checkStatistics();
        // one more screened house and sample (of the seeded task), checked (已核查) as 部分信息有误; none more to check or in check
        int[] more = {1, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0};
        for (int i = 0; i < more.length; i++) {
            if (i != 3) assertEquals(String.join("|", after), Integer.parseInt(before[i]) + more[i], Integer.parseInt(after[i]));
        }
    }

    /** An omitted house (checkType 6, not surveyed) gets a check-situation record instead: kept for the task; its B/2 conclusion reopens as 结构信息有误. */
    @Test
    public void omissionRecorded() throws Exception {
        JsonObject h = Danger.house("status", "1", "checkType", "6");
        RemediationSampleMenuActivity hub = checkHub(h);
        tap(v(hub), "核查结论");
        CheckSituationFormActivity form = next(hub, CheckSituationFormActivity.class);
        View root = v(form);
        until(() -> shown(root).contains("地址信息"), 10000);
        String[] rows = {"地址信息", "二七区大学路1号", "产权人(使用人)信息", "李四海", "经营用途", "无", "结构类型", "砖混结构", "改扩建情况", "无"};
        for (int i = 0; i < rows.length; i += 2) Danger.fill(root, rows[i], rows[i + 1]);
        Danger.pick(root, "是否存在变形损伤", "否");
        Danger.pick(root, "安全隐患情况", "未发现明显安全隐患");
        conclude(form, "B", "结构信息有误");
        Danger.photo(root, "现场照片");
        tap(root, "提交");
        until(() -> "保存成功".equals(Danger.toast()), 10000);
        JsonObject saved = find("yhpcConclusions", "yhpcId", h, "id");
        assertEquals("6", Store.text(saved, "type"));
        assertEquals("李四海", Store.text(saved, "ownerName"));
        View again = reopen(hub, CheckSituationFormActivity.class);
        until(() -> shown(again).contains("结构信息有误"), 10000);
    }

    /** 指标核查: an appraisal's conclusion marked wrong: refused without a reason, with one it reaches the server. */
    @Test
    public void indicatorMarkedWrong() {
        JsonObject h = Danger.house();
        Danger.of(h, "yhpcAppraisals", "{jddwmc:'郑州建科房屋鉴定所',jdr:'李工',fwaqdj:'3',jdsj:1714521600000,status:2}");
        RemediationSampleMenuActivity hub = checkHub(h);
        Object[] list = new Object[1];
        Danger.awaits("listVerificationResult", () -> {
            hub.findViewById(R.id.btn_identify).performClick();
            list[0] = next(hub, DangerSafetyListActivity.class);
        });
        v((Activity) list[0]).findViewById(R.id.iv_sample_info).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop, "错误");
        tap(pop, "确定");
        assertEquals("错误原因不能为空", Danger.toast());
        Danger.first(pop, EditText.class).setText("鉴定结论与现场不符");
        tap(pop, "确定");
        until(() -> find("yhpcResults", "yhpcId", h, "id") != null, 10000);
        assertEquals("0", Store.text(find("yhpcResults", "yhpcId", h, "id"), "result"));
    }

    /** 指标核查 in the house's form (核查 on the hub): the owner's mark, opened as 正确, is saved so; marked 错误, it takes the right name, here one with a digit. */
    @Test
    public void ownerMarkedRightThenWrong() {
        JsonObject h = Danger.house("cqr", "赵建华");
        RemediationSampleMenuActivity hub = checkHub(h);
        hub.findViewById(R.id.btn_pc).performClick();
        DangerFormActivity form = next(hub, DangerFormActivity.class);
        until(() -> form.getValueFromOtherFragment(0, "cqr") != null, 10000); // the first page builds its rows after start
        View mark = form.getValueFromOtherFragment(0, "cqr").getView().findViewById(R.id.rl_sample_info);
        until(() -> shown(v(form)).contains("赵建华"), 10000);
        mark.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop, "确定");
        until(() -> "1".equals(Store.text(find("yhpcResults", "yhpcId", h, "id"), "result")), 10000);
        mark.performClick();
        tap(pop, "错误");
        Danger.fill(pop, "错误原因", "产权人已变更");
        Danger.fill(pop, "产权人(使用人)姓名", "郑州市第3中学");
        tap(pop, "确定");
        until(() -> "郑州市第3中学".equals(Store.text(find("yhpcResults", "yhpcId", h, "id"), "columnNewData")), 10000);
    }

    /**
     * Houses picked on the task map: the page's batch is answered even when the server refuses one house's detail (not
     * found); the sampled house of the batch, picked, opens its check hub though its properties carry no sampletaskid.
     */
    @Test
    public void mapPicksAnsweredAndOpened() {
        JsonObject h = Danger.house();
        JsonObject t = task("yt1");
        DangerSampleTaskListActivity list = tasks(t);
        Danger.row(v(list), Store.text(t, "taskName")).performClick();
        DangerSampleMapActivity map = next(list, DangerSampleMapActivity.class);
        JsonObject danger = new JsonObject();
        danger.addProperty("bh", "");
        danger.addProperty("yhfwbh", Store.text(h, "yhfwbh"));
        danger.addProperty("layerName", "yhpc");
        danger.addProperty("jsonStr", h.toString());
        map.queryHouse("[" + danger + "," + MapPage.pick("H-GONE-1", "0130").substring(1));
        MapPage.await(map, "getResults(");
        assertTrue(MapPage.sent(map).contains(Store.text(h, "yhfwbh")));
        JsonObject picked = h.deepCopy();
        picked.addProperty("bh", "");
        map.jumpHouseForm(false, "", picked.toString(), WKT, 100.0);
        assertEquals(RemediationSampleMenuActivity.class.getName(), MapPage.started(map, RemediationSampleMenuActivity.class).getComponent().getClassName());
    }

    /** 核查记录 on the hub lists the house's conclusions, here one kept without the checker's organisation rank. */
    @Test
    public void checkRecordsListed() {
        JsonObject h = Danger.house();
        JsonObject t = task("yt2");
        Danger.of(h, "yhpcSamples", "{sampTaskId:'" + Store.text(t, "id") + "',yhfwbh:'" + Store.text(h, "yhfwbh") + "'}");
        Danger.of(h, "yhpcConclusions", "{status:'1',hsjl:'B',taskId:'" + Store.text(t, "id") + "'}");
        DangerSampleListActivity samples = samples(tasks(t, "wuyi", "Wy@123456"), t);
        until(() -> shown(v(samples)).contains("添加房屋"), 10000);
        samples.getTabLayout().getTabAt(2).select();
        RemediationSampleMenuActivity hub = hub(samples, h);
        View record = hub.findViewById(R.id.btn_record);
        until(() -> record.getVisibility() == View.VISIBLE, 10000);
        record.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已核查"), 10000);
    }
}
