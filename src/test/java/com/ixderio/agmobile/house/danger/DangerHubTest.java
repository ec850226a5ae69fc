/*
 * Tests the regulation hub that RemediationMenuActivity shows for one house record, opened with
 * type 104 after a real login. Each test builds or looks up a house, attaches hazard records or
 * appraisals to it with Danger.of and opens the hub. It then moves between screens by tapping the
 * texts they show, using until because loading runs in the background. Results are checked either
 * on screen or in the server's store. The last test builds the appraisal list adapter directly,
 * sets two static flags and restores them in finally.
 */
package com.ixderio.agmobile.house.danger;

import static com.ixderio.agmobile.house.TestApp.next;
import static com.ixderio.agmobile.house.TestApp.shown;
import static com.ixderio.agmobile.house.TestApp.tap;
import static com.ixderio.agmobile.house.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerSafetyFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerSafetyListAdapter;
import com.ixderio.agmobile.house.danger.view.DangerSafetyListActivity;
import com.ixderio.agmobile.house.danger.view.RemediationMenuActivity;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.AddDangerRecordListActivity;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.view.filepicker.ImageFilePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

/** The regulation hub's hazard records (动态新增隐患) and safety appraisals (安全鉴定). */
@RunWith(RobolectricTestRunner.class)
public class DangerHubTest {

    @BeforeClass
    public static void up() {
        // Starts the server before any test logs in; the tests also read its store to see what a
        // screen saved or deleted.
        Danger.server();
    }

    private static RemediationMenuActivity hub(JsonObject h) {
        // Every call logs in afresh and opens the hub for h with type 104.
        return Danger.hub(Danger.home("zhengshi", "Zs@123456"), RemediationMenuActivity.class, h, 104);
    }

    /** 查看 under the hazard records opens their list, with every record added to the house. */
    @Test
    public void hazardRecordListShowsRecords() {
        JsonObject h = Danger.house("aqyhcp", "2", "renovationType", "1");
        Danger.of(h, "yhpcRecords", "{renovationType:'1',aqyhcp:'3',gxsj:'1714521600000',userName:'孙七'}");
        // A second record for the same house with a different filer, so the list must show both
        // rows and not just the latest.
        Danger.of(h, "yhpcRecords", "{renovationType:'1',aqyhcp:'4',gxsj:'1714608000000',userName:'周八'}");
        RemediationMenuActivity hub = hub(h);
        tap(hub.getWindow().getDecorView(), "查看");
        View root = next(hub, AddDangerRecordListActivity.class).getWindow().getDecorView();
        until(() -> shown(root).contains("填报人: 孙七") && shown(root).contains("填报人: 周八"), 10000);
    }

    /** The seeded house flagged for look-back (htk 1): its hub's look-back part opens the look-back form (105) on the survey, with its 回头看情况 page. */
    @Test
    public void flaggedHouseOpensLookBack() {
        // Uses a house that the server seeds, found by its number, instead of building one; the
        // look-back flag comes from that seeded record.
        RemediationMenuActivity hub = hub(Danger.server().store().find("yhpc", "yhfwbh", "YH410103002001"));
        hub.findViewById(R.id.rl_htk).performClick();
        DangerFormActivity form = next(hub, DangerFormActivity.class);
        assertEquals(105, form.getIntent().getIntExtra("EXTRA_DANGERTYPE", 0));
        until(() -> shown(form.getWindow().getDecorView()).contains("郑秀兰"), 10000);
        // Page 4 of the form is the one holding the read-only aqyhcp field that this check reads.
        assertTrue(shown(form.getValueFromOtherFragment(4, "aqyhcp_read").getView()).contains("存在一定安全隐患"));
    }

    /** A surveyed house whose stored survey says no hazard (aqyhcp 2, e.g. after a correction) is not offered 整治. */
    @Test
    public void noHazardSurveyNotOfferedRegulation() {
        RemediationMenuActivity hub = hub(Danger.house("aqyhcp", "2", "pdyyhfw", "1"));
        // The text is matched as |整治| because shown joins texts with '|'; only a label that reads
        // exactly 整治 matches, not a longer one containing it.
        assertFalse(shown(hub.getWindow().getDecorView()).contains("|整治|"));
    }

    /** A house in survey (排查中) with a saved appraisal: the appraisal's 详情 → the record, opened with its values. */
    private static DangerSafetyFormActivity appraisal(JsonObject h) {
        // The appraisal is attached with status 1 and jdsj in epoch milliseconds;
        // appraisalEditedAndSaved checks the formatted day and that status moves to 2.
        Danger.of(h, "yhpcAppraisals", "{jddwmc:'郑州建科房屋鉴定所',tyssxydm:'91410100MA44B2KX7D',jdr:'李工',fwaqdj:'3',jdsj:1714564800000,status:1}");
        RemediationMenuActivity hub = hub(h);
        hub.findViewById(R.id.btn_identify).performClick();
        DangerSafetyListActivity list = next(hub, DangerSafetyListActivity.class);
        until(() -> shown(list.getWindow().getDecorView()).contains("郑州建科房屋鉴定所"), 10000);
        // tap finds the row's label and climbs to the nearest clickable parent, so the list row
        // itself is clicked.
        tap(list.getWindow().getDecorView(), "鉴定机构: 郑州建科房屋鉴定所");
        DangerSafetyFormActivity form = next(list, DangerSafetyFormActivity.class);
        // Waits for the jdr value, which shows only after the form has loaded the record.
        until(() -> shown(form.getWindow().getDecorView()).contains("李工"), 10000);
        return form;
    }

    /** A stored appraisal opens with its values; edited and submitted, the server's record has the change. */
    @Test
    public void appraisalEditedAndSaved() {
        JsonObject h = Danger.house("status", "1");
        View root = appraisal(h).getWindow().getDecorView();
        assertTrue(shown(root).contains("2024-05-01"));
        Danger.fill(root, "鉴定负责人", "王工");
        tap(root, "提交");
        until(() -> "提交成功".equals(Danger.toast()), 10000);
        JsonObject a = Danger.server().store().find("yhpcAppraisals", "yhpcId", Store.text(h, "id"));
        assertEquals("王工", Store.text(a, "jdr"));
        // A submit moves the stored appraisal from status 1 to 2, as well as storing the edited
        // jdr.
        assertEquals("2", Store.text(a, "status"));
    }

    /** 鉴定报告's PDF picker (10 at most): after a folder is opened and left with Back, its listing takes no 11th file. */
    @Test
    public void appraisalReportPickerKeepsLimitAfterBack() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        new File(dir, "报告").mkdirs();
        // Eleven PDFs are placed in the storage root, one more than the picker's limit of 10, next
        // to the 报告 folder.
        for (int i = 0; i < 11; i++) new File(dir, "r" + i + ".pdf").createNewFile();
        RemediationMenuActivity hub = hub(Danger.house());
        tap(hub.getWindow().getDecorView(), "安全鉴定");
        DangerSafetyFormActivity form = next(next(hub, DangerSafetyListActivity.class), DangerSafetyFormActivity.class);
        until(() -> shown(form.getWindow().getDecorView()).contains("鉴定报告"), 10000);
        // jumpToImage is what the picker's add button calls; it shows a dialog in which PDF is
        // then chosen.
        Danger.first(form.getWindow().getDecorView(), NewImageAndPdfFilePicker.class).jumpToImage(form); // its add
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PDF");
        ImageFilePickerActivity picker = next(form, ImageFilePickerActivity.class);
        View root = picker.getWindow().getDecorView();
        tap(root, "报告");
        // Opening 报告 and pressing Back reloads the root listing; the limit must survive that
        // reload.
        picker.onBackPressed();
        until(() -> shown(root).contains("r0.pdf"), 5000);
        RecyclerView files = Danger.first(root, RecyclerView.class);
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            // RecyclerView creates holders only for laid-out rows, so each row is scrolled to and
            // awaited before its holder is read.
            files.scrollToPosition(i);
            int at = i;
            until(() -> files.findViewHolderForAdapterPosition(at) != null, 5000);
            View check = files.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.view_check);
            // Rows whose check view is not shown are skipped; each row that has one is clicked
            // once, so all 11 files are tried.
            if (check.isShown()) check.performClick();
        }
        // With 11 files clicked, the counter has to stop at 10 of 10.
        assertTrue(shown(root).contains("确定(10/10)"));
    }

    /** While the house is in survey, 删除 removes the stored appraisal from the server. */
    @Test
    public void appraisalDeletedInSurvey() {
        JsonObject h = Danger.house("status", "1");
        tap(appraisal(h).getWindow().getDecorView(), "删除");
        // Confirms the delete dialog; without it nothing is sent to the server.
        Danger.confirm();
        until(() -> "删除成功".equals(Danger.toast()), 10000);
        // find returns null once the store holds no appraisal whose yhpcId is this house's id.
        assertNull(Danger.server().store().find("yhpcAppraisals", "yhpcId", Store.text(h, "id")));
    }

    /**
     * A checker's sample check (199) of the appraisal list: a row showing a failed appraisal, reused for one with no sample
     * result yet, shows that row's own (unchecked) icon, not the failed one.
     */
    @Test
    public void appraisalRowReusedShowsOwnSampleIcon() {
        // Both flags are static, so they are saved here and restored in finally to keep them from
        // leaking into later tests in the same run.
        boolean checker = UserConstant.isDanger_Check, sampling = SampleUtils.IsSample;
        UserConstant.isDanger_Check = true;
        SampleUtils.IsSample = true;
        try {
            DangerSafetyListAdapter adapter = new DangerSafetyListAdapter(RuntimeEnvironment.getApplication(), 199, false);
            DangerSafetyInfo failed = new DangerSafetyInfo();
            failed.setSampleItemInfoPopUpBean(SampleItemInfoPopUpBean.getDefInstans("aqjdxx"));
            // Result "0" makes the first row the failed one, which shows ic_samp_no.
            failed.getSampleItemInfoPopUpBean().setResult("0");
            adapter.setDatas(new ArrayList<>(Arrays.asList(failed, new DangerSafetyInfo())));
            DangerSafetyListAdapter.ItemViewHolder row = (DangerSafetyListAdapter.ItemViewHolder)
                    adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals(R.drawable.ic_samp_no, shadowOf(row.iv_sample_info.getDrawable()).getCreatedFromResId());
            // The same holder is bound to row 1, as a recycled row would be; the icon must be
            // reset to ic_samp_yew, not keep the failed one.
            adapter.onBindViewHolder(row, 1);
            assertEquals(R.drawable.ic_samp_yew, shadowOf(row.iv_sample_info.getDrawable()).getCreatedFromResId());
        } finally {
            UserConstant.isDanger_Check = checker;
            SampleUtils.IsSample = sampling;
        }
    }
}
