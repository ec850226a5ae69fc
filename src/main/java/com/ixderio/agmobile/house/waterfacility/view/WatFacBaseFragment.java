package com.ixderio.agmobile.house.waterfacility.view;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.uploadfacility.view.appear.SurveyFormFragment;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;

/** A page of the water-facility survey form (facility type sslb). */
public abstract class WatFacBaseFragment extends SurveyFormFragment {

    /** Tells WatFacTableActivity its page is built (the QG_ pages tell QG_WatFacTableActivity themselves); it loads the record once every page did. */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        if (getActivity() instanceof WatFacTableActivity) {
            ((WatFacTableActivity) getActivity()).formReadly();
        }
    }

    protected int mFormType;
    /** Look-back doubts from EXTRA_HTK_TYPE: 1 scale, 2 pump house, 3 flood control. */
    protected boolean isScaleDoubted;
    protected boolean isPumpHouseDoubted;
    protected boolean isFloodControlDoubted;

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) mFormType = getArguments().getInt("sslb", mFormType);
        if (htkType != null) {
            isScaleDoubted = htkType.contains("1");
            isPumpHouseDoubted = htkType.contains("2");
            isFloodControlDoubted = htkType.contains("3");
        }
    }

    @Override
    protected ObjectType objectType() {
        return ObjectType.WATFACILITY;
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return super.checkWidgetLegitimate();
    }

    /** The facility type (sslb) the page shows its widgets for. */
    protected void setFormType(int type) {
        mFormType = type;
    }

    /** Marks a widget as a look-back problem field. */
    protected void setWidgetHtkStyle(String key) {
        BaseFormWidget widget = mFormPresenter == null ? null : mFormPresenter.getWidget(key);
        if (widget != null) widget.setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
    }
}
