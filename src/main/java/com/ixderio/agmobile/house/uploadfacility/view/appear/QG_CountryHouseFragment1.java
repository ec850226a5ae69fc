// Stand-in for this app's missing class QG_CountryHouseFragment1; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;

import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

/** Form page with form code QG_FORM_COUNTRY_HOUSE_INFO_NEW1. */
public class QG_CountryHouseFragment1 extends HouseBaseFragment {

    public static QG_CountryHouseFragment1 newInstance(int formState, Bundle formInfo) {
        QG_CountryHouseFragment1 fragment = new QG_CountryHouseFragment1();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_COUNTRY_HOUSE_INFO_NEW1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    /**
     * 调查时间 (dcsj) comes as a timestamp and shows as a date (empty when it is no number); as on the
     * city form, it is not sent back.
     */
    @Override
    public void setData(Map<String, Object> dataMap) {
        Map<String, Object> data = new HashMap<>(dataMap);
        if (dataMap.get("dcsj") != null) {
            try {
                data.put("dcsj", TimeUtil.parseTimeStamp(String.valueOf(dataMap.get("dcsj"))));
            } catch (NumberFormatException e) {
                data.put("dcsj", "");
            }
        }
        super.setData(data);
    }

    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        formRecord.getValues().remove("dcsj");
        return formRecord;
    }

    /** The auxiliary houses (fzyf) of the house, kept as JSON in the fzyfList widget. */
    public void setAuxiliaryData(List<HouseDetailBean> auxiliary) {
        if (mFormPresenter != null && mFormPresenter.getWidget("fzyfList") != null) {
            mFormPresenter.setWidgetValue("fzyfList", new Gson().toJson(auxiliary));
        }
    }
}
