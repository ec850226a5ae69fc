/*
 * Runs the basic-information form of an old-house record. It loads a field map into form widgets,
 * works out the house area from the map polygon and the floor counts, checks entries for
 * plausibility, and writes the form back as a FormRecord. initArguments reads the launch bundle
 * and registers for map events. onFormLoaded wires the widget listeners once the form is built,
 * and setData fills the widgets and the shared state. generateFormRecord undoes the renames and
 * suffixes that setData applied. mMapArea, mFloorCount and mFloorArea are shared by
 * updateFloorArea, the map event handler and checkWidgetLegitimate, and a floating button marks
 * whole groups of fields as checked.
 */
package com.ixderio.agmobile.house.oldhouse.buidInfo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.RequiresApi;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseIntentRequestCode;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseShowMapActivity;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.scrollview.AgFormScrollView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房屋基本信息表单Fragment
 */
public class OldHouseBaseInfoFragment extends OldHouseBaseFormFragment implements WidgetListener {

    /**
     * Read from the EXTRA_AREA_MANAGE argument in initArguments; nothing else in this class reads
     * it.
     */
    protected boolean mIsAreaManage = false;
    /**
     * Map coordinate saved as "geom" by generateFormRecord. It starts from EXTRA_MAP_COOR, is
     * replaced by the converted "geom" WKT in setData and by each WebAddressEvent, and takes
     * priority over mPcCoor.
     */
    private String mWeb_Coor;
    /**
     * Census coordinate, used for "geom" only while mWeb_Coor is empty.
     */
    private String mPcCoor;
    /**
     * Polygon area from EXTRA_MAP_AREA, from the geodesic area of the loaded "geom" WKT, or from a
     * positive event area; updateFloorArea multiplies it by the floor count.
     */
    private double mMapArea = 0;
    /**
     * Derived house area that updateFloorArea writes to "fwmj" and that checkWidgetLegitimate
     * compares with buildMeasure; a value of zero turns that comparison off.
     */
    private double mFloorArea = 0;
    /**
     * Sum of the above-ground and below-ground floors from the last updateFloorArea call; every
     * per-floor check in checkWidgetLegitimate runs only while it is positive.
     */
    private int mFloorCount = 0;
    /**
     * Indexes 0, 1 and 2 of the sections whose anchor views (communityName, buildYear,
     * fp_photofile) are on screen. The list is rebuilt on every scroll and consumed by
     * onFloatBtnClick, and it is seeded with 0 in initArguments so a click before any scroll
     * targets the first group.
     */
    private List<Integer> mVisibleSections = new ArrayList<>();

    private View mFloatBtn;
    /**
     * Set when the slide-out starts during a touch scroll and cleared by the delayed slide-back,
     * so a run of drag events starts only one slide-out.
     */
    private boolean mIsAnimating = false;
    /**
     * Holds the most recently started slide animation; each show or hide replaces it.
     */
    private TranslateAnimation mBtnAnimation;
    private String mBuildType;

    /**
     * mSeismicTime and mBuildTime are year strings cross-checked by validateBuildTime and
     * validateSeismicTime; the pickers set them, and setData sets them from seismicRevampYear and
     * buildYear.
     */
    public String mSeismicTime;
    /**
     * Copy of houseQuantity, refreshed by setData and by onValueChange.
     */
    public String mRoomNum;
    public String mBuildTime;

    /**
     * Host activity that receives formReadly when loading ends; it stays null when the host is any
     * other activity, and initArguments finishes such a host.
     */
    private OldHouseBuildInfoFormActivity mBuildInfoActivity;

    /**
     * initArguments reads these bundle keys back: EXTRA_MAP_COOR, EXTRA_MAP_PC_COOR,
     * EXTRA_MAP_AREA, bh, EXTRA_ONLYEDIT_BH, fwlb and EXTRA_AREA_MANAGE.
     */
    public static OldHouseBaseInfoFragment newInstance(Bundle bundle) {
        OldHouseBaseInfoFragment fragment = new OldHouseBaseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // The guard is needed because EventBus rejects a second register of the same subscriber;
        // onDestroyView removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mFormCode = "OLD_HOUSE_FORM_BASE_INFO";
        mWeb_Coor = getArguments().getString("EXTRA_MAP_COOR");
        mPcCoor = getArguments().getString("EXTRA_MAP_PC_COOR");
        // A missing double argument reads as 0, so area-derived values stay at zero until setData
        // or a map event supplies an area.
        mMapArea = getArguments().getDouble("EXTRA_MAP_AREA");
        mBh = getArguments().getString("bh");
        mFWBh= getArguments().getString("EXTRA_ONLYEDIT_BH");
        mBuildType = getArguments().getString("fwlb");
        // A fresh record is tagged with the form code before any data arrives.
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);

        mIsAreaManage = getArguments().getBoolean("EXTRA_AREA_MANAGE");
        // Only this host type can take the formReadly call at the end of onFormLoaded, so any
        // other host is closed.
        if (getActivity() instanceof OldHouseBuildInfoFormActivity) {
            mBuildInfoActivity = (OldHouseBuildInfoFormActivity) getActivity();
        } else {
            getActivity().finish();
        }

        mVisibleSections.add(0);
    }

    @Override
    public void setStatus(int status) {
        // Stores the status directly; the base implementation is not called.
        mStatus = status;
    }

    @Override
    public void setFormState(int formState) {
        super.setFormState(formState);

        //普查员已有乡镇值时，乡镇不可编辑
        if (UserConstant.isSurveydDpdt && StringUtil.isTwoStringEqual("4",UserConstant.orgRank) && setDataMap!=null){
            // Reached only when UserConstant.isSurveydDpdt is set, orgRank is exactly "4" and data
            // has already been loaded; a town that is non-null and non-empty as text locks the
            // town widget.
            Object o = setDataMap.get("town");
            if (o!=null && StringUtil.isNotEmpty(String.valueOf(o))) {
                setWidgetEnable("town", false);
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onFormLoaded() {
        // Registering first sends later widget value changes to onValueChange, which shows and
        // hides the dependent fields.
        mFormPresenter.addWidgetListener(this);


        // orgRank is parsed as an integer here. Above 3, all four region levels are locked, but
        // only when the form contains a town widget.
        if (Integer.parseInt(UserConstant.orgRank) > 3) {
            BaseFormWidget townWidget = mFormPresenter.getWidget("town");
            if (townWidget != null) {
                BaseFormWidget provinceWidget = mFormPresenter.getWidget("province");
                BaseFormWidget cityWidget = mFormPresenter.getWidget("city");
                BaseFormWidget countyWidget = mFormPresenter.getWidget("county");
                provinceWidget.setEnable(false);
                cityWidget.setEnable(false);
                countyWidget.setEnable(false);
                townWidget.setEnable(false);
            }
        }

        //区县或管理员显示房屋面积
        if (UserConstant.isDistrictdDpdt || UserConstant.isAdminDpdt) {
            // Only district or admin users get the fwmj field, and updateFloorArea writes to it
            // only while it is visible.
            setWidgetVisible("fwmj", true);
        }

        // Both map-text widgets open the same map screen. collectionSurveyNum uses the map
        // coordinate and the record id, while investHouseno uses the census coordinate and the bh
        // number and has its location button hidden.
        BaseFormWidget widget = mFormPresenter.getWidget("collectionSurveyNum");
        TextFormMapView textFormMapView = (TextFormMapView) widget.getView();
        textFormMapView.setFormMapClick(widgetName -> openWebMap(widgetName));

        BaseFormWidget investHousenoWidget = mFormPresenter.getWidget("investHouseno");
        TextFormMapView investHousenoView = (TextFormMapView) investHousenoWidget.getView();
        investHousenoView.setLocationBtnVisible(false);
        investHousenoView.setFormMapClick(widgetName -> openPcMap(widgetName));

        // The area is computed once from whatever floor values are present, and again after every
        // edit to either floor field.
        updateFloorArea();
        BaseFormWidget upFloors = mFormPresenter.getWidget("upFloors");
        if (upFloors!=null) {
            ((AGEditText) upFloors.getView()).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 开始改变前
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 改变中
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    updateFloorArea();
                }
            });
        }
        BaseFormWidget downFloors = mFormPresenter.getWidget("downFloors");
        if (downFloors!=null) {
            ((AGEditText) downFloors.getView()).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 开始改变前
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 改变中
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    updateFloorArea();
                }
            });
        }


        //建造时间
        BaseFormWidget buildWidget = mFormPresenter.getWidget("buildYear");
        // Each year picker runs the build-year and retrofit-year cross-check from its own side
        // when a year is picked.
        if (buildWidget!=null) {
            YearTimePicker year_buildWidget = (YearTimePicker) buildWidget.getView();
            year_buildWidget.setTimePickerClickListener((str, millis) -> validateBuildTime(str, millis));
        }

        //抗震加固时间
        BaseFormWidget yearSeismicRevampWidget = mFormPresenter.getWidget("seismicRevampYear");
        if (yearSeismicRevampWidget!=null) {
            YearTimePicker year_seismicRevampWidget = (YearTimePicker) yearSeismicRevampWidget.getView();
            year_seismicRevampWidget.setTimePickerClickListener((str, millis) ->
                    validateSeismicTime(yearSeismicRevampWidget, year_seismicRevampWidget, str, millis));
        }


       // Anchor views for the three field groups; whether each is on screen decides which group
       // the floating button confirms.
       final  View view1 = mFormPresenter.getWidget("communityName").getView();
       final  View view2 = mFormPresenter.getWidget("buildYear").getView();
       final  View view3 = mFormPresenter.getWidget("fp_photofile").getView();

        ((AgFormScrollView) mScrollView).setOnScrollListener(new AgFormScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AgFormScrollView scrollView, int scrollState) {
                // Per the existing notes, state 0 is idle and state 1 is dragging; other states
                // are ignored.
                switch (scrollState) {
                    //当滚动视图处于空闲状态时，无手指触摸。
                    case 0:
                        //浮动按钮复位动画
                        if (mFloatBtn.getVisibility() == View.VISIBLE) {
                            // The slide-back waits 200 ms after scrolling stops, and only then
                            // clears mIsAnimating so a new drag can slide the button out again.
                            mScrollView.postDelayed(()->{
                                hideFloatBtn();
                                mIsAnimating = false;
                                System.out.println("结束动画");
                            },200L);
                        }
                        break;
                    //当滚动视图处于滚动状态并且用户的手指仍然触摸着屏幕。
                    case 1:
                        //滚动时浮动按钮移向屏幕边缘
                        if (!mIsAnimating && mFloatBtn.getVisibility() == View.VISIBLE) {
                            // Runs only once per drag and only while the batch button is shown.
                            showFloatBtn();
                            System.out.println("开始动画");
                            mIsAnimating = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AgFormScrollView view, boolean scrollDown, int scrollY, int oldScrollY, int top, int mHeight) {
                //设置判定位置的条件
                Rect rect = new Rect();
                // The list is rebuilt from scratch on each scroll. A section is listed when
                // getLocalVisibleRect reports its anchor at least partly visible, and entries are
                // added in the order 0, 1, 2.
                mScrollView.getHitRect(rect);

                //清空集合
                mVisibleSections.clear();

                if (view1.getLocalVisibleRect(rect)) {
                    mVisibleSections.add(0);
                }

                if (view2.getLocalVisibleRect(rect)) {
                    mVisibleSections.add(1);
                }
                if (view3.getLocalVisibleRect(rect)) {
                    mVisibleSections.add(2);
                }
            }
        });

        // The listener above reads mFloatBtn only when scroll events arrive, which happens after
        // this assignment.
        mFloatBtn = findViewById(R.id.floatBtn);
        mFloatBtn.setOnClickListener(this::onFloatBtnClick);

        super.onFormLoaded();

        // The host activity is told only after the base class has finished its own loading.
        mBuildInfoActivity.formReadly();
    }

    /**
     * Starts the map screen through the hosting activity, so the result goes to that activity's
     * onActivityResult with REQUEST_CODE_SHOW_MAP. The extras go on the cleared IntentLike
     * instance, and widgetName is unused.
     */
    private void openWebMap(String widgetName) {
        Intent intent = new Intent(getActivity(), OldHouseShowMapActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_OLD_HOUSE_ID", mId);
        intentLike.putExtra("EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN", true);
        intentLike.putExtra("EXTRA_MAP_COOR", mWeb_Coor);
        getActivity().startActivityForResult(intent, OldHouseIntentRequestCode.REQUEST_CODE_SHOW_MAP);
    }

    /**
     * Same flow as openWebMap, keyed by the bh number and the census coordinate.
     */
    private void openPcMap(String widgetName) {
        Intent intent = new Intent(getActivity(), OldHouseShowMapActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_OLD_HOUSE_BH", mBh);
        intentLike.putExtra("EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN", true);
        intentLike.putExtra("EXTRA_MAP_COOR", mPcCoor);
        getActivity().startActivityForResult(intent, OldHouseIntentRequestCode.REQUEST_CODE_SHOW_MAP);
    }
    /**
     * Stores the picked build year, then checks it against the retrofit year while the retrofit
     * picker is shown. Build 2005 with retrofit 2001 sets the error text; 2001 with 2005 does not.
     * A null or non-numeric year throws inside the try and is only logged.
     */
    private void validateBuildTime(String str, long millis) {
        mBuildTime = str;
        BaseFormWidget seismicWidget = mFormPresenter.getWidget("seismicRevampYear");
        if (seismicWidget.isVisible()) {
            try{
                int buildTime = Integer.parseInt(mBuildTime);
                int seismicTime = Integer.parseInt(mSeismicTime);
                if (buildTime > seismicTime) {
                    YearTimePicker year_seismicRevampWidget = (YearTimePicker) seismicWidget.getView();
                    year_seismicRevampWidget.setErrorText("抗震加固时间不能早于建造时间");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of validateBuildTime, run from the retrofit picker; it stores the new retrofit year
     * before comparing.
     */
    private void validateSeismicTime(BaseFormWidget seismicWidget,YearTimePicker year_seismicRevampWidget,String str,long millis){
        mSeismicTime = str;
        if (seismicWidget.isVisible()) {
            try{
                int buildTime = Integer.parseInt(mBuildTime);
                int seismicTime = Integer.parseInt(mSeismicTime);
                if (buildTime > seismicTime) {
                    year_seismicRevampWidget.setErrorText("抗震加固时间不能早于建造时间");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 点击浮动按钮，批量核实当前可见区域的字段
     * @param view
     */
    private void onFloatBtnClick(View view) {
        // With two or more visible sections the first is removed, so successive clicks walk down
        // the screen. For example, [0, 1] confirms group 0 and leaves [1]; the next click confirms
        // group 1 and keeps it. An empty list leaves -1, and nothing is confirmed.
        int num = -1;
        if (mVisibleSections.size() > 1) {
            num = mVisibleSections.remove(0);
        } else if (mVisibleSections.size() == 1) {
            num = mVisibleSections.get(0);
        }
        if (num == 0) {
            String[] buildPositionFields = new String[]{
                    "village",
                    "town",
                    "addNum",
                    "addStr",
                    "addBuild"};

            setConfirmFieldIfVisit(buildPositionFields);
        } else if (num == 1) {
            String[] structCheckFields = new String[]{
                    "communityName",
                    "buildName",
                    "upFloors",
                    "downFloors",
                    "houseQuantity",
                    "buildMeasure",
                    "buildHeight",
                    "buildYear"};
            setConfirmFieldIfVisit(structCheckFields);
        } else if (num == 2) {

            String[] risksFields = new String[]{
                    "struct",
                    "structSub",
                    "protect",
                    "protectType",
                    "isDamage",
                    "isSeismic",
                    "seismicRevampYear",
                    "isRealtyManage"};
            setConfirmFieldIfVisit(risksFields);
        }
    }

    /**
     * Records the state; state 3 hides the bottom button container, and every other state shows
     * it.
     */
    protected void setButtonState(int mFormState) {
        this.mFormState = mFormState;
        if (mFormState == 3) {
            btn_container.setVisibility(View.GONE);
        } else {
            btn_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置普查坐标
     */
    @Override
    public void setPcCoor(String coor) {
        // Only stores the coordinate and keeps the investHouseno location button hidden; the
        // widget text is untouched.
        mPcCoor = coor;
        BaseFormWidget investHousenoWidget = mFormPresenter.getWidget("investHouseno");
        TextFormMapView investHousenoView = (TextFormMapView) investHousenoWidget.getView();
        investHousenoView.setLocationBtnVisible(false);
    }

    /**
     * 根据楼层数和地图面积计算房屋面积
     */
    private void updateFloorArea() {

        // Empty or unparsable floor values count as 0. When either floor widget is missing, the
        // previous mFloorCount is reused.
        BaseFormWidget upFloorWidget = mFormPresenter.getWidget("upFloors");
        BaseFormWidget downFloorWidget = mFormPresenter.getWidget("downFloors");
        if (upFloorWidget != null && downFloorWidget != null) {
                int upFloor = 0;

                try {
                    upFloor = Integer.parseInt(String.valueOf(upFloorWidget.getValue()));
                }catch (Exception e){
                    e.printStackTrace();
                }

            int downFloor = 0;
            try {
                downFloor = Integer.parseInt(String.valueOf(downFloorWidget.getValue()));
            }catch (Exception e){
                e.printStackTrace();
            }
            mFloorCount = upFloor + downFloor;

        }
            // Zero or one floor makes the house area equal to the map area, shown with two
            // decimals, so a map area of 85.456 shows as 85.46. A hidden fwmj or a zero area
            // leaves the field unchanged.
            if (mFloorCount == 0 || mFloorCount == 1) {
                mFloorArea = mMapArea;
                if ( mFormPresenter.getWidget("fwmj").isVisible() && mFloorArea != 0) {
                    BaseFormWidget widget = mFormPresenter.getWidget("fwmj");
                    mFormPresenter.setWidgetValue("fwmj",String.valueOf(new BigDecimal(mFloorArea).setScale(2, RoundingMode.HALF_UP)));
                    TagAGEditText textView = (TagAGEditText) widget.getView();
                }
            } else {

                // Otherwise the area is floors × map area, rounded half-up to two places. For
                // example, 3 above and 1 below with a map area of 85.456 gives 4 × 85.456 =
                // 341.824, stored as 341.82.
                mFloorArea = new BigDecimal(mFloorCount).multiply(new BigDecimal(mMapArea)).setScale(2, RoundingMode.HALF_UP).doubleValue();

                if ( mFormPresenter.getWidget("fwmj").isVisible() && mFloorArea != 0) {
                    mFormPresenter.setWidgetValue("fwmj",String.valueOf(mFloorArea));
                }
            }



    }

    /**
     * Applies OldHouseUtils plugin enabling to every fpList code present in this form and skips
     * absent codes.
     */
    public void setViewPluginEnable() {
        BaseFormWidget widget;
        for (String code : OldHouseUtils.fpList) {
            widget = mFormPresenter.getWidget(code);
            if (widget != null) {
                OldHouseUtils.setWidgetPluginEnable(widget);
            }
        }
    }

    public void showBatchCheck(boolean visible) {
        // The scroll animations run only while the button is VISIBLE, so hiding it also stops
        // them.
        mFloatBtn.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Lists the fpList codes whose widgets are checked, in fpList order, whether visible or not.
     * Returns an empty array rather than null when none are checked.
     */
    public String[] getConfirmField() {
        List<String> fieldList = new ArrayList<>();
        BaseFormWidget widget;
        for (String fieldCode : OldHouseUtils.fpList) {
            widget = mFormPresenter.getWidget(fieldCode);
            if (widget != null) {
                boolean checked = OldHouseUtils.isFormChecked(widget);
                if (checked) {
                    fieldList.add(fieldCode);
                }
            }
        }
        if (fieldList.isEmpty()) {
            return new String[0];
        }
        String[] fields = new String[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Marks each named field as checked, regardless of visibility or content; null input, empty
     * input and unknown codes are ignored.
     */
    public void setConfirmField(String[] fields) {
        if (fields != null && fields.length > 0) {
            BaseFormWidget widget;
            for (String fieldCode : fields) {
                widget = mFormPresenter.getWidget(fieldCode);
                if (widget != null) {
                    OldHouseUtils.setFormChecked(widget, true);
                }
            }
        }
    }

    /**
     * All or nothing. The first pass stops at the first visible field that checkEmptyByType
     * rejects, shows a toast and marks nothing. Only when every visible field passes are the
     * visible fields marked; hidden fields are skipped in both passes.
     */
    public void setConfirmFieldIfVisit(String[] fields){

        for(String fieldCode : fields){
            if(mFormPresenter.getWidget(fieldCode).isVisible()
                    &&(!checkEmptyByType(mFormPresenter.getWidget(fieldCode)))){
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "存在指标未填写完整，请填写完整后再批量核实");
                    return;
            }
        }
        if (fields != null && fields.length > 0) {
            BaseFormWidget widget;
            for (String fieldCode : fields) {
                widget = mFormPresenter.getWidget(fieldCode);
                if (widget != null && widget.isVisible()) {
                    OldHouseUtils.setFormChecked(widget, true);
                }
            }
        }
    }

    @Override
    public void setData(Map<String, Object> data) {
        setData(data, false);
    }

    @Override
    public void setData(Map<String, Object> data, boolean isHistory) {
        // The base setData runs before the adjustments below.
        super.setData(data, isHistory);
        // These keys go through toLast in this fixed order; the existing note says village is set
        // last.
        toLast("town", data);
        toLast("village", data);//最后设置
        toLast("buildTime", data);
        toLast("structEls", data);
        toLast("structSub", data);

        // Both map-text keys are made present with null values, so the loop below reaches their
        // widgets and fills them with an empty string when the data lacks them.
        if(!data.containsKey("investHouseno")){
            data.put("investHouseno",null);
        }
        if(!data.containsKey("collectionSurveyNum")){
            data.put("collectionSurveyNum",null);
        }
        
        // The record id is kept under id_wj while filling; generateFormRecord moves it back to id
        // when non-empty.
        if(data.containsKey("id")){
            data.put("id_wj",data.get("id"));
            data.remove("id");
        }
        String notNullString;
        String province = "";
        String city = "";
        String county = "";
        String town = "";
        String village = "";
        String surveyor = "";
        String buildMeasure = "";
        String investHouseno = "";
        String structSub = "";
        String wkt = "";
        // Region keys, surveyor and investHouseno are collected and skip the generic fill through
        // continue; they are applied after the loop in the order province, city, county, town,
        // village. geom, surveyTime and struct still reach the generic fill, with null written as
        // an empty string.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (TextUtils.equals("geom", entry.getKey()) && entry.getValue() != null) {
                wkt = entry.getValue().toString();
            } else if (TextUtils.equals("surveyTime", entry.getKey()) && entry.getValue() != null) {
                notNullString = StringUtil.getNotNullString(entry.getValue(), "");
                String formatTime = AgTimeUtils.formatYMDS(notNullString);
                // Overwrites the survey time in the map with the formatted value.
                data.put("surveyTime",formatTime);
            } else if (TextUtils.equals("buildMeasure", entry.getKey()) && entry.getValue() != null) {
                // A parsable area is rounded half-up to two places and set after the loop, so
                // "12.345" becomes "12.35". An unparsable one falls through and is filled raw.
                buildMeasure = StringUtil.getNotNullString(entry.getValue(), "");
                try {
                    BigDecimal bg = new BigDecimal(buildMeasure);
                    buildMeasure = String.valueOf(bg.setScale(2, RoundingMode.HALF_UP));
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals("province", entry.getKey()) && entry.getValue() != null) {//province
                province = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("city", entry.getKey()) && entry.getValue() != null) {//city
                city = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("county", entry.getKey()) && entry.getValue() != null) {//COUNTY
                county = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("town", entry.getKey()) && entry.getValue() != null) {//TOWN
                town = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("village", entry.getKey()) && entry.getValue() != null) {//VILLAGE
                village = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("surveyor", entry.getKey()) && entry.getValue() != null) {
                surveyor = entry.getValue().toString();
                continue;
            }else if(TextUtils.equals("investHouseno", entry.getKey()) && entry.getValue() != null) {
                investHouseno = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("struct", entry.getKey()) && entry.getValue() != null) {//STRUCT
                String struct = entry.getValue().toString();
                // Code "99" takes the structure subtype from structEls, and that subtype is
                // applied to structSub after the loop.
                if (StringUtil.isTwoStringEqual(struct, "99")) {
                    if (data.get("structEls") != null) {
                        String structEls = data.get("structEls").toString();
                        structSub = structEls;
                    }
                }
            }

            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget == null) {
                continue;
            }
            String value = String.valueOf(entry.getValue() == null ?"":entry.getValue());
            widget.setValue(value);
        }


        if (StringUtil.isNotNull(structSub)) {
            BaseFormWidget structSubWidget = mFormPresenter.getWidget("structSub");
            if(structSubWidget != null) {
                structSubWidget.setValue(structSub);
            }
        }

        if (StringUtil.isNotNull(province)) {
            BaseFormWidget structSubWidget = mFormPresenter.getWidget("province");
            if(structSubWidget != null) {
                structSubWidget.setValue(province);
            }
        }

        if (StringUtil.isNotNull(city)) {
            BaseFormWidget structSubWidget = mFormPresenter.getWidget("city");
            if(structSubWidget != null) {
                structSubWidget.setValue(city);
            }
        }

        if (StringUtil.isNotNull(county)) {
            BaseFormWidget structSubWidget = mFormPresenter.getWidget("county");
            if(structSubWidget != null) {
                structSubWidget.setValue(county);
            }
        }

        if (StringUtil.isNotNull(town)) {
            BaseFormWidget townWidget = mFormPresenter.getWidget("town");
            if(townWidget != null) {
                townWidget.setValue(town);
            }
            if(!StringUtil.isTwoStringEqual(town, HouseUrlManager.userAreaCode) &&
                    Integer.parseInt(UserConstant.orgRank)>3 && StringUtil.isNotNull(village) ){
                // Reached when the loaded town differs from the user's area code, orgRank is above
                // 3 and a village is present; the village is then locked and a permission toast is
                // shown.
                BaseFormWidget villageWidget = mFormPresenter.getWidget("village");
                if(townWidget != null) {
                    villageWidget.setEnable(false);
                    ToastUtil.shortToast(getActivity(),"权限不足，如需修改行政区划请联系区县排查员");
                }
            }
        }else {
            // When the data has no town, the town falls back to the user's area code.
            BaseFormWidget myWidget = mFormPresenter.getWidget("town");
            if(myWidget != null) {
                myWidget.setValue(HouseUrlManager.userAreaCode);
            }
        }

        if (StringUtil.isNotNull(village)) {
            BaseFormWidget villageWidget = mFormPresenter.getWidget("village");
            if(villageWidget != null) {
                villageWidget.setValue(village);
            }
        }
        if (StringUtil.isNotNull(buildMeasure)) {
            BaseFormWidget structSubWidget = mFormPresenter.getWidget("buildMeasure");
            if(structSubWidget != null) {
                structSubWidget.setValue(buildMeasure);
            }
        }

        if (StringUtil.isNotNull(surveyor)) {
            BaseFormWidget structSubWidget = mFormPresenter.getWidget("surveyor");
            if(structSubWidget != null) {
                structSubWidget.setValue(surveyor);
            }
        }

        if(StringUtil.isNotNull(investHouseno)){
            BaseFormWidget investHousenoWidget = mFormPresenter.getWidget("investHouseno");
            // The shown number gets a category suffix from fwlb: 0110 or 0120 add "(城镇)", 0130
            // adds "(农房)", and any other value adds nothing. generateFormRecord strips it before
            // saving.
            String fwlb = String.valueOf(data.get("fwlb"));
            String fw = "";
            if(StringUtil.isTwoStringEqual("0110",fwlb)||StringUtil.isTwoStringEqual("0120",fwlb)){
                fw = "(城镇)";
            }else if(StringUtil.isTwoStringEqual("0130",fwlb)){
                fw = "(农房)";
            }
            if(investHousenoWidget != null) {
                investHousenoWidget.setValue(investHouseno+fw);
            }
        }
        if (!TextUtils.isEmpty(wkt)) {
            try {
                // The geometry text becomes the map coordinate; if the conversion fails, the error
                // is logged and the previous coordinate is kept.
                mWeb_Coor = SelectParamUtil.wktToCoor(wkt);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try{
            // Recomputes the map area geodesically from the same WKT; any failure keeps the
            // previous area.
            mMapArea = GeodesicUtils.geodesicAreas(JTSGeometryUtil.wktToGeometry(wkt));
        }catch (Exception e){
            e.printStackTrace();
        }


        // These casts take the values as strings. They seed the room count and the year
        // cross-checks.
        mRoomNum = (String) data.get("houseQuantity");
        mBuildTime = (String) data.get("buildYear");
        mSeismicTime = (String) data.get("seismicRevampYear");
        // Data without a surveyor hides the whole surveyor block.
        if(data.get("surveyor") == null){
            saveWidgetVisible("surveyor",false);
            saveWidgetVisible("surveyTime",false);
            saveWidgetVisible("surveyorOrgName",false);
            saveWidgetVisible("surveyorPhone",false);
            saveWidgetVisible("tip_pcr",false);
        }

        // Recomputes the area from the newly loaded floors and map area before marking the form as
        // initialised.
        updateFloorArea();
        initFormData = true;
    }

    @Override
    public FormRecord generateFormRecord() {
        // Post-processes the base record: it drops surveyTime and an empty riskId, and undoes the
        // renames and suffixes from setData.
        FormRecord record = super.generateFormRecord();
        Map<String, String> dataMap = record.getValues();
        if(dataMap.containsKey("surveyTime")){
            dataMap.remove("surveyTime");
        }
        if(dataMap.containsKey("riskId")&& TextUtils.isEmpty(dataMap.get("riskId"))){
            dataMap.remove("riskId");
        }
        if(dataMap.containsKey("investHouseno") && StringUtil.isNotNull(dataMap.get("investHouseno"))){
            String investHouseno = String.valueOf(dataMap.get("investHouseno"));
            // Keeps the text before the first "(", so "12345(城镇)" is saved as "12345".
            if(StringUtil.isNotNull(investHouseno) && investHouseno.contains("(")){
                String[] investHousenos = investHouseno.split("\\(");
                if(investHousenos.length>1){
                    dataMap.put("investHouseno",investHousenos[0]);
                }

            }
        }
        // Restores id from id_wj only when id_wj is non-empty; id_wj itself is always removed.
        if(dataMap.containsKey("id_wj")){
            if(StringUtil.isNotEmpty(dataMap.get("id_wj")))
                dataMap.put("id",dataMap.get("id_wj"));
            dataMap.remove("id_wj");
        }
        // The map coordinate takes precedence. The census coordinate is used for "geom" only when
        // no map coordinate is set.
        if (StringUtil.isNotNull(mWeb_Coor)) {
            dataMap.put("geom", mWeb_Coor);
        }
        if (StringUtil.isNotNull(mPcCoor) && StringUtil.isNull(mWeb_Coor)) {
            dataMap.put("geom", mPcCoor);
        }

        Object addStr = mFormPresenter.getWidget("addStr").getValue();
        Object addNum = mFormPresenter.getWidget("addNum").getValue();
        Object addBuild = mFormPresenter.getWidget("addBuild").getValue();
        // The address joins street, number and building with their unit words and skips empty
        // parts. Street "A", number "5" and building "3" give "A路(街、巷)5号3栋"; with only number "5"
        // the result is "5号".
        StringBuilder address =  new StringBuilder();
        if(addStr!=null&& StringUtil.isNotEmpty(String.valueOf(addStr))) {
            address.append(addStr);
            address.append("路(街、巷)");
        }
        if(addNum!=null&&StringUtil.isNotEmpty(String.valueOf(addNum))) {
            address.append(addNum);
            address.append("号");
        }
        if(addBuild!=null&&StringUtil.isNotEmpty(String.valueOf(addBuild))) {
            address.append(addBuild);
            address.append("栋");
        }
        dataMap.put("address", String.valueOf(address));
        // The phone comes from the stored "moible" preference first, then the user's mobile, then
        // the user's second account field, and stays empty if all three are empty. The name is the
        // stored "userName" when non-empty, otherwise the logged-in user's name. Both overwrite
        // whatever the form held.
        User currentUser = LoginManager.getInstance().getCurrentUser();
        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        String moible = spUtil.getString("moible","");
        if (StringUtil.isNull(moible)) {
            if (!TextUtils.isEmpty(currentUser.getUserMobile())) {
                moible = currentUser.getUserMobile();
            } else if (!TextUtils.isEmpty(currentUser.getDingtalkAccount())) {
                moible = currentUser.getDingtalkAccount();
            }
        }

        String phone = moible;
        String userName = TextUtils.isEmpty(spUtil.getString("userName",""))? currentUser.getUserName() :spUtil.getString("userName","未知用户");

        dataMap.put("pcrdh",phone);
        dataMap.put("surveyor",userName);
        return record;
    }


    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean valid) {
        // valueStr is String.valueOf(value), so a null value compares as "null".
        String elCode = widget.getElement().getElementCode();
        String valueStr = String.valueOf(value);
        BaseFormWidget widget1;
        if ("struct".equals(elCode)) {//STRUCT

            // The masonry type and "其他" each show structSub and reload its options from their own
            // dictionary. Any other value, or an invalid one, hides both structSub and structEls.
            if ("砌体结构".equals(value)&&valid) {
                saveWidgetVisible("structSub", true);//structSub
                widget1 = mFormPresenter.getWidget("structSub");
                widget1.initData(mFormPresenter.getDictItemsOrTreeItems("dilapidated_jglx_masonry"));

            } else if ("其他".equals(value)&&valid) {
                saveWidgetVisible("structSub", true);//structSub
                widget1 = mFormPresenter.getWidget("structSub");
                widget1.initData(mFormPresenter.getDictItemsOrTreeItems("dilapidated_jglx_other"));
            } else {
                saveWidgetVisible("structSub", false);//structSub
                saveWidgetVisible("structEls", false);
            }
        } else if (StringUtil.isTwoStringEqual("isSeismic", elCode)) {
            // Each dependent field is shown only when the value is valid and equals its trigger;
            // otherwise it is hidden.
            saveWidgetVisible("seismicRevampYear", StringUtil.isTwoStringEqual(valueStr, "1") && valid);
        } else if (StringUtil.isTwoStringEqual("houseCastType", elCode)) {
            saveWidgetVisible("houseCastTypeOther", "其他".equals(value)&&valid);
        } else if (StringUtil.isTwoStringEqual("protect",elCode)){
            saveWidgetVisible("protectType","1".equals(value)&&valid);
        }else if(StringUtil.isTwoStringEqual("houseQuantity",elCode)){
            mRoomNum = valueStr;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in initArguments.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus接收数据
     * 更新坐标和面积
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        // A non-positive area keeps the current map area. The map coordinate is always replaced,
        // while the census coordinate is replaced only when one already exists.
        if (event != null) {
            if (event.area > 0) {
                mMapArea = event.area;
                updateFloorArea();
            }
            mWeb_Coor = event.coor;
            if(StringUtil.isNotNull(mPcCoor)){
                mPcCoor = event.coor;
            }
        }
    }

    public void setBaseInfoPic(ArrayList<FileBean> fpPicList,
                               ArrayList<FileBean> fpbxPicList) {
        setPhotoValue(fpPicList, "fp_photofile");
        setPhotoValue(fpbxPicList, "fpbx_photofile");
    }

    private void setPhotoValue(ArrayList<FileBean> photoList, String code) {
        // A null or empty list hides fpbx_photofile instead of filling it; fp_photofile is always
        // set, even with a null list.
        if(StringUtil.isTwoStringEqual("fpbx_photofile",code)) {
            if (photoList == null || photoList.isEmpty()) {
                setWidgetVisible("fpbx_photofile", false);
                return;
            }
        }
        ((NewAGImagePicker) mFormPresenter.getWidget(code).getView()).setValue(photoList);
    }

    @Override
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Each field is checked in its own try, so a value that fails to parse skips only that
        // field's warnings. An empty value fails to parse even when its widget is hidden.
        ArrayList<WidgetTipsBean> tipsList = new ArrayList<>();
        try {
            BaseFormWidget widget = mFormPresenter.getWidget("houseQuantity");
            int houseQuantity = Integer.parseInt(widget.getValue().toString());

            if (widget.isVisible()) {
                // More than 300 units warns, so 301 warns and 300 passes.
                if (houseQuantity > 300) {
                    tipsList.add(new WidgetTipsBean(0, widget, "房屋套数", "房屋套数大于300"));
                }
            }

            if (mFloorCount > 0 && widget.isVisible()) {
                // The count is multiplied by 1.0 before the division, so the average keeps its
                // fraction. For example, 149 units over 3 floors gives 49.67. The 50-per-floor
                // warning fires for any average above 50, such as 152 over 3 giving 50.67.
                Double d = houseQuantity*1.0/mFloorCount;
                if ( d > 50) {
                    tipsList.add(new WidgetTipsBean(0, widget, "房屋套数", "平均每层套数＞50"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BaseFormWidget widget = mFormPresenter.getWidget("buildHeight");
            double buildHeight = Double.parseDouble(widget.getValue().toString());

            if (widget.isVisible()) {
                // Heights of 80 m or more warn, and so does a per-floor height outside 1.5 to 5 m.
                // For example, 20 m over 3 floors is 6.67 and warns, while 9 m over 3 floors is 3
                // and passes.
                if (buildHeight >= 80) {
                    tipsList.add(new WidgetTipsBean(0, widget, "建筑高度", "建筑高度大于等于80米"));
                }
            }

            if(mFloorCount > 0 && widget.isVisible()){
                double d = buildHeight / mFloorCount;
                if(d > 5 || d < 1.5){
                    tipsList.add(new WidgetTipsBean(0, widget, "建筑高度", "平均层高低于1.5m或层高高于5m"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BaseFormWidget widget = mFormPresenter.getWidget("buildMeasure");
            double buildMeasure = Double.parseDouble(widget.getValue().toString());


            if(widget.isVisible()){
                // An area under 5 warns, so 4.99 warns and 5 passes.
                if(buildMeasure < 5){
                    tipsList.add(new WidgetTipsBean(0, widget, "建筑面积", "建筑面积小于5㎡"));
                }

            }

            // Warns when the entered and computed areas differ by more than a factor of ten either
            // way. With a computed area of 100, an entered 9 gives 90 < 100 and warns, 1001
            // exceeds 1000 and warns, and 10 or 1000 pass.
            if (widget.isVisible() && mFloorArea > 0 && (buildMeasure * 10 < mFloorArea || buildMeasure > mFloorArea * 10)) {
                tipsList.add(new WidgetTipsBean(0, widget, "建筑面积", "建筑面积与自动计算面积相差过大"));
            }

            if( mFloorCount > 0 && widget.isVisible()){
                // For example, 30 over 4 floors is 7.5, which is below 10 and warns.
                double d = buildMeasure / mFloorCount;
                if( (20000 < d) || (10 > d)){
                    tipsList.add(new WidgetTipsBean(0, widget, "建筑面积", "平均每层面积＜10㎡或平均每层面积＞20000㎡"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tipsList;
    }

    /**
     * 检查可见字段是否已核实
     */
    public boolean isWidgetConfirm(String code) {

        // Missing or hidden widgets count as confirmed, so only visible fields can block.
        boolean result = true;
        BaseFormWidget widget = mFormPresenter.getWidget(code);
        if (widget != null&&widget.isVisible()) {
            result = OldHouseUtils.isFormChecked(widget);
        }
        return result;
    }


    @Override
    public boolean validate(boolean isSubmit, boolean showTips) {
        // Floor counts that are both exactly "0" are rejected before the base validation runs;
        // empty values do not match and go on to it.
        String upFloors = getWidgetStringValue("upFloors");
        String downFloors = getWidgetStringValue("downFloors");
        if(StringUtil.isTwoStringEqual("0",upFloors)&&StringUtil.isTwoStringEqual("0",downFloors)){
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"地上层数不能与地下层数同时为0");
            return false;
        }
        return super.validate(isSubmit, showTips);

    }

    @Override
    public boolean commonValidate(boolean requiredCheck, BaseFormWidget widget, String tips) {
        boolean result;
        // Required, visible and enabled widgets must both validate and be non-empty. A failure
        // shows the tips text with its newlines removed plus a rule suffix. Every other widget
        // needs only widget.validate().
        if (requiredCheck && widget.isVisible() && widget.isEnable() && widget.isRequired()) {
            boolean b1 = widget.validate();
            boolean notEmpty = checkEmptyByType(widget);
            if (b1 && notEmpty) {
                result = true;
            } else {
                tips = tips.replace("\n", "");
                tips += "为空或填写规则错误";
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), tips);
                result = false;
            }
        } else {
            result = widget.validate();
        }
        return result;
    }

    private void showFloatBtn(){
        // Slides the button right by 90% of its own width over 400 ms, and fill-after keeps it
        // parked there.
        mBtnAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        //动画结束后保持最终位置
        mBtnAnimation.setFillAfter(true);
        mBtnAnimation.setInterpolator(new AccelerateInterpolator());
        mBtnAnimation.setDuration(400);

        mFloatBtn.startAnimation(mBtnAnimation);
    }

    private void hideFloatBtn(){
        // Brings the button back from 90% to its own place over 200 ms, starting from where
        // showFloatBtn left it.
        mBtnAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.9f,
                Animation.RELATIVE_TO_SELF, 0.0f ,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        //动画结束后保持最终位置
        mBtnAnimation.setFillAfter(true);
        mBtnAnimation.setInterpolator(new DecelerateInterpolator());
        mBtnAnimation.setDuration(200);

        mFloatBtn.startAnimation(mBtnAnimation);
    }

    @Override
    protected void save() {}

    @Override
    protected void submit() {}
}
