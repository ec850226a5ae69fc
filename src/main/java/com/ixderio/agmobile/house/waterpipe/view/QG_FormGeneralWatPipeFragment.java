// Stand-in for this app's missing class QG_FormGeneralWatPipeFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_WATPIPE_INFO4. */
public class QG_FormGeneralWatPipeFragment extends WatPipeBaseFragment {

    public static QG_FormGeneralWatPipeFragment newInstance(int formState, Bundle formInfo) {
        QG_FormGeneralWatPipeFragment fragment = new QG_FormGeneralWatPipeFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_WATPIPE_INFO4";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
