/*
 * Screen that hosts a CheckStatisticFragment inside a FilterView whose filters are province, city,
 * county (xzqdm) and an org rank spinner. onCreate either sets defaults or restores the selections
 * and the fragment, then reads the user's region and rank and builds the filter form from
 * getViewInfos. When the user picks a city or county whose sub-areas are not stored locally, those
 * sub-areas are fetched through the dictionary repository and loaded into the next filter widget.
 * nextLevel and lastLevel set or clear region filters and ask the fragment to reload with the
 * current filter values. The selections are kept in fields so that onSaveInstanceState can persist
 * them.
 */
package com.ixderio.agmobile.house.dataoverview.check;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 核查统计activity
 */
public class CheckStatisticActivity extends AppCompatActivity {

    /**
     * Set from the user's unit code in initArgument.
     */
    public String mRegionCode = "0";
    /**
     * Stays 0 if the user's org rank string does not parse as an int.
     */
    public int mLevel = 0;

    protected FilterView mView;
    private CheckStatisticFragment statisticFragment;
    private FrameLayout contentLayout;

    /**
     * Becomes true only at the end of initView, so onFilterWidgetValueChange ignores any change
     * reported while the filter view is still being set up.
     */
    private boolean initialized = false;
    /**
     * Chosen in getViewInfos from the user's rank. resetWidgets uses the first item as the reset
     * value, so it relies on this list being non-empty.
     */
    private List<DictItem> orgRankItems = new ArrayList<>();

    /**
     * These selections are written to the Bundle in onSaveInstanceState and read back in onCreate.
     * getViewInfos uses province, city and xzqdm as default widget values when they are non-null.
     */
    private String province;
    private String city;
    private String xzqdm;
    private String orgRank;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_statistic);

        // With no saved state, a new fragment is created and the rank label and type get defaults.
        // Otherwise the fragment is recovered under the key "check", which must match the key used
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            statisticFragment = new CheckStatisticFragment();
            orgRank = "部级";
            type = "1";
        } else {
            statisticFragment = (CheckStatisticFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "check");
            orgRank = savedInstanceState.getString("orgRank");
            type = savedInstanceState.getString("type");
            province = savedInstanceState.getString("province");
            city = savedInstanceState.getString("city");
            xzqdm = savedInstanceState.getString("xzqdm");
        }
        // The restored fields must already be set at this point, because initView calls
        // getViewInfos, which uses them as the filter defaults.
        initArgument();
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        contentLayout = findViewById(R.id.fl_content);
        mView = new FilterView(contentLayout, getSupportFragmentManager());
        // The listener is attached before init, and the initialized flag keeps it inert until
        // setup has finished.
        mView.setFilterWidgetValueChangeListener(
                this::onFilterWidgetValueChange);
        mView.showListToggle(false);
        mView.showSearch(false);
        mView.getSearchTitle().setTitle("核查统计");
        ViewInfo viewInfo = getViewInfos();
        if (viewInfo != null) {
            mView.showFilter(true);
        }
        // Attaches the statistic fragment and builds the filter widgets from the ViewInfo.
        mView.init(statisticFragment, viewInfo);
        mView.setResetListener(widgets -> CheckStatisticActivity.this.resetWidgets(widgets));
        mView.setBackButtonListener(view -> CheckStatisticActivity.this.finish());
        initialized = true;
    }

    /**
     * Only enabled widgets are reset; disabled region levels keep their values. The orgRank
     * spinner does not allow cancelling its selection, so it goes back to the first rank item
     * instead of a blank. For example, a user at rank 2 has province and city disabled, so a reset
     * clears xzqdm and restores orgRank to its first item.
     */
    private void resetWidgets(LinkedHashMap<String, BaseFormWidget> widgets) {
        for (BaseFormWidget formWidget : widgets.values()) {
            if (formWidget.isEnable()) {
                if (StringUtil.isTwoStringEqual(formWidget.getElement().getElementCode(), "orgRank")) {
                    DictItem defaultItem = orgRankItems.get(0);
                    formWidget.setValue(defaultItem.getValue());
                } else {
                    formWidget.setValue("");
                }
            }
        }
    }

    private void initArgument() {
        mRegionCode = UserConstant.unitGbSysCode;
        // If parsing fails, the stack trace is printed and mLevel keeps its previous value.
        try {
            mLevel = Integer.parseInt(UserConstant.orgRank);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    protected Void onFilterWidgetValueChange(String elementCode, BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean hasNext) {
        if (!initialized) {
            return null;
        }
        province = (String) mView.getFilterWidget("province").getValue();
        city = (String) mView.getFilterWidget("city").getValue();
        xzqdm = (String) mView.getFilterWidget("xzqdm").getValue();
        orgRank = (String) mView.getFilterWidget("orgRank").getValue();
        String element = widget.getElement().getElementCode();
        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        if (StringUtil.isTwoStringEqual(element, "city")) {
            CityBean filterItem = (CityBean) newValue;
            // 本地没有下一级行政区时从服务端加载
            if (filterItem != null && !dictRepository.checkHasNextArea(filterItem.getValue(),2)) {
                ProgressDialogUtil.showProgressDialog(this, false);
                // Children are requested by the item's id, while the local check above uses its
                // value.
                dictRepository.saveNextLevelAreaDic(filterItem.getId())
                        .subscribe(apiResult -> {
                            onXzqdmAreasLoaded(apiResult);
                        }, error -> {
                            onCityAreaError(error);
                        });
            }
        } else if (StringUtil.isTwoStringEqual(element, "xzqdm")) {
            XzqdmBean filterItem = (XzqdmBean) newValue;
            // 本地没有下一级行政区时从服务端加载
            if (filterItem !=null && !dictRepository.checkHasNextArea(filterItem.getValue(),3)) {
                ProgressDialogUtil.showProgressDialog(this, false);
                dictRepository.saveNextLevelAreaDic(filterItem.getId())
                        .subscribe(apiResult -> {
                            onTownAreasLoaded(apiResult);
                        }, error -> {
                            onXzqdmAreaError(error);
                        });
            }
        }
        return null;
    }

    /**
     * Dismisses the progress dialog first so that it closes on both the success and the empty
     * path. Each CommonAreaBean is copied into an XzqdmBean (value, id, label), and the list
     * becomes the options of the xzqdm widget, which is then made visible. Null or empty data
     * shows a toast instead.
     */
    private void onXzqdmAreasLoaded(ApiResult<List<CommonAreaBean>> result) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        List<CommonAreaBean> areas = result.getData();
        if (areas != null && areas.size() > 0) {
            List<XzqdmBean> areasList = new ArrayList<>();
            for (CommonAreaBean commonAreaBean : areas) {
                XzqdmBean bean = new XzqdmBean();
                bean.setValue(commonAreaBean.getValue());
                bean.setId(commonAreaBean.getId());
                bean.setLabel(commonAreaBean.getLabel());
                areasList.add(bean);
            }
            BaseFormWidget widget = mView.getFilterWidget("xzqdm");
            widget.initData(areasList);
            widget.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Logs the error and closes the dialog; the user sees no message.
     */
    private static void onCityAreaError(Throwable error) throws Exception {
        error.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * Same flow as onXzqdmAreasLoaded, but it builds TownBean items for the town widget.
     */
    private void onTownAreasLoaded(ApiResult<List<CommonAreaBean>> result) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        List<CommonAreaBean> areas = result.getData();
        if (areas != null && areas.size() > 0) {
            List<TownBean> areasList = new ArrayList<>();
            for (CommonAreaBean commonAreaBean : areas) {
                TownBean bean = new TownBean();
                bean.setValue(commonAreaBean.getValue());
                bean.setId(commonAreaBean.getId());
                bean.setLabel(commonAreaBean.getLabel());
                areasList.add(bean);
            }
            BaseFormWidget widget = mView.getFilterWidget("town");
            widget.initData(areasList);
            widget.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Logs the error and closes the dialog without showing a toast.
     */
    private static void onXzqdmAreaError(Throwable error) throws Exception {
        error.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * Builds the filter form. Province is enabled only for rank 0, city for ranks 0 to 1 and
     * county for ranks 0 to 2, so higher-numbered ranks see their upper regions fixed. Each region
     * widget names the next one as its relative element, chaining province, city, xzqdm and town.
     */
    protected ViewInfo getViewInfos() {

        AgDictRepository agDictRepository = new AgDictRepository();
        // Province options come from the local dictionary.
        List<ProvinceBean> provinceBeans = agDictRepository.getDicItemFromLocal(
                ProvinceBean.class);
        //用户机构级别
        int levelNum = Integer.parseInt(UserConstant.orgRank);

        //行政区代码信息
        AddressBean address = DistrictUtils.getAddress(this);
        // Falls back to the default address when the user's district cannot be resolved, so the
        // lookups below have an object to read.
        if (address == null) {
            //为空，使用默认的地址
            address = DistrictUtils.getDefaultAddress();
        }
        // An empty string means no default selection at that level.
        String defaultSelectedProvinceCode = "";
        String defaultSelectedCityCode = "";
        String defaultSelectedXzqdmCode = "";
        if (address.getProvince() != null) {
            defaultSelectedProvinceCode = address.getProvince().getValue();
        }
        if (address.getCity() != null) {
            defaultSelectedCityCode = address.getCity().getValue();
        }
        if (address.getXzqdm() != null) {
            defaultSelectedXzqdmCode = address.getXzqdm().getValue();
        }
        // Any rank other than 0 to 2, including unknown values, uses the rank 3 list.
        switch (UserConstant.orgRank) {
            case "0":
                orgRankItems = LocalDictConfig.getOrgRank0();
                break;
            case "1":
                orgRankItems = LocalDictConfig.getOrgRank1();
                break;
            case "2":
                orgRankItems = LocalDictConfig.getOrgRank2();
                break;
            case "3":
                orgRankItems = LocalDictConfig.getOrgRank3();
                break;
            default:
                orgRankItems = LocalDictConfig.getOrgRank3();
                break;
        }
        FormBuilder formBuilder;
        // Each region default prefers the restored field and otherwise uses the address code; for
        // example, a null city with an address city code selects that code.
        formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .isEnable(levelNum == 0)
                                .defaultValue(province != null ? province : defaultSelectedProvinceCode)
                                .initData(provinceBeans)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)")
                                .maxLimit(1)
                                .isEnable(levelNum <= 1)
                                .defaultValue(city != null ? city : defaultSelectedCityCode)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)")
                                .maxLimit(1)
                                .isEnable(levelNum <= 2)
                                .defaultValue(xzqdm != null ? xzqdm : defaultSelectedXzqdmCode)
                                .relativeElements("town")
                                .build())
                        .build())
                .addElement(new ElementBuilder("orgRank")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "抽样层级")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .initData(orgRankItems)
                                .allowCancelCheck(false)
                                .hint("请选择")
                                .build())
                        .build());

        return formBuilder.buildAsViewInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "check" must match the key read in onCreate.
        getSupportFragmentManager().putFragment(outState, "check", statisticFragment);
        outState.putString("province", province);
        outState.putString("city", city);
        outState.putString("xzqdm", xzqdm);
        outState.putString("type", type);
        outState.putString("orgRank", orgRank);
    }

    /**
     * Level 1 sets province, level 2 sets city and level 3 sets county to regionCode. Any other
     * level changes no widget but still reloads. For example, nextLevel(2, code) selects that
     * city, then passes all current filter values, including the new city, to the fragment.
     */
    public void nextLevel(int level, String regionCode) {
        if (level == 1)
            mView.getFilterWidget("province").setValue(regionCode);
        else if (level == 2)
            mView.getFilterWidget("city").setValue(regionCode);
        else if (level == 3)
            mView.getFilterWidget("xzqdm").setValue(regionCode);
        Map<String, String> params = mView.getFilterWidgetValues();
        statisticFragment.loadDatas(params);
    }

    /**
     * Level 0 clears all three region values and passes null as the city and county options. Level
     * 1 keeps province and does the same for city and county. Level 2 clears only the county value
     * and keeps its options. Any other level reloads without changes.
     */
    public void lastLevel(int level) {
        if (level == 0) {
            mView.getFilterWidget("province").setValue("");
            mView.getFilterWidget("city").setValue("");
            mView.getFilterWidget("city").initData(null);
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("xzqdm").initData(null);
        } else if (level == 1) {
            mView.getFilterWidget("city").setValue("");
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("xzqdm").initData(null);
        } else if (level == 2) {
            mView.getFilterWidget("xzqdm").setValue("");
        }
        // The reload reads the values after they have been cleared, so the fragment receives the
        // higher region level.
        Map<String, String> params = mView.getFilterWidgetValues();
        statisticFragment.loadDatas(params);
    }
}
