/*
 * Runs the statistics table. loadDatas turns the filter values into a starting region and resets
 * the drill-down path. query then sends the last path entry, together with the other filters, to
 * IndexStatisticsRepository, and onResult stores the reply in data before fillTable rebuilds rows.
 * Tapping a row pushes onto path and the back label pops it, and each of these re-queries.
 * Toggling between counts and areas only rebuilds rows from the data already held.
 */
package com.ixderio.agmobile.house.indexstatistics.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.dataoverview.view.NewLockTableView;
import com.ixderio.agmobile.house.indexstatistics.model.IndexStatisticsBean;
import com.ixderio.agmobile.house.indexstatistics.source.IndexStatisticsRepository;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filter.FilterFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Table of IndexStatisticActivity: the region of the filters first, then its sub-regions, in
 * counts or areas. Tapping a sub-region drills into it; 返回上一级 goes back up. New filters
 * start again at the filtered region.
 */
public class IndexStatisticFragment extends FilterFragment {

    private final IndexStatisticsRepository repository = new IndexStatisticsRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Table rows for NewLockTableView; row 0 is the header and is kept across rebuilds.
     */
    private final ArrayList<ArrayList<String>> rows = new ArrayList<>();
    private final List<IndexStatisticsBean> data = new ArrayList<>();
    /** Drill-down stack of {regionCode, level}. */
    private final LinkedList<String[]> path = new LinkedList<>();
    /**
     * The last filter values from loadDatas; query reads the non-region filters from here.
     */
    private Map<String, String> filters = new HashMap<>();
    /**
     * true shows the counts (Sl), false shows the areas (Mj).
     */
    private boolean showSl = true;

    private NewLockTableView tableView;
    private TextView regionView;
    private TextView timeView;
    private TextView backView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_statistic, container, false);
        regionView = view.findViewById(R.id.tv_xzq);
        timeView = view.findViewById(R.id.tv_time);
        backView = view.findViewById(R.id.tv_back_up);
        // The root entry is never popped, so back does nothing at the filtered region.
        backView.setOnClickListener(v -> {
            if (path.size() > 1) {
                path.removeLast();
                query();
            }
        });
        ((RadioGroup) view.findViewById(R.id.rg_tab)).setOnCheckedChangeListener((group, checkedId) -> {
            // Any tab other than the area tab shows counts; no request is made, and the data
            // already held is redrawn.
            showSl = checkedId != R.id.tb_mj;
            fillTable();
        });
        // An empty header row is added before the table is built, because fillTable always reads
        // rows.get(0).
        rows.add(new ArrayList<>());
        tableView = new NewLockTableView(getActivity(), (LinearLayout) view.findViewById(R.id.contentView), rows);
        tableView.setMinColumnWidth(90)
                .setMaxColumnWidth(90)
                .setColumnWidth(0, 120)
                .setMinRowHeight(36)
                .setMaxRowHeight(36)
                .setFristRowBackGroudColor(R.color.table_head)
                .setTableHeadTextColor(R.color.yh_black_333)
                .setTableContentTextColor(R.color.yh_black_666)
                .setLockTableContentTextColor(R.color.agmobile_primary)
                .setTabHeaderLayoutRes(R.layout.index_statistic_locktable)
                .setOnLockItemClickListenter((item, position) -> drillDown(position))
                .show();
        // Paging is off, since a single request of up to 200 rows fills the table.
        tableView.getTableScrollView().setPullRefreshEnabled(false);
        tableView.getTableScrollView().setLoadingMoreEnabled(false);
        return view;
    }

    @Override
    public void loadDatas(Map<String, String> filterValues) {
        filters = filterValues == null ? new HashMap<>() : new HashMap<>(filterValues);
        // The deepest non-empty region filter wins; with none, code 100000 at level 0 is used.
        // Example: province 110000 and city 110100 with no county give 110100 at level 2.
        String code = "100000";
        int level = 0;
        String[] keys = {"province", "city", "xzqdm", "town"};
        for (int i = 0; i < keys.length; i++) {
            if (StringUtil.isNotEmpty(filters.get(keys[i]))) {
                code = filters.get(keys[i]);
                level = i + 1;
            }
        }
        // New filters discard any drill-down and start a fresh path.
        path.clear();
        path.add(new String[]{code, String.valueOf(level)});
        query();
    }

    private void query() {
        Map<String, String> conditions = new HashMap<>();
        for (String key : new String[]{"fwyt", "tdxz", "szqy", "aqyhcp", "abnormal"}) {
            String value = filters.get(key);
            // Unset filters are sent as all, except abnormal, which is sent empty.
            conditions.put(key, StringUtil.isNotEmpty(value) ? value : ("abnormal".equals(key) ? "" : "all"));
        }
        conditions.put("regionCode", path.getLast()[0]);
        conditions.put("level", path.getLast()[1]);
        // The look-back count filter picks the report type: 2 only when it is set to 2, otherwise
        // 1.
        int type = "2".equals(filters.get("htk")) ? 2 : 1;
        backView.setVisibility(path.size() > 1 ? View.VISIBLE : View.GONE);
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        // The request is always page 1 with a page size of 200, so at most 200 regions are shown.
        disposables.add(repository.getIndexStatisticsList(type, conditions, 1, 200)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, throwable -> {
                    throwable.printStackTrace();
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(getContext(), "获取排查指标统计失败");
                }));
    }

    private void onResult(ApiResult<ArrayList<IndexStatisticsBean>> result) {
        ProgressDialogUtil.dismissProgressDialog();
        // On failure, the old data and the table stay as they were.
        if (!result.isSuccess()) {
            ToastUtil.shortToast(getContext(), "获取排查指标统计失败");
            return;
        }
        data.clear();
        // getData is non-null here, because the repository always sets a list.
        data.addAll(result.getData());
        if (!data.isEmpty()) {
            // The first bean is the queried region itself; its name and count time label the
            // table.
            regionView.setText(data.get(0).getRegionCodeName());
            timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(data.get(0).getCountTime())));
        }
        fillTable();
    }

    private void fillTable() {
        ArrayList<String> header = rows.get(0);
        rows.clear();
        rows.add(header);
        for (IndexStatisticsBean bean : data) {
            ArrayList<String> row = new ArrayList<>();
            row.add(bean.getRegionCodeName());
            if (showSl) {
                row.add(String.valueOf(bean.getYpcSl()));
                row.add(String.valueOf(bean.getYpc1Sl()));
                row.add(String.valueOf(bean.getYpc2Sl()));
                row.add(String.valueOf(bean.getPczSl()));
                row.add(String.valueOf(bean.getYhSl()));
            } else {
                row.add(String.valueOf(bean.getYpcMj()));
                row.add(String.valueOf(bean.getYpc1Mj()));
                row.add(String.valueOf(bean.getYpc2Mj()));
                row.add(String.valueOf(bean.getPczMj()));
                row.add(String.valueOf(bean.getYhMj()));
            }
            // The anomaly column is a count in both modes, because the bean holds no anomaly area.
            row.add(String.valueOf(bean.getYcSl()));
            rows.add(row);
        }
        tableView.setTableDatas(rows, showSl ? "已排查(栋)" : "已排查(万平方米)", null);
    }

    private void drillDown(int position) {
        int level = Integer.parseInt(path.getLast()[1]);
        // position indexes data from 1, so position 1 is the queried region itself and is not
        // drilled into; level 4 (town) is the deepest. Example: at level 2, tapping position 3
        // pushes data[2] at level 3.
        if (position > 1 && position - 1 < data.size() && level < 4) {
            path.add(new String[]{data.get(position - 1).getRegionCode(), String.valueOf(level + 1)});
            query();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending requests keeps onResult from touching views after the fragment is
        // gone.
        disposables.clear();
    }
}
