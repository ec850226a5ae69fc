// Stand-in for this app's missing class FormCityHouseFragment1; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_CITY_HOUSE_INFO_T1. */
public class FormCityHouseFragment1 extends HouseBaseFragment {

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
}
