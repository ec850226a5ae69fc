/*
 * Sets up the country-form version of the third bridge page: the factory adds the form state to
 * the caller's Bundle, and initArguments fixes the form code and a fresh record.
 */
package com.ixderio.agmobile.house.bridge.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_BRIDGE_INFO3. */
public class QG_FormOtherBridgeFragment extends BridgeBaseFragment {

    public static QG_FormOtherBridgeFragment newInstance(int formState, Bundle formInfo) {
        QG_FormOtherBridgeFragment fragment = new QG_FormOtherBridgeFragment();
        // Writes into the Bundle that was passed in rather than a copy, then makes it this
        // fragment's arguments.
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Assigned after the super call so it overrides it; the record below is created with the
        // same code.
        mFormCode = "QG_FORM_BRIDGE_INFO3";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
