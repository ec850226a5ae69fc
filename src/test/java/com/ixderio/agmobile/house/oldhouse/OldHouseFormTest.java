/*
 * Drives the old-house survey screens under Robolectric against the test server that TestApp
 * starts before the class. Each test logs in, then opens a screen in one of two ways: form builds
 * the base-info form straight from its intent, while formOf and Oh.info go through the record
 * overview. It acts through the shared Oh steps, waits for a toast, and checks the record the
 * server keeps through Oh.field or Oh.rec. The helpers identify and addRoom stop right after the
 * save or submit click, so each caller checks the toast that follows.
 */
package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.oldhouse.buidInfo.OldHouseBuildInfoFormActivity;
import com.ixderio.agmobile.house.oldhouse.identify.view.OldHouseSafetyIdentifyActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
import com.ixderio.agmobile.house.oldhouse.roomInfo.view.RoomFormActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8 base info (save, submit, withdraw, audit), J9 overview and second submit, J13 identification, J14 rooms. */
@RunWith(RobolectricTestRunner.class)
public class OldHouseFormTest {

    /**
     * The server is reached before any test, so the store that Oh.rec and Oh.field read through
     * TestApp.server() is in place.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** A house not surveyed yet (status 1), opened as the map and the list open it. */
    static OldHouseBuildInfoFormActivity form(String id) {
        // The positional arguments follow those Oh.info gives the overview, with two more empty
        // strings before the 410105 argument. The survey number is read from the server's copy of
        // the record.
        OldHouseBuildInfoFormActivity form = Robolectric.buildActivity(OldHouseBuildInfoFormActivity.class,
                OldHouseBuildInfoFormActivity.getIntent(RuntimeEnvironment.getApplication(), id, Oh.field(id, "collectionSurveyNum"),
                        "", "", "", "", "", "410105", "", false, "0")).setup().get();
        // Waiting for the stored buildName to appear ensures the record has loaded before a test
        // types or clicks.
        Oh.see(form, Oh.field(id, "buildName"));
        return form;
    }

    /** Any other house: its overview, then its base info. */
    static OldHouseBuildInfoFormActivity formOf(String id) {
        // Going through the overview's base-info entry lets the form start from the intent that
        // the overview builds, not from one assembled here.
        OldHouseInformationActivity info = Oh.info(id);
        info.findViewById(R.id.ll_base_info).performClick();
        OldHouseBuildInfoFormActivity form = TestApp.next(info, OldHouseBuildInfoFormActivity.class);
        Oh.see(form, Oh.field(id, "buildName"));
        return form;
    }

    @Test
    public void saveTheBaseInfo() {
        // Logging in first makes the form's requests run as this account; the surveyor check below
        // expects the name the server keeps for it.
        TestApp.login("sunqi", "Sq@123456");
        OldHouseBuildInfoFormActivity form = form("dh11");
        Oh.type(form, "小区名称", "纬五小区");
        // Oh.bar skips the view pagers, because form pages reuse the bar's ids and findViewById
        // could return a page's button.
        Oh.bar(form, R.id.btn_save).performClick();
        Oh.toast("保存成功");
        assertEquals("纬五小区", Oh.field("dh11", "communityName"));
        // A form opened by form() starts at status 1; saving moves it to 2.
        assertEquals("2", Oh.field("dh11", "status"));
        assertEquals("孙七", Oh.field("dh11", "surveyor"));
    }

    @Test
    public void submitIsRefusedWhileARequiredItemIsEmpty() {
        TestApp.login("sunqi", "Sq@123456");
        Oh.bar(form("dh12"), R.id.btn_submit).performClick();
        // The refusal is shown by the toast alone, and the status check confirms the record stayed
        // at 1.
        Oh.toast("村(社区)为空或填写规则错误");
        assertEquals("1", Oh.field("dh12", "status"));
    }

    /** A 金水区 house: its village shows by name, another of its town's villages is picked, and it submits. */
    @Test
    public void submitACompleteSurvey() {
        TestApp.login("sunqi", "Sq@123456");
        OldHouseBuildInfoFormActivity form = formOf("dh4");
        Oh.see(form, "村(社区)||||花园路社区|花园路社区|");
        // Oh.pick taps the field's title, then taps the option in the latest popup window.
        Oh.pick(form, "村(社区)", "农业路社区");
        Oh.bar(form, R.id.btn_submit).performClick();
        // Submitting asks for confirmation, and Oh.ok presses the positive button of the latest
        // AlertDialog.
        Oh.ok();
        Oh.toast("提交成功");
        assertEquals("3", Oh.field("dh4", "status"));
        assertEquals("0", Oh.field("dh4", "auditJudg"));
        // After the pick the village is stored as a code, although the form showed it by name.
        assertEquals("410105002002", Oh.field("dh4", "village"));
    }

    @Test
    public void withdrawASubmitNotAuditedYet() {
        TestApp.login("sunqi", "Sq@123456");
        // Withdrawing brings dh9 back from submitted to status 2.
        Oh.bar(formOf("dh9"), R.id.btn_withdraw).performClick();
        Oh.ok();
        Oh.toast("撤回成功");
        assertEquals("2", Oh.field("dh9", "status"));
    }

    @Test
    public void districtAuditRejectsAndKeepsTheHistory() {
        TestApp.login("zhouba", "Zb@123456");
        OldHouseBuildInfoFormActivity form = formOf("dh10");
        Oh.bar(form, R.id.btn_withdraw).performClick(); // labelled 审核 for district users
        // The audit dialog fragment is added under an empty tag, so the test polls for that tag
        // before reading its view.
        TestApp.until(() -> form.getSupportFragmentManager().findFragmentByTag("") != null, 10000);
        View verify = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("")).getView();
        TestApp.tap(verify, "不通过");
        // Passing the dialog's view as the root keeps the field search inside the dialog.
        Oh.type(verify, "审核意见", "层数填写有误");
        verify.findViewById(R.id.tv_sure).performClick();
        Oh.ok();
        Oh.toast("审核成功");
        assertEquals("2", Oh.field("dh10", "auditJudg"));
        assertEquals(View.VISIBLE, Oh.bar(formOf("dh10"), R.id.btn_his).getVisibility()); // 审核记录 (query/verify)
    }

    @Test
    public void secondSubmitOfTheAppraisalAndTheOwners() {
        TestApp.login("sunqi", "Sq@123456");
        OldHouseInformationActivity info = Oh.info("dh13");
        Oh.see(info, "已填写|产权人信息|共1间|1单元 101  王一");
        info.findViewById(R.id.btn_second_submit).performClick();
        Oh.ok();
        Oh.toast("提交成功");
        assertEquals("3", Oh.field("dh13", "secondStatus"));
        // The overview's status line changes without the screen being reopened.
        Oh.see(info, "安全鉴定及产权人: 已提交,待审核");
    }

    @Test
    public void secondSubmitIsRefusedWithoutAnAppraisalOrRooms() {
        TestApp.login("sunqi", "Sq@123456");
        // Oh.info builds a fresh overview each time. The two records are refused with different
        // toasts.
        Oh.info("dh14").findViewById(R.id.btn_second_submit).performClick();
        Oh.toast("请先填写安全鉴定情况");
        Oh.info("dh15").findViewById(R.id.btn_second_submit).performClick();
        Oh.toast("请先填写产权人信息");
        assertEquals("2", Oh.field("dh15", "secondStatus")); // 填报中, as seeded
    }

    /**
     * The helper stops at the save click because the toast depends on the conclusion: a save for C
     * or D, and a refusal for B on a house with owners.
     */
    static void identify(String id, String conclusion) {
        OldHouseInformationActivity info = Oh.info(id);
        info.findViewById(R.id.ll_identify).performClick();
        OldHouseSafetyIdentifyActivity identify = TestApp.next(info, OldHouseSafetyIdentifyActivity.class);
        // Oh.row matches only titles that are shown, so the screen must have rendered before
        // choose and pick look up their rows.
        Oh.see(identify, "是否进行了安全鉴定");
        Oh.choose(identify, "是否进行了安全鉴定", "是");
        Oh.pick(identify, "危险性等级", conclusion);
        Oh.type(identify, "鉴定机构", "郑州市房屋安全鉴定所");
        Oh.bar(identify, R.id.btn_save).performClick();
    }

    @Test
    public void saveTheSafetyIdentification() {
        TestApp.login("sunqi", "Sq@123456");
        assertEquals("4", Oh.field("dh3", "secondStatus")); // 未填报 until something is saved
        identify("dh3", "C级");
        Oh.toast("保存成功");
        JsonObject appraisal = Oh.rec("dh3").getAsJsonObject("appraisal");
        assertEquals("1", appraisal.get("hasAppraisal").getAsString());
        // The picked label C级 is stored as the code 3; D级 reopens from the code 4 in the next
        // test.
        assertEquals("3", appraisal.get("ensembleConclusion").getAsString());
        assertEquals("郑州市房屋安全鉴定所", appraisal.get("apprInstitution").getAsString());
        assertEquals("2", Oh.field("dh3", "secondStatus"));
    }

    @Test
    public void aSavedAppraisalReopensFilledAndSavesAnEdit() {
        TestApp.login("sunqi", "Sq@123456");
        OldHouseInformationActivity info = Oh.info("dh15");
        info.findViewById(R.id.ll_identify).performClick();
        OldHouseSafetyIdentifyActivity identify = TestApp.next(info, OldHouseSafetyIdentifyActivity.class);
        // The reopened form shows the saved level, so only the institution is edited.
        Oh.see(identify, "危险性等级|||");
        Oh.see(identify, "|D级|");
        Oh.type(identify, "鉴定机构", "郑州市房屋安全鉴定所");
        Oh.bar(identify, R.id.btn_save).performClick();
        Oh.toast("保存成功");
        JsonObject appraisal = Oh.rec("dh15").getAsJsonObject("appraisal");
        // Saving an edit of the institution alone keeps the stored level at 4.
        assertEquals("4", appraisal.get("ensembleConclusion").getAsString());
        assertEquals("郑州市房屋安全鉴定所", appraisal.get("apprInstitution").getAsString());
    }

    @Test
    public void clearTheSafetyIdentification() {
        TestApp.login("sunqi", "Sq@123456");
        // An appraisal is seeded straight into the server record so the clear has something to
        // remove. Gson's parser reads the unquoted keys and single quotes leniently.
        Oh.rec("dh16").add("appraisal", JsonParser.parseString("{appraisalId:'ap16',hasAppraisal:'1',ensembleConclusion:'2'}"));
        OldHouseInformationActivity info = Oh.info("dh16");
        info.findViewById(R.id.ll_identify).performClick();
        OldHouseSafetyIdentifyActivity identify = TestApp.next(info, OldHouseSafetyIdentifyActivity.class);
        Oh.see(identify, "是否进行了安全鉴定");
        Oh.bar(identify, R.id.btn_clear).performClick();
        Oh.ok();
        Oh.toast("保存成功");
        // Clearing removes the appraisal key entirely instead of leaving an empty object.
        assertNull(Oh.rec("dh16").get("appraisal"));
    }

    @Test
    public void aSafeHouseCannotKeepItsOwners() {
        TestApp.login("sunqi", "Sq@123456");
        identify("dh16", "B级");
        Oh.toast("不是危房，不需要填报产权人信息，请返回确认");
        assertNull(Oh.rec("dh16").get("appraisal"));
    }

    /**
     * The form is returned so the caller can check whether it finished after the submit.
     */
    static RoomFormActivity addRoom(OldHouseInformationActivity info, String unit, String room) {
        info.findViewById(R.id.btn_add_room).performClick();
        RoomFormActivity form = TestApp.next(info, RoomFormActivity.class);
        Oh.see(form, "房间号");
        Oh.type(form, "单元号", unit);
        Oh.type(form, "房间号", room);
        Oh.pick(form, "产权人类型", "个人");
        Oh.type(form, "产权人姓名", "李二");
        Oh.bar(form, R.id.btn_submit).performClick();
        return form;
    }

    @Test
    public void addARoomWithItsOwner() {
        TestApp.login("sunqi", "Sq@123456");
        OldHouseInformationActivity info = Oh.info("dh14");
        Activity form = addRoom(info, "2", "201");
        Oh.toast("保存成功");
        assertEquals("李二", Oh.rec("dh14").getAsJsonArray("residentList").get(0).getAsJsonObject().get("householder").getAsString());
        assertTrue(form.isFinishing());
        // The overview started the room form for a result. The test hands RESULT_OK back itself so
        // the overview reloads its rooms; Robolectric does not pass results between activities on
        // its own.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Oh.see(info, "2单元 201  李二");
    }

    @Test
    public void aRoomNumberIsTakenOnlyOnce() {
        TestApp.login("sunqi", "Sq@123456");
        addRoom(Oh.info("dh16"), "1", "101");
        Oh.toast("房间号已存在");
        // The refused duplicate leaves residentList at its single entry.
        assertEquals(1, Oh.rec("dh16").getAsJsonArray("residentList").size());
    }
}
