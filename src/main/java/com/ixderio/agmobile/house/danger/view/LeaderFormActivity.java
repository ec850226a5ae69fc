/*
 * Builds a form for entering one or more responsible contacts, each with a name and a mobile
 * number, and returns them to the caller. Rows are seeded from the list passed under
 * EXTRA_LEADER_LIST, with a single blank row when that list is absent or empty. The button
 * relabelled 添加 appends rows and the button relabelled 保存 returns the result. Every row is a group
 * of three form elements whose keys share a numeric suffix, and rowIds keeps the suffixes still on
 * screen. validate and submit read the widget values back by those keys.
 */
package com.ixderio.agmobile.house.danger.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.danger.bean.LeaderBean;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.view.TipDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 添加负责联系人
 */

public class LeaderFormActivity extends AgFormActivity {
    /**
     * Key used both for the incoming list that seeds the rows and for the list handed back in the
     * result intent.
     */
    public static String EXTRA_LEADER_LIST = "EXTRA_LEADER_LIST";

    /**
     * Numeric suffixes of the rows currently shown, in insertion order; each suffix builds the
     * element keys div_leader, leader and tel, and removed rows are dropped from here so validate
     * and submit skip them.
     */
    private final LinkedList<String> rowIds = new LinkedList<>();
    private List<LeaderBean> leaderList;
    /**
     * Counts every row ever added and is never decreased, so suffixes stay unique after removals:
     * with rows 1, 2 and 3 and row 2 deleted, the next row gets suffix 4.
     */
    private int rowCount;

    @Override
    protected void initArguments() {
        super.initArguments();

        mFormCode = "FORM_LEADER";
        leaderList = (List<LeaderBean>) getIntent().getSerializableExtra(EXTRA_LEADER_LIST);
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();

        title_bar.setTitleText("负责人");
        btn_save.setText("添加");
        btn_submit.setText("保存");

        // An absent or empty list still yields one blank row, so the form always shows at least
        // one row.
        if(leaderList == null || leaderList.isEmpty()) {
            addLeaderRow("", "");
        } else {
            for(LeaderBean leaderBean : leaderList) {
                addLeaderRow(leaderBean.getLeader(), leaderBean.getTel());
            }
        }

    }

    @Override
    protected void save() {
        // The button relabelled 添加 routes here, so pressing it appends a blank row rather than
        // saving anything.
        addLeaderRow("", "");
    }

    @Override
    protected void submit() {
        // The button relabelled 保存 routes here; once validation passes, the values of the
        // remaining rows are read back by key and returned to the caller as an ArrayList of
        // LeaderBean.
        if(validate()) {
            List<LeaderBean> list = new ArrayList<>();
            for(String id : rowIds) {
                String leader = mFormPresenter.getWidgetValues().get("leader"+id);
                String tel = mFormPresenter.getWidgetValues().get("tel"+id);
                // Rows with an empty field are skipped here as well, although validate has already
                // rejected them.
                if(TextUtils.isEmpty(leader) || TextUtils.isEmpty(tel)) {
                    continue;
                }
                LeaderBean leaderBean = new LeaderBean();
                leaderBean.setLeader(leader);
                leaderBean.setTel(tel);
                list.add(leaderBean);
            }

            Intent intent = new Intent();
            // The ArrayList is passed as Serializable so the caller can read it back under the
            // same key.
            intent.putExtra(EXTRA_LEADER_LIST, (Serializable) list);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Checks each visible row for an empty name or phone first and stops at the first gap with a
     * specific toast. Only then does it defer to the presenter's own validation, which applies the
     * required and regex rules set on the widgets.
     */
    private boolean validate() {
        for(String id : rowIds) {
            String leader = mFormPresenter.getWidgetValues().get("leader"+id);
            String tel = mFormPresenter.getWidgetValues().get("tel"+id);
            if(TextUtils.isEmpty(leader)) {
                ToastUtil.longToast(getApplicationContext(), "负责人必须填写");
                return false;
            }
            if(TextUtils.isEmpty(tel)) {
                ToastUtil.longToast(getApplicationContext(), "联系电话必须填写");
                return false;
            }
        }

        return mFormPresenter.validate();
    }

    private void addLeaderRow(String leader, String tel) {
        // The first row passes an empty id; later rows hand addElements the telephone element id
        // of the last entry in rowIds.
        String currentTelId = "";
        if(rowCount!=0) {
            currentTelId = "tel"+rowIds.getLast();
        }
        rowCount++;

        final String id = String.valueOf(rowCount);
        rowIds.add(id);

        // Each row is three elements: a divider header, a name field whose regex accepts empty
        // text or text containing at least one CJK ideograph, and an 11-digit phone field that
        // must start with 1 followed by 3, 5, 7, 8 or 9.
        mFormPresenter.addElements(currentTelId, 0,
                new ElementBuilder("div_leader"+id)
                        .widget(
                                new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人")
                                .build()
                        )
                        .build(),
                new ElementBuilder("leader"+id)
                        .widget(
                                new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("负责人")
                                        .defaultValue(leader)
                                        .isRequired(true)
                                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                        .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                                        .build()
                        )
                        .build(),
                new ElementBuilder("tel"+id)
                        .widget(
                                new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("联系电话")
                                        .isRequired(true)
                                        .maxLimit(11)
                                        .defaultValue(tel)
                                        .regex("[1][35789][0-9]{9}")
                                        .regexRemark("请输入正确的手机号码")
                                        .textInputType("number")
                                        .build()
                        )
                        .build()

        );

        // 负责单位标题的附加栏
        TipDivider tipDivider = (TipDivider) mFormPresenter.getWidget("div_leader" + rowCount).getView();
        // The divider's extra text reads 删除 unless mFormState is 3, where it is blank; the click
        // listener captures this row's suffix.
        tipDivider.setTvMoreText(mFormState == 3 ? "" : "删除");
        tipDivider.setTvMoreClick(view -> removeLeaderRow(id, view));

    }

    /**
     * Does nothing when mFormState is 3 and refuses to remove the last remaining row; otherwise it
     * removes the row's three elements and forgets its suffix.
     */
    private void removeLeaderRow(String leaderId, View view) {
        if(mFormState == 3) {
            return ;
        }
        if(rowIds.size() == 1) {
            ToastUtil.shortToast(getApplicationContext(), "至少要有一位整治联系人信息");
            return ;
        }
        mFormPresenter.removeElements("div_leader" + leaderId, "leader" + leaderId, "tel" + leaderId);
        rowIds.remove(leaderId);
    }
}
