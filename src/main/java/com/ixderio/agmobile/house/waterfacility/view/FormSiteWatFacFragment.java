package com.ixderio.agmobile.house.waterfacility.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.house.waterpipe.view.QG_FormGeneralWatPipeFragment;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

/** Form page with form code FORM_WATFAC_INFO2. */
public class FormSiteWatFacFragment extends WatFacBaseFragment implements WidgetListener {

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

    @Override
    protected void onFormLoaded() {
        // Added before the host hears the page is ready, so the values it then loads show their fields too.
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
    }

    /** 结构形式, 外观检查, 钢结构厂房 其他 and 采空区 无法查明 show their follow-up fields, as on the pipe's pages. */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean isChecked) {
        QG_FormGeneralWatPipeFragment.showFollowUp(this, widget);
    }
}
