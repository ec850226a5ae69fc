/*
 * Drives one house hazard-investigation form (form code QG_FORM_YH_HOUSE1) on top of
 * DangerBaseFormFragment: initArguments reads map coordinates and area, onFormLoaded wires widget
 * watchers and visibility, setData fills widgets from a loaded record, and generateFormRecord
 * reshapes the widget values for saving. State is shared through fields: the map area and floor
 * count feed recalculateArea, which writes fwmj, while mCqr holds the owner list that the cqr/sfzh
 * widgets, the owner sub-form and the save step all read. Value changes come back through
 * onValueChange (WidgetListener) and EventBus events, and several validation hooks run before
 * submission. setData sets initFormData at its end, and some UI reactions (dialogs, clearing
 * fields, "other" text fields) only run after that.
 */
package com.ixderio.agmobile.house.danger.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.CqrInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.DangerSubmitSuccessBean;
import com.ixderio.agmobile.house.danger.bean.PcqkEvent;
import com.ixderio.agmobile.house.danger.bean.TdxzCallEvent;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.danger.utils.IndicatorsModifyConfig;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.BuildTimeReCallEvent;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.SfzUtils;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 隐患排查表单
 */
public class DangerFormFragment1 extends DangerBaseFormFragment implements WidgetListener {

    /**
     * Web map coordinate string of the house outline. It comes from the arguments, from web_coor
     * or points in setData, or from a WebAddressEvent, and is written to coor and web_coor on
     * save.
     */
    private String mWeb_Coor;

    /**
     * Footprint area from the map, from the EXTRA_MAP_AREA argument, from the WKT points in
     * setData, or from a WebAddressEvent with a positive area. It is multiplied by the floor count
     * in recalculateArea.
     */
    private double mArea = 0;
    /**
     * Coordinate from the investigation map. generateFormRecord uses it as coor only when
     * mWeb_Coor is empty.
     */
    private String mPcCoor;
    private String mBuildType;
    /**
     * Last area from recalculateArea or from a stored fwmj. checkWidgetLegitimate compares the
     * entered dcmj against it.
     */
    private double mCalculatedArea = 0;
    /**
     * Status values fetched from DangerFormActivity each time the house map opens. They feed the
     * read-only rules there.
     */
    private String mXzStatus;
    /**
     * Text of the cs (floor count) widget as last read by recalculateArea. Empty means "no floors
     * entered", and the plain map area is used.
     */
    private String mFloorCount = "";
    private String mBgStatus = "1";

    /**
     * Writes the form state into the caller's bundle itself, then uses that same bundle as the
     * fragment arguments. Any keys the caller added (map coordinates, bh, fwlb…) reach
     * initArguments unchanged.
     */
    public static DangerFormFragment1 newInstance(int formState, Bundle data) {
        DangerFormFragment1 fragment = new DangerFormFragment1();
        data.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // The isRegistered check stops a second registration if arguments are read again.
        // onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mFormCode = "QG_FORM_YH_HOUSE1";
        // A missing key leaves the string fields null and the area at 0.0, so recalculateArea then
        // writes nothing to fwmj until an area arrives.
        mWeb_Coor = getArguments().getString("EXTRA_MAP_COOR");
        mPcCoor = getArguments().getString("EXTRA_MAP_PC_COOR");
        mArea = getArguments().getDouble("EXTRA_MAP_AREA");
        mBh = getArguments().getString("bh");
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH");
        mBuildType = getArguments().getString("fwlb");
        // A fresh record tagged with this form's code. The base class is expected to fill it.
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    public void reEdit(boolean isNeedHttpRequest) {
        super.reEdit(isNeedHttpRequest);
        if(mFormPresenter!=null){
            // When editing resumes, the explanation field is made required and marked required
            // only when the stored reason value is "99". setData and onValueChange apply the same
            // rule.
            BaseFormWidget reasonWidget=  mFormPresenter.getWidget("modifyReason");
            BaseFormWidget explainWidget=  mFormPresenter.getWidget("modifyExplain");
            if(reasonWidget!=null &&explainWidget!=null ){
                explainWidget.setRequiredWhenSave(StringUtil.isTwoStringEqual(reasonWidget.getValue().toString(),"99"));
                explainWidget.setRequiredVisiable(StringUtil.isTwoStringEqual(reasonWidget.getValue().toString(),"99"));
            }


        }}

    @Override
    public void startLookBack() {
        super.startLookBack();
        // The field locks apply on look-back only when htk is not "1". startZlglForChecker applies
        // them without this condition.
        if (!"1".equals(htk))
            applyModifyLocks();
    }

    /**
     * Locks fields that may not be changed after submission. fwyt, subFwyt and jzgn are each
     * passed to IndicatorsModifyConfig.noModify with the same three-code list, and the free-text
     * qtjzgn is disabled outright. pcqk goes through noToYes with its originally loaded value from
     * setDataMap.
     */
    private void applyModifyLocks() {
        ArrayList<String> otherCode = new ArrayList<>();
        otherCode.add("fwyt");
        otherCode.add("subFwyt");
        otherCode.add("jzgn");
        new IndicatorsModifyConfig().noModify(mFormPresenter.getWidget("fwyt"), "fwyt", otherCode);
        new IndicatorsModifyConfig().noModify(mFormPresenter.getWidget("subFwyt"), "subFwyt", otherCode);
        new IndicatorsModifyConfig().noModify(mFormPresenter.getWidget("jzgn"), "jzgn", otherCode);
        mFormPresenter.getWidget("qtjzgn").setEnable(false);


        ArrayList<String> otherNo = new ArrayList<>();
        otherNo.add("pcqk");
        new IndicatorsModifyConfig().noToYes(mFormPresenter.getWidget("pcqk"), "pcqk", String.valueOf(setDataMap.get("pcqk")), otherNo);

    }

    @Override
    public void startChange() {
        super.startChange();

    }

    @Override
    public void setStatus(int status) {
        // Stores the status before changeMotifyStatus runs, so that method sees the new value.
        mStatus = status;
        changeMotifyStatus();
    }

    @Override
    protected void onFormLoaded() {
        // Registers this fragment for value changes first, so every widget change below and in
        // setData reaches onValueChange.
        mFormPresenter.addWidgetListener(this);
        // Users whose organisation rank is above 3 cannot change the administrative region.
        // Province, city, district code and town are all disabled, but only when a town widget
        // exists.
        if (Integer.parseInt(UserConstant.orgRank) > 3) {
            BaseFormWidget townWidget = mFormPresenter.getWidget("town");
            if (townWidget != null) {
                BaseFormWidget provinceWidget = mFormPresenter.getWidget("province");
                BaseFormWidget cityWidget = mFormPresenter.getWidget("city");
                BaseFormWidget xzqdmWidget = mFormPresenter.getWidget("xzqdm");
                provinceWidget.setEnable(false);
                cityWidget.setEnable(false);
                xzqdmWidget.setEnable(false);

                townWidget.setEnable(false);
            }
        }

        // Type 103 reuses the modify section as a "data correction" block. It renames the titles
        // and loads the yhpc_modify_reason dictionary into the reason widget.
        if (mDangerType == 103) {
            mFormPresenter.getWidget("tip_modify").setTitle("数据修正信息");
            BaseFormWidget modifyReasonWidget = mFormPresenter.getWidget("modifyReason");
            modifyReasonWidget.setTitle("数据修正原因");
            modifyReasonWidget.initData(mFormPresenter.getDictItemsOrTreeItems("yhpc_modify_reason"));
        }

        TipDivider cqrTipDivider = (TipDivider) mFormPresenter.getWidget("tip_cqr").getView();
        // Starts the owner count label at one person, matching the single blank owner placed into
        // mCqr below.
        cqrTipDivider.setRedmsgText("(1人)");

        TextFormMapView houseMapView = (TextFormMapView) mFormPresenter.getWidget("yhfwbh").getView();
        // Both map fields open the same map editor with request code 1008. The house map passes
        // the web coordinate; the investigation map passes mPcCoor.
        houseMapView.setFormMapClick(type -> {
            openHouseLocationMap(type);
        });

        TextFormMapView pcMapView = (TextFormMapView) mFormPresenter.getWidget("fwbh").getView();
        pcMapView.setFormMapClick(type -> {
            openPcLocationMap(pcMapView, type);
        });
        // The entered area field fwmj is hidden when UserConstant.isDanger is set. recalculateArea
        // only writes it while it is visible.
        mFormPresenter.getWidget("fwmj").setVisible(!UserConstant.isDanger);

        // Runs once with the argument values, so fwmj shows an area before the user types a floor
        // count.
        recalculateArea();

        //监听层数的变化
        BaseFormWidget reuseCsWidget = mFormPresenter.getWidget("cs");
        if (reuseCsWidget != null) {
            AGEditText agEditText = (AGEditText) reuseCsWidget.getView();
            // Recomputes the area after every edit of the floor count. For example, a map area of
            // 35.5 and "3" floors gives 106.5.
            agEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {

                    recalculateArea();
                }
            });
        }

        BaseFormWidget reuseGdWidget = mFormPresenter.getWidget("gd");
        if (reuseGdWidget != null) {
            TagAGEditText tagAGEditText = (TagAGEditText) reuseGdWidget.getView();
            // Any change to gd also triggers recalculateArea, which reads the current floor count
            // and map area again.
            tagAGEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    recalculateArea();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }


        // mCqr always holds at least one entry. The name and ID watchers below write into index 0,
        // so an empty list would make them throw.
        mCqr.clear();
        CqrInfoBean cqrInfoBean = new CqrInfoBean("", "");
        mCqr.add(cqrInfoBean);
        BaseFormWidget cqrWidget = mFormPresenter.getWidget("cqr");
        if (cqrWidget != null) {
            TagAGEditText tagAGEditText = (TagAGEditText) cqrWidget.getView();
            tagAGEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Typing in the owner name widget renames only the first owner. Other owners
                    // are edited in the owner sub-form.
                    String name = charSequence.toString();
                    CqrInfoBean cqrInfoBean = mCqr.get(0);
                    cqrInfoBean.setName(name);
                    mCqr.set(0, cqrInfoBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        BaseFormWidget sfzhWidget = mFormPresenter.getWidget("sfzh");
        if (sfzhWidget != null) {
            TagAGEditText tagAGEditText = (TagAGEditText) sfzhWidget.getView();
            tagAGEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String sfzh = charSequence.toString();
                    CqrInfoBean cqrInfoBean = mCqr.get(0);
                    // The widget may show the encrypted form of the stored ID; that text is not
                    // written back as the ID itself.
                    boolean isShownEncrypted = StringUtil.isNotEmpty(sfzh)
                        && (TextUtils.equals(sfzh, cqrInfoBean.getEncrySfzh())
                        || TextUtils.equals(sfzh, cqrInfoBean.getSfzhEncry()));
                    // The plain ID is overwritten only by real typed text. When the widget is
                    // showing one of the two encrypted forms, the stored ID stays as it is.
                    if (!isShownEncrypted) {
                        cqrInfoBean.setSfzh(sfzh);
                    }
                    mCqr.set(0, cqrInfoBean);
                    // The check runs on the stored ID rather than on the shown text, so an
                    // encrypted display still gets validated against the real number. Empty input
                    // clears the red tag.
                    String errorMsg = StringUtil.isNull(sfzh) ? "" : SfzUtils.checkSFZ(cqrInfoBean.getSfzh());
                    if (StringUtil.isNull(errorMsg)) {
                        tagAGEditText.setRedtagText("");
                    } else {
                        tagAGEditText.setRedtagText(errorMsg);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        BaseFormWidget sfzhReuseWidget = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "sfzh");
        if (sfzhReuseWidget != null) {
            TagAGEditText tagAGEditText = (TagAGEditText) sfzhReuseWidget.getView();
            tagAGEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The reuse variant of the ID field is validated directly on its text and is
                    // not written into mCqr.
                    String errorMsg = SfzUtils.checkSFZ(charSequence.toString());
                    if (StringUtil.isNull(errorMsg)) {
                        tagAGEditText.setRedtagText("");
                    } else {
                        tagAGEditText.setRedtagText(errorMsg);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }


        BaseFormWidget buildTimeWidget = mFormPresenter.getWidget("buildTime");
        // The reuse switch of jznd is turned off. jznd is derived from buildTime by
        // mBuildTimeListener.
        DangerUtils.setWidgetReuseEnabled(mFormPresenter.getWidget("jznd"), false);

        if (buildTimeWidget != null) {
            YearTimePicker yearTimePicker = (YearTimePicker) buildTimeWidget.getView();
            yearTimePicker.setTimePickerClickListener(mBuildTimeListener);
        }

        BaseFormWidget reuseCsWidget1 = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "cs");
        if (reuseCsWidget1 != null) {
            TagAGEditText tagAGEditText = (TagAGEditText) reuseCsWidget1.getView();
            tagAGEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // A floor count above 10 gets a red warning tag. Non-numeric text,
                        // including an empty field, makes parseInt throw; the exception is caught
                        // and the previous tag stays.
                        String errorMsg = Integer.parseInt(String.valueOf(charSequence)) > 10 ? "层数大于10" : "";
                        tagAGEditText.setRedtagText(errorMsg, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        // A second watcher on the same cs widget adds the same above-10 warning. The watcher
        // registered earlier does the area recalculation.
        BaseFormWidget reuseCsWidget2 = mFormPresenter.getWidget("cs");
        if (reuseCsWidget2 != null) {
            TagAGEditText tagAGEditText = (TagAGEditText) reuseCsWidget2.getView();
            tagAGEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        String errorMsg = Integer.parseInt(String.valueOf(charSequence)) > 10 ? "层数大于10" : "";
                        tagAGEditText.setRedtagText(errorMsg, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        BaseFormWidget cqrTipWidget = mFormPresenter.getWidget("tip_cqr");
        if (cqrTipWidget != null) {
            TipDivider tipDivider = (TipDivider) cqrTipWidget.getView();
            // In sample mode the button reads "details", otherwise "add/more". Both open the owner
            // sub-form, which is read-only only when mFormState is 3.
            tipDivider.setTvMoreText((SampleUtils.IsSample ? "详情" : "添加/更多"));
            tipDivider.setTvMoreClick(view -> openOwnerForm(view));
        }

        // Type 104 shows sfcc and hides pcqk and its reason field. Every other type shows pcqk and
        // hides sfcc.
        if (mDangerType == 104) {
            mFormPresenter.setWidgetVisible("sfcc", true);
            mFormPresenter.setWidgetVisible("pcqk", false);
            mFormPresenter.setWidgetVisible("bxypcyy", false);
        } else {
            mFormPresenter.setWidgetVisible("sfcc", false);
            mFormPresenter.setWidgetVisible("pcqk", true);
        }
        // The base class runs after all watchers and listeners are attached, so any values it
        // applies reach them.
        super.onFormLoaded();
    }



    /**
     * 跳转到房屋地图编辑
     */
    private void openHouseLocationMap(String type) {
        Intent intent = new Intent(getActivity(), DangerInvestigationMapEditActivity.class);
        // The map editor's parameters go into the IntentLike holder returned by
        // getClearIntentLike, not onto the Intent itself.
        IntentLike data = IntentLike.getClearIntentLike();
        data.putExtra("EXTRA_MAP_COOR", mWeb_Coor);
        data.putExtra("EXTRA_DANGERTYPE", mDangerType);
        // The correction and change statuses are read from DangerFormActivity at click time,
        // because the activity can change them after the form has loaded.
        mXzStatus = ((DangerFormActivity) getActivity()).getmXzStatus();
        mBgStatus = ((DangerFormActivity) getActivity()).getBgStatus();

        ArrayList<Integer> addTypes = new ArrayList<>();
        addTypes.add(8);
        data.putExtra("EXTRA_ADDTYPES", addTypes);
        data.putExtra("EXTRA_TITLE", "房屋位置");
        // The read-only flag is built up by a series of overrides, and a later rule replaces an
        // earlier one. For example, type 101 with mStatus 1 yields editable unless zzshzt is 1,
        // mBgStatus is "3" or "6", or the activity reports danger-and-project.
        // DangerConstant.isUpdate forces read-only in the end.
        boolean isReadonly = isCanNotModify;
        if (UserConstant.isDanger_QC && mDangerType == 103) {
            // For QC users on correction type 103, the map can be edited only when mStatus is 2
            // and the correction status is "2".
            isReadonly = !(mStatus == 2 && StringUtil.isTwoStringEqual(mXzStatus, "2"));
        }
        if (UserConstant.isDanger && mDangerType == 103) {
            isReadonly = StringUtil.isTwoStringEqual(mXzStatus, "3");
        }
        if (mDangerType == 105 && UserConstant.isDanger) {
            isReadonly = true;
        }
        if (mDangerType == 101) {
            isReadonly = mStatus == 2;
        }
        if(NumberUtils.isTwoEqual(zzshzt, 1)){
            isReadonly = true;
        }
        if (StringUtil.isTwoStringEqual(mBgStatus, "3")
            ||StringUtil.isTwoStringEqual(mBgStatus, "6")){
            isReadonly = true;
        }
        if(((DangerFormActivity)getActivity()).isDangerAndProject()){
            isReadonly = true;
        }
        data.putExtra("EXTRA_READONLY", DangerConstant.isUpdate ? true : isReadonly);
        data.putExtra("EXTRA_ISEDIT", true);
        data.putExtra("bh", mBh);
        data.putExtra("EXTRA_APPEAR_FWBH", mFWBh);
        data.putExtra("EXTRA_FWLB", mBuildType);
        data.putExtra("EXTRA_YHID", mId);
        // Started through the activity, so the result goes to the hosting activity under request
        // code 1008.
        getActivity().startActivityForResult(intent, 1008);
    }

    /**
     * 跳转到普查地图编辑
     */
    private void openPcLocationMap(TextFormMapView view, String type) {
        Intent intent = new Intent(getActivity(), DangerInvestigationMapEditActivity.class);
        IntentLike data = IntentLike.getClearIntentLike();
        data.putExtra("EXTRA_MAP_COOR", mPcCoor);
        data.putExtra("EXTRA_DANGERTYPE", mDangerType);
        ArrayList<Integer> addTypes = new ArrayList<>();
        addTypes.add(8);
        data.putExtra("EXTRA_ADDTYPES", addTypes);
        data.putExtra("EXTRA_TITLE", "房屋位置");
        // The investigation map becomes read-only once fwbh already has a value, and always for QC
        // users.
        data.putExtra("EXTRA_READONLY", StringUtil.isNotEmpty(view.getValue()) || UserConstant.isDanger_QC);
        data.putExtra("EXTRA_ISEDIT", true);
        data.putExtra("bh", mBh);
        data.putExtra("EXTRA_APPEAR_FWBH", mFWBh);
        data.putExtra("EXTRA_FWLB", mBuildType);

        getActivity().startActivityForResult(intent, 1008);
    }

    /**
     * 打开权属人表单
     */
    private void openOwnerForm(View view) {
        Intent intent = new Intent(getActivity(), CqrFormActivity.class);
        // Passes the whole owner list. The edited list comes back under the same extra name and
        // onActivityResult reads it.
        intent.putExtra("EXTRA_CQR", mCqr);
        intent.putExtra("EXTRA_READONLY", mFormState == 3);
        getActivity().startActivityForResult(intent, IntentConstant.SET_DANGER_CQRINFO);
    }

    @Override
    public void setPcCoor(String pcCoor) {
        // The locate button of the fwbh map field is shown only when a coordinate is present.
        mPcCoor = pcCoor;
        ((TextFormMapView) mFormPresenter.getWidget("fwbh").getView()).setLocationBtnVisible(StringUtil.isNotNull(mPcCoor));

    }

    /**
     * Derives the house area. With no floor count it is the map area; otherwise it is floors × map
     * area rounded HALF_UP to 2 decimals. fwmj is written only when it is visible, the house is
     * not marked "no investigation needed", and the result is non-zero.
     */
    private void recalculateArea() {

        BaseFormWidget reuseCsWidget2 = mFormPresenter.getWidget("cs");
        if (reuseCsWidget2 != null) {
            // The floor count is re-read on each call, so callers need not pass it.
            mFloorCount = String.valueOf(reuseCsWidget2.getValue());
        }

        if (StringUtil.isNull(mFloorCount)) {
            mCalculatedArea = mArea;
            if (mFormPresenter.getWidget("fwmj").isVisible()
                && !isNoNeedInvestigate()
                && mCalculatedArea != 0
            ) {
                // Here the map area is formatted to 2 decimals, e.g. 35.4 becomes "35.40". A zero
                // area never overwrites fwmj.
                mFormPresenter.setWidgetValue("fwmj", new BigDecimal(mCalculatedArea).setScale(2, RoundingMode.HALF_UP) + "");
                TagAGEditText tagFenghuMianji = (TagAGEditText) mFormPresenter.getWidget("fwmj").getView();

            }
        } else {

            // Example: mFloorCount "2", mArea 48.125 → 96.25, written as "96.25". Text that is not
            // a number makes the BigDecimal constructor throw, and nothing here catches it.
            mCalculatedArea = new BigDecimal(TextUtils.isEmpty(mFloorCount) ? "0" : mFloorCount).multiply(new BigDecimal(mArea)).setScale(2, RoundingMode.HALF_UP).doubleValue();
            if (mFormPresenter.getWidget("fwmj").isVisible()
                && !isNoNeedInvestigate()
                && mCalculatedArea != 0
            ) {

                mFormPresenter.setWidgetValue("fwmj", mCalculatedArea + "");

            }
        }
    }

    /**
     * Reacts to a picked build year. It posts a BuildTimeReCallEvent, then sets jznd to the value
     * of the yhpc_jznd item whose range contains the date, or to "" when none matches. An empty
     * date is ignored.
     */
    private YearTimePicker.TimePickerClickListener mBuildTimeListener = new YearTimePicker.TimePickerClickListener() {
        @Override
        public void onItemClick(String date, long timesetamp) {
            if (StringUtil.isEmpty(date)) {
                return;
            }
            EventBus.getDefault().post(new BuildTimeReCallEvent(date, timesetamp));

            BaseFormWidget jgndWidget = mFormPresenter.getWidget("jznd");
            NewAGMultiCheck jgndWidgetView = (NewAGMultiCheck) jgndWidget.getView();
            BaseFormWidget reuseJgndWidget = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "jznd");
            jgndWidget.getValue();
            List<DictItem> dictItemByParentTypeCode = new AgDictRepository().getDictItemByParentTypeCode("yhpc_jznd");

            // DangerUtils.isInBuildTimeRange returns the matching era item or null, and null
            // clears jznd.
            DictItem isJzndValid = DangerUtils.isInBuildTimeRange(dictItemByParentTypeCode, date);
            String iszf = isJzndValid != null ? isJzndValid.getValue() : "";
            jgndWidget.setValue(iszf);
        }
    };

    @Override
    public void setData(Map<String, Object> data, boolean isSetSubmitStatus) {
        super.setData(data, isSetSubmitStatus);
        // 将这些数据挪动到数据的最后面
        toLast("qtjzgn", data);
        // The loop below sets widget values in the map's iteration order. These keys are meant to
        // be handled after the rest, e.g. village after town, and the other-detail texts after
        // their parent selections.
        toLast("qtszqy", data);
        toLast("town", data);
        toLast("village", data);
        toLast("buildTime", data);
        toLast(DangerConstant.REUSE_TAG + "buildTime", data);

        // Adding the two map-number keys with null makes the loop visit them. Their widgets are
        // then cleared and their reuse switches turned off even when the record has no value.
        if (!data.containsKey("fwbh")) {
            data.put("fwbh", null);
        }

        if (!data.containsKey("yhfwbh")) {
            data.put("yhfwbh", null);
        }

        // The record id is kept under id_yh while editing. generateFormRecord moves it back to id,
        // and only when it is not empty.
        if (data.containsKey("id")) {
            data.put("id_yh", data.get("id"));
            data.remove("id");
        }

        String province = "";
        String city = "";
        String xzqdm = "";
        String cqr = "";
        String sfzh = "";
        String town = "";
        String village = "";
        String pcr = "";
        String dcmj = "";
        String tdxz = "";
        String fwbh = "";
        String points = "";
        // Keys handled by a branch that ends in continue skip the generic widget assignment at the
        // bottom of the loop, and are applied after the loop instead. A null value falls through,
        // so the widget is set to "" and its reuse switch is turned off.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (TextUtils.equals("points", entry.getKey())) {
                if (entry.getValue() != null)
                    points = entry.getValue().toString();
            } else if (TextUtils.equals("pcsj", entry.getKey())) {
                if (entry.getValue() != null) {
                    String pcsj = StringUtil.getNotNullString(entry.getValue(), "");
                    // The timestamp is replaced by a year-month-day-second string. The widget is
                    // then set from the same entry further down.
                    data.put("pcsj", AgTimeUtils.formatYMDS(pcsj));
                }
            } else if (TextUtils.equals("fwmj", entry.getKey())) {
                if (entry.getValue() != null) {
                    String mj = StringUtil.getNotNullString(entry.getValue(), "");
                    try {
                        // The stored area is rounded to 2 decimals and becomes the computed area.
                        // For example, "96.256" becomes 96.26. Unparseable text is only logged,
                        // and the entry is still skipped.
                        mj = new BigDecimal(mj).setScale(2, RoundingMode.HALF_UP).doubleValue() + "";
                        mCalculatedArea = Double.parseDouble(mj);
                        if (!isNoNeedInvestigate()) {
                            data.put("fwmj", "" + mCalculatedArea);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // fwmj is never set in the loop; recalculateArea after the loop decides its
                    // final value.
                    continue;
                }
            } else if (TextUtils.equals("dcmj", entry.getKey())) {
                if (entry.getValue() != null) {
                    dcmj = StringUtil.getNotNullString(entry.getValue(), "");
                    try {
                        // A parseable dcmj is rounded and kept for after the loop. If parsing
                        // fails, the raw text falls through to the generic assignment.
                        dcmj = new BigDecimal(dcmj).setScale(2, RoundingMode.HALF_UP) + "";
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.equals("province", entry.getKey())) {
                if (entry.getValue() != null) {
                    province = entry.getValue().toString();
                    continue;
                }
            } else if (TextUtils.equals("city", entry.getKey())) {
                if (entry.getValue() != null) {
                    city = entry.getValue().toString();
                    continue;
                }
            } else if (TextUtils.equals("xzqdm", entry.getKey())) {
                if (entry.getValue() != null) {
                    xzqdm = entry.getValue().toString();
                    continue;
                }
            } else if (TextUtils.equals("cqr", entry.getKey())) {
                if (entry.getValue() != null) {
                    cqr = entry.getValue().toString();
                    continue;
                }
            } else if (TextUtils.equals("sfzh", entry.getKey())) {
                if (entry.getValue() != null) {
                    sfzh = entry.getValue().toString();
                    continue;
                }
            } else if (TextUtils.equals("town", entry.getKey())) {
                if (entry.getValue() != null) {
                    town = entry.getValue().toString();
                    // An empty town or village also turns off that field's reuse switch.
                    if (StringUtil.isNull(town)) {
                        setWiggetReuse(entry.getKey(), false, false);
                    }
                    continue;
                }
            } else if (TextUtils.equals("village", entry.getKey())) {
                if (entry.getValue() != null) {
                    village = entry.getValue().toString();
                    if (StringUtil.isNull(village)) {
                        setWiggetReuse(entry.getKey(), false, false);
                    }
                    continue;
                }
            } else if (TextUtils.equals("pcr", entry.getKey())) {
                if (entry.getValue() != null) {
                    pcr = entry.getValue().toString();
                    continue;
                }
            } else if (TextUtils.equals("fwbh", entry.getKey())) {
                if (entry.getValue() != null) {
                    fwbh = entry.getValue().toString();
                    continue;
                }
            }else if (TextUtils.equals("tdxzxflx", entry.getKey())) {
                if (entry.getValue() != null) {
                    tdxz = entry.getValue().toString();
                    continue;
                }
            }else if (TextUtils.equals("tdxz", entry.getKey())) {
                if (entry.getValue() != null) {
                    // Broadcasts the land-type value so subscribers can react. The widget is still
                    // set by the generic path below.
                    EventBus.getDefault().post(new TdxzCallEvent((String)entry.getValue()));
                }
            }else if (TextUtils.equals("modifyReason", entry.getKey())) {
                if (entry.getValue() != null) {
                    BaseFormWidget otherWidget = mFormPresenter.getWidget("modifyExplain");
                    if(otherWidget!=null){
                        // A stored reason of "99" makes the explanation field required on save and
                        // shows it as required.
                        otherWidget.setRequiredWhenSave(StringUtil.isTwoStringEqual(entry.getValue().toString(),"99"));
                        otherWidget.setRequiredVisiable(StringUtil.isTwoStringEqual(entry.getValue().toString(),"99"));
                    }
                }
            } else if ("buildTime".equals(entry.getKey())) {
                if (entry.getValue() != null) {
                    // When the buildTime reuse switch is on, the year comes from this key. jznd is
                    // derived from it only when the record has no jznd yet, so a jznd chosen by
                    // the user wins.
                    boolean isReuseBuildTime = DangerUtils.isWidgetReuseChecked(mFormPresenter.getWidget("buildTime"));
                    if (isReuseBuildTime) {
                        EventBus.getDefault().post(new BuildTimeReCallEvent(String.valueOf(entry.getValue()), null));
                        //是否已经选择了具体年份段，选择了就不需要模糊时间去回选择具体年份段
                        if (data.get("jznd") == null|| StringUtil.isNull(String.valueOf(data.get("jznd")))) {
                            mBuildTimeListener.onItemClick(String.valueOf(entry.getValue()), 0);
                        }
                    }
                }
            } else if ((DangerConstant.REUSE_TAG + "buildTime").equals(entry.getKey())) {
                if (entry.getValue() != null) {
                    // When the buildTime reuse switch is off, the reuse-tagged value is the active
                    // one, and jznd is always derived from it.
                    boolean isReuseBuildTime = DangerUtils.isWidgetReuseChecked(mFormPresenter.getWidget("buildTime"));
                    if (isReuseBuildTime == false) {
                        EventBus.getDefault().post(new BuildTimeReCallEvent(String.valueOf(entry.getValue()), null));
                        mBuildTimeListener.onItemClick(String.valueOf(entry.getValue()), 0);
                    }
                }

            }
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget != null) {
                // A null value is written as "", and any empty value turns off that field's reuse
                // switch.
                String value = String.valueOf(entry.getValue() == null ? "" : entry.getValue());
                widget.setValue(value);
                if (StringUtil.isNull(value)) {
                    setWiggetReuse(entry.getKey(), false, false);
                }
            }
        }


        // A record without a floor count leaves the cs reuse switch off.
        if (data.get("cs") == null) {
            setWiggetReuse("cs", false, false );
        }

        if (StringUtil.isNotNull(province)) {
            BaseFormWidget widget = mFormPresenter.getWidget("province");
            if (widget != null) {
                widget.setValue(province);
            }
        }

        if (StringUtil.isNotNull(city)) {
            BaseFormWidget widget = mFormPresenter.getWidget("city");
            if (widget != null) {
                widget.setValue(city);
            }
        }
        if (StringUtil.isNotNull(xzqdm)) {
            BaseFormWidget widget = mFormPresenter.getWidget("xzqdm");
            if (widget != null) {
                widget.setValue(xzqdm);
            }
        }
        if (StringUtil.isNotNull(town)) {
            BaseFormWidget widget = mFormPresenter.getWidget("town");
            if (widget != null) {
                widget.setValue(town);
            }
            // Users ranked above 3 whose own area code differs from the stored town get the
            // village field locked and a toast saying that changing the region needs a district
            // investigator.
            if (!StringUtil.isTwoStringEqual(town, HouseUrlManager.userAreaCode)
                && Integer.parseInt(UserConstant.orgRank) > 3
                && StringUtil.isNotNull(village)) {
                BaseFormWidget villageWidget = mFormPresenter.getWidget("village");
                if (widget != null) {
                    villageWidget.setEnable(false);
                    ToastUtil.shortToast(getActivity(), "权限不足，如需修改行政区划请联系区县排查员");
                }
            }
        } else {
            // A record without a town defaults to the user's own area code.
            BaseFormWidget widget = mFormPresenter.getWidget("town");
            if (widget != null) {
                widget.setValue(HouseUrlManager.userAreaCode);
            }
        }
        if (StringUtil.isNotNull(village)) {
            BaseFormWidget widget = mFormPresenter.getWidget("village");
            if (widget != null) {
                widget.setValue(village);
            }
        }
        if (StringUtil.isNotNull(dcmj)) {
            BaseFormWidget widget = mFormPresenter.getWidget("dcmj");
            if (widget != null) {
                widget.setValue(dcmj);
            }
        }
        if (StringUtil.isNotNull(pcr)) {
            BaseFormWidget widget = mFormPresenter.getWidget("pcr");
            if (widget != null) {
                widget.setValue(pcr);
            }
        }

        if (StringUtil.isNotNull(tdxz)) {
            BaseFormWidget widget = mFormPresenter.getWidget("tdxzxflx");
            if (widget != null) {
                widget.setValue(tdxz);
            }
        }

        // The owner names and IDs arrive as parallel comma-separated lists, and the longer list
        // sets the count. For example, cqr "A,B,C" with sfzh "x,y" gives (A,x), (B,y), (C,""). The
        // first owner is shown in the widgets with the ID in encrypted form.
        if (StringUtil.isNotNull(cqr) || StringUtil.isNotNull(sfzh)) {
            mCqr.clear();
            String cqrs[] = new String[0];
            String sfzhs[] = new String[0];
            if (StringUtil.isNotNull(cqr)) {
                cqrs = cqr.split(",");
            }
            if (StringUtil.isNotNull(sfzh)) {
                sfzhs = sfzh.split(",");
            }
            if (cqrs.length > sfzhs.length) {

                for (int i = 0; i < cqrs.length; i++) {
                    if (sfzhs.length > i) {

                        mCqr.add(new CqrInfoBean(cqrs[i], sfzhs[i]));
                    } else {
                        mCqr.add(new CqrInfoBean(cqrs[i], ""));
                    }

                }
            } else {
                for (int i = 0; i < sfzhs.length; i++) {
                    if (cqrs.length > i) {
                        mCqr.add(new CqrInfoBean(cqrs[i], sfzhs[i]));
                    } else {
                        mCqr.add(new CqrInfoBean("", sfzhs[i]));
                    }

                }

            }
            if (mCqr.size() > 0) {
                CqrInfoBean bean = mCqr.get(0);
                DangerUtils.setReuseWidgetValue(mFormPresenter,"cqr",bean.getName());
                DangerUtils.setReuseWidgetValue(mFormPresenter,"sfzh",bean.getEncrySfzh());
            }
            TipDivider tipDivider = (TipDivider) mFormPresenter.getWidget("tip_cqr").getView();
            // The section header shows the number of owners after rebuilding.
            tipDivider.setRedmsgText("(" + mCqr.size() + "人)");
        }

        if (StringUtil.isNotNull(fwbh)) {
            BaseFormWidget widget = mFormPresenter.getWidget("fwbh");
            String fwlxbh = String.valueOf(data.get("fwlb"));
            if (widget != null) {

                widget.setValue(fwbh + "");
            }
        }

        // A stored pcqk of "0" means no investigation is needed. The reason field is shown and
        // subscribers get a PcqkEvent(true).
        if (TextUtils.equals("0", String.valueOf(mFormPresenter.getWidget("pcqk").getValue()))) {
            saveWidgetVisible("bxypcyy", true);
            EventBus.getDefault().post(new PcqkEvent(true));
        } else {
            saveWidgetVisible("bxypcyy", false);
        }

        // The stored web coordinate wins. Otherwise it is converted from the WKT points, and a
        // conversion failure is only logged.
        if (data.get("web_coor") != null) {
            mWeb_Coor = (String) data.get("web_coor");
        } else {
            if (!TextUtils.isEmpty(points)) {

                try {
                    mWeb_Coor = SelectParamUtil.wktToCoor(points);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        //根据点坐标计算地图面积
        try {
            // The map area is recomputed from the WKT polygon. Empty or invalid points throw, the
            // exception is caught, and the previous mArea stays.
            mArea = GeodesicUtils.geodesicAreas(JTSGeometryUtil.wktToGeometry(points));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A record without an investigator hides the whole investigator block: name, organisation,
        // phone, time and header.
        if (data.get("pcr") == null) {
            String pcrNameLabel = "pcr";

            saveWidgetVisible(pcrNameLabel, false);
            pcrNameLabel = "pcrjg";
            saveWidgetVisible(pcrNameLabel, false);
            pcrNameLabel = "pcrdh";
            saveWidgetVisible(pcrNameLabel, false);
            pcrNameLabel = "pcsj";
            saveWidgetVisible(pcrNameLabel, false);
            pcrNameLabel = "tip_pcr";
            saveWidgetVisible(pcrNameLabel, false);
        }
        recalculateArea();
        addInvestigationElements(data);
        // From here on initFormData is true. Later value changes may then show the
        // no-investigation dialog, clear fwmj and toggle the "other" text fields, which were held
        // back while the record was being loaded.
        initFormData = true;

        onWidgetReuseChanged();
        updateOtherOptionVisibility("jzgn");
        updateOtherOptionVisibility("rymjcslx");
    }

    /**
     * 为街镇、村居的复用开关添加监听
     */
    protected void onWidgetReuseChanged() {
        // Attaches switch listeners to the town and village reuse switches. It runs at the end of
        // every setData call.
        BaseFormWidget widget = mFormPresenter.getWidget("town");
        if (widget != null) {
            ((NewAGMultiCheck) widget.getView()).addSwitchCliclListener(newValue -> onTownSwitchChanged(newValue));
        }
        BaseFormWidget widget1 = mFormPresenter.getWidget("village");
        if (widget1 != null) {
            ((NewAGMultiCheck) widget1.getView()).addSwitchCliclListener(newValue -> onVillageSwitchChanged(newValue));
        }
    }

    private void onTownSwitchChanged(boolean newValue) {
        resetTown();
        // Turning the town reuse switch on or off also sets the village reuse switch to the same
        // state, after the town is reset.
        setWiggetReuse("village", false, newValue);
    }

    private void onVillageSwitchChanged(boolean newValue) {
        resetVillage();
    }

    public String getPcqk() {
        // String.valueOf turns a null value into the text "null", so callers comparing with "0"
        // get false for an empty choice.
        return String.valueOf(mFormPresenter.getWidget("pcqk").getValue());
    }



    @Override
    public FormRecord generateFormRecord() {
        // Starts from the base record and rewrites its value map in place before returning it.
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> map = formRecord.getValues();
        // The investigation time and htksj are never sent.
        if (map.containsKey("pcsj"))
            map.remove("pcsj");
        if (map.containsKey("htksj"))
            map.remove("htksj");
        if (map.containsKey("bh") && TextUtils.isEmpty(map.get("bh"))) {
            map.remove("bh");
        }
        boolean isHas = map.containsKey("fwbh");
        // A house number shown with a bracketed suffix is cut at the first "(". For example,
        // "AB123(old)" is saved as "AB123".
        if (isHas && StringUtil.isNotNull(map.get("fwbh"))) {
            String fwbh = String.valueOf(map.get("fwbh"));
            if (StringUtil.isNotNull(fwbh) && fwbh.contains("(")) {
                String temp[] = fwbh.split("\\(");
                if (temp.length > 1) {
                    map.put("fwbh", temp[0]);
                }

            }
        }
        if (map.containsKey("id_yh")) {
            if (StringUtil.isNotEmpty(map.get("id_yh"))) {
                map.put("id", map.get("id_yh"));
            }
            map.remove("id_yh");
        }

        // The web coordinate is the main geometry. The investigation-map coordinate fills coor
        // only when no web coordinate exists.
        if (StringUtil.isNotNull(mWeb_Coor)) {
            map.put("coor", mWeb_Coor);
            map.put("web_coor", mWeb_Coor);
        }

        if (StringUtil.isNotNull(mPcCoor) && StringUtil.isNull(mWeb_Coor)) {
            map.put("coor", mPcCoor);
        }

        Object zu = mFormPresenter.getWidget("zuQg").getValue();
        Object lu = mFormPresenter.getWidget("luQg").getValue();
        Object hao = mFormPresenter.getWidget("haoQg").getValue();
        Object dong = mFormPresenter.getWidget("dongQg").getValue();
        // The address is built from the group, road, number and building fields, each with its
        // unit suffix, and empty parts are skipped. For example, 3, Main, 12 and empty give
        // "3组Main路(街、巷)12号".
        StringBuilder address = new StringBuilder();

        if (zu != null && StringUtil.isNotEmpty(zu.toString())) {
            address.append(zu);
            address.append("组");
        }

        if (lu != null && StringUtil.isNotEmpty(lu.toString())) {
            address.append(lu);
            address.append("路(街、巷)");
        }
        if (hao != null && StringUtil.isNotEmpty(hao.toString())) {
            address.append(hao);
            address.append("号");
        }
        if (dong != null && StringUtil.isNotEmpty(dong.toString())) {
            address.append(dong);
            address.append("栋");
        }
        map.put("address", address.toString());

        StringBuilder cqrNames;
        StringBuilder cqrSfzh;
        // Every owner is saved as parallel comma-joined lists in list order, with the plain ID
        // (not the encrypted one). For example, (A,x),(B,y) gives cqr "A,B" and sfzh "x,y".
        if (mCqr != null && mCqr.size() > 0) {
            cqrNames = new StringBuilder();
            cqrSfzh = new StringBuilder();
            for (int i = 0; i < mCqr.size(); i++) {
                CqrInfoBean bean = mCqr.get(i);

                if (i > 0) {
                    cqrNames.append(",");
                    cqrSfzh.append(",");
                }
                cqrNames.append(bean.getName());
                cqrSfzh.append(bean.getSfzh());
            }
            map.put("cqr", cqrNames.toString());
            map.put("sfzh", cqrSfzh.toString());
        }
        User currentUser = LoginManager.getInstance().getCurrentUser();
        String userMobile = "";
        SharedPreferencesUtil sp = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        String currentMobile = sp.getString("moible", "");
        if (StringUtil.isNull(currentMobile)) {
            if (!TextUtils.isEmpty(currentUser.getUserMobile())) {
                userMobile = currentUser.getUserMobile();
            } else if (!TextUtils.isEmpty(currentUser.getDingtalkAccount())) {
                userMobile = currentUser.getDingtalkAccount();
            }

        }

        String userName = "";
        if (TextUtils.isEmpty(sp.getString("userName", ""))) {

            userName = currentUser.getUserName();
        } else {
            userName = sp.getString("userName", "未知用户");
        }

        return formRecord;
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean isSetValueForControl) {
        // Dispatch is by element code. Codes without their own branch go to
        // updateOtherOptionVisibility.
        String elementCode = widget.getElement().getElementCode();
        if ("fwyt".equals(elementCode)) {
            // The subtype and building-function fields appear only when business self-built house
            // is selected. Any other value clears the function "other" text and hides the
            // dependent fields.
            if ("经营性自建房".equals(value) && isSetValueForControl) {
                saveWidgetVisible("subFwyt", true);
                saveWidgetVisible("jzgn", true);
                // The reuse copy of jzgn is shown only when jzgn's own reuse switch is off.
                if (!DangerUtils.isWidgetReuseChecked(mFormPresenter.getWidget("jzgn"))) {
                    saveWidgetVisible(DangerConstant.REUSE_TAG + "jzgn", true);
                }
            } else {
                mFormPresenter.getWidget("qtjzgn").setValue(null);
                saveWidgetVisible("subFwyt", false);
                saveWidgetVisible("jzgn", false);
                setWidgetVisible("qtjzgn", false);
            }
        } else if ("pcqk".equals(elementCode)) {
            NewAGMultiCheck pcqkView = (NewAGMultiCheck) widget.getView();
            // A PcqkEvent with the current no-investigation flag is posted on every pcqk change.
            // The dialog, the clearing of fwmj and the activity notification happen only after
            // setData has finished.
            boolean isNoNeedInvestigate = "不需要排查".equals(value) && isSetValueForControl;
            EventBus.getDefault().post(new PcqkEvent(isNoNeedInvestigate));
            if (isNoNeedInvestigate) {
                saveWidgetVisible("bxypcyy", true);
                if (initFormData) {
                    mFormPresenter.getWidget("fwmj").setValue(null);
                    // The blocking dialog and the red tag both say that all investigation
                    // indicators will be dropped and only the photos kept.
                    DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "您已选择不需要排查，所有排查指标将不保存，仅保存拍摄的照片。", (di, i) -> {
                        di.dismiss();
                    });
                    pcqkView.setRedtagText("您已选择不需要排查，所有排查指标将不保存，仅保存拍摄的照片。");
                    FragmentActivity activity = getActivity();
                    if (activity instanceof DangerFormActivity) {
                        ((DangerFormActivity) activity).changeNoNeedSurveyOrSFCC(false);
                    }
                }
            } else {
                saveWidgetVisible("bxypcyy", false);

                FragmentActivity activity = getActivity();
                // Switching away from "no investigation needed" clears the warning tag, closes the
                // choice popup and tells the activity that investigation is back on.
                if (initFormData) {
                    pcqkView.setRedtagText("");
                    if (activity instanceof DangerFormActivity) {
                        ((NewAGMultiCheck) widget.getView()).getPopuWindow().dismiss();
                        ((DangerFormActivity) activity).changeNoNeedSurveyOrSFCC(true);
                    }
                }

            }
        } else if ("sfcc".equals(elementCode)) {
            if (initFormData) {
                FragmentActivity activity = getActivity();
                if (activity instanceof DangerFormActivity) {
                    ((NewAGMultiCheck) widget.getView()).getPopuWindow().dismiss();
                    ((DangerFormActivity) activity).changeNoNeedSurveyOrSFCC(!isSetValueForControl);
                }
            }
        } else if ("tdxz".equals(elementCode)) {
            if (isSetValueForControl) {
                saveWidgetVisible("tdxzxflx", true);
                // State-owned land loads the yhpc_gytd subtype dictionary and collective land
                // loads yhpc_jttd. The widget's dictTypeCode property is updated too, so later
                // lookups use the same dictionary, and the old "other" subtype text is hidden.
                boolean isSelected = "国有土地".equals(value);
                BaseFormWidget tdxzxflxTemp = mFormPresenter.getWidget("tdxzxflx");
                if (tdxzxflxTemp != null) {
                    tdxzxflxTemp.setTitle(isSelected ? "国有土地" : "集体土地");
                    tdxzxflxTemp.initData(mFormPresenter.getDictItemsOrTreeItems(isSelected ? "yhpc_gytd" : "yhpc_jttd"));
                    tdxzxflxTemp.getElement().getWidget().getProperty("dictTypeCode").setValue(isSelected ? "yhpc_gytd" : "yhpc_jttd");
                }
                setWidgetVisible("qttdxzxflx", false);
            } else {
                saveWidgetVisible("tdxzxflx", false);
                setWidgetVisible("qttdxzxflx", false);
            }
            // The land type is broadcast only after loading, so setData's own broadcast is not
            // doubled.
            if (initFormData) {
                EventBus.getDefault().post(new TdxzCallEvent(String.valueOf(widget.getValue())));
            }
        } else if ("tdxzxflx".equals(elementCode)) {
            if ("其他".equals(value)
                && isSetValueForControl) {
                saveWidgetVisible("qttdxzxflx", true);
            } else {
                saveWidgetVisible("qttdxzxflx", false);
            }
        } else if ("szqy".equals(elementCode)) {
            if ("其他".equals(value)
                && isSetValueForControl) {
                saveWidgetVisible("qtszqy", true);
            } else {
                saveWidgetVisible("qtszqy", false);
            }
            // The "other" region text and the built-up-area type field each appear only for their
            // own region choice.
            if ("城市建成区".equals(value)
                && isSetValueForControl) {
                saveWidgetVisible("csjcqlx", true);
            } else {
                saveWidgetVisible("csjcqlx", false);
            }
        } else
            if (StringUtil.isTwoStringEqual("modifyReason", elementCode)) {
            BaseFormWidget otherWidget = mFormPresenter.getWidget("modifyExplain");
            if(otherWidget!=null){
                // Here the explanation becomes required when the selected reason label contains
                // "其他" (other).
                otherWidget.setRequiredWhenSave(value.toString().contains("其他"));
                otherWidget.setRequiredVisiable(value.toString().contains("其他"));
            }
        }else {
            updateOtherOptionVisibility(elementCode);
        }
    }

    /**
     * Shows the free-text "other" field of a multi-select only when "其他" is among its selected
     * items. The parent's visibility is passed along. Nothing happens before setData has finished
     * or when the widget is absent.
     */
    private void updateOtherOptionVisibility(String elementCode) {
        if (!initFormData) {
            return;
        }
        BaseFormWidget widget = mFormPresenter.getWidget(elementCode);
        if (widget == null) {
            return;
        }

        if ("jzgn".equals(elementCode)) {
            NewAGMultiCheck jzgnView = (NewAGMultiCheck) mFormPresenter.getWidget("jzgn").getView();
            List<String> selectedJzgns = jzgnView.getPopuWindow().getSelectedItems();
            if (selectedJzgns == null) {
                selectedJzgns = new ArrayList<>();
            }
            boolean isSelected = selectedJzgns.contains("其他");
            if (isSelected) {
                saveWidgetVisible("qtjzgn", true,widget.isVisible());
            } else {
                // Deselecting "other" for building function also clears its text. The rymjcslx
                // branch below only hides its field.
                mFormPresenter.getWidget("qtjzgn").setValue(null);
                saveWidgetVisible("qtjzgn", false,widget.isVisible());
            }
        } else if ("rymjcslx".equals(elementCode)) {
            NewAGMultiCheck rymjcslxView = (NewAGMultiCheck) mFormPresenter.getWidget("rymjcslx").getView();
            List<String> selectedMjcslx = rymjcslxView.getPopuWindow().getSelectedItems();
            if (selectedMjcslx == null) {
                selectedMjcslx = new ArrayList<>();
            }
            boolean isSelected = selectedMjcslx.contains("其他");
            if (isSelected) {
                saveWidgetVisible("qtrymjcslx", true,widget.isVisible());
            } else {
                saveWidgetVisible("qtrymjcslx", false,widget.isVisible());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == IntentConstant.SET_DANGER_CQRINFO) { //房屋权属人
            if (data != null) {
                // The owner sub-form returns the whole list, which replaces mCqr. The first
                // owner's name and ID are shown, and the ID uses an encrypted form when one
                // exists.
                mCqr = (ArrayList<CqrInfoBean>) data.getSerializableExtra("EXTRA_CQR");
                if (mCqr != null && mCqr.size() > 0) {
                    TipDivider tipDivider = (TipDivider) mFormPresenter.getWidget("tip_cqr").getView();
                    tipDivider.setRedmsgText("(" + mCqr.size() + "人)");
                    CqrInfoBean bean = mCqr.get(0);
                    DangerUtils.setReuseWidgetValue(mFormPresenter,"cqr",bean.getName());
                    DangerUtils.setReuseWidgetValue(mFormPresenter,"sfzh",StringUtil.isEmpty(bean.getEncrySfzh())?bean.getSfzh():bean.getSfzhEncry());
                } else {
                    // An empty or missing result still leaves one blank owner, so the watchers
                    // that write index 0 keep working. The widgets are cleared.
                    if (mCqr == null) {
                        mCqr = new ArrayList<>();
                    }
                    mCqr.add(new CqrInfoBean("", ""));
                    mFormPresenter.setWidgetValue("cqr", "");
                    mFormPresenter.setWidgetValue("sfzh", "");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initArguments, so events stop reaching a fragment whose
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread from the map editor. A positive area replaces mArea and
     * recalculates fwmj. The web coordinate is always replaced, while mPcCoor is replaced only
     * when it already held a value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        if (event == null)
            return;

        if (event.area > 0) {
            mArea = event.area;
            recalculateArea();
        }
        mWeb_Coor = event.coor;
        if (StringUtil.isNotNull(mPcCoor))
            mPcCoor = event.coor;
    }

    @Override
    public boolean isNoNeedInvestigate() {//不需要排查
        String pcqk = (String) mFormPresenter.getWidget("pcqk").getValue();
        // A stored pcqk of "0" is the no-investigation value. The getValue result is cast to
        // String.
        return StringUtil.isNotNull(pcqk) && StringUtil.isTwoStringEqual("0", pcqk);
    }

    @Override
    public boolean noNeedToInvestigateValidate(boolean isZzsh) {
        // Only records marked "no investigation needed" are checked here. Every other record
        // passes.
        if (StringUtil.isTwoStringEqual("0", (String) mFormPresenter.getWidget("pcqk").getValue())){
            LogUtil.e(DangerUtils.isWidgetReuseChecked(mFormPresenter.getWidget("town")));

            // Province must validate and city, district, town and village must be filled. For town
            // and village the reuse-tagged widget is checked instead when it is visible.
            boolean isValid = mFormPresenter.getWidget("province").validate()
                && checkEmptyByType(mFormPresenter.getWidget("city"))
                && checkEmptyByType(mFormPresenter.getWidget("xzqdm"))
                && (mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "town").isVisible() == false ?
                checkEmptyByType(mFormPresenter.getWidget("town")) : checkEmptyByType(mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "town")))
                && (mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "village").isVisible() == false ?
                checkEmptyByType(mFormPresenter.getWidget("village")) : checkEmptyByType(mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "village")));
            boolean hasBxypcyy = checkEmptyByType(mFormPresenter.getWidget("bxypcyy"));
            boolean isNotNeedOtherNecessary = checkEmptyByType(mFormPresenter.getWidget("qtbxypcyy"));
            // Because && binds tighter than ||, this is true when not in final review, and
            // otherwise needs both number and road filled (their reuse variants when visible).
            boolean hasRoad = (!isZzsh) || (mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "haoQg").isVisible() == false ?
                checkEmptyByType(mFormPresenter.getWidget("haoQg")) : checkEmptyByType(mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "haoQg"))) && (mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "luQg").isVisible() == false ?
                checkEmptyByType(mFormPresenter.getWidget("luQg")) : checkEmptyByType(mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "luQg")));

            // These two checks apply only to correction type 103: a missing reason, and reason
            // "99" without an explanation.
            boolean modifyReasonIsEmpty = (mDangerType == 103) && !checkEmptyByType(mFormPresenter.getWidget("modifyReason"));
            boolean modifyReasonIsOther = (mDangerType == 103) && StringUtil.isTwoStringEqual(String.valueOf(mFormPresenter.getWidget("modifyReason").getValue()),"99") &&!checkEmptyByType(mFormPresenter.getWidget("modifyExplain"));
            // Failures are reported in a fixed order (region, road, no-investigation reason,
            // remark for "other" reason, correction reason, correction explanation), and only the
            // first one gets a toast.
            if (!isValid) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), isZzsh ? "请填写完整的行政区划" : "请填写完整的省、市、区县、街镇、村居");
                return false;
            }
            if (!hasRoad) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写完整的路(街、巷)、号");
                return false;
            }
            if (!hasBxypcyy) {
                if (isZzsh) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写不需要排查原因");
                    return false;
                }
            }else {
                // In final review, an "other" no-investigation reason also needs the remark text.
                if(isZzsh){
                    String s = ((NewAGMultiCheck) mFormPresenter.getWidget("bxypcyy").getView()).getLabel();
                    if (StringUtil.isNotNull(s) && s.contains("其他") && !isNotNeedOtherNecessary) {
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写备注中填写不需要排查的具体原因");
                        return false;
                    }
                }

            }
            if(modifyReasonIsEmpty){
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写数据修正原因");
                return false;
            }
            if(modifyReasonIsOther){


                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "数据修正信息为其他原因时，必须在说明中填写具体情况");
                return false;
            }
            return true;
        }
        return true;
    }

    public boolean isAllowSfcc() {
        // Returns true only when sfcc holds "1".
        String pcqk = (String) mFormPresenter.getWidget("sfcc").getValue();
        return StringUtil.isNotNull(pcqk) && StringUtil.isTwoStringEqual("1", pcqk);
    }

    public boolean sfccValidate(boolean isZzsh) {
        // The remark field qtbxypcyy must not be empty; an empty one gets a long toast and a false
        // result.
        if (StringUtil.isNull((String) mFormPresenter.getWidget("qtbxypcyy").getValue())) {
            ToastUtil.longToast(getContext(), "选择了已拆除，备注必须填写");
            return false;

        }
        return true;
    }

    @Override
    protected int specialValidate(boolean isZzsh, BaseFormWidget widget) {
        // Returning 2 reports a failed check to the base class. Hidden or null widgets go straight
        // to the base check.
        if (widget != null && widget.isVisible()) {
            String elementCode = widget.getElement().getElementCode();
            if (StringUtil.isTwoStringEqual(elementCode, "sfzh")) {
                if (mCqr != null && mCqr.size() > 0) {
                    boolean isError = false;
                    for (CqrInfoBean cqrInfoBean : mCqr) {
                        // Every owner is checked and the first failure stops the loop. In final
                        // review both name and ID are required, and any non-empty ID must pass
                        // SfzUtils.checkSFZ.
                        if (isZzsh && (StringUtil.isNull(cqrInfoBean.getName()) || StringUtil.isNull(cqrInfoBean.getSfzh()))) {
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请完整填写产权人(使用人)姓名和身份证号");
                            isError = true;
                            break;
                        }
                        String errorMsg = StringUtil.isEmpty(cqrInfoBean.getSfzh()) ? "" : SfzUtils.checkSFZ(cqrInfoBean.getSfzh());

                        if (StringUtil.isNotNull(errorMsg)) {
                            isError = true;
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), errorMsg);
                            break;
                        }
                    }
                    if (isError) {
                        return 2;
                    }
                }

            } else if (StringUtil.isTwoStringEqual(elementCode, "jznd")) {
                // When a concrete build time exists, jznd must equal the era that time falls in.
                // For example, if the year maps to era item "X" but jznd holds "Y", the user is
                // told the two conflict.
                if (StringUtil.isNotNull(buildTime)) {
                    List<DictItem> dictItemByParentTypeCode = new AgDictRepository().getDictItemByParentTypeCode("yhpc_jznd");

                    DictItem isJzndValid = DangerUtils.isInBuildTimeRange(dictItemByParentTypeCode, buildTime);

                    String iszf = String.valueOf(widget.getValue());
                    boolean dirty = !StringUtil.isTwoStringEqual(iszf, isJzndValid != null ? isJzndValid.getValue() : "");
                    if (dirty) {
                        ToastUtil.shortToast(getContext(), "具体年份和建造年代冲突，请修改");
                        return 2;
                    }
                }

            } else if (UserConstant.isDanger_QC && StringUtil.isTwoStringEqual(elementCode, "modifyReason")
                && StringUtil.isTwoStringEqual(String.valueOf(widget.getValue()), "99")
                && StringUtil.isEmpty(String.valueOf(mFormPresenter.getWidget("modifyExplain").getValue()))) {
                ToastUtil.shortToast(getContext(), "数据修正信息为其他原因时，必须在说明中填写具体情况");
                return 2;
            }
            return super.specialValidate(isZzsh, widget);
        }
        return super.specialValidate(isZzsh, widget);
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Builds soft warnings, not hard errors. Each check prefers the reuse-tagged widget when
        // it is visible, and a value that is missing or not a number is only logged and skips that
        // check.
        ArrayList<WidgetTipsBean> tipsBeans = new ArrayList<>();
        try {
            BaseFormWidget tagCs = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "cs");
            if (!tagCs.isVisible()) {
                tagCs = mFormPresenter.getWidget("cs");
            }
            int cs = Integer.parseInt(tagCs.getValue().toString());
            // Example: cs "12" gives the above-10-floors tip.
            if (tagCs.isVisible() && cs > 10) {
                WidgetTipsBean csTipsBean = new WidgetTipsBean(0, tagCs, "建筑层数", "建筑层数大于10层");
                tipsBeans.add(csTipsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseFormWidget tagDcmj = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "dcmj");
            if (!tagDcmj.isVisible()) {
                tagDcmj = mFormPresenter.getWidget("dcmj");
            }
            double dcmj = Double.parseDouble(tagDcmj.getValue().toString());
            // An area under 5 m² gets a tip with level 1. A separate tip appears when the entered
            // area is off by more than a factor of ten either way. For example, dcmj 8 against a
            // computed 100 fails because 80 < 100.
            if (tagDcmj.isVisible() && dcmj < 5) {
                WidgetTipsBean dcmjTipsBean = new WidgetTipsBean(1, tagDcmj, "建筑面积", "小于5平方米");
                tipsBeans.add(dcmjTipsBean);
            }
            if (tagDcmj.isVisible() && mCalculatedArea > 0 && (dcmj * 10 < mCalculatedArea || dcmj > mCalculatedArea * 10)) {
                WidgetTipsBean dcmjTipsBean = new WidgetTipsBean(0, tagDcmj, "建筑面积", "填写值与系统自动计算数值相差较大");
                tipsBeans.add(dcmjTipsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tipsBeans;
    }


    @Override
    protected void submitSuccsse(DangerSubmitSuccessBean bean) {
        if (bean != null) {
            // The server-assigned id and house number are written back. Because the id widget
            // holds id_yh, which becomes id on the next save, that save updates this record.
            mFormPresenter.getWidget("id_yh").setValue(bean.getId());
            mFormPresenter.getWidget("yhfwbh").setValue(bean.getYhfwbh());
        }
    }

    public void setRecordInfo(ArrayList<DangerInfoDetail.ZlglyBean> zlglys) {
        // Supervisor information is shown only for types 103 and 106.
        if (!(mDangerType == 103 || mDangerType == 106)) {
            return;
        }
        showSupervisorInfo(zlglys);
    }

    private void showSupervisorInfo(ArrayList<DangerInfoDetail.ZlglyBean> zlglys) {
        BaseFormWidget zlglyTip = mFormPresenter.getWidget("tip_zlgly");
        BaseFormWidget zlglyName = mFormPresenter.getWidget("zlgly_name");
        BaseFormWidget zlglyDw = mFormPresenter.getWidget("zlgly_dw");
        BaseFormWidget zlglyPhone = mFormPresenter.getWidget("zlgly_phone");
        BaseFormWidget zlglyCrsj = mFormPresenter.getWidget("zlgly_time");
        // With no entries, the whole supervisor block is hidden.
        if (zlglys == null || zlglys.size() == 0) {
            zlglyTip.setVisible(false);
            zlglyName.setVisible(false);
            zlglyDw.setVisible(false);
            zlglyPhone.setVisible(false);
            zlglyCrsj.setVisible(false);
            return;
        }

        zlglyTip.setVisible(true);
        zlglyName.setVisible(true);
        zlglyDw.setVisible(true);
        zlglyPhone.setVisible(true);
        zlglyCrsj.setVisible(true);

        // Type 106 relabels the block as the data-correction investigator with a correction time.
        if(mDangerType==106){
            zlglyTip.setTitle("数据修正排查员信息");
            zlglyName.setTitle("姓名");
            zlglyCrsj.setTitle("修正时间");
        }


        // The last entry in the list is shown.
        DangerInfoDetail.ZlglyBean zlglyBean = zlglys.get(zlglys.size() - 1);
        zlglyName.setValue(zlglyBean.getUserName());
        zlglyDw.setValue(zlglyBean.getPcrjg());
        zlglyPhone.setValue(zlglyBean.getMobile());
        try {
            // A time that cannot be parsed leaves the field empty.
            zlglyCrsj.setValue(TimeUtil.parseTimeStamp(zlglyBean.getCrjs()));
        } catch (Exception e) {
            e.printStackTrace();
            zlglyCrsj.setValue("");
        }

        // QC users see the number of records and a link that opens the full list.
        if (UserConstant.isDanger_QC) {
            TipDivider tipDivider = (TipDivider) mFormPresenter.getWidget("tip_zlgly").getView();
            tipDivider.setRedmsgText("(" + zlglys.size() + "次)");
            tipDivider.setTvMoreText("审批记录");
            tipDivider.setTvMoreClick(view -> openApprovalRecords(zlglys, view));

        }
    }

    private void openApprovalRecords(ArrayList zlglys, View view) {
        Intent intent = new Intent(getActivity(), ZlglyFormActivity.class);
        // The list is passed as a serializable extra. No result is expected.
        intent.putExtra("EXTRA_ZLGLY", zlglys);
        getActivity().startActivity(intent);
    }

    private void addInvestigationElements(Map<String, Object> data) {
        String status = String.valueOf(data.get("status"));
        String isNotNeedInvestigate = String.valueOf(data.get("pcqk"));
        // This local htk comes from the record map and hides the field of the same name that
        // startLookBack reads.
        String htk = (String) data.get("htk");
        // Precedence makes this pcqk "0" and (status "1" or (status "2" and htk not "1")). In that
        // case the three no-investigation elements are removed and rebuilt at fwbh: a
        // single-choice pcqk with default index 0, a required reason prefilled from the record,
        // and a remark of up to 1000 characters.
        if (StringUtil.isTwoStringEqual("0", isNotNeedInvestigate) && (StringUtil.isTwoStringEqual("1", status) || StringUtil.isTwoStringEqual("2", status) && !StringUtil.isTwoStringEqual(htk, "1"))) {
            mFormPresenter.removeElements("pcqk", "bxypcyy", "qtbxypcyy");
            mFormPresenter.addElements("fwbh", 0,
                new ElementBuilder("pcqk").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").title("现场排查情况").maxLimit(1)
                    .initData(LocalDictConfig.QG_investigation_danger()).defaultSelection(0).hint("请选择")
                    .build()).build(), new ElementBuilder("bxypcyy").
                widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").title("不需要排查原因").isRequired(true).maxLimit(1)
                    .defaultValue((String)data.get("bxypcyy")).hint("请选择").dictTypeCode("yhpc_bxypcyy").build()).build(),
                new ElementBuilder("qtbxypcyy").widget(new WidgetBuilder("textarea").title("备注").hint("请填写").defaultValue((String)data.get("qtbxypcyy")).maxLimit(1000).build()).build()

            );
        }
    }

    @Override
    protected void startZlglForChecker() {
        super.startZlglForChecker();
        // Checkers get the modify locks after the base step.
        applyModifyLocks();
    }
}
