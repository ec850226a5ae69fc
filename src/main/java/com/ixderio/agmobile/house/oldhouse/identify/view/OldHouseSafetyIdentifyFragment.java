/*
 * Runs the safety-appraisal form for an old house, hosted only by OldHouseSafetyIdentifyActivity.
 * Incoming values are normalised before the base form binds them. Widget listeners then show or
 * hide the appraisal fields from the hasAppraisal answer. The fragment tracks deleted report
 * attachments in mDeleteIds, sends only new files that exist on disk, and checks that the
 * appraisal date is not in the future. Once the form is loaded, the pickers and the institution
 * search are wired up and the host activity is told the form is ready.
 */
package com.ixderio.agmobile.house.oldhouse.identify.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.agmobile.house.danger.view.OrganizationActivity;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OldHouseSafetyIdentifyFragment extends OldHouseBaseFormFragment implements WidgetListener {

    /**
     * Host activity, set in initArguments; onFormLoaded uses it to report that the form is ready.
     */
    private OldHouseSafetyIdentifyActivity safetyActivity;

    /***
     * 建筑年代
     */
    private String mBuildTime;

    /***
     * 被删除了(要提交后台，通知后台删除这些文件)的附件id列表
     */
    protected List<String> mDeleteIds = new ArrayList<>();

    /**
     * Four-character year of the appraisal date, or empty. setData fills it from the stored
     * timestamp and the date picker callback updates it.
     */
    public String apprYear;

    /**
     * Attaches an empty Bundle so getArguments() is never null in initArguments. In that case
     * buildTime is null and the form state is 0.
     */
    public static OldHouseSafetyIdentifyFragment newInstance() {
        OldHouseSafetyIdentifyFragment fragment = new OldHouseSafetyIdentifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "OLD_HOUSE_FORM_SAFETY_IDENTIFY";
        // Optional year string; when present, onFormLoaded uses it as the earliest date the
        // appraisal-time picker allows.
        mBuildTime = getArguments().getString("buildTime");
        mFormState = getArguments().getInt(EXTRA_FORM_STATE);
        // Any other host is finished at once, because later steps cast to or call this activity.
        if(getActivity() instanceof OldHouseSafetyIdentifyActivity){
            safetyActivity = (OldHouseSafetyIdentifyActivity) getActivity();
        }else {
            getActivity().finish();
        }
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean isFinishing) {
        String elementCode = widget.getElement().getElementCode();
        String valueStr = String.valueOf(value);
        if (StringUtil.isTwoStringEqual(elementCode, "hasAppraisal")) {
            // The appraisal fields show only for a finished change to "1". Any other value, or an
            // unfinished change, hides them and empties the report files.
            if (StringUtil.isTwoStringEqual(valueStr, "1")&&isFinishing) {
                setIsIdentify(true);
            } else {
                setIsIdentify(false);
            }
            // containHalfHouse shows only for a finished "0"; in every other case it is hidden and
            // its value is cleared, so a stale answer is not kept.
            if (StringUtil.isTwoStringEqual(valueStr, "0")&&isFinishing) {
                setWidgetVisible("containHalfHouse", true);
            } else {
                setWidgetVisible("containHalfHouse", false);
                setWidgetValue("containHalfHouse","");
            }
        }
    }

    /**
     * Shows or hides all appraisal fields together. unifiSocialCode is only ever hidden here; it
     * is shown by setData or after an institution is picked.
     */
    public void setIsIdentify(boolean isVisible) {
        saveWidgetVisible("apprInstitution", isVisible);
        if (!isVisible) {
            saveWidgetVisible("unifiSocialCode", isVisible);
            // Before the report list is emptied, each current attachment id is queued in
            // mDeleteIds, so files that were already saved get reported as deleted.
            Object jdbg = getWidget("jdbgFiles").getValue();
            if(jdbg!=null){
                List<FileBean> jdbgList = (ArrayList<FileBean>) jdbg;
                for (FileBean temp : jdbgList) {
                    mDeleteIds.add(temp.getId());
                }
            }
            setWidgetValue("jdbgFiles",new ArrayList<FileBean>());
        }
        saveWidgetVisible("ensembleConclusion", isVisible);
        saveWidgetVisible("apprTime", isVisible);
        saveWidgetVisible("apprPerson", isVisible);
        saveWidgetVisible("jdbgFiles", isVisible);
    }

    @Override
    public void setData(Map<String, Object> values) {
        // initFormData stays false while values are rewritten and bound, and is set back to true
        // at the end.
        initFormData = false;
        // 进行时间格式处理
        try {
            // The stored value is epoch milliseconds as text; it is rewritten to a year-month-day
            // string and its year goes into apprYear. A missing key or a non-numeric value is
            // caught below and leaves the entry unchanged.
            String apprTime = values.get("apprTime").toString();
            if (apprTime != null) {
                values.put("apprTime", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(apprTime))));
                apprYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(Long.parseLong(apprTime)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A non-empty institution means one was already chosen, so its social code is shown.
            String id = values.get("apprInstitution").toString();
            if (StringUtil.isNotEmpty(id)){
                saveWidgetVisible("unifiSocialCode", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String modifyTime = values.get("modifyTime").toString();
            if (modifyTime != null) {
                values.put("modifyTime", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(modifyTime))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setData(values);

        //userName和hasAppraisal都有值的时候才显示鉴定人信息
        Object value = values.get("hasAppraisal");
        // The surveyor block shows only when both userName and hasAppraisal are present in the
        // incoming map; otherwise all five related widgets are hidden.
        if (!(values.get("userName") != null && value != null)) {
            saveWidgetVisible("userName", false);
            saveWidgetVisible("modifyTime", false);
            saveWidgetVisible("surveyorOrgName", false);
            saveWidgetVisible("surveyorPhone", false);
            saveWidgetVisible("tip_jdr", false);

        } else {
            saveWidgetVisible("userName", true);
            saveWidgetVisible("modifyTime", true);
            saveWidgetVisible("surveyorOrgName", true);
            saveWidgetVisible("surveyorPhone", true);
            saveWidgetVisible("tip_jdr", true);
        }

        initFormData = true;
    }

    /***
     * 验证表单
     *
     * @param clickShow 是否提示错误
     */
    @Override
    public boolean validate(boolean clickShow, boolean needValidate) {
        // Short-circuits, so the date check and its toast run only after the base validation
        // passes.
        return super.validate(clickShow, needValidate) &&
                validateApprTime();
    }

    private boolean validateApprTime() {
        // A hidden date field always passes. A visible one passes only if it parses as yyyy-MM-dd
        // and is not later than now; a future date shows a toast, and unparsable text falls
        // through to false.
        if (!mFormPresenter.getWidget("apprTime").isVisible()) {
            return true;
        } else {
            String value = null;

            try {
                value = (String) mFormPresenter.getWidget("apprTime").getValue();
                Date time = new SimpleDateFormat("yyyy-MM-dd").parse(value);
                if (time.getTime() > System.currentTimeMillis()) {
                    ToastUtil.longToast(getContext(), "鉴定时间选择有误，请重新选择");
                    return false;

                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public HashMap<String, List<? extends FileBean>> getFiles() {
        BaseFormWidget widget = mFormPresenter.getWidget("jdbgFiles");
        if (widget != null) {
            ArrayList<FileBean> value = (ArrayList<FileBean>) widget.getValue();
            ArrayList<FileBean> beans = new ArrayList<>();
            if (value != null) {
                for (FileBean temp : value) {
                    // Paths that contain the picker's FILE_PATH marker, and paths that no longer
                    // exist on disk, are left out; only the remaining files are returned for
                    // upload.
                    if (temp.getPath().contains(ImageAndPdfFilePicker.FILE_PATH)){
                        continue;
                    }

                    File file = new File(temp.getPath());
                    if (!file.exists()){
                        continue;
                    }

                    beans.add(temp);
                }
                // The map holds only the jdbgFiles entry, even when the filtered list is empty.
                // The base result is used only if the widget or its value is missing.
                HashMap<String, List<? extends FileBean>> fileHashMap = new HashMap<>();
                fileHashMap.put("jdbgFiles", beans);
                return fileHashMap;
            }
        }
        return super.getFiles();
    }

    @Override
    public void setFile(ArrayList<FileBean> fileBeans) {
        super.setFile(fileBeans);
        BaseFormWidget jdbgFilesWidget = mFormPresenter.getWidget("jdbgFiles");
        if (jdbgFilesWidget != null) {
            // Both delete listeners remove the item from the picker and record the file id in
            // mDeleteIds, so either removal path reaches the deletion list.
            NewImageAndPdfFilePicker picker = (NewImageAndPdfFilePicker) jdbgFilesWidget.getView();
            picker.setValue(fileBeans);
            picker.setOnFilePickerListener(new AgFilePicker.OnFilePickerClickListener() {
                @Override
                public void onDeleteButtonClick(int position, FileBean bean) {
                    mDeleteIds.add(bean.getId());
                    picker.removeFile(position);
                }

                @Override
                public void onItemClick(View v, int pos, FileBean bean) {
                    picker.openTBSFile(bean);
                }
            });
            picker.setOnNewImagePickerRemoveListener(new NewImageAndPdfFilePicker.OnNewImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View v, int pos, String imgUrl, ArrayList<String> imgUrlList, FileBean bean) {
                    LogUtil.e(bean.getId());
                    picker.removeImage(pos);
                    mDeleteIds.add(bean.getId());
                }
            });
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions.
     */
    public List<String> getDeleteIds() {
        return mDeleteIds;
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        // Tapping the institution field opens the organization search, prefilled with the current
        // text; the result comes back in onActivityResult.
        BaseFormWidget apprInstitution = mFormPresenter.getWidget("apprInstitution");
        ((TagAGEditText) apprInstitution.getView()).setJumpType(view -> {
            openInstitutionSearch(apprInstitution, view);
        });
        BaseFormWidget widget = mFormPresenter.getWidget("apprTime");

        if (widget != null) {
            YearTimePicker view = (YearTimePicker) widget.getView();
            view.setTimePickerClickListener((time, millseconds) -> updateApprYear(time, millseconds));
        }

        if (widget != null && StringUtil.isNotNull(mBuildTime)) {
            YearTimePicker view = (YearTimePicker) widget.getView();
            try {
                // The build year is parsed with pattern yyyy to the start of that year, so the
                // picker cannot go earlier. For example "1998" gives January 1 of 1998 in local
                // time. A malformed year leaves the picker unbounded.
                view.setMinMillseconds(new SimpleDateFormat("yyyy",Locale.getDefault()).parse(mBuildTime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        BaseFormWidget files = mFormPresenter.getWidget("jdbgFiles");
        if (files != null) {
            NewImageAndPdfFilePicker view = (NewImageAndPdfFilePicker) files.getView();
            view.setRedtagText("\u9274\u5b9a\u62a5\u544a\u652f\u6301\u4e0a\u4f20pdf\u6216\u7167\u7247\u4e24\u79cd\u683c\u5f0f\uff0cpdf\u5355\u4efd\u6587\u4ef6\u6700\u5927\u652f\u630115M\uff0c\u7167\u7247\u4e0d\u8d85\u8fc710\u5f20\uff0c\u5355\u5f20\u7167\u7247\u6700\u5927\u652f\u63015M", 10);
            view.setSelectFileMaxLength(15);
        }
        // Called last, after all listeners and limits are set, so the host acts only on a fully
        // wired form.
        safetyActivity.formReadly();

    }

    private void openInstitutionSearch(BaseFormWidget widget, View view) {
        Intent intent = new Intent(getActivity(), OrganizationActivity.class);
        intent.putExtra("EXTRA_SEARCH_NAME", String.valueOf(widget.getValue()));
        startActivityForResult(intent, IntentConstant.EDIT_FIND_ORGANIZATION);
    }

    private void updateApprYear(String time, long millseconds) {
        // Keeps the first four characters, the year part of a yyyy-MM-dd value. Null or shorter
        // text clears the year.
        if (time != null && time.length() >= 4) {
            apprYear = time.substring(0, 4);
        } else {
            apprYear = "";
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == IntentConstant.EDIT_FIND_ORGANIZATION) {
            // A chosen organization fills the name, social code and id widgets together and
            // reveals the social code. A null result changes nothing.
            OrganizationBean organizationBean = (OrganizationBean) data.getSerializableExtra("EXTRA_SEARCH_NAME_RESULT");
            if (organizationBean != null) {
                mFormPresenter.getWidget("apprInstitution").setValue(organizationBean.getName());
                mFormPresenter.getWidget("unifiSocialCode").setValue(organizationBean.getSocialCode());
                saveWidgetVisible("unifiSocialCode", true);
                mFormPresenter.getWidget("apprInstitutionId").setValue(organizationBean.getId());
            }
        }

    }

    @Override
    public boolean commonValidate(boolean clickShow, BaseFormWidget widget, String title) {
        // Only a visible, enabled, required widget checked with clickShow also needs a non-empty
        // value, and only that case shows a toast naming the field with line breaks removed. Every
        // other path returns widget.validate() alone.
        if (clickShow) {
            if (widget.isVisible() && widget.isEnable()) {
                if (widget.isRequired()) {
                    boolean result = widget.validate();
                    boolean checkEmpty = checkEmptyByType(widget);

                    if (result && checkEmpty) {
                        return true;
                    } else {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), title.replace("\n", "") + "为空或填写规则错误");
                        return false;
                    }

                } else {
                    return widget.validate();
                }
            }
            return widget.validate();
        } else {
            return widget.validate();
        }
    }

}
