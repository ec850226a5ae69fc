/*
 * Draws statistics for one area as two bar charts from the list the activity passes to
 * setStatisticData. The first bean fills a vertical chart of seven status slots, showing building
 * counts or floor areas depending on the checked radio tab, and its totals go to the total label.
 * The remaining beans fill a horizontal chart with one bar per region, sized by its audit-passed
 * count. Changing the tab redraws only the first chart from the stored first bean.
 * setStatisticData needs the view to exist, since it reads the radio group and both charts.
 */
package com.ixderio.agmobile.house.oldhouse.statistic.progress;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.model.OldHouseProgressStatisticBean;
import com.ixderio.agmobile.house.surveystatistic.view.MyMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OldHouseProgressStatisticFragment extends OldHouseBaseStatisticFragment {
    private BarChart progressBarChart;
    private TextView totalText;
    private RadioGroup tabGroup;
    private HorizontalBarChart areaBarChart;

    /**
     * Holds the whole list from the last setStatisticData call; only elements after the first feed
     * the region chart.
     */
    private List<OldHouseProgressStatisticBean> statisticList;
    /**
     * Holds the first element of the last non-empty list. It is the only source for the status
     * chart and the total label.
     */
    private OldHouseProgressStatisticBean currentStatistic;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_house_progress_statistic, null, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        progressBarChart = view.findViewById(R.id.bc_progress_statistic);
        areaBarChart = view.findViewById(R.id.bc_area_progress_statistic);
        totalText = view.findViewById(R.id.tv_total);
        tabGroup = view.findViewById(R.id.rg_tab);
        tabGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            onTabChecked(radioGroup, i);
        });
    }

    private void onTabChecked(RadioGroup radioGroup, int i) {
        // Any other checked id leaves the chart as it is.
        if (i == R.id.rb_quantity) {
            drawProgressChart(getProgressQuantityData());
        } else if (i == R.id.rb_area) {
            drawProgressChart(getProgressAreaData());
        }
    }

    /**
     * Rebuilds the status chart from scratch each time. Each entry's data object holds its label,
     * and the formatter looks it up by x value, so x values must run from 0 to size minus one. The
     * x axis itself is disabled, so the custom legend is what names the bars.
     */
    private void drawProgressChart( List<BarEntry> entries) {
        progressBarChart.clear();
        progressBarChart.getXAxis().setLabelCount(entries.size());
        progressBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return entries.get((int) value).getData().toString();
            }
        });
        progressBarChart.getXAxis().setDrawAxisLine(false);
        progressBarChart.getXAxis().setAvoidFirstLastClipping(true);
        progressBarChart.getXAxis().setDrawGridLines(false);
        progressBarChart.getXAxis().setEnabled(false);
        progressBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        progressBarChart.getAxisLeft().setEnabled(true);
        progressBarChart.getAxisRight().setEnabled(false);
        progressBarChart.getDescription().setEnabled(false);
        Legend legend = progressBarChart.getLegend();
        legend.setEnabled(true);
        legend.setCustom(getProgressLegendData());
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        progressBarChart.setScaleEnabled(false);
        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawValues(false);
        // Colors are applied by entry index, so these seven line up with x positions 0 to 6. The
        // transparent ones fall on the two zero-height spacer slots, 1 and 3.
        set.setColors(
                getContext().getResources().getColor(R.color.old_house_uninvesigate),
                getContext().getResources().getColor(R.color.transparent),
                getContext().getResources().getColor(R.color.old_house_invesigating),
                getContext().getResources().getColor(R.color.transparent),
                getContext().getResources().getColor(R.color.old_house_unverify),
                getContext().getResources().getColor(R.color.old_house_verify_passed),
                getContext().getResources().getColor(R.color.old_house_verify_unpassed));
        BarData data = new BarData(set);
        // Entries sit one unit apart, so a width of half a unit leaves a half-unit gap between
        // bars.
        data.setBarWidth(0.5f);
        // The custom renderer is installed before setData on every redraw.
        applyNoGapRenderer(progressBarChart);
        progressBarChart.setData(data);
        progressBarChart.invalidate();

    }

    public List<BarEntry> getProgressQuantityData() {
        // Before any data arrives, an empty list is returned and the total label is left
        // untouched.
        if (currentStatistic == null) return new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        // Slots 1 and 3 are zero-height spacers with empty labels that separate the three stages.
        // Counts are converted with intValue.
        entries.add(new BarEntry(0f, currentStatistic.getStatus1Sl().intValue(), "未调查"));
        entries.add(new BarEntry(1f, 0f, ""));
        entries.add(new BarEntry(2f, currentStatistic.getStatus2Sl().intValue(), "调查中"));
        entries.add(new BarEntry(3f, 0f, ""));
        entries.add(new BarEntry(4f, currentStatistic.getStatus3Audit0Sl().intValue(), "未审核"));
        entries.add(new BarEntry(5f, currentStatistic.getStatus3Audit1Sl().intValue(), "审核通过"));
        entries.add(new BarEntry(6f,  currentStatistic.getStatus3Audit2Sl().intValue(), "不审核通过"));
        // Building the entries also sets the total label, so choosing a series switches the total
        // between buildings and area.
        totalText.setText(currentStatistic.getSl() + "栋");
        return entries;
    }

    public List<BarEntry> getProgressAreaData() {
        if (currentStatistic == null) return new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        // Each area is converted through its decimal string to a float; for example, 12.5 becomes
        // "12.5" and then 12.5f.
        Float uninvesigate = new BigDecimal(String.valueOf(currentStatistic.getStatus1Mj())).floatValue();
        Float invesigating = new BigDecimal(String.valueOf(currentStatistic.getStatus2Mj())).floatValue();
        Float unverify = new BigDecimal(String.valueOf(currentStatistic.getStatus3Audit0Mj())).floatValue();
        Float verifyPassed = new BigDecimal(String.valueOf(currentStatistic.getStatus3Audit1Mj())).floatValue();
        Float verifyUnpassed = new BigDecimal(String.valueOf(currentStatistic.getStatus3Audit2Mj())).floatValue();
        // Uses the same slot layout as the quantity series, so the shared colors and legend still
        // line up.
        entries.add(new BarEntry(0f, uninvesigate, "未调查"));
        entries.add(new BarEntry(1f, 0f, ""));
        entries.add(new BarEntry(2f, invesigating, "调查中"));
        entries.add(new BarEntry(3f, 0f, ""));
        entries.add(new BarEntry(4f, unverify, "未审核"));
        entries.add(new BarEntry(5f, verifyPassed, "审核通过"));
        entries.add(new BarEntry(6f, verifyUnpassed, "不审核通过"));
        // The area total is shown with the 万㎡ unit, while the quantity total uses 栋.
        totalText.setText(currentStatistic.getMj() + "万㎡");

        return entries;
    }

    public List<BarEntry> getDistrictData() {
        // Fewer than two beans means there are no regions beyond the first, so the region chart
        // gets no bars.
        if (statisticList == null || statisticList.size() <= 1) {
            return new ArrayList<>();
        }
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < statisticList.size(); i++) {
            if (i != 0) {
                // Skipping the first bean shifts indices down by one, so x starts at 0 as the
                // label formatter needs. With three beans, beans 1 and 2 become x 0 and 1.
                entries.add(new BarEntry(i-1,statisticList.get(i).getStatus3Audit1Sl().intValue(), statisticList.get(i).getRegionName()));
            }
        }
        return entries;
    }

    /**
     * Mirrors the seven-slot layout. One unlabeled transparent entry is added twice to fill spacer
     * slots 1 and 3, so the legend order matches the color order.
     */
    public List<LegendEntry> getProgressLegendData() {
        List<LegendEntry> list = new ArrayList<>();
        LegendEntry entry1 = new LegendEntry();
        entry1.formColor = getContext().getResources().getColor(R.color.old_house_uninvesigate);
        entry1.label = "未调查";
        LegendEntry entry2 = new LegendEntry();
        entry2.label = "调查中";
        entry2.formColor = getContext().getResources().getColor(R.color.old_house_invesigating);

        LegendEntry entry3 = new LegendEntry();
        entry3.label = "未审核";
        entry3.formColor = getContext().getResources().getColor(R.color.old_house_unverify);
        LegendEntry entry4 = new LegendEntry();
        entry4.label = "审核通过";
        entry4.formColor = getContext().getResources().getColor(R.color.old_house_verify_passed);
        LegendEntry entry5 = new LegendEntry();
        entry5.label = "不审核通过";
        entry5.formColor = getContext().getResources().getColor(R.color.old_house_verify_unpassed);

        LegendEntry emptyEntity = new LegendEntry();
        emptyEntity.formColor = getContext().getResources().getColor(R.color.transparent);
        list.add(entry1);
        list.add(emptyEntity);
        list.add(entry2);
        list.add(emptyEntity);
        list.add(entry3);
        list.add(entry4);
        list.add(entry5);

        return list;
    }

    /**
     * Draws one bar per region, labelled by region name through its x value, with the right axis
     * showing values and a tap marker.
     */
    private void drawAreaChart(List<BarEntry> entries) {
        areaBarChart.clear();
        areaBarChart.getXAxis().setLabelCount(entries.size());
        areaBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return entries.get((int) value).getData().toString();
            }
        });
        areaBarChart.getXAxis().setAvoidFirstLastClipping(true);
        areaBarChart.getXAxis().setDrawGridLines(false);
        areaBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        areaBarChart.getAxisLeft().setEnabled(false);
        areaBarChart.getAxisRight().setEnabled(true);
        areaBarChart.getDescription().setEnabled(false);
        //不显示底部类别标签
        areaBarChart.getLegend().setEnabled(false);
        // The data set depends on the left axis by default, so its range still applies while
        // hidden. Its minimum is pinned to zero so bars start at zero.
        areaBarChart.getAxisLeft().setSpaceBottom(0);
        areaBarChart.getAxisLeft().setAxisMinimum(0f);
        areaBarChart.getAxisRight().setAxisMinimum(0f);
        areaBarChart.setScaleEnabled(false);
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mv.setChartView(areaBarChart); // For bounds control
        areaBarChart.setMarker(mv); // Set the marker to the chart

        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawValues(false);
        set.setColor(getContext().getResources().getColor(R.color.agmobile_accent));
        BarData data = new BarData(set);
        // These bars are narrower than the status chart's, a quarter of each one-unit slot.
        data.setBarWidth(0.25f);
        areaBarChart.setData(data);
        areaBarChart.invalidate();

    }

    @Override
    void setStatisticData(List<OldHouseProgressStatisticBean> data) {
        // An empty list keeps the previous first bean, so the status chart redraws old values
        // while the region chart empties.
        if (data.size() > 0) currentStatistic = data.get(0);
        statisticList = data;
        // Redraws with the series of the checked tab, quantity unless the area tab is checked.
        drawProgressChart(tabGroup.getCheckedRadioButtonId() == R.id.rb_area ? getProgressAreaData() : getProgressQuantityData());
        // The region chart is redrawn on every data push, whichever tab is checked.
        drawAreaChart(getDistrictData());
    }

    private void applyNoGapRenderer(BarChart chart) {
        // A new renderer is built from the chart's own animator and view port handler on each
        // call.
        NoGapBarChartRenderer renderer = new NoGapBarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        chart.setRenderer(renderer);
    }

}
