/*
 * Drives the form for adding a danger record on top of AgFormFragment. initArguments reads the
 * overview bean from the arguments and prepares the appraisal picker dialog. onFormLoaded adjusts
 * the widgets, registers expand views for options "2" and "99" of the "renovationType" group, and
 * loads the finish list asynchronously. Option "2" lets the user pick an appraisal record that is
 * then shown in a card, and "99" shows a free-text field. returnExtraValue supplies these extra
 * values, and generateFormRecord copies them into the record. Every widget change recomputes
 * whether the host activity's submit button is enabled.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroup;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.common.common.form.AgFormFragment;
import com.ixderio.common.common.view.NewAGMultiRadioGroup;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves as the dialog's selection listener, the expand-view provider for the reason group, and a
 * listener for widget value changes.
 */
public class AddDangerFragment extends AgFormFragment implements AddApprasialDialog.AppraisalSelectedListener, NewAGMultiRadioGroup.ExpandViewHolder, WidgetListener {
    private RenovationOverviewBean overviewBean;
    private EditText extraQtEdit;
    /**
     * Inflated once and reused across bindView calls, so it keeps the last picked record's
     * contents.
     */
    private View selectedView;
    private Button addButton;
    /**
     * The record picked in the dialog. returnExtraValue gives its id for option "2".
     */
    private DangerSafetyInfo selectedInfo;
    private AgDictRepository agDictRepository;
    private AddApprasialDialog appraisalDialog;
    /**
     * Stays null until loading succeeds. hasFinishedRenovation treats null as no finished entry.
     */
    private List<RenovationFinishBean> finishList;


    /**
     * The given bundle is changed and becomes the arguments, so it must be non-null. It is
     * expected to carry "EXTRA_APPRASIAL_DATA".
     */
    public static AddDangerFragment newInstance(int formState, Bundle data) {
        AddDangerFragment fragment = new AddDangerFragment();
        data.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        mFormCode = "FORM_ADD_DANGER_RECORD";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
        // This extra must be present, because getAppraisalList is called on it a few lines below.
        overviewBean = (RenovationOverviewBean) getArguments().getSerializable("EXTRA_APPRASIAL_DATA");
        agDictRepository = new AgDictRepository();
        appraisalDialog = new AddApprasialDialog();
        // Registered before the dialog can be shown, so a submit always reaches this fragment.
        appraisalDialog.setSelectdDangerSafetyInfo(this);
        appraisalDialog.setAppraisalList(overviewBean.getAppraisalList());

    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        // The form's own button container is hidden. Submit availability is driven through the
        // activity by updateSubmitButtonState.
        findViewById(R.id.btn_container).setVisibility(View.GONE);
        // 整治后安全隐患初判按单列显示
        AGMultiRadioGroup aqyhRadio = (AGMultiRadioGroup) mFormPresenter.getWidget("aqyhcp").getView();
        aqyhRadio.setColumnCount(1);
        // 新增原因改为单选，且选择鉴定记录和其他需要扩展
        NewAGMultiRadioGroup renovationTypeGroup = (NewAGMultiRadioGroup) mFormPresenter.getWidget("renovationType").getView();
        renovationTypeGroup.setColumnCount(1);
        renovationTypeGroup.setMaxLimit(1);
        // Only options "2" and "99" get expand areas, and bindView fills them by this same tag.
        renovationTypeGroup.setExpandHolderView2("2", this);
        renovationTypeGroup.setExpandHolderView2("99", this);

        // 完成情况表
        loadYhpcFinishList();

    }

    /**
     * 获取完成情况表
     */
    private void loadYhpcFinishList() {
        if (overviewBean == null) {
            return;
        }
        // Calls getYhpcInfo without a null check. The result arrives later, and until it succeeds
        // isConfirmTip treats renovation as unfinished.
        new RegulateRepository().getYhpcFinishList(overviewBean.getYhpcInfo().getId(), overviewBean.getYhpcInfo().getXzqdm())
                .subscribe(result -> {
                    onFinishListLoaded(result);
                }, error -> {
                    logError(error);
                });
    }

    private void onFinishListLoaded(ApiResult<List<RenovationFinishBean>> result) throws Exception {
        // A failed result leaves finishList unchanged.
        if (result.isSuccess()) finishList = result.getData();
    }

    private static void logError(Throwable error) throws Exception {
        error.printStackTrace();
    }


    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        Map<String, String> valueMap = record.getValues();
        // 若选择“鉴定记录”，则其鉴定记录ID，加入到valueMap中(valueMap的key为"appraisalId")
        NewAGMultiRadioGroup renovationTypeGroup = (NewAGMultiRadioGroup) mFormPresenter.getWidget("renovationType").getView();
        Map<String, String> extraViewResultMap = renovationTypeGroup.getExtraValue();
        String value = renovationTypeGroup.getValue();

        // The extra values come from returnExtraValue. An empty one is not written, so the record
        // then has no "appraisalId" or "renovationTypeQt" key.
        if ("2".equals(value)) {
            if (!TextUtils.isEmpty(extraViewResultMap.get(value))) {
                valueMap.put("appraisalId", extraViewResultMap.get(value));
            }
        } else if ("99".equals(value)) {
            if (!TextUtils.isEmpty(extraViewResultMap.get(value))) {
                valueMap.put("renovationTypeQt", extraViewResultMap.get(value));
            }
        }
        record.setValues(valueMap);
        return record;
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object previousValue, @Nullable Object currentValue, boolean isSelectFromUser) {
        String elementCode = widget.getElement().getElementCode();
        // Changes to other widgets only refresh the submit button below.
        if ("renovationType".equals(elementCode)) {
            // 用户手动点选后才处理联动
            if (isSelectFromUser) {
                // 获取选择结果，验证预警原因
                String current = currentValue == null ? null : ((DictItem) currentValue).getValue();
                // Checked against the newly chosen value. When that is "2" and
                // needsRenovationReason holds, the group is cleared and a toast explains why.
                if (StringUtil.isTwoStringEqual(current, "2")) {
                    if (needsRenovationReason()) {
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "该房屋未进行整治操作，新增原因不能选择“整治不到位，需要继续整治”，请重新选择");
                        NewAGMultiRadioGroup view = (NewAGMultiRadioGroup) widget.getView();
                        view.clearSelect();
                    }
                }
                // Clears only the dialog adapter's choice. This fragment's selectedInfo and the
                // card still hold the last picked record.
                appraisalDialog.resetSelected();
            }
        }
        // Runs after every widget change, user or programmatic.
        updateSubmitButtonState();
    }

    public void openSelectDialog() {
        // The dialog instance is reused. It is shown with the activity's fragment manager under
        // tag "dialog".
        appraisalDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * 根据当前填写的表单判定是否允许用户提交表单，并更新提交按钮状态
     */
    private void updateSubmitButtonState() {
        boolean enableSubmit = true;
        // The first empty value whose widget exists and is visible disables submit. For example,
        // an empty value on a hidden widget is ignored.
        for (Map.Entry<String, String> entry : mFormPresenter.getWidgetValues().entrySet()) {
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            // 字段值为空，且有widget，且可见时，则不允许提交
            if (TextUtils.isEmpty(entry.getValue()) && widget != null && widget.isVisible()) {
                enableSubmit = false;
                break;
            }
        }
        ((AddDangerRecordActivity) getActivity()).enableSubmitButton(enableSubmit);
    }


    @Override
    public void bindView(ViewGroup parent, String tag) {
        // Tag "2" gets the select button plus the selected-record card, and "99" gets the text
        // field. Any other tag adds nothing.
        if ("2".equals(tag)) {
            parent.addView(createSelectButton());
            parent.addView(getSelectedView());
        } else if ("99".equals(tag)) {
            parent.addView(createExtraQtField());
        }
    }

    /**
     * Each call hides the card again, and only selectedDangerSafetyInfo makes it visible.
     */
    private View getSelectedView() {
        // 避免再次创建
        if (selectedView != null) {
            selectedView.setVisibility(View.GONE);
            return selectedView;
        }

        selectedView = LayoutInflater.from(getActivity()).inflate(R.layout.add_danger_appraisal_content_item, null);
        selectedView.setVisibility(View.GONE);
        // Returns true for every event, so touches that reach the card view itself are consumed
        // there.
        selectedView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return selectedView;
    }

    private Button createSelectButton() {

        // 避免再次创建导致事件失效
        if (addButton != null) {
            // Makes the button visible again, because selectedDangerSafetyInfo hides it after a
            // pick.
            addButton.setVisibility(View.VISIBLE);
            return addButton;
        }

        addButton = new Button(getActivity());
        addButton.setBackgroundResource(R.drawable.add_danger_appraisal_result_button_bg);
        addButton.setTextColor(getActivity().getResources().getColor(R.color.add_apprasial_button_bg));
        addButton.setText("选择鉴定记录");

        addButton.setOnClickListener(v -> {
            onSelectButtonClick(v);
        });
        return addButton;
    }

    private void onSelectButtonClick(View v) {
        openSelectDialog();
    }


    public View createExtraQtField() {
        // 避免再次创建导致事件失效
        if (extraQtEdit != null) {
            // Returning the same view keeps the typed text across rebinds.
            return extraQtEdit;
        }

        extraQtEdit = new EditText(getActivity());
        extraQtEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Starts at eight lines high and is then bounded to between six and ten lines.
        extraQtEdit.setLines(8);
        extraQtEdit.setMinLines(6);
        extraQtEdit.setMaxLines(10);
        extraQtEdit.setGravity(Gravity.TOP | Gravity.LEFT);
        extraQtEdit.setBackgroundResource(R.drawable.add_danger_appraisal_added_item_bg);
        return extraQtEdit;
    }

    @Override
    public String returnExtraValue(String value) {
        if ("2".equals(value) && selectedInfo != null) {
            return selectedInfo.getId();
        } else if ("99".equals(value) && extraQtEdit != null) {
            return extraQtEdit.getText().toString();
        }
        return null;
    }

    @Override
    public void selectedDangerSafetyInfo(DangerSafetyInfo dangerSafetyInfo) {
        selectedInfo = dangerSafetyInfo;
        addButton.setVisibility(View.GONE);
        selectedView.setVisibility(View.VISIBLE);
        View selectedIconView = selectedView.findViewById(R.id.im_selected);
        TextView fwaqdjView = selectedView.findViewById(R.id.tv_fwaqdj);
        TextView jddwmcView = selectedView.findViewById(R.id.tv_jddwmc);
        TextView tyssxydmView = selectedView.findViewById(R.id.tv_tyssxydm);
        TextView jdsjView = selectedView.findViewById(R.id.tv_jdsj);
        TextView jdrView = selectedView.findViewById(R.id.tv_jdr);
        TextView userNameView = selectedView.findViewById(R.id.tv_userName);
        TextView crsjView = selectedView.findViewById(R.id.tv_crsj);
        fwaqdjView.setText(agDictRepository.getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", dangerSafetyInfo.getFwaqdj()));
        jddwmcView.setText(dangerSafetyInfo.getJddwmc());
        tyssxydmView.setText(dangerSafetyInfo.getTyssxydm());
        jdsjView.setText(formatTimestamp(dangerSafetyInfo.getJdsj()));
        jdrView.setText(dangerSafetyInfo.getJdr());
        userNameView.setText(dangerSafetyInfo.getUserName());
        crsjView.setText(formatTimestamp(dangerSafetyInfo.getCrsj()));

        selectedIconView.setVisibility(View.VISIBLE);
        TextView reSelectView = selectedView.findViewById(R.id.tv_reselect);

        // Reattached on each pick. It reopens the same dialog so another record can be chosen.
        reSelectView.setOnClickListener(v -> {
            onReselectClick(v);
        });
        reSelectView.setVisibility(View.VISIBLE);
        selectedView.setSelected(true);
    }

    private void onReselectClick(View v) {
        openSelectDialog();
    }


    /**
     * 将毫秒时间戳格式化为日期时间字符串，无法解析时返回空串
     */
    private String formatTimestamp(String str) {
        try {
            // Null or non-numeric input is caught here and gives "", the same as in the dialog
            // adapter.
            long time = Long.valueOf(str);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf1.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 隐患判定为2且尚未进行整治时返回true
     */
    private boolean needsRenovationReason() {
        if (overviewBean == null || overviewBean.getYhpcInfo() == null) {
            return false;
        } else {
            // A null getPdyyhfw becomes -1, which can never match 2. For example, pdyyhfw 2 with
            // an empty renovationType gives true, and with renovationType "1" gives false.
            int dangerType = overviewBean.getYhpcInfo().getPdyyhfw() == null ? -1 : overviewBean.getYhpcInfo().getPdyyhfw();
            String renovationType = overviewBean.getYhpcInfo().getRenovationType();
            if (dangerType == Integer.parseInt("2") && StringUtil.isEmpty(renovationType)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 安全隐患初判与上次不一致提醒
     */
    public boolean isSafeNoSameTip() {
        // overviewBean and its getYhpcInfo are used unchecked here and must be non-null. The
        // result is true when the reason is "2" and the "aqyhcp" value differs from the stored
        // getAqyhcp.
        return StringUtil.isTwoStringEqual(mFormPresenter.getWidgetValues().get("renovationType"), "2")
                && !StringUtil.isTwoStringEqual(mFormPresenter.getWidgetValues().get("aqyhcp"), overviewBean.getYhpcInfo().getAqyhcp());
    }

    /**
     * 确认提醒
     */
    public boolean isConfirmTip() {
        // Also true while the finish list has not loaded, since hasFinishedRenovation then returns
        // false.
        return StringUtil.isTwoStringEqual(mFormPresenter.getWidgetValues().get("renovationType"), "2")
                && !hasFinishedRenovation();
    }


    /**
     * 是否存在确认完成情况
     */
    private boolean hasFinishedRenovation() {
        // Only an entry whose finishType equals "1" counts. A null or empty list gives false.
        if (finishList != null && finishList.size() > 0) {
            for (RenovationFinishBean finish : finishList) {
                if (StringUtil.isTwoStringEqual("1", finish.getFinishType())) {
                    return true;
                }
            }
        }
        return false;
    }


}
