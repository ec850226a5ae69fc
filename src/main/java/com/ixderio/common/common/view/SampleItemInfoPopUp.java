/*
 * Shows one sampled item's check record in a popup and, in dialog mode, lets the user record a
 * check result with an error reason and optional corrected values. The constructor picks one of
 * two layouts. The centered, dimmed dialog has a result selector, a reason field and pickers that
 * setDict builds from elementCode. The read-only popup shows at an anchor and carries only the
 * earlier error reason and change history. Callers register a listener, then call show, which runs
 * setData and then showDictContent. The sure button checks the inputs, writes them back into the
 * same bean and passes it to clickSure. The static zjBxss carries the last structure-status value
 * between instances.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.popup.EasyPopup;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SampleItemInfoPopUp {


    /**
     * Built once in the constructor and reused by every show and dismiss call.
     */
    private EasyPopup mPopup;

    /*上半部分 显示修改内容*/
    private TextView tvTitle;
    private ImageView ivMarkCloseLegend;
    private LinearLayout llMsg;
    private LinearLayout llChangeMsg;
    private TextView tvChangeMsg;
    private LinearLayout llChangeTime; //修改时间
    private TextView tvChangeTime;
    private TextView tvError; // 错误

    private ViewGroup llUserInfo;
    private TextView tvUserName;
    private TextView tvTime;
    private TextView tvChangeTitle; // 错误字段

    /**
     * Created in code by setDict rather than found in the layout, and appended to ll_content as
     * its first child.
     */
    private ClassificationCheckView newAGMultiCheck;
    /**
     * Hidden at creation and shown only while the primary picker's label is "有变形损伤".
     */
    private ClassificationCheckView newAGMultiCheck2;
    /**
     * Free-text field limited to 20 characters, shown when a chosen label contains "其他" and
     * cleared whenever it is hidden.
     */
    private TagAGEditText agEditText;
    /**
     * Created only when elementCode is "cqr"; when it is non-null it replaces the primary picker
     * as the source of ColumnNewData on submit.
     */
    private TagAGEditText cqrEditText; //产权人
    private LinearLayout ll_content;
    /**
     * Filled only by the bxssbw, aqyhzt and bxss branches of setDict; stays null for other codes,
     * so the primary picker gets no items.
     */
    private List<IDictItem> dictItemList;
    /**
     * Set true by the four recognised element codes; while false, showDictContent always hides the
     * picker container.
     */
    private boolean enableNewData;


    /*下半部分 显示填写内容*/
    private RelativeLayout rlResult;
    private TextView tvSure;
    private TextView tvCancel;
    private SampleYesOrNoCheckBox scResult;
    private FrameEditField afSuggest; // 错误意见
    private TextView tvErrorMsg; // 上次核查错误意见
    private LinearLayout llErrorMsg; // 原始的错误原因
    private LinearLayout llBtns;

    private Context mContext;
    /**
     * In the first constructor this selects the dialog layout; in the second it only enables or
     * disables the dialog's inputs and sure button.
     */
    private boolean canEdit;
    /**
     * True only through the second constructor, where it selects the dialog layout regardless of
     * canEdit.
     */
    private boolean isNoHis;

    private View vLine;

    /**
     * When null, the sure button skips all checks and writing and simply closes the popup.
     */
    private ISampleItemInfoPopUpClick mClickListent;

    /**
     * Assigned by setData and changed in place by the sure button, so the object the listener
     * receives is the one the caller passed to show.
     */
    private SampleItemInfoPopUpBean mSampleItemInfoPopUpBean;

    /**
     * Written by the selector listener together with mValue and reset to "" when the selection is
     * cleared.
     */
    private String mResultTypeValue;

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * The layout and bound views depend on canEdit: true builds the editable dialog, false the
     * anchored history popup with only history views bound.
     */
    public SampleItemInfoPopUp(Context mContext, boolean canEdit, String elementCode, Object value) {
        this.mContext = mContext;
        this.canEdit = canEdit;
        this.isNoHis = false;
        this.elementCode = elementCode;
        // A non-String value leaves elementValue null, so the single-select check compares picks
        // against null.
        if (value instanceof String) {
            this.elementValue = (String) value;
        }

        if (canEdit) {
            View contentView = SkinManager.getInstance().inflate(mContext, R.layout.view_sample_itme_info_dialog, null);

            // Outside touches are enabled and the background is dimmed to 0.4 so the dialog stands
            // out over the page.
            mPopup = new EasyPopup(mContext)
                    .setContentView(contentView)
                    .setWidth(0)
                    .setHeight(0)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                    .createPopup();

            tvTitle = contentView.findViewById(R.id.tv_title);
            ivMarkCloseLegend = contentView.findViewById(R.id.iv_mark_closeLegend);
            llMsg = contentView.findViewById(R.id.ll_msg);
            llChangeMsg = contentView.findViewById(R.id.ll_change_msg);
            tvChangeMsg = contentView.findViewById(R.id.tv_change_msg);
            llChangeTime = contentView.findViewById(R.id.ll_change_time);
            tvChangeTime = contentView.findViewById(R.id.tv_change_time);
            rlResult = contentView.findViewById(R.id.rl_result);
            tvError = contentView.findViewById(R.id.tv_error);
            scResult = contentView.findViewById(R.id.sc_result);
            afSuggest = contentView.findViewById(R.id.af_suggest);
            llBtns = contentView.findViewById(R.id.ll_btns);
            tvSure = contentView.findViewById(R.id.tv_sure);
            tvCancel = contentView.findViewById(R.id.tv_cancel);
            ll_content = contentView.findViewById(R.id.ll_content);

            // Must run after ll_content is bound, because setDict appends the picker views to it.
            setDict(contentView.getContext());
            afSuggest.setTitle("错误原因");
            afSuggest.showRequireTag(true);
            afSuggest.setMaxLimit(1000);

            // Cancel writes nothing to the bean; it only hides the soft keyboard from this window
            // and closes the popup.
            tvCancel.setOnClickListener(v1 -> {
                InputMethodManager imm = (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
            });
            // -1 means no choice and clears mValue. Otherwise mValue becomes the number as text: 1
            // hides the reason field and clears the pickers, and any other value (e.g. 0) shows
            // the reason and may show the pickers.
            scResult.setISampleCheckChangeListent((isChecked, resultTypeValue) -> {
                if (isChecked == -1) {
                    mValue = "";
                    mResultTypeValue = "";
                } else {
                    mValue = "" + isChecked;
                    mResultTypeValue = resultTypeValue;
                    if (isChecked == 1) {
                        afSuggest.setVisibility(View.GONE);
                        showDictContent(true);
                    } else {
                        afSuggest.setVisibility(View.VISIBLE);
                        showDictContent(false);
                    }
                }
                return true;
            });
            // Checks run in a fixed order and each failure shows a toast and returns with the
            // popup still open. For example, with mValue "0" and an empty reason, the user sees
            // "错误原因不能为空" and nothing is written.
            tvSure.setOnClickListener(v -> {
                if (mClickListent != null) {
                    // Covers a submit before show ever supplied a bean; a default instance
                    // receives the results instead.
                    if (mSampleItemInfoPopUpBean == null) {
                        mSampleItemInfoPopUpBean = SampleItemInfoPopUpBean.getDefInstans("");
                    }
                    if (StringUtil.isEmpty(mValue)) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "核查结果不能为空");
                        return;
                    }
                    if (StringUtil.isTwoStringEqual("0", mValue)) {
                        if (StringUtil.isEmpty(afSuggest.getValue())) {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "错误原因不能为空");
                            return;
                        }
                    }
                    // Picker values are only required while their container is visible, and each
                    // one only while it is itself visible; the cqr field is checked whenever it
                    // exists.
                    if (ll_content.getVisibility() == View.VISIBLE) {
                        if (newAGMultiCheck.getVisibility() == View.VISIBLE) {
                            if (StringUtil.isEmpty(newAGMultiCheck.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), newAGMultiCheck.getTitleTv().getText() + "不能为空");
                                return;
                            }
                        }
                        if (agEditText.getVisibility() == View.VISIBLE) {
                            if (StringUtil.isEmpty(agEditText.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), agEditText.getTitleName() + "不能为空");
                                return;
                            }
                        }
                        if (newAGMultiCheck2.getVisibility() == View.VISIBLE) {
                            if (StringUtil.isEmpty(newAGMultiCheck2.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), newAGMultiCheck2.getTitleTv().getText() + "不能为空");
                                return;
                            }
                        }
                        if (cqrEditText != null) {
                            if (StringUtil.isEmpty(cqrEditText.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), cqrEditText.getTitleName() + "不能为空");
                                return;
                            }
                        }
                        if (cqrEditText != null) {
                            // A value not matching the same pattern the text watcher uses stops the
                            // submit without a toast; the watcher has already shown the error text
                            // under the field.
                            if (!Pattern.matches("(^$)|.*[\\u4e00-\\u9fa5].*", cqrEditText.getValue())) {
                                return;
                            }
                        }

                    }

                    // SampleTime is stamped with the current time at submit, and both ErrorMsg and
                    // Suggest are blanked when the result is "1", so a pass never carries a
                    // reason.
                    mSampleItemInfoPopUpBean.setResult(mValue);
                    mSampleItemInfoPopUpBean.setSampleTime(System.currentTimeMillis());
                    mSampleItemInfoPopUpBean.setErrorMsg(StringUtil.isTwoStringEqual("1", mValue) ? "" : afSuggest.getValue());
                    mSampleItemInfoPopUpBean.setSuggest(StringUtil.isTwoStringEqual("1", mValue) ? "" : afSuggest.getValue());
                    // When the container is hidden, all three new-data columns are written as
                    // empty strings so that values from an earlier load are not kept.
                    if (ll_content.getVisibility() == View.VISIBLE) {
                        if (cqrEditText != null) {
                            mSampleItemInfoPopUpBean.setColumnNewData(cqrEditText.getValue());
                        } else {
                            mSampleItemInfoPopUpBean.setColumnNewData(newAGMultiCheck.getValue());
                        }
                        mSampleItemInfoPopUpBean.setColumnNewQtData(agEditText.getValue());
                        mSampleItemInfoPopUpBean.setColumnNewData2(newAGMultiCheck2.getValue());
                    } else {
                        mSampleItemInfoPopUpBean.setColumnNewData("");
                        mSampleItemInfoPopUpBean.setColumnNewQtData("");
                        mSampleItemInfoPopUpBean.setColumnNewData2("");
                    }
                    // Only the picker titled "结构状况" (set for elementCode "bxss") updates the
                    // shared zjBxss, which later bxssbw popups read.
                    if ("结构状况".equals(newAGMultiCheck.getTitleTv().getText().toString())) {
                        zjBxss = mSampleItemInfoPopUpBean.getColumnNewData();
                    }
                    mClickListent.clickSure(mSampleItemInfoPopUpBean);
                }
                // Reached only after every check passed or when there is no listener; failed
                // checks returned earlier and kept the dialog open.
                InputMethodManager imm = (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
            });
        } else {
            // Read-only variant: full width, wraps its content height and is not dimmed; only the
            // history views are bound here.
            View contentView = SkinManager.getInstance().inflate(mContext, R.layout.view_sample_itme_info_popup, null);
            mPopup = new EasyPopup(mContext)
                    .setContentView(contentView)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusAndOutsideEnable(true)
                    .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                    .createPopup();
            llErrorMsg = contentView.findViewById(R.id.ll_error_msg);
            tvErrorMsg = contentView.findViewById(R.id.tv_error_msg);
            vLine = contentView.findViewById(R.id.v_line);
            llChangeMsg = contentView.findViewById(R.id.ll_change_msg);
            tvChangeMsg = contentView.findViewById(R.id.tv_change_msg);
            llChangeTime = contentView.findViewById(R.id.ll_change_time);
            tvChangeTime = contentView.findViewById(R.id.tv_change_time);
        }
    }

    /**
     * Unlike the other constructor, isNoHis decides the layout and canEdit only toggles the
     * dialog's editability at the end.
     */
    public SampleItemInfoPopUp(Context mContext, boolean canEdit, boolean isNoHis, String elementCode, Object value) {
        this.mContext = mContext;
        this.canEdit = canEdit;
        this.isNoHis = isNoHis;
        this.elementCode = elementCode;
        if (value instanceof String) {
            this.elementValue = (String) value;
        }
        if (isNoHis) {
            View contentView = SkinManager.getInstance().inflate(mContext, R.layout.view_sample_itme_info_dialog, null);
            mPopup = new EasyPopup(mContext)
                    .setContentView(contentView)
                    .setWidth(0)
                    .setHeight(0)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                    .createPopup();

            tvTitle = contentView.findViewById(R.id.tv_title);
            ivMarkCloseLegend = contentView.findViewById(R.id.iv_mark_closeLegend);
            llMsg = contentView.findViewById(R.id.ll_msg);
            llChangeMsg = contentView.findViewById(R.id.ll_change_msg);
            // The change-title and user-info views are bound only on this path, so setData's
            // field-title and reviewer lines can appear only here.
            tvChangeTitle = contentView.findViewById(R.id.tv_change_title);
            llUserInfo = contentView.findViewById(R.id.ll_user_info);
            tvUserName = contentView.findViewById(R.id.tv_username);
            tvTime = contentView.findViewById(R.id.tv_time);
            tvChangeMsg = contentView.findViewById(R.id.tv_change_msg);
            llChangeTime = contentView.findViewById(R.id.ll_change_time);
            tvChangeTime = contentView.findViewById(R.id.tv_change_time);
            rlResult = contentView.findViewById(R.id.rl_result);
            tvError = contentView.findViewById(R.id.tv_error);
            scResult = contentView.findViewById(R.id.sc_result);
            afSuggest = contentView.findViewById(R.id.af_suggest);
            llBtns = contentView.findViewById(R.id.ll_btns);
            tvSure = contentView.findViewById(R.id.tv_sure);
            tvCancel = contentView.findViewById(R.id.tv_cancel);
            ll_content = contentView.findViewById(R.id.ll_content);

            setDict(contentView.getContext());

            afSuggest.setTitle("错误原因");
            afSuggest.showRequireTag(true);
            // This path caps the reason at 200 characters, compared with 1000 in the other
            // constructor.
            afSuggest.setMaxLimit(200);

            tvCancel.setOnClickListener(v1 -> {
                InputMethodManager imm = (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
            });
            scResult.setISampleCheckChangeListent((isChecked, resultTypeValue) -> {
                if (isChecked == -1) {
                    mValue = "";
                    mResultTypeValue = "";
                } else {
                    mValue = "" + isChecked;
                    mResultTypeValue = resultTypeValue;
                    if (isChecked == 1) {
                        afSuggest.setVisibility(View.GONE);
                        showDictContent(true);
                    } else {
                        afSuggest.setVisibility(View.VISIBLE);
                        showDictContent(false);
                    }
                }
                return true;
            });
            // Same validation and write-back sequence as the other constructor's sure handler, so
            // changes to one usually belong in both.
            tvSure.setOnClickListener(v -> {
                if (mClickListent != null) {
                    if (mSampleItemInfoPopUpBean == null) {
                        mSampleItemInfoPopUpBean = SampleItemInfoPopUpBean.getDefInstans("");
                    }
                    if (StringUtil.isEmpty(mValue)) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "核查结果不能为空");
                        return;
                    }
                    if (StringUtil.isTwoStringEqual("0", mValue)) {
                        if (StringUtil.isEmpty(afSuggest.getValue())) {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "错误原因不能为空");
                            return;
                        }
                    }
                    if (ll_content.getVisibility() == View.VISIBLE) {
                        if (newAGMultiCheck.getVisibility() == View.VISIBLE) {
                            if (StringUtil.isEmpty(newAGMultiCheck.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), newAGMultiCheck.getTitleTv().getText() + "不能为空");
                                return;
                            }
                        }
                        if (agEditText.getVisibility() == View.VISIBLE) {
                            if (StringUtil.isEmpty(agEditText.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), agEditText.getTitleName() + "不能为空");
                                return;
                            }
                        }
                        if (newAGMultiCheck2.getVisibility() == View.VISIBLE) {
                            if (StringUtil.isEmpty(newAGMultiCheck2.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), newAGMultiCheck2.getTitleTv().getText() + "不能为空");
                                return;
                            }
                        }
                        if (cqrEditText != null) {
                            if (StringUtil.isEmpty(cqrEditText.getValue())) {
                                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), cqrEditText.getTitleName() + "不能为空");
                                return;
                            }
                        }
                        if (cqrEditText != null) {
                            // Same empty-or-contains-a-Chinese-character pattern that the cqr text
                            // watcher checks; a mismatch stops the submit silently.
                            if (!Pattern.matches("(^$)|.*[\\u4e00-\\u9fa5].*", cqrEditText.getValue())) {
                                return;
                            }
                        }

                    }

                    mSampleItemInfoPopUpBean.setResult(mValue);
                    mSampleItemInfoPopUpBean.setSampleTime(System.currentTimeMillis());
                    mSampleItemInfoPopUpBean.setErrorMsg(StringUtil.isTwoStringEqual("1", mValue) ? "" : afSuggest.getValue());
                    mSampleItemInfoPopUpBean.setSuggest(StringUtil.isTwoStringEqual("1", mValue) ? "" : afSuggest.getValue());
                    if (ll_content.getVisibility() == View.VISIBLE) {
                        if (cqrEditText != null) {
                            mSampleItemInfoPopUpBean.setColumnNewData(cqrEditText.getValue());
                        } else {
                            mSampleItemInfoPopUpBean.setColumnNewData(newAGMultiCheck.getValue());
                        }
                        mSampleItemInfoPopUpBean.setColumnNewQtData(agEditText.getValue());
                        mSampleItemInfoPopUpBean.setColumnNewData2(newAGMultiCheck2.getValue());
                    } else {
                        mSampleItemInfoPopUpBean.setColumnNewData("");
                        mSampleItemInfoPopUpBean.setColumnNewQtData("");
                        mSampleItemInfoPopUpBean.setColumnNewData2("");
                    }
                    if ("结构状况".equals(newAGMultiCheck.getTitleTv().getText().toString())) {
                        zjBxss = mSampleItemInfoPopUpBean.getColumnNewData();
                    }

                    mClickListent.clickSure(mSampleItemInfoPopUpBean);
                }
                InputMethodManager imm = (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                dismiss();
            });
            // With canEdit false the dialog still opens and shows the record, but the sure button
            // is gone and the selector and reason cannot be changed.
            tvSure.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            afSuggest.setEnable(canEdit);
            scResult.setEnable(canEdit);
        } else {
            View contentView = SkinManager.getInstance().inflate(mContext, R.layout.view_sample_itme_info_popup, null);
            mPopup = new EasyPopup(mContext)
                    .setContentView(contentView)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusAndOutsideEnable(true)
                    .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                    .createPopup();
            llErrorMsg = contentView.findViewById(R.id.ll_error_msg);
            tvErrorMsg = contentView.findViewById(R.id.tv_error_msg);
            vLine = contentView.findViewById(R.id.v_line);
            llChangeMsg = contentView.findViewById(R.id.ll_change_msg);
            tvChangeMsg = contentView.findViewById(R.id.tv_change_msg);
            llChangeTime = contentView.findViewById(R.id.ll_change_time);
            tvChangeTime = contentView.findViewById(R.id.tv_change_time);
        }
    }


    /**
     * Uses an editable dialog with no element code, so setDict recognises no code and the pickers
     * stay hidden.
     */
    public SampleItemInfoPopUp(Context context) {
        this(context, true, null, null);
    }

    /**
     * Cleared briefly while the primary picker is reset in code, so that reset does not run the
     * selection listener again.
     */
    private boolean enableListen = true;
    /**
     * Last code the single-select picker accepted; it is restored when the user picks the original
     * value and reset to "" when the pickers are hidden.
     */
    private String lastSelectItem = "";
    /**
     * True only for aqyhzt and bxss, where the primary picker is limited to one choice.
     */
    private boolean isSingleSelect;
    /**
     * Drives setDict's branch, the cqr-specific visibility rule and the bxssbw hiding rule.
     */
    private String elementCode;
    private String elementValue;

    /**
     * Builds the primary picker, the second picker and the "other" text field, appends them to
     * ll_content in that order, then configures titles, limits and dictionary data for
     * elementCode.
     */
    private void setDict(Context context) {

        newAGMultiCheck = new ClassificationCheckView(context);
        newAGMultiCheck.setHint("请选择");
        newAGMultiCheck.showRequireTag(true);
        newAGMultiCheck.setIsReturnCode(true);
        // On each selection it recomputes the visibility of the dependent views from the current
        // labels, then applies the single-select rule.
        newAGMultiCheck.setOnItemSelectedListener((nodeName, itemCode, itemName, currentSelect) -> {

            if (!enableListen) {
                return;
            }
            String label = newAGMultiCheck.getLabel();
            newAGMultiCheck2.setVisibility("有变形损伤".equals(label) ? View.VISIBLE : View.GONE);

            String label2 = newAGMultiCheck2.getLabel();
            // The other-text field shows when the primary label contains "其他", or when the second
            // picker's label contains "其他" while the primary label is exactly "有变形损伤".
            boolean show = (label != null && label.contains("其他"))
                    || ((label2 != null && label2.contains("其他")) && StringUtil.isTwoStringEqual("有变形损伤", label));
            agEditText.setVisibility(show ? View.VISIBLE : View.GONE);
            // Clearing a hidden field keeps its old text out of the submitted ColumnNewQtData.
            if (agEditText.getVisibility() == View.GONE) {
                agEditText.setValue("");
            }
            // The original value cannot be chosen again. For example, with elementValue "2",
            // picking code "2" shows a toast and restores lastSelectItem, which is "" before any
            // accepted pick.
            if (isSingleSelect) {
                String value = newAGMultiCheck.getValue();
                if (StringUtil.isTwoStringEqual(value, elementValue)) {
                    ToastUtil.shortToast(mContext.getApplicationContext(), "不可选择原来的值");
                    enableListen = false;
                    newAGMultiCheck.setValue(lastSelectItem);
                    enableListen = true;
                    // The restore runs with the listener off, so the second picker's visibility is
                    // set here from the restored code and is visible only when that code is "1".
                    newAGMultiCheck2.setVisibility("1".equals(lastSelectItem) ? View.VISIBLE : View.GONE);
                } else {
                    lastSelectItem = value;
                }
            }

        });
        newAGMultiCheck2 = new ClassificationCheckView(context);
        newAGMultiCheck2.setVisibility(View.GONE);
        newAGMultiCheck2.setIsReturnCode(true);
        newAGMultiCheck2.showRequireTag(true);
        // The second picker's listener bases other-text visibility only on its own label.
        newAGMultiCheck2.setOnItemSelectedListener((nodeName, itemCode, itemName, currentSelect) -> {
            String label2 = newAGMultiCheck2.getLabel();
            agEditText.setVisibility( (label2 != null && label2.contains("其他")) ? View.VISIBLE : View.GONE);
            if (agEditText.getVisibility() == View.GONE) {
                agEditText.setValue("");
            }
        });
        agEditText = new TagAGEditText(context);
        agEditText.setVisibility(View.GONE);
        agEditText.setHint("请输入");
        agEditText.showRequireTag(true);
        agEditText.setMaxLimit(20);
        // Insertion order fixes the on-screen order; the cqr field, when created, is appended
        // after these three.
        ll_content.addView(newAGMultiCheck);
        ll_content.addView(newAGMultiCheck2);
        ll_content.addView(agEditText);
        // Each recognised code sets enableNewData, titles and a dictionary source; any other code
        // leaves the pickers without data and the container always hidden.
        if ("bxssbw".equals(elementCode)) {
            enableNewData = true;
            AgDictRepository agDictRepository = new AgDictRepository();
            List<? extends IDictItem> list = agDictRepository.getDictItemByParentTypeCode("yhpc_bxssbw");
            dictItemList = new ArrayList<>(list);
            agEditText.setTitle("其他具体部位");
            newAGMultiCheck.setTitle("具体部位");
        } else if ("aqyhzt".equals(elementCode)) {
            enableNewData = true;
            AgDictRepository agDictRepository = new AgDictRepository();
            List<? extends IDictItem> list = agDictRepository.getDictItemByParentTypeCode("yhpc_aqyhcp");
            dictItemList = new ArrayList<>(list);
            newAGMultiCheck.setTitle("隐患判定情况");
            newAGMultiCheck.setMaxLimit(1);//安全隐患状态只能单选
            isSingleSelect = true;
        } else if ("bxss".equals(elementCode)) {
            enableNewData = true;
            // Structure status comes from a local list instead of the dictionary repository, and
            // the second picker is preloaded with the same part list that bxssbw uses.
            dictItemList = new ArrayList<>(LocalDictConfig.isHasNJgzk());
            newAGMultiCheck.setTitle("结构状况");
            newAGMultiCheck.setMaxLimit(1);
            isSingleSelect = true;
            newAGMultiCheck2.setTitle("具体部位");
            AgDictRepository agDictRepository = new AgDictRepository();
            List<? extends IDictItem> list2 = agDictRepository.getDictItemByParentTypeCode("yhpc_bxssbw");
            newAGMultiCheck2.initData(new ArrayList<IDictItem>(list2));
            agEditText.setTitle("其他具体部位");
        } else if ("cqr".equals(elementCode)) {
            // The primary picker is hidden and replaced by a free-text name field; no dictionary
            // list is set, so initData below is skipped.
            newAGMultiCheck.setVisibility(View.GONE);
            enableNewData = true;
            cqrEditText = new TagAGEditText(context);
            ll_content.addView(cqrEditText);
            cqrEditText.setHint("请输入");
            cqrEditText.showRequireTag(true);
            cqrEditText.setTitle("产权人(使用人)姓名");
            cqrEditText.setErrorText("产权人(使用人)姓名不允许为纯数值、纯英文字符或纯数字+英文");
            cqrEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    if (StringUtil.isNotEmpty(value)) {
                        boolean matches = Pattern.matches("(^$)|.*[\\u4e00-\\u9fa5].*", value);
                        cqrEditText.showErrorText(!matches);
                    } else {
                        cqrEditText.showErrorText(false);
                    }
                }
            });
        }
        // Only the branches that filled dictItemList feed the primary picker; the bxss second
        // picker was already filled in its own branch.
        if (dictItemList != null) {
            newAGMultiCheck.initData(dictItemList);
        }


    }

    /**
     * Static and shared by every instance in the process. It is written when a "结构状况" picker loads
     * or submits and read by bxssbw popups, where "0" hides their pickers.
     */
    public static String zjBxss = "";

    /**
     * When hiding, it clears every picker and text value and resets lastSelectItem. When showing,
     * it only reveals the container and, except for cqr, the primary picker; the second picker and
     * other-text field keep the visibility their listeners last set.
     */
    private void showDictContent(boolean hide) {
        // For example, after a structure-status submit stores "0" in zjBxss, a bxssbw popup keeps
        // its pickers hidden even when the result is not "1".
        boolean hiddenForBxssbw = "bxssbw".equals(elementCode) && StringUtil.isTwoStringEqual(zjBxss, "0");
        if (hide || !enableNewData || hiddenForBxssbw) {
            ll_content.setVisibility(View.GONE);
            agEditText.setValue("");
            newAGMultiCheck.setValue("");
            newAGMultiCheck2.setValue("");
            agEditText.setVisibility(View.GONE);
            newAGMultiCheck2.setVisibility(View.GONE);
            newAGMultiCheck.setVisibility(View.GONE);
            lastSelectItem = "";
            if (cqrEditText != null) {
                cqrEditText.setValue("");
            }
        } else {
            ll_content.setVisibility(View.VISIBLE);
            if (!"cqr".equals(elementCode)) {
                newAGMultiCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must be called before the user presses sure, because without a listener nothing is checked
     * or written back.
     */
    public void setCliskListent(ISampleItemInfoPopUpClick clickListent) {
        mClickListent = clickListent;
    }

    /**
     * setData runs first so that mValue reflects the bean. For example, an empty bean result
     * becomes "1" through setValue, and the pickers start hidden and cleared.
     */
    public void show(View anchorView, SampleItemInfoPopUpBean bean) {
        setData(bean);
        boolean judgeResult = StringUtil.isTwoStringEqual("1", mValue);
        if (canEdit || isNoHis) {
            showDictContent(judgeResult);
        }
        if (canEdit || isNoHis) {
            // Any title set through setTitle before show is replaced by this text in dialog mode.
            tvTitle.setText("核查信息");
            mPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else {
            mPopup.showAtAnchorView(anchorView, 2, 2, 0, -20);
        }
    }

    public void dismiss() {
        mPopup.dismiss();
    }


    /**
     * tvTitle is bound only in the dialog layouts, so the null check makes this a no-op for the
     * read-only popup.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setSuggest(String suggest) {
        afSuggest.setValue(suggest);
    }


    /**
     * An empty value is treated as "1", so a record with no result opens with that choice
     * selected; mValue and the selector are updated together so submit sees the same value.
     */
    public void setValue(String value) {
        if (StringUtil.isEmpty(value)) {
            value = "1";
        }
        mValue = value;
        scResult.setValue(value);
    }

    public void setValueAndSuggest(String value, String suggest) {
        setValue(value);
        setSuggest(suggest);
    }

    /**
     * Uses views that only the read-only layout binds; returns whether a previous reason is shown,
     * which setData uses to decide on the divider.
     */
    public boolean setHisSuggest(String suggest) {
        if (StringUtil.isEmpty(suggest)) {
            llErrorMsg.setVisibility(View.GONE);
            return false;
        } else {
            llErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(suggest);
            return true;
        }
    }

    /**
     * Holds the selected result as text ("" when cleared); submit, show and setData compare it
     * with "0" and "1".
     */
    private String mValue;


    /**
     * Both history rows are shown if either text is non-empty, and hidden only when both are
     * empty; the return value says which case applied.
     */
    public boolean setHisChange(String hisChangeMsg, String hisChangeTime) {
        if (StringUtil.isEmpty(hisChangeMsg) && StringUtil.isEmpty(hisChangeTime)) {
            llChangeMsg.setVisibility(View.GONE);
            llChangeTime.setVisibility(View.GONE);
            return false;
        } else {
            llChangeMsg.setVisibility(View.VISIBLE);
            llChangeTime.setVisibility(View.VISIBLE);
            tvChangeMsg.setText(hisChangeMsg);
            tvChangeTime.setText(hisChangeTime);
            return true;
        }
    }

    /**
     * The bean reference is kept, so the sure handler later writes its results into this same
     * object.
     */
    public void setData(SampleItemInfoPopUpBean bean) {
        mSampleItemInfoPopUpBean = bean;
        if (canEdit || isNoHis) {
            // When change history exists, the message area shows it and the stale-result error
            // label stays hidden.
            if (setHisChange(bean.getChangeMsg(), bean.getChangeTime())) {
                llMsg.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
            } else {
                // Null times count as 0. For example, sampleTime 1000 with dcsj 2000 and result
                // "0" shows tvError, while sampleTime 0 never does.
                Long dcsj = mSampleItemInfoPopUpBean.getDcsj() == null ? 0 : mSampleItemInfoPopUpBean.getDcsj();
                Long sampleTime = mSampleItemInfoPopUpBean.getSampleTime() == null ? 0 : mSampleItemInfoPopUpBean.getSampleTime();
                boolean shouldShowTvError = sampleTime != 0 && sampleTime < dcsj;
                if (shouldShowTvError && StringUtil.isTwoStringEqual("0", bean.getResult())) {
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    tvError.setVisibility(View.GONE);
                }
                // tvChangeTitle is bound only by the second constructor's dialog, so the first
                // constructor's dialog hides the message area here.
                if (llChangeMsg != null && tvChangeTitle != null && tvChangeMsg != null) {
                    llMsg.setVisibility(View.VISIBLE);
                    llChangeMsg.setVisibility(View.VISIBLE);
                    tvChangeTitle.setVisibility(View.VISIBLE);
                    tvChangeTitle.setText(bean.getColumnKeyCh() + ":");
                    tvChangeMsg.setText(bean.getZbnr());
                } else {
                    llMsg.setVisibility(View.GONE);
                }
                // Reviewer name and time appear only in the second constructor's dialog with
                // canEdit false.
                if (llUserInfo != null && !canEdit) {
                    llUserInfo.setVisibility(View.VISIBLE);
                    tvUserName.setText("核查员：" + bean.getUsername());
                    tvTime.setText("核查时间：" + TimeUtil.getStringTimeYMDS(new Date(bean.getGxsj())));
                }
            }

            // The stored error message is shown first and replaced by the wrong reason only when
            // StringUtil.isNull reports no error message.
            afSuggest.setValue(bean.getErrorMsg());

            if (StringUtil.isNull(bean.getErrorMsg()) && StringUtil.isNotNull(bean.getWrongReason())) {
                afSuggest.setValue(bean.getWrongReason());
            }
            // Runs after the reason is set and maps an empty result to "1", which show then uses
            // to decide whether the pickers start hidden.
            setValue(bean.getResult());
            newAGMultiCheck.setValue(bean.getColumnNewData());
            agEditText.setValue(bean.getColumnNewQtData());
            newAGMultiCheck2.setValue(bean.getColumnNewData2());
            // Loading a structure-status record also refreshes the shared zjBxss, not only
            // submitting one.
            if ("结构状况".equals(newAGMultiCheck.getTitleTv().getText().toString())) {
                zjBxss = mSampleItemInfoPopUpBean.getColumnNewData();
            }
            if (cqrEditText != null) {
                cqrEditText.setValue(bean.getColumnNewData());
            }
            // For the bxssbw picker, the other-text field's visibility is recomputed from the
            // restored label, so a loaded "其他" choice shows its text.
            if ("具体部位".equals(newAGMultiCheck.getTitleTv().getText().toString())) {
                String label = newAGMultiCheck.getLabel();
                agEditText.setVisibility((label != null && label.contains("其他")) ? View.VISIBLE : View.GONE);
            }

        } else {
            // In the read-only popup, the divider is hidden only when both the previous reason and
            // the change history are shown.
            boolean isError = setHisSuggest(bean.getErrorMsg());
            boolean isChange = setHisChange(bean.getChangeMsg(), bean.getChangeTime());
            if (isError & isChange) {
                vLine.setVisibility(View.GONE);
            } else {
                vLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Single callback for a successful submit; it receives the bean after the result, times,
     * reasons and new-data columns have been written.
     */
    public interface ISampleItemInfoPopUpClick {
        void clickSure(SampleItemInfoPopUpBean bean);
    }
}
