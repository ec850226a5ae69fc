/*
 * Builds the progress-statistics screen: a FilterView with four cascading region filters
 * (province, city, county, town) above a ScreenStatisticFragment that draws the chart. The user's
 * unit code and rank are read first. They decide which filter levels are locked and what each
 * filter starts on. Picking a city or county can fetch the next level of areas into the repository
 * and fill the child filter. The progress dialog opened before each fetch is closed by that
 * fetch's success or error callback. A reset puts the filters back to the user's own province,
 * city and county and clears the town.
 */
package com.ixderio.agmobile.house.screenstatistics.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filter.FilterView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScreenStatisticActivity extends AppCompatActivity {
    protected FilterView mView;
    private FrameLayout contentLayout;
    //单位编码
    public String mRegionCode = "0";
    //单位级别
    public int mLevel = 0;
    /**
     * Default region codes computed from mRegionCode in getViewInfos. They seed the filter widgets
     * and are what resetFilterValues restores. They stay empty if mRegionCode is empty.
     */
    private String cityCode = "";
    private String countyCode = "";
    private String provinceCode = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_statistic);
        // initArgument must run before initView, because getViewInfos inside initView reads
        // mRegionCode and mLevel.
        initArgument();
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        contentLayout = (FrameLayout)findViewById(R.id.fl_content);
        mView = new FilterView(contentLayout, getSupportFragmentManager());
        // Each filter change goes to onFilterWidgetValueChange, which may load the child level of
        // areas.
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);
        //隐藏列表展现按钮
        mView.showListToggle(false);
        //不展现搜索按钮
        mView.showSearch(false);
        mView.getSearchTitle().setTitle("排查进度统计");
        // Besides building the filters, getViewInfos fills provinceCode, cityCode and countyCode,
        // which resetFilterValues later relies on.
        ViewInfo viewInfo = getViewInfos();
        if (viewInfo != null) {
            mView.showFilter(true);
        }
        ScreenStatisticFragment screenStatisticFragment = new ScreenStatisticFragment();
        // The fragment is handed to the FilterView, which hosts it under the filter panel built
        // from viewInfo.
        mView.init(screenStatisticFragment, viewInfo);
        mView.setResetListener(filterWidgets -> resetFilterValues(filterWidgets));
        mView.setBackButtonListener(v -> finish());

    }

    private void resetFilterValues(LinkedHashMap<String, BaseFormWidget> filterWidgets) {
        // Keys must match the element codes built in getViewInfos; a missing key makes get()
        // return null and the setValue call fail.
        filterWidgets.get("province").setValue(provinceCode);
        filterWidgets.get("xzqdm").setValue(countyCode);
        filterWidgets.get("city").setValue(cityCode);
        filterWidgets.get("town").setValue("");

    }


    private void initArgument() {
        mRegionCode = UserConstant.unitGbSysCode;
        try {
            // A rank that is not a number is only logged and mLevel stays 0, which enables all
            // four filters and preselects none.
            mLevel = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    protected Void onFilterWidgetValueChange(String elementCode, BaseFormWidget widget, Object oldValue,
                                             @Nullable Object newValue, boolean isChecked) {
        // Branches on the widget's own element code, so only the city and county filters trigger a
        // load; province and town changes do nothing here.
        String code = widget.getElement().getElementCode();
        AgDictRepository agDictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        if (StringUtil.isTwoStringEqual(code, "city")) {
            CityBean newCity = (CityBean) newValue;
            if (newCity != null) {

                // Counties are fetched only when the repository has no level-2 children recorded
                // for this city value; if they exist nothing is done, and a null city is ignored.
                if (!agDictRepository.checkHasNextArea(newCity.getValue(), 2)) {
                    // The dialog is closed by fillCountyWidget or handleCityAreaError, whichever
                    // the fetch ends with.
                    ProgressDialogUtil.showProgressDialog(this, false);
                    agDictRepository.saveNextLevelAreaDic(newCity.getId())
                            .subscribe(apiResult -> fillCountyWidget(apiResult), throwable -> handleCityAreaError(throwable));
                }
            }
        } else if (StringUtil.isTwoStringEqual(code, "xzqdm")) {
            // The county value can be a XzqdmBean, a CommonAreaBean or a DictItem
            // (fillCountyWidget loads DictItems). Any other type leaves both fields null, so no
            // fetch is made.
            String regionCode = null;
            String regionName = null;
            if (newValue instanceof XzqdmBean) {
                XzqdmBean xzqdmBean = (XzqdmBean) newValue;
                regionCode = xzqdmBean.getId();
                regionName = xzqdmBean.getValue();
            } else if (newValue instanceof CommonAreaBean) {
                CommonAreaBean xzqdmBean = (CommonAreaBean) newValue;
                regionCode = xzqdmBean.getId();
                regionName = xzqdmBean.getValue();
            } else if (newValue instanceof DictItem){
                DictItem xzqdmBean = (DictItem) newValue;
                regionCode = xzqdmBean.getId();
                regionName = xzqdmBean.getValue();
            }
            if (StringUtil.isNotNull(regionCode) && StringUtil.isNotNull(regionName)){
                // The level-3 check uses the county name, while the fetch below uses its code.
                if(!agDictRepository.checkHasNextArea(regionName,3)){
                    ProgressDialogUtil.showProgressDialog(this,false);
                    agDictRepository.saveNextLevelAreaDic(regionCode)
                            .subscribe(apiResult -> fillTownWidget(apiResult),throwable -> handleCountyAreaError(throwable));
                }
            }

        }

        return null;
    }

    /**
     * Success callback for the county fetch; closes the dialog first so it is gone even when the
     * result is empty.
     */
    private void fillCountyWidget(ApiResult apiResult)throws Exception{
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        // Unchecked cast: the result data is assumed to be a list of CommonAreaBean.
        List<CommonAreaBean> xzqList = (List<CommonAreaBean>) apiResult.getData();
        if (xzqList != null && xzqList.size() > 0) {
            List<IDictItem> commonXzqList = new ArrayList<>();

            // Each area is copied into a DictItem (value, id, label), because the widget's
            // initData takes IDictItem items.
            for (CommonAreaBean commonAreaBean : xzqList) {
                DictItem commonAreaDict = new DictItem();
                commonAreaDict.setValue(commonAreaBean.getValue());
                commonAreaDict.setId(commonAreaBean.getId());
                commonAreaDict.setLabel(commonAreaBean.getLabel());
                commonXzqList.add(commonAreaDict);
            }
            BaseFormWidget countyFilterWidget = mView.getFilterWidget("xzqdm");
            countyFilterWidget.initData(commonXzqList);
            countyFilterWidget.setVisible(true);
        } else {
            // A null or empty list leaves the county widget unchanged and only shows a toast.
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Fetch errors are only logged and the dialog closed; unlike an empty result, no toast is
     * shown.
     */
    private static void handleCityAreaError(Throwable throwable)throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }
    /**
     * Same as fillCountyWidget, but fills and shows the "town" filter after a county fetch.
     */
    private void fillTownWidget(ApiResult apiResult)throws Exception{
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        List<CommonAreaBean> xzqList = (List<CommonAreaBean>) apiResult.getData();
        if (xzqList != null && xzqList.size() > 0) {
            List<IDictItem> commonXzqList = new ArrayList<>();

            for (CommonAreaBean commonAreaBean : xzqList) {
                DictItem commonAreaDict = new DictItem();
                commonAreaDict.setValue(commonAreaBean.getValue());
                commonAreaDict.setId(commonAreaBean.getId());
                commonAreaDict.setLabel(commonAreaBean.getLabel());
                commonXzqList.add(commonAreaDict);
            }
            BaseFormWidget townFilterWidget = mView.getFilterWidget("town");
            townFilterWidget.initData(commonXzqList);
            townFilterWidget.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }
    private static void handleCountyAreaError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }


    /**
     * Builds the form description for the four region filters. It also derives the default codes
     * from the user's unit code.
     */
    protected ViewInfo getViewInfos() {
        // Province options come from the local dictionary, so no network call is needed for the
        // top level.
        List<ProvinceBean> dicItemFromLocal = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        if (StringUtil.isNotNull(mRegionCode)) {
            // Needs mRegionCode to be at least six characters, or substring throws. Example:
            // "110105001" gives county "110105", city "110100", province "110000".
            countyCode = mRegionCode.substring(0, 6);
            cityCode = mRegionCode.substring(0, 4) + "00";
            provinceCode = mRegionCode.substring(0, 2) + "0000";
        }
        // Each filter links to its child through relativeElements. A level is locked when mLevel
        // reaches it: mLevel 2 disables province and city and preselects index 0 in both, while
        // county and town stay enabled with no preselection (-1).
        return new FormBuilder()
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .isEnable(mLevel < 1)
                                .defaultSelection(mLevel > 0 ? 0 : -1)
                                .defaultValue(provinceCode)
                                .allowCancelCheck(false)
                                .initData(dicItemFromLocal)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)")
                                .maxLimit(1)
                                .isEnable(mLevel < 2)
                                .defaultSelection(mLevel > 1 ? 0 : -1)
                                .defaultValue(cityCode)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)")
                                .maxLimit(1)
                                .isEnable(mLevel < 3)
                                .defaultSelection(mLevel > 2 ? 0 : -1)
                                .defaultValue(countyCode)
                                .relativeElements("town")
                                .build())
                        .build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)")
                                .maxLimit(1)
                                .isEnable(mLevel < 4)
                                .build())
                        .build())
                .buildAsViewInfo();
    }

}
