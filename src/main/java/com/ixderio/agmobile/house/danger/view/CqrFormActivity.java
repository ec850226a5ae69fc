/*
 * Edits a list of persons as repeated form rows. Each row is a divider with a delete link, a name
 * widget and an sfzh widget, all keyed by a shared numeric index. The list comes in through the
 * EXTRA_CQR extra and one row is built per entry, or one empty row when there are none. The save
 * button adds a row; the submit button validates all rows, rejects duplicate sfzh values and
 * returns the rebuilt list under EXTRA_CQR with RESULT_OK. cqrIndexes tracks which row indexes are
 * still on screen.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.CqrInfoBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.SfzUtils;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 产权人(使用人)
 */
public class CqrFormActivity extends AgFormActivity implements WidgetListener {

    /**
     * Holds the incoming list until submit, when validate clears it and refills it from the
     * widgets; validate creates it if the extra was absent.
     */
    private ArrayList<CqrInfoBean> mCqr;

    /**
     * Last index handed out. addCqrView increments it before use, so the first row is 1, and
     * because it only grows a removed index is never reused.
     */
    private int mItemCount = 0;
    /**
     * Indexes of the rows still shown, in insertion order. removeCqr drops entries, and validate
     * walks this list to read the widgets.
     */
    private ArrayList<String> cqrIndexes = new ArrayList<>();

    private String title;
    private String editTitle;
    private String typeTitle;
    /**
     * When true, the button bar is hidden and rows get no delete link.
     */
    private boolean isReadOnly = false;

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_CQR";
        mCqr = (ArrayList<CqrInfoBean>) getIntent().getSerializableExtra("EXTRA_CQR");
        title = getIntent().getStringExtra("EXTRA_TITLE");
        editTitle = getIntent().getStringExtra("EXTRA_EDIT_TITLE");
        typeTitle = getIntent().getStringExtra("EXTRA_TYPE_TITLE");
        isReadOnly = getIntent().getBooleanExtra("EXTRA_READONLY",false);
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        title_bar.setTitleText("产权人(使用人)信息");
        if (StringUtil.isNotNull(title))
            title_bar.setTitleText(title);
        title_bar.setBackListener(this::onBackClick);
        // Each entry is passed as name, getSfzh and getSfzhEncry. addCqrView shows the last of
        // these when it is non-empty and keeps getSfzh as the widget's reserve string.
        if (mCqr != null && mCqr.size() > 0) {
            for (int i = 0; i < mCqr.size(); i ++) {
                CqrInfoBean bean = mCqr.get(i);
                addCqrView(bean.getName(),bean.getSfzh(),bean.getSfzhEncry());
            }
        } else {
            //默认给一个
            addCqrView();
        }

        // The save button is reused to add a row (save calls addCqrView) and the submit button to
        // finish.
        btn_save.setText("添加");
        btn_submit.setText("保存");
        if (isReadOnly)
        btn_container.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void save() {
        addCqrView();
    }

    /**
     * Runs only after validate succeeds. Every pair of rebuilt entries is then compared
     * case-insensitively, so values differing only in letter case, such as a trailing x and X,
     * count as the same. The first duplicate stops both loops and blocks the result with a toast.
     */
    @Override
    protected void submit() {
        if (validate()) {
            //判断如果存在相同的身份证号 阻止保存
            if (mCqr.size() > 1) {
                boolean isSameSfzh = false;
                String errMsg = "";
                for (int i = 0 ; i < mCqr.size() - 1; i ++) {
                    for (int j = i + 1; j < mCqr.size(); j ++) {
                        if (StringUtil.isTwoStringEqual(mCqr.get(i).getSfzh().toUpperCase(), mCqr.get(j).getSfzh().toUpperCase()) &&
                                StringUtil.isNotEmpty(mCqr.get(i).getSfzh())) {
                            isSameSfzh = true;
                            errMsg = "存在相同的身份证号码，请检查修改后重试";
                            break;
                        }
                    }
                    if (isSameSfzh) {
                        break;
                    }
                }

                if (StringUtil.isNotNull(errMsg)){
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), errMsg);
                    return;
                }
            }

            // Returns the same intent with the rebuilt list, so the caller reads it back under
            // EXTRA_CQR.
            Intent intent = getIntent();
            intent.putExtra("EXTRA_CQR",mCqr);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Works in two passes. It first rebuilds mCqr from the live rows, skipping rows whose name and
     * sfzh are both empty. It then checks each entry in order and stops at the first bad row,
     * marking that widget with red text and scrolling to it.
     */
    public boolean validate() {
        if (mCqr == null) {
            mCqr = new ArrayList<>();
        }
        mCqr.clear();
        for (String index : cqrIndexes) {
            BaseFormWidget cqrWidega = mFormPresenter.getWidget("cqr" + index);
            BaseFormWidget sfzhWidega = mFormPresenter.getWidget("sfzh" + index);

            if (cqrWidega != null && sfzhWidega != null) {
                String cqrStr = String.valueOf(cqrWidega.getValue());
                String sfzhStr = String.valueOf(sfzhWidega.getValue());
                if (StringUtil.isNotEmpty(cqrStr) || StringUtil.isNotEmpty(sfzhStr)) {
                    CqrInfoBean bean = null;
                    // A value containing '*' is taken as the masked form shown on screen, so the
                    // entry is built from the reserve string kept on the widget. Otherwise the
                    // typed text is used as the sfzh.
                    if (StringUtil.isNotEmpty(sfzhStr) && sfzhStr.contains("*")) {
                        bean = new CqrInfoBean(cqrStr, sfzhWidega.getReserveString(), index);
                    } else {
                        bean = new CqrInfoBean(cqrStr, "", index);
                        bean.setSfzh(sfzhStr);
                    }
                    mCqr.add(bean);
                }

            }
        }
        for (int j = 0; j < mCqr.size(); j ++) {
            CqrInfoBean bean = mCqr.get(j);
            String cqr = bean.getName();
            String sfzh = bean.getSfzh();
            String index = bean.getCount();

            BaseFormWidget cqrWidget = mFormPresenter.getWidget("cqr" + index);
            BaseFormWidget sfzhWidget = mFormPresenter.getWidget("sfzh" + index);

            boolean hasCommaCqr = false;
            // Both the ASCII comma and the full-width comma are rejected in the name.
            if (StringUtil.isNotEmpty(cqr) && (cqr.contains(",")||cqr.contains("，"))) {
                hasCommaCqr = true;
            }

            if (hasCommaCqr) {
                ((TagAGEditText) cqrWidget.getView()).setRedtagText("输入内容不能含有逗号");
                mScrollView.scrollTo(0, cqrWidget.getView().getTop());
                return false;
            }
            boolean hasCommaSfzh = false;
            if (StringUtil.isNotEmpty(sfzh) && (sfzh.contains(",")||sfzh.contains("，"))) {
                hasCommaSfzh = true;
            }
            // An empty sfzh is not checked. Otherwise SfzUtils.checkSFZ returns an error message,
            // and any non-empty message marks the row invalid.
            String errMsg = StringUtil.isNull(sfzh) ? "" : SfzUtils.checkSFZ(sfzh);
            if (hasCommaSfzh || StringUtil.isNotNull(errMsg)) {
                if (StringUtil.isNull(errMsg) && hasCommaCqr) {
                    errMsg = "输入内容不能含有逗号";
                }
                ((TagAGEditText)sfzhWidget.getView()).setRedtagText(errMsg);
                mScrollView.scrollTo(0,sfzhWidget.getView().getTop());
                return false;
            }
        }
        return true;
    }

    /**
     * Treats null, an empty string or an empty list as empty and returns false for them; any other
     * value, including non-string objects, counts as filled.
     */
    protected boolean checkEmptyByType(BaseFormWidget widget) {
        Object value = widget.getValue();
        if (value == null)
            return false;
        if (value instanceof String) {
            if (StringUtil.isEmpty(String.valueOf(value))) {
                return false;
            }
        } else if (value instanceof List) {
            if (((List) value).size() == 0) {
                return false;
            }
        }
        return true;
    }

    public void addCqrView() {
        addCqrView("","","");
    }

    /**
     * Parameters are the name, the value kept as the sfzh widget's reserve string, and the value
     * to show; when the last is empty the reserve value is shown instead. New elements are
     * inserted at the sfzh key of the previous index: after two calls mItemCount is 2, so the
     * third row is anchored on "sfzh2".
     */
    public void addCqrView(String cqr,String sfzhReserve, String sfzh ) {
        String anchorKey = "sfzh" + mItemCount ;
        mItemCount ++;
        String index = "" + mItemCount;
        // The name widget added below accepts an empty value or any text containing at least one
        // character in U+4E00 to U+9FA5, so names made only of Latin letters and digits fail; it
        // is limited to 50 characters.
        cqrIndexes.add(index);

        //增加控件
        mFormPresenter.addElements(anchorKey, 0
                ,new ElementBuilder("tip_cqr" + index)
                .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                        .title("").build()).build()
                , new ElementBuilder("cqr" + index)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", StringUtil.isEmpty(editTitle) ? "产权人(使用人)姓名" : editTitle)
                        .isRequired(true)
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark((StringUtil.isEmpty(editTitle) ? "产权人(使用人)姓名" : editTitle) + "不允许为纯数值、纯英文字符或纯数字+英文")
                        .defaultValue(cqr)
                        .maxLimit(50)
                        .build()).build()
                ,new ElementBuilder("sfzh" + index)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "身份证号")
                                .isRequired(true)
                                .maxLimit(1000000000)
                                .defaultValue(StringUtil.isEmpty(sfzh)?sfzhReserve:sfzh)
                                .hint("输入身份证号")
                                .build()).build());

        // The widgets are fetched back by key after insertion. The reserve string is stored here
        // so validate can recover it when the shown value is masked.
        TagAGEditText cqrWidget = (TagAGEditText) mFormPresenter.getWidget("cqr" + index).getView();
        BaseFormWidget sfzhForm = mFormPresenter.getWidget("sfzh" + index);
        sfzhForm.setReserveString(sfzhReserve);
        TagAGEditText sfzhWidget = (TagAGEditText) sfzhForm.getView();
        // Any edit of the name clears the red error text that validate may have set.
        cqrWidget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cqrWidget.setRedtagText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sfzhWidget.addTextChangedListener(new TextWatcher() {

            // Length before each change, compared in onTextChanged to tell a deletion from an
            // insertion.
            int lastLength = 0;
            boolean deleting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // A deletion inside a masked value (one containing '*') clears the whole field, so
                // a masked value can't be partly edited; for example, backspacing one character of
                // it empties it. Any other edit just clears the error text.
                if (StringUtil.isNotEmpty(content) && content.contains("*")) {
                    deleting = lastLength > s.length();
                    if (deleting) {
                        sfzhForm.setValue("");
                        return;
                    }
                }
                sfzhWidget.setRedtagText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Read-only screens get no delete link.
        if (!isReadOnly)
        bindDeleteButton(index);
    }

    private void bindDeleteButton(String index) {
        BaseFormWidget widget = mFormPresenter.getWidget("tip_cqr" + index);
        TipDivider tipDivider = (TipDivider) widget.getView();
        tipDivider.setTvMoreText("删除");
        tipDivider.setTvMoreClick(view -> confirmRemoveCqr(index,view));
    }

    /**
     * The last remaining row cannot be removed; the toast names typeTitle or a default label.
     * Otherwise the row is removed only after the user confirms.
     */
    private void confirmRemoveCqr(String index, View view) {
        if (cqrIndexes.size() == 1) {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"至少要有一位" + (StringUtil.isEmpty(typeTitle)? "产权人" : typeTitle) + "信息");
            return;
        }
        DialogUtil.MessageBox(this, "提示", "删除后无法恢复，是否继续删除？", (dialog, which) -> {
            removeCqr(index,dialog,which);
        }, CqrFormActivity::onDialogDismiss);
    }

    /**
     * Removes the row's three elements by their shared index. cqrIndexes holds strings, so
     * remove(Object) drops the matching value rather than a position.
     */
    private void removeCqr(String index, DialogInterface dialog, int which) {
        mFormPresenter.removeElements("tip_cqr" + index,"cqr" + index,"sfzh" + index);
        cqrIndexes.remove(index);
        dialog.dismiss();
    }

    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Required by WidgetListener; widget changes need no handling here.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object oldValue, @android.support.annotation.Nullable @androidx.annotation.Nullable Object newValue, boolean check) {
    }
}
