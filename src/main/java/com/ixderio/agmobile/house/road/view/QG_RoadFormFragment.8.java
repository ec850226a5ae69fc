package com.ixderio.agmobile.house.road.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.widget.WEUICell;
import com.ixderio.agmobile.house.road.moudle.RoadSectionCountInfoBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.widget.WidgetListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勘察道路基本信息
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private SampleTaskBean sampleTaskBean;

    public Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfoPopUpMaps;

    public Map<String, Map<String, Object>> mSampleChangeHis;

    private String mSampleTaskId;

    /**
     * These are the section cells added to the form, kept so the next call can remove them.
     */
    private List<WEUICell> cellList;

    private List<RoadSectionInfoBean> roadSectionInfoBeanList;

    public String mPPass;

    public boolean targetCanEdit;

    private boolean isSample;

    public String mDcsj;

    private String mBh;

    private String htkStatus;

    private String htkType;

    private RoadSectionInfoBean currentSectionInfo;

    private RoadSectionCountInfoBean sectionCountInfo;

    private AGSelectParam startParam;

    private AGSelectParam roadParam;

    private int index;

    private WEUICell cellWidget;

    /**
     * This is the running total of section lengths, written into sectionCountInfo.
     */
    private double currentLength;

    @Override
    public void changeSectionFragment(final List<RoadSectionInfoBean> sectionList) {
        RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(sectionList);
        roadSectionInfoBeanList = sectionList;
        // The counters are reset only when cells from an earlier call exist. Otherwise index and
        // currentLength carry over into this call's totals.
        if (cellList.size() > 0) {
            for (WEUICell cell : cellList) {
                mFormPresenter.removeViews(cell);
            }
            index = 0;
            currentLength = 0d;
        }
        cellList.clear();
        Map<String, Object> sectionMap = new HashMap<>();
        if (sectionList.size() > 1) {
            for (RoadSectionInfoBean roadSectionInfoBean : sectionList) {
                currentSectionInfo = roadSectionInfoBean;
                index++;
                if (!TextUtils.isEmpty(roadSectionInfoBean.getSectionLength())) {
                    Double sectionLength = Double.valueOf(roadSectionInfoBean.getSectionLength());
                    // The unrounded length is added before line 108 rounds it, so the total uses
                    // raw values: "12.345" and "7.25" give 19.595. A non-numeric length throws
                    // NumberFormatException here.
                    currentLength += sectionLength;
                }

                if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
                    cellWidget = new WEUICell(getActivity());
                    cellWidget.setCanNav(true);
                    // Cell ids are 1-based positions in sectionList; onClick subtracts one to find
                    // the section again, so ids and list order must stay aligned.
                    cellWidget.setId(index);
                    cellWidget.setTag("ROAD_SECTION_TAG" + index);
                    String chineseNum = int2chineseNum(index);
                    cellWidget.setName("道路分段" + chineseNum);
                    String sectionLength = roadSectionInfoBean.getSectionLength();
                    if (!TextUtils.isEmpty(sectionLength)) {
                        double length = Double.parseDouble(sectionLength);// 保留2位小数
                        // This rewrites the length on the bean itself, which is the same list
                        // handed to RoadFacilityManager above. "3.456" becomes "3.46" and "5"
                        // becomes "5.00".
                        roadSectionInfoBean.setSectionLength(String.valueOf(new BigDecimal(length).setScale(2, RoundingMode.HALF_UP)));
                    }
                    if (roadSectionInfoBean.getRoadSectionInfos() != null && roadSectionInfoBean.getRoadSectionInfos().get("dcLength") != null) {
                        cellWidget.setContent("");
                    } else {
                        cellWidget.setContent("");
                    }
                    cellWidget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            int mFormState = MyTaskManager.getInstance().getStatus();
                            RoadSectionInfoBean sectionInfo = sectionList.get(id - 1);
                            Intent intent = new Intent(getContext(), RoadBaseInfoSectionActivity.class);
                            IntentLike intentLike = IntentLike.getClearIntentLike();
                            ArrayList<FileBean> photos = new ArrayList<>();
                            ArrayList<FileBean> unMainRoadPhotos = new ArrayList<>();
                            // The photos are copied into new ArrayLists so the extras do not carry
                            // the bean's own list objects.
                            photos.addAll(sectionInfo.getPhotos());
                            unMainRoadPhotos.addAll(sectionInfo.getUnMainRoadPhotos());
                            // A selected road takes precedence. The start parameter is only the
                            // fallback.
                            if (roadParam != null)
                                intentLike.putExtra("roadParam", roadParam);
                            else
                                intentLike.putExtra("roadParam", startParam);
                            intentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
                            intentLike.putExtra("EXTRA_SECTION_CHANGEHIS", mSampleChangeHis);
                            intentLike.putExtra("EXTRA_SECTION_SAMPLEITEMINFO", mSampleItemInfoPopUpMaps);
                            intentLike.putExtra("EXTRA_TARGETCANEDIT", targetCanEdit);
                            intentLike.putExtra("EXTRA_PPAS", mPPass);
                            intentLike.putExtra("EXTRA_DCSJ", mDcsj);
                            intentLike.putExtra("bh", mBh);
                            intentLike.putExtra("startDetailAddress", sectionInfo.getStartParam());
                            intentLike.putExtra("endDetailAddress", sectionInfo.getEndParam());
                            intentLike.putExtra("sectionLength", sectionInfo.getSectionLength());
                            intentLike.putExtra("photos", photos);
                            intentLike.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId
                                    : MyTaskManager.getInstance().getMyTaskId());
                            intentLike.putExtra("unMainRoadphotos", unMainRoadPhotos);
                            intentLike.putExtra("sectionParam", JsonUtil.getJson(sectionInfo.getRoadSectionInfos()));
                            intentLike.putExtra("sectionIndex", id - 1);
                            // When a section has no main-road id, its own id is used instead.
                            intentLike.putExtra("mainRoadId", StringUtil.isEmpty(sectionInfo.getMainRoadId()) ?
                                    sectionInfo.getId() : sectionInfo.getMainRoadId());
                            intentLike.putExtra("unMainRoadId", sectionInfo.getUnMainRoadId());
                            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                            // Unlike line 110, there is no null check on the attribute map here,
                            // so a section with no extra attributes fails at this point.
                            intentLike.putExtra("hxkdCyx", sectionInfo.getRoadSectionInfos().get("hxkdCyx"));
                            intentLike.putExtra("hxkdCyx_unmainroad", sectionInfo.getRoadSectionInfos().get("hxkdCyx_unmainroad"));
                            if (htkStatus != null) {
                                intentLike.putExtra("EXTRA_HTK_STATUS", htkStatus);
                                intentLike.putExtra("EXTRA_HTK_TYPE", htkType);
                            }

                            // Task status 2 forces form state 3 and disables editing. Otherwise
                            // the hosting activity's state is passed on.
                            if (mFormState == 2) {
                                intentLike.putExtra(FormFragment.EXTRA_FORM_STATE, 3);
                                intentLike.putExtra("isCanEdit", false);
                            } else {
                                intentLike.putExtra(FormFragment.EXTRA_FORM_STATE, getFormState());
                            }
                            // Results from the section screen come back under request code 1006.
                            startActivityForResult(intent, 1006);
                        }
                    });
                    mFormPresenter.addViews("checkRoadSectionListBtn", 1, cellWidget);
                    cellList.add(cellWidget);
                }
            }
        } else if (sectionList.size() == 1) {
            RoadSectionInfoBean roadSectionInfoBean = sectionList.get(0);
            Map<String, String> extraAttrs = roadSectionInfoBean.getRoadSectionInfos();
            // These casts need the bean lists to be ArrayList instances. Any other List type
            // throws ClassCastException.
            ArrayList<FileBean> photos = (ArrayList<FileBean>) roadSectionInfoBean.getPhotos();
            ArrayList<FileBean> unMainRoadPhotos = (ArrayList<FileBean>) roadSectionInfoBean.getUnMainRoadPhotos();

            // minHxkd holds "min,max"
            String minHxkd = extraAttrs.get("minHxkd");
            if (minHxkd != null) {
                // Limit -1 keeps a trailing empty part, so "3.5,6" gives min "3.5" and max "6",
                // and "3.5," gives max "". A value with no comma yields one element and split[1]
                // throws ArrayIndexOutOfBoundsException. The bean's own map is overwritten in
                // place.
                String[] split = minHxkd.split(",", -1);
                extraAttrs.put("minHxkd", split[0]);
                extraAttrs.put("maxHxkd", split[1]);
            }

            for (Map.Entry<String, String> entry : extraAttrs.entrySet()) {
                sectionMap.put(entry.getKey(), entry.getValue());
            }
            // This is put after the extra attributes, so it overrides any "sectionLength" key they
            // carry.
            sectionMap.put("sectionLength", roadSectionInfoBean.getSectionLength());
            setPic(photos);
            // Non-main-road photos are only set when there is at least one.
            if (roadSectionInfoBean.getUnMainRoadPhotos().size() > 0)
                setUnMainRoadPic(unMainRoadPhotos);
        }
        if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            sectionCountInfo = new RoadSectionCountInfoBean();
            sectionCountInfo.setIndex(index);
            sectionCountInfo.setTotalLength(currentLength);
            // An empty section list also takes this branch. The count is still shown as 1, and
            // setData2 gets an empty map.
            if (sectionList.size() <= 1) {
                mFormPresenter.setWidgetValue("fdsl", String.valueOf(1));
                applyMainRoadVisibility(true);
                // The high-road type only matters when both dldj and bhfzdlbs are "1". Type "1"
                // hides the non-main-road widgets, type "2" shows them, and any other value leaves
                // visibility unchanged.
                if (sectionMap.get("dldj") != null && "1".equals(sectionMap.get("dldj").toString()) &&
                        sectionMap.get("bhfzdlbs") != null &&
                        "1".equals(sectionMap.get("bhfzdlbs").toString())) {
                    mFormPresenter.setWidgetVisible("highRoadType", true);
                    String highRoadType = mFormPresenter.getWidget("highRoadType").getValue().toString();
                    if ("1".equals(highRoadType.toString())) {
                        setUnMainRoadWidgetsVisible(false);
                        applySectionVisibility(true);
                    } else if ("2".equals(highRoadType.toString())) {
                        setUnMainRoadWidgetsVisible(true);
                        applySectionVisibility(false);
                    }
                }
            } else

            {
                // Here index equals the number of sections counted in the loop above.
                mFormPresenter.setWidgetValue("fdsl", String.valueOf(sectionCountInfo.getIndex()));
                applyMainRoadVisibility(false);
            }
            setData2(sectionMap);
        } else

        {
            setData2(sectionMap);
        }
    }

    /**
     * Outside RoadFormActivity, this falls back to form state 1.
     */
    private int getFormState() {
        FragmentActivity activity = getActivity();
        if (activity instanceof RoadFormActivity) {
            int formState = ((RoadFormActivity) activity).mFormState;
            return formState;
        }
        return 1;
    }

    public String getFdNum() {
        // The "fdsl" widget's view must be an AGEditText, or this cast fails.
        AGEditText widget = (AGEditText) mFormPresenter.getWidget("fdsl").getView();
        String fdsl = widget.getValue();
        return fdsl;
    }

    /**
     * Shows or hides the non-main-road widgets, taking the current dictionary selections into account.
     */
    private void setUnMainRoadWidgetsVisible(boolean isCaptured) {
        // This only runs for these two form codes; for any other code it does nothing.
        if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            mFormPresenter.setWidgetVisible("tcrq_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("lfxs_unmainroad", isCaptured);
            // The stored value is a dictionary code and is translated to its label for the checks
            // below. If nothing matches, the raw code stays, and no label check passes. If the
            // lookup throws, the label becomes "" and every dependent widget is hidden.
            List<? extends IDictItem> dictItems = mFormPresenter.getDictItemsOrTreeItems("road_lfxs");
            String lfxs = String.valueOf(mFormPresenter.getWidget("lfxs_unmainroad").getValue());
            try {
                for (IDictItem dictItem : dictItems) {
                    if (dictItem.getValue().equals(lfxs)) {
                        lfxs = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                lfxs = "";
            }
            if ("其他".equals(lfxs)) {
                mFormPresenter.setWidgetVisible("qtlfxs_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("qtlfxs_unmainroad", false);
            }
            // Single- and three-carriageway layouts, and "other", use the one-width field. Two-
            // and four-carriageway layouts use the left and right width fields instead.
            if ("一幅路".equals(lfxs) || "三幅路".equals(lfxs) || "其他".equals(lfxs)) {
                mFormPresenter.setWidgetVisible("ysfllmkd_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("ysfllmkd_unmainroad", false);
            }
            if ("两幅路".equals(lfxs) || "四幅路".equals(lfxs)) {
                mFormPresenter.setWidgetVisible("esflzc_unmainroad", isCaptured);
                mFormPresenter.setWidgetVisible("esflyc_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("esflzc_unmainroad", false);
                mFormPresenter.setWidgetVisible("esflyc_unmainroad", false);
            }

            mFormPresenter.setWidgetVisible("jdcdsds_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("jdcds_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zzjdcdkd_unmainroad", isCaptured);
            List<? extends IDictItem> dictItems4 = mFormPresenter.getDictItemsOrTreeItems("road_jdckd");
            String zzjdcdkd = String.valueOf(mFormPresenter.getWidget("zzjdcdkd_unmainroad").getValue());
            try {
                for (IDictItem dictItem : dictItems4) {
                    if (dictItem.getValue().equals(zzjdcdkd)) {
                        zzjdcdkd = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                zzjdcdkd = "";
            }
            if ("其他".equals(zzjdcdkd)) {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd_unmainroad", false);
            }
            mFormPresenter.setWidgetVisible("sfjfhx_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zzfjdcdkd_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zzrxdkd_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("minHxkd_unmainroad", isCaptured);
            // When sfjfhx is "1", the width is forced to "0" and locked. Nothing in this method
            // unlocks it again when the value changes.
            if (TextUtils.equals("1", (String) mFormPresenter.getWidget("sfjfhx_unmainroad").getValue())) {
                mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setEnable(false);
                mFormPresenter.setWidgetValue("zzfjdcdkd_unmainroad", "0");
            }

            mFormPresenter.setWidgetVisible("sjsd_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("jsdwyw_unmainroad", isCaptured);
            if (isCaptured) {
                // String.valueOf turns a null widget value into "null". The unit field is shown
                // only when the flag is neither empty per StringUtil.isNull nor "1".
                String jsdwyw = String.valueOf(mFormPresenter.getWidget("jsdwyw_unmainroad").getValue());
                if (StringUtil.isNull(jsdwyw) || "1".equals(jsdwyw)) {
                    mFormPresenter.setWidgetVisible("jsdw_unmainroad", false);
                } else {
                    mFormPresenter.setWidgetVisible("jsdw_unmainroad", true);
                }
            } else {
                mFormPresenter.setWidgetVisible("jsdw_unmainroad", false);
            }
            mFormPresenter.setWidgetVisible("sjdwyw_unmainroad", isCaptured);
            if (isCaptured) {
                String sjdwyw = String.valueOf(mFormPresenter.getWidget("sjdwyw_unmainroad").getValue());
                if (StringUtil.isNull(sjdwyw) || "1".equals(sjdwyw)) {
                    mFormPresenter.setWidgetVisible("sjdw_unmainroad", false);
                } else {
                    mFormPresenter.setWidgetVisible("sjdw_unmainroad", true);
                }
            } else {
                mFormPresenter.setWidgetVisible("sjdw_unmainroad", false);
            }
            mFormPresenter.setWidgetVisible("gldw_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("yhdw_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("sjjdkzsf_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("qydzgz_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zjycdzx_unmainroad", isCaptured);
            List<? extends IDictItem> dictItems5 = mFormPresenter.getDictItemsOrTreeItems("road_dzx");
            String zjycdzx = String.valueOf(mFormPresenter.getWidget("zjycdzx_unmainroad").getValue());
            try {
                for (IDictItem dictItem : dictItems5) {
                    if (dictItem.getValue().equals(zjycdzx)) {
                        zjycdzx = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                zjycdzx = "";
            }
            // The time field is hidden when the label is "无" or empty, and an empty label includes
            // a failed dictionary lookup.
            if (!"无".equals(zjycdzx) && !"".equals(zjycdzx))
                mFormPresenter.setWidgetVisible("zjycdzxsj_unmainroad", isCaptured);
            else
                mFormPresenter.setWidgetVisible("zjycdzxsj_unmainroad", false);
            mFormPresenter.setWidgetVisible("photos_unmainroad", isCaptured);
        }
    }
}
