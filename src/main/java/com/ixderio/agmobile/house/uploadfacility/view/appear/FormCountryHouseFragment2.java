/*
 * Second country house page: it keeps page 1's listener, the fields shown by house type and the
 * trimming of its record, and adds only its own form code and row of fields.
 */
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code FORM_COUNTRY_HOUSE_INFO_NEW2; its fields follow the house type as page 1 tells. */
public class FormCountryHouseFragment2 extends FormCountryHouseFragment1 {

    public static FormCountryHouseFragment2 newInstance(int formState, Bundle formInfo) {
        FormCountryHouseFragment2 fragment = new FormCountryHouseFragment2();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_COUNTRY_HOUSE_INFO_NEW2";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    /**
     * Row 1 of PAGE_FIELDS: only those fields show here, page 3's fields are stripped from the
     * record, and setData leaves telling the type to page 1.
     */
    @Override
    protected int page() {
        return 1;
    }
}
