/*
 * Builds the water-pipe form page for code FORM_WATPIPE_INFO1. newInstance writes the form state
 * into the caller's bundle and uses that bundle as the arguments. initArguments then sets the code
 * and a new record carrying it.
 */
package com.ixderio.agmobile.house.waterpipe.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_WATPIPE_INFO1. */
public class FormCommonWatPipeFragment extends WatPipeBaseFragment {

    public static FormCommonWatPipeFragment newInstance(int formState, Bundle formInfo) {
        FormCommonWatPipeFragment fragment = new FormCommonWatPipeFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_WATPIPE_INFO1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
