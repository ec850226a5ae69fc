/*
 * Sets up the third bridge form page: newInstance adds the form state to the caller's Bundle and
 * sets it as arguments, and initArguments fixes the code and an empty record.
 */
package com.ixderio.agmobile.house.bridge.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_BRIDGE_INFO3. */
public class FormOtherBridgeFragment extends BridgeBaseFragment {

    public static FormOtherBridgeFragment newInstance(int formState, Bundle formInfo) {
        FormOtherBridgeFragment fragment = new FormOtherBridgeFragment();
        // Stores the state in the Bundle the caller passed, not in a copy, before making it the
        // arguments.
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Assigned after the super call so it wins; the new record below carries the same code.
        mFormCode = "FORM_BRIDGE_INFO3";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }
}
