// Stand-in for this app's missing class QG_FormCityHouseFragment3; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_CITY_HOUSE_INFO_T3. */
public class QG_FormCityHouseFragment3 extends HouseBaseFragment {

    public static QG_FormCityHouseFragment3 newInstance(int formState, Bundle formInfo) {
        QG_FormCityHouseFragment3 fragment = new QG_FormCityHouseFragment3();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_CITY_HOUSE_INFO_T3";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
