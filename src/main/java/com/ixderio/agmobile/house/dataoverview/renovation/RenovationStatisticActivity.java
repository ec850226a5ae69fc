/*
 * Shows a statistics screen: a filter panel sits above a RenovationStatisticFragment, and the user
 * picks four nested area levels and three category spinners. onCreate restores or seeds the filter
 * fields, reads the user's region and rank, then builds the filter form. Area widgets above the
 * user's rank are locked. Each filter change mirrors all seven values into fields for state
 * saving. A city or county pick downloads the next area level into the local dictionary when it is
 * missing. nextLevel and lastLevel let callers drill into or back out of an area and then reload
 * the fragment with the current filter values.
 */
package com.ixderio.agmobile.house.dataoverview.renovation;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RenovationStatisticActivity extends AppCompatActivity {

    /**
     * Starts as "0" and is replaced in initArgument by the user's unit code before the view is
     * built.
     */
    public String mRegionCode = "0";
    /**
     * User's organisation rank; it stays 0 unless initArgument parses one. getViewInfos compares
     * it against 0 to 3 to decide which area widgets the user may change.
     */
    public int mLevel = 0;

    /**
     * Kept across recreation through the FragmentManager, so a restored activity reuses the same
     * fragment instead of creating a second one.
     */
    private RenovationStatisticFragment statisticFragment;

    private FrameLayout contentLayout;
    protected FilterView mView;

    /**
     * These seven strings mirror the filter widgets: they seed widget defaults in getViewInfos and
     * are what onSaveInstanceState writes. The area ones stay null until the first filter change.
     */
    private String fwyt;
    private String tdxz;
    private String aqyhcp;
    private String province;
    private String city;
    private String xzqdm;
    private String town;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_statistic);
        // Fresh start: the spinners get fixed default codes, while the area fields stay null so
        // getViewInfos falls back to the stored or default address.
        if (savedInstanceState == null) {
            statisticFragment = new RenovationStatisticFragment();

            fwyt = "1";
            tdxz = "all";
            aqyhcp = "13";
        } else {
            // Uses the same "fragment" key that onSaveInstanceState writes with putFragment.
            statisticFragment = (RenovationStatisticFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "fragment");

            fwyt = savedInstanceState.getString("fwyt");
            tdxz = savedInstanceState.getString("tdxz");
            aqyhcp = savedInstanceState.getString("aqyhcp");
            province = savedInstanceState.getString("province");
            city = savedInstanceState.getString("city");
            xzqdm = savedInstanceState.getString("xzqdm");
            town = savedInstanceState.getString("town");
        }
        // initArgument must run before initView because getViewInfos reads mLevel to lock area
        // widgets; built earlier, the form would see rank 0 and leave every area level editable.
        initArgument();
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        mView = new FilterView(contentLayout, getSupportFragmentManager());
        // Every widget value change is routed to onFilterWidgetValueChange, which keeps the fields
        // current.
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);
        mView.showListToggle(false);
        mView.showSearch(false);
        mView.getSearchTitle().setTitle("整治销号进展");

        ViewInfo viewInfo = getViewInfos();
        // The filter panel is only shown when a form was built, but init still receives viewInfo
        // either way.
        if (viewInfo != null) {
            mView.showFilter(true);
        }

        mView.init(statisticFragment, viewInfo);
        mView.setResetListener(RenovationStatisticActivity::resetFilterValues);
        mView.setBackButtonListener(view -> RenovationStatisticActivity.this.finish());
    }

    /**
     * Only enabled widgets are touched, so area levels locked by rank keep the user's own region
     * after a reset. The three spinners get fixed display labels, and any other enabled widget is
     * set to "". Example: for rank 1, province stays as it was while city, county and town are
     * cleared.
     */
    private static void resetFilterValues(LinkedHashMap<String, BaseFormWidget> filterWidgets) {
        for (BaseFormWidget widget : filterWidgets.values()) {
            if (widget.isEnable()) {
                if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "fwyt")) {
                    widget.setValue("经营性自建房");
                } else if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "tdxz")) {
                    widget.setValue("全部");
                } else if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "aqyhcp")) {
                    widget.setValue("存在严重或一定安全隐患");
                } else {
                    widget.setValue("");
                }
            }
        }
    }

    private void initArgument() {
        mRegionCode = UserConstant.unitGbSysCode;
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric rank; it is
            // caught, so mLevel keeps 0, which enables all four area widgets.
            mLevel = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all seven filter values into the fields on every change, so onSaveInstanceState
     * always has the latest selection. newValue is the selected bean and is null when nothing is
     * selected. The lists of sub-areas are fetched only when the local dictionary lacks them.
     */
    @SuppressLint("CheckResult")
    protected Void onFilterWidgetValueChange(String key, BaseFormWidget baseFormWidget, Object oldValue, @Nullable Object newValue, boolean hasNext) {
        // Decides below which next-level fetch, if any, follows this change.
        String elementCode = baseFormWidget.getElement().getElementCode();

        // Each value is cast to String, so every one of these widgets must hold a String or null
        // here or a ClassCastException is thrown.
        fwyt = (String) mView.getFilterWidget("fwyt").getValue();
        tdxz = (String) mView.getFilterWidget("tdxz").getValue();
        aqyhcp = (String) mView.getFilterWidget("aqyhcp").getValue();
        province = (String) mView.getFilterWidget("province").getValue();
        city = (String) mView.getFilterWidget("city").getValue();
        xzqdm = (String) mView.getFilterWidget("xzqdm").getValue();
        town = (String) mView.getFilterWidget("town").getValue();

        AgDictRepository repository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        // Only city and county changes trigger a fetch; the dictionary check uses level 2 for a
        // city and 3 for a county. Province and town changes only refresh the fields above.
        if (StringUtil.isTwoStringEqual(elementCode, "city")) {
            CityBean cityBean = (CityBean) newValue;
            // newValue is null when the city was deselected; then nothing is fetched.
            if (cityBean != null) {
                // 查询指定区域的下级区域数据字典是否存在
                if (!repository.checkHasNextArea(cityBean.getValue(), 2)) {
                    // 查询下级行政区
                    ProgressDialogUtil.showProgressDialog(RenovationStatisticActivity.this, false);
                    // The lookup above uses the bean's value, but the fetch uses its id. The
                    // progress dialog opened above is closed by either populateXzqdmWidget or
                    // onXzqdmLoadError. The returned subscription is ignored, which the
                    // CheckResult suppression covers.
                    repository.saveNextLevelAreaDic(cityBean.getId())
                            .subscribe(this::populateXzqdmWidget, RenovationStatisticActivity::onXzqdmLoadError);
                }
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "xzqdm")) {
            // Same as the city branch, one level down: a county pick fills the town widget.
            XzqdmBean xzqdmBean = (XzqdmBean) newValue;
            if (xzqdmBean != null) {
                // 查询指定区域的下级区域数据字典是否存在
                if (!repository.checkHasNextArea(xzqdmBean.getValue(), 3)) {
                    // 查询下级行政区
                    ProgressDialogUtil.showProgressDialog(RenovationStatisticActivity.this, false);
                    repository.saveNextLevelAreaDic(xzqdmBean.getId())
                            .subscribe(this::populateTownWidget, RenovationStatisticActivity::onTownLoadError);
                }
            }
        }

        // Returns null because the listener's result type is Void.
        return null;
    }

    /**
     * Runs on a successful city fetch. It dismisses the dialog first, then copies value, id and
     * label of each area into an XzqdmBean and loads them into the county widget, making it
     * visible. Null or empty data instead shows a toast asking to try again later and leaves the
     * county widget unchanged.
     */
    private void populateXzqdmWidget(ApiResult<List<CommonAreaBean>> areaBeans) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        List<CommonAreaBean> areaBeanLis = areaBeans.getData();
        if (areaBeanLis != null && areaBeanLis.size() > 0) {
            ArrayList<XzqdmBean> xzqdmLis = new ArrayList<>();
            for (CommonAreaBean area : areaBeanLis) {
                XzqdmBean xzqdmBean = new XzqdmBean();
                xzqdmBean.setValue(area.getValue());
                xzqdmBean.setId(area.getId());
                xzqdmBean.setLabel(area.getLabel());
                xzqdmLis.add(xzqdmBean);
            }
            BaseFormWidget xzqdmWidget = mView.getFilterWidget("xzqdm");
            xzqdmWidget.initData(xzqdmLis);
            xzqdmWidget.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * A failed county fetch only logs the error and closes the dialog; no toast is shown and the
     * county widget is left unchanged.
     */
    private static void onXzqdmLoadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * Town counterpart of populateXzqdmWidget: the same conversion into TownBean items, the same
     * dismissal and toast on null or empty data.
     */
    private void populateTownWidget(ApiResult<List<CommonAreaBean>> areaBeans) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        List<CommonAreaBean> areaBeanLis = areaBeans.getData();
        if (areaBeanLis != null && areaBeanLis.size() > 0) {
            ArrayList<TownBean> townLis = new ArrayList<>();
            for (CommonAreaBean area : areaBeanLis) {
                TownBean townBean = new TownBean();
                townBean.setValue(area.getValue());
                townBean.setId(area.getId());
                townBean.setLabel(area.getLabel());
                townLis.add(townBean);
            }
            BaseFormWidget townWidget = mView.getFilterWidget("town");
            townWidget.initData(townLis);
            townWidget.setVisible(true);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Town counterpart of onXzqdmLoadError: logs and closes the dialog only.
     */
    private static void onTownLoadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * Each area default prefers the field restored from saved state, then the stored address,
     * falling back to the default address, with "" for any missing part. Area widgets are
     * single-choice and enabled by rank: province at 0, city at 1 or less, county at 2 or less,
     * town at 3 or less. Example: rank 2 locks province and city to the address values but lets
     * the user pick county and town.
     */
    protected ViewInfo getViewInfos() {
        // A new repository is created here. Only the province list is given initData; the lower
        // area widgets start without options and are linked by relativeElements from province down
        // to town.
        AgDictRepository agDictRepository = new AgDictRepository();
        List<ProvinceBean> provinceBeans = agDictRepository.getDicItemFromLocal(ProvinceBean.class);

        int userOrgRank = mLevel;
        // A null stored address is replaced by the default one, so the getters below are never
        // called on null.
        AddressBean addressBean = DistrictUtils.getAddress(this);
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
        }

        String defaultProvince = addressBean.getProvince() != null ? addressBean.getProvince().getValue() : "";
        String defaultCity = addressBean.getCity() != null ? addressBean.getCity().getValue() : "";
        String defaultXzqdm = addressBean.getXzqdm() != null ? addressBean.getXzqdm().getValue() : "";
        String defaultTown = addressBean.getTown() != null ? addressBean.getTown().getValue() : "";

        FormBuilder builder = new FormBuilder()
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .isEnable(userOrgRank == 0)
                                .defaultValue(this.province != null ? this.province : defaultProvince)
                                .initData(provinceBeans)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)")
                                .maxLimit(1)
                                .isEnable(userOrgRank <= 1)
                                .defaultValue(this.city != null ? this.city : defaultCity)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)")
                                .maxLimit(1)
                                .isEnable(userOrgRank <= 2)
                                .defaultValue(this.xzqdm != null ? this.xzqdm : defaultXzqdm)
                                .relativeElements("town")
                                .build())
                        .build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)")
                                .maxLimit(1)
                                .isEnable(userOrgRank <= 3)
                                .defaultValue(this.town != null ? this.town : defaultTown)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋用途")
                                .maxLimit(1)
                                .defaultValue(fwyt)
                                .initData(LocalDictConfig.getIndexStatisticFwyt())
                                .allowCancelCheck(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("tdxz")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "土地性质")
                                .maxLimit(1)
                                .defaultValue(tdxz)
                                .initData(LocalDictConfig.getIndexStatisticTdxz())
                                .allowCancelCheck(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "隐患判断情况")
                                .maxLimit(1)
                                .defaultValue(aqyhcp)
                                .initData(LocalDictConfig.getIndexStatisticCbpd())
                                .allowCancelCheck(false)
                                .hint("请选择")
                                .build())
                        .build());
        // The spinner defaults come straight from the fields, so after a restore the user's last
        // spinner choices reappear.
        return builder.buildAsViewInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment throws IllegalStateException if the fragment is not in this manager when
        // state is saved.
        getSupportFragmentManager().putFragment(outState, "fragment", statisticFragment);

        // Null fields are stored as null and read back as null, which sends getViewInfos to the
        // address defaults again.
        outState.putString("fwyt", fwyt);
        outState.putString("tdxz", tdxz);
        outState.putString("aqyhcp", aqyhcp);
        outState.putString("province", province);
        outState.putString("city", city);
        outState.putString("xzqdm", xzqdm);
        outState.putString("town", town);
    }

    /**
     * Levels 1 to 4 set regionCode on province, city, county or town. Example: nextLevel(3, code)
     * sets the county. Any other level changes no widget but still reloads the fragment.
     */
    public void nextLevel(int level, String regionCode) {
        if (level == 1) {
            mView.getFilterWidget("province").setValue(regionCode);
        } else if (level == 2) {
            mView.getFilterWidget("city").setValue(regionCode);
        } else if (level == 3) {
            mView.getFilterWidget("xzqdm").setValue(regionCode);
        } else if (level == 4) {
            mView.getFilterWidget("town").setValue(regionCode);
        }

        // Read after setValue so the map carries the new code together with the spinner
        // selections.
        Map<String, String> param = mView.getFilterWidgetValues();
        statisticFragment.loadDatas(param);
    }

    /**
     * Numbering is one lower than nextLevel: lastLevel(n) clears the widget that nextLevel(n + 1)
     * sets, plus every area level below it. Example: lastLevel(1) keeps the province and clears
     * city, county and town. Levels below the cleared one also get initData(null) to drop their
     * option lists, while the cleared level keeps its options because its parent is unchanged.
     * Level 3 only clears the town value.
     */
    public void lastLevel(int level) {
        if (level == 0) {
            // 省
            mView.getFilterWidget("province").setValue("");
            mView.getFilterWidget("city").setValue("");
            mView.getFilterWidget("city").initData(null);
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("xzqdm").initData(null);
            mView.getFilterWidget("town").setValue("");
            mView.getFilterWidget("town").initData(null);

        } else if (level == 1) {
            // 市
            mView.getFilterWidget("city").setValue("");
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("xzqdm").initData(null);
            mView.getFilterWidget("town").setValue("");
            mView.getFilterWidget("town").initData(null);
        } else if (level == 2) {
            // 县
            mView.getFilterWidget("xzqdm").setValue("");
            mView.getFilterWidget("town").setValue("");
            mView.getFilterWidget("town").initData(null);
        } else if (level == 3) {
            // 乡
            mView.getFilterWidget("town").setValue("");
        }

        // Reloads the fragment after clearing, so the statistics match the widened area.
        Map<String, String> param = mView.getFilterWidgetValues();
        statisticFragment.loadDatas(param);
    }
}
