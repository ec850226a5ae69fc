/*
 * Old-house variant of the country-house third-page fragment: it only sets its own form code and
 * builds instances carrying the form state.
 */
package com.ixderio.agmobile.house.oldhouse.survey_house_form;

import android.os.Bundle;

import com.ixderio.agmobile.house.uploadfacility.view.appear.FormCountryHouseFragment3;

public class OldHouseFormCountryHouseFragment3 extends FormCountryHouseFragment3 {

    /**
     * 工厂方法
     *
     * @param formState 当前表单填写状态
     * @param bundle    传递过来的数据
     */
    public static OldHouseFormCountryHouseFragment3 newInstance(int formState, Bundle bundle) {
        // formState is put into the caller's Bundle, which becomes the arguments; bundle must be
        // non-null.
        OldHouseFormCountryHouseFragment3 fragment = new OldHouseFormCountryHouseFragment3();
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

        mFormCode = "FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE";

        mRecord.setFormCode(mFormCode);
    }
}
