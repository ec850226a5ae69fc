package com.ixderio.agmobile.house.waterpipe.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_WATPIPE_INFO2; its follow-up fields (qtwgjc, dzckqDt) as the QG 一般性能 page's. */
public class FormSiteWatPipeFragment extends QG_FormGeneralWatPipeFragment {

    public static FormSiteWatPipeFragment newInstance(int formState, Bundle formInfo) {
        FormSiteWatPipeFragment fragment = new FormSiteWatPipeFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_WATPIPE_INFO2";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
