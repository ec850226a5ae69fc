/*
 * Adapts the QG city-house first-page fragment so it uses an old-house form code. newInstance
 * stores the form state in the arguments. initArguments replaces the form code and applies it to
 * mRecord. setData lets the base fill the form, then hides six widgets and reformats dcsj.
 * onFormLoaded hooks the fwbh map field so a click calls openMapEditor, which opens
 * OldHouseShowMapActivity.
 */
package com.ixderio.agmobile.house.oldhouse.survey_house_form;

import android.content.Intent;
import android.os.Bundle;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseShowMapActivity;
import com.ixderio.agmobile.house.uploadfacility.view.appear.QG_FormCityHouseFragment1;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.Map;

public class OldHouseQG_FormCityHouseFragment1 extends QG_FormCityHouseFragment1 {

    /**
     * 工厂方法
     *
     * @param formState 当前表单填写状态
     * @param bundle    传递过来的数据
     */
    public static OldHouseQG_FormCityHouseFragment1 newInstance(int formState, Bundle bundle) {
        // formState is added to the caller's own Bundle, which becomes the fragment's arguments,
        // so bundle must not be null and the caller's object is changed too.
        OldHouseQG_FormCityHouseFragment1 fragment = new OldHouseQG_FormCityHouseFragment1();
        bundle.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The base call comes first so the code set here overrides any the base assigned; mRecord must
     * be non-null afterwards and gets the same code so record and fragment agree.
     */
    @Override
    protected void initArguments() {
        super.initArguments();

        mFormCode = "QG_FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE";

        mRecord.setFormCode(mFormCode);
    }

    @Override
    public void setData(Map<String, Object> data) {
        // dcsj is taken from the map before the base call and reformatted once the base has filled
        // the form.
        Object dcsj = data.get("dcsj");
        super.setData(data);

        // Each lookup yields null when the form lacks that widget, hence the checks below; running
        // after super.setData keeps these six hidden whatever visibility the base gave them.
        BaseFormWidget jhr = mFormPresenter.getWidget("jhr");
        BaseFormWidget jhrjg = mFormPresenter.getWidget("jhrjg");
        BaseFormWidget jhrdh = mFormPresenter.getWidget("jhrdh");
        BaseFormWidget jhsj = mFormPresenter.getWidget("jhsj");

        BaseFormWidget reviewStatus = mFormPresenter.getWidget("reviewStatus");
        BaseFormWidget reviewOption = mFormPresenter.getWidget("reviewOption");
        if (jhr != null) {
            jhr.setVisible(false);
        }
        if (jhrjg != null) {
            jhrjg.setVisible(false);
        }
        if (jhrdh != null) {
            jhrdh.setVisible(false);
        }
        if (jhsj != null) {
            jhsj.setVisible(false);
        }
        if (reviewStatus != null) {
            reviewStatus.setVisible(false);
        }
        if (reviewOption != null) {
            reviewOption.setVisible(false);
        }

        // A null dcsj becomes an empty string; a non-empty formatted result replaces the dcsj
        // widget value, while an empty one leaves what super.setData wrote.
        String dcsjStr = AgTimeUtils.formatYMDS(StringUtil.getNotNullString(dcsj, ""));
        if (StringUtil.isNotEmpty(dcsjStr)) {
            mFormPresenter.setWidgetValue("dcsj", dcsjStr);
        }
    }
    /**
     * The base's onFormLoaded runs first, and this then relies on the loaded form.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Requires a fwbh widget in the loaded form; a null here fails on getView.
        BaseFormWidget baseFormWidgetFwbh = mFormPresenter.getWidget("fwbh");
        // The cast assumes fwbh is rendered by a TextFormMapView; any other view type throws
        // ClassCastException.
        TextFormMapView fwbhMapWidget = (TextFormMapView) baseFormWidgetFwbh.getView();
        // The string the map field passes to the click handler is forwarded to openMapEditor as
        // its web_Coor parameter.
        fwbhMapWidget.setFormMapClick(s -> {
            openMapEditor(s);
        });
    }

    private void openMapEditor(String web_Coor) {
        // Sets mBh and the mWeb_Coor field, rather than the web_Coor parameter, in a cleared
        // IntentLike under the keys below, then starts OldHouseShowMapActivity with an explicit
        // intent from the host activity.
        Intent intent = new Intent(getActivity(), OldHouseShowMapActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_OLD_HOUSE_BH", mBh);
        intentLike.putExtra("EXTRA_MAP_COOR", mWeb_Coor);
        startActivity(intent);
    }
}
