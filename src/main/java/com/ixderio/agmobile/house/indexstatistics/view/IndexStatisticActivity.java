/*
 * Builds the filter form for the screening statistics screen and hosts IndexStatisticFragment
 * inside a FilterView, which hands the chosen filter values to the fragment. The user's org rank
 * and unit code are read first, because the region widgets are built from them: levels at or above
 * the rank are locked to the user's own region. The province list comes from the local dictionary.
 * The county and town lists are filled on demand through onFilterWidgetValueChange when a city or
 * county is picked.
 */
package com.ixderio.agmobile.house.indexstatistics.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filter.FilterView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 排查指标统计: the screening indicators (screened, business / other, being screened, with hidden
 * danger, with anomalous data) of a region and its sub-regions, filtered by region, house use,
 * land type, area type, danger judgement, look-back state and anomaly. Extras: EXTRA_TITLE.
 */
public class IndexStatisticActivity extends AppCompatActivity {

    private FilterView mView;
    /**
     * The user's org rank, compared against region levels 1 (province) to 4 (town); it is 0 when
     * the rank is not a number, which leaves every level editable.
     */
    private int mLevel;
    /**
     * Region codes derived from the user's unit code; they stay empty when that code is shorter
     * than six characters, so locked levels then default to an empty value.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_statistic);
        try {
            mLevel = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            mLevel = 0;
        }
        // Example: a unit code starting 110105 gives county 110105, city 110100 and province
        // 110000, by keeping 6, 4 or 2 leading digits and padding with zeros.
        String regionCode = UserConstant.unitGbSysCode;
        if (regionCode != null && regionCode.length() >= 6) {
            countyCode = regionCode.substring(0, 6);
            cityCode = regionCode.substring(0, 4) + "00";
            provinceCode = regionCode.substring(0, 2) + "0000";
        }
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        mView = new FilterView((FrameLayout) findViewById(R.id.fl_content), getSupportFragmentManager());
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);
        mView.showListToggle(false);
        mView.showSearch(false);
        mView.getSearchTitle().setTitle(StringUtil.isNotEmpty(title) ? title : "排查指标统计");
        mView.showFilter(true);
        // The region codes above must be set before getViewInfos runs here, since the locked
        // region widgets take them as their defaults.
        mView.init(new IndexStatisticFragment(), getViewInfos());
        mView.setBackButtonListener(v -> finish());
    }

    /** Picking a city or county loads its sub-regions into the next level's list. */
    protected Void onFilterWidgetValueChange(String key, BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean hasNext) {
        String code = widget.getElement().getElementCode();
        // Only the city and county widgets load children: a city fills the county list (xzqdm) and
        // a county fills the town list. Other widgets, and values that are not dictionary items,
        // return at once.
        String next = "city".equals(code) ? "xzqdm" : "xzqdm".equals(code) ? "town" : null;
        if (next == null || !(newValue instanceof IDictItem)) {
            return null;
        }
        IDictItem area = (IDictItem) newValue;
        // This non-cancelable progress dialog is dismissed on both the success path and the error
        // path.
        ProgressDialogUtil.showProgressDialog(this, false);
        new AgDictRepository().saveNextLevelAreaDic(area.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    List<IDictItem> items = new ArrayList<>();
                    // A reply without data still resets the next list, by passing it an empty one.
                    if (result.getData() != null) {
                        for (CommonAreaBean bean : result.getData()) {
                            DictItem item = new DictItem();
                            item.setId(bean.getId());
                            item.setValue(bean.getValue());
                            item.setLabel(bean.getLabel());
                            items.add(item);
                        }
                    }
                    mView.getFilterWidget(next).initData(items);
                    mView.getFilterWidget(next).setVisible(true);
                }, throwable -> {
                    throwable.printStackTrace();
                    ProgressDialogUtil.dismissProgressDialog();
                });
        return null;
    }

    private ViewInfo getViewInfos() {
        // Only the province list is loaded here, from the local dictionary; the lower levels start
        // empty.
        List<ProvinceBean> provinces = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        return new FormBuilder()
                .addElement(region("province", "省(市、区)", 1, provinceCode, provinces, "city"))
                .addElement(region("city", "市(州、盟)", 2, cityCode, null, "xzqdm"))
                .addElement(region("xzqdm", "县(市、区、旗)", 3, countyCode, null, "town"))
                .addElement(region("town", "乡(镇、街道)", 4, "", null, null))
                .addElement(spinner("fwyt", "房屋用途", "all", LocalDictConfig.getIndexStatisticFwyt()))
                .addElement(spinner("tdxz", "土地性质", "all", LocalDictConfig.getIndexStatisticTdxz()))
                .addElement(spinner("szqy", "所在区域", "all", LocalDictConfig.getIndexStatisticSzqy()))
                .addElement(spinner("aqyhcp", "隐患判断情况", "13", LocalDictConfig.getIndexStatisticCbpd()))
                .addElement(spinner("htk", "统计口径", "1", LocalDictConfig.getIndexHTK()))
                .addElement(spinner("abnormal", "异常指标", null, LocalDictConfig.getAbnormal()))
                .buildAsViewInfo();
    }

    /** Levels above the user's rank are fixed to the user's own region. */
    private Element region(String code, String title, int level, String value,
                                                                    List<?> data, String child) {
        // Example with mLevel 2: province and city are disabled, given selection index 0 and fixed
        // to provinceCode and cityCode. County and town stay editable with no default and can be
        // unchecked.
        WidgetBuilder widget = new WidgetBuilder("NEW_CHECK_BOX")
                .addProperty("title", title)
                .maxLimit(1)
                .isEnable(mLevel < level)
                .defaultSelection(mLevel >= level ? 0 : -1)
                .defaultValue(mLevel >= level ? value : "")
                .allowCancelCheck(mLevel < level);
        if (data != null) {
            widget.initData(data);
        }
        if (child != null) {
            widget.relativeElements(child);
        }
        return new ElementBuilder(code).widget(widget.build()).build();
    }

    private Element spinner(String code, String title, String value, List<DictItem> data) {
        // Each spinner starts at its given code: all for use, land and area, 13 for the danger
        // judgement and 1 for the look-back count. Only abnormal has no default, so it is the only
        // spinner that can be unchecked.
        return new ElementBuilder(code)
                .widget(new WidgetBuilder("spinner")
                        .addProperty("title", title)
                        .maxLimit(1)
                        .defaultValue(value)
                        .initData(data)
                        .allowCancelCheck(value == null)
                        .hint("请选择")
                        .build())
                .build();
    }
}
