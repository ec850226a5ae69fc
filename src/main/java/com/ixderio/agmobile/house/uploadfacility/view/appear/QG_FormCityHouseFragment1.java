/*
 * Backs one page of a house-information form with the form code QG_FORM_CITY_HOUSE_INFO_T1. It
 * reports to HouseTableActivity when that activity is the host. initArguments reads the launch
 * bundle and registers with EventBus. onFormLoaded then wires text listeners onto the widgets, and
 * setData loads a saved record into them. Both end in recalculateArea, which estimates a building
 * area as the map area times the summed floor counts and flags implausible floor heights.
 * onValueChange shows, hides and refills dependent widgets as choices change,
 * checkWidgetLegitimate and buildLegitimateTips collect warning tips, and generateFormRecord
 * reshapes the values before submission, while WebAddressEvent brings back area and coordinates
 * from the map editor.
 */
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.BuildTimeReCallEvent;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.utils.RegexUtil;
import com.ixderio.agmobile.house.utils.StaticConstants;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.YearTimePicker;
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
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

/**
 * 城镇房屋信息表1
 */
public class QG_FormCityHouseFragment1 extends HouseBaseFragment implements WidgetListener{

    /**
     * Web-map coordinate text shared by several paths. It is passed to the map editor and written
     * to "coor" on submit, and it is replaced from the bundle, from the "points" WKT in setData,
     * and by WebAddressEvent.
     */
    protected String mWeb_Coor;
    private AGSelectParam selectParam;
    /**
     * Defaults to true when the bundle has no "isAdd" entry; setFormType reveals the "fwbh" widget
     * only when this is false.
     */
    private boolean isAdd;
    private String mTaskId;
    /**
     * A non-null value makes the map editor receive EXTRA_HTK as true and makes setData refresh
     * the htkDcr widgets. The value "0" also enables buildLegitimateTips and the restricted
     * re-edit.
     */
    private String htkStatus;
    private String mBuildType;

    private boolean isCheck = false;
    /**
     * Raw "status" value from the loaded record, forwarded unchanged to the map editor as STATUS.
     */
    private String status;
    private DetailAddress webAddress;

    /**
     * Polygon area that every estimate is scaled from. It comes from EXTRA_MAP_AREA, which reads
     * as 0.0 when absent, from the geodesic area of the loaded WKT, or from a WebAddressEvent with
     * a positive area.
     */
    private double mapArea = 0;
    /**
     * Estimated building area, set by recalculateArea (or briefly from "fwmj" in setData); the
     * "dcmj" tag and checkWidgetLegitimate compare the entered area against it within a factor of
     * ten.
     */
    private double buildArea = 0;
    /**
     * Both floor strings hold the last text read from "dxcs" and "dscs", and they stay empty until
     * recalculateArea first runs.
     */
    private String undergroundFloors = "";//地下层数
    private String groundFloors = "";//地上层数
    private boolean offlineSubmit;//是否离线提交
    private Geometry geometry;
    private DetailAddress detailAddress;
    /**
     * True only when the selected "fwyt" code is exactly four characters long; setCzfwjglx shows
     * the "subJglx" list only while it holds.
     */
    private boolean otherUsageSelected = false;
    /**
     * Copy of mFormState taken at load, switched to 2 by reEdit; it decides whether the address
     * tip appears and which state markHtkProblemWidgets gives to flagged widgets.
     */
    private int currentFormState = 3;
    /**
     * True when the house category passed to setFormType equals "0110"; it switches titles,
     * dictionaries and which of "taoshuQg" and "fwyt" is shown.
     */
    private boolean residential = false;
    /**
     * Set by parseCheckTypes when EXTRA_HTK_TYPE contains "1"; it enables the building-height tips
     * and the re-enabling of the floor, height and area widgets.
     */
    private boolean buildingHeightCheck = false;
    /**
     * Set when EXTRA_HTK_TYPE contains "4"; it enables the "sfcyjgz" tip and the re-enabling of
     * that widget.
     */
    private boolean earthquakeCheck = false;
    private boolean extraCheckEnabled = false;
    /**
     * Set when EXTRA_HTK_TYPE contains "5"; it only affects which widgets markHtkProblemWidgets
     * re-enables.
     */
    private boolean surveyFieldCheck = false;
    /**
     * Set when EXTRA_HTK_TYPE contains "3"; the suite-count tips also require residential to be
     * true.
     */
    private boolean suiteCountCheck = false;
    /**
     * Set when EXTRA_HTK_TYPE contains "2"; it enables the average-area-per-floor tips.
     */
    private boolean floorAreaCheck = false;

    /**
     * Writes the form state into the caller's bundle before attaching it, so the bundle must be
     * non-null and the caller's object is modified.
     */
    public static QG_FormCityHouseFragment1 newInstance(int formType, Bundle bundle) {
        QG_FormCityHouseFragment1 f = new QG_FormCityHouseFragment1();
        bundle.putInt(EXTRA_FORM_STATE, formType);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initArguments run again without failing; onDestroyView undoes it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set before the record is created so the new FormRecord carries this form code.
        mFormCode = "QG_FORM_CITY_HOUSE_INFO_T1";
        // Read once here; onFormLoaded uses it to decide whether to recompute the map area
        // locally.
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        mWeb_Coor = getArguments().getString("EXTRA_MAP_COOR");
        webAddress = (DetailAddress) getArguments().getSerializable("EXTRA_WEB_ADDRESS");
        // Bundle.getDouble yields 0.0 when the key is missing, which makes every area estimate 0
        // until a real area arrives.
        mapArea = getArguments().getDouble("EXTRA_MAP_AREA");
        mBh = getArguments().getString("bh");
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH");
        isAdd = getArguments().getBoolean("isAdd", true);
        mBuildType = getArguments().getString("fwlb");
        mTaskId = getArguments().getString("EXTRA_TASKID");
        htkStatus = getArguments().getString("EXTRA_HTK_STATUS");

        // Turns the digit codes into the check flags; a null string leaves all of them false.
        parseCheckTypes(getArguments().getString("EXTRA_HTK_TYPE"));

        // Supplies the address fallback used in onFormLoaded when the task detail lacks province,
        // city or district.
        if(selectParam != null){
            detailAddress = selectParam.getDetailAddress();
        }

        // A fresh record is created on every initArguments call, so earlier record state is not
        // carried over.
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Registering here routes widget changes to onValueChange.
        mFormPresenter.addWidgetListener(this);
        currentFormState = mFormState;

        // In form state 1 the region widgets are prefilled. Each of province, city and xzqdm is
        // filled independently from the task detail, and any blank task field falls back to
        // detailAddress, with its district going into "xzqdm".
        if(mFormState == 1){
            TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
            if(taskDetail != null){

                if(!TextUtils.isEmpty(taskDetail.getProvince())){
                    String province = taskDetail.getProvince();
                    mFormPresenter.getWidget("province").setValue(province);
                }else if(detailAddress != null){
                    mFormPresenter.getWidget("province").setValue(detailAddress.getProvince());
                }

                if(!TextUtils.isEmpty(taskDetail.getCity())){
                    String city = taskDetail.getCity();
                    mFormPresenter.getWidget("city").setValue(city);
                }else if(detailAddress != null){
                    mFormPresenter.getWidget("city").setValue(detailAddress.getCity());
                }

                if(!TextUtils.isEmpty(taskDetail.getXzqdm())){
                    String xzqdm = taskDetail.getXzqdm();
                    mFormPresenter.getWidget("xzqdm").setValue(xzqdm);
                }else if(detailAddress != null){
                    mFormPresenter.getWidget("xzqdm").setValue(detailAddress.getDistrict());
                }
            }
        }

        // The "fwbh" view is cast without a null check, so that widget must exist; its map click
        // opens the map editor.
        if (mFormPresenter.getWidget("tip_dz") != null) setAddressEditingTips((TipDivider) mFormPresenter.getWidget("tip_dz").getView());
        ((TextFormMapView) mFormPresenter.getWidget("fwbh").getView()).setFormMapClick((s) -> { openMapEditor(s); });

        // "fwmj" is shown only when canShowZdjsQG allows it, and recalculateArea writes into it
        // only while it is visible.
        if (UserConstant.canShowZdjsQG()){
            mFormPresenter.getWidget("fwmj").setVisible(true);//面积
        }
        if(getActivity() instanceof HouseTableActivity){
            ((HouseTableActivity) getActivity()).formReadly();
        }

        // When working offline the area is recomputed locally from the geometry, and only when
        // that geometry is a Polygon.
        if((HouseUrlManager.OFFLINE || offlineSubmit) && (geometry instanceof Polygon)){
            mapArea = GeodesicUtils.geodesicAreas(geometry);
        }

        // Computes once before any listener is attached so "fwmj" and buildArea reflect the area
        // from the arguments.
        recalculateArea();

        // Both floor listeners recalculate after each edit, so the estimate and the height tag
        // follow every keystroke.
        BaseFormWidget dxcsWidget = mFormPresenter.getWidget("dxcs");
        BaseFormWidget dscsWidget = mFormPresenter.getWidget("dscs");
        if (dxcsWidget != null && dscsWidget != null) {
            AGEditText dxcsEditText = (AGEditText) dxcsWidget.getView();
            AGEditText dscsEditText = (AGEditText) dscsWidget.getView();

            dxcsEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    recalculateArea();
                }
            });

            dscsEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    recalculateArea();
                }
            });
        }

        // The year check runs in onTextChanged. It sets a tag for a nonzero year before 1980, so
        // "1975" is tagged while "0" and "2001" clear it. Text that does not parse as an integer,
        // such as an empty field, throws and is swallowed, leaving the previous tag in place.
        BaseFormWidget buildTimeWidget = mFormPresenter.getWidget("buildTime");
        if (buildTimeWidget != null) {
            YearTimePicker tagwidget = (YearTimePicker) buildTimeWidget.getView();
            tagwidget.addTextValueChangeListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        int year = Integer.parseInt(s.toString());
                        if(year!=0&&year < 1980){
                            tagwidget.showTagMessage("建成时间早于1980年", true);
                        }else {
                            tagwidget.showTagMessage("", false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Picking a year broadcasts its name and timestamp as a BuildTimeReCallEvent; setData
            // posts the same event with a null timestamp.
            tagwidget.setTimePickerClickListener(new YearTimePicker.TimePickerClickListener() {
                @Override
                public void onItemClick(String name, long timeStamp) {
                    EventBus.getDefault().post(new BuildTimeReCallEvent(name, timeStamp));
                }
            });
        }

        // The "dcmj" tag combines two messages, joined by a newline when both apply. With
        // buildArea 300, an entry of 3 gets both messages, 25 gets only the mismatch message (250
        // < 300), 3001 exceeds 3000 and is flagged, and 3000 passes. Unparsable text leaves the
        // tag unchanged.
        BaseFormWidget dcmjWidget = mFormPresenter.getWidget("dcmj");
        if (dcmjWidget != null) {
            TagAGEditText tagwidget = (TagAGEditText) dcmjWidget.getView();
            tagwidget.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        double area = Double.parseDouble(String.valueOf(s));
                        String tag = "";
                        if (area < 5) {
                            tag = "建筑面积小于5m²";
                        }
                        if ((buildArea > 0 && area > buildArea * 10) || area * 10 < buildArea) {
                            if (StringUtil.isNotNull(tag)) {
                                tag = tag + "\n";
                            }
                            tag = tag + "建筑面积与自动计算数值相差较大";
                        }
                        tagwidget.setRedtagText(tag, true);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // A height edit reruns recalculateArea, which refreshes the per-floor height tag on "gd".
        BaseFormWidget gdWidget = mFormPresenter.getWidget("gd");
        if (gdWidget != null) {
            TagAGEditText tagwidget = (TagAGEditText) gdWidget.getView();
            tagwidget.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    recalculateArea();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * All extras are placed on the IntentLike holder from getClearIntentLike rather than on the
     * Intent itself. The layer list holds the single type 0. EXTRA_READONLY is true only in form
     * state 3, and ISUSEDISLODGE is true when mClick_type is at most 1.
     */
    private void openMapEditor(String s){
        Intent intent = new Intent(getActivity(), MapWebEditActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_MAP_COOR", mWeb_Coor);// 网页坐标
        ArrayList<Integer> types = new ArrayList<>();// 图层
        types.add(0);
        intentLike.putExtra("EXTRA_ADDTYPES", types);//图层类型
        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        intentLike.putExtra("EXTRA_READONLY", mFormState == 3);//是否不能编辑
        intentLike.putExtra("bh", mBh);
        intentLike.putExtra("EXTRA_ONLYEDIT_BH", mFWBh);
        intentLike.putExtra("EXTRA_FWLB", mBuildType);
        intentLike.putExtra("EXTRA_TASKID", mTaskId);
        intentLike.putExtra("STATUS", status);
        intentLike.putExtra("ISUSEDISLODGE", mClick_type <= 1);
        // EXTRA_HTK only reflects whether htkStatus is present, not its value.
        if(htkStatus != null) {
            intentLike.putExtra("EXTRA_HTK", true);
        } else {
            intentLike.putExtra("EXTRA_HTK", false);
        }
        getActivity().startActivity(intent);
    }

    /**
     * Derives buildArea and refreshes "fwmj" and the "gd" height tag. Any floor text that is not
     * empty must parse as a decimal number for BigDecimal.
     */
    private void recalculateArea() {
        BaseFormWidget dxcsWidget = mFormPresenter.getWidget("dxcs");
        BaseFormWidget dscsWidget = mFormPresenter.getWidget("dscs");
        if(dxcsWidget != null){
            undergroundFloors = String.valueOf(dxcsWidget.getValue());
        }
        if(dscsWidget != null){
            groundFloors = String.valueOf(dscsWidget.getValue());
        }
        // When both floor counts are empty the map area is used as is. For example, 120.456 is
        // shown in "fwmj" as 120.46, and no height check runs.
        if(StringUtil.isNull(undergroundFloors) && StringUtil.isNull(groundFloors)){//两个层数都为空时，直接取图斑面积
            buildArea = mapArea;
            if(mFormPresenter.getWidget("fwmj").isVisible()) {
                mFormPresenter.setWidgetValue("fwmj", String.valueOf(new BigDecimal(buildArea).setScale(2, RoundingMode.HALF_UP)));
                TagAGEditText fwmjEditText = (TagAGEditText) mFormPresenter.getWidget("fwmj").getView();
            }
        }else{
            // An empty count counts as 0. For example, dxcs 1, dscs 5 and mapArea 120.456 give 6 ×
            // 120.456 = 722.736, rounded half-up to 722.74.
            BigDecimal bigUndergroundFloors = new BigDecimal(TextUtils.isEmpty(undergroundFloors)?"0":undergroundFloors);
            BigDecimal bigGroundFloors = new BigDecimal(TextUtils.isEmpty(groundFloors)?"0":groundFloors);
            BigDecimal result = bigUndergroundFloors.add(bigGroundFloors);

            BigDecimal bigMapArea = new BigDecimal(mapArea);
            buildArea = result.multiply(bigMapArea).setScale(2, RoundingMode.HALF_UP).doubleValue();
            if(mFormPresenter.getWidget("fwmj").isVisible()) {
                mFormPresenter.setWidgetValue("fwmj", String.valueOf(buildArea));
            }
            BaseFormWidget gdWidget = mFormPresenter.getWidget("gd");
            if(gdWidget != null){
                TagAGEditText gdEditText = (TagAGEditText) gdWidget.getView();
                String gdHeight = String.valueOf(gdWidget.getValue());

                BigDecimal bigGdHeight = new BigDecimal(TextUtils.isEmpty(gdHeight)?"0":gdHeight);

                // The height per floor divides by the integer part of the floor sum. For example,
                // gd 18 over 6 floors gives 3.0 and clears the tag, 30 gives exactly 5.0 and also
                // clears it, and 31 gives about 5.17 and sets the tag. A zero sum or an empty
                // height gives 0, which clears the tag.
                double tall = result.intValue() == 0 ? 0 : bigGdHeight.doubleValue() / result.intValue();
                if (tall != 0 && (tall > 5 || tall < 1.5)) {
                    gdEditText.setRedtagText("层高低于1.5m或高于5m", true);
                } else {
                    gdEditText.setRedtagText("", true);
                }
            }
        }
    }

    /**
     * Pushes a saved record into the widgets. Values that need conversion or a fallback are held
     * in locals and applied after the loop.
     */
    @Override
    public void setData(Map<String, Object> record) {
        if(record.containsKey("status")){
            status = String.valueOf(record.get("status"));
            // isCheck becomes true only when the record's status is exactly "0", and false when
            // the record has no status.
            isCheck = TextUtils.equals("0", status);//正常登记
        }else{
            isCheck = false;
        }
        // Forcing "fwbh" to null means the generic step below skips that widget, because null
        // values are never written.
        if(mClick_type > 1 || !record.containsKey("fwbh")){
            record.put("fwbh", null);
        }

        String geoSource = "";
        String province = "";
        String city = "";
        String xzqdm = "";
        String town = "";
        String village = "";
        String subJglx = "";
        String buildAreaStr = "";
        String dcr = "";

        // Each branch that ends in continue keeps its value out of the generic step at the bottom
        // of the loop. Every other key, including the converted dates, still reaches the widget of
        // the same code when such a widget exists.
        for (Map.Entry<String, Object> entry : record.entrySet()){
            if(TextUtils.equals("points", entry.getKey()) && entry.getValue() != null){
                geoSource = entry.getValue().toString();
            }else if (TextUtils.equals("address", entry.getKey())
                    && entry.getValue() != null){
                String address = entry.getValue().toString();
            }else if (TextUtils.equals("dcsj", entry.getKey())
                    && entry.getValue() != null) {
                // Dates arrive as epoch-millisecond text and are replaced in the record by
                // TimeUtil's formatted text. Anything that does not parse as a long becomes an
                // empty string instead of failing the load.
                String dcsj_s = StringUtil.getNotNullString(entry.getValue(),"");
                String dateStr = "";
                try {
                    dateStr = TimeUtil.parseTimeStamp(Long.parseLong(dcsj_s));
                } catch (Exception e) {

                }
                record.put("dcsj", dateStr);
            }else if (TextUtils.equals("jhsj",entry.getKey())
                    && entry.getValue() != null) {
                String dcsj_s = StringUtil.getNotNullString(entry.getValue(),"");
                String dateStr = "";
                try {
                    dateStr = TimeUtil.parseTimeStamp(Long.parseLong(dcsj_s));
                } catch (Exception e) {
                }
                record.put("jhsj", dateStr);
            }else if (TextUtils.equals("fwmj", entry.getKey())
                    && entry.getValue() != null){
                String fwmjStr = StringUtil.getNotNullString(entry.getValue(),"");
                try {
                    // Rounds the stored area to two places, but recalculateArea later in this
                    // method overwrites buildArea again.
                    buildArea = new BigDecimal(fwmjStr).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    record.put("fwmj", String.valueOf(buildArea));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else if (TextUtils.equals("dcmj", entry.getKey())
                    && entry.getValue() != null){
                // On a successful parse the rounded text is kept for later and the generic step is
                // skipped. If parsing fails, the raw value also reaches the widget through the
                // generic step.
                buildAreaStr = StringUtil.getNotNullString(entry.getValue(),"");
                try {
                    buildAreaStr = String.valueOf(new BigDecimal(buildAreaStr).setScale(2, RoundingMode.HALF_UP));
                    continue;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else if (TextUtils.equals("buildTime", entry.getKey())
                    && entry.getValue() != null){
                // The year is broadcast without a timestamp and then also written to the widget by
                // the generic step.
                EventBus.getDefault().post(new BuildTimeReCallEvent(String.valueOf(entry.getValue()), null));
            }else if (TextUtils.equals("province", entry.getKey())
                    && entry.getValue() != null) {
                province = entry.getValue().toString();
                continue;
            }else if (TextUtils.equals("city", entry.getKey())
                    && entry.getValue() != null) {
                city = entry.getValue().toString();
                continue;
            }else if (TextUtils.equals("xzqdm", entry.getKey())
                    && entry.getValue() != null) {
                xzqdm = entry.getValue().toString();
                continue;
            }else if (TextUtils.equals("town", entry.getKey())
                    && entry.getValue() != null) {
                town = entry.getValue().toString();
                continue;
            }else if (TextUtils.equals("village", entry.getKey())
                    && entry.getValue() != null) {
                village = entry.getValue().toString();
                continue;
            }else if(TextUtils.equals("subJglx", entry.getKey()) && entry.getValue() != null){
                subJglx = entry.getValue().toString();
                continue;
            }else if(TextUtils.equals("dcr", entry.getKey()) && entry.getValue() != null){
                dcr = entry.getValue().toString();
                continue;
            }else if(TextUtils.equals("reviewStatus", entry.getKey()) && StringUtil.isNotNull((String) entry.getValue())
                    && !TextUtils.equals((String) entry.getValue(), "1") && !TextUtils.equals((String) entry.getValue(), "0")){//复核
                BaseFormWidget jhr = mFormPresenter.getWidget("jhr");
                BaseFormWidget jhrjg = mFormPresenter.getWidget("jhrjg");
                BaseFormWidget jhrdh = mFormPresenter.getWidget("jhrdh");
                BaseFormWidget jhsjWidget = mFormPresenter.getWidget("jhsj");
                BaseFormWidget sfsj = mFormPresenter.getWidget("reviewStatus");
                if(sfsj != null && entry.getValue() != null) {
                    sfsj.setValue(String.valueOf(entry.getValue()));
                }
                if(jhr != null) jhr.setVisible(true);
                if(jhrjg != null) jhrjg.setVisible(true);
                if(jhrdh != null) jhrdh.setVisible(true);
                if(jhsjWidget != null) jhsjWidget.setVisible(true);
                continue;
            }else if(TextUtils.equals("htkDcsj", entry.getKey())&& entry.getValue() != null){
                String htkdcsj_s = StringUtil.getNotNullString(entry.getValue(),"");
                String dateStr = "";
                try {
                    dateStr = TimeUtil.parseTimeStamp(Long.parseLong(htkdcsj_s));
                } catch (Exception e) {

                }
                record.put("htkDcsj", dateStr);
            }

            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if(widget != null && entry.getValue() != null){
                widget.setValue(String.valueOf(entry.getValue()));
            }
        }
        // The task detail fills province, city and xzqdm only where the record had no value, so
        // values from the record win.
        TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
        if(taskDetail != null){
            if(!TextUtils.isEmpty(taskDetail.getProvince()) && !StringUtil.isNotNull(province)){
                province = taskDetail.getProvince();
            }
            if(!TextUtils.isEmpty(taskDetail.getCity()) && !StringUtil.isNotNull(city)){
                city = taskDetail.getCity();
            }
            if(!TextUtils.isEmpty(taskDetail.getXzqdm()) && !StringUtil.isNotNull(xzqdm)){
                xzqdm = taskDetail.getXzqdm();
            }
        }

        // Each held value is applied only when it is non-empty and its widget exists, so a blank
        // record field never clears a widget.
        if (StringUtil.isNotNull(province)) {
            BaseFormWidget provinceWidget = mFormPresenter.getWidget("province");
            if (provinceWidget != null) {
                provinceWidget.setValue(province);
            }
        }
        if (StringUtil.isNotNull(city)) {
            BaseFormWidget cityWidget = mFormPresenter.getWidget("city");
            if (cityWidget != null) {
                cityWidget.setValue(city);
            }
        }
        if (StringUtil.isNotNull(xzqdm)) {
            BaseFormWidget xzqdmWidget = mFormPresenter.getWidget("xzqdm");
            if (xzqdmWidget != null) {
                xzqdmWidget.setValue(xzqdm);
            }
        }
        if (StringUtil.isNotNull(town)) {
            BaseFormWidget townWidget = mFormPresenter.getWidget("town");
            if (townWidget != null) {
                townWidget.setValue(town);
            }
        }
        if (StringUtil.isNotNull(village)) {
            BaseFormWidget villageWidget = mFormPresenter.getWidget("village");
            if (villageWidget != null) {
                villageWidget.setValue(village);
            }
        }
        if(StringUtil.isNotNull(subJglx)){
            BaseFormWidget subJglxWidget = mFormPresenter.getWidget("subJglx");
            if(subJglxWidget != null){
                subJglxWidget.setValue(subJglx);
            }
        }
        if(StringUtil.isNotNull(buildAreaStr)){
            BaseFormWidget dcmjWidget = mFormPresenter.getWidget("dcmj");
            if(dcmjWidget != null){
                dcmjWidget.setValue(buildAreaStr);
            }
        }

        if(StringUtil.isNotNull(dcr)){
            BaseFormWidget dcrWidget = mFormPresenter.getWidget("dcr");
            if(dcrWidget != null){
                dcrWidget.setValue(dcr);
            }
        }

        // "bxdcyy" is shown only when "xcdcqk" already holds "0" after the values were loaded.
        String xcdcqk = getWidgetStringValue("xcdcqk");
        if(TextUtils.equals("0",xcdcqk)){
            saveWidgetVisible("bxdcyy",true);
        }else{
            saveWidgetVisible("bxdcyy",false);
        }

        // Coordinates are rebuilt from the WKT unless isHouseMerge is set. The area below is
        // computed in both cases, and if conversion or area computation throws, mapArea keeps its
        // earlier value.
        if(!TextUtils.isEmpty(geoSource) && !isHouseMerge) {
            try {
                mWeb_Coor = SelectParamUtil.wktToCoor(geoSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            mapArea = GeodesicUtils.geodesicAreas(JTSGeometryUtil.wktToGeometry(geoSource));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recalculated after mapArea changes so buildArea and "fwmj" match the loaded geometry
        // before the review state is judged.
        recalculateArea();
        judgmentReviewState(record);

        if(htkStatus != null){
            refreshHtkDcrVisibility();
        }

        // Set last so onValueChange can tell user edits from the changes this load just made; the
        // "xcdcqk" dialog and tag depend on it.
        initFormData = true;
    }

    @Override
    public boolean validate(boolean isEdit) {
        boolean validate = super.validate(isEdit);

        return validate;
    }

    /**
     * Any empty or non-numeric value among the parsed fields throws out of this method.
     * checkWidgetLegitimate catches that and drops every tip from here, so no partial list comes
     * back.
     */
    private List<WidgetTipsBean> buildLegitimateTips() throws Exception{
        List<WidgetTipsBean> tipsBeanList = new ArrayList<>();
        // The height limit is 80 m for residential houses and 100 m otherwise, inclusive. For
        // example, a residential 85 m building yields four tips and a non-residential one yields
        // none.
        if (buildingHeightCheck) {
            float height = Float.valueOf(String.valueOf(mFormPresenter.getWidget("gd").getValue()));
            if (residential) {
                if (height >= 80) {
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("gd"), "建筑高度(m)", ""));
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dcmj"), "建筑面积(m²)", ""));
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dxcs"), "地下层数(层)", ""));
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dscs"), "地上层数(层)", ""));
                }
            } else {
                if (height >= 100) {
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("gd"), "建筑高度(m)", ""));
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dcmj"), "建筑面积(m²)", ""));
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dxcs"), "地下层数(层)", ""));
                    tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dscs"), "地上层数(层)", ""));
                }
            }
        }

        if (earthquakeCheck) {
            String shockable = String.valueOf(mFormPresenter.getWidget("sfcyjgz").getValue());
            // Only the "sfcyjgz" values "1", "2" and "4" produce a tip.
            if ("1".equals(shockable) || "2".equals(shockable) || "4".equals(shockable)) {
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("sfcyjgz"), "是否采用减隔震", ""));
            }
        }

        // The average area per floor is dcmj over dscs + dxcs. For example, 50 m² over 6 floors
        // gives about 8.3 and produces tips. A zero floor total gives 0, which also produces tips,
        // and anything above 20000 does too.
        if (floorAreaCheck) {
            int layerCount = Integer.parseInt(String.valueOf(mFormPresenter.getWidget("dscs").getValue())) +
                            Integer.parseInt(String.valueOf(mFormPresenter.getWidget("dxcs").getValue())) ;
            float buildingArea = Float.valueOf(String.valueOf(mFormPresenter.getWidget("dcmj").getValue()));
            float avgLayerArea = layerCount == 0 ? 0 : buildingArea / layerCount;
            if (avgLayerArea < 10) {
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dcmj"), "建筑面积(m²)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dxcs"), "地下层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dscs"), "地上层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("gd"), "建筑高度(m)", ""));
            } else if (avgLayerArea > 20000) {
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dcmj"), "建筑面积(m²)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dxcs"), "地下层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dscs"), "地上层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("gd"), "建筑高度(m)", ""));
            }
        }

        // The suite check runs only for residential houses. A count of 0 always produces tips, and
        // otherwise the count is divided by the above-ground floors only.
        if (suiteCountCheck && residential) {
            int suiteCount = Integer.parseInt(String.valueOf(mFormPresenter.getWidget("taoshuQg").getValue()));
            int layerCount = Integer.parseInt(String.valueOf(mFormPresenter.getWidget("dscs").getValue()));
            // The division is done in float, so 101 suites over 2 floors gives 50.5, which passes
            // the "> 50" test.
            float suitePerLayerCount = layerCount == 0 ? 0 : (float) suiteCount / layerCount;
            if (suiteCount == 0) {
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("taoshuQg"), "套数(套)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dscs"), "地上层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dxcs"), "地下层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("gd"), "建筑高度(m)", ""));
            } else if (suitePerLayerCount > 50) {
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("taoshuQg"), "套数(套)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dscs"), "地上层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dxcs"), "地下层数(层)", ""));
                tipsBeanList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("gd"), "建筑高度(m)", ""));
            }
        }
        return tipsBeanList;
    }

    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> map = formRecord.getValues();
        formRecord.getFiles();

        // dcsj and jhsj hold display text written by setData, so they are removed rather than
        // submitted; an empty bh and cdqk are dropped as well.
        if (map.containsKey("dcsj")) {
            map.remove("dcsj");
        }
        if (map.containsKey("jhsj")) {
            map.remove("jhsj");
        }
        if(map.containsKey("bh") && TextUtils.isEmpty(map.get("bh"))) {
            map.remove("bh");
        }
        if(map.containsKey("cdqk")) {
            map.remove("cdqk");
        }
        // Replaces the stored qtjglx value with the multi-check's label text.
        if(map.containsKey("qtjglx")) {
            BaseFormWidget qtjglxWidget = mFormPresenter.getWidget("qtjglx");
            NewAGMultiCheck qtjglx = (NewAGMultiCheck) qtjglxWidget.getView();

            if(qtjglx != null){
                map.put("qtjglx", String.valueOf(qtjglx.getLabel()));
            }
        }
        map.put("coor", mWeb_Coor);
        Object luQg = getWidgetStringValue("luQg");
        Object haoQg = getWidgetStringValue("haoQg");
        Object dongQg = getWidgetStringValue("dongQg");
        // Builds the address from whichever of luQg, haoQg and dongQg are non-empty, in that
        // order. For example, luQg "Zhongshan" and haoQg "12" with an empty dongQg give
        // Zhongshan路(街、巷)12号.
        StringBuilder address = new StringBuilder();
        if(luQg != null && StringUtil.isNotEmpty(luQg.toString())){
            address.append(luQg);address.append("路(街、巷)");
        }
        if(haoQg != null && StringUtil.isNotEmpty(haoQg.toString())){
            address.append(haoQg);address.append("号");
        }
        if(dongQg != null && StringUtil.isNotEmpty(dongQg.toString())){
            address.append(dongQg);address.append("栋");
        }
        map.put("address", address.toString());

        User user = LoginManager.getInstance().getCurrentUser();
        SharedPreferencesUtil util = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        // The phone comes from the stored "moible" preference first, then the user's mobile, then
        // the DingTalk account. The current user is dereferenced only when the stored value is
        // missing.
        String moible = util.getString("moible", "");
        if(StringUtil.isNull(moible)){
            if(!TextUtils.isEmpty(user.getUserMobile())) {
                moible = user.getUserMobile();
            }else if(!(TextUtils.isEmpty(user.getDingtalkAccount()))){
                moible = user.getDingtalkAccount();
            }
        }

        // A non-empty stored "userName" is used, and otherwise the logged-in user's name.
        String userName = TextUtils.isEmpty(util.getString("userName", "")) ?
                user.getUserName() : util.getString("userName", "未知用户");

        // The QC and survey flags are checked independently, so both pairs of fields can be
        // written for the same record.
        if(UserConstant.isQC) {
            map.put("jhrdh", moible);
            map.put("jhr", userName);
        }
        if(UserConstant.isSurvey) {
            map.put("phone", moible);
            map.put("dcr", userName);
        }

        return formRecord;
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean widgetVisible) {
        String widgetCode = widget.getElement().getElementCode();
        if("fwlb".equals(widgetCode)){//房屋类别变化
            if (newValue == null) {
                return;
            }
            // A cleared category returns early; otherwise the category code is passed to the host
            // activity, when it is a HouseTableActivity, with two empty strings.
            String cityOrCountry = ((IDictItem) newValue).getValue();
            if (getActivity() instanceof HouseTableActivity) {
                ((HouseTableActivity) getActivity()).changeCityOrCountry(cityOrCountry, "", "");
            }
        } else if("czfwjglx".equals(widgetCode)){//房屋结构类型变化
            // A cleared structure type is treated as an empty code, which hides both "qtjglx" and
            // "subJglx".
            String structureType = newValue == null ? "" : ((IDictItem) newValue).getValue();
            setCzfwjglx(structureType);
        } else if("sfcyjgz".equals(widgetCode)){//是否采用减隔震
            BaseFormWidget sfcyjgzWidget = mFormPresenter.getWidget("sfcyjgz");
            NewAGMultiCheck widgetView = (NewAGMultiCheck) sfcyjgzWidget.getView();
            // The help popup appears for any non-empty label other than 未采用.
            if (widgetView != null && StringUtil.isNotNull(widgetView.getLabel())
                    && !("未采用".equals(widgetView.getLabel()))) {
                widgetView.showHelpPopUp();
            }
        } else if("fwyt".equals(widgetCode)){//房屋用途变化
            // Four usage codes load their own "subFwyt" dictionaries; any other code, including
            // empty, hides "subFwyt".
            String fwyt = newValue == null ? "" : ((IDictItem) newValue).getValue();
            saveWidgetVisible("subFwyt",true);
            switch (fwyt){
                case "1011":
                    mFormPresenter.getWidget("subFwyt").initData(mFormPresenter.getDictItemsOrTreeItems("city_house_purpose_syjz"));
                    break;
                case "1009":
                    mFormPresenter.getWidget("subFwyt").initData(mFormPresenter.getDictItemsOrTreeItems("city_house_purpose_whjz"));
                    break;
                case "15":
                    mFormPresenter.getWidget("subFwyt").initData(mFormPresenter.getDictItemsOrTreeItems("city_house_purpose_bgjz"));
                    break;
                case "19":
                    mFormPresenter.getWidget("subFwyt").initData(mFormPresenter.getDictItemsOrTreeItems("city_house_purpose_zhjz"));
                    break;
                default:
                    saveWidgetVisible("subFwyt",false);
            }
            // The code length picks the "qtfwyt" state. Codes longer than four characters show it,
            // and exactly four hide and clear it and set otherUsageSelected. Shorter codes hide
            // and clear it too but leave the flag false.
            if (StringUtil.isNotNull(fwyt) && fwyt.length() > 3) {
                if (fwyt.length() > 4) {
                    saveWidgetVisible("qtfwyt", true, widget.isVisible());
                    otherUsageSelected = false;
                } else {
                    saveWidgetVisible("qtfwyt", false, widget.isVisible());
                    mFormPresenter.getWidget("qtfwyt").setValue("");

                    otherUsageSelected = true;
                }
            } else {
                saveWidgetVisible("qtfwyt", false, widget.isVisible());
                mFormPresenter.getWidget("qtfwyt").setValue("");

                otherUsageSelected = false;
            }

            // Reapplied with the current structure type because setCzfwjglx reads
            // otherUsageSelected, which may have just changed.
            setCzfwjglx(String.valueOf(mFormPresenter.getWidget("czfwjglx").getValue()));
        } else if("xcdcqk".equals(widgetCode)){//现场调查情况变化
            NewAGMultiCheck xcdcqk = (NewAGMultiCheck) widget.getView();
            // The test reads oldValue against the label 不需要调查 together with the widget's
            // visibility. The dialog and red tag appear only after initFormData is set, so loading
            // a record shows neither.
            if ("不需要调查".equals(oldValue) && widgetVisible) {
                saveWidgetVisible("bxdcyy", true);
                if(initFormData){
                    DialogUtil.MessageBoxCannotCancel(getActivity(), "提示",
                            "您已选择不需要调查，所有调查指标将不保存，仅保存拍摄的照片。",
                            (dialog, which) -> dialog.dismiss());
                    xcdcqk.setRedtagText("您已选择不需要调查，所有调查指标将不保存，仅保存拍摄的照片。");
                }
            } else {
                saveWidgetVisible("bxdcyy", false);
                if(initFormData){
                    xcdcqk.setRedtagText("");
                }
            }
        } else if ("buildTime".equals(widgetCode)) {//建造年份
            // The year is parsed from oldValue. For example, 2005 shows "sfqdsgxk" and 1995 hides
            // and clears it. Text that is not a number leaves it shown.
            try {
                long buildYear = Long.parseLong(String.valueOf(oldValue));
                if (buildYear >= 1999) {
                    saveWidgetVisible("sfqdsgxk", true);
                } else {
                    saveWidgetVisible("sfqdsgxk", false);
                    mFormPresenter.getWidget("sfqdsgxk").setValue("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                saveWidgetVisible("sfqdsgxk", true);
            }
        }
    }

    /**
     * Shows the right follow-up widgets for a structure code. Codes over four characters show
     * "qtjglx" and hide "subJglx". Four-character codes hide and clear "qtjglx", and show a
     * "subJglx" list only when otherUsageSelected is set, choosing the "_zh" list for "1001" and
     * "_gj" otherwise.
     */
    private void setCzfwjglx(String structureType) {
        if (StringUtil.isNotNull(structureType) && structureType.length() > 3) {
            if (structureType.length() > 4) {
                saveWidgetVisible("qtjglx", true);
                saveWidgetVisible("subJglx", false);
            } else {
                saveWidgetVisible("qtjglx", false);
                mFormPresenter.getWidget("qtjglx").setValue("");

                if (otherUsageSelected) {
                    saveWidgetVisible("subJglx", true);
                    mFormPresenter.getWidget("subJglx").initData(mFormPresenter.getDictItemsOrTreeItems(
                            StringUtil.isTwoStringEqual(structureType, "1001") ?
                                    "city_non_residential_structure_zh" : "city_non_residential_structure_gj"));
                } else {
                    saveWidgetVisible("subJglx", false);
                }
            }
        } else {
            // Among short codes only "1" opens the masonry sub-list; every other short or empty
            // code hides and clears both follow-up widgets.
            if ("1".equals(structureType)) {
                saveWidgetVisible("qtjglx", false);
                mFormPresenter.getWidget("qtjglx").setValue("");

                saveWidgetVisible("subJglx", true);
                mFormPresenter.getWidget("subJglx").initData(mFormPresenter.getDictItemsOrTreeItems("city_residential_structure_masonry"));
            } else {
                saveWidgetVisible("qtjglx", false);
                mFormPresenter.getWidget("qtjglx").setValue("");
                saveWidgetVisible("subJglx", false);
            }
        }
    }

    @Override
    public void setFormType(String fwlb, String bh, String fwLogicBH) {
        residential = TextUtils.equals(fwlb, "0110");

        // mLastHelp remembers which help was last shown (1 residential, 2 non-residential), so
        // repeated calls with the same category do not show it again.
        if(mLastHelp != 1 && residential){
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getCityResidenceHouseHelp());
            mLastHelp = 1;
        }else if(mLastHelp != 2 && !residential){
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getCityUnResidenceHouseHelp());
            mLastHelp = 2;
        }

        // "fwbh" is revealed only when editing an existing house outside form state 1 with
        // mClick_type 0.
        if(mFormState != 1 && mClick_type == 0 && !isAdd){
            setWidgetVisible("fwbh", true);
        }

        if (mFormPresenter != null && mFormPresenter.getWidget("mc") != null) {
            ICombineView hm = (ICombineView) mFormPresenter.getWidget("mc").getView();
            hm.setTitle(residential ? "小区名称" : "单位名称");
        }

        if(mFormPresenter != null && mFormPresenter.getWidget("czfwjglx") != null) {
            BaseFormWidget mczfwjglxWidget = mFormPresenter.getWidget("czfwjglx");
            // The current structure value is saved before the dictionary is swapped and written
            // back afterwards. The follow-up widgets are hidden because the previous sub-lists
            // belonged to the old dictionary.
            Object value = mczfwjglxWidget.getValue();
            List itemList = residential ? mFormPresenter.getDictItemsOrTreeItems("city_residential_structure")
                    : mFormPresenter.getDictItemsOrTreeItems("city_non_residential_structure");
            if (itemList != null) {
                mczfwjglxWidget.initData(itemList);

                setWidgetVisible("subJglx",false);
                setWidgetVisible("qtjglx",false);
            }
            if (value != null) {
                mczfwjglxWidget.setValue(value);
            }
        }
        // Residential pages show "taoshuQg" and hide "fwyt", and non-residential pages do the
        // opposite.
        setWidgetVisible("taoshuQg", residential);
        setWidgetVisible("fwyt", !residential);

        // Switching to residential clears the three usage widgets so no non-residential usage is
        // carried over.
        if(residential){
            if(mFormPresenter != null){
                mFormPresenter.getWidget("fwyt").setValue("");
                mFormPresenter.getWidget("subFwyt").setValue("");
                mFormPresenter.getWidget("qtfwyt").setValue("");
            }
            setWidgetVisible("qtfwyt",false);
            setWidgetVisible("subFwyt",false);
        }

        if (mFormPresenter != null && mFormPresenter.getWidget("cqdw") != null) {
            ICombineView cqdwWidget = (ICombineView) mFormPresenter.getWidget("cqdw").getView();
            cqdwWidget.setTitle(residential ? "产权单位" : "产权单位（产权人)");
        }
    }

    @Override
    public void reEdit(boolean isReEdit) {
        super.reEdit(isReEdit);

        if (isReEdit) {
            currentFormState = 2;

            if (mFormPresenter != null && mFormPresenter.getWidget("tip_dz") != null) {
                ICombineView tip_dz = (ICombineView) mFormPresenter.getWidget("tip_dz").getView();
                setAddressEditingTips(tip_dz);
            }

            // For HTK surveys with status "0", the whole form is first set back to non-editing by
            // the base class. markHtkProblemWidgets then re-enables only the flagged widgets, so
            // the order of these two calls matters.
            if ("0".equals(htkStatus) && UserConstant.isHtkSurvey) {
                super.reEdit(false);
                markHtkProblemWidgets();
            }
        }
    }

    /**
     * Applies currentFormState to the widgets named by each check flag and tints most of them with
     * htk_problem_bg. Several flags can overlap on the same widgets.
     */
    private void markHtkProblemWidgets() {
        if(buildingHeightCheck || floorAreaCheck){
            mFormPresenter.getWidget("dscs").setFormState(currentFormState);
            mFormPresenter.getWidget("dxcs").setFormState(currentFormState);
            mFormPresenter.getWidget("gd").setFormState(currentFormState);
            mFormPresenter.getWidget("dcmj").setFormState(currentFormState);

            mFormPresenter.getWidget("dscs").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("dxcs").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("gd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("dcmj").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }

        if(earthquakeCheck){
            mFormPresenter.getWidget("sfcyjgz").setFormState(currentFormState);
            mFormPresenter.getWidget("sfcyjgz").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }

        // For this flag only "bz" is tinted; the other widgets are re-enabled without a background
        // change.
        if(surveyFieldCheck){
            mFormPresenter.getWidget("bz").setFormState(currentFormState);
            mFormPresenter.getWidget("bz").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("xcdcqk").setFormState(currentFormState);
            mFormPresenter.getWidget("bxdcyy").setFormState(currentFormState);
            mFormPresenter.getWidget("town").setFormState(currentFormState);
            mFormPresenter.getWidget("village").setFormState(currentFormState);
        }

        if(suiteCountCheck){
            mFormPresenter.getWidget("taoshuQg").setFormState(currentFormState);
            mFormPresenter.getWidget("taoshuQg").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }
        if(suiteCountCheck){
            mFormPresenter.getWidget("taoshuQg").setFormState(currentFormState);
            mFormPresenter.getWidget("dscs").setFormState(currentFormState);
            mFormPresenter.getWidget("dxcs").setFormState(currentFormState);
            mFormPresenter.getWidget("gd").setFormState(currentFormState);

            mFormPresenter.getWidget("dscs").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("dxcs").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("gd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("taoshuQg").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregistration pairs with the guarded registration in initArguments, so events stop reaching
     * this fragment once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 网页编辑结束回调更新面积
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        // Only a positive area replaces mapArea and recomputes, but the coordinates are replaced
        // on every event, including when the event's coor is null.
        if (event != null) {
            if (event.area > 0) {
                mapArea = event.area;
                recalculateArea();
            }
            mWeb_Coor = event.coor;
        }
    }

    /**
     * The address reminder is set only in form states 1 and 2, so read-only pages never show it.
     */
    protected void setAddressEditingTips(ICombineView tip_dz) {
        if (currentFormState == 1 || currentFormState == 2) {

            tip_dz.setErrorText("路（街、巷）、号、栋不存在可以填无，空值率过高会影响数据提交，核查时不符合实际，会认定该房屋调查结果不符合要求");
        }
    }

    /**
     * True whenever "xcdcqk" holds any non-empty value.
     */
    public boolean isSceneExist() {
        return !StringUtil.isEmpty((String) mFormPresenter.getWidget("xcdcqk").getValue());
    }

    /**
     * True only when "xcdcqk" is exactly "0".
     */
    public boolean isNoNeedInvestigate() {
        return StringUtil.isTwoStringEqual("0", (String) mFormPresenter.getWidget("xcdcqk").getValue());
    }

    /**
     * Runs the full no-investigation validation, toasts included. When it passes, a picture is
     * required unless "bxdcyy" is "3"; when it fails for any reason, a picture is required.
     */
    public boolean needAddPicture(boolean needValidateCompleteness) {
        if (noNeedToInvestigateValidate(needValidateCompleteness)) {
            return !"3".equals((String) mFormPresenter.getWidget("bxdcyy").getValue());
        }
        return true;
    }

    /**
     * 不需要调查校验
     * */
    @Override
    public boolean noNeedToInvestigateValidate(boolean needValidateCompleteness) {
        // Applies only when "xcdcqk" is "0"; any other value returns false without checks or
        // toasts. Inside, the first failing check shows its toast and returns false.
        if(StringUtil.isTwoStringEqual("0", (String) mFormPresenter.getWidget("xcdcqk").getValue())){
            //地址完整性
            boolean isAddress  = mFormPresenter.getWidget("province").validate() &&
                                    mFormPresenter.getWidget("city").validate() &&
                                    mFormPresenter.getWidget("xzqdm").validate() &&
                                    mFormPresenter.getWidget("town").validate() &&
                                    mFormPresenter.getWidget("village").validate() &&
                    (!needValidateCompleteness || StringUtil.isNotNull(String.valueOf(mFormPresenter.getWidget("village").getValue()))) ;
            //当前不需要调查原因
            BaseFormWidget widget = mFormPresenter.getWidget("bxdcyy");
            boolean isReason = widget.validate();
            //房屋类别
            boolean fwlb = mFormPresenter.getWidget("fwlb").validate();

            BaseFormWidget jhr = mFormPresenter.getWidget("reviewStatus");
            // For QC users an empty review status fails before any other message is shown.
            if(jhr != null && (jhr.getValue() == null || StringUtil.isNull(jhr.getValue().toString())) && UserConstant.isQC){
                ToastUtil.shortToast(getContext(), "请填写检核状态后再提交");
                return false;
            }

            if(!fwlb) {// 房屋类别不能为空
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写房屋类别");
                return false;
            }
            if(!isAddress){
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),
                        needValidateCompleteness ? "请填写完整的行政区划" : "请填写完整的省、市、区县、街镇");
                return false;
            }
            if(!isReason){
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写不需要调查原因");
                return false;
            }
            Object bzValue = mFormPresenter.getWidget("bz").getValue();
            // The reason code "99" additionally requires a non-empty remark in "bz".
            if(StringUtil.isTwoStringEqual((String) widget.getValue(), "99") &&
                    (bzValue == null || StringUtil.isEmpty((String) bzValue))){
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请在备注栏填写不需要调查原因");
                return false;
            }
            BaseFormWidget widgetbz = mFormPresenter.getWidget("bz");
            String remark = widgetbz == null ? null : (String) widgetbz.getValue();
            // A remark containing a listed sensitive word, outside the exception list, scrolls the
            // page to "bz" and fails.
            if (!TextUtils.isEmpty(remark) && RegexUtil.isContainsKeyWord(remark,
                    StaticConstants.REMARK_SENSITIVE_WORDS,
                    StaticConstants.REMARK_SENSITIVE_WORDS_EXCEPT())) {
                mScrollView.scrollTo(0, widgetbz.getView().getTop());
                ToastUtil.shortToast(getContext(), "备注填报不规范");
                return false;
            }

            return true;
        }else{
            return false;
        }
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        ArrayList<WidgetTipsBean> errors = new ArrayList<>();
        try {
            String dscs = mFormPresenter.getWidget("dscs").getValue().toString();
            String gd = mFormPresenter.getWidget("gd").getValue().toString();
            int dscs_d = Integer.parseInt(dscs);
            double gd_d = Double.parseDouble(gd);
            BaseFormWidget dscsWidget = mFormPresenter.getWidget("dscs");
            BaseFormWidget gdWidget = mFormPresenter.getWidget("gd");
            if (dscsWidget.isVisible() && gdWidget.isVisible()) {
                // The height is divided by the above-ground floor count. For example, gd 20 over 3
                // floors gives about 6.67 and adds a tip. With 0 floors a positive height divides
                // to Infinity and adds a tip, while a zero height gives NaN, which fails both
                // comparisons.
                double tall = gd_d / dscs_d;
                if (tall > 5 || tall < 1.5) {
                    errors.add(new WidgetTipsBean(0,
                            dscsWidget,
                            "层数、建筑高度",
                            "层高高于5m或低于1.5m"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseFormWidget buildTimeWidget = mFormPresenter.getWidget("buildTime");
            if (buildTimeWidget.isVisible()) {
                int buildTime = Integer.parseInt(buildTimeWidget.getValue().toString());
                // A visible build year earlier than 1980 adds a tip; an empty or non-numeric value
                // is skipped.
                if (buildTime < 1980) {
                    errors.add(new WidgetTipsBean(0,buildTimeWidget,"建造时间","早于1980年"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseFormWidget dcmjWidget = mFormPresenter.getWidget("dcmj");
            double dcmj_d = Double.parseDouble(dcmjWidget.getValue().toString());

            // Mirrors the live "dcmj" tag but only when buildArea is positive. For example, with
            // buildArea 300, an entry of 25 or 3001 adds the mismatch tip. The under-5 tip uses
            // type 1 where the others use 0.
            if (dcmjWidget.isVisible() && buildArea > 0 && (dcmj_d * 10 < buildArea || dcmj_d > buildArea * 10)) {
                errors.add(new WidgetTipsBean(0, dcmjWidget, "建筑面积",
                        "填写值与系统自动计算数值相差较大"));
            }
            if (dcmjWidget.isVisible() && dcmj_d < 5) {
                errors.add(new WidgetTipsBean(1, dcmjWidget,
                        "建筑面积",
                        "小于5平方米"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HTK tips are added only for status "0", and an exception there drops all of them while
        // the earlier tips stay.
        if(TextUtils.equals("0", htkStatus)) {
            try {
                List<WidgetTipsBean> toolTips = this.buildLegitimateTips();
                errors.addAll(toolTips);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return errors;
    }

    /**
     * Matches each digit anywhere in the string, so "1,3" sets the height and suite flags and "12"
     * sets height and floor area. Flags are only ever turned on here, never reset.
     */
    private void parseCheckTypes(String checkCodes){
        if(checkCodes == null) return;
        if(checkCodes.contains("1")){
            buildingHeightCheck = true;
        }
        if(checkCodes.contains("2")){
            floorAreaCheck = true;
        }
        if(checkCodes.contains("3")){
            suiteCountCheck = true;
        }
        if(checkCodes.contains("4")){
            earthquakeCheck = true;
        }
        if(checkCodes.contains("5")){
            surveyFieldCheck = true;
        }
    }

    private void refreshHtkDcrVisibility(){
        try {
            // Shows the four htkDcr widgets together only when "htkDcr" has text. A null value
            // throws on toString and is caught, leaving their visibility unchanged.
            String htkDcr = mFormPresenter.getWidget("htkDcr").getValue().toString();
            boolean visible = !TextUtils.isEmpty(htkDcr);
            mFormPresenter.setWidgetVisible("htkDcr", visible);
            mFormPresenter.setWidgetVisible("htkDcrjg", visible);
            mFormPresenter.setWidgetVisible("htkDcrdh", visible);
            mFormPresenter.setWidgetVisible("htkDcsj", visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
