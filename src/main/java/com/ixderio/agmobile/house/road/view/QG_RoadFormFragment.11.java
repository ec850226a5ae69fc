package com.ixderio.agmobile.house.road.view;

import android.content.Intent;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.LocalDictConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功  能：道路界面
 */

public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    //道路代码
    private String mBh;
    private String mSampleTaskId;
    private String htkStatus;
    private String htkType;
    private boolean isSample;
    private RoadFacilitlyBean facilityBean;
    private SampleTaskBean sampleTaskBean;

    //上下行线唯一标志
    private String unMainRoadId;
    private String mainRoadId;

    public String mPPass;
    public boolean targetCanEdit;
    public String mDcsj;
    private boolean preferUnmainRoad;
    private AGSelectParam roadParam;
    private AGSelectParam startParam;


    //样本整改信息
    public Map<String, Map<String, Object>> mSampleChangeHis;
    public Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfoPopUpMaps;


    /**
     * Returns true when the input is rejected (a toast has been shown) and false when it passes.
     * Example: "10,8" is rejected because the max is below the min.
     */
    private boolean validateWidthRange(String widthRange) {
        String min = "", max = "";
        // The -1 limit keeps trailing empty parts, so "8," gives min "8" and an empty max, and
        // either side may be left blank.
        String[] split = widthRange.split(",", -1);
        if (split.length > 0) {
            min = split[0];
        }
        if (split.length > 1) {
            max = split[1];
        }
        // A leading or trailing dot is rejected before any parsing, so ".5" and "5." never reach
        // Double.parseDouble.
        if (!TextUtils.isEmpty(min) && (min.endsWith(".") || min.startsWith("."))) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }

        if (!TextUtils.isEmpty(max) && (max.endsWith(".") || max.startsWith("."))) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }
        if ((!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) && Double.parseDouble(max) < Double.parseDouble(min)) {
            ToastUtil.shortToast(getContext(), "最小值不可大于最大值");
            return true;
        }
        // Bounds are exclusive on both ends: 5 and 200 are rejected, while 5.1 and 199.9 pass.
        if ((!TextUtils.isEmpty(min) && (Double.parseDouble(min) <= 5 || Double.parseDouble(min) >= 200))) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，5<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }
        if (!TextUtils.isEmpty(max) && (Double.parseDouble(max) <= 5 || Double.parseDouble(max) >= 200)) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，5<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }
        return false;
    }

    private void startSectionDetail(RoadSectionInfoBean roadSectionInfoBean, int size, boolean b) {
        Intent intent = new Intent(getContext(), RoadBaseInfoSectionActivity.class);
        IntentLike likeIntent = IntentLike.getClearIntentLike();
        ArrayList photo = new ArrayList<>();
        ArrayList unMainRoadPhotos = new ArrayList<>();

        photo.addAll(roadSectionInfoBean.getPhotos());
        unMainRoadPhotos.addAll(roadSectionInfoBean.getUnMainRoadPhotos());

        // Falls back to startParam when no road has been selected.
        if (roadParam != null) {
            likeIntent.putExtra("roadParam", roadParam);
        } else {
            likeIntent.putExtra("roadParam", startParam);
        }

        likeIntent.putExtra("EXTRA_SECTION_CHANGEHIS", mSampleChangeHis);
        likeIntent.putExtra("EXTRA_SECTION_SAMPLEITEMINFO", mSampleItemInfoPopUpMaps);
        likeIntent.putExtra("EXTRA_TARGETCANEDIT", targetCanEdit);
        likeIntent.putExtra("EXTRA_PPAS", mPPass);
        likeIntent.putExtra("EXTRA_DCSJ", mDcsj);
        likeIntent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);

        likeIntent.putExtra("startDetailAddress", roadSectionInfoBean.getStartParam());
        likeIntent.putExtra("endDetailAddress", roadSectionInfoBean.getEndParam());
        likeIntent.putExtra("sectionLength", roadSectionInfoBean.getSectionLength());
        likeIntent.putExtra("photos", photo);

        likeIntent.putExtra("bh", mBh);
        //样本数据的任务Id 有单独的地方可能会保存
        likeIntent.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());

        likeIntent.putExtra("unMainRoadphotos", unMainRoadPhotos);
        likeIntent.putExtra("sectionParam", JsonUtil.getJson(roadSectionInfoBean.getRoadSectionInfos()));
        likeIntent.putExtra("sectionIndex", size);
        likeIntent.putExtra(EXTRA_FORM_STATE, mFormState);
        likeIntent.putExtra("isValidate", true);
        likeIntent.putExtra("isFinish", b);
        // HTK extras are sent only when an HTK status is set.
        if (htkStatus != null) {
            likeIntent.putExtra("IS_HTK_EDIT", true);
            likeIntent.putExtra("EXTRA_HTK_STATUS", htkStatus);
            likeIntent.putExtra("EXTRA_HTK_TYPE", htkType);
        }
        // The result arrives in onActivityResult with request code 1006.
        startActivityForResult(intent, 1006);
    }

    /**
     * Returns false for null, an empty string or an empty list. Any other value type counts as
     * filled.
     */
    protected boolean checkEmptyByType(BaseFormWidget widget) {
        Object value = widget.getValue();
        boolean result = true;
        if (value == null) return false;
        if (value instanceof String) {
            result = !StringUtil.isEmpty((String) value);
        } else if (value instanceof List) {
            if (((List) value).size() == 0)
                result = false;
        }
        return result;
    }

    //-----------------------------------------样本抽检Start--------------------------------------------------------

    @Override
    public void onNetworkChange(boolean isConnected, boolean isWifi) {
        // In offline mode, network changes never reach the base handling.
        if (HouseUrlManager.OFFLINE) {
            return;
        }
        super.onNetworkChange(isConnected, isWifi);
    }


    @Override
    public void saveSampleChangeHis(Map<String, Map<String, Object>> sampleChangeHis) {
        // A null map is ignored, so earlier history is kept.
        if (sampleChangeHis == null) return;
        this.mSampleChangeHis = sampleChangeHis;

        // In country-form mode the display waits for saveSampleTargetCanEdit, which supplies
        // targetCanEdit, mPPass and mDcsj for the combined view.
        if (!HouseUrlManager.IS_COUNTRY_FORM) {
            showChangeHisAndSampleItemInfo();
        }
    }


    @Override
    public void saveSampleItemInfo(Map<String, Map<String, SampleItemInfoPopUpBean>> sampleItemInfo) {
        this.mSampleItemInfoPopUpMaps = sampleItemInfo;
    }

    @Override
    public void saveSampleTargetCanEdit(boolean targetCanEdit, String ppass, String surveyTime) {
        this.targetCanEdit = targetCanEdit;
        this.mPPass = ppass;
        this.mDcsj = surveyTime;

        showChangeHisAndSampleItemInfo();
    }

    public ObjectType getCurrentObjectType() {
        // Unrecognised form codes fall back to ROAD.
        ObjectType objectType = ObjectType.ROAD;
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息
            objectType = ObjectType.ROAD;
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {//路段信息
            objectType = ObjectType.ROADSECTION;
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {//新增设施基本信息
            objectType = ObjectType.ROADFACILITLY;
        }
        return objectType;
    }

    public String getCurrentFacilitlyId() {
        String facilitlyId = "";
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息

        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            //路段信息
            facilitlyId = preferUnmainRoad ? mainRoadId : unMainRoadId;
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            //新增设施基本信息
            if (facilityBean != null) {
                facilitlyId = facilityBean.getId();
            }
        }

        // Base info and unknown form codes give an empty id.
        return facilitlyId;
    }

    /**
     * 根据mFormCode获取当前表单抽检指标修改记录
     */
    public Map<String, Object> getCurrentChangeHis() {
        // Returns null when there is no history, no form code, or an unrecognised form code.
        Map<String, Object> changeHis = null;
        if (mSampleChangeHis == null || StringUtil.isNull(mFormCode)) {
            return null;
        }
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息
            // Base info and facility forms share the "-1" entry, while section forms are keyed by
            // carriageway id.
            changeHis = mSampleChangeHis.get("-1");
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            //路段信息
            changeHis = preferUnmainRoad ? mSampleChangeHis.get(mainRoadId) : mSampleChangeHis.get(unMainRoadId);
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            //新增设施基本信息
            changeHis = mSampleChangeHis.get("-1");
        }
        return changeHis;
    }

    public Map<String, SampleItemInfoPopUpBean> getCurrentSampleItemInfo() {
        // This fresh map is not stored, so writes to it are lost.
        if (mSampleItemInfoPopUpMaps == null || StringUtil.isNull(mFormCode)) {
            return new HashMap<>();
        }

        // Base info and facility forms may return null here, but section forms never do.
        Map<String, SampleItemInfoPopUpBean> sampleInfo = null;
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息
            sampleInfo = mSampleItemInfoPopUpMaps.get("-1");
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            //路段信息
            if (preferUnmainRoad) {
                sampleInfo = mSampleItemInfoPopUpMaps.get(mainRoadId);
                // An empty map is created and stored under the carriageway id, so later puts from
                // onSaveResult persist in mSampleItemInfoPopUpMaps.
                if (sampleInfo == null) {
                    sampleInfo = new HashMap<>();
                    mSampleItemInfoPopUpMaps.put(mainRoadId, sampleInfo);
                }
            } else {
                sampleInfo = mSampleItemInfoPopUpMaps.get(unMainRoadId);
                if (sampleInfo == null) {
                    sampleInfo = new HashMap<>();
                    mSampleItemInfoPopUpMaps.put(unMainRoadId, sampleInfo);
                }
            }

        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            //新增设施基本信息
            sampleInfo = mSampleItemInfoPopUpMaps.get("-1");
        }

        return sampleInfo;
    }


    /**
     * 设置修改指标
     */
    public void showChangeHis() {
        SampleUtils.setChangeHis(getCurrentChangeHis(), mFormView);
    }

    public void showChangeHisAndSampleItemInfo() {
        // Does nothing unless this is sample data.
        if (!isSample) {
            return;
        }
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            setChangeHisAndSampleItemInfo();
        } else {
            showChangeHis();
        }
    }

    public void setChangeHisAndSampleItemInfo() {
        Map<String, SampleItemInfoPopUpBean> sampleItemInfo = getCurrentSampleItemInfo();
        // A pass value of exactly "4" selects the alternate display mode in SampleUtils.
        boolean is4 = StringUtil.isTwoStringEqual("4", mPPass);
        SampleUtils.setChangeHisAndSampleItemInfo(ObjectType.ROAD, is4, targetCanEdit, getCurrentChangeHis(), sampleItemInfo, mFormView, mDcsj, new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {
            @Override
            public void clickSure(final SampleItemInfoPopUpBean bean) {
                ISampleTaskRepository repository = new SampleTaskRepository();

                String indicatorCode = bean.getKey();
                // Only the request uses the code without the "_unmainroad" suffix, so both
                // carriageways report under one indicator code.
                if (StringUtil.isNotNull(indicatorCode) && indicatorCode.contains("_unmainroad")) {
                    indicatorCode = indicatorCode.replace("_unmainroad", "");
                }
                // Sends an empty region code when no sample task bean has been set.
                Disposable saveResult = repository.saveVerificationResults(getCurrentObjectType(), mSampleTaskId, bean.getId(), mBh, indicatorCode, bean.getValue(), bean.getResult(), bean.getSuggest(), getCurrentFacilitlyId(), sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiResult -> onSaveResult(bean, apiResult), throwable -> showSaveError(throwable));
                // The subscription is tied to compositeDisposable so it is disposed together with
                // the fragment's other requests.
                compositeDisposable.add(saveResult);
            }

            // The map is looked up again when the response arrives, so the bean is stored under
            // the form code current at that moment. The full key, including any "_unmainroad"
            // suffix, is kept locally.
            private void onSaveResult(SampleItemInfoPopUpBean bean, ApiResult result) throws Exception {
                if (result != null && result.isSuccess()) {
                    if (getCurrentSampleItemInfo() != null) {
                        getCurrentSampleItemInfo().put(bean.getKey(), bean);
                    }
                } else {
                    ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" + (result == null || result.getMessage() == null ? "请重试" : result.getMessage()));
                }
            }

            private static void showSaveError(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Closes any progress dialog left open so the screen is not stuck after a failed
                // save.
                if (ProgressDialogUtil.isShowing()) {
                    ProgressDialogUtil.dismissProgressDialog();
                }
                ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
            }
        });
    }


    public boolean isNoNeedInvestigate() {
        // 不需要调查
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            // Only the first dictionary entry labelled "不需要调查" is compared, and the loop returns
            // on that entry. Other form codes always give false.
            String description = (String) mFormPresenter.getWidget("xcdcqk").getValue();
            List<DictItem> dict = LocalDictConfig.QG_investigation();
            for (DictItem item : dict) {
                if (StringUtil.isTwoStringEqual("不需要调查", item.getLabel())) {
                    if (StringUtil.isTwoStringEqual(description, item.getValue())) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * 不需要调查时校验
     */
    public boolean noNeedToInvestigateValidate() {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            BaseFormWidget bxdcyyWidget = mFormPresenter.getWidget("bxdcyy");//不需要调查原因
            if (!bxdcyyWidget.validate()) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写不需要调查原因");
                return false;
            } else {
                BaseFormWidget bzWidget = mFormPresenter.getWidget("bz");
                Object o = bzWidget.getValue();
                // The reason codes "99" and "1" also require text in the bz remark field.
                if ((StringUtil.isTwoStringEqual((String) bxdcyyWidget.getValue(), "99") || StringUtil.isTwoStringEqual((String) bxdcyyWidget.getValue(), "1")) && (o == null || StringUtil.isEmpty((String) o))) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请在备注栏填写不需要调查原因");
                    return false;
                }
            }
            BaseFormWidget baseFormWidget = mFormPresenter.getWidget("reviewStatus");
            // The review status is required only for QC users, and only when the form has that
            // widget.
            if (baseFormWidget != null && (baseFormWidget.getValue() == null || StringUtil.isNull(baseFormWidget.getValue().toString())) && UserConstant.isQC) {
                ToastUtil.shortToast(getContext(), "请填写检核状态后再提交");
                return false;
            }
        }
        return true;
    }

}
