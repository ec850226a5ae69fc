package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_COUNTRY_HOUSE_INFO_NEW1. */
public class QG_CountryHouseFragment1 extends HouseBaseFragment implements WidgetListener {

    public static QG_CountryHouseFragment1 newInstance(int formState, Bundle formInfo) {
        QG_CountryHouseFragment1 fragment = new QG_CountryHouseFragment1();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_COUNTRY_HOUSE_INFO_NEW1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
    }

    /**
     * As QG_FormCityHouseFragment1.onValueChange does for xcdcqk: 不需要调查 shows the reason (bxdcyy), with the
     * notice and red tag once the page holds its data; anything else hides it.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object object, boolean isChecked) {
        if ("xcdcqk".equals(widget.getElement().getElementCode())) {//现场调查情况变化
            NewAGMultiCheck xcdcqk = (NewAGMultiCheck) widget.getView();
            boolean noSurvey = "不需要调查".equals(value) && isChecked;
            saveWidgetVisible("bxdcyy", noSurvey);
            if (initFormData) {
                String notice = noSurvey ? "您已选择不需要调查，所有调查指标将不保存，仅保存拍摄的照片。" : "";
                if (noSurvey) DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", notice, (dialog, which) -> dialog.dismiss());
                xcdcqk.setRedtagText(notice);
            }
        }
    }

    /** 调查时间 (dcsj) shows as a date (SurveyFormFragment.setData); as on the city form, it is not sent back. */
    @Override
    public void setData(Map<String, Object> dataMap) {
        super.setData(dataMap);
        // a loaded 不需要调查 shows its reason; set last, so loading shows no notice
        saveWidgetVisible("bxdcyy", isNoNeedInvestigate());
        initFormData = true;
    }

    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        formRecord.getValues().remove("dcsj");
        return formRecord;
    }

    /** The auxiliary houses (fzyf) of the house, kept as JSON in the fzyfList widget. */
    public void setAuxiliaryData(List<HouseDetailBean> auxiliary) {
        if (mFormPresenter != null && mFormPresenter.getWidget("fzyfList") != null) {
            mFormPresenter.setWidgetValue("fzyfList", new Gson().toJson(auxiliary));
        }
    }
}
