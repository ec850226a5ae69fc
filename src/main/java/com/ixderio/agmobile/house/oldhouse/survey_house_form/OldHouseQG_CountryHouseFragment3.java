/*
 * Old-house variant of the QG country-house third-page fragment: it only sets its own form code
 * and builds instances carrying the form state.
 */
package com.ixderio.agmobile.house.oldhouse.survey_house_form;

import android.os.Bundle;

import com.ixderio.agmobile.house.uploadfacility.view.appear.QG_CountryHouseFragment3;

public class OldHouseQG_CountryHouseFragment3 extends QG_CountryHouseFragment3 {

    /**
     * 工厂方法
     *
     * @param formState 当前表单填写状态
     * @param bundle    传递过来的数据
     */
    public static OldHouseQG_CountryHouseFragment3 newInstance(int formState, Bundle bundle) {
        // formState is put into the caller's Bundle, which becomes the arguments; bundle must be
        // non-null.
        OldHouseQG_CountryHouseFragment3 fragment = new OldHouseQG_CountryHouseFragment3();
        bundle.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs after the base so this code wins, then copies it to mRecord to keep both in step.
     */
    @Override
    protected void initArguments() {
        super.initArguments();

        mFormCode = "QG_FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE";

        mRecord.setFormCode(mFormCode);
    }
}
