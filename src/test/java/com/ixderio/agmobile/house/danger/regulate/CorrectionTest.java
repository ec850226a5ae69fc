package com.ixderio.agmobile.house.danger.regulate;

import static com.ixderio.agmobile.house.TestApp.shown;
import static com.ixderio.agmobile.house.TestApp.tap;
import static com.ixderio.agmobile.house.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.common.common.util.ProgressDialogUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Quality management (排查质量管理, form 103): a surveyor's correction of a surveyed house, its withdrawal and review history. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionTest {

    @BeforeClass
    public static void up() {
        Danger.server();
    }

    /** A surveyed house with every required field filled. */
    private static JsonObject surveyed(String... extra) {
        String[] kv = {"town", "410103001", "village", "410103001001", "luQg", "大学路", "haoQg", "12", "fwyt", "1", "tdxz", "1", "szqy", "1",
                "cs", "3", "dcmj", "300", "sjfs", "1", "sgdw", "1", "jglx", "1", "subJglx", "1", "sfgkj", "0", "sfzx", "0", "xzqksx", "1",
                "sfwfjs", "0", "bxss", "1", "aqyhcp", "1", "cqr", "王建国", "sfzh", "410103198803030033",
                "points", "POLYGON((113.60 34.70,113.6002 34.70,113.6002 34.7002,113.60 34.7002,113.60 34.70))"};
        JsonObject h = Danger.house(extra);
        for (int i = 0; i < kv.length; i += 2) if (!h.has(kv[i])) h.addProperty(kv[i], kv[i + 1]);
        h.add("photoList", JsonParser.parseString("[{fileId:'p1',groupId:'photofile',filePath:'yhpcproj/file/p1'}]"));
        return h;
    }

    /** The form (type 103 as the quality-management list opens it, 101 the survey) of h, once loaded. */
    private static DangerFormActivity form(String account, String password, JsonObject h, int type) {
        DangerFormActivity form = Robolectric.buildActivity(DangerFormActivity.class, DangerFormActivity.getIntent(Danger.home(account, password),
                null, null, Store.text(h, "id"), Store.text(h, "yhfwbh"), Store.text(h, "fwlb"), Store.text(h, "province"),
                Store.text(h, "city"), Store.text(h, "xzqdm"), "", null, type)).setup().get();
        until(() -> !ProgressDialogUtil.isShowing(), 10000);
        return form;
    }

    private static DangerFormActivity form(String account, String password, JsonObject h) {
        return form(account, password, h, 103);
    }

    /** A house in survey with every answer filled, submitted by the surveyor through the 5-page form. */
    private static JsonObject submitted() {
        JsonObject h = surveyed("status", "1");
        DangerFormActivity survey = form("zhengshi", "Zs@123456", h, 101);
        input(survey, "sfzh").setText("410103198803030033");
        // the fields that the stored 经营性自建房, 国有土地, 城市建成区 and 有变形损伤 show (page, key, choice)
        String[] shownBelow = {"0", "subFwyt", "否", "0", "jzgn", "餐饮饭店", "0", "tdxzxflx", "出让", "0", "csjcqlx", "老旧小区", "3", "bxssbw", "地基基础"};
        for (int i = 0; i < shownBelow.length; i += 3) {
            Danger.pick(survey.getValueFromOtherFragment(Integer.parseInt(shownBelow[i]), shownBelow[i + 1]).getView(), shownBelow[i + 2]);
        }
        tap(survey.getWindow().getDecorView(), "提交");
        Danger.confirm();
        until(() -> survey.isFinishing(), 10000);
        return h;
    }

    private static EditText input(DangerFormActivity form, String key) {
        return Danger.first(form.getValueFromOtherFragment(0, key).getView(), EditText.class);
    }

    /**
     * The surveyor's correction of a submitted house, with the values typed, waits for review apart from the house; the QC
     * manager's 撤回 drops it: the house is as before.
     */
    @Test
    public void correctionWithdrawnLeavesHouseUnchanged() {
        JsonObject h = submitted();
        DangerFormActivity form = form("zhengshi", "Zs@123456", h);
        View root = form.getWindow().getDecorView();
        tap(root, "编辑");
        input(form, "cs").setText("5");
        input(form, "haoQg").setText("99");
        input(form, "sfzh").setText("410103198803030033"); // loaded masked, typed again as the form asks
        Danger.pick(root, "数据修正原因", "房屋状况发生变化");
        tap(root, "提交审核");
        until(() -> form.isFinishing(), 10000);
        assertEquals("3", Store.text(h, "xzstatus"));
        assertEquals("3", Store.text(h, "cs"));
        DangerFormActivity qc = form("fengshi", "Fs@123456", h);
        assertEquals("5", input(qc, "cs").getText().toString());
        assertEquals("99", input(qc, "haoQg").getText().toString());
        tap(qc.getWindow().getDecorView(), "撤回");
        Danger.confirm();
        until(() -> "操作成功".equals(Danger.toast()), 10000);
        assertEquals("3", Store.text(h, "cs"));
        assertNull(Danger.server().store().find("yhpcCorrections", "yhpcId", Store.text(h, "id")));
    }

    /** After the district's review the house's 审核记录 lists the correction with its result, reason and reviewer, and its changed indicators. */
    @Test
    public void reviewHistoryShownAfterReview() {
        JsonObject h = surveyed("cs", "5", "xzstatus", "4");
        Danger.of(h, "yhpcCorrections", "{type:'1',modifyReason:'2',modifyTime:1714521600000,verifyResult:'4',verifyMan:'钱八',"
                + "verifyOpinion:'情况属实',values:{cs:'5'},old:{cs:'3'}}");
        DangerFormActivity form = form("fengshi", "Fs@123456", h);
        tap(form.getWindow().getDecorView(), "审核记录");
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        until(() -> shown(pop).contains("审核通过"), 10000);
        String text = shown(pop);
        assertTrue(text, text.contains("房屋状况发生变化") && text.contains("钱八") && text.contains("情况属实"));
        tap(pop, "指标修正记录:");
        until(() -> shown(pop).contains("cs:5"), 10000);
    }
}
