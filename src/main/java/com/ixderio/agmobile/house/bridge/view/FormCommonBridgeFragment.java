package com.ixderio.agmobile.house.bridge.view;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_BRIDGE_INFO1. */
public class FormCommonBridgeFragment extends BridgeBaseFragment {

    public static FormCommonBridgeFragment newInstance(int formState, Bundle formInfo) {
        FormCommonBridgeFragment fragment = new FormCommonBridgeFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_BRIDGE_INFO1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    /** 调查时间 (dcsj) shows as a date (SurveyFormFragment.setData); as on QG_FormCommonBridgeFragment, it is not sent back. */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        record.getValues().remove("dcsj");
        return record;
    }
}
