package com.ixderio.agmobile.house.road.view;

import android.view.View;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.common.common.form.AgFormFragment;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The road form fragment as the road screens (RoadFormActivity, RoadBaseInfoSectionActivity,
 * AddNewRoadFacilitlyInfoActivity) use it, whatever the form variant: its callbacks and the
 * operations they call. QG_RoadFormFragment implements them.
 */
public abstract class BaseRoadFormFragment extends AgFormFragment {

    /** A facility form was submitted (submitType as passed to submit(int)). */
    public interface SubmitkOnClickListener {
        void onAddRoadFacilityItemClick(RoadFacilitlyBean roadFacilitlyBean, int submitType);
    }

    public interface SubmitAddRoadInfoOnClickListener {
    }

    /** A section form was submitted: its start and end and which of its fields are shown ("1"/"0"). */
    public interface RoadSectionSubmitClickListener {
        void onItemClick(AGSelectParam startDetailAddress, AGSelectParam endDetailAddress, Map<String, String> value);
    }

    /** The section list button was pressed; the list to edit. */
    public interface addRoadSectionClickListener {
        void onItemClick(List<RoadSectionInfoBean> roadSectionInfoBeanList);
    }

    public interface checkRoadFacilityClickListener {
    }

    /** Set by a subclass while it fills the form from loaded data, so its change listeners can tell loading from editing. */
    protected boolean initFormData;

    public abstract void reEdit(boolean isEditable);

    public abstract void setData2(Map<String, Object> values);

    public abstract void setData(Map<String, String> data);

    public abstract void handleRoadSection(List<RoadSectionDetailBean> roadSections);

    public abstract FormRecord generateFormRecord2();

    public abstract Map<String, List<FileBean>> getUploadFile();

    public abstract Map<String, String> getRoadSectionVisibleInfos();

    protected abstract void submit(int submitType);

    public abstract void setSubmitkOnClickListener(SubmitkOnClickListener submitkOnClickListener);

    public abstract void setRoadSectionSubmitClickListener(RoadSectionSubmitClickListener roadSectionSubmitClickListener);

    public abstract void setmAddRoadSectionClickListener(addRoadSectionClickListener mAddRoadSectionClickListener);

    public abstract void showSampleResultButton();

    public abstract void changeSectionFragment(List<RoadSectionInfoBean> sectionList);

    public abstract void changeStartAndEnd();

    public abstract void renewRoadPolyLineInfo(AGSelectParam startAGSelectParam, AGSelectParam endAGSelectParam, String sectionLength);

    public abstract List<IDictItem> getRoadFacilityType(String code);

    public abstract boolean validate(boolean destroyData, boolean formatErrorTip);

    public abstract void saveSampleChangeHis(Map<String, Map<String, Object>> sampleChangeHis);

    public abstract void saveSampleItemInfo(Map<String, Map<String, SampleItemInfoPopUpBean>> sampleItemInfo);

    public abstract void saveSampleTargetCanEdit(boolean targetCanEdit, String ppass, String surveyTime);

    public abstract ArrayList<WidgetTipsBean> checkWidgetLegitimate();

    public abstract void scrollTo(BaseFormWidget widget);

    public abstract void scrollTo(View view);
}
