package com.ixderio.agmobile.house.bridge.view;

import com.ixderio.agmobile.house.uploadfacility.view.appear.SurveyFormFragment;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;

/** A page of the bridge survey form. */
public abstract class BridgeBaseFragment extends SurveyFormFragment {

    /** Tells the host its page is built, as QG_FormCommonBridgeFragment does itself; it loads the record once every page did. */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        if (!(this instanceof QG_FormCommonBridgeFragment) && getActivity() instanceof BridgeTableActivity) {
            ((BridgeTableActivity) getActivity()).formReadly();
        }
    }

    @Override
    protected ObjectType objectType() {
        return ObjectType.BRIDGE;
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return super.checkWidgetLegitimate();
    }

    /** Hook for pages that change widget hints after a state change (the common page sets the map button's). */
    protected void reSetHine() {
    }

    /** Fills the roads the bridge starts and ends on (szlm, endszlm). */
    public void setRoadName(String start, String end) {
        if (mFormPresenter == null) return;
        BaseFormWidget startWidget = mFormPresenter.getWidget("szlm");
        BaseFormWidget endWidget = mFormPresenter.getWidget("endszlm");
        if (startWidget != null) startWidget.setValue(start);
        if (endWidget != null) endWidget.setValue(end);
    }

    private static Double number(NewAGHelpInfoTextInterval view) {
        try {
            return view == null ? null : Double.valueOf(String.valueOf(view.getValue()));
        } catch (Exception e) {
            return null;
        }
    }

    /** The deck width (qmjk) may not exceed the total width (qlzk); marks qmjk when it does. */
    protected boolean validateQmjk(NewAGHelpInfoTextInterval qmjk, NewAGHelpInfoTextInterval qlzk) {
        Double deck = number(qmjk), total = number(qlzk);
        boolean ok = deck == null || total == null || deck <= total;
        if (qmjk != null) qmjk.showMarkInfo(!ok, "桥面宽度不能大于桥梁总宽", true);
        return ok;
    }

    /** As validateQmjk, marking qlzk. */
    protected boolean validateQlzk(NewAGHelpInfoTextInterval qmjk, NewAGHelpInfoTextInterval qlzk) {
        Double deck = number(qmjk), total = number(qlzk);
        boolean ok = deck == null || total == null || deck <= total;
        if (qlzk != null) qlzk.showMarkInfo(!ok, "桥梁总宽不能小于桥面宽度", true);
        return ok;
    }

    protected boolean validateQLZKandQLJK(NewAGHelpInfoTextInterval qmjk, NewAGHelpInfoTextInterval qlzk) {
        return validateQmjk(qmjk, qlzk) & validateQlzk(qmjk, qlzk);
    }
}
