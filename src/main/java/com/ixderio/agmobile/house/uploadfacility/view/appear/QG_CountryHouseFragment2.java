/*
 * Drives a rural house survey form on top of HouseBaseFragment: once the form loads it wires
 * listeners onto widgets, then shows or hides fields and reloads dictionary options by form type
 * (0, 1 or 2), and keeps dependent fields in step as the user picks values. A map area comes from
 * the arguments, a WebAddressEvent, an offline geometry or the record's WKT "points".
 * refreshBuildArea multiplies it by the "cs" floor count to get calculatedArea. That value fills
 * "fwmj" and is the reference for the plausibility tags and tips on "dcmj" and "dcmj_independent".
 * setData loads a saved record into the widgets, generateFormRecord strips hidden or type-specific
 * keys before submission, and validate plus checkWidgetLegitimate block or warn on inconsistent
 * entries. Structure and floor/roof labels are broadcast as JGLXEvent over EventBus, and the
 * fragment receives WebAddressEvent from onFormLoaded until onDestroyView.
 */
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.BuildTimeReCallEvent;
import com.ixderio.agmobile.house.uploadfacility.source.JGLXEvent;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.hjq.toast.ToastUtils;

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
 * 农村房屋调查表
 */
public class QG_CountryHouseFragment2 extends HouseBaseFragment implements WidgetListener {

    /**
     * Stays -1 until setFormType runs; generateFormRecord reads it to decide whether
     * "dcmj_independent" replaces "dcmj" in the submitted values.
     */
    private int formType = -1; // 0 房栋之宝  1独立之宝  2 简化之宝
    /**
     * Text of the "cs" widget value as last read by refreshBuildArea; it is the multiplier applied
     * to mapArea.
     */
    private String floorCount = "";


    /**
     * Puts formStatus into the caller's own bundle under EXTRA_FORM_STATE and attaches that same
     * bundle, so the bundle must be non-null and should already hold the EXTRA_MAP_AREA and isAdd
     * keys that initArguments reads.
     */
    public static QG_CountryHouseFragment2 newInstance(int formStatus, Bundle arguments) {
        QG_CountryHouseFragment2 cityFragment = new QG_CountryHouseFragment2();
        arguments.putInt(EXTRA_FORM_STATE, formStatus);
        cityFragment.setArguments(arguments);
        return cityFragment;
    }

    private boolean isCheck = false;

    /**
     * 地图测量的面积
     */
    private double mapArea = 0;
    /**
     * 计算出来的建筑面积
     */
    private double calculatedArea = 0;

    /**
     * Only read in onFormLoaded, in offline mode, to take the geometry of its find result; when it
     * or its result is null, that step is skipped.
     */
    private AGSelectParam selectParam;
    /**
     * Only a Polygon here replaces mapArea with its geodesic area; any other geometry leaves the
     * argument value in place.
     */
    private Geometry findGeometry;
    /**
     * Defaults to true when the arguments carry no "isAdd" key.
     */
    private boolean isAdd;
    /**
     * Snapshot of OfflineSubmitManager taken in initArguments; together with
     * HouseUrlManager.OFFLINE it switches area computation to the local geometry.
     */
    private boolean offlineSubmit;


    /**
     * Checks the year picked in "aqjdnf" against the construction era in "jzndQg" and clears the
     * pick when the era is missing or the year is earlier.
     */
    private YearTimePicker.TimePickerClickListener timePickerListener = new YearTimePicker.TimePickerClickListener() {
        @Override
        public void onItemClick(String item, long dateTime) {
            // An empty pick is ignored without touching either widget.
            if (StringUtil.isEmpty(item)) {
                return;
            }
            Object jzjgValue = mFormPresenter.getWidget("jzndQg").getValue();
            BaseFormWidget widget = mFormPresenter.getWidget("aqjdnf");
            // The era widget holds its dictionary code as a String; with no era chosen the pick is
            // cleared and the user is asked to choose the era first.
            if (StringUtil.isNull((String) jzjgValue)) {
                widget.setValue("");
                ToastUtils.show("请先选择建造年代后再选择鉴定时间");
                return;
            }
            String code = (String) jzjgValue;
            // DangerUtils compares label text, not codes, so the stored code is first turned into
            // its label under the "house_jznd_qg" dictionary.
            String value = new AgDictRepository().getLabelByParentTypeCodeAndValue("house_jznd_qg", code);
            // True means the picked year falls before the construction range, so the pick is
            // discarded with a toast.
            boolean b = DangerUtils.isBeforeBuildTimeRange(value, item);
            if (b) {
                widget.setValue("");
                ToastUtils.show("鉴定时间早于建造时间，请重新选择");
            }


        }
    };

    /**
     * After the base class sets editability, this restores the either-or rule between "jdsfaq" and
     * "aqjdjl": the widget that already holds a value stays enabled and the other is disabled. The
     * same rule is applied in onValueChange.
     */
    @Override
    public void reEdit(boolean isEnable) {
        super.reEdit(isEnable);
        BaseFormWidget jdsfaqWidget = mFormPresenter.getWidget("jdsfaq");
        BaseFormWidget aqjdjlWidget = mFormPresenter.getWidget("aqjdjl");
        String jdsfaq = "";
        if (jdsfaqWidget != null){
            // The raw selection string is read through the NewAGMultiCheck view; a missing widget
            // leaves the value as "".
            jdsfaq = ((NewAGMultiCheck)jdsfaqWidget.getView()).getValue();
        }
        String aqjdjl = "";
        if (aqjdjlWidget != null){
            aqjdjl = ((NewAGMultiCheck)aqjdjlWidget.getView()).getValue();
        }
        // When both are empty, enablement is left as super.reEdit set it.
        if (!TextUtils.isEmpty(jdsfaq) || !TextUtils.isEmpty(aqjdjl)){
            if (!TextUtils.isEmpty(jdsfaq)){
                mFormPresenter.getWidget("jdsfaq").setEnable(true);
                mFormPresenter.getWidget("aqjdjl").setEnable(false);
                mFormPresenter.getWidget("aqjdjl").getView().setEnabled(false);
            }
            if (!TextUtils.isEmpty(aqjdjl)){
                mFormPresenter.getWidget("jdsfaq").setEnable(false);
                mFormPresenter.getWidget("aqjdjl").setEnable(true);
                mFormPresenter.getWidget("jdsfaq").getView().setEnabled(false);
            }
        }

        // Re-broadcasts the structure and roof labels so subscribers see the current values after
        // the edit mode changes.
        postJglxEvent();
    }

    /**
     * Fixes the form code, reads the launch arguments and starts a fresh FormRecord tagged with
     * that code.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        mFormCode = "QG_FORM_COUNTRY_HOUSE_INFO_NEW2";
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        // getDouble yields 0.0 when the key is absent, so the area stays 0 until the offline
        // geometry, setData or a WebAddressEvent supplies one.
        mapArea = getArguments().getDouble("EXTRA_MAP_AREA");
        isAdd = getArguments().getBoolean("isAdd",true);
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }


    /**
     * All wiring here needs mFormPresenter's widgets, so it runs only after the form has loaded.
     * Every widget lookup returns the widget for one element code.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // load from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Registers this fragment so widget changes reach onValueChange.
        mFormPresenter.addWidgetListener(this);//必须

        //通知表单准备好了
        FragmentActivity activity = getActivity();
        // Only a HouseTableActivity host is told that the form is ready; other hosts get no
        // notice.
        if (activity instanceof HouseTableActivity) {
            ((HouseTableActivity) activity).formReadly();
        }
        //鉴定时间
        BaseFormWidget widget = mFormPresenter.getWidget("aqjdnf");
        // Attaches the era check so every year picked in "aqjdnf" passes through
        // timePickerListener.
        if (widget != null) {
            ((YearTimePicker) widget.getView()).setTimePickerClickListener(timePickerListener);
        }

        //层数监听
        BaseFormWidget csWidget = mFormPresenter.getWidget("cs");
        if (csWidget != null) {
            final TagAGEditText csET = (TagAGEditText) csWidget.getView();
            // Re-evaluates the floor count on each keystroke to swap the "dbkjqtQg" options and
            // set or clear the red warning tag.
            csET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                    try {
                        // Empty or non-numeric text throws here, and the catch clears the tag
                        // while leaving the "dbkjqtQg" options as they were.
                        int csValue = Integer.parseInt(cs.toString());
                        String initCs = "";
                        //根据不同的层数对底部框架选项进行刷新
                        BaseFormWidget dbkjqtQg = mFormPresenter.getWidget("dbkjqtQg");
                        // A one-floor house gets only the single option from onlyNo; this matches
                        // the rule in validate that rejects code "1" for both fields.
                        if (csValue == 1) {
                            dbkjqtQg.initData(LocalDictConfig.onlyNo());
                        } else {
                            dbkjqtQg.initData(LocalDictConfig.yesOrNo());
                        }
                        // The tag shows only for 11 to 50 floors inclusive: 12 shows it, while 10
                        // and 60 both clear it.
                        if (csValue <= 10 || csValue > 50) {//超过50层也不提示
                            initCs = "";
                            csET.setRedtagText(initCs, true);
                        } else {//csValue > 10 && csValue <= 50
                            initCs = "建筑层数超过10层";
                            csET.setRedtagText(initCs, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        csET.setRedtagText("", true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        //建筑面积监听
        BaseFormWidget appearMapArea = mFormPresenter.getWidget("dcmj");
        if (appearMapArea != null) {
            final TagAGEditText dcmjET = (TagAGEditText) appearMapArea.getView();
            // Live check of the "dcmj" entry: it warns on a very small area and on a tenfold gap
            // to calculatedArea, combining both messages when both apply.
            dcmjET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                    try {

                        // A blank or partial number such as "." throws, and the catch clears the
                        // tag.
                        double dcmjValue = Double.parseDouble(cs.toString());
                        String initCs = "";
                        if (dcmjValue < 5) {
                            initCs = "建筑面积小于5m²";
                        }
                        // Worked case with calculatedArea 120: an entry of 1300 is tagged (1300 >
                        // 1200), 11 is tagged (120 > 110), 12 is not (120 > 120 is false). With
                        // calculatedArea 0, neither side can fire for a non-negative entry.
                        if ((calculatedArea > 0 && dcmjValue > calculatedArea * 10) || calculatedArea > dcmjValue * 10) {
                            if (StringUtil.isNotNull(initCs)) {
                                // A newline separates the two messages when the size warning is
                                // already set.
                                initCs = initCs + "\n";
                            }
                            initCs = initCs + "建筑面积与自动计算数值相差较大";
                        }
                        dcmjET.setRedtagText(initCs, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                        dcmjET.setRedtagText("", true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        //独立之宝的建筑面积监听
        BaseFormWidget appearMapAreaForNewForm = mFormPresenter.getWidget("dcmj_independent");
        if (appearMapAreaForNewForm != null) {
            final TagAGEditText dcmjET = (TagAGEditText) appearMapAreaForNewForm.getView();
            // This widget's tag is drawn in red and allows 5 to 1000; otherwise the logic repeats
            // the "dcmj" watcher, so 1200 raises the range warning.
            dcmjET.setTvTagColor(Color.RED);
            dcmjET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                    try {

                        double dcmjValue = Double.parseDouble(cs.toString());
                        String initCs = "";
                        // Both bounds are strict: exactly 5 or exactly 1000 gives no range
                        // warning.
                        if (dcmjValue < 5 || dcmjValue > 1000) {
                            initCs = "建筑面积小于5m²或者大于1000m²";
                        }
                        if ((calculatedArea > 0 && dcmjValue > calculatedArea * 10) || calculatedArea > dcmjValue * 10) {
                            if (StringUtil.isNotNull(initCs)) {
                                initCs = initCs + "\n";
                            }
                            initCs = initCs + "建筑面积与自动计算数值相差较大";
                        }
                        dcmjET.setRedtagText(initCs, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                        dcmjET.setRedtagText("", true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }


        // Forces "fwmj" visible when UserConstant allows it; otherwise its form-defined visibility
        // stays, and refreshBuildArea writes to it only while it is visible.
        if (UserConstant.canShowZdjsQG()) {
            BaseFormWidget areaMapAreaWidget = mFormPresenter.getWidget("fwmj");
            areaMapAreaWidget.setVisible(true);
        }

        //如果是离线地图或者离线提交的话，需要通过Geometry计算面积
        if (HouseUrlManager.OFFLINE || offlineSubmit) {
            // In offline mode the map result's geometry becomes the area source when the select
            // param carries one.
            if (selectParam != null && selectParam.getAgFindResult() != null)
                findGeometry = selectParam.getAgFindResult().getGeometry();
        }

        if (HouseUrlManager.OFFLINE || offlineSubmit) {
            if (findGeometry instanceof Polygon) {
                // Replaces the argument area with the geodesic area of the polygon before the
                // first refresh.
                mapArea = GeodesicUtils.geodesicAreas(findGeometry);
            }
        }

        // First computation of calculatedArea, run once mapArea has its final starting value.
        refreshBuildArea();

        // A second watcher on "cs" recomputes the area after each edit; it runs alongside the tag
        // watcher above.
        AGEditText cs = (AGEditText) mFormPresenter.getWidget("cs").getView();
        cs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshBuildArea();
            }
        });

        TagAGEditText fwmj = (TagAGEditText)mFormPresenter.getWidget("fwmj").getView();

    }

    /**
     * Builds calculatedArea as floors times mapArea, rounded half-up to two decimals, and mirrors
     * it into "fwmj" while that widget is visible. Example: floors "3" with mapArea 45.678 gives
     * 137.034, stored as 137.03. Nothing changes when "cs" is missing or hidden.
     */
    private void refreshBuildArea() {
        BaseFormWidget cs = mFormPresenter.getWidget("cs");
        if (cs != null && cs.isVisible()) {
            floorCount = String.valueOf(cs.getValue());
            if (StringUtil.isNull(floorCount)) {
                // With no floor count, the unscaled map area becomes calculatedArea and is shown
                // with two decimals.
                calculatedArea = mapArea;
                if (mFormPresenter.getWidget("fwmj").isVisible()) {
                    mFormPresenter.setWidgetValue("fwmj", String.valueOf(new BigDecimal(calculatedArea).setScale(2, RoundingMode.HALF_UP)));
                    TagAGEditText fwmj = (TagAGEditText)mFormPresenter.getWidget("fwmj").getView();
                }
            } else {
                // BigDecimal keeps the product exact before rounding; a floor text that is not a
                // number would throw from this constructor.
                BigDecimal bd = new BigDecimal(StringUtil.isNull(floorCount) ? "0" : floorCount).multiply(new BigDecimal(mapArea));
                calculatedArea = bd.setScale(2, RoundingMode.HALF_UP).doubleValue();
                if (mFormPresenter.getWidget("fwmj").isVisible()) {
                    mFormPresenter.setWidgetValue("fwmj", String.valueOf(calculatedArea));
                }
            }
        }
    }

    /**
     * Drops values of hidden fields whose companion fields depend on them, and for form type 1
     * submits the independent area under "dcmj".
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> values = formRecord.getValues();
        //当“结构类型”不可见时，移除辅助参数 和 结构名称
        if (!mFormPresenter.getWidget("jglxQg").isVisible()) {
            // The "other" text field goes out together with its parent, because it has no meaning
            // once the parent is hidden.
            values.remove("jglxQg");
            values.remove("qtjglxQg");
        }
        if (!mFormPresenter.getWidget("jzytQg").isVisible()) {
            values.remove("jzytQg");
            values.remove("qtjzytQg");
        }


        if (formType == 1) {//独立之宝特别处理面积
            // Overwrites any "dcmj" value with the "dcmj_independent" entry, then removes the
            // separate key so only one area is sent.
            values.put("dcmj", values.get("dcmj_independent"));
            values.remove("dcmj_independent");
        }
        return formRecord;
    }

    /**
     * Derives the type from selectString only when toolID is empty or "1", otherwise uses 0. An
     * unparsable string gives 1, so toolID "1" with "2" gives 2, and toolID "3" gives 0. It then
     * shows help, reloads structure options, sets visibility by type and recomputes the area.
     */
    @Override
    public void setFormType(String formType, String toolID, String selectString) {
        boolean isToolSelect = false;
        int newFormType = 0;
        if (StringUtil.isNull(toolID)) {
            isToolSelect = true;
        } else if (TextUtils.equals(toolID, "1")) {
            isToolSelect = true;
        }
        if (isToolSelect) {
            try {
                newFormType = Integer.parseInt(selectString);
            } catch (Exception e) {
                e.printStackTrace();
                newFormType = 1;
            }
        }
        this.formType = newFormType;
        // mLastHelp keeps the same help from being shown again when the type does not change
        // between calls.
        if (mLastHelp != 0 && newFormType == 0) {
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getCountryFZZHouseHelp());
            mLastHelp = 0;
        } else if (mLastHelp != 1 && newFormType == 1) {
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getCountryDLZZHouseHelp());
            mLastHelp = 1;
        }else if (mLastHelp != 2 && newFormType == 2) {
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getCountryJHZZHouseHelp());
            mLastHelp = 2;
        }

        //结构类型数据改变之后需要还原到上次选择的显示
        BaseFormWidget jgWidget = mFormPresenter.getWidget("jglxQg");
        String strUncommonStructure = "";
        if (jgWidget != null && jgWidget.getValue() != null) {
            NewAGMultiCheck view = (NewAGMultiCheck) jgWidget.getView();
            List<String> selectedItems = view.getPopuWindow().getSelectedItems();
            if (selectedItems != null && !selectedItems.isEmpty()) {
                strUncommonStructure = selectedItems.get(0);
            }
        }

        if (jgWidget != null) {
            // Type 2 reads its structure options from "house_jhzz_jglx_qg"; every other type reads
            // "house_jglx_qg".
            String parentDictCode = "house_jglx_qg";
            if (newFormType == 2) {
                parentDictCode = "house_jhzz_jglx_qg";
            }
            List<DictItem> itemList = new AgDictRepository().getDictItemByParentTypeCode(parentDictCode);
            jgWidget.initData(itemList);
            //把选中的选项重新设置，用这个来设置刚好符合不同软件类型的选项列表
            if (StringUtil.isNotEmpty(strUncommonStructure)) {
                // The first item whose label equals the saved one is reselected; when nothing
                // matches, the selection is whatever initData left.
                for (DictItem itemBean : itemList) {
                    if (StringUtil.isTwoStringEqual(itemBean.getLabel(), strUncommonStructure)) {
                        jgWidget.setValue(itemBean.getValue());
                        break;
                    }
                }
            }
        }

        // reSetVisible is applied to fields whose visibility depends on other selections, while
        // setWidgetVisible forces a field by form type alone.
        reSetVisible("qtjglxQg");

        // Shows "dcmj_independent" only for type 1, and "sfjgaqjd" and "jzfsQg" only for types 0
        // and 1.
        setWidgetVisible("dcmj_independent", newFormType == 1); //独立之宝显示独立之宝的建筑面积
        setWidgetVisible("sfjgaqjd", newFormType == 1 || newFormType == 0); //只有房栋之宝和独立之宝才有此选项
        setWidgetVisible("jzfsQg", newFormType == 1 || newFormType == 0);

        //底部框架
        if (newFormType == 0 || newFormType == 1) {
            reSetVisible("tmjgQg");
            reSetVisible("czqtQg");
            reSetVisible("lwgQg");
            reSetVisible("dbkjqtQg");
            reSetVisible("qtjzfsQg");
            reSetVisible("aqjdnf");
            reSetVisible("aqjdjl");
            reSetVisible("jdsfaq");
        } else {
            if (newFormType != 2) {
                setWidgetVisible("czqtQg", false);
                setWidgetVisible("lwgQg", false);
                setWidgetVisible("dbkjqtQg", false);
            }
            setWidgetVisible("tmjgQg", false);
            setWidgetVisible("qtjzfsQg", false);
            setWidgetVisible("aqjdnf", false);
            setWidgetVisible("aqjdjl", false);
            setWidgetVisible("jdsfaq", false);
        }

        //建筑用途
        setWidgetVisible("jzytQg", newFormType == 0);
        if (newFormType == 0) {
            reSetVisible("qtjzytQg");
            reSetVisible("jyssQg");
            reSetVisible("ylssQg");
        } else {
            setWidgetVisible("qtjzytQg", false);
            setWidgetVisible("jyssQg", false);
            setWidgetVisible("ylssQg", false);
        }

        // Recomputed here because refreshBuildArea reads the "cs" and "fwmj" visibility that may
        // have changed above; "dcmj" is shown for types 0 and 2 afterwards.
        refreshBuildArea();
        setWidgetVisible("dcmj", newFormType == 2 || newFormType == 0); //独立之宝不显示该建筑面积,修改时可能有该值
    }

    /**
     * Loads a saved record into the widgets and also mutates the passed map (time, areas), so the
     * map must be writable. Keys that depend on other widgets skip the generic set in the loop and
     * are applied afterwards. The area is then rebuilt from the WKT "points" and the labels are
     * broadcast.
     */
    @Override
    public void setData(Map<String, Object> data) {

        //避免此字段被上一个独立之宝设置面积影响，需要清空此字段为空
        data.put("dcmj_independent", "");
        String points = "";
        String dcsj = "";
        String dcmj = "";
        String jglx = "";
        String jzyt = "";
        String qtjzyt = "";
        String subJglx = "";
        for (Map.Entry<String, Object> entry : data.entrySet()) {

            if (TextUtils.equals("points", entry.getKey()) && entry.getValue() != null) {
                points = entry.getValue().toString();
            } else if (TextUtils.equals("dcsj", entry.getKey()) && entry.getValue() != null) {
                // The stored time is a millisecond number turned into display text by TimeUtil; a
                // bad number writes "" instead.
                String timeString = StringUtil.getNotNullString(entry.getValue(), "");
                try {
                    dcsj = TimeUtil.parseTimeStamp(Long.parseLong(timeString));
                } catch (Exception e) {
                    e.printStackTrace();
                    dcsj = "";
                }
                data.put("dcsj", dcsj);
            } else if (TextUtils.equals("fwmj", entry.getKey()) && entry.getValue() != null) {
                String fwmj = StringUtil.getNotNullString(entry.getValue(), "");
                try {
                    // Sets calculatedArea from the saved value rounded to two decimals;
                    // refreshBuildArea at the end replaces it whenever "cs" is visible.
                    calculatedArea = new BigDecimal(fwmj).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    data.put("fwmj", String.valueOf(calculatedArea));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals("dcmj", entry.getKey()) && entry.getValue() != null) {
                // Rounded to two decimals when numeric, kept as raw text otherwise; the continue
                // defers it to both area widgets after the loop.
                dcmj = StringUtil.getNotNullString(entry.getValue(), "");
                try {
                    dcmj = String.valueOf(new BigDecimal(dcmj).setScale(2, RoundingMode.HALF_UP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            } else if (TextUtils.equals("jglxQg", entry.getKey()) && entry.getValue() != null) {
                // Structure, use and use-other values are held back so they are set after all
                // other widgets, together with their dependent visibility.
                jglx = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("jzytQg", entry.getKey()) && entry.getValue() != null) {
                jzyt = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("qtjzytQg", entry.getKey()) && entry.getValue() != null) {
                qtjzyt = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("propertiesMultiplex", entry.getKey()) && entry.getValue() != null) {
                // This key is never pushed to a widget.
                continue;
            } else if (TextUtils.equals("subJglx", entry.getKey()) && entry.getValue() != null) {
                // Set here by the generic step and once more after the loop.
                subJglx = entry.getValue().toString();
            } else if (TextUtils.equals("jzndQg", entry.getKey()) && (entry.getValue() != null)) {
                try {
                    // Takes the four characters before "-", or before "年" when the label says
                    // "及以后", as the start year; a label "1981-1990" gives "1981". Other labels
                    // post "0", and fewer than four leading characters throw and are only logged.
                    String key = StringUtil.getNotNullString(new AgDictRepository().getLabelByParentTypeCodeAndValue("house_jznd_qg", entry.getValue().toString()), "");
                    String time = "0";
                    if (key.contains("-")) {
                        int indexSeparator = key.indexOf("-");
                        time = key.substring(indexSeparator - 4, indexSeparator);
                    } else if (key.contains("及以后")) {
                        int indexSeparator = key.indexOf("年");
                        time = key.substring(indexSeparator - 4, indexSeparator);
                    }
                    EventBus.getDefault().post(new BuildTimeReCallEvent(time, 0L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //这行不能忘
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            // Null values are skipped, so those widgets keep what they already showed.
            if (widget != null && entry.getValue() != null) {
                String value = String.valueOf(entry.getValue());
                widget.setValue(value);
            }
        }

        if (StringUtil.isNotNull(jglx)) {
            BaseFormWidget widget = mFormPresenter.getWidget("jglxQg");
            if (widget != null) {
                widget.setValue(jglx);
            }
        }

        if (StringUtil.isNotNull(subJglx)) {
            BaseFormWidget widget = mFormPresenter.getWidget("subJglx");
            if (widget != null) {
                widget.setValue(subJglx);
            }
        }

        // The same rounded area fills both area widgets; setFormType decides which one is visible
        // and generateFormRecord which one is sent.
        if (StringUtil.isNotNull(dcmj)) {
            BaseFormWidget widget = mFormPresenter.getWidget("dcmj");
            if (widget != null) {
                widget.setValue(dcmj);
            }
        }

        if (StringUtil.isNotNull(dcmj)) {
            BaseFormWidget widget = mFormPresenter.getWidget("dcmj_independent");
            if (widget != null) {
                widget.setValue(dcmj);
            }
        }

        //处理建筑用途展示
        if (StringUtil.isNotEmpty(jzyt)) {
            BaseFormWidget widgetJzyt = mFormPresenter.getWidget("jzytQg");
            if (widgetJzyt != null) {
                widgetJzyt.setValue(jzyt);
            }
            NewAGMultiCheck jzytView = (NewAGMultiCheck) mFormPresenter.getWidget("jzytQg").getView();
            List<String> nowJzytJgSelectedItems = jzytView.getPopuWindow().getSelectedItems();
            if (nowJzytJgSelectedItems == null) {
                nowJzytJgSelectedItems = new ArrayList<>();
            }
            //根据新建的建筑用途“其他”、“教育设施”、“医疗卫生”是否选中，现实对应显示对应选项名称
            if (nowJzytJgSelectedItems.contains("其他")) {
                saveWidgetVisible("qtjzytQg", true, widgetJzyt.isVisible());
            } else {
                saveWidgetVisible("qtjzytQg", false, widgetJzyt.isVisible());
            }
            if (nowJzytJgSelectedItems.contains("教育设施")) {
                saveWidgetVisible("jyssQg", true, widgetJzyt.isVisible());
            } else {
                saveWidgetVisible("jyssQg", false, widgetJzyt.isVisible());
            }
            if (nowJzytJgSelectedItems.contains("医疗卫生")) {
                saveWidgetVisible("ylssQg", true, widgetJzyt.isVisible());
            } else {
                saveWidgetVisible("ylssQg", false, widgetJzyt.isVisible());
            }
        }

        // Set after the visibility step above.
        if (StringUtil.isNotEmpty(qtjzyt)) {
            BaseFormWidget widgetQtjzyt = mFormPresenter.getWidget("qtjzytQg");
            if (widgetQtjzyt != null) {
                widgetQtjzyt.setValue(qtjzyt);
            }
        }

        //地图面积
        try {
            // An empty or invalid WKT throws and is only logged, so mapArea keeps its earlier
            // value.
            Geometry geometry = JTSGeometryUtil.wktToGeometry(points);
            mapArea = GeodesicUtils.geodesicAreas(geometry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The area is refreshed before the event so listeners and "fwmj" both see the loaded
        // record.
        refreshBuildArea();
        postJglxEvent();
    }

    /**
     * Dispatches on the element code of the changed widget. For multi-checks, object is the
     * toggled dictionary item and isChecked tells whether it was selected or cleared.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object object, boolean isChecked) {
        String key = widget.getElement().getElementCode();
        if ("jglxQg".equals(key)) {

            // The rules below match on label text, not on dictionary codes.
            IDictItem item = (IDictItem) object;
            String cstSelectTextOfList = item.getLabel();
            // Both spellings of "other" open the free-text structure field.
            if ((StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("其他"))
                    || (StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("其它"))) {
                if (isChecked) {
                    // The parent's visibility is passed along with the wanted state on every
                    // saveWidgetVisible call here.
                    saveWidgetVisible("qtjglxQg", true, widget.isVisible());
                } else {
                    saveWidgetVisible("qtjglxQg", false, widget.isVisible());
                    // Clearing the "other" item also empties the text so no stale value is
                    // submitted.
                    mFormPresenter.getWidget("qtjglxQg").setValue("");
                }
            } else {
                saveWidgetVisible("qtjglxQg", false, widget.isVisible());
                mFormPresenter.getWidget("qtjglxQg").setValue("");
            }
            //"砖石结构"
            if (StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("砖石结构")) {
                if (isChecked) {
                    saveWidgetVisible("czqtQg", true, widget.isVisible());
                    saveWidgetVisible("lwgQg", true, widget.isVisible());
                    saveWidgetVisible("dbkjqtQg", true, widget.isVisible());
                } else {
                    saveWidgetVisible("czqtQg", false, widget.isVisible());
                    saveWidgetVisible("lwgQg", false, widget.isVisible());
                    saveWidgetVisible("dbkjqtQg", false, widget.isVisible());
                    mFormPresenter.getWidget("czqtQg").setValue("");
                    mFormPresenter.getWidget("lwgQg").setValue("");
                    mFormPresenter.getWidget("dbkjqtQg").setValue("");
                }
            } else {
                saveWidgetVisible("czqtQg", false, widget.isVisible());
                saveWidgetVisible("lwgQg", false, widget.isVisible());
                saveWidgetVisible("dbkjqtQg", false, widget.isVisible());
                mFormPresenter.getWidget("czqtQg").setValue("");
                mFormPresenter.getWidget("lwgQg").setValue("");
                mFormPresenter.getWidget("dbkjqtQg").setValue("");
            }

            // The earth-wood detail field follows the same pattern but keeps its value when
            // hidden.
            if (StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("土木结构")) {
                if (isChecked) {
                    saveWidgetVisible("tmjgQg", true, widget.isVisible());
                } else {
                    saveWidgetVisible("tmjgQg", false, widget.isVisible());
                }
            } else {
                saveWidgetVisible("tmjgQg", false, widget.isVisible());
            }

            //结构类型选项修改事件通知
            postJglxEvent();

        } else if ("tmjgQg".equals(key) || "lwgQg".equals(key)) {
            //结构类型选项修改事件通知
            if ("lwgQg".equals(key)) {
                // The stone-slab roof item is allowed only when "czqtQg" holds the code "3".
                // Otherwise the user sees a toast, that label is removed, and the remaining labels
                // are passed to setSelectedItems as a new list.
                Object czqtObj = mFormPresenter.getWidget("czqtQg").getValue();
                NewAGMultiCheck nmc = (NewAGMultiCheck) mFormPresenter.getWidget("lwgQg").getView();
                if (((IDictItem) object).getLabel().contains("石板或石条")) {
                    if (!"3".equals(czqtObj)) {
                        ToastUtil.shortToast(getContext(), "只有当承重墙体选择为石时，楼屋盖才能选择石板或石条");
                        nmc.getPopuWindow().getSelectedItems().remove("石板或石条");
                        ArrayList<String> removeList = new ArrayList<>();
                        removeList.addAll(nmc.getPopuWindow().getSelectedItems());
                        nmc.getPopuWindow().setSelectedItems(removeList);
                    }
                }

            }

            postJglxEvent();
        } else if ("czqtQg".equals(key)) {
            //承重墙体改变后清空楼屋盖的选择
            NewAGMultiCheck lwgView = (NewAGMultiCheck) mFormPresenter.getWidget("lwgQg").getView();
            ArrayList<String> emptyList = new ArrayList<>();
            lwgView.getPopuWindow().setSelectedItems(emptyList);
            lwgView.refreshContent();
        } else if ("jzfsQg".equals(key)) {
            IDictItem item = (IDictItem) object;
            String cstSelectTextOfList = item.getLabel();
            NewAGMultiCheck nmc = (NewAGMultiCheck) widget.getView();
            // Choosing "other" reveals the free-text field; any other toggle hides and empties it.
            if (StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("其他")) {

                saveWidgetVisible("qtjzfsQg", true, widget.isVisible());
            } else {
                saveWidgetVisible("qtjzfsQg", false, widget.isVisible());
                mFormPresenter.getWidget("qtjzfsQg").setValue("");
            }
            // The self-built item shows an explanatory red tag; any other toggle clears it.
            if (StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("自行建造")) {
                nmc.setRedtagText("自行建造:指农户独立或亲朋好友帮忙建造，不发生人工费用");
            } else {
                nmc.setRedtagText("");
            }
        } else if ("jzytQg".equals(key)) {
            // Reads the whole current selection rather than the toggled item, treating a null list
            // as empty.
            NewAGMultiCheck jzytView = (NewAGMultiCheck) mFormPresenter.getWidget("jzytQg").getView();
            List<String> nowJzytJgSelectedItems = jzytView.getPopuWindow().getSelectedItems();
            if (nowJzytJgSelectedItems == null) {
                nowJzytJgSelectedItems = new ArrayList<>();
            }
            //根据新建的建筑用途“其他”、“教育设施”、“医疗卫生”是否选中，现实对应显示对应选项名称
            if (nowJzytJgSelectedItems.contains("其他")) {
                saveWidgetVisible("qtjzytQg", true, widget.isVisible());
            } else {
                saveWidgetVisible("qtjzytQg", false, widget.isVisible());
            }
            if (nowJzytJgSelectedItems.contains("教育设施")) {
                saveWidgetVisible("jyssQg", true, widget.isVisible());
            } else {
                saveWidgetVisible("jyssQg", false, widget.isVisible());
            }
            if (nowJzytJgSelectedItems.contains("医疗卫生")) {
                saveWidgetVisible("ylssQg", true, widget.isVisible());
            } else {
                saveWidgetVisible("ylssQg", false, widget.isVisible());
            }
        } else if ("sfjgaqjd".equals(key)) {//是否经过安全鉴定
            IDictItem item = (IDictItem) object;
            String cstSelectTextOfList = item.getLabel();
            // A label containing "是" reveals the appraisal year, conclusion and result; any other
            // label hides all three.
            if (StringUtil.isNotNull(cstSelectTextOfList) && cstSelectTextOfList.contains("是")) {
                saveWidgetVisible("aqjdnf", true, widget.isVisible());
                saveWidgetVisible("aqjdjl", true, widget.isVisible());//安全鉴定结论
                saveWidgetVisible("jdsfaq", true, widget.isVisible());//安全鉴定结果
            } else {
                saveWidgetVisible("aqjdnf", false, widget.isVisible());
                saveWidgetVisible("aqjdjl", false, widget.isVisible());//安全鉴定结论
                saveWidgetVisible("jdsfaq", false, widget.isVisible());//安全鉴定结果
            }
        }

        else if ("aqjdjl".equals(key)) {
            // Either-or with "jdsfaq": selecting here disables the other widget and clears its
            // selection, and unselecting enables it again.
            IDictItem item = (IDictItem) object;
            String cstSelectTextOfList = item.getLabel();
            NewAGMultiCheck aq = (NewAGMultiCheck) mFormPresenter.getWidget("jdsfaq").getView();
            if (isChecked) {
                mFormPresenter.getWidget("jdsfaq").setEnable(false);
                mFormPresenter.getWidget("jdsfaq").getView().setEnabled(false);
                aq.getPopuWindow().clearSelection();
            } else {
                mFormPresenter.getWidget("jdsfaq").setEnable(true);
                mFormPresenter.getWidget("jdsfaq").getView().setEnabled(true);
            }

        }
        else if ("jdsfaq".equals(key)) {

            // Mirror of the "aqjdjl" branch, so at most one of the two holds a selection.
            NewAGMultiCheck ay = (NewAGMultiCheck) mFormPresenter.getWidget("aqjdjl").getView();
            if (isChecked) {
                mFormPresenter.getWidget("aqjdjl").setEnable(false);
                mFormPresenter.getWidget("aqjdjl").getView().setEnabled(false);
                ay.getPopuWindow().clearSelection();
            } else {
                mFormPresenter.getWidget("aqjdjl").setEnable(true);
                mFormPresenter.getWidget("aqjdjl").getView().setEnabled(true);
            }

        } else if ("jzndQg".equals(key)) {
            // Parses the start year from the selected label as setData does. A newly checked era
            // clears a visible, filled appraisal year and asks the user to choose it again.
            try {
                String yearRange = value.toString();
                String time = "0";
                if (yearRange.contains("-")) {
                    int indexSeparator = yearRange.indexOf("-");
                    time = yearRange.substring(indexSeparator - 4, indexSeparator);
                } else if (yearRange.contains("及以后")) {
                    int indexSeparator = yearRange.indexOf("年");
                    time = yearRange.substring(indexSeparator - 4, indexSeparator);
                }

                BaseFormWidget shawdjs = mFormPresenter.getWidget("aqjdnf");
                if (shawdjs != null) {
                    //建造年代和安全鉴定年份数据联动。
                    //建造年代修改后，已填写安全鉴定年份的，将清空对应数据，且弹出提示
                    if (isChecked && shawdjs.isVisible() && StringUtil.isNotNull((String)shawdjs.getValue())) {
                        ToastUtils.show("建造年代已改变，请重新选择鉴定时间");
                        shawdjs.setValue("");
                    }
                }


                // Subscribers get the parsed start year, or "0" when the label matches neither
                // pattern.
                EventBus.getDefault().post(new BuildTimeReCallEvent(time, 0L));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A positive area replaces mapArea and refreshes the computed
     * area. The address fills "map" only while the map text is empty, so an existing address is
     * kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent webAdressEvent) {
        if (webAdressEvent != null) {
            if (webAdressEvent.area > 0.0) {
                mapArea = webAdressEvent.area;
                refreshBuildArea();
            }
            BaseFormWidget locationName = mFormPresenter.getWidget("map");
            TextFormMapView tfmv = (TextFormMapView)locationName.getView();
            if (webAdressEvent.webAddressBean != null && "".equals(tfmv.getValue())) {
                mFormPresenter.setWidgetValue("map", webAdressEvent.webAddressBean.getDetailAddress());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies two blocking cross-field rules, each with a long toast, before the base validation.
     * The values are cast to String codes, and the checks run only when both values are non-null.
     */
    @Override
    public boolean validate(boolean needShowDialog, boolean isLast) {

        BaseFormWidget jznd = mFormPresenter.getWidget("jzndQg");
        Object jzndObj = jznd.getValue();
        BaseFormWidget jgWidget = mFormPresenter.getWidget("jglxQg");
        Object jgValue = jgWidget.getValue();
        if (jzndObj != null && jgValue != null){
            String jzndCode = (String) jzndObj;
            String jglxCode = (String) jgValue;
            // Construction era codes "1" or "2" combined with structure codes "5" or "6" are
            // rejected with the message shown.
            if ((StringUtil.isTwoStringEqual(jzndCode, "1") || StringUtil.isTwoStringEqual(jzndCode, "2"))
                    && (StringUtil.isTwoStringEqual(jglxCode, "5") || StringUtil.isTwoStringEqual(jglxCode, "6"))){
                ToastUtil.longToast(getContext(), "建造年代为1990年前，结构类型不允许填报钢筋混凝土、钢结构");
                return false;
            }
        }

        BaseFormWidget csWidget = mFormPresenter.getWidget("cs");
        Object csValue = csWidget.getValue();
        BaseFormWidget csQtWidget = mFormPresenter.getWidget("dbkjqtQg");
        Object csQtValue = csQtWidget.getValue();
        //一层房屋不存在底层框架结构
        if (csValue != null && csQtValue != null && csQtWidget.isVisible()) {
            String strCs = (String) csValue;
            String csQtCode = (String) csQtValue;
            if (StringUtil.isTwoStringEqual(strCs, "1") && StringUtil.isTwoStringEqual(csQtCode, "1")) {
                ToastUtil.longToast(getContext(), "一层房屋不存在底层框架结构");
                return false;
            }

        }

        // Reached only after both rules pass.
        return super.validate(needShowDialog, isLast);
    }

    /**
     * Collects non-blocking warnings rather than errors. Each check sits in its own try, so a
     * missing widget or an unparsable value skips only that tip; the height tip uses level 0 and
     * all others level 1.
     */
    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        ArrayList<WidgetTipsBean> tipList = new ArrayList<>();
        //层数
        try {
            BaseFormWidget cs = mFormPresenter.getWidget("cs");
            // Unlike the live tag, there is no upper bound here: any visible count above 10 floors
            // raises the tip.
            if (cs.isVisible() && Integer.parseInt(cs.getValue().toString()) > 10) {
                tipList.add(new WidgetTipsBean(1, cs, "建筑层数", "农村房屋层数超过10层"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //调查面积

        try {
            BaseFormWidget dcmj = mFormPresenter.getWidget("dcmj");
            Object dcmjValue = dcmj.getValue();
            double fwmjDoubleValue = Double.parseDouble(dcmjValue.toString());
            // The tip needs a positive calculatedArea and a tenfold gap in either direction,
            // matching the live tag on "dcmj".
            if (dcmj.isVisible() && calculatedArea > 0 && ((fwmjDoubleValue > (calculatedArea * 10) || calculatedArea > fwmjDoubleValue * 10))) {
                tipList.add(new WidgetTipsBean(1, dcmj, "建筑面积", "填写值与系统自动计算数值相差较大"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //调查面积，独立之宝
        try {
            BaseFormWidget dcmj = mFormPresenter.getWidget("dcmj_independent");
            Object dcmjValue = dcmj.getValue();
            double fwmjDoubleValue = Double.parseDouble(dcmjValue.toString());
            if (dcmj.isVisible() && calculatedArea > 0 && ((fwmjDoubleValue > (calculatedArea * 10) || calculatedArea > fwmjDoubleValue * 10))) {
                tipList.add(new WidgetTipsBean(1, dcmj, "建筑面积", "填写值与系统自动计算数值相差较大"));
            }
            // Can add a second tip for the same widget when the value is outside 5 to 1000.
            if (dcmj.isVisible() && (fwmjDoubleValue > 1000 || fwmjDoubleValue < 5)) {
                tipList.add(new WidgetTipsBean(1, dcmj, "建筑面积", "小于5㎡或超过1000㎡，请确认是否正确，若情况属实，可忽略"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //鉴定年份
        try {
            BaseFormWidget jdnfWidget = mFormPresenter.getWidget("aqjdnf");
            // The tip is raised when the visible year fails checkSingleDate.
            if (jdnfWidget.isVisible() && !checkSingleDate(jdnfWidget.getValue().toString())) {
                tipList.add(new WidgetTipsBean(1, jdnfWidget, "鉴定时间", "应大于建造时间年份，不超过调查时年份"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //房屋高度
        try {

            BaseFormWidget dscs = mFormPresenter.getWidget("dscs");
            Object dscss = dscs.getValue();
            String dscsText = dscss.toString();
            BaseFormWidget gds = mFormPresenter.getWidget("gd");
            Object gdss = gds.getValue();
            String gdText = gdss.toString();
            int dscsIntValue = Integer.parseInt(dscsText);
            double dcmjDoubleValue = Double.parseDouble(gdText);
            //除以层数
            double lcss = dcmjDoubleValue/dscsIntValue;
            if (dscs.isVisible() && gds.isVisible() && lcss > 5 ) {
                tipList.add(new WidgetTipsBean(0, dscs, "层数、建筑高度", "层高高于5m"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tipList;
    }

    /**
     * Returns the structure widget's display label, or "" when it is missing or hidden.
     */
    public String getJglxLable() {
        String jglxLable = "";

        BaseFormWidget jgWidget = mFormPresenter.getWidget("jglxQg");

        if (jgWidget != null && jgWidget.isVisible()) {
            NewAGMultiCheck jgView = (NewAGMultiCheck) jgWidget.getView();
            jglxLable = jgView.getLabel();
        }
        return jglxLable;
    }

    /**
     * Prefers the earth-wood label while that widget is visible, falls back to the roof label, and
     * returns "" when neither is visible.
     */
    public String getLwgLable() {
        String lwgLable = "";
        BaseFormWidget tmjgWidget = mFormPresenter.getWidget("tmjgQg");
        BaseFormWidget lwgWidget = mFormPresenter.getWidget("lwgQg");
        if (tmjgWidget != null && tmjgWidget.isVisible()) {
            NewAGMultiCheck tmjgView = (NewAGMultiCheck) tmjgWidget.getView();
            lwgLable = tmjgView.getLabel();
        } else if (lwgWidget != null && lwgWidget.isVisible()) {
            NewAGMultiCheck lwgView = (NewAGMultiCheck) lwgWidget.getView();
            lwgLable = lwgView.getLabel();
        }
        return lwgLable;
    }


    /**
     * 发送结构类型和楼屋盖的当前标签（JGLXEvent）
     */
    private void postJglxEvent() {
        // When mFormState equals 3, the structure label is sent empty while the roof label is
        // still filled in.
        JGLXEvent jglxEvent = new JGLXEvent();
        if(mFormState == 3) {
            jglxEvent.jglx = "";
        }
        else {
            jglxEvent.jglx = getJglxLable();
        }
        jglxEvent.lwg = getLwgLable();
        EventBus.getDefault().post(jglxEvent);
    }
}
