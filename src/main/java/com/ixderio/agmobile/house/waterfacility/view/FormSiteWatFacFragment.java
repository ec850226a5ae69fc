// Stand-in for this app's missing class FormSiteWatFacFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_WATFAC_INFO2. */
public class FormSiteWatFacFragment extends WatFacBaseFragment {

    public static FormSiteWatFacFragment newInstance(int formState, Bundle formInfo) {
        FormSiteWatFacFragment fragment = new FormSiteWatFacFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_WATFAC_INFO2";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
