/*
 * Shows a lookback statistics screen: a filter panel (FilterView) sits above a
 * LookBackStatisticFragment that loads its data from the panel's values. The filter offers a
 * four-level region cascade (province, city, xzqdm, town) plus two dropdowns (fwyt, tdxz). The
 * user's organisation rank decides which region levels can be edited. Picking a city or an xzqdm
 * may fetch the next level's region options from the dictionary repository before that widget is
 * filled. The six filter values are mirrored in fields so they survive activity recreation through
 * the saved-instance Bundle, and nextLevel/lastLevel let callers move the region drill-down and
 * reload the fragment.
 */
package com.ixderio.agmobile.house.dataoverview.lookback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.filter.FilterView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LookBackStatisticActivity extends AppCompatActivity{

    protected FilterView mView;
    /**
     * The same instance is handed to FilterView.init and later receives loadDatas calls, so it
     * must be the fragment restored from the Bundle when one exists.
     */
    private LookBackStatisticFragment statisticFragment;

    private FrameLayout contentLayout;

    /**
     * The six filter values below mirror the panel's widgets; onFilterWidgetValueChange refreshes
     * them and onSaveInstanceState writes them out. When they are non-null, getViewInfos uses them
     * as widget defaults.
     */
    private String fwyt;
    private String tdxz;
    private String province;
    private String city;
    private String xzqdm;
    private String town;

    /**
     * Filled in initArgument; mLevel is the organisation rank and stays 0 if the rank text does
     * not parse.
     */
    public String mRegionCode = "0";
    public int mLevel = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_statistic);
        if (savedInstanceState == null){
            statisticFragment = new LookBackStatisticFragment();
            fwyt = "1";
            tdxz = "all";
        } else {
            // Restored under the same "lookback" key that onSaveInstanceState uses.
            statisticFragment = (LookBackStatisticFragment) getSupportFragmentManager().getFragment(savedInstanceState, "lookback");
            fwyt = savedInstanceState.getString("fwyt");
            tdxz = savedInstanceState.getString("tdxz");
            province = savedInstanceState.getString("province");
            city = savedInstanceState.getString("city");
            xzqdm = savedInstanceState.getString("xzqdm");
            town = savedInstanceState.getString("town");
        }

        initArgument();
        initView();
        initData();
    }

    private void initView() {

        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        //初始化列表/筛选面板
        mView = new FilterView(contentLayout
                , getSupportFragmentManager());

        // The panel reports every widget change here; the handler's Void result is passed straight
        // back to FilterView.
        mView.setFilterWidgetValueChangeListener((widgetCode, widget, oldValue, value, initValue) -> {
            return onFilterWidgetValueChange(widgetCode, widget, oldValue, value, initValue);
        });

        mView.showListToggle(false);//不显示切换按钮图标

        mView.showSearch(false);//不显示搜索

        mView.getSearchTitle().setTitle("回头看情况");

        // The form is built from mLevel and the restored or default values, so the filter panel is
        // shown only when a ViewInfo was produced.
        ViewInfo filterViewInfo = getViewInfos();

        if (filterViewInfo != null) {
            mView.showFilter(true);
        }

        mView.init(statisticFragment, filterViewInfo);

        // On reset, only enabled widgets get their defaults back; region levels locked by the
        // user's rank keep their values.
        mView.setResetListener(filterWidgets -> resetFilterWidgets(filterWidgets));

        mView.setBackButtonListener(view -> finish());
    }

    /**
     * The raw LinkedHashMap from FilterView is treated as code-to-widget entries. fwyt and tdxz
     * return to their fixed labels, and every other enabled widget is cleared to an empty string.
     */
    private static void resetFilterWidgets(LinkedHashMap filterWidgets) {
        Map<String, BaseFormWidget> filterWidgetMap = filterWidgets;
        Collection<BaseFormWidget> filterWidgetCollection = filterWidgetMap.values();
        for (BaseFormWidget filterWidget : filterWidgetCollection) {
            if (filterWidget.isEnable()) {//可用的筛选项
                if (StringUtil.isTwoStringEqual(filterWidget.getElement().getElementCode(), "fwyt")) {
                    filterWidget.setValue("经营性自建房");
                } else if (StringUtil.isTwoStringEqual(filterWidget.getElement().getElementCode(), "tdxz")) {
                    filterWidget.setValue("全部");
                } else {
                    filterWidget.setValue("");
                }
            }
        }
    }

    /**
     * 初始化行政区划
     */
    private void initArgument() {
        // If orgRank is not a number, parseInt throws and mLevel keeps its previous value (0 on
        // first use), which enables every region level.
        mRegionCode = UserConstant.unitGbSysCode;
        try {
            mLevel = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    protected Void onFilterWidgetValueChange(String widgetCode, BaseFormWidget widget, Object oldValue, @Nullable Object value, boolean initValue) {


        // All six values are re-read on every change, not just the changed widget, so the saved
        // state always matches the panel. Each value is cast to String.
        String elementCode = widget.getElement().getElementCode();

        fwyt = (String) mView.getFilterWidget("fwyt").getValue();
        tdxz = (String) mView.getFilterWidget("tdxz").getValue();
        province = (String) mView.getFilterWidget("province").getValue();
        city = (String) mView.getFilterWidget("city").getValue();
        xzqdm = (String) mView.getFilterWidget("xzqdm").getValue();
        town = (String) mView.getFilterWidget("town").getValue();

        AgDictRepository repository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        // Options are fetched only when the repository reports no cached next-level area: level 2
        // for a chosen city, level 3 for a chosen xzqdm. A null selection (cleared) fetches
        // nothing.
        if (StringUtil.isTwoStringEqual(elementCode, "city")) {
            CityBean bean = (CityBean) value;
            if (bean!=null && !repository.checkHasNextArea(bean.getValue(), 2)) {
                // The progress dialog is shown before subscribing; both the success and error
                // callbacks dismiss it.
                ProgressDialogUtil.showProgressDialog(this, false);
                repository.saveNextLevelAreaDic(((CityBean) value).getId())
                        .subscribe(this::loadXzqdmAreas, LookBackStatisticActivity::onCityLoadError);
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "xzqdm")) {
            XzqdmBean bean = (XzqdmBean) value;
            if (bean!=null && !repository.checkHasNextArea(bean.getValue(), 3)){
                ProgressDialogUtil.showProgressDialog(this, false);
                repository.saveNextLevelAreaDic(((XzqdmBean) value).getId())
                        .subscribe(this::loadTownAreas, LookBackStatisticActivity::onXzqdmLoadError);
            }
        }

        // The Void return type allows only null.
        return null;
    }

    /**
     * Each CommonAreaBean is copied into an XzqdmBean (value, id, label), and the list becomes the
     * xzqdm widget's options. For example, three returned areas give three options, and the widget
     * is made visible. An empty or null list shows a failure toast and leaves the widget
     * unchanged.
     */
    private void loadXzqdmAreas(ApiResult areaDicResponse) throws Exception {
        if (ProgressDialogUtil.isShowing()){
            ProgressDialogUtil.dismissProgressDialog();
        }

        List<CommonAreaBean> listInfos = (List<CommonAreaBean>) areaDicResponse.getData();
        if (listInfos != null && listInfos.size() > 0) {
            List<XzqdmBean> areaInfos = new ArrayList<>();
            for (CommonAreaBean commonAreaBean : listInfos) {
                XzqdmBean indexBean = new XzqdmBean();
                indexBean.setValue(commonAreaBean.getValue());
                indexBean.setId(commonAreaBean.getId());
                indexBean.setLabel(commonAreaBean.getLabel());
                areaInfos.add(indexBean);
            }
            BaseFormWidget areaCode = mView.getFilterWidget("xzqdm");
            areaCode.initData(areaInfos);
            areaCode.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Static because it touches no instance state; it logs the error and dismisses the dialog if
     * it is still showing.
     */
    private static void onCityLoadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * Same conversion as loadXzqdmAreas, but into TownBean items that fill the town widget after
     * an xzqdm is chosen.
     */
    private void loadTownAreas(ApiResult apiResult) throws Exception {
        if (ProgressDialogUtil.isShowing()){
            ProgressDialogUtil.dismissProgressDialog();
        }

        List<CommonAreaBean> listInfos = (List<CommonAreaBean>) apiResult.getData();
        if (listInfos != null && listInfos.size() > 0) {
            List<TownBean> areaInfos = new ArrayList<>();
            for (CommonAreaBean commonAreaBean : listInfos) {
                TownBean indexBean = new TownBean();
                indexBean.setValue(commonAreaBean.getValue());
                indexBean.setId(commonAreaBean.getId());
                indexBean.setLabel(commonAreaBean.getLabel());
                areaInfos.add(indexBean);
            }
            BaseFormWidget areaCode = mView.getFilterWidget("town");
            areaCode.initData(areaInfos);
            areaCode.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    private static void onXzqdmLoadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    private void initData() {
    }

    /**
     * Each region widget is enabled only at or below the user's rank. For example, mLevel 2
     * disables province and city and enables xzqdm and town, while mLevel 0 enables all four. Each
     * default is the remembered field if non-null, otherwise the value from the stored address,
     * otherwise from DistrictUtils' default address. relativeElements links province to city, city
     * to xzqdm, and xzqdm to town. Only province gets its options up front, from the local
     * dictionary.
     */
    protected ViewInfo getViewInfos(){
        AgDictRepository agDictRepository = new AgDictRepository();
        List<ProvinceBean> provinceList = agDictRepository.getDicItemFromLocal(ProvinceBean.class);

        int orgRank = mLevel;

        AddressBean addressBean = DistrictUtils.getAddress(this);
        if (addressBean == null){
            addressBean = DistrictUtils.getDefaultAddress();
        }

        // Missing address parts become empty strings, so no region default is null.
        String defaultProvince = addressBean.getProvince()!=null?addressBean.getProvince().getValue():"";
        String defaultCity = addressBean.getCity()!=null?addressBean.getCity().getValue():"";
        String defaultXzqdm = addressBean.getXzqdm()!=null?addressBean.getXzqdm().getValue():"";
        String defaultTown = addressBean.getTown()!=null?addressBean.getTown().getValue():"";

        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("province").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "省(市、区)")
                        .maxLimit(1)
                        .isEnable(orgRank==0)
                        .defaultValue(province!=null?province:defaultProvince)
                        .initData(provinceList)
                        .relativeElements("city")
                        .build())
                        .build())
                .addElement(new ElementBuilder("city").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "市(州、盟)")
                        .maxLimit(1)
                        .isEnable(orgRank<=1)
                        .defaultValue(city!=null?city:defaultCity)
                        .relativeElements("xzqdm")
                        .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "县(市、区、旗)")
                        .maxLimit(1)
                        .isEnable(orgRank<=2)
                        .defaultValue(xzqdm!=null?xzqdm:defaultXzqdm)
                        .relativeElements("town")
                        .build())
                        .build())
                .addElement(new ElementBuilder("town").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "乡(镇、街道)")
                        .maxLimit(1)
                        .isEnable(orgRank<=3)
                        .defaultValue(town!=null?town:defaultTown)
                        .build())
                        .build())
                .addElement(new ElementBuilder("fwyt").widget(new WidgetBuilder("spinner").
                        addProperty("title", "房屋用途").maxLimit(1)
                        .defaultValue(fwyt).initData(LocalDictConfig.getIndexStatisticFwyt())
                        .allowCancelCheck(false)
                        .hint("请选择")
                        .build())
                        .build())
                .addElement(new ElementBuilder("tdxz").widget(new WidgetBuilder("spinner").
                        addProperty("title", "土地性质").maxLimit(1)
                        .defaultValue(tdxz).initData(LocalDictConfig.getIndexStatisticTdxz())
                        .allowCancelCheck(false)
                        .hint("请选择")
                        .build())
                        .build());
        return formBuilder.buildAsViewInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment so onCreate can recover the same instance instead of creating a new
        // one.
        getSupportFragmentManager().putFragment(outState ,"lookback",statisticFragment);
        outState.putString("fwyt" ,fwyt);
        outState.putString("tdxz" ,tdxz);
        outState.putString("province" ,province);
        outState.putString("city" ,city);
        outState.putString("xzqdm" ,xzqdm);
        outState.putString("town" ,town);
    }

    /**
     * 进入下一级
     * @param level
     * @param address
     */
    public void nextLevel(int level ,String address){
        // Levels 1 to 4 set province, city, xzqdm or town. Any other level changes no widget, but
        // the fragment is still reloaded with the current values.
        if (level==1){
            mView.getFilterWidget("province").setValue(address);
        } else if (level ==2){
            mView.getFilterWidget("city").setValue(address);
        } else if (level ==3){
            mView.getFilterWidget("xzqdm").setValue(address);
        } else if (level==4){
            mView.getFilterWidget("town").setValue(address);
        }
        // The fragment is reloaded from the panel's full value map, not from the address argument
        // alone.
        Map<String ,String> filterMap = mView.getFilterWidgetValues();
        statisticFragment.loadDatas(filterMap);

    }

    /**
     * 返回上一级
     * @param level
     */
    public void lastLevel(int level){
        // Going back to a level clears every deeper level. Level 0 clears all four values and
        // resets the option lists of city, xzqdm and town (province keeps its list). Level 1
        // clears city and below, level 2 clears xzqdm and town, and level 3 clears only the town
        // value, leaving its options in place. The fragment then reloads from the remaining
        // values.
        if (level == 0){
            mView.getFilterWidget("province").setValue("");
            mView.getFilterWidget("city").setValue("");
            mView.getFilterWidget("city").initData(null);
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("xzqdm").initData(null);
            mView.getFilterWidget("town").setValue("");
            mView.getFilterWidget("town").initData(null);
        } else if (level ==1){
            mView.getFilterWidget("city").setValue("");
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("xzqdm").initData(null);
            mView.getFilterWidget("town").setValue("");
            mView.getFilterWidget("town").initData(null);
        } else if (level ==2){
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("town").setValue("");
            mView.getFilterWidget("town").initData(null);
        } else if (level ==3){
            mView.getFilterWidget("town").setValue("");
        }
        Map<String ,String> filterMap = mView.getFilterWidgetValues();
        statisticFragment.loadDatas(filterMap);

    }
}
