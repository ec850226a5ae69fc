// Stand-in for this app's missing class QG_CountryHouseFragment1; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;

import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.google.gson.Gson;

import java.util.List;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_COUNTRY_HOUSE_INFO_NEW1. */
public class QG_CountryHouseFragment1 extends HouseBaseFragment {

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

    /** The auxiliary houses (fzyf) of the house, kept as JSON in the fzyfList widget. */
    public void setAuxiliaryData(List<HouseDetailBean> auxiliary) {
        if (mFormPresenter != null && mFormPresenter.getWidget("fzyfList") != null) {
            mFormPresenter.setWidgetValue("fzyfList", new Gson().toJson(auxiliary));
        }
    }
}
