package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

/** Form page with form code QG_FORM_COUNTRY_HOUSE_INFO_NEW3. */
public class QG_CountryHouseFragment3 extends HouseBaseFragment implements WidgetListener {

    public static QG_CountryHouseFragment3 newInstance(int formState, Bundle formInfo) {
        QG_CountryHouseFragment3 fragment = new QG_CountryHouseFragment3();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_COUNTRY_HOUSE_INFO_NEW3";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        // Added before the host hears the page is ready, so the values it then loads show their fields too.
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
    }

    /** A picked 是/有 shows the field that hangs on the question, 否/无 (or none) hides and clears it. */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object object, boolean isChecked) {
        String widgetCode = widget.getElement().getElementCode();
        boolean yes = isChecked && ("是".equals(value) || "有".equals(value));
        if ("sfkzQg".equals(widgetCode)) {//是否采取抗震构造措施
            saveWidgetVisible("kzgzcsQg", yes);
            saveWidgetVisible("photo_kzcszpQg", yes);
        } else if ("sfkzjg".equals(widgetCode)) {//是否进行过抗震加固
            saveWidgetVisible("jgsj", yes);
        } else if ("ywlfbxqx".equals(widgetCode)) {//有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等
            saveWidgetVisible("photo_lfbxqxzp", yes);
        }
    }
}
