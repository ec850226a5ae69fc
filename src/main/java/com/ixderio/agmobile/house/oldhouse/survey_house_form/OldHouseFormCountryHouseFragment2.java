/*
 * Old-house variant of the country-house second-page fragment: it only sets its own form code and
 * builds instances carrying the form state.
 */
package com.ixderio.agmobile.house.oldhouse.survey_house_form;

import android.os.Bundle;

import com.ixderio.agmobile.house.uploadfacility.view.appear.FormCountryHouseFragment2;

public class OldHouseFormCountryHouseFragment2 extends FormCountryHouseFragment2 {

    /**
     * 工厂方法
     *
     * @param formState 当前表单填写状态
     * @param bundle    传递过来的数据
     */
    public static OldHouseFormCountryHouseFragment2 newInstance(int formState, Bundle bundle) {
        // formState is put into the caller's Bundle, which becomes the arguments; bundle must be
        // non-null.
        OldHouseFormCountryHouseFragment2 fragment = new OldHouseFormCountryHouseFragment2();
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

        mFormCode = "FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE";

        mRecord.setFormCode(mFormCode);
    }
}
