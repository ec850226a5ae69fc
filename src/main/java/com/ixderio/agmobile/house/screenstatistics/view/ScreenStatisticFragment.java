/*
 * Shows one region's investigation progress as a three-bar chart with summary figures, switchable
 * between building counts and floor area. loadDatas takes the filter values and picks the most
 * specific region set. It fetches the statistics and keeps the first record in statisticsBean.
 * updateChart draws that record in the mode held in statType, which starts at 0 (count mode) and
 * changes with the tab group. The subscription lives in a CompositeDisposable that is cleared on
 * destroy. A failed load leaves the previous chart in place.
 */
package com.ixderio.agmobile.house.screenstatistics.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.floatingsearchview.util.Util;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.indexstatistics.model.IndexStatisticsBean;
import com.ixderio.agmobile.house.indexstatistics.source.IIndexStatisticsRepository;
import com.ixderio.agmobile.house.indexstatistics.source.IndexStatisticsRepository;
import com.ixderio.agmobile.house.surveystatistic.view.MyMarkerView;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filter.FilterFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排查进度统计
 */

public class ScreenStatisticFragment extends FilterFragment {
    private BarChart barChart;

    /**
     * 区域
     */
    private TextView regionView;

    /**
     * 数量/面积切换
     */
    private RadioGroup tabGroup;
    /**
     * 数量radioButton
     */
    private RadioButton countRadio;
    /**
     * 面积RadioButton
     */
    private RadioButton areaRadio;
    /**
     * 自建房总数/面积label
     */
    private TextView totalLabel;
    /**
     * 自建房总数/面积
     */
    private TextView totalCountView;

    /**
     * 单位 万平方米/栋
     */
    private TextView unitView;

    /**
     * 经营性自建房面积/栋数label
     */
    private TextView operatingAreaLabel;
    /**
     * 经营性自建房面积/栋数
     */
    private TextView operatingCountView;

    /**
     * 统计数据更新时间
     */
    private TextView tvTime;
    /**
     * Root of the inflated layout; every view lookup goes through it, so the init methods can only
     * run after it is set in onCreateView.
     */
    protected View mView;
    private List<IDictItem> dictItems = new ArrayList<>();

    /**
     * Holds the statistics subscription so onDestroy can dispose of it before its callbacks touch
     * views that are gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private IIndexStatisticsRepository repository;
    /**
     * Latest record from a successful load; null until then, which makes updateChart return
     * without drawing.
     */
    private IndexStatisticsBean statisticsBean;
    /**
     * 2为面积，其余为栋数
     */
    private int statType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_screen_statistic, container, false);
        // initView must come before any load, because updateChart writes into the views it looks
        // up.
        initArgument();
        initView();
        initData();
        return mView;
    }

    private void initView() {
        setupChart();
        regionView = (TextView) mView.findViewById(R.id.tv_xzq);
        tabGroup = (RadioGroup) mView.findViewById(R.id.rg_tab);
        countRadio = (RadioButton) mView.findViewById(R.id.tb_sl);
        areaRadio = (RadioButton) mView.findViewById(R.id.tb_mj);
        totalLabel = (TextView) mView.findViewById(R.id.tv_all_doc);
        totalCountView = (TextView) mView.findViewById(R.id.tv_all);
        unitView = (TextView) mView.findViewById(R.id.tv_dw);
        operatingAreaLabel = (TextView) mView.findViewById(R.id.tv_jy_doc);
        operatingCountView = (TextView) mView.findViewById(R.id.tv_jy);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        // Switching tabs redraws from the stored record without a new request.
        tabGroup.setOnCheckedChangeListener((radioGroup, i) -> onTabChecked(radioGroup, i));

    }

    private void onTabChecked(RadioGroup radioGroup, int i) {
        // Any other checked id is ignored.
        switch (i) {
            case R.id.tb_mj:
                updateChart(2);
                break;
            case R.id.tb_sl:
                updateChart(1);
                break;
        }
    }

    /**
     * One-time chart styling: no right axis, no description, no zoom or scaling, and values drawn
     * above the bars.
     */
    private void setupChart() {
        barChart = (BarChart) mView.findViewById(R.id.bc_pro_counts);
        barChart.getAxisRight().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        //柱状图阴影
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        //可否缩放
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setHighlightFullBarEnabled(false);
        //柱或者线以上绘画数值
        barChart.setDrawValueAboveBar(true);
        barChart.setExtraBottomOffset(10f);
        barChart.setFitBars(true);
        barChart.setScaleEnabled(false);
        // Tapping a bar shows this marker view.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        XAxis xAxis = barChart.getXAxis();
        // A granularity of 1 keeps x labels on whole values, which the formatter in updateChart
        // depends on.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);
        // The y axis starts at 0, so all three bars are measured from zero.
        leftAxis.setAxisMinimum(0f);

        Legend legend = barChart.getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(12f);
        legend.setTextSize(12f);
        // A very wide gap between entries, with word wrap on, pushes each legend entry onto its
        // own row.
        legend.setXEntrySpace(Util.dpToPx(1000));
        legend.setWordWrapEnabled(true);

        // Custom legend entries, because the single data set has an empty label; their colors
        // match the three bar colors set in updateChart.
        List<LegendEntry> legendEntries = new ArrayList<>();
        LegendEntry l1 = new LegendEntry();
        l1.formColor = ResourcesCompat.getColor(getResources(), R.color.color_screen_statistic_pcz, null);
        l1.label = "排查中";
        LegendEntry l2 = new LegendEntry();
        l2.formColor = ResourcesCompat.getColor(getResources(), R.color.color_screen_statistic_jyx, null);
        l2.label = "经营性自建房";
        LegendEntry l3 = new LegendEntry();
        l3.formColor = ResourcesCompat.getColor(getResources(), R.color.color_screen_statistic_fjyx, null);
        l3.label = "其他自建房";
        legendEntries.add(l1);
        legendEntries.add(l2);
        legendEntries.add(l3);
        legend.setCustom(legendEntries);
    }

    private void initArgument() {
        repository = new IndexStatisticsRepository();
    }

    private void updateChart(int statType) {
        if (statisticsBean == null) return;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        regionView.setText(statisticsBean.getRegionCodeName());
        // Stores the mode so a later reload redraws in the same mode. With statType at 0 before
        // any tab is picked, the count branch runs.
        this.statType = statType;
        float pczValue;
        float jyxValue;
        float fjyxValue;
        // Example: statType 2 shows the area totals and plots the area values; 1 or 0 shows
        // building counts.
        if (statType == 2) {
            // 单位是万平方米, show 面积
            totalLabel.setText("自建房总面积(万平方米)");
            operatingAreaLabel.setText("经营性自建房面积(万平方米)");
            unitView.setText("单位:万平方米");
            totalCountView.setText(statisticsBean.getYpcMj() + "");
            operatingCountView.setText(statisticsBean.getYpc1Mj() + "");
            pczValue = statisticsBean.getPczMj().floatValue();
            jyxValue = statisticsBean.getYpc1Mj().floatValue();
            fjyxValue = statisticsBean.getYpc2Mj().floatValue();
        } else {
            // show 数量
            totalLabel.setText("自建房总数(栋)");
            operatingAreaLabel.setText("经营性自建房(栋)");
            unitView.setText("单位:栋");
            totalCountView.setText(statisticsBean.getYpcSl() + "");
            operatingCountView.setText(statisticsBean.getYpc1Sl() + "");
            // Counts go through intValue(), so any fraction is dropped before the value is plotted
            // as a float.
            pczValue = statisticsBean.getPczSl().intValue();
            jyxValue = statisticsBean.getYpc1Sl().intValue();
            fjyxValue = statisticsBean.getYpc2Sl().intValue();
        }
        try {
            // Any exception while formatting the count time hides the time row instead of showing
            // a wrong date.
            String date = TimeUtil.getStringTimeYMD(new Date(statisticsBean.getCountTime()));
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("数据统计时间: " + date);
        } catch (Exception e) {
            e.printStackTrace();
            tvTime.setVisibility(View.GONE);
        }

        // Bars sit at x = 1, 5 and 7, so "in progress" stands apart from the two bars that split
        // surveyed buildings into operating and other.
        yVals1.add(new BarEntry(1, pczValue, "排查中"));
        yVals1.add(new BarEntry(5, jyxValue, "经营性自建房"));
        yVals1.add(new BarEntry(7, fjyxValue, "其他自建房"));
        BarDataSet set = newBarDataSet(yVals1, "");
        set.setColors(ResourcesCompat.getColor(getResources(), R.color.color_screen_statistic_pcz, null),
                ResourcesCompat.getColor(getResources(), R.color.color_screen_statistic_jyx, null),
                ResourcesCompat.getColor(getResources(), R.color.color_screen_statistic_fjyx, null));
        BarData data = new BarData(set);
        // Clearing first drops the previous data before the new set is attached.
        barChart.clear();
        barChart.setData(data);
        data.setBarWidth(0.8f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setCenterAxisLabels(false);//标签不居中
        // The x range is fixed at 0 to 8, leaving a margin around the bars at 1 and 7.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(8f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Only two labels are drawn: 1 under the first bar, and 6, midway between the bars
                // at 5 and 7, so "已排查" covers both surveyed bars.
                if (value == 1f) {
                    return "排查中";
                } else if (value == 6f) {
                    return "已排查";
                }
                return "";
            }
        });
        barChart.animateY(1200);
        barChart.invalidate();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing of the subscription here keeps a late response from touching views after
        // destroy.
        compositeDisposable.clear();
    }

    protected BarDataSet newBarDataSet(ArrayList<BarEntry> yVals, String label) {
        BarDataSet barDataSet = new BarDataSet(yVals, "");
        //点击高亮颜色alpha(透明度)
        barDataSet.setHighLightAlpha(0);
        return barDataSet;
    }

    private void initData() {

    }

    @Override
    public void loadDatas(Map<String, String> filterData) {

        // The most specific non-empty filter wins, with level set to match. Example: town empty
        // and county "110105" gives level 3 and regionCode "110105". Province alone keeps its own
        // code at level 1.
        String regionCode = filterData.get("province");
        String city = filterData.get("city");
        String county = filterData.get("xzqdm");
        String town = filterData.get("town");
        int level = 0;
        if (StringUtil.isNotNull(town)) {
            level = 4;
            regionCode = town;
        } else if (StringUtil.isNotNull(county)) {
            level = 3;
            regionCode = county;
        } else if (StringUtil.isNotNull(city)) {
            level = 2;
            regionCode = city;
        } else if (StringUtil.isNotNull(regionCode)) {
            level = 1;
        } else {
            // With no region at all, only rank "0" falls back to "100000" at level 0; any other
            // rank shows a toast and makes no request.
            if (!StringUtil.isTwoStringEqual(UserConstant.orgRank, "0")) {
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "行政区划尚未加载完成，请尝试退出页面重新进入");
                return;
            }
            regionCode = "100000";
        }
        repository = new IndexStatisticsRepository();
        Map<String, String> daPcMap = new HashMap<>();
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        // Fixed query values sent on every request; only level and regionCode change with the
        // filters.
        daPcMap.put("aqyhcp", "13");
        daPcMap.put("fwyt", "all");
        daPcMap.put("szqy", "all");
        daPcMap.put("tdxz", "all");
        daPcMap.put("level", "" + level);
        daPcMap.put("regionCode", regionCode);

        // Results are handled on the main thread because both callbacks update views.
        Disposable disposable = repository.getIndexStatisticsList(1, daPcMap, 1, 200)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<ArrayList<IndexStatisticsBean>>>() {
                    @Override
                    public void accept(ApiResult<ArrayList<IndexStatisticsBean>> apiResult) throws Exception {
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }

                        // Only the first record of a successful, non-empty result is used.
                        if (apiResult != null && apiResult.isSuccess() && apiResult.getData() != null && apiResult.getData().size() > 0) {
                            List<IndexStatisticsBean> dataList = apiResult.getData();
                            //  调用成功
                            statisticsBean = dataList.get(0);
                            refreshChartIfLoaded(true);
                        } else {
                            // Passing false leaves the previous chart and record as they were;
                            // only the toast reports the failure.
                            refreshChartIfLoaded(false);
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取排查指标统计失败:" + (apiResult != null && apiResult.getMessage() != null ? apiResult.getMessage() : "请重试"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        // Network errors close the dialog and keep the old chart, the same as a
                        // failed result.
                        refreshChartIfLoaded(false);
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取排查指标统计失败");
                    }
                });
        compositeDisposable.add(disposable);

    }


    /**
     * Redraws only after a successful load, reusing the current mode.
     */
    private void refreshChartIfLoaded(boolean loaded) {
        if (loaded) {
            updateChart(statType);
        }
    }
}
