/*
 * Keeps a stack of regions in path, starting at the organisation's region and level, and redraws
 * the screen from the last entry each time load runs. load sends three independent requests: the
 * breadcrumb, the region's overall totals, and the per-type list that showList turns into both the
 * table and the bar chart. Changing the object tab reloads the same region with another type. A
 * table row pushes a sub-region one level deeper, and the back label pops one, never below the
 * starting region. Pending requests are held in disposables and cleared in onDestroy.
 */
package com.ixderio.agmobile.house.surveystatistic.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.dataoverview.view.NewLockTableView;
import com.ixderio.agmobile.house.surveystatistic.model.OrgRankBean;
import com.ixderio.agmobile.house.surveystatistic.model.SurveyProgressItem;
import com.ixderio.agmobile.house.surveystatistic.source.SurveyStatisticRepository;
import com.ixderio.agmobile.house.surveystatistic.util.DataTransformUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 调查统计: survey progress of the user's region (from EXTRA_ORG_RANK) per object type, as a bar
 * chart of the surveyed objects of each sub-region and a table (region, objects, surveyed,
 * ratio). Tapping a sub-region's row drills down into it; 返回上一级 goes back up.
 */
public class SurveyStatisticActivity extends AppCompatActivity {

    private static final String[] TYPE_NAMES = {"房屋建筑", "市政道路", "市政桥梁", "供水设施"};

    private final SurveyStatisticRepository repository = new SurveyStatisticRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The current list request, kept separately so that a new load can cancel it before its reply
     * arrives.
     */
    private Disposable listDisposable;
    /** The regions drilled into, each {regionCode, level}; the last is shown. */
    private final LinkedList<String[]> path = new LinkedList<>();
    private final List<SurveyProgressItem> items = new ArrayList<>();
    private final ArrayList<ArrayList<String>> rows = new ArrayList<>();
    /**
     * Starting level taken from the organisation rank; it is read only when the first path entry
     * is built.
     */
    private int minLevel;
    /**
     * Object type from 1 to 4, matching the radio tabs and indexing TYPE_NAMES as type - 1.
     */
    private int type = 1;

    private TextView regionView;
    private TextView summaryView;
    private TextView backView;
    private BarChart barChart;
    private NewLockTableView tableView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_statistic);
        OrgRankBean orgRank = (OrgRankBean) getIntent().getSerializableExtra("EXTRA_ORG_RANK");
        // A missing extra or a non-numeric rank throws here, and the level falls back to 0.
        try {
            minLevel = Integer.parseInt(orgRank.getOrgRank());
        } catch (Exception e) {
            minLevel = 0;
        }
        // Without a region code, a fixed default code is used at the level found above.
        String regionCode = orgRank != null && orgRank.getRegionCode() != null ? orgRank.getRegionCode() : "100000";
        // This first entry is never popped, because the back handler requires more than one entry.
        path.add(new String[]{regionCode, String.valueOf(minLevel)});

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(orgRank != null && orgRank.getOrgName() != null ? "调查统计（" + orgRank.getOrgName() + "）" : "调查统计");
        regionView = findViewById(R.id.tv_xzq);
        summaryView = findViewById(R.id.tv_total);
        backView = findViewById(R.id.tv_back_up);
        barChart = findViewById(R.id.bar_chart);
        backView.setOnClickListener(v -> {
            if (path.size() > 1) {
                path.removeLast();
                load();
            }
        });
        ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than road, bridge or water, e.g. the house button, maps to type 1.
            type = checkedId == R.id.rb_road ? 2 : checkedId == R.id.rb_bridge ? 3 : checkedId == R.id.rb_water ? 4 : 1;
            load();
        });
        setupChart();
        // An empty header row exists before the table is built; showList keeps this same list
        // object as row 0 and replaces the rest.
        rows.add(new ArrayList<>());
        tableView = new NewLockTableView(this, (LinearLayout) findViewById(R.id.contentView), rows);
        tableView.setMinColumnWidth(90)
                .setMaxColumnWidth(90)
                .setColumnWidth(0, 120)
                .setFristRowBackGroudColor(R.color.table_head)
                .setTableHeadTextColor(R.color.yh_black_333)
                .setTableContentTextColor(R.color.yh_black_666)
                .setLockTableContentTextColor(R.color.agmobile_primary)
                .setTabHeaderLayoutRes(R.layout.survey_statistic_locktable)
                .setOnLockItemClickListenter((view, position) -> drillDown(position))
                .show();
        // The table shows one fixed list per region, so pull-to-refresh and load-more are turned
        // off.
        tableView.getTableScrollView().setPullRefreshEnabled(false);
        tableView.getTableScrollView().setLoadingMoreEnabled(false);
        load();
    }

    private void setupChart() {
        barChart.setNoDataText("暂无数据");
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        // The value axis starts at 0 and steps by whole numbers, because it counts surveyed
        // objects.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setGranularity(1f);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // One x step per bar keeps each label on its own bar index.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.setScaleEnabled(false);
        MyMarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(barChart);
        barChart.setMarker(markerView);
    }

    private void load() {
        String[] region = path.getLast();
        int level = Integer.parseInt(region[1]);
        // The back label shows only when there is a level above the current one.
        backView.setVisibility(path.size() > 1 ? View.VISIBLE : View.GONE);
        // Breadcrumb: the region names are joined with "/", e.g. names A, B and C give "A/B/C"; an
        // empty or failed reply shows 全国.
        disposables.add(repository.getParentRegionList(region[0], level)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    StringBuilder text = new StringBuilder();
                    if (result.isSuccess() && result.getData() != null) {
                        for (SurveyProgressItem item : result.getData()) {
                            text.append(text.length() == 0 ? "" : "/").append(item.getRegionName());
                        }
                    }
                    regionView.setText(text.length() == 0 ? "全国" : text.toString());
                }, Throwable::printStackTrace));
        // The overall totals take no type parameter, so a tab change reloads the same figures.
        disposables.add(repository.getSurveyProgressData(region[0], level)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    SurveyProgressItem data = result.getData();
                    summaryView.setText(result.isSuccess() && data != null
                            ? String.format("调查对象 %s 个，已调查 %s 个，完成率 %s", data.getTotal(), data.getSurveyed(),
                            DataTransformUtil.transformPercent(data.getRate(), "0.00%"))
                            : "暂无统计");
                }, Throwable::printStackTrace));
        // CompositeDisposable.remove also disposes the previous list request, so a slow reply for
        // an earlier region or type cannot overwrite the newer one. The breadcrumb and summary
        // requests are not cancelled this way.
        if (listDisposable != null) {
            disposables.remove(listDisposable);
        }
        listDisposable = repository.getSurveyProgressList(region[0], level, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showList, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(this, "获取调查统计失败");
                });
        disposables.add(listDisposable);
    }

    /** Item 0 is the region itself (the table's first row); the chart shows the sub-regions. */
    private void showList(ApiResult<List<SurveyProgressItem>> result) {
        // On failure, the previous table and chart are left as they were.
        if (!result.isSuccess()) {
            ToastUtil.shortToast(this, "获取调查统计失败");
            return;
        }
        items.clear();
        if (result.getData() != null) {
            items.addAll(result.getData());
        }
        // The header list is taken out before clearing and put back, so the table keeps its header
        // object.
        ArrayList<String> header = rows.get(0);
        rows.clear();
        rows.add(header);
        List<BarEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SurveyProgressItem item = items.get(i);
            ArrayList<String> row = new ArrayList<>();
            row.add(item.getRegionName());
            row.add(String.valueOf(item.getTotal()));
            row.add(String.valueOf(item.getSurveyed()));
            row.add(DataTransformUtil.transformPercent(item.getRate(), "0.00%"));
            rows.add(row);
            // Item 0 fills only the first data row. Each sub-region i becomes a bar at x = i - 1,
            // carrying its name as data for the marker, so labels[x] names that bar; e.g. items
            // [county, town A, town B] give bars at x 0 and 1 labelled town A and town B.
            if (i > 0) {
                entries.add(new BarEntry(i - 1, item.getSurveyed(), item.getRegionName()));
                labels.add(item.getRegionName());
            }
        }
        // The rows are passed together with the current type's name plus 总数, e.g. type 2 gives
        // 市政道路总数.
        tableView.setTableDatas(rows, TYPE_NAMES[type - 1] + "总数", null);
        // clear drops the old data first; with no sub-regions the chart stays empty and shows its
        // no-data text.
        barChart.clear();
        if (!entries.isEmpty()) {
            BarDataSet dataSet = new BarDataSet(entries, "已调查");
            dataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.agmobile_primary, null));
            BarData data = new BarData(dataSet);
            data.setBarWidth(0.5f);
            // One label per bar, so no bar name is skipped.
            barChart.getXAxis().setLabelCount(labels.size());
            barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
            barChart.setData(data);
        }
        barChart.invalidate();
    }

    private void drillDown(int position) {
        int level = Integer.parseInt(path.getLast()[1]);
        // Positions are matched against rows, where 0 is the header, so row p shows items[p - 1].
        // Row 1 is the current region itself and is ignored, and nothing is pushed below level 4.
        // E.g. at level 2, tapping row 3 pushes items[2] at level 3.
        if (position > 1 && position - 1 < items.size() && level < 4) {
            path.add(new String[]{items.get(position - 1).getRegionCode(), String.valueOf(level + 1)});
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request, including the current list request, so no reply
        // reaches destroyed views.
        disposables.clear();
    }
}
