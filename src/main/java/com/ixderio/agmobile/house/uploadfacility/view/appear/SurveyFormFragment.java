// Stand-in for the common part of this app's missing survey form bases (BridgeBaseFragment,
// WatPipeBaseFragment, WatFacBaseFragment, HouseBaseFragment); written from their callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.form.NewAgFormFragment;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of a survey form (house, bridge, water pipe, water facility). Reads the record number,
 * sample and look-back state from its arguments, validates its widgets and shows photos, change
 * history and sample check items.
 */
public abstract class SurveyFormFragment extends NewAgFormFragment {

    public String mBh;
    public String mFWBh;
    protected boolean isSample;
    protected String mSampleTaskId;
    protected String htkStatus;
    protected String htkType;
    protected boolean initFormData = false;

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle args = getArguments();
        if (args == null) return;
        Object bh = args.get("bh");
        mBh = bh == null ? null : String.valueOf(bh);
        isSample = args.getBoolean("EXTRA_TASK_ISSAMPLE", false);
        Serializable taskId = args.getSerializable("EXTRA_TASKID");
        mSampleTaskId = taskId == null ? null : String.valueOf(taskId);
        htkStatus = args.getString("EXTRA_HTK_STATUS");
        htkType = args.getString("EXTRA_HTK_TYPE");
    }

    /** 调查时间 (dcsj) comes as a timestamp and shows as a date, as the national pages show it (AgTimeUtils.formatYMDS keeps a date). */
    @Override
    public void setData(Map<String, Object> dataMap) {
        Object dcsj = dataMap.get("dcsj");
        if (dcsj != null) {
            dataMap = new LinkedHashMap<>(dataMap);
            dataMap.put("dcsj", AgTimeUtils.formatYMDS(String.valueOf(dcsj)));
        }
        super.setData(dataMap);
    }

    /** The object kind for the sample check items. */
    protected abstract ObjectType objectType();

    /** Format checks of this page's widgets; on 完成 (checkRequired) every visible, enabled, required widget must be filled, as DangerBaseFormFragment checks. */
    public boolean validate(boolean checkRequired) {
        if (mFormPresenter == null) return true;
        for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
            if (checkRequired && !filled(widget)) return false;
        }
        return mFormPresenter.validate();
    }

    /** False, with its title's 不能为空 shown, for a visible, enabled, required widget left empty. */
    protected boolean filled(BaseFormWidget widget) {
        if (widget.isVisible() && widget.isEnable() && widget.isRequired() && !checkEmptyByType(widget)) {
            if (mScrollView != null) scrollTo(widget);
            String title = widget.getElement().getWidget().getStringProperty("title");
            ToastUtil.shortToast(getContext(), (StringUtil.isNull(title) ? "必填项" : title) + "不能为空");
            return false;
        }
        return true;
    }

    /** When no investigation is needed only the common required fields count; by default the format checks. */
    public boolean noNeedToInvestigateValidate() {
        return validate(false);
    }

    /** Values outside their plausible range, shown as tips before a submit; none by default. */
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return new ArrayList<>();
    }

    private final List<String> photoIds = new ArrayList<>();

    public void setPic(List<FileBean> pics) {
        setPic(pics == null ? null : new ArrayList<>(pics));
    }

    /** Shows loaded photos in the page's first image picker and remembers their ids. */
    public void setPic(ArrayList<FileBean> pics) {
        if (pics == null) return;
        photoIds.clear();
        for (FileBean pic : pics) {
            if (pic.getId() != null) photoIds.add(pic.getId());
        }
        if (mFormView == null) return;
        for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
            if (widget.getView() instanceof NewAGImagePicker) {
                ((NewAGImagePicker) widget.getView()).addImages(pics);
                return;
            }
        }
    }

    /** The ids of the stored photos the page was given. */
    public List<String> getAllPhotoIds() {
        return new ArrayList<>(photoIds);
    }

    public void showChangeHis(Map<String, Object> changeHis) {
        if (changeHis != null && mFormView != null) SampleUtils.setChangeHis(changeHis, mFormView);
    }

    public void setChangeHisAndSampleItemInfo(boolean isUseHisData, String pass, Map<String, Object> changeHis,
                                              Map<String, SampleItemInfoPopUpBean> sampleItems, String sampleTime) {
        if (mFormView == null) return;
        SampleUtils.setChangeHisAndSampleItemInfo(objectType(), "1".equals(pass), isUseHisData, changeHis, sampleItems, mFormView,
                sampleTime, result -> {
                    if (sampleItems != null) sampleItems.put(result.getKey(), result);
                });
    }
}
