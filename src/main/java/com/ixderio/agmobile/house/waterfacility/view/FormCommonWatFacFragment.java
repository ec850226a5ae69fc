/*
 * Builds the water-facility form page for code FORM_WATFAC_INFO1: newInstance sets up its
 * arguments, and initArguments then gives the page that code and a new record.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_WATFAC_INFO1. */
public class FormCommonWatFacFragment extends WatFacBaseFragment {

    public static FormCommonWatFacFragment newInstance(int formState, Bundle formInfo) {
        FormCommonWatFacFragment fragment = new FormCommonWatFacFragment();
        // The state goes into the caller's own bundle, and that same bundle becomes the fragment's
        // arguments.
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_WATFAC_INFO1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
