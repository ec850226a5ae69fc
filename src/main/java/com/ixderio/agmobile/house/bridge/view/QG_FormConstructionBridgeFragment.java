/*
 * Sets up the country-form version of the second bridge page: the factory puts the form state into
 * the caller's Bundle, and initArguments fixes the form code and a fresh record.
 */
package com.ixderio.agmobile.house.bridge.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_BRIDGE_INFO2. */
public class QG_FormConstructionBridgeFragment extends BridgeBaseFragment {

    public static QG_FormConstructionBridgeFragment newInstance(int formState, Bundle formInfo) {
        QG_FormConstructionBridgeFragment fragment = new QG_FormConstructionBridgeFragment();
        // The state goes into the given Bundle itself, so the caller sees the added key after this
        // call.
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Set only after super.initArguments returns, so this value replaces anything set there;
        // the record gets it too.
        mFormCode = "QG_FORM_BRIDGE_INFO2";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
