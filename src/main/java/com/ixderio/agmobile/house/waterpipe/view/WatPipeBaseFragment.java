// Stand-in for this app's missing class WatPipeBaseFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.view;

import com.ixderio.agmobile.house.uploadfacility.view.appear.SurveyFormFragment;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.WidgetTipsBean;

import java.util.ArrayList;

/** A page of the water-pipe survey form. */
public abstract class WatPipeBaseFragment extends SurveyFormFragment {

    @Override
    protected ObjectType objectType() {
        return ObjectType.WATERPIPE;
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return super.checkWidgetLegitimate();
    }
}
