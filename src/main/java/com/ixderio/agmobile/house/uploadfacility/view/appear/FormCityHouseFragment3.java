package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.common.common.widget.BaseFormWidget;

/** Form page with form code FORM_CITY_HOUSE_INFO_T3: the QG page's rules, and 现场调查情况 (xcdcqk), which sits here. */
public class FormCityHouseFragment3 extends QG_FormCityHouseFragment3 {

    public static FormCityHouseFragment3 newInstance(int formState, Bundle formInfo) {
        FormCityHouseFragment3 fragment = new FormCityHouseFragment3();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_CITY_HOUSE_INFO_T3";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    /** 不需要调查 shows 不需要调查原因 (bxdcyy), anything else hides and clears it, as QG_FormCityHouseFragment1 does on its page. */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object object, boolean isChecked) {
        super.onValueChange(widget, value, object, isChecked);
        if ("xcdcqk".equals(widget.getElement().getElementCode())) {
            saveWidgetVisible("bxdcyy", isChecked && "不需要调查".equals(value));
        }
    }

    /** 不需要调查 asks for its reason (bxdcyy, shown only then), as QG_FormCityHouseFragment1 does, then this page's checks. */
    @Override
    public boolean noNeedToInvestigateValidate(boolean needValidateCompleteness) {
        if (!mFormPresenter.getWidget("bxdcyy").validate()) {
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写不需要调查原因");
            return false;
        }
        return super.noNeedToInvestigateValidate(needValidateCompleteness);
    }
}
