/*
 * Shows sample check statistics as a locked-header table for one region, and lets the user drill
 * down into sub-regions or change the query date. A filter map passed to loadDatas picks the
 * region code and level, sends one request through DataOverviewRepository, and the result on the
 * main thread goes to handleSampleCount or handleError. fillTable turns each SampleCountBean into
 * a string row and keeps the beans in mData, so a clicked row can be matched back to its region.
 * Drill-down and back only change mLevel and hand it to the host CheckStatisticActivity, which
 * does the navigation. onCreateView must run initData before initView, because the view setup
 * shows the date that initData resolves.
 */
package com.ixderio.agmobile.house.dataoverview.check;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.dataoverview.bean.SampleCountBean;
import com.ixderio.agmobile.house.dataoverview.source.DataOverviewRepository;
import com.ixderio.agmobile.house.dataoverview.view.CalendarDialog;
import com.ixderio.agmobile.house.dataoverview.view.NewLockTableView;
import com.ixderio.agmobile.house.surveystatistic.util.DataTransformUtil;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filter.FilterFragment;
import com.ixderio.common.common.view.locktable.LockTableView;
import com.ixderio.common.dict.AgDictRepository;
import com.rmondjone.locktableview.DisplayUtil;
import com.rmondjone.xrecyclerview.XRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 查验统计
 * <p>
 */

public class CheckStatisticFragment extends FilterFragment {

    protected View mView;
    private NewLockTableView lockTableView;
    private LinearLayout tableContainer;
    /**
     * Region depth of the current query: 0 for the whole country, 1 for a province, 2 for a city
     * and 3 for the xzqdm level; drill-down, back and row limits all read it.
     */
    private int mLevel = 0;
    /**
     * The user's own organisation rank; the back button is shown only while mLevel is above it.
     */
    private int minLevel;

    private String mRegionCode = "0";
    /**
     * Beans behind the rows on screen, in display order, used by drillDown to find the region of a
     * clicked row.
     */
    private ArrayList<SampleCountBean> mData = new ArrayList<>();
    private TextView regionLabel;

    /**
     * Rows handed to the table; index 0 is always headerRow, which fillTable puts back after each
     * clear.
     */
    private ArrayList<ArrayList<String>> tableRows = new ArrayList<>();
    private ArrayList<ArrayList<String>> subHeaderRows = new ArrayList<>();
    private ArrayList<String> headerRow = new ArrayList<>();
    private ArrayList<String> subHeaderRow = new ArrayList<>();

    private DataOverviewRepository repository;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private TextView backButton;
    private RadioGroup levelRadioGroup;
    private RadioGroup tabRadioGroup;
    private RadioButton tabButton;

    private SimpleDateFormat dateFormat;
    private String date;
    private TextView tvTime;
    private String mHeadInfo1;
    private String mHeadInfo2;

    /**
     * Visited regions, one entry per level; updateState drops the last one when a load fails.
     */
    private LinkedList<RegionHis> regionHistory;

    private boolean firstLoad = true;
    protected AgDictRepository agDictRepository;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_lookback_statistic, container, false);
        initData(savedInstanceState);
        initView();
        return mView;
    }

    private void initData(Bundle savedInstanceState) {
        // No try/catch here, so a non-numeric orgRank throws before the view is built; the parse
        // of the same value into mLevel below is guarded.
        minLevel = Integer.parseInt(UserConstant.orgRank);
        repository = new DataOverviewRepository();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        agDictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        regionHistory = new LinkedList<>();

        mRegionCode = UserConstant.unitGbSysCode;


        // A date saved by onSaveInstanceState is reused, so a recreated screen keeps the user's
        // chosen day instead of going back to today.
        if (savedInstanceState == null) {
            date = dateFormat.format(new Date(System.currentTimeMillis()));
        } else {
            date = savedInstanceState.getString("date");
        }

        try {
            mLevel = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDatas() {
        loadDatas(null);
    }

    /**
     * Last filter map used, kept so loadDatas(null), which a date change uses, repeats the query
     * with the same filters.
     */
    private Map filterParams;

    @Override
    public void loadDatas(Map<String, String> params) {
        // A given map replaces the stored filters; with null, a copy of the stored map is taken so
        // that the reads below do not touch the shared map.
        if (params != null) {
            filterParams = params;
        } else {
            params = new HashMap<>();
            params.putAll(filterParams);
        }

        this.filterParams = params;

        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        String type = params.get("type");
        String orgGbsyscode = params.get("orgRank");
        String province = params.get("province");
        String city = params.get("city");
        String xzqdm = params.get("xzqdm");
        StringBuilder sb = new StringBuilder();
        // The region starts at the national code and level 0, and each non-empty field below
        // overrides it, so the deepest one wins. For example, province and city set with xzqdm
        // empty gives the city code, level 2 and the label "ProvinceLabel/CityLabel/".
        mRegionCode = "100000";
        mLevel = 0;
        if (StringUtil.isNotEmpty(province)) {
            mRegionCode = province;
            mLevel = 1;
            sb.append(agDictRepository.getProvinceLabelByValue(province)).append("/");
        }
        if (StringUtil.isNotEmpty(city)) {
            mRegionCode = city;
            mLevel = 2;
            sb.append(agDictRepository.getCityLabelByValue(city)).append("/");
        }
        if (StringUtil.isNotEmpty(xzqdm)) {
            mRegionCode = xzqdm;
            mLevel = 3;
            sb.append(agDictRepository.getXzqdmLabelByValue(xzqdm));
        }

        // An empty path means no region was chosen, so the national label is shown.
        regionLabel.setText(StringUtil.isEmpty(sb.toString()) ? "全国" : sb.toString());

        // The level is sent as a string together with the org code, region code, type and current
        // date; results come back on the main thread because both handlers touch views.
        Disposable disposable = repository.getSampleCount(
                String.valueOf(mLevel),
                orgGbsyscode,
                mRegionCode,
                type,
                date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSampleCount, this::handleError);

        // Kept so onDestroy can cancel the request before it reaches a destroyed view.
        compositeDisposable.add(disposable);
    }

    /**
     * Both outcomes dismiss the progress dialog that loadDatas opened; a success replaces the
     * whole table with the new list.
     */
    private void handleSampleCount(ApiResult apiResult) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        if (apiResult.isSuccess()) {
            // The cast is unchecked; it relies on getSampleCount putting a list of SampleCountBean
            // in the result.
            List<SampleCountBean> dataList = (List<SampleCountBean>) apiResult.getData();
            fillTable(true, dataList);
            updateState(true);
        } else {
            updateState(false);
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取指标统计失败");
        }
    }

    /**
     * A failed request is handled the same as an unsuccessful result: the dialog closes,
     * updateState(false) runs and the same toast is shown.
     */
    private void handleError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        updateState(false);
        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取指标统计失败");
    }

    private void initView() {
        tableContainer = (LinearLayout) mView.findViewById(R.id.contentView);
        regionLabel = (TextView) mView.findViewById(R.id.tv_xzq);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        backButton = (TextView) mView.findViewById(R.id.tv_back_up);
        levelRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_lbpz);
        tabRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_tab);
        tabButton = (RadioButton) mView.findViewById(R.id.tb_zzqk);

        // The tab row from the shared layout is hidden because this screen has only one table.
        tabRadioGroup.setVisibility(View.GONE);

        // Going back only lowers mLevel and tells the host activity the new level; the host
        // decides what to load next.
        backButton.setOnClickListener(v -> {
            mLevel--;
            if (getActivity() instanceof CheckStatisticActivity){
                ((CheckStatisticActivity) getActivity()).lastLevel(mLevel);
            }
        });

        tvTime.setText(date);
        // The calendar opens on the date shown now, parsed back to milliseconds; if parsing fails
        // it opens on the current time.
        tvTime.setOnClickListener(v -> {
            long time = System.currentTimeMillis();
            try {
                time = dateFormat.parse(date).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            new CalendarDialog(getActivity(), time, this::onDateSelected).show();
        });


        initTable();
    }

    /**
     * A new date keeps the stored filters and starts a fresh request.
     */
    private void onDateSelected(String date) {
        this.date = date;
        tvTime.setText(this.date);
        loadDatas(null);
    }

    private void initTable() {
        // Screen metrics are written to DisplayUtil's static fields before the table is created,
        // so they are set when the table starts.
        initDisplayMetrics();
        lockTableView = new NewLockTableView(getActivity(), tableContainer, tableRows);

        // Fixed 80-wide columns and 36-high rows give every cell the same size, and the first row
        // and first column stay in place while the rest scrolls.
        lockTableView.setLockFristColumn(true)
                .setLockFristRow(true)
                .setMaxColumnWidth(80)
                .setMinColumnWidth(80)
                .setMinRowHeight(36)
                .setMaxRowHeight(36)
                .setTextViewSize(12)
                .setFristRowBackGroudColor(R.color.table_head)
                .setTableHeadTextColor(R.color.yh_black_333)
                .setTableContentTextColor(R.color.yh_black_666)
                .setCellPadding(0)
                .setNullableString("N/A")
                .setTabHeaderLayoutRes(R.layout.check_indexstatistic_locktable)
                .setOnLockItemClickListenter(this::onLockItemClick)
                .setTableViewListener(new LockTableView.OnTableViewListener() {
                    @Override
                    public void onTableViewScrollChange(int x, int y) {
                    }
                })
                .setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
                    @Override
                    public void onLeft(HorizontalScrollView view) {
                        Log.e("滚动边界", "滚动到最左边");
                    }

                    @Override
                    public void onRight(HorizontalScrollView view) {
                        Log.e("滚动边界", "滚动到最右边");
                    }
                })
                .setOnLoadingListener(new LockTableView.OnLoadingListener() {
                    @Override
                    public void onRefresh(XRecyclerView xRecyclerView, ArrayList<ArrayList<String>> mListData) {
                        Log.e("onRefresh", Thread.currentThread().toString());
                        //模拟请求服务器
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<ArrayList<String>> bigData = new ArrayList<>();
                                ArrayList<String> title = new ArrayList<>();
                                title.add("标题");
                                for (int j = 0; j < 10; j++) {
                                    title.add("标题" + j);
                                }
                                bigData.add(title);
                                for (int i = 0; i < 20; i++) {
                                    ArrayList<String> rowdata = new ArrayList<>();
                                    rowdata.add("标题" + i);
                                    for (int j = 0; j < 10; j++) {
                                        rowdata.add("数据" + j);
                                    }
                                    bigData.add(rowdata);
                                }
                                lockTableView.setTableDatas(bigData);
                                xRecyclerView.refreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onLoadMore(XRecyclerView xRecyclerView, ArrayList<ArrayList<String>> mListData) {
                        Log.e("onLoadMore", Thread.currentThread().toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<ArrayList<String>> bigData = mListData;
                                if (bigData.size() <= 60) {
                                    for (int i = 0; i < 10; i++) {
                                        ArrayList<String> rowdata = new ArrayList<>();
                                        rowdata.add("标题" + (bigData.size() - 1));
                                        for (int j = 0; j < 10; j++) {
                                            rowdata.add("数据" + j);
                                        }
                                        bigData.add(rowdata);
                                    }
                                    lockTableView.setTableDatas(bigData);
                                } else {
                                    xRecyclerView.setNoMore(true);
                                }
                                xRecyclerView.loadMoreComplete();
                            }
                        }, 1000);
                    }
                })
                .setOnItemClickListenter(null)
                .setOnItemLongClickListenter(null)
                .setOnItemSeletor(R.color.white)
                .show();//显示表格
        // Pull-to-refresh and load-more are turned off, so the table only shows what fillTable
        // supplies.
        lockTableView.getTableScrollView().setPullRefreshEnabled(false);
        lockTableView.getTableScrollView().setLoadingMoreEnabled(false);
        lockTableView.getTableScrollView().setRefreshProgressStyle(4);
    }

    /**
     * Clicks on rows in the table are routed to drillDown along with their row index.
     */
    private void onLockItemClick(View view, int row) {
        drillDown(row);
    }

    private void initDisplayMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(BaseApplication.getHouseApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(BaseApplication.getHouseApplicationContext(), dm.heightPixels);
    }

    /**
     * Rows 0 and 1 are ignored, and so is any click once mLevel is past 3. Row n maps to mData[n -
     * 1], so row 3 opens the region of the third bean.
     */
    private void drillDown(int row) {
        if (row <= 1 || mLevel > 3) {
            return;
        }

        if (getActivity() instanceof CheckStatisticActivity) {
            SampleCountBean regionBean = mData.get(row - 1);
            // mLevel is raised before the host activity is told, so the activity gets the child
            // level together with the clicked region's code.
            mLevel++;
            ((CheckStatisticActivity) getActivity()).nextLevel(mLevel, regionBean.getRegionCode());
        }
    }

    /**
     * On success the back button and the content text colour follow the new level: text uses the
     * primary colour up to level 2 and the grey colour at level 3. On failure the level steps back
     * one only when regionHistory has an entry to drop.
     */
    private void updateState(boolean isNext) {
        if (isNext) {
            backButton.setVisibility(mLevel > minLevel ? View.VISIBLE : View.GONE);
            lockTableView.setLockTableContentTextColor(mLevel > 2 ? R.color.yh_black_666 : R.color.agmobile_primary);
        } else {
            if (regionHistory.size() > 0) {
                mLevel--;
                regionHistory.removeLast();
            }
        }
    }

    /**
     * One history entry: a level together with the region code that was shown at it.
     */
    private class RegionHis implements Serializable {
        public int level;
        public String regionCode;
    }

    /**
     * With clearOld the table is rebuilt from the header rows and mData is emptied, so rows and
     * beans stay aligned index for index; without it new rows are appended.
     */
    private void fillTable(boolean clearOld, List<SampleCountBean> dataList) {
        if (clearOld) {
            tableRows.clear();
            tableRows.add(headerRow);
            subHeaderRows.clear();
            subHeaderRows.add(subHeaderRow);
            mData.clear();
        }

        // All beans are stored, even when the loop below renders only some of them.
        mData.addAll(dataList);

        for (int idx = 0; idx < dataList.size(); idx++) {
            SampleCountBean item = dataList.get(idx);

            ArrayList<String> dataRow = new ArrayList<>();
            // The cells follow the header order: name, several counts, sample rate as a percentage
            // with two decimals, the pass and condition counts, then finish rate as a percentage.
            dataRow.add(item.getRegionName());
            dataRow.add(String.valueOf(item.getYpcSl()));
            dataRow.add(String.valueOf(item.getTaskSl()));
            dataRow.add(String.valueOf(item.getSampleSl()));
            // getSampleRate and getSampleFinishRate are unboxed with floatValue, so a null rate
            // throws here.
            dataRow.add(DataTransformUtil.transformPercent(item.getSampleRate().floatValue(), "0.00%"));
            dataRow.add(String.valueOf(item.getSamplePass1Sl()));
            dataRow.add(String.valueOf(item.getSamplePass2Sl()));
            dataRow.add(String.valueOf(item.getSamplePass3Sl()));
            dataRow.add(String.valueOf(item.getSamplePass3Con1Sl()));
            dataRow.add(String.valueOf(item.getSamplePass3Con2Sl()));
            dataRow.add(String.valueOf(item.getSamplePass3Con3Sl()));
            dataRow.add(String.valueOf(item.getSamplePass3Con4Sl()));
            dataRow.add(DataTransformUtil.transformPercent(item.getSampleFinishRate().floatValue(),"0.00%"));
            tableRows.add(dataRow);

            // At level 3 only the first bean becomes a row; at lower levels every bean does.
            if (idx == 0 && mLevel == 3) {
                break;
            }
        }

        // The rebuilt rows are passed along with the two header strings.
        lockTableView.setTableDatas(tableRows, mHeadInfo1, mHeadInfo2);
    }

    @Override
    public void onSaveInstanceState(@NonNull @androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected date under the key that initData reads on recreation.
        outState.putString("date", date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear cancels any request still running, so neither handler fires after the fragment is
        // gone.
        compositeDisposable.clear();
    }
}
