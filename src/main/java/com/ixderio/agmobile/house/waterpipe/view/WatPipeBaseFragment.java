package com.ixderio.agmobile.house.waterpipe.view;

import com.ixderio.agmobile.house.uploadfacility.view.appear.SurveyFormFragment;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.WidgetTipsBean;

import java.util.ArrayList;

/** A page of the water-pipe survey form. */
public abstract class WatPipeBaseFragment extends SurveyFormFragment {

    /** Tells the host its page is built, as the technical and management pages do themselves; it loads the record once every page did. */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        if (!(this instanceof QG_FormTechWatPipeFragment) && !(this instanceof QG_FormManagementWatPipeFragment)
                && getActivity() instanceof WatPipeTableActivity) {
            ((WatPipeTableActivity) getActivity()).formReadly();
        }
    }

    @Override
    protected ObjectType objectType() {
        return ObjectType.WATERPIPE;
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return super.checkWidgetLegitimate();
    }
}
