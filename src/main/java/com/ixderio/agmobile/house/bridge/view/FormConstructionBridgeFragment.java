/*
 * Sets up the second bridge form page: the factory stores the form state in the given Bundle, and
 * initArguments fixes the form code and gives the page an empty record with it.
 */
package com.ixderio.agmobile.house.bridge.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_BRIDGE_INFO2. */
public class FormConstructionBridgeFragment extends BridgeBaseFragment {

    public static FormConstructionBridgeFragment newInstance(int formState, Bundle formInfo) {
        FormConstructionBridgeFragment fragment = new FormConstructionBridgeFragment();
        // Writes into the caller's Bundle itself, which then becomes the arguments, so the
        // caller's Bundle gains this key.
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Set after super.initArguments, so this code is the one in force whatever that call left
        // in mFormCode.
        mFormCode = "FORM_BRIDGE_INFO2";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
