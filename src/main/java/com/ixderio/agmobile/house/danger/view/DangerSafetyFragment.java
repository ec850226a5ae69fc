/*
 * Drives the safety appraisal form (form code QG_FORM_SAFETY_IDENTIFY). setData fills widgets from
 * a server map, and onValueChange checks the appraisal date (jdsj) against the appraisal stage
 * (appraisalStage) whenever the user edits either one. setMeasureList must be called for those
 * checks to do anything: it reduces the renovation measures to the earliest management and
 * engineering start times. Until it runs, both times stay null and no stage check fires.
 * onFormLoaded registers the fragment as a widget listener and configures the pickers, while
 * validate, specialValidate and getFiles feed the save path. Files the user removes are collected
 * in mDeleteIds, which the caller reads through getDeleteIds.
 */
package com.ixderio.agmobile.house.danger.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.LocalDictConfig;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The date and stage rules depend on state pushed in from outside: the sibling appraisal list, the
 * measure list and the build year taken from the arguments.
 */
public class DangerSafetyFragment extends DangerBaseFormFragment implements WidgetListener {

    /**
     * 管理措施（zzcs 为 1）的最早整治开始时间
     */
    private String preMeasureStartTime;

    /**
     * 工程措施（zzcs 为 2）的最早整治开始时间
     */
    private String postMeasureStartTime;

    /**
     * Other appraisal records for the same object, set through setListData. They are read only by
     * the duplicate-date check in checkAppraisalDateValid, and null means nothing to compare
     * against.
     */
    private List<DangerSafetyInfo> dangerSafetyInfoList;

    /**
     * Build year as "yyyy" text. It sets the earliest date the jdsj picker allows and is the lower
     * bound in specialValidate.
     */
    private String mBuildTime;

    /**
     * When true, the creator name and creation time widgets are hidden in onFormLoaded.
     */
    protected boolean mIsAdd;

    /**
     * When true, stage option 1 is disabled in onFormLoaded.
     */
    protected boolean mIsRegistrationAdd;

    /**
     * Server ids of attachments the user removed. The list is filled by the picker listeners
     * installed in setFile and exposed as the same list object by getDeleteIds.
     */
    protected List<String> mDeleteIds = new ArrayList<>();

    private List<RenovationDetailBean.MeasuresBean> measureList = new ArrayList<>();

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_SAFETY_IDENTIFY";
        mDangerType = 104;
        mDataId = getArguments().getString("EXTRA_SAMP_DATAID");
        mIsAdd = getArguments().getBoolean("EXTRA_DANGER_SAFETY_ADD", true);
        mBuildTime = getArguments().getString("buildTime");

        mIsRegistrationAdd = getArguments().getBoolean("EXTRA_REGISTRATION_ADD");
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean justRerenderUi) {
        String propId = widget.getElement().getElementCode();
        // 鉴定时间不得晚于工程措施整治开始时间，否则整治阶段只能为 “整治后进行的安全鉴定”
        if (StringUtil.isTwoStringEqual(propId, "jdsj")) {
            try {
                BaseFormWidget jdjds = mFormPresenter.getWidget("appraisalStage");
                // No check until a stage has been chosen.
                if (jdjds == null
                        || StringUtil.isNull(jdjds.getValue().toString())) {
                    return;
                }
                if (StringUtil.isNotNull(postMeasureStartTime)) {
                    // Example: jdsj 2021-03-10, an engineering start of 2021-03-01 in epoch
                    // milliseconds, and stage code 1 already chosen. The date is later while the
                    // stage is pre-renovation, so the dialog clears the stage once it is
                    // acknowledged.
                    if (TimeUtil.getDateTimeYMD(value.toString()).getTime() > Long.parseLong(postMeasureStartTime)
                            && StringUtil.isTwoStringEqual(jdjds.getValue().toString(), "1")) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间晚于工程措施整治开始时间，安全鉴定阶段只能为整治后，请返回修改", (dialog, which) -> {
                            jdjds.setValue("");
                        });
                        return;
                    } else if (TimeUtil.getDateTimeYMD(value.toString()).getTime() < Long.parseLong(postMeasureStartTime)
                            && StringUtil.isTwoStringEqual(jdjds.getValue().toString(), "2")) {
                        // The stage is cleared at once and again when the dialog is dismissed, so
                        // it is empty whether or not the user reads the message.
                        jdjds.setValue("");
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间早于整治开始时间，安全鉴定阶段只能为整治前，请返回修改。", (dialog, which) -> {
                            jdjds.setValue("");
                        });
                        return;
                    }
                }

                if (StringUtil.isNotNull(preMeasureStartTime)) {
                    // For management measures a later date only warns. The confirm handler has an
                    // empty body, so both the date and the stage are kept.
                    if (TimeUtil.getDateTimeYMD(value.toString()).getTime() > Long.parseLong(preMeasureStartTime)
                            && StringUtil.isTwoStringEqual(jdjds.getValue().toString(), "1")) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间晚于管理措施整治开始时间，请确认鉴定是否在整治开始之前进行的，如确认则继续，如填写有误，请返回修改。", (dialog, which) -> {
                            ignoreLatePreMeasureWarning(dialog, which);
                        });
                        return;
                    } else if (TimeUtil.getDateTimeYMD(value.toString()).getTime() < Long.parseLong(preMeasureStartTime)
                            && StringUtil.isTwoStringEqual(jdjds.getValue().toString(), "2")) {
                        jdjds.setValue("");
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间早于整治开始时间，安全鉴定阶段只能为整治前，请返回修改。", (dialog, which) -> {
                            jdjds.setValue("");
                        });
                        return;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (StringUtil.isTwoStringEqual(propId, "appraisalStage")) {
            // Here the new stage is matched by label text, either the full label or any text
            // containing 整治前 or 整治后. The jdsj branch instead compares the stage widget against
            // codes 1 and 2.
            if (mFormPresenter.getWidget("jdsj") == null) {
                return;
            }
            if (StringUtil.isNull(mFormPresenter.getWidget("jdsj").getValue().toString())) {
                return;
            }
            try {
                String jdsjTime = mFormPresenter.getWidget("jdsj").getValue().toString();

                if (StringUtil.isNotNull(postMeasureStartTime)) {
                    if (TimeUtil.getDateTimeYMD(jdsjTime).getTime() > Long.parseLong(postMeasureStartTime)
                            && (StringUtil.isTwoStringEqual(value.toString(), "整治前进行的安全鉴定")
                            || value.toString().contains("整治前"))) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间晚于工程措施整治开始时间，安全鉴定阶段只能为整治后，请返回修改", (dialog, which) -> {
                            widget.setValue("");
                        });
                        return;
                    } else if (TimeUtil.getDateTimeYMD(jdsjTime).getTime() < Long.parseLong(postMeasureStartTime)
                            && (StringUtil.isTwoStringEqual(value.toString(), "整治后进行的安全鉴定")
                            || value.toString().contains("整治后"))) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间早于整治开始时间，安全鉴定阶段只能为整治前，请返回修改。", (dialog, which) -> {
                            widget.setValue("");
                        });
                        return;
                    }
                }
                if (StringUtil.isNotNull(preMeasureStartTime)) {
                    // Same rule as the jdsj branch: with a later date, a pre-renovation stage
                    // against management measures only warns and stays selected.
                    if (TimeUtil.getDateTimeYMD(jdsjTime).getTime() > Long.parseLong(preMeasureStartTime)
                            && (StringUtil.isTwoStringEqual(value.toString(), "整治前进行的安全鉴定")
                            || value.toString().contains("整治前"))) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间晚于管理措施整治开始时间，请确认鉴定是否在整治开始之前进行的，如确认则继续，如填写有误，请返回修改。", (dialog, which) -> {
                            ignoreLatePreMeasureWarningJdsj(dialog, which);
                        });
                        return;
                    } else if (TimeUtil.getDateTimeYMD(jdsjTime).getTime() < Long.parseLong(preMeasureStartTime)
                            && (StringUtil.isTwoStringEqual(value.toString(), "整治后进行的安全鉴定")
                            || value.toString().contains("整治后"))) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "鉴定时间早于整治开始时间，安全鉴定阶段只能为整治前，请返回修改。", (dialog, which) -> {
                            widget.setValue("");
                        });
                        return;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean validate(boolean isDraft, boolean scrollToFirstErrorView) {
        return super.validate(isDraft, scrollToFirstErrorView) && checkAppraisalDateValid();
    }

    /**
     * Returns false for a future date, a date that fails to parse, or a date whose day matches
     * another record's appraisal. Each failure except the parse failure shows a toast.
     */
    private boolean checkAppraisalDateValid() {
        try {
            String value = (String) mFormPresenter.getWidget("jdsj").getValue();
            // An empty or malformed value throws ParseException, which fails validation in the
            // catch below.
            long date = new SimpleDateFormat("yyyy-MM-dd").parse(value).getTime();
            if (date > System.currentTimeMillis()) {
                ToastUtil.longToast(getContext(), "鉴定时间选择有误，请重新选择");
                return false;
            }
            if (dangerSafetyInfoList != null && dangerSafetyInfoList.size() > 0) {
                for (DangerSafetyInfo info : dangerSafetyInfoList) {
                    // Other records keep jdsj as epoch-millisecond text. The record being edited
                    // is skipped by matching mDataId, and records without a date are ignored.
                    if (!info.getId().equals(mDataId) && !TextUtils.isEmpty(info.getJdsj()) && RegulateUtils.isSameDate(date, Long.parseLong(info.getJdsj()))) {
                        ToastUtil.longToast(getContext(), "已存在相同时间的鉴定");
                        return false;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, List<? extends FileBean>> getFiles() {
        BaseFormWidget widget = mFormPresenter.getWidget("fileEntities");
        if (widget != null) {
            ArrayList<FileBean> tempFileList = (ArrayList<FileBean>) widget.getValue();
            List<FileBean> resultFileList = new ArrayList<>();
            if (tempFileList != null) {
                for (FileBean fileBean : tempFileList) {
                    if (fileBean.getPath().contains(ImageAndPdfFilePicker.FILE_PATH)) {
                        continue;
                    }
                    if (new File(fileBean.getPath()).exists()) {
                        resultFileList.add(fileBean);
                    }
                }
                // An empty result still produces a map whose fileEntities key holds an empty list.
                HashMap<String, List<? extends FileBean>> files = new HashMap<>();
                files.put("fileEntities", resultFileList);
                return files;
            }
        }
        // Reached when the widget is missing or holds no list.
        return super.getFiles();
    }

    @Override
    public void setData(Map<String, Object> setDataMap) {
        super.setData(setDataMap);
        this.setDataMap = setDataMap;
        mId = (String) setDataMap.get("yhpcId");
        String isHisData = (String) setDataMap.get("isHisData");
        String status = (String) setDataMap.get("status");

        if (setDataMap.containsKey("crsj") && setDataMap.containsKey("tbsj")) {
            // When both keys are present, the creation time shown comes from tbsj.
            setDataMap.put("crsj", setDataMap.get("tbsj"));
        }
        for (Map.Entry<String, Object> entry : setDataMap.entrySet()) {
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());

            if (TextUtils.equals("jdsj", entry.getKey())) {
                // A null or "0" timestamp becomes empty, so the picker shows no date.
                if (entry.getValue() == null || TextUtils.equals("0", entry.getValue().toString())) {
                    setDataMap.put("jdsj", "");
                }else {
                        try {
                            YearTimePicker jdsjPicker = (YearTimePicker) mFormPresenter.getWidget("jdsj").getView();
                            // Epoch milliseconds become yyyy-MM-dd in the default time zone. For
                            // example, 1609459200000 formats as 2021-01-01 in UTC. Non-numeric
                            // text falls into the catch and becomes empty.
                            setDataMap.put("jdsj", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(entry.getValue().toString()))));
                        } catch (Exception e) {
                            e.printStackTrace();
                            setDataMap.put("jdsj", "");
                        }

                }
            } else if (TextUtils.equals("crsj", entry.getKey())) {
                if (entry.getValue() != null) {
                    // crsj is reformatted only when present. The cast assumes it arrives as text.
                    setDataMap.put("crsj", AgTimeUtils.formatYMDS((String) entry.getValue()));
                }
            }

            if (widget != null && entry.getValue() != null) {
                // Every value reaches the widget as its string form.
                widget.setValue(entry.getValue() + "");
                //历史版本，或者鉴定完成的鉴定，则部分字段不可编辑
                if ((("1".equals(isHisData) && !NumberUtils.isTwoEqual(RegulateUtils.pcStatus, 1)) || "2".equals(status))
                        && ("tyssxydm".equals(entry.getKey()) || "jdsj".equals(entry.getKey()) ||
                        "fwaqdj".equals(entry.getKey()) || "jdr".equals(entry.getKey()))) {
                    widget.setEnable(false);
                }
            }
        }

        //如果是历史版本，则阶段为空时改为整治前，不可编辑
        if ("1".equals(isHisData)) {
            // An empty stage on history data defaults to code 1, and the stage is locked either
            // way.
            BaseFormWidget widget = mFormPresenter.getWidget("appraisalStage");
            if (widget != null) {
                if (StringUtil.isNull(widget.getValue().toString())) {
                    widget.setValue("1");
                }
                widget.setEnable(false);
            }
        }
    }

    @Override
    public void setFile(ArrayList<FileBean> fileList) {
        super.setFile(fileList);
        BaseFormWidget widget = mFormPresenter.getWidget("fileEntities");

        if (widget != null) {
            NewImageAndPdfFilePicker filePicker = (NewImageAndPdfFilePicker) widget.getView();
            filePicker.setValue(fileList);
            filePicker.setOnFilePickerListener(new AgFilePicker.OnFilePickerClickListener() {
                @Override
                public void onDeleteButtonClick(int tag, FileBean fileBean) {
                    mDeleteIds.add(fileBean.getId());
                    filePicker.removeFile(tag);
                }

                @Override
                public void onItemClick(View view, int position, FileBean fileBean) {
                    filePicker.openTBSFile(fileBean);
                }
            });

            filePicker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View v, int tag, String path, ArrayList<String> paths) {
                    // An image tag with no backing bean is ignored and nothing is recorded.
                    if (filePicker.getImage(tag) != null) {
                        mDeleteIds.add(filePicker.getImage(tag).getId());
                        filePicker.removeImage(tag);
                    }
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getDeleteIds() {
        return mDeleteIds;
    }

    /**
     * Replaces the list outright; later deletions are appended to the list passed in.
     */
    public void setmDeleteIds(List<String> mDeleteIds) {
        this.mDeleteIds = mDeleteIds;
    }

    public static DangerSafetyFragment newInstance(int mFormState, Bundle args) {
        // The form state is written into the caller's bundle, which then becomes the fragment's
        // arguments.
        DangerSafetyFragment fragment = new DangerSafetyFragment();
        args.putInt(EXTRA_FORM_STATE, mFormState);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Without this registration onValueChange is never called.
        mFormPresenter.addWidgetListener(this);
        //新增时隐藏填报人、填报时间
        setWidgetVisible("userName", !mIsAdd);
        setWidgetVisible("crsj", !mIsAdd);
        ((DangerSafetyFormActivity) getActivity()).onFormLoaded();
        BaseFormWidget jddwmcWidget = mFormPresenter.getWidget("jddwmc");
        // jddwmc is used without a null check, so the form must define it. Tapping it opens the
        // organization search.
        TagAGEditText jddwmcTagView = (TagAGEditText) jddwmcWidget.getView();
        jddwmcTagView.setJumpType(v -> openOrganizationPicker(jddwmcWidget, v));

        BaseFormWidget jdsjPickerWidget = mFormPresenter.getWidget("jdsj");
        if (jdsjPickerWidget != null && StringUtil.isNotNull(mBuildTime)) {
            YearTimePicker timePicker = (YearTimePicker) jdsjPickerWidget.getView();
            try {
                // Parsing only "yyyy" gives midnight on 1 January of that year in the default
                // zone. For example, "1998" makes 1998-01-01 the earliest selectable day.
                long time = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(mBuildTime).getTime();
                timePicker.setMinMillseconds(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        BaseFormWidget fileEntities = mFormPresenter.getWidget("fileEntities");
        if (fileEntities != null) {
            NewImageAndPdfFilePicker pickerView = (NewImageAndPdfFilePicker) fileEntities.getView();
            // PDF is passed as the selectable file type, and the hint text lists the allowed
            // counts and sizes.
            pickerView.setSelectLimitType(new ArrayList<FileTypeUtils.FileType>() {
                {
                    add(FileTypeUtils.FileType.PDF);
                }
            });
            pickerView.setTagInfo("鉴定报告支持上传pdf和照片两种格式，上传1-10份，pdf单份文件最大支持15M，照片单份文件最大支持5M");
            pickerView.setSelectFileMaxLength(15);
            pickerView.setAddWaterMark(true);
        }

        BaseFormWidget appraisalStage = mFormPresenter.getWidget("appraisalStage");
        if (appraisalStage != null) {
            ClassificationCheckView appraisalTypeWidget = (ClassificationCheckView) appraisalStage.getView();
            ArrayList<UnSelectItem> unSelectItemList = new ArrayList<>();
            // Builds the list of stage options to disable, each with the message shown when it is
            // tapped. Option 1 is blocked for registration adds, and option 2 is blocked while no
            // completed measures are counted.
            for (DictItem dictItem : LocalDictConfig.getAppraisalStage()) {
                switch (dictItem.getValue()) {
                    case "1":
                        if (mIsRegistrationAdd) {
                            unSelectItemList.add(new UnSelectItem(dictItem.getLabel(), "销号时填报的阶段标识不能为“整治前进行的安全鉴定”"));
                        }
                        break;
                    case "2":
                        if (RegulateUtils.MEASURES_COMPLETE_LIST_NUM == 0) {
                            unSelectItemList.add(new UnSelectItem(dictItem.getLabel(), "未录入整治措施，阶段标识不能为“整治后进行的安全鉴定”"));
                        }
                        break;
                    default:
                        break;
                }
            }
            appraisalTypeWidget.setCanNotSelectItem(unSelectItemList, true);
        }
    }

    /**
     * The chosen organization comes back through onActivityResult under EDIT_FIND_ORGANIZATION.
     */
    private void openOrganizationPicker(BaseFormWidget jddwmcWidget, View view) {
        Intent intent = new Intent(getActivity(), OrganizationActivity.class);
        intent.putExtra("EXTRA_SEARCH_NAME", String.valueOf(jddwmcWidget.getValue()));
        // The current name is passed as the search text, and a null value is sent as "null".
        startActivityForResult(intent, IntentConstant.EDIT_FIND_ORGANIZATION);
    }

    public void setListData(List<DangerSafetyInfo> dangerList) {
        // Stored as given; null is accepted and disables the duplicate-date check.
        this.dangerSafetyInfoList = dangerList;
    }

    public void setMeasureList(List<RenovationDetailBean.MeasuresBean> measureList) {
        // Keeps the smallest start time per measure type, compared as epoch milliseconds. Example:
        // type 1 starts of 1600000000000 and 1590000000000 leave preMeasureStartTime at
        // 1590000000000. The fields are not cleared first, so repeated calls keep the minimum
        // across all calls.
        this.measureList = measureList;
        for (RenovationDetailBean.MeasuresBean measuresBean : measureList) {
            // A measure without a start time cannot move either bound.
            if (StringUtil.isNull(measuresBean.getStartTime())) {
                continue;
            }
            switch (measuresBean.getZzcs()) {
                case "1":
                    if (StringUtil.isNull(preMeasureStartTime)) {
                        preMeasureStartTime = measuresBean.getStartTime();
                    } else {
                        boolean changeTime = Long.parseLong(measuresBean.getStartTime()) < Long.parseLong(preMeasureStartTime);
                        preMeasureStartTime = changeTime ? measuresBean.getStartTime() : preMeasureStartTime;

                    }
                    break;
                case "2":
                    if (StringUtil.isNull(postMeasureStartTime)) {
                        postMeasureStartTime = measuresBean.getStartTime();
                    } else {
                        boolean changeTime = Long.parseLong(measuresBean.getStartTime()) < Long.parseLong(postMeasureStartTime);
                        postMeasureStartTime = changeTime ? measuresBean.getStartTime() : postMeasureStartTime;
                    }
                    break;
                // Types other than 1 and 2 are ignored.
                default:
                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentConstant.EDIT_FIND_ORGANIZATION) {
                OrganizationBean organizationBean = (OrganizationBean) data.getSerializableExtra("EXTRA_SEARCH_NAME_RESULT");
                // A result without a bean is ignored.
                if (organizationBean != null) {
                    mFormPresenter.getWidget("jddwmc").setValue(organizationBean.getName());
                    mFormPresenter.getWidget("tyssxydm").setValue(organizationBean.getSocialCode());
                    mFormPresenter.getWidget("jdjgId").setValue(organizationBean.getId());
                }
            }
        }
    }

    @Override
    protected int specialValidate(boolean justShowErrorToast, BaseFormWidget widget) {
        if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "jdsj")
                && widget.isEnable()) {
            try {
                YearTimePicker tiv = (YearTimePicker) widget.getView();
                // A null build year makes parse throw NullPointerException, which is caught, so
                // the rule is skipped.
                long buildTime = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(mBuildTime).getTime();
                // A time value of -1 means no date is picked, so an empty field passes this rule.
                if (tiv.getTimeValue() != -1 && tiv.getTimeValue() < buildTime) {
                    ToastUtils.show("鉴定时间不能早于建造时间，请重新选择");
                    return 2;
                }
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        return super.specialValidate(justShowErrorToast, widget);
    }

    /**
     * Confirm handler for the late management-start warning; its empty body leaves the date and
     * stage as they are.
     */
    private static void ignoreLatePreMeasureWarning(DialogInterface dialog, int which) {
    }

    /**
     * Same empty handler for the warning raised from the stage branch.
     */
    private static void ignoreLatePreMeasureWarningJdsj(DialogInterface dialog, int which) {
    }

}
