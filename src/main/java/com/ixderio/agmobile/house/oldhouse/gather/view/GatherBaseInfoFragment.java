/*
 * Fills and reads back the base-information section of an old-house gather record, and keeps the
 * derived values that its plausibility checks use. initArguments reads the bundle, registers with
 * EventBus and binds the host GatherActivity. onFormLoaded then wires the widgets: it locks the
 * administrative division for higher org ranks, adds map links, recomputes area when floor counts
 * change, checks the two years against each other, adds batch-confirm buttons, and adds a floating
 * button whose target section follows the scroll position. setData copies a value map into widgets
 * and derives mapArea from the geometry WKT; generateFormRecord undoes the key renames and display
 * suffixes and adds geometry, address and surveyor fields. mapArea, totalFloors and calculatedArea
 * are shared by calculateArea and checkWidgetLegitimate, and WebAddressEvent updates the area and
 * coordinates.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.content.Intent;
import android.graphics.Rect;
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
import com.ixderio.common.common.form.AgFormSingleButton;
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

public class GatherBaseInfoFragment extends OldHouseBaseFormFragment implements WidgetListener {
    /**
     * Footprint area used as the per-floor base. It comes from the EXTRA_MAP_AREA argument, then
     * from the geodesic area of the geom WKT in setData, then from a WebAddressEvent with a
     * positive area.
     */
    private double mapArea = 0;
    /**
     * Output of calculateArea. checkWidgetLegitimate compares it with the entered buildMeasure; a
     * value of 0 turns that ratio check off.
     */
    private double calculatedArea = 0;
    /**
     * Sum of the above-ground and underground floor counts as last parsed by calculateArea. It
     * keeps its old value when either floor widget is missing, and the per-floor checks in
     * checkWidgetLegitimate are skipped while it is 0.
     */
    private int totalFloors = 0;
    /**
     * The bundle becomes the fragment arguments, and initArguments reads its keys when the base
     * class calls it.
     */
    public static GatherBaseInfoFragment newInstance(Bundle bundle) {
        GatherBaseInfoFragment fragment = new GatherBaseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Greenrobot EventBus throws if the same subscriber registers twice, so the guard lets
        // this method run again safely; onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mFormCode = "OLDHOUSE_FORM_BASEINFO";
        mWeb_Coor = getArguments().getString("EXTRA_MAP_COOR");
        pcCoor = getArguments().getString("EXTRA_MAP_PC_COOR");
        // Bundle.getDouble returns 0.0 for a missing key, so mapArea stays 0 until setData or an
        // event supplies an area.
        mapArea = getArguments().getDouble("EXTRA_MAP_AREA");
        mBh = getArguments().getString("bh");
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH");
        mBuildType = getArguments().getString("fwlb");
        // A fresh record tagged with this form's code; the field values are filled later through
        // generateFormRecord.
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
        mIsAreaManage = getArguments().getBoolean("EXTRA_AREA_MANAGE");
        // onFormLoaded calls gatherActivity.formReadly(), so any other host activity is finished
        // here instead of being used.
        if(getActivity() instanceof  GatherActivity){
            gatherActivity = ((GatherActivity)getActivity());
        }else{
            getActivity().finish();
        }
    }

    private GatherActivity gatherActivity;
    private String mWeb_Coor;//web地图的坐标
    private String pcCoor;  //PC地图的坐标
    private String mBuildType;
    /**
     * mBuildTime, mSeismicTime and mRoomNum hold the raw year and room strings that setData and
     * the pickers store; the year pair is parsed to compare the two years.
     */
    public String mBuildTime;
    public String mSeismicTime;
    public String mRoomNum;
    private View floatButton;//批量核实按钮
    /**
     * 0 selects the address fields, 1 the house fields and 2 the structure fields in
     * confirmFieldsByPosition. onScroll updates it.
     */
    private int position = 0; //当前可见的区块，决定批量核实按钮核实哪些字段，默认为0

    /**
     * True from the moment a drag hides the floating button until the delayed show runs after
     * scrolling stops. It keeps repeated drag states from restarting the hide animation.
     */
    private boolean animationRunning = false;

    @Override
    public void setStatus(int status) {
       // Only stores the value; it does not refresh the button container the way setButtonState
       // does.
       this.mStatus =  status;

    }

    @RequiresApi(api = 23)
    @Override
    protected void onFormLoaded() {
        mFormPresenter.addWidgetListener(this);

        // orgRank is parsed as an int, so a non-numeric value throws here. For ranks above 3 all
        // four division levels are disabled, but only when a town widget exists; the province,
        // city and county widgets are then expected to exist as well.
        if(Integer.parseInt(UserConstant.orgRank) > 3){
            BaseFormWidget w = mFormPresenter.getWidget("town");
            if(w != null){
                //乡镇排查员、街道排查员的账号禁止更改行政区划
                BaseFormWidget prov = mFormPresenter.getWidget("province");
                BaseFormWidget city = mFormPresenter.getWidget("city");
                BaseFormWidget country = mFormPresenter.getWidget("county");
                prov.setEnable(false);
                city.setEnable(false);
                country.setEnable(false);
                w.setEnable(false);

            }
        }
        // The computed-area widget fwmj is shown only for these two role flags; calculateArea
        // writes to it only while it is visible.
        if(UserConstant.isDistrictdDpdt ||UserConstant.isAdminDpdt ) {
            setWidgetVisible("fwmj",true);
        }
        // The survey-number field opens the map by record id with web-map coordinates, and the
        // house-number field opens it by bh with PC-map coordinates. The second one also hides its
        // location button.
        TextFormMapView textFormMapView = (TextFormMapView) mFormPresenter.getWidget("collectionSurveyNum").getView();
        textFormMapView.setFormMapClick(v -> {
            openMapById(mId);
        });
        TextFormMapView buildMapView = (TextFormMapView) mFormPresenter.getWidget("investHouseno").getView();
        buildMapView.setLocationBtnVisible(false);
        buildMapView.setFormMapClick(v -> {
            openMapByBh(mBh);
        });
        // Runs once before the listeners are attached so fwmj reflects the floor values already on
        // the form.
        calculateArea();
        BaseFormWidget upFloorWidget = mFormPresenter.getWidget("upFloors");
        if(upFloorWidget != null){
            AGEditText editText = (AGEditText) upFloorWidget.getView();
            // Every edit of the floor count recomputes totalFloors and the area; a partial or
            // empty entry parses to 0 for that count.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    calculateArea();
                }
            });
        }
        BaseFormWidget downFloorWidget = mFormPresenter.getWidget("downFloors");
        if(downFloorWidget != null){
            AGEditText editText = (AGEditText) downFloorWidget.getView();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    calculateArea();
                }
            });
        }

        BaseFormWidget buildTimeWidget = mFormPresenter.getWidget("buildYear");
        if (buildTimeWidget != null) {
            YearTimePicker buildTimePicker = (YearTimePicker) buildTimeWidget.getView();
            // Both pickers send their result into a method that compares it with the other year,
            // so the order in which the two years are picked does not matter.
            buildTimePicker.setTimePickerClickListener((time, timeStamp) -> {
                onBuildYearPicked(time, timeStamp);
            });
        }
        BaseFormWidget seismicWidget = mFormPresenter.getWidget("seismicRevampYear");
        if (seismicWidget != null) {
            YearTimePicker seismicTimePicker = (YearTimePicker) seismicWidget.getView();

            seismicTimePicker.setTimePickerClickListener((time, timeStamp) -> {
                onSeismicYearPicked(seismicWidget, seismicTimePicker, time, timeStamp);
            });
        }

        ((AgFormSingleButton)mFormPresenter.getWidget("checkAll1").getView()).setOnClickListener(view -> {
            // Each of the three section buttons confirms only its own section, through the same
            // all-or-nothing rule that setConfirmFieldIfVisit applies.
            confirmAddressFields(view);
        });
        ((AgFormSingleButton)mFormPresenter.getWidget("checkAll2").getView()).setOnClickListener(view -> {
            confirmHouseFields(view);
        });
        ((AgFormSingleButton)mFormPresenter.getWidget("checkAll3").getView()).setOnClickListener(view -> {
            confirmStructureFields(view);
        });

        // The first widget of each section acts as its anchor; onScroll checks which anchors are
        // on screen to set position.
        View view1 = mFormPresenter.getWidget("communityName").getView();
        View view2 = mFormPresenter.getWidget("buildYear").getView();
        View view3 = mFormPresenter.getWidget("fp_photofile").getView();
        ((AgFormScrollView) mScrollView).setOnScrollListener(new AgFormScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AgFormScrollView scrollView, int scrollState) {
                switch (scrollState) {
                    case 0://空闲

                        // When scrolling stops and the button is shown, it slides back in 200 ms
                        // later. The flag is cleared only then, so drag states during that delay
                        // do not hide it again.
                        if(floatButton.getVisibility() == View.VISIBLE) {
                            mScrollView.postDelayed(() -> {
                                showFloatButton();
                                animationRunning = false;
                                System.out.println("结束动画");
                            }, 200);
                        }
                        break;

                    // A drag slides the visible button mostly off screen once per scroll gesture;
                    // animationRunning blocks repeats.
                    case 1://正拖动
                        //如果执行动画
                        if(!animationRunning){
                            if(floatButton.getVisibility() == View.VISIBLE) {
                                hideFloatButton();        //先隐藏
                                System.out.println("开始动画");
                                animationRunning = true;
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AgFormScrollView scrollView, boolean hasTouch, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The anchors are tested from the last section to the first, so the lowest section
                // with any visible part wins. For example, if the build-year picker and the photo
                // picker are both on screen, position becomes 2. If no anchor is visible, position
                // keeps its previous value.
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);

                if(view3.getLocalVisibleRect(scrollBounds)){
                    position = 2;
                }else if(view2.getLocalVisibleRect(scrollBounds)){
                    position = 1;
                }else if(view1.getLocalVisibleRect(scrollBounds)){
                    position = 0;
                }
            }
        });

        // floatButton is assigned here, after the scroll listener that reads it. showBatchCheck
        // dereferences it, so it must be called only after onFormLoaded.
        floatButton = findViewById(R.id.floatBtn);
        floatButton.setOnClickListener(view -> {
            confirmFieldsByPosition(view);
        });
        // The host activity is told the form is ready only after the base class has finished its
        // own loading.
        super.onFormLoaded();
        gatherActivity.formReadly();
    }

    /**
     * The parameter is not read; the method uses the fields. Extras go into the IntentLike
     * returned by getClearIntentLike, not onto mapIntent. The back-to-map button is shown only
     * outside area management. Because the host activity starts the map, the result arrives in the
     * activity's onActivityResult under REQUEST_CODE_SHOW_MAP.
     */
    private void openMapById(String mId) {
        Intent mapIntent = new Intent(getActivity(), OldHouseShowMapActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_OLD_HOUSE_ID", this.mId);
        intentLike.putExtra("EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN", !mIsAreaManage);
        intentLike.putExtra("EXTRA_MAP_COOR", this.mWeb_Coor);
        getActivity().startActivityForResult(mapIntent, OldHouseIntentRequestCode.REQUEST_CODE_SHOW_MAP);
    }
    /**
     * Same as openMapById, but it identifies the house by bh and passes the PC-map coordinates.
     */
    private void openMapByBh(String mBh) {
        Intent mapIntent = new Intent(getActivity(), OldHouseShowMapActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_OLD_HOUSE_BH", this.mBh);
        intentLike.putExtra("EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN", !mIsAreaManage);
        intentLike.putExtra("EXTRA_MAP_COOR", this.pcCoor);
        getActivity().startActivityForResult(mapIntent, OldHouseIntentRequestCode.REQUEST_CODE_SHOW_MAP);
    }

    /**
     * Stores the picked year and, when the seismic field is visible, marks it if the build year is
     * later. For example, build 1995 with retrofit 1990 sets the error. If no retrofit year is
     * stored yet, parseInt throws, the exception is printed and no check is made.
     */
    private void onBuildYearPicked(String time, long timeStamp) {
        mBuildTime = time;
        BaseFormWidget seismicWidget = mFormPresenter.getWidget("seismicRevampYear");

        if (seismicWidget.isVisible()) {
            try {
                int buildTime = Integer.parseInt(mBuildTime);
                int seismicTime = Integer.parseInt(mSeismicTime);
                if (buildTime > seismicTime) {
                    YearTimePicker seismicView = (YearTimePicker) seismicWidget.getView();
                    seismicView.setErrorText("抗震加固时间不能早于建造时间");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of onBuildYearPicked, but triggered by the retrofit year. The error goes on the
     * picker that was just used, and it is skipped the same way when no build year is stored.
     */
    private void onSeismicYearPicked(BaseFormWidget seismicTimeWidget,
                                     YearTimePicker seismicTimePicker, String seismicTime, long timeStamp) {

        mSeismicTime = seismicTime;

        if (seismicTimeWidget.isVisible()) {
            try {
                int buildYear = Integer.parseInt(mBuildTime);
                int seismicYear = Integer.parseInt(mSeismicTime);

                if (buildYear > seismicYear) {
                    seismicTimePicker.setErrorText("抗震加固时间不能早于建造时间");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Address-section fields, the same list that confirmFieldsByPosition uses for position 0.
     */
    private void confirmAddressFields(View v){
        String confirmField[] = new String[]{
                "village",       //所在村/居委
                "town",      //所在乡镇/街道
                "addNum",        //门牌号
                "addStr",       //街道名称
                "addBuild"};

        // Marks the fields confirmed only if every visible one is filled; otherwise it shows a
        // toast and leaves all of them unchanged.
        setConfirmFieldIfVisit(confirmField);
    }

    private void confirmHouseFields(View v) {

        String confirmField[] = new String[]{
                "communityName",  //小区名称
                "buildName",  //楼幢名称
                "upFloors",  //地上层数
                "downFloors",  //地下层数
                "houseQuantity",  //房屋套数
                "buildMeasure",  //建筑面积
                "buildHeight",  //建筑高度
                "buildYear"};  //建造年代信息

        setConfirmFieldIfVisit(confirmField);
    }

    private void confirmStructureFields(View v) {

        String confirmField[] = new String[]{
                "struct",  //房屋结构一级分类
                "structSub",  //房屋结构二级分类
                "protect",  //建筑安全鉴定等级
                "protectType",  //建筑安全鉴定类型
                "isDamage",  //危房等级
                "isSeismic",  //是否进行过抗震检测
                "seismicRevampYear",  //抗震加固年份
                "isRealtyManage"};  //是否涉稳隐患房

        setConfirmFieldIfVisit(confirmField);
    }

    /**
     * Repeats the three section lists; keep them in step with confirmAddressFields,
     * confirmHouseFields and confirmStructureFields when fields change.
     */
    private void confirmFieldsByPosition(View v) {
        if(position == 0){
            String confirmField[] = new String[]{
                    "village",       //所在村/居委
                    "town",      //所在乡镇/街道
                    "addNum",        //门牌号
                    "addStr",       //街道名称
                    "addBuild"};
            setConfirmFieldIfVisit(confirmField);
        }else if(position == 1){
            String confirmField[] = new String[]{
                    "communityName",  //小区名称
                    "buildName",  //楼幢名称
                    "upFloors",  //地上层数
                    "downFloors",  //地下层数
                    "houseQuantity",  //房屋套数
                    "buildMeasure",  //建筑面积
                    "buildHeight",  //建筑高度
                    "buildYear"};  //建造年代信息
            setConfirmFieldIfVisit(confirmField);
        }else if(position == 2){
            String confirmField[] = new String[]{
                    "struct",  //房屋结构一级分类
                    "structSub",  //房屋结构二级分类
                    "protect",  //建筑安全鉴定等级
                    "protectType",  //建筑安全鉴定类型
                    "isDamage",  //危房等级
                    "isSeismic",  //是否进行过抗震检测
                    "seismicRevampYear",  //抗震加固年份
                    "isRealtyManage"};  //是否涉稳隐患房
            setConfirmFieldIfVisit(confirmField);
        }
    }

    protected void setButtonState(int mStatus) {
        // Status 3 hides the save/submit container; every other value shows it.
        this.mFormState = mStatus;
        if(mStatus == 3){
            btn_container.setVisibility(View.GONE);
        }else{
            btn_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPcCoor(String pcCoor){
        // Stores coordinates supplied from outside; generateFormRecord uses them only when no
        // web-map coordinate is set.
        this.pcCoor = pcCoor;
        ((TextFormMapView) mFormPresenter.getWidget("investHouseno").getView()).setLocationBtnVisible(false);
    }

    /**
     * Multiplies the map footprint by the total floor count. For example, mapArea 85.456 with 3
     * floors above and 1 below gives 4 × 85.456 = 341.824, rounded HALF_UP to 341.82. With 0 or 1
     * floors the footprint itself is used, giving "85.46". fwmj is written only when it is visible
     * and the result is non-zero.
     */
    private void calculateArea() {
        BaseFormWidget upFloorWidget = mFormPresenter.getWidget("upFloors");
        BaseFormWidget downFloorWidget = mFormPresenter.getWidget("downFloors");

        if (upFloorWidget != null && downFloorWidget != null) {
            int upFloorNum = 0, downFloorNum = 0;
            try {
                // getValue is turned into a string before parsing; an empty or non-numeric value
                // throws, is printed, and counts as 0.
                upFloorNum = Integer.parseInt(String.valueOf(upFloorWidget.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                downFloorNum = Integer.parseInt(String.valueOf(downFloorWidget.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            totalFloors = upFloorNum + downFloorNum;
        }
        if(totalFloors == 0 || totalFloors == 1){
            calculatedArea = mapArea;
            if(mFormPresenter.getWidget("fwmj").isVisible() && calculatedArea != 0) {
                // new BigDecimal(double) takes the exact binary value of mapArea, and the
                // two-decimal rounding starts from that.
                mFormPresenter.setWidgetValue("fwmj", String.valueOf(new BigDecimal(calculatedArea).setScale(2, RoundingMode.HALF_UP)));
                TagAGEditText areaWidget = (TagAGEditText) mFormPresenter.getWidget("fwmj").getView();
            }
        }else{
            // The multiplication and rounding happen in BigDecimal, then the result is stored back
            // as a double, so calculatedArea and fwmj carry the same two-decimal value.
            calculatedArea = new BigDecimal(totalFloors).multiply(new BigDecimal(mapArea)).setScale(2, RoundingMode.HALF_UP).doubleValue();
            if(mFormPresenter.getWidget("fwmj").isVisible() && calculatedArea != 0) {
                mFormPresenter.setWidgetValue("fwmj", String.valueOf(calculatedArea));
            }
        }
    }

    /**
     * 各个字段设置是否显示插件
     */
    public void setViewPluginEnable() {
        // Walks the shared field list in OldHouseUtils and applies its plugin setting to each
        // widget this form contains; codes with no widget here are skipped.
        for (String widgetCode : OldHouseUtils.fpList) {
            BaseFormWidget formWidget = mFormPresenter.getWidget(widgetCode);
            if (formWidget != null) {
                OldHouseUtils.setWidgetPluginEnable(formWidget);
            }
        }
    }

    /**
     * 设置是否显示批量核实按钮
     */
    public void showBatchCheck(boolean isVisible) {

        // Requires floatButton, which exists only after onFormLoaded.
        if (isVisible) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取已经确认过的字段集合
     */
    public String[] getConfirmField() {
        // Collects, in fpList order, the codes of widgets on this form that OldHouseUtils reports
        // as checked. It returns null rather than an empty array when none are checked, so callers
        // must handle null.
        List<String> selectSortKeys = new ArrayList<>();
        for (String widgetCode : OldHouseUtils.fpList) {
            BaseFormWidget baseFormWidget = mFormPresenter.getWidget(widgetCode);
            if (baseFormWidget != null) {
                if (OldHouseUtils.isFormChecked(baseFormWidget)) {
                    selectSortKeys.add(widgetCode);
                }

            }
        }
        if (selectSortKeys.isEmpty()) {
            return null;
        }
        String[] result = new String[selectSortKeys.size()];
        return selectSortKeys.toArray(result);


    }

    /**
     * 设置自动确认字段集合
     *
     * @param sortKeys 字段code集合
     */
    public void setConfirmField(String[] sortKeys) {
        // Restores confirmation marks without looking at visibility or content. A null or empty
        // array does nothing, and unknown codes are skipped.
        if (sortKeys != null && sortKeys.length > 0) {
            for (String sortKey : sortKeys) {
                BaseFormWidget baseFormWidget = mFormPresenter.getWidget(sortKey);
                if (baseFormWidget != null) {
                    OldHouseUtils.setFormChecked(baseFormWidget,true);
                }
            }
        }

    }

    /**
     * 设置自动确认字段集合（仅可见字段）
     *
     * @param sortKeys 字段code集合
     */
    public void setConfirmFieldIfVisit(String[] sortKeys) {
        // First pass: any visible listed field that checkEmptyByType rejects aborts the whole
        // batch with a toast. This pass looks up each key without a null check, so every key must
        // name an existing widget and the array must not be null.
        for (String sortKey : sortKeys) {
            if(mFormPresenter.getWidget(sortKey).isVisible() && !checkEmptyByType(mFormPresenter.getWidget(sortKey))){
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "存在指标未填写完整，请填写完整后再批量核实");
                return;
            }
        }

        // Second pass: only visible widgets get marked, so hidden fields in the list keep their
        // current state.
        if (sortKeys != null && sortKeys.length > 0) {
            for (String sortKey : sortKeys) {
                BaseFormWidget baseFormWidget = mFormPresenter.getWidget(sortKey);
                if (baseFormWidget != null && baseFormWidget.isVisible()) {
                    OldHouseUtils.setFormChecked(baseFormWidget,true);
                }
            }
        }

    }

    @Override
    protected void save() {
        
    }

    @Override
    protected void submit() {

    }

    @Override
    public void setData(Map<String, Object> data) {
        // Loads data as editable.
        setData(data,false);
    }
    @Override
    public void setData(Map<String, Object> data, boolean isReadOnly) {
        // The base class loads first, and the code below then overrides widget values. The
        // admin-division widgets are filled after the loop in province, city, county, town,
        // village order, whatever the map's iteration order is.
        super.setData(data,isReadOnly);
        toLast("town",data);
        toLast("village",data);
        toLast("buildTime",data);
        toLast("structEls",data);
        toLast("structSub",data);
        // Missing map keys get explicit null entries so the loop below visits them and clears
        // their widgets to "".
        if (!data.containsKey("investHouseno")) {
            data.put("investHouseno",null);
        }
        if (!data.containsKey("collectionSurveyNum")) {
            data.put("collectionSurveyNum",null);
        }
        // The record id is moved to id_wj for the time the form holds it; generateFormRecord moves
        // it back to id.
        if (data.containsKey("id")) {
            data.put("id_wj",data.get("id"));
            data.remove("id");
        }

        String wktCoor = "", homeNo = "";
        String prov = "", city = "", county = "", town = "", village = "", surveyor = "", buildMeasure = "", structSub = "";
        // The named keys are captured and skipped with continue, to be applied after the loop. All
        // other keys go straight to their widget, and a null value becomes "".
        for (Map.Entry<String, Object> entry : data.entrySet()) {

            if (TextUtils.equals("geom", entry.getKey()) && entry.getValue() != null) {
                wktCoor = entry.getValue().toString();
            }
            if (TextUtils.equals("surveyTime", entry.getKey()) && entry.getValue() != null) {
                // surveyTime already exists in the map, so replacing its value with the formatted
                // form adds no entry while the map is being iterated.
                data.put("surveyTime",AgTimeUtils.formatYMDS(StringUtil.getNotNullString(entry.getValue(),"")));
            }
            // A numeric area is rounded to two decimals, for example "123.456" becomes "123.46",
            // and applied after the loop. A non-numeric value prints the exception and falls
            // through to be set raw.
            if (TextUtils.equals("buildMeasure", entry.getKey()) && entry.getValue() != null) {
                buildMeasure = StringUtil.getNotNullString(entry.getValue(),"");
                try {
                    buildMeasure = String.valueOf(new BigDecimal(buildMeasure).setScale(2, RoundingMode.HALF_UP));
                    continue;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (TextUtils.equals("province", entry.getKey()) && entry.getValue() != null) {
                prov = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("city", entry.getKey()) && entry.getValue() != null) {
                city = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("county", entry.getKey()) && entry.getValue() != null) {
                county = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("town", entry.getKey()) && entry.getValue() != null) {
                town = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("village", entry.getKey()) && entry.getValue() != null) {
                village = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("surveyor", entry.getKey()) && entry.getValue() != null) {
                surveyor = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("investHouseno", entry.getKey()) && entry.getValue() != null) {
                homeNo = entry.getValue().toString();
                continue;
            }
            // When struct is "99" and structEls is present, the text in structEls becomes the
            // structSub value. struct itself still falls through to its own widget.
            if (TextUtils.equals("struct", entry.getKey()) && entry.getValue() != null && StringUtil.isTwoStringEqual(entry.getValue().toString(), "99") && data.get("structEls") != null) {
                structSub = data.get("structEls").toString();
            }

            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());

            if (widget == null)
                continue;

            // String.valueOf keeps non-string values such as numbers readable by the widget.
            widget.setValue(String.valueOf(entry.getValue() == null ? "" : entry.getValue()));
        }
        if(StringUtil.isNotNull(structSub)){
            BaseFormWidget widget = mFormPresenter.getWidget("structSub");
            if(widget != null){
                widget.setValue(structSub);
            }
        }
        if(StringUtil.isNotNull(prov)){
            BaseFormWidget widget = mFormPresenter.getWidget("province");
            if(widget != null){
                widget.setValue(prov);
            }
        }

        if(StringUtil.isNotNull(city)){
            BaseFormWidget widget = mFormPresenter.getWidget("city");
            if(widget != null){
                widget.setValue(city);
            }
        }

        if(StringUtil.isNotNull(county)){
            BaseFormWidget widget = mFormPresenter.getWidget("county");
            if(widget != null){
                widget.setValue(county);
            }
        }

        if(StringUtil.isNotNull(town)){
            BaseFormWidget widget = mFormPresenter.getWidget("town");
            if(widget != null){
                widget.setValue(town);
            }
            // When the stored town differs from the user's area code, the rank is above 3 and a
            // village is set, the village widget is locked too and a toast explains why.
            if(!StringUtil.isTwoStringEqual(town, HouseUrlManager.userAreaCode) && Integer.parseInt(UserConstant.orgRank) > 3 && StringUtil.isNotNull(village)){
                BaseFormWidget vill = mFormPresenter.getWidget("village");
                if(widget != null){
                    vill.setEnable(false);
                    ToastUtil.shortToast(getActivity(), "权限不足，如需修改行政区划请联系区县排查员");
                }
            }
        }else{
            // A record with no town gets the user's own area code.
            BaseFormWidget widget = mFormPresenter.getWidget("town");
            if(widget != null){
                widget.setValue(HouseUrlManager.userAreaCode);
            }
        }

        if(StringUtil.isNotNull(village)){
            BaseFormWidget widget = mFormPresenter.getWidget("village");
            if(widget != null){
                widget.setValue(village);
            }
        }

        if(StringUtil.isNotNull(buildMeasure)){
            BaseFormWidget widget = mFormPresenter.getWidget("buildMeasure");
            if(widget != null){
                widget.setValue(buildMeasure);
            }
        }
        if(StringUtil.isNotNull(surveyor)){
            BaseFormWidget widget = mFormPresenter.getWidget("surveyor");
            if(widget != null){
                widget.setValue(surveyor);
            }
        }

        if(StringUtil.isNotNull(homeNo)){
            BaseFormWidget widget = mFormPresenter.getWidget("investHouseno");
            // String.valueOf turns a missing fwlb into "null", which matches no type code and so
            // adds no suffix. 0110 and 0120 add "(城镇)" and 0130 adds "(农房)"; generateFormRecord
            // removes the suffix again.
            String type = String.valueOf(data.get("fwlb"));
            String mes = "";
            if(StringUtil.isTwoStringEqual("0110", type) || StringUtil.isTwoStringEqual("0120", type)){
                mes = "(城镇)";
            }else if(StringUtil.isTwoStringEqual("0130", type)){
                mes = "(农房)";
            }

            if(widget != null){
                widget.setValue(homeNo+mes);
            }
        }

        // mWeb_Coor changes only when the record carries geometry; otherwise it keeps the value
        // from the arguments.
        if(!TextUtils.isEmpty(wktCoor)) {
            try {
                mWeb_Coor = SelectParamUtil.wktToCoor(wktCoor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // If parsing the WKT or computing its geodesic area throws, the exception is printed
            // and mapArea keeps its previous value.
            mapArea = GeodesicUtils.geodesicAreas(JTSGeometryUtil.wktToGeometry(wktCoor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The casts expect String values; a number stored under these keys would throw
        // ClassCastException.
        mRoomNum = (String) data.get("houseQuantity");
        mBuildTime = (String) data.get("buildYear");
        mSeismicTime = (String) data.get("seismicRevampYear");

        // A record without a surveyor hides the whole surveyor block, including its tip.
        if(data.get("surveyor") == null) {
            saveWidgetVisible("surveyor", false);
            saveWidgetVisible("surveyTime", false);
            saveWidgetVisible("surveyorOrgName", false);
            saveWidgetVisible("surveyorPhone", false);
            saveWidgetVisible("tip_pcr", false);
        }
        // Recomputes with the area and floor counts just loaded; initFormData then marks the load
        // as complete.
        calculateArea();
        initFormData = true;

    }

    @Override
    public FormRecord generateFormRecord() {
        // Post-processes the values collected by the base class. surveyTime is dropped, and riskId
        // is dropped when empty.
        FormRecord record = super.generateFormRecord();
        Map<String, String> values = record.getValues();
        if (values.containsKey("surveyTime")) {
            values.remove("surveyTime");
        }
        //空字符串
        if (values.containsKey("riskId") && TextUtils.isEmpty(values.get("riskId"))) {
            values.remove("riskId");
        }
        // Removes the display suffix added in setData. "A123(城镇)" splits on "(" into "A123" and
        // "城镇)", and "A123" is kept. "A123(" splits into one part because trailing empty strings
        // are dropped, so the value is left as it is.
        if (values.containsKey("investHouseno") && StringUtil.isNotNull(values.get("investHouseno"))) {
            String value = String.valueOf(values.get("investHouseno"));
            if(StringUtil.isNotNull(value) && value.contains("(")){
                String myStrings[] = value.split("\\(");
                if (myStrings.length > 1) {
                    values.put("investHouseno", myStrings[0]);
                }
            }
        }
        // id is restored only when id_wj holds text, but id_wj is always removed from the values
        // sent.
        if(values.containsKey("id_wj")){
            if(StringUtil.isNotEmpty(values.get("id_wj"))) {
                values.put("id", values.get("id_wj"));
            }
            values.remove("id_wj");

        }

        // geom comes from the web-map coordinate when it is set, otherwise from the PC-map
        // coordinate, and otherwise the value collected from the form stays.
        if (StringUtil.isNotNull(mWeb_Coor)) {
            values.put("geom", mWeb_Coor);
        }
        if(StringUtil.isNotNull(pcCoor) && StringUtil.isNull(mWeb_Coor)){
            values.put("geom", pcCoor);
        }
        // Despite their names, these hold the street, house number and building widgets. For
        // example, "中山", "12" and "3" give "中山路(街、巷)12号3栋". Empty parts are omitted, and with none
        // filled the address is "".
        Object prov = mFormPresenter.getWidget("addStr").getValue();
        Object city = mFormPresenter.getWidget("addNum").getValue();
        Object county = mFormPresenter.getWidget("addBuild").getValue();

        StringBuilder builder = new StringBuilder();
        if(prov != null && StringUtil.isNotEmpty(prov.toString())){
            builder.append(prov);
            builder.append("路(街、巷)");
        }
        if(city != null && StringUtil.isNotEmpty(city.toString())){
            builder.append(city);
            builder.append("号");
        }
        if(county != null && StringUtil.isNotEmpty(county.toString())){
            builder.append(county);
            builder.append("栋");
        }

        values.put("address",builder.toString());

        User user = LoginManager.getInstance().getCurrentUser();
        SharedPreferencesUtil util = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        // The stored phone is read under the key "moible" exactly as spelled. When it is empty,
        // the logged-in user's mobile is used, then their DingTalk account; the user is assumed
        // non-null in that case.
        String phone = util.getString("moible","");
        if(StringUtil.isNull(phone)){
            if (!TextUtils.isEmpty(user.getUserMobile())) {
                phone = user.getUserMobile();
            } else if (!TextUtils.isEmpty(user.getDingtalkAccount())){
                phone = user.getDingtalkAccount();
            }
        }
        String name = util.getString("userName","");
        // Uses the stored userName when present, otherwise the logged-in user's name. The stored
        // surveyor value always replaces whatever the form held.
        if (TextUtils.isEmpty(name)) {
            name = user.getUserName();
        }else{
            name = util.getString("userName","未知用户");
        }

        values.put("pcrdh", phone);
        values.put("surveyor", name);

        return record;
    }

    @Override
    public void onValueChange(BaseFormWidget formWidget, Object value, @Nullable Object oldValue, boolean isBuildInit) {
        // The four reveal branches all require isBuildInit, so a call with it false hides every
        // dependent field. For struct, "砌体结构" loads the masonry sub-types, "其他" loads the other
        // sub-types, and any other value hides structSub and structEls. houseQuantity only updates
        // mRoomNum.
        String widgetCode = formWidget.getElement().getElementCode();
        String rightValue = String.valueOf(value);
        if ("struct".equals(widgetCode)) {
            if ("砌体结构".equals(value) && isBuildInit) {
                saveWidgetVisible("structSub", true);
                BaseFormWidget widget = mFormPresenter.getWidget("structSub");
                widget.initData(mFormPresenter.getDictItemsOrTreeItems("dilapidated_jglx_masonry"));
            } else if ("其他".equals(value) && isBuildInit) {
                saveWidgetVisible("structSub", true);
                BaseFormWidget widget = mFormPresenter.getWidget("structSub");
                widget.initData(mFormPresenter.getDictItemsOrTreeItems("dilapidated_jglx_other"));
            } else {
                saveWidgetVisible("structSub", false);
                saveWidgetVisible("structEls", false);
            }

        } else if (StringUtil.isTwoStringEqual("isSeismic", widgetCode)) {
            // The retrofit-year field appears only when isSeismic equals "1".
            saveWidgetVisible("seismicRevampYear", StringUtil.isTwoStringEqual(rightValue, "1") && isBuildInit);

        } else if (StringUtil.isTwoStringEqual("houseCastType", widgetCode)) {
            saveWidgetVisible("houseCastTypeOther", "其他".equals(value) && isBuildInit);

        } else if (StringUtil.isTwoStringEqual("protect", widgetCode)) {
            saveWidgetVisible("protectType", "1".equals(value) && isBuildInit);
        } else if(StringUtil.isTwoStringEqual("houseQuantity",widgetCode)){
            mRoomNum = rightValue;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No handling of its own; map results started from this fragment arrive at the host
        // activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in initArguments.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so calculateArea can touch widgets directly. An area of 0 or
     * less leaves mapArea alone, but the coordinate always replaces mWeb_Coor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event){
        if(event != null) {
            //有返回面积时重新计算
            if (event.area > 0) {
                this.mapArea = event.area;
                calculateArea();
            }

            // pcCoor is overwritten only when one already exists, so records without PC
            // coordinates do not gain one here.
            this.mWeb_Coor = event.coor;
            //已有PC端坐标时一并更新
            if(StringUtil.isNotNull(this.pcCoor)){
                this.pcCoor = event.coor;
            }
        }
    }

    /**
     * 设置基础信息
     */
    public void setBaseInfoPic(ArrayList<FileBean> photos, ArrayList<FileBean> bxPhotos) {
        // The second list is for the fpbx picker, which is hidden instead of filled when that list
        // is empty.
        setPhotos(photos, "fp_photofile");
        setPhotos(bxPhotos, "fpbx_photofile");
    }

    private void setPhotos(ArrayList<FileBean> photos, String code) {
        // Only the fpbx picker hides on null or empty input; fp_photofile is set even then.
        if (StringUtil.isTwoStringEqual("fpbx_photofile",code)) {
            if (photos == null || photos.isEmpty()) {
                setWidgetVisible("fpbx_photofile",false);
                return;
            }
        }
        NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget(code).getView();
        picker.setValue(photos);
    }

    /**
    * 判断套数、高度、面积是否合理
    * */
    @Override
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Warnings only; validation does not fail. Each group sits in its own try, so a missing or
        // non-numeric value skips only that group. Per-floor room average uses integer division:
        // 160 rooms over 3 floors is 53 and warns, 150 over 3 is 50 and does not.
        ArrayList<WidgetTipsBean> warinningTiplist = new ArrayList<>();
        try {
            BaseFormWidget roomWidget = mFormPresenter.getWidget("houseQuantity");
            int roomNum = Integer.parseInt(roomWidget.getValue().toString());

            if (roomWidget.isVisible() && roomNum > 300) {
                warinningTiplist.add(new WidgetTipsBean(0,roomWidget,"房屋套数","房屋套数大于300"));
            }
            if (this.totalFloors > 0 && roomWidget.isVisible() && roomNum / this.totalFloors > 50) {
                warinningTiplist.add(new WidgetTipsBean(0,roomWidget,"房屋套数","平均每层套数＞50"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Height per floor must lie between 1.5 and 5 metres: 18 m over 6 floors is 3 and
            // passes, 36 m over 6 floors is 6 and warns.
            BaseFormWidget heightWidget = mFormPresenter.getWidget("buildHeight");
            double height = Double.parseDouble(heightWidget.getValue().toString());
            if (heightWidget.isVisible() && height > 100) {
                warinningTiplist.add(new WidgetTipsBean(0,heightWidget,"建筑高度","建筑高度大于100米"));
            }

            if (this.totalFloors > 0 && heightWidget.isVisible() && (height / this.totalFloors > 5 || height / this.totalFloors < 1.5)) {
                warinningTiplist.add(new WidgetTipsBean(0,heightWidget,"建筑高度","平均层高低于1.5m或层高高于5m"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Warns when the entered area is under 5, differs from calculatedArea by more than a
            // factor of ten, or averages under 10 or over 20000 per floor. With calculatedArea
            // 341.82, an entry of 30 warns because 300 < 341.82.
            BaseFormWidget areaWidget = mFormPresenter.getWidget("buildMeasure");
            double area = Double.parseDouble(areaWidget.getValue().toString());

            if (areaWidget.isVisible() && area < 5) {
                warinningTiplist.add(new WidgetTipsBean(0,areaWidget,"建筑面积","建筑面积小于5㎡"));
            }
            if(areaWidget.isVisible() && this.calculatedArea > 0 && (area * 10 < this.calculatedArea || area > this.calculatedArea*10)){
                warinningTiplist.add(new WidgetTipsBean(0,areaWidget,"建筑面积","建筑面积与自动计算面积相差过大"));
            }
            if (this.totalFloors > 0 && areaWidget.isVisible() && (20000.0 < area / this.totalFloors || 10.0 > area / this.totalFloors)) {
                warinningTiplist.add(new WidgetTipsBean(0,areaWidget,"建筑面积","平均每层面积＜10㎡或平均每层面积＞20000㎡"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return warinningTiplist;
    }

    public boolean isWidgetConfirm(String widgetName ) {
        // Missing or hidden widgets count as confirmed, so only visible fields can block.
        BaseFormWidget baseFormWidget = mFormPresenter.getWidget(widgetName);
        if (baseFormWidget != null && baseFormWidget.isVisible()) {
            return OldHouseUtils.isFormChecked(baseFormWidget);
        }
        return true;
    }

    /**
    * 地上层数、地下层数 不能同时为0
    * */
    @Override
    public boolean validate(boolean isSaveForm, boolean showTips) {
        // Only the exact text "0" in both fields blocks; an empty field does not match, and that
        // case is left to the base validation.
        String upFloorsNum = getWidgetStringValue("upFloors");
        String downFloorsNum = getWidgetStringValue("downFloors");
        if(StringUtil.isTwoStringEqual("0", upFloorsNum) && StringUtil.isTwoStringEqual("0", downFloorsNum) ){
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "地上层数不能与地下层数同时为0");
            return false;
        }
        return super.validate(isSaveForm,showTips);
    }

    /**
     * 必填空验证，对于非必填的直接通过，不再验证
     *
     * @param isRequired 是否对指定的指标进行是否必填的检查有可能表单指标没有必填，需要前台validate
     * @param widget     被检查的指标
     * @param label      指标的label
     * @return 验证是否通过
     */
    @Override
    public boolean commonValidate(boolean isRequired, BaseFormWidget widget, String label) {
        // The emptiness check applies only when the caller asks for it and the widget is visible,
        // enabled and required. Otherwise the result is just the widget's own validate().
        if (isRequired && widget.isVisible() && widget.isEnable() && widget.isRequired()) {
            boolean isValidate = widget.validate();
            boolean isEmpty = checkEmptyByType(widget);
            if (isValidate && isEmpty) {
                return true;
            } else {
                // Labels may contain line breaks, so they are removed before the label goes into
                // the toast.
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), label.replace("\n", "") + "为空或填写规则错误");
                return false;
            }
        } else {
            return widget.validate();
        }
    }

    /**
     * Holds the most recent hide or show animation; each call replaces it.
     */
    private TranslateAnimation animation;
    /**
     * 隐藏按钮
     */
    private void hideFloatButton(){
        // Slides the button 90% of its own width to the right over 400 ms, speeding up. Fill-after
        // keeps it at that offset until showFloatButton reverses it.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0.0f);// 设置动画
        animation.setFillAfter(true);// 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(400);
        floatButton.startAnimation(animation);// 开始动画
    }

    /**
     * 显示按钮
     */
    private void showFloatButton(){
        // Reverses the hide, from 90% offset back to zero, over 200 ms while slowing down.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0.0f);// 设置动画
        animation.setFillAfter(true);// 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        floatButton.startAnimation(animation);// 开始动画
    }
     /**
      * Set from EXTRA_AREA_MANAGE in initArguments; when true, both map screens hide their
      * back-to-map button.
      */
     protected boolean mIsAreaManage = false;
}
