package com.ixderio.agmobile.house.road.view;

import android.text.TextUtils;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.view.widget.WEUICell;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Road form for the htk survey. It shows hint texts on width fields, highlights fields flagged as
 * problems, and collects tips for flagged widths and lengths.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private String roadSectionInfoJson;
    private String htkStatus;
    private List<RoadSectionInfoBean> roadSectionInfoBeanList;
    /**
     * Decides which road type validate() switches highRoadType to when a width check fails.
     */
    private boolean preferUnmainRoad = false;
    private boolean lengthProblemFlag = false;
    private boolean hxkdProblemFlag = false;

    /**
     * 给属性添加提示语
     */
    protected void addSampleHint() {
        // Each hint is shown only when its widget exists in the current form. The same rules apply
        // to the main-road fields and to the "_unmainroad" fields.
        if (mFormPresenter.getWidget("minHxkd") != null) {
            String tips = "红线宽度>【机动车道数*机动车道宽度+非机动车道宽度*2+人行道宽度*2】，如不符合标记红线宽度错误。";
            NewAGHelpInfoTextInterval view = (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd")
                    .getView();
            view.setErrorText(tips);
            view.showErrorText(true);
        }
        if (mFormPresenter.getWidget("minHxkd_unmainroad") != null) {
            String tips = "红线宽度>【机动车道数*机动车道宽度+非机动车道宽度*2+人行道宽度*2】，如不符合标记红线宽度错误。";
            NewAGHelpInfoTextInterval view = (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd_unmainroad")
                    .getView();
            view.setErrorText(tips);
            view.showErrorText(true);
        }
        if (mFormPresenter.getWidget("lfxs_unmainroad") != null){
            Object lfxsValue = mFormPresenter.getWidget("lfxs_unmainroad")
                    .getValue();
            // A null value becomes "null" and matches no case, so no road-width hint is shown.
            lfxsValue = String.valueOf(lfxsValue);
            switch ((String)lfxsValue) {
                case "1":
                case "3":
                case "5": {
                    if (mFormPresenter.getWidget("ysfllmkd_unmainroad") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("ysfllmkd_unmainroad").getView();
                        view.setErrorText(
                                "路面宽度<机动车道数*最窄机动车道宽度，如不符合标记路面宽度错误");
                        view.showErrorText(true);
                    }

                    break;
                }
                case "2":
                case "4": {
                    if (mFormPresenter.getWidget("esflzc_unmainroad") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflzc_unmainroad").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    if (mFormPresenter.getWidget("esflyc_unmainroad") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflyc_unmainroad").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    break;
                }
            }
        }

        if (mFormPresenter.getWidget("lfxs") != null) {
            Object lfxsValue = mFormPresenter.getWidget("lfxs").getValue();
            lfxsValue = String.valueOf(lfxsValue);
            switch ((String)lfxsValue) {
                case "1":
                case "3":
                case "5": {
                    if (mFormPresenter.getWidget("ysfllmkd") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("ysfllmkd").getView();
                        view.setErrorText(
                                "路面宽度<机动车道数*最窄机动车道宽度，如不符合标记路面宽度错误");
                        view.showErrorText(true);
                    }

                    break;
                }
                case "2":
                case "4": {
                    if (mFormPresenter.getWidget("esflzc") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflzc").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    if (mFormPresenter.getWidget("esflyc") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflyc").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    break;
                }
            }
        }
    }

    // 汇聚核查信息
    private List<WidgetTipsBean> collectWidgetTips() throws Exception {
        List<WidgetTipsBean> list = new ArrayList<>();

        // Tips are gathered only when parseRoadTypeFlags has seen "2". Both the main and the
        // unmain widths are checked.
        if (mFormCode.equals("FROM_ROADSECTION_INFO") && hxkdProblemFlag) {
            list.addAll(getMinHxkdTips(true));
            list.addAll(getMinHxkdTips(false));
        }
        if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && hxkdProblemFlag) {
            List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance()
                    .getRoadSectionInfoBeanList();
            if (roadSectionInfoBeanList.size() > 1) {
                // Tags are 1-based, so the segment at index 0 is the cell tagged
                // "ROAD_SECTION_TAG1".
                for (int i =0;i<roadSectionInfoBeanList.size();i++) {
                    List<WidgetTipsBean> list1 = getHxkdTips(roadSectionInfoBeanList.get(i).getRoadSectionInfos());
                    String name = String.format("红线宽度(米)(道路分段%s)", int2chineseNum(i+1));
                    // A segment gets one tip on its cell when its map yields any tip, whether one
                    // or two. A segment with no tips adds nothing.
                    if (list1.size() == 1) {
                        list.add(new WidgetTipsBean(1, mView
                                .findViewWithTag("ROAD_SECTION_TAG" + (i+1)), name,
                                ""));
                    }
                    if (list1.size() == 2) {
                        list.add(new WidgetTipsBean(1, mView
                                .findViewWithTag("ROAD_SECTION_TAG" + (i+1)), name,
                                ""));
                    }
                }
            } else {
                // With a single segment, the live form values are checked instead of the stored
                // map. The unmain width is checked only while highRoadType is visible. Any
                // exception here is swallowed, so the length check below still runs.
                if (roadSectionInfoBeanList.size() > 0) {
                    BaseFormWidget highRoadTypeWidget = (BaseFormWidget)mFormPresenter.getWidget("highRoadType");
                    try {
                        WidgetTipsBean mainWidgetTip = getHxkdTips(mFormPresenter.getWidget("minHxkd").getValue().toString(), true);
                        if (mainWidgetTip != null) list.add(mainWidgetTip);
                        if (highRoadTypeWidget.isVisible()) {
                           WidgetTipsBean subWidget = getHxkdTips(mFormPresenter.getWidget("minHxkd_unmainroad").getValue().toString(),false);
                            if (subWidget != null) list.add(subWidget);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (lengthProblemFlag && mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            Object value = mFormPresenter.getWidget("dczc").getValue();
            // A non-numeric or empty value throws NumberFormatException out of this method.
            float dczc = Float.valueOf(String.valueOf(value));
            // 道路总长（公里）、分段长度(公里)
            if (dczc > 8 || dczc  * 10 < RoadFacilityManager.getInstance().getDlzc() || dczc > RoadFacilityManager.getInstance().getDlzc() * 10.0) {
                WidgetTipsBean bean = new WidgetTipsBean(0, mFormPresenter.getWidget("dczc"),
                        "道路总长(公里)、分段长度(公里)", "");
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The value has the form "left,right". Both parts must parse as integers or
     * NumberFormatException propagates. Only the second part is compared against 100.
     */
    private List<WidgetTipsBean> getMinHxkdTips(boolean isMainRoad) throws Exception {
        List<WidgetTipsBean>  list = new ArrayList<>();
        String key = isMainRoad ? "minHxkd" :"minHxkd_unmainroad";
        BaseFormWidget widgetMin = mFormPresenter.getWidget(key);
        if (widgetMin == null) return list;

        NewAGHelpInfoTextInterval textIntervalWidget = (NewAGHelpInfoTextInterval) widgetMin.getView();
        String[] strList = textIntervalWidget.getValue().split(",");
        // split drops trailing empty strings, so "12," gives one part and yields no tip.
        if (strList.length == 2) {
            int wzhl = Integer.valueOf(strList[0]);
            int wyhl = Integer.valueOf(strList[1]);
            if ( wyhl>= 100 ) {
                WidgetTipsBean bean = new WidgetTipsBean(0, widgetMin, "红线宽度(米)", "");
                list.add(bean);
            }
        }
        return list;
    }

    // "1" flags the length fields, "2" flags the red line width fields
    private void parseRoadTypeFlags(String roadType) {
        if (roadType == null) return;
        if (roadType.contains("1")) {
            lengthProblemFlag = true;
        }
        if (roadType.contains("2")) {
            hxkdProblemFlag = true;
        }
    }

    /**
     * The four htkDcr fields are shown only while htkDcr has a value. If the widget or its value
     * is missing, the exception is swallowed and visibility stays unchanged.
     */
    private void updateHtkDcrVisibility() {
        try {
            Object value = mFormPresenter.getWidget("htkDcr").getValue();
            boolean isShowDcr = !TextUtils.isEmpty(value.toString());
            mFormPresenter.setWidgetVisible("htkDcr", isShowDcr);
            mFormPresenter.setWidgetVisible("htkDcrjg", isShowDcr);
            mFormPresenter.setWidgetVisible("htkDcrdh", isShowDcr);
            mFormPresenter.setWidgetVisible("htkDcsj", isShowDcr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only during a road htk survey. A flagged field gets form state 2 and the problem
     * background.
     */
    private void highlightHtkProblems() {
        if (!UserConstant.isRoadHtkSurvey) {
            return;
        }
        if (lengthProblemFlag) {
            if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
                mFormPresenter.getWidget("dczc").setFormState(2);
                mFormPresenter.getWidget("dczc").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            } else if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {
                // This reads the field list, which must be non-null here. The hxkd block below
                // reads the manager's list through a local of the same name.
                if (roadSectionInfoBeanList.size() > 1) {
                    for (int i=0;i< roadSectionInfoBeanList.size();i++) {
                        WEUICell weuiCell = mView.findViewWithTag("ROAD_SECTION_TAG" + (i+1));
                        markCellProblem(weuiCell);
                    }
                } else {
                    if (roadSectionInfoBeanList.size() > 0) {
                        BaseFormWidget  widget = mFormPresenter.getWidget("locationSectionButton");
                        // The locate button is enabled only if it exists and is visible.
                        if (widget != null && widget.isVisible()) {
                            widget.setEnable(true);
                        }

                        mFormPresenter.getWidget("dcLength").setFormState(2);
                        mFormPresenter.getWidget("dcLength").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                    }
                }
            } else if (mFormCode.equals("FROM_ROADSECTION_INFO")) {
                mFormPresenter.getWidget("dcLength").setFormState(2);
                mFormPresenter.getWidget("dcLength").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            }
        }
        if (hxkdProblemFlag) {
            List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance()
                    .getRoadSectionInfoBeanList();
            if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")&&roadSectionInfoBeanList!=null) {
                if (roadSectionInfoBeanList.size() > 1) {
                    for (int i=0;i<roadSectionInfoBeanList.size();i++) {
                        Map<String, String> roadSectionInfos = roadSectionInfoBeanList.get(i)
                                .getRoadSectionInfos();

                        // The main-road flag is checked first, so a segment flagged on both widths
                        // is marked once.
                        if ("1".equals(roadSectionInfos.get("hxkdCyx"))) {

                            WEUICell weuiCell = mView.findViewWithTag("ROAD_SECTION_TAG" + (i+1));
                            markCellProblem(weuiCell);
                        } else if ("1".equals(roadSectionInfos.get("hxkdCyx_unmainroad"))) {

                            WEUICell weuiCell = (WEUICell) mView
                                    .findViewWithTag("ROAD_SECTION_TAG" + (i+1));
                            markCellProblem(weuiCell);
                        }
                    }
                } else {
                    // Assumes the list holds exactly one segment.
                    Map<String, String> roadSectionInfos = roadSectionInfoBeanList.get(0)
                            .getRoadSectionInfos();
                    if ("1".equals(roadSectionInfos.get("hxkdCyx"))) {
                        mFormPresenter.getWidget("minHxkd").setFormState(2);
                        mFormPresenter.getWidget("minHxkd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                    }
                    if ("1".equals(roadSectionInfos.get("hxkdCyx_unmainroad"))) {
                        mFormPresenter.getWidget("minHxkd_unmainroad").setFormState(2);
                        mFormPresenter.getWidget("minHxkd_unmainroad").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                    }
                }
            } else if (mFormCode.equals("FROM_ROADSECTION_INFO")) {
                // The stored JSON is read as a String map. The main and unmain widths are marked
                // independently, so both can be highlighted.
                Map<String, String> roadSectionInfos = (Map<String, String>)
                        JsonUtil.getObject(roadSectionInfoJson, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                if ("1".equals(roadSectionInfos.get("hxkdCyx"))) {
                    mFormPresenter.getWidget("minHxkd").setFormState(2);
                    mFormPresenter.getWidget("minHxkd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                }
                if ("1".equals(roadSectionInfos.get("hxkdCyx_unmainroad"))) {
                    mFormPresenter.getWidget("minHxkd_unmainroad").setFormState(2);
                    mFormPresenter.getWidget("minHxkd_unmainroad").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                }
            }
        }
    }

    /**
     * A null cell is ignored. When the cell has children, only its first child is colored; the
     * cell itself is colored only when it has none.
     */
    private void markCellProblem(WEUICell weuiCell) {

        if(weuiCell == null)
            return;

        if (weuiCell.getChildCount() > 0) {
            weuiCell.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        } else {
            weuiCell.setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }
    }

    /**
     * Returns -1 for any other form code, or when the value cannot be parsed.
     */
    public float getDczc() {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            try {
                return Float.valueOf(String.valueOf(mFormPresenter.getWidget("dczc").getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns null (no tip) for null or ",". Returns a tip when the value does not split into two
     * non-empty parts, or when either side is at least 100. Examples: "30," gives one part and a
     * tip; "30,120" gives a tip; "30,40" gives null. Non-numeric parts throw
     * NumberFormatException.
     */
    public WidgetTipsBean getHxkdTips(String hxkdValue, boolean isMainRoadType) {
        if (hxkdValue == null || ",".equals(hxkdValue)) return null;
        String[] hxkdValues = hxkdValue.split(",");
        String fieldName =   isMainRoadType ? "minHxkd" : "minHxkd_unmainroad";
            if (hxkdValues.length != 2 || hxkdValues[0].length() == 0 || hxkdValues[1].length() == 0) {


                WidgetTipsBean bean = new WidgetTipsBean(1, mFormPresenter.getWidget(fieldName), "红线宽度(米)",
                        "");
                return bean;
            } else {
                float leftHxkd = Float.valueOf(hxkdValues[0]);
                float rightHxkd = Float.valueOf(hxkdValues[1]);
                if (leftHxkd >= 100 || rightHxkd >= 100) {
                    WidgetTipsBean bean = new WidgetTipsBean(1, mFormPresenter.getWidget(fieldName), "红线宽度(米)",
                            "");
                    return bean;
                }
            }
        return null;
    }

    public List<WidgetTipsBean> getHxkdTips(Map<String, String> map) {
        List<WidgetTipsBean> list = new ArrayList<>();
        if (map == null) return list;

        String maxHxkd = map.get("maxHxkd");
        String minHxkd = map.get("minHxkd");

        // A map without maxHxkd counts as a sub-section.
        boolean isSubRoadSection = maxHxkd == null;

        if (isSubRoadSection) {
            // The unmain width is checked when it is present and not ",". Otherwise the main
            // minHxkd is checked.
            boolean isUnMainRoad = map.get("minHxkd_unmainroad") == null || ",".equals(map.get("minHxkd_unmainroad"));
            if (isUnMainRoad) {
                WidgetTipsBean bean = getHxkdTips(map.get("minHxkd"), true);
                if (bean != null) list.add(bean);
             } else {
                WidgetTipsBean bean1 = getHxkdTips(map.get("minHxkd_unmainroad"), false);
                if (bean1 != null) list.add(bean1);
            }

        } else {
            "1".equals(map.get("isMain"));
            // Both bounds must be non-empty. Either one at 100 or more adds a tip on the minHxkd
            // widget.
            if (!TextUtils.isEmpty(minHxkd) && !TextUtils.isEmpty(maxHxkd)) {
                float leftHxkd = Float.valueOf(maxHxkd);
                float rightHxkd = Float.valueOf(minHxkd);
                if (leftHxkd >= 100 || rightHxkd >= 100) {
                    WidgetTipsBean bean = new WidgetTipsBean(1, mFormPresenter.getWidget("minHxkd"), "红线宽度(米)",
                            "");
                    list.add(bean);
                }
            }
        }
        return list;
    }
    /**
     * 检查表单必填项
     */
    @Override
    public boolean validate() {
        // Base validation runs first. A failure there returns without the width checks.
        boolean validate = super.validate();
        if (!validate) return false;

        // The extra check applies only to FROM_ROADSECTION_INFO with htkStatus set and
        // highRoadType visible. Both widths are validated even while hidden.
        if (mFormCode.equals("FROM_ROADSECTION_INFO") && htkStatus != null) {
            if (mFormPresenter.getWidget("highRoadType").isVisible()) {
                boolean minHxkdValide = mFormPresenter.getWidget("minHxkd").validateWhenNotVisible();
                boolean minHxkdUnmainRoadValide = mFormPresenter.getWidget("minHxkd_unmainroad").validateWhenNotVisible();
                // highRoadType is set to "2" when the unmain width fails and unmain is preferred.
                // It is set to "1" when the main width fails and unmain is not preferred.
                if (preferUnmainRoad && !minHxkdUnmainRoadValide) {
                    mFormPresenter.getWidget("highRoadType").setValue("2");
                } else if (!preferUnmainRoad && !minHxkdValide)  {
                    mFormPresenter.getWidget("highRoadType").setValue("1");
                }
                // The result is false if either width fails, whatever the preference.
                validate &= (minHxkdValide && minHxkdUnmainRoadValide) ? true : false;
            }
        }
        return validate;
    }


}
