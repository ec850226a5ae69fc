/*
 * Shows the overview statistics for one region and date. onCreate creates the repository and the
 * disposable container and registers on the default EventBus. It then calls initView to look up
 * views and wire listeners, initData to seed the region from DistrictUtils and the date from
 * today, and loadData to send two repository requests whose results reach DataOverviewScreen on
 * the main thread. The fields regionLevel, mRegionCode, selectedDate and houseUsage form the
 * shared query state. The address dialog, the calendar dialog and DataOverviewEvent posts each
 * change part of that state and then call loadData again.
 */
package com.ixderio.agmobile.house.dataoverview;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.dataoverview.bean.DataOverviewEvent;
import com.ixderio.agmobile.house.dataoverview.check.CheckStatisticActivity;
import com.ixderio.agmobile.house.dataoverview.lookback.LookBackStatisticActivity;
import com.ixderio.agmobile.house.dataoverview.renovation.RenovationStatisticActivity;
import com.ixderio.agmobile.house.dataoverview.source.DataOverviewRepository;
import com.ixderio.agmobile.house.dataoverview.view.CalendarDialog;
import com.ixderio.agmobile.house.dataoverview.view.DataOverviewScreen;
import com.ixderio.agmobile.house.qa.view.TabLayout;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.util.DensityUtils;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.area.AreaPickDialog;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overview screen with a region picker, a statistics-date picker, three statistics entry points
 * and a tab strip. The chosen region and date are kept in fields; the sections are loaded through
 * the repository on open and on each region, date or house-use change.
 */
public class DataOverviewActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused for every reload.
     */
    private DataOverviewRepository repository;
    /**
     * Holds the two subscriptions of the latest loadData call, so they can be dropped on the next
     * reload or in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;

    private String regionLevel;//当前地址级别
    private String mRegionCode;//地址行政区划代码
    private TextView mAddressTv;
    private TextView dateTextView;
    private DataOverviewScreen dataOverviewScreen;

    private SimpleDateFormat dateFormat;
    private String selectedDate;

    /**
     * Passed unchanged to getSurveyProgress; loadData expands "all" into {"1", "2"} for
     * getSurveyCount.
     */
    private String houseUsage = "1";

    public static final String[] TAB_TITLE = {"排查进度", "安全鉴定", "隐患房屋", "整治情况", "地区工作进展"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_overview);
        mCompositeDisposable = new CompositeDisposable();
        repository = new DataOverviewRepository();
        // Registration is paired with the unregister in onDestroy; without it onDataOverviewEvent
        // would never be called.
        EventBus.getDefault().register(this);
        // Must exist before initView and initData run: initData formats today's date with it, and
        // the date listener parses selectedDate back with it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // initView has to run before initData, because initData writes into mAddressTv and
        // dateTextView, which initView looks up.
        initView();
        initData();
        loadData();
    }

    private void loadData() {
        // If DistrictUtils returned no region pair, the query falls back to level "0" and code
        // "100000".
        String level = regionLevel == null ? "0" : regionLevel;
        String code = mRegionCode == null ? "100000" : mRegionCode;
        // Drop requests still pending for an earlier selection.
        mCompositeDisposable.clear();
        // On the survey response, the first element of each of getSl() and getMj() is passed only
        // when the response succeeded and that list is non-null and non-empty; otherwise null is
        // passed. An error also passes two nulls, so the screen never keeps figures from an
        // earlier selection.
        mCompositeDisposable.add(repository.getSurveyProgress(selectedDate, houseUsage, level, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> dataOverviewScreen.setSurveyData(
                        r.isSuccess() && r.getData() != null && r.getData().getSl() != null && !r.getData().getSl().isEmpty() ? r.getData().getSl().get(0) : null,
                        r.isSuccess() && r.getData() != null && r.getData().getMj() != null && !r.getData().getMj().isEmpty() ? r.getData().getMj().get(0) : null),
                        e -> {
                            e.printStackTrace();
                            dataOverviewScreen.setSurveyData(null, null);
                        }));
        // For example, houseUsage "all" becomes {"1", "2"}, while "2" becomes {"2"}.
        String[] fwyt = "all".equals(houseUsage) ? new String[]{"1", "2"} : new String[]{houseUsage};
        // The fourth argument is always an empty array here.
        mCompositeDisposable.add(repository.getSurveyCount(selectedDate, fwyt, new String[0], level, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> dataOverviewScreen.setCountData(r.isSuccess() ? r.getData() : null), e -> {
                    e.printStackTrace();
                    dataOverviewScreen.setCountData(null);
                }));
    }

    private void initView() {
        mAddressTv = findViewById(R.id.tv_address);
        dateTextView = findViewById(R.id.tv_date);
        mAddressTv.setOnClickListener(v -> {
            // 显示行政区划代码选择Dialog
            AddressBean addressBean = DistrictUtils.getAddress(this);
            if (addressBean == null) {
                // With nothing saved, the picker opens at DistrictUtils' default address.
                addressBean = DistrictUtils.getDefaultAddress();
            }

            AreaPickDialog dialog = new AreaPickDialog(this, addressBean, (province, city, xzqdm, town, village) -> onAddressPicked(province, city, xzqdm, town, village));
            dialog.show();
        });
        dateTextView.setOnClickListener(view -> {
            // The current time is the fallback if parsing fails, so the calendar always opens
            // somewhere.
            long date = System.currentTimeMillis();
            try {
                // selectedDate holds the "yyyy-MM-dd" text that initData or updateSelectedDate
                // wrote. Parsing it back opens the calendar on the date already chosen.
                date = dateFormat.parse(selectedDate).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // updateSelectedDate receives the picked date as a string, stores it and reloads.
            CalendarDialog calendarDialog = new CalendarDialog(this, date, this::updateSelectedDate);
            calendarDialog.show();
        });

        findViewById(R.id.ll_screen_statistics).setOnClickListener((view) -> {
            Intent intent = new Intent(this, LookBackStatisticActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.ll_index_statistics).setOnClickListener((view) -> {
            Intent intent = new Intent(this, RenovationStatisticActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.ll_check_statistics).setOnClickListener((view) -> {
            Intent intent = new Intent(this, CheckStatisticActivity.class);
            startActivity(intent);
        });

        TabLayout tab = findViewById(R.id.tab_layout);
        tab.setIndicatorPadding(60);
        tab.setTabTextSize(DensityUtils.dp2px(this, 14));
        tab.setTabTextSelectedStyle(Typeface.BOLD);
        // The same titles are added as tabs and also handed over as a list below; both use
        // TAB_TITLE order.
        for (String tabTitle : TAB_TITLE) {
            tab.addTab(tab.newTab().setText(tabTitle));
        }
        tab.setTabTitleList(Arrays.asList(TAB_TITLE));

        dataOverviewScreen = findViewById(R.id.data_overview_screen);
        // Attached after all tabs exist, so the screen sees the full tab set.
        dataOverviewScreen.attachToTabLayout(tab);
    }

    /**
     * 选择行政区划代码之后，将对应的地址信息显示在TextView上
     */
    private void onAddressPicked(IDictItem province, IDictItem city, IDictItem xzqdm,
                                 IDictItem town, IDictItem village) {
        // The picked items are cast to the concrete bean types that saveAddress expects. The
        // address is saved first so that getRegionCodeAndLevel reads back the region just chosen.
        DistrictUtils.saveAddress(this, (ProvinceBean) province, (CityBean) city,
                (XzqdmBean) xzqdm, (TownBean) town, (VillageBean) village);
        Pair<String, String> regionCodeAndLevel = DistrictUtils.getRegionCodeAndLevel(this);
        // If no pair comes back, the previous region code and level stay in effect for the reload.
        if (regionCodeAndLevel != null) {
            mRegionCode = regionCodeAndLevel.first;
            regionLevel = regionCodeAndLevel.second;
        }
        updateAddressText(province, city, xzqdm, town, village);
        loadData();
    }

    private void updateSelectedDate(String date) {
        selectedDate = date;
        dateTextView.setText(String.format("数据统计时间：%s", date));
        loadData();
    }

    private void initData() {
        Pair<String, String> regionCodeAndLevel = DistrictUtils.getRegionCodeAndLevel(this);
        if (regionCodeAndLevel != null) {
            mRegionCode = regionCodeAndLevel.first;
            regionLevel = regionCodeAndLevel.second;
        }

        // The default statistics date is today, in the same "yyyy-MM-dd" pattern that the date
        // listener parses.
        selectedDate = dateFormat.format(new Date(System.currentTimeMillis()));

        // 显示默认的区划信息
        AddressBean addressBean = DistrictUtils.getAddress(this);
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
        }
        updateAddressText(addressBean.getProvince(), addressBean.getCity(), addressBean.getXzqdm(),
                addressBean.getTown(), addressBean.getVillage());

        dateTextView.setText(String.format("数据统计时间：%s", selectedDate));
    }

    private void updateAddressText(IDictItem province, IDictItem city, IDictItem xzqdm,
                                   IDictItem town, IDictItem village) {
        // Non-null labels are joined with "/", and every level except village adds a trailing
        // slash. For example, province "P" and city "C" with the rest null give "P/C/". All null
        // gives an empty string, which shows the "请选择" placeholder instead.
        StringBuilder text = new StringBuilder();
        if (province != null) {
            text.append(province.getLabel());
            text.append("/");
        }
        if (city != null) {
            text.append(city.getLabel());
            text.append("/");
        }

        if (xzqdm != null) {
            text.append(xzqdm.getLabel());
            text.append("/");
        }
        if (town != null) {
            text.append(town.getLabel());
            text.append("/");
        }
        if (village != null) {
            text.append(village.getLabel());
        }
        mAddressTv.setText(StringUtil.isEmpty(text.toString()) ? "请选择" : text.toString());
    }

    /**
     * MAIN mode delivers on the UI thread. A null or empty fwyt is ignored, keeping the previous
     * houseUsage (initially "1"); a new one reloads the counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataOverviewEvent(DataOverviewEvent event) {
        // Each non-empty fwyt replaces houseUsage and triggers a full reload of both requests, not
        // only the counts.
        if (StringUtil.isNotEmpty(event.getFwyt())) {
            houseUsage = event.getFwyt();
            loadData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing stop events and pending responses from reaching views of a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        mCompositeDisposable.clear();
    }

}
