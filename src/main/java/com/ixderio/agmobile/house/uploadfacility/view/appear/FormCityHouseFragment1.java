package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.common.common.widget.BaseFormWidget;

/**
 * Form page with form code FORM_CITY_HOUSE_INFO_T1: the QG page's rules for the same keys. 现场调查情况 (xcdcqk)
 * and its reason sit on page 3 (FormCityHouseFragment3) here, so the steps that read them ask that page.
 */
public class FormCityHouseFragment1 extends QG_FormCityHouseFragment1 {

    public static FormCityHouseFragment1 newInstance(int formState, Bundle formInfo) {
        FormCityHouseFragment1 fragment = new FormCityHouseFragment1();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_CITY_HOUSE_INFO_T1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    private HouseBaseFragment surveyPage() {
        for (HouseBaseFragment page : ((HouseTableActivity) getActivity()).mFragments) {
            if (page instanceof FormCityHouseFragment3) return page;
        }
        return null;
    }

    @Override
    public boolean isSceneExist() {
        return surveyPage().isSceneExist();
    }

    @Override
    public boolean isNoNeedInvestigate() {
        return surveyPage().isNoNeedInvestigate();
    }

    @Override
    public boolean needAddPicture(boolean needValidateCompleteness) {
        return surveyPage().needAddPicture(needValidateCompleteness);
    }

    /** This page's format checks; the reason is page 3's. */
    @Override
    public boolean noNeedToInvestigateValidate(boolean needValidateCompleteness) {
        return noNeedToInvestigateValidate();
    }

    /** 建成时间 only shows or clears 是否取得施工许可 (sfqdsgxk) on the QG page, which this form lacks. */
    @Override
    public void onValueChange(BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean widgetVisible) {
        if (!"buildTime".equals(widget.getElement().getElementCode())) {
            super.onValueChange(widget, oldValue, newValue, widgetVisible);
        }
    }
}
