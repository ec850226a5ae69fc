package com.ixderio.agmobile.house.danger.regulate;

import static com.ixderio.agmobile.house.TestApp.next;
import static com.ixderio.agmobile.house.TestApp.shown;
import static com.ixderio.agmobile.house.TestApp.tap;
import static com.ixderio.agmobile.house.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.view.AqzzVerifyDialog;
import com.ixderio.agmobile.house.danger.view.AqzzVerifyMenuActivity;
import com.ixderio.agmobile.house.danger.view.DangerControlFragment;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.danger.view.DangerRegulateActivity;
import com.ixderio.agmobile.house.danger.view.DangerSafetyFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerSafetyListActivity;
import com.ixderio.agmobile.house.danger.view.OrganizationActivity;
import com.ixderio.agmobile.house.danger.view.RegulateMethodFragment;
import com.ixderio.agmobile.house.danger.view.RegulatePlanFragment;
import com.ixderio.agmobile.house.danger.view.RemediationMenuActivity;
import com.ixderio.agmobile.house.danger.view.RenovationFinishActivity;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.AddDangerRecordActivity;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.AddDangerRecordListActivity;
import com.ixderio.agmobile.house.danger.view.destroyed.DangerDestroyedListActivity;
import com.ixderio.agmobile.house.home.HomeActivity;
import com.ixderio.common.common.view.NewAGMultiRadioGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubserver.Store;

/** Regulation and cancellation of a hazardous house (整治销号, 销号审核), from its hub as the danger list opens it. */
@RunWith(RobolectricTestRunner.class)
public class RegulateTest {

    @BeforeClass
    public static void up() {
        Danger.server();
    }

    @Before
    public void closeHubs() {
        Danger.closeHubs();
    }

    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static JsonObject find(String collection, JsonObject h) {
        return Danger.server().store().find(collection, "yhpcId", Store.text(h, "id"));
    }

    private static RemediationMenuActivity hub(JsonObject h) {
        return Danger.hub(Danger.home("zhengshi", "Zs@123456"), RemediationMenuActivity.class, h, 104);
    }

    /**
     * 安全鉴定: the first appraisal opens at once, its appraiser picked from the organisations; the hub then shows it, and
     * from its list (详情) it reopens with its filer and filing time; edited there, it keeps that filing time (crsj).
     */
    @Test
    public void appraisalWithOrganisationPicked() {
        JsonObject h = Danger.house();
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "安全鉴定");
        DangerSafetyFormActivity form = next(next(hub, DangerSafetyListActivity.class), DangerSafetyFormActivity.class);
        View root = v(form);
        until(() -> shown(root).contains("鉴定负责人"), 10000);
        Danger.after(root, "鉴定机构", EditText.class).performClick();
        OrganizationActivity organs = next(form, OrganizationActivity.class);
        until(() -> shown(v(organs)).contains("郑州建科房屋鉴定所"), 10000);
        tap(v(organs), "鉴定机构名称 : 郑州建科房屋鉴定所");
        Danger.back(form, organs);
        Danger.fill(root, "鉴定时间", "2024-05-01");
        Danger.fill(root, "鉴定负责人", "李工");
        Danger.pick(root, "鉴定结论", "C级");
        tap(root, "提交");
        until(() -> shown(v(hub)).contains("郑州建科房屋鉴定所"), 10000);
        assertEquals("91410100MA44B2KX7D", Store.text(find("yhpcAppraisals", h), "tyssxydm"));
        RemediationMenuActivity again = hub(h);
        again.findViewById(R.id.btn_identify).performClick();
        DangerSafetyListActivity list = next(again, DangerSafetyListActivity.class);
        until(() -> shown(v(list)).contains("鉴定机构: 郑州建科房屋鉴定所"), 10000);
        tap(v(list), "鉴定机构: 郑州建科房屋鉴定所");
        View reopened = v(next(list, DangerSafetyFormActivity.class));
        until(() -> shown(reopened).contains("|郑十|") && shown(reopened).contains(time(find("yhpcAppraisals", h), "crsj")), 10000);
        long made = find("yhpcAppraisals", h).get("crsj").getAsLong();
        Danger.fill(reopened, "鉴定负责人", "王工");
        Danger.awaits("appraisal/saveOrUpdate", () -> tap(reopened, "提交"));
        assertEquals("王工", Store.text(find("yhpcAppraisals", h), "jdr"));
        assertEquals(made, find("yhpcAppraisals", h).get("crsj").getAsLong());
    }

    /** 整治计划: edited and saved, it comes back in the regulation detail with its leader, filer and filing time; the house is in regulation. */
    @Test
    public void regulationPlanSavedComesBack() {
        JsonObject h = Danger.house();
        View plan = planPage(h);
        until(() -> shown(plan).contains("计划开始时间"), 10000); // the form loads once the login's dictionaries are in
        fillPlan(plan);
        tap(plan, "保存");
        until(() -> shown(plan).contains("(1人)"), 10000);
        assertTrue(find("yhpcPlans", h).get("leaders").toString().contains("张站长"));
        until(() -> shown(plan).contains("|郑十|") && shown(plan).contains(time(find("yhpcPlans", h), "tbsj")), 10000);
        assertEquals("2", Store.text(h, "zzstatus"));
    }

    /** 整治计划 finished (完成): reopened and edited, it offers no 保存, which would send it back as unfinished. */
    @Test
    public void finishedPlanEditedHasNoSave() {
        JsonObject h = Danger.house();
        View plan = planPage(h);
        until(() -> shown(plan).contains("计划开始时间"), 10000);
        fillPlan(plan);
        tap(plan, "完成");
        Danger.confirm();
        until(() -> find("yhpcPlans", h) != null && "2".equals(Store.text(find("yhpcPlans", h), "status")), 10000);
        View finished = planPage(h);
        until(() -> shown(finished).contains("|郑十|"), 10000);
        tap(finished, "编辑");
        assertFalse(shown(finished).contains("|保存|"));
    }

    /** The 整治计划 page of h, from its hub's 整治. */
    private static View planPage(JsonObject h) {
        return regulatePage(h, "整治计划", RegulatePlanFragment.class);
    }

    /** The 隐患控制情况 page of h, from its hub's 整治. */
    private static View controlPage(JsonObject h) {
        return regulatePage(h, "隐患控制情况", DangerControlFragment.class);
    }

    /** The page of h's 整治 screen under the tab titled tab. */
    private static View regulatePage(JsonObject h, String tab, Class<?> page) {
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "整治");
        DangerRegulateActivity reg = next(hub, DangerRegulateActivity.class);
        tap(v(reg), tab);
        return Danger.page(reg, page);
    }

    /** 编辑, then the plan's dates, leader and phone. */
    private static void fillPlan(View plan) {
        tap(plan, "编辑");
        Danger.fill(plan, "计划开始时间", "2024-06-01");
        Danger.fill(plan, "计划完成时间", "2024-08-01");
        Danger.fill(plan, "负责人", "张站长");
        Danger.fill(plan, "联系电话", "13900000001");
    }

    /**
     * 整治措施: a measure submitted with its photo opens again with its 具体措施, photo, filer and filing time, and an edit
     * is saved; once the house is back in survey (排查中) its measure can be deleted (删除).
     */
    @Test
    public void measureOpensEditedDeleted() throws Exception {
        JsonObject h = Danger.house();
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "整治");
        DangerRegulateActivity reg = next(hub, DangerRegulateActivity.class);
        View page = Danger.page(reg, RegulateMethodFragment.class);
        until(() -> shown(page).contains("措施类型"), 10000);
        Danger.pick(page, "措施类型", "管理措施");
        Danger.pick(page, "具体措施", "停止使用");
        Danger.fill(page, "开始时间", "2024-06-01");
        Danger.fill(page, "负责人", "张站长");
        Danger.fill(page, "联系电话", "13900000001");
        Danger.photo(page, "整治措施实施照片(1-10张)");
        tap(page, "提交");
        Danger.confirm();
        until(() -> shown(page).contains("管理措施: 停止使用"), 10000);
        Danger.awaits("getYhpcMeasuresDetail", () -> tap(page, "管理措施: 停止使用"));
        assertTrue(shown(page).contains("|具体措施|"));
        assertTrue(shown(page).contains("|郑十|") && shown(page).contains(time(find("yhpcMeasures", h), "tbsj")));
        assertEquals(1, Danger.first(page, AGImagePicker.class).getValue().size());
        Danger.fill(page, "负责人", "李站长");
        Danger.awaits("getYhpcRenovationDetail", () -> tap(page, "提交"));
        assertTrue(find("yhpcMeasures", h).get("leaders").toString().contains("李站长"));
        assertEquals(1, find("yhpcMeasures", h).getAsJsonArray("photoList").size());
        h.addProperty("status", 1);
        RemediationMenuActivity again = hub(h);
        again.findViewById(R.id.btn_remediation).performClick();
        View list = Danger.page(next(again, DangerRegulateActivity.class), RegulateMethodFragment.class);
        until(() -> shown(list).contains("管理措施: 停止使用"), 10000);
        Danger.awaits("getYhpcMeasuresDetail", () -> tap(list, "管理措施: 停止使用"));
        tap(list, "删除");
        Danger.confirm();
        until(() -> find("yhpcMeasures", h) == null, 10000);
    }

    /** 隐患控制情况: submitted, it comes back with its filer and filing time. */
    @Test
    public void controlSubmittedComesBack() {
        JsonObject h = Danger.house();
        View page = controlPage(h);
        until(() -> shown(page).contains("安全隐患是否已得到控制"), 10000);
        Danger.pick(page, "安全隐患是否已得到控制", "是");
        tap(page, "提交");
        until(() -> find("yhpcSecurity", h) != null && shown(page).contains(time(find("yhpcSecurity", h), "tbsj")), 10000);
        assertTrue(shown(page).contains("|郑十|"));
    }

    /** 隐患控制情况 filed before: from its history (历史记录) the surveyor starts a new, blank entry (新增) and submits it as a second record. */
    @Test
    public void controlNewEntryFromHistory() {
        JsonObject h = Danger.house();
        Danger.of(h, "yhpcSecurity", "{aqyhsfkz:'1',status:2,tbsj:1714521600000,userName:'郑十'}");
        View page = controlPage(h);
        until(() -> shown(page).contains("|历史记录|"), 10000);
        tap(page, "历史记录");
        Danger.settle(2500); // the button takes one tap in two seconds
        tap(page, "新增");
        Danger.pick(page, "安全隐患是否已得到控制", "否");
        Danger.settle(2500);
        tap(page, "提交");
        until(() -> Danger.server().store().list("yhpcSecurity").stream().filter(r -> Store.text(r, "yhpcId").equals(Store.text(h, "id"))).count() == 2, 10000);
    }

    /** 销号: "经安全鉴定无隐患，直接销号" with an entered appraisal chosen from the list; the house then awaits audit. */
    @Test
    public void cancellationApplied() {
        JsonObject h = appraised();
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "销号");
        apply(next(hub, RenovationFinishActivity.class));
        assertEquals("2", Store.text(find("yhpcFinish", h), "finishType"));
        assertTrue(find("yhpcFinish", h).has("tjshsj"));
        assertEquals("1", Store.text(h, "zzshzt"));
    }

    /** A house with an entered appraisal (安全鉴定). */
    private static JsonObject appraised() {
        JsonObject h = Danger.house();
        Danger.of(h, "yhpcAppraisals", "{jddwmc:'郑州建科房屋鉴定所',jdr:'李工',fwaqdj:'1',jdsj:1714521600000,status:2}");
        return h;
    }

    /** Fills in the 销号 form opened (直接销号 with the entered appraisal) and sends it for audit. */
    private static void apply(RenovationFinishActivity finish) {
        View root = v(finish);
        until(() -> shown(root).contains("销号方式"), 10000);
        Danger.awaits("appraisal/listQuery", () -> Danger.pick(root, "销号方式", "经安全鉴定无隐患，直接销号"));
        tap(root, "选择已录入的安全鉴定记录");
        DangerSafetyListActivity list = next(finish, DangerSafetyListActivity.class);
        tap(v(list), "鉴定机构: 郑州建科房屋鉴定所");
        Danger.back(finish, list);
        tap(root, "提交");
        Danger.confirm();
        until(() -> "提交成功".equals(Danger.toast()), 10000);
    }

    /** 动态新增隐患: a house without hazard gets a hazard record from its hub; the house has a hazard again, the record lists its filer. */
    @Test
    public void hazardRecordAdded() {
        JsonObject h = Danger.house("aqyhcp", "2");
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "添加隐患记录");
        View root = v(next(hub, AddDangerRecordActivity.class));
        until(() -> shown(root).contains("新增原因"), 10000);
        tap(root, "存在一定安全隐患");
        tap(root, "房屋状况变化，出现新的安全隐患");
        tap(root, "提交");
        Danger.confirm();
        until(() -> "动态新增隐患成功".equals(Danger.toast()), 10000);
        assertEquals("1", Store.text(find("yhpcRecords", h), "renovationType"));
        assertEquals("1", Store.text(h, "pdyyhfw"));
        RemediationMenuActivity again = hub(h);
        again.findViewById(R.id.btn_detail_apprasial).performClick();
        View list = v(next(again, AddDangerRecordListActivity.class));
        until(() -> shown(list).contains("填报人: 郑十"), 10000);
    }

    /** 动态新增隐患 on a house never regulated: the reason "整治不到位，需要继续整治" is refused with a toast and undone. */
    @Test
    public void hazardReasonOfUnregulatedHouseRefused() {
        View root = hazardForm(Danger.house("aqyhcp", "2"));
        tap(root, "整治不到位，需要继续整治");
        assertEquals("该房屋未进行整治操作，新增原因不能选择“整治不到位，需要继续整治”，请重新选择", Danger.toast());
        assertEquals("", Danger.first(root, NewAGMultiRadioGroup.class).getValue());
    }

    /** 动态新增隐患 on a house whose regulation passed: the reason "整治不到位，需要继续整治" offers the appraisal record pick. */
    @Test
    public void hazardReasonOffersAppraisalPick() {
        View root = hazardForm(Danger.house("zzshzt", "2"));
        tap(root, "整治不到位，需要继续整治");
        assertTrue(shown(root).contains("选择鉴定记录"));
    }

    /** The 添加隐患记录 form of h, opened from its hub. */
    private static View hazardForm(JsonObject h) {
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "添加隐患记录");
        View root = v(next(hub, AddDangerRecordActivity.class));
        until(() -> shown(root).contains("新增原因"), 10000);
        return root;
    }

    private static JsonObject applied() {
        JsonObject h = Danger.house("zzshzt", "1", "zzstatus", "3");
        Danger.of(h, "yhpcFinish", "{finishType:'2',status:2}");
        return h;
    }

    private static View verifyDialog(AqzzVerifyMenuActivity hub) {
        tap(v(hub), "审核");
        Danger.confirm();
        until(() -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AqzzVerifyDialog), 5000);
        return hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AqzzVerifyDialog)
                .map(f -> ((AqzzVerifyDialog) f).getDialog().getWindow().getDecorView()).findFirst().get();
    }

    /** 销号审核 from the menu: audit list → the applied house → 通过: the house is cancelled, the audit kept in its history. */
    @Test
    public void auditPassedFromTheMenu() {
        JsonObject h = applied();
        HomeActivity home = Danger.home("qianba", "Qb@123456");
        TestApp.menu(home, "安全隐患销号审核");
        DangerListActivity list = next(home, DangerListActivity.class);
        until(() -> shown(v(list)).contains(Store.text(h, "yhfwbh")), 10000);
        tap(v(list), Store.text(h, "yhfwbh"));
        AqzzVerifyMenuActivity hub = next(list, AqzzVerifyMenuActivity.class);
        until(() -> shown(v(hub)).contains("审核"), 10000);
        View dialog = verifyDialog(hub);
        tap(dialog, "通过");
        tap(dialog, "确定");
        until(() -> "审核成功".equals(Danger.toast()), 10000);
        assertEquals("2", Store.text(h, "xhStatus"));
        assertEquals("2", Store.text(find("yhpcVerifies", h), "zzshzt"));
    }

    /** Audits h from its audit hub: result, and the reason a refusal needs. */
    private static void audit(JsonObject h, String result, String reason) {
        View dialog = verifyDialog(Danger.hub(Danger.home("qianba", "Qb@123456"), AqzzVerifyMenuActivity.class, h, 107));
        tap(dialog, result);
        if (reason != null) Danger.first(dialog, EditText.class).setText(reason);
        Danger.awaits("aqzzVerify/verify", () -> tap(dialog, "确定"));
    }

    /**
     * 销号 applied, refused (不通过), applied again from the 销号 list (with the house's numbers, province and city), passed
     * (通过): the 审核记录 lists both audits, the latest first, each with its own application's time; the 销号 list shows each
     * application's result and audit time; the refused application reopens with its filer and filing time.
     */
    @Test
    public void reappliedCancellationAudited() {
        JsonObject h = appraised();
        RemediationMenuActivity hub = hub(h);
        tap(v(hub), "销号");
        apply(next(hub, RenovationFinishActivity.class));
        audit(h, "不通过", "整治照片不清晰");
        Danger.closeHubs();
        RemediationMenuActivity again = hub(h);
        again.findViewById(R.id.btn_remediation_finish).performClick(); // 详情 once applied
        DangerDestroyedListActivity finishes = next(again, DangerDestroyedListActivity.class);
        until(() -> shown(v(finishes)).contains("审核不通过"), 10000);
        tap(v(finishes), "安全隐患销号申请");
        RenovationFinishActivity second = next(finishes, RenovationFinishActivity.class);
        assertEquals(Store.text(h, "yhfwbh"), second.getIntent().getStringExtra("EXTRA_YHFWBH"));
        apply(second);
        audit(h, "通过", null);
        List<JsonObject> applied = Danger.server().store().list("yhpcFinish").stream()
                .filter(f -> Store.text(h, "id").equals(Store.text(f, "yhpcId"))).collect(Collectors.toList());
        assertEquals(2, applied.size());
        assertEquals("410000,410100", Store.text(applied.get(1), "province") + "," + Store.text(applied.get(1), "city"));

        Danger.closeHubs();
        AqzzVerifyMenuActivity audits = Danger.hub(Danger.home("qianba", "Qb@123456"), AqzzVerifyMenuActivity.class, h, 107);
        tap(v(audits), "审核记录");
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView his = Danger.first(pop, RecyclerView.class);
        until(() -> his.getChildCount() > 0 && shown(his.getChildAt(0)).contains("审核通过"), 10000);
        assertTrue(shown(his.getChildAt(0)).startsWith(time(applied.get(1), "tjshsj") + "|"));
        his.scrollToPosition(1);
        until(() -> his.getLayoutManager().findViewByPosition(1) != null, 5000);
        String refused = shown(his.getLayoutManager().findViewByPosition(1));
        assertTrue(refused, refused.contains("审核不通过") && refused.contains("整治照片不清晰")
                && refused.startsWith(time(applied.get(0), "tjshsj") + "|"));

        Danger.closeHubs();
        RemediationMenuActivity passed = hub(h);
        passed.findViewById(R.id.btn_remediation_finish).performClick();
        DangerDestroyedListActivity cancelled = next(passed, DangerDestroyedListActivity.class);
        View list = v(cancelled);
        until(() -> shown(list).contains("审核通过"), 10000);
        String rows = shown(list);
        assertTrue(rows, rows.indexOf("审核时间:" + time(applied.get(1), "shsj")) < rows.indexOf("审核时间:" + time(applied.get(0), "shsj"))
                && rows.indexOf("审核通过") < rows.indexOf("审核不通过") && !rows.contains("安全隐患销号申请"));
        tap(list, "审核不通过"); // the refused application opens with what it holds
        View reopened = v(next(cancelled, RenovationFinishActivity.class));
        until(() -> shown(reopened).contains("|郑十|") && shown(reopened).contains(time(applied.get(0), "tbsj")), 10000);
    }

    /** A stored time as the screens show it. */
    private static String time(JsonObject row, String field) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(row.get(field).getAsLong()));
    }

    /** An audit without a result, or 不通过 without a reason, is refused by the dialog: nothing reaches the server. */
    @Test
    public void auditWithoutResultOrReasonRefused() {
        JsonObject h = applied();
        View dialog = verifyDialog(Danger.hub(Danger.home("qianba", "Qb@123456"), AqzzVerifyMenuActivity.class, h, 107));
        tap(dialog, "确定");
        assertEquals("审核结论不能为空", Danger.toast());
        tap(dialog, "不通过");
        tap(dialog, "确定");
        assertEquals("审核结果为\"不通过\"时，备注不能为空!", Danger.toast());
        assertTrue(dialog.isShown());
        assertEquals(null, find("yhpcVerifies", h));
        assertEquals("1", Store.text(h, "zzshzt"));
    }
}
