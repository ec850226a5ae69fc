/*
 * Shows a per-region table of house statistics, with a count view and an area view sharing one
 * lock table whose first row and column stay fixed. loadDatas turns the filter map into query
 * arrays plus a region level and code, calls the repository's getSurveyCount, and on the main
 * thread hands the result to fillTable, which rebuilds both row lists. Tapping a region row or the
 * back-up label changes mLevel and passes navigation to the hosting RenovationStatisticActivity
 * through nextLevel or lastLevel. The date, level, region code and history are kept across
 * recreation through the saved-state bundle, and pending requests are dropped in onDestroy.
 */
package com.ixderio.agmobile.house.dataoverview.renovation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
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
import com.ixderio.agmobile.house.dataoverview.bean.SurveyCountBean;
import com.ixderio.agmobile.house.dataoverview.source.DataOverviewRepository;
import com.ixderio.agmobile.house.dataoverview.view.CalendarDialog;
import com.ixderio.agmobile.house.dataoverview.view.NewLockTableView;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.CenteredImageSpan;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filter.FilterFragment;
import com.ixderio.common.common.view.locktable.LockTableView;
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

public class RenovationStatisticFragment extends FilterFragment {
    /**
     * Root view inflated in onCreateView; initView looks up every child view from it, so it must
     * be set first.
     */
    protected View mView;

    private NewLockTableView lockTableView;
    private LinearLayout contentLayout;

    private TextView tvTime;
    private ViewGroup topLayout;
    private TextView tipView;
    private TextView backUpView;
    private TextView regionTextView;
    private RadioGroup lbpzRadioGroup;
    private RadioGroup tabRadioGroup;
    private RadioButton zzqkRadioButton;

    private DataOverviewRepository repository;

    private String date;
    /**
     * Region depth of the current query: 0 when no region parameter is given, rising to 4 when a
     * town code is given. drillDown only goes deeper while this is at most 3.
     */
    private int mLevel = 0;
    /**
     * The user's org rank; the back-up label is shown only while mLevel is above this value.
     */
    private int minLevel;
    private String mRegionCode = "0";
    /**
     * Count beans in the same order as the count table's data rows, so table row n maps to index n
     * - 1 here.
     */
    private ArrayList<SurveyCountBean.SlBean> mData = new ArrayList<>();
    /**
     * Each row list holds the header list at index 0, followed by one row per region bean.
     */
    private ArrayList<ArrayList<String>> slTableData = new ArrayList<>();
    private ArrayList<ArrayList<String>> mjTableData = new ArrayList<>();
    private ArrayList<String> slHeader = new ArrayList<>();
    private ArrayList<String> mjHeader = new ArrayList<>();
    private String mHeadInfo1;
    private String mHeadInfo2;

    /**
     * Saved and restored with the instance state; updateButtons removes its last entry when a
     * request fails.
     */
    private LinkedList<RegionHis> history;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Last filter map passed in; loadDatas(null) copies it, so a non-null map must have been
     * passed at least once.
     */
    private Map params;
    /**
     * Which table is on screen, kept so fillTable redraws the same tab after a reload.
     */
    private boolean showSl = true;
    private boolean isDisabled = false;
    /**
     * Uses yyyy-MM-dd both to format the start date and to parse it back for the calendar dialog.
     */
    private SimpleDateFormat dateFormat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData must run before initView, because initView writes date into tvTime and the
        // calendar click parses it with dateFormat.
        mView = inflater.inflate(R.layout.fragment_lookback_statistic, container, false);
        initData(savedInstanceState);
        initView();
        return mView;
    }

    private void initData(Bundle savedInstanceState) {
        // Parsed with no guard, unlike the mLevel parse below, so a non-numeric org rank throws
        // here.
        minLevel = Integer.parseInt(UserConstant.orgRank);
        repository = new DataOverviewRepository();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());

        // A fresh start takes the user's unit code, today's date and the org rank as the starting
        // level; a recreation reads back the same keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            history = new LinkedList<>();
            mRegionCode = UserConstant.unitGbSysCode;
            date = dateFormat.format(new Date(System.currentTimeMillis()));
            try {
                // If the org rank cannot be parsed, the error is logged and mLevel keeps its
                // default of 0.
                mLevel = Integer.parseInt(UserConstant.orgRank);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            history = (LinkedList<RegionHis>) savedInstanceState.getSerializable("his");
            mRegionCode = savedInstanceState.getString("regionCode");
            date = savedInstanceState.getString("date");
            mLevel = savedInstanceState.getInt("level");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("regionCode", mRegionCode);
        outState.putString("date", date);
        outState.putInt("level", mLevel);
        outState.putSerializable("his", history);
    }

    /**
     * 访问网络
     */
    public void loadDatas() {
        loadDatas(null);
    }

    @Override
    public void loadDatas(Map<String, String> params) {
        // A null argument means "reload with the current filters": the stored map is copied into a
        // new HashMap, and that copy then becomes the stored map.
        if (params != null) {
            this.params = params;
        } else {
            params = new HashMap<>();
            params.putAll(this.params);
        }


        this.params = params;
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        zzqkRadioButton.setEnabled(!isDisabled);
        zzqkRadioButton.setBackgroundResource(isDisabled ? R.color.ll_graybg : R.color.transparent);

        String[] fwytValues;
        String[] tdxzValues;
        String[] aqyhcpValues;

        String fwyt = params.get("fwyt");
        String tdxz = params.get("tdxz");
        String aqyhcp = params.get("aqyhcp");
        // House-use filter: "1" or "2" sends only that value; anything else, including null, sends
        // both.
        if ("1".equals(fwyt)) {
            mHeadInfo1 = "需销号的经营性自建房";
            fwytValues = new String[]{"1"};
        } else if ("2".equals(fwyt)) {
            mHeadInfo1 = "需销号的其他自建房";
            fwytValues = new String[]{"2"};
        } else {
            mHeadInfo1 = "需销号的全部自建房";
            fwytValues = new String[]{"1", "2"};
        }

        // An empty land-type value or "all" becomes an empty array; any other value is sent alone.
        if (StringUtil.isNotEmpty(tdxz) && !StringUtil.isTwoStringEqual("all", tdxz)) {
            tdxzValues = new String[]{tdxz};
        } else {
            tdxzValues = new String[0];
        }

        // The combined value "13" is split into {"1", "3"}. Any other value, including null or
        // empty, is sent as a one-element array holding it unchanged.
        if (StringUtil.isNotEmpty(aqyhcp)) {
            if (StringUtil.isTwoStringEqual("13", aqyhcp)) {
                aqyhcpValues = new String[]{"1", "3"};
            } else {
                aqyhcpValues = new String[]{aqyhcp};
            }
        } else {
            aqyhcpValues = new String[]{aqyhcp};
        }

        String province = params.get("province");
        String city = params.get("city");
        String xzqdm = params.get("xzqdm");
        String town = params.get("town");
        // Level and code come from the most specific non-empty region parameter, checked from
        // province to town so a later match overwrites an earlier one. Example: province "A" and
        // city "B" with no county or town gives level 2 and code "B"; no region parameter gives
        // level 0 and "100000". This overwrites any level or code restored in initData.
        mLevel = 0;
        mRegionCode = "100000";
        if (StringUtil.isNotEmpty(province)) {
            mLevel = 1;
            mRegionCode = province;
        }
        if (StringUtil.isNotEmpty(city)) {
            mLevel = 2;
            mRegionCode = city;
        }
        if (StringUtil.isNotEmpty(xzqdm)) {
            mLevel = 3;
            mRegionCode = xzqdm;
        }
        if (StringUtil.isNotEmpty(town)) {
            mLevel = 4;
            mRegionCode = town;
        }


        // Results are observed on the main thread because both callbacks touch views; the
        // disposable is tracked so onDestroy can drop it.
        Disposable disposable = repository
                .getSurveyCount(date, fwytValues, tdxzValues, aqyhcpValues, String.valueOf(mLevel), mRegionCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSurveyCountSuccess, this::onSurveyCountError);
        compositeDisposable.add(disposable);
    }

    private void onSurveyCountSuccess(ApiResult result) throws Exception {
        // The progress dialog is closed on both success and failure.
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        // On success, the count and area lists from the same SurveyCountBean refill both tables
        // before the navigation controls are updated.
        if (result.isSuccess()) {
            fillTable(true, ((SurveyCountBean) result.getData()).getSl(), ((SurveyCountBean) result.getData()).getMj());
            updateButtons(true);
        } else {
            updateButtons(false);
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),  "获取指标统计失败");
        }
    }

    /**
     * A network or parsing error is handled the same way as a failed ApiResult: the dialog is
     * closed, updateButtons(false) runs and a toast is shown.
     */
    private void onSurveyCountError(Throwable e) throws Exception {
        e.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        updateButtons(false);
        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取指标统计失败");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        contentLayout = (LinearLayout) mView.findViewById(R.id.contentView);
        tipView = (TextView) mView.findViewById(R.id.tv_tip);
        topLayout = (ViewGroup) mView.findViewById(R.id.ll_top);
        regionTextView = (TextView) mView.findViewById(R.id.tv_xzq);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        backUpView = (TextView) mView.findViewById(R.id.tv_back_up);
        lbpzRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_lbpz);
        tabRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_tab);
        zzqkRadioButton = (RadioButton) mView.findViewById(R.id.tb_zzqk);


        // Listeners are attached before the table is built; setupTable at the end creates
        // lockTableView, which the tab handlers rely on.
        lbpzRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onLbpzChecked(group, checkedId));
        tabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        // Steps one level up locally, then lets the activity handle the navigation. It does
        // nothing beyond the decrement when hosted elsewhere.
        backUpView.setOnClickListener(view -> {
            mLevel--;
            if (getActivity() instanceof RenovationStatisticActivity) {
                ((RenovationStatisticActivity) getActivity()).lastLevel(mLevel);
            }
        });

        /**
         * 点击时间可以选择日期
         */
        tvTime.setOnClickListener(view -> {
            // The dialog opens on the current date; if that date cannot be parsed, the current
            // time is used instead.
            long currentTimeMillis = System.currentTimeMillis();
            try {
                currentTimeMillis = dateFormat.parse(date).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new CalendarDialog(getActivity(), currentTimeMillis, date -> onDateSelected(date)).show();
        });
        tvTime.setText(date);
        topLayout.setVisibility(View.VISIBLE);
        tipView.setText("当同一个房屋同时采取管理措施和工程措施，计入工程措施，不计入管理措施。");
        setupTable();
    }

    /**
     * Jumps the table to the first column of a group: column 0, 4 or 9 for the three buttons.
     */
    private void onLbpzChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tb_ypc:
                scrollToColumn(0);
                break;
            case R.id.tb_jdjl:
                scrollToColumn(4);
                break;
            case R.id.tb_zzqk:
                scrollToColumn(9);
                break;
        }
    }

    /**
     * Switches between the count and area row lists without refetching; both were filled by the
     * last fillTable.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tb_sl:
                showSl = true;
                lockTableView.setTableDatas(slTableData);
                break;
            case R.id.tb_mj:
                showSl = false;
                lockTableView.setTableDatas(mjTableData);
                break;
        }
    }

    /**
     * Stores the picked date, shows it, and reloads with the stored filters.
     */
    private void onDateSelected(String date) {
        this.date = date;
        tvTime.setText(this.date);
        loadDatas(null);
    }

    /**
     * The offset is the column index times 81 dp in pixels. For example, column 4 scrolls to 324
     * dp, converted with the application context's density.
     */
    private void scrollToColumn(int i) {
        lockTableView.changeAllScrollView(i * com.rmondjone.locktableview.DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 81));
    }

    /**
     * 初始化表格
     */
    private void setupTable() {
        // The screen metrics are written into the library's static DisplayUtil fields before the
        // table is constructed below.
        initDisplayMetrics();
        // The table is built on the slTableData list itself, and later updates pass whole lists
        // through setTableDatas. Columns default to 80 dp wide and 36 dp high, columns 2 and 3 are
        // widened to 120 dp, and clicks on the locked first column go to drillDown.
        lockTableView = new NewLockTableView(getActivity(), contentLayout, slTableData);
        lockTableView
                .setLockFristColumn(true)//是否锁定第一列
                .setLockFristRow(true)//是否锁定第一行
                .setMaxColumnWidth(80)//列最大宽度
                .setMinColumnWidth(80)//列最小宽度
                .setMinRowHeight(36)//行高
                .setMaxRowHeight(36)//行高
                .setTextViewSize(12)//单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head)//表头背景色
                .setTableHeadTextColor(R.color.yh_black_333)//表头字体颜色
                .setTableContentTextColor(R.color.yh_black_666)//单元格字体颜色
                .setLockTableContentTextColor(R.color.agmobile_primary)//单元格字体颜色
                .setCellPadding(0)//单元格内边距
                .setNullableString("N/A")//空值替换值
                .setTabHeaderLayoutRes(R.layout.renovation_indexstatistic_locktable)
                .setColumnWidth(2, 120)
                .setColumnWidth(3, 120)
                .setOnLockItemClickListenter((view, position) -> onLockItemClick(view, position))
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
                    // After a one-second delay, replaces the table with a generated header plus 20
                    // rows of 11 cells. Pull refresh is switched off below, so this runs only if
                    // it is re-enabled.
                    @Override
                    public void onRefresh(final XRecyclerView big, final ArrayList<ArrayList<String>> bii) {
                        Log.e("onRefresh", Thread.currentThread().toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<ArrayList<String>> bii = new ArrayList<>();
                                ArrayList<String> aas = new ArrayList<>();
                                aas.add("标题");
                                for (int j = 0; j < 10; j++) {
                                    aas.add("标题" + j);
                                }
                                bii.add(aas);

                                for (int i = 0; i < 20; i++) {
                                    ArrayList<String> aa = new ArrayList<>();
                                    aa.add("标题" + i);
                                    for (int j = 0; j < 10; j++) {
                                        aa.add("数据" + j);
                                    }
                                    bii.add(aa);
                                }
                                lockTableView.setTableDatas(bii);
                                big.refreshComplete();
                            }
                        }, 1000);
                    }

                    // After a one-second delay, appends 10 generated rows while the table has at
                    // most 60 rows, and otherwise marks that there is no more data. Loading more
                    // is disabled below as well.
                    @Override
                    public void onLoadMore(final XRecyclerView big, final ArrayList<ArrayList<String>> bii) {
                        Log.e("onLoadMore", Thread.currentThread().toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (bii.size() <= 60) {
                                    for (int i = 0; i < 10; i++) {
                                        ArrayList<String> aa = new ArrayList<>();
                                        aa.add("标题" + (bii.size() - 1));
                                        for (int j = 0; j < 10; j++) {
                                            aa.add("数据" + j);
                                        }
                                        bii.add(aa);
                                    }
                                    lockTableView.setTableDatas(bii);
                                } else {
                                    big.setNoMore(true);
                                }
                                big.loadMoreComplete();
                            }
                        }, 1000);
                    }
                })
                .setOnItemClickListenter(null)
                .setOnItemLongClickListenter(null)
                .setOnItemSeletor(R.color.white)
                .show();
        // These settings turn off pull refresh and load more, and must come after show() so that
        // the scroll view exists.
        lockTableView.getTableScrollView().setPullRefreshEnabled(false);
        lockTableView.getTableScrollView().setLoadingMoreEnabled(false);
        lockTableView.getTableScrollView().setRefreshProgressStyle(4);
        TextView tv2 = (TextView) lockTableView.getHeadView().findViewById(R.id.tv_2);
        // The label has 12 characters before the asterisk, so the span from 12 to 13 covers
        // exactly the "*" and replaces it with a 12 dp help icon. Tapping the label opens the
        // explanation dialog.
        SpannableString spannableString = new SpannableString("需采取整治措施销号的房屋*");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_wenhao);

        spannableString.setSpan(new CenteredImageSpan(getContext(), CenteredImageSpan.imageScale(bitmap, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12))), 12, 13, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(spannableString);
        tv2.setOnClickListener(v -> showHelp(v));
    }

    private void onLockItemClick(View view, int position) {
        drillDown(position);
    }

    /**
     * One navigation step, pairing a region code with its level; it is Serializable so the history
     * list can go into the saved-state bundle.
     */
    private class RegionHis implements Serializable {
        public String regionCode;
        public int level;
    }

    private void showHelp(View v) {
        DialogUtil.MessageBox(getContext(),"说明","当同一个房屋同时采取管理措施和工程措施，计入工程措施，不计入管理措施。");
    }

    /**
     * Copies the current density, density dpi and screen size in pixels and dip into the library's
     * static DisplayUtil fields.
     */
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
     * 钻取到下级区域
     *
     * @param position
     */
    private void drillDown(int position) {
        // Row 0 is the header and row 1 is the region being viewed, so only rows from 2 upward
        // drill down, and only while the level is at most 3, giving a maximum depth of 4. For
        // example, position 2 reads mData[1], the first child region. The level is incremented
        // before the activity is told.
        if (position > 1 && mLevel <= 3) {
            if (getActivity() instanceof RenovationStatisticActivity) {
                SurveyCountBean.SlBean slBean = mData.get(position - 1);
                mLevel++;
                ((RenovationStatisticActivity) getActivity()).nextLevel(mLevel, slBean.getRegionCode());
            }
        }
    }

    /**
     * 上级区域&下级区域导航控件
     *
     * @param result
     */
    private void updateButtons(boolean result) {
        // On success, the back-up label appears only above the user's own rank, and region names
        // turn grey at level 4 and deeper, where drillDown no longer reacts.
        if (result) {
            // 更新返回上一级按钮
            backUpView.setVisibility(mLevel > minLevel ? View.VISIBLE : View.GONE);
            lockTableView.setLockTableContentTextColor(mLevel > 3 ? R.color.yh_black_666 : R.color.agmobile_primary);
        } else {
            // On failure, one history step is undone only if the history is not empty; otherwise
            // mLevel is left unchanged.
            if (history.size() > 0) {
                mLevel--;
                history.removeLast();
            }
        }
    }

    /**
     * 更新表格数据
     *
     * @param toClean 是否是全表数据刷新
     * @param slData  数量数据
     * @param mjData  面积数据
     */
    private void fillTable(boolean toClean, List<SurveyCountBean.SlBean> slData, List<SurveyCountBean.MjBean> mjData) {
        // A full refresh resets both tables to only their header row and empties mData; without
        // it, new rows are appended after the existing ones.
        if (toClean) {
            slTableData.clear();
            slTableData.add(slHeader);

            mjTableData.clear();
            mjTableData.add(mjHeader);

            mData.clear();
        }
        // mData receives the count beans in the same order as the rows added below, which keeps
        // the row-to-index mapping used by drillDown.
        mData.addAll(slData);

        // Each row has 14 cells: the region name followed by 13 count values, in the column order
        // the header layout and scrollToColumn assume.
        for (int i = 0; i < slData.size(); i++) {
            SurveyCountBean.SlBean slBean = slData.get(i);
            // The first bean is the region being viewed, so its name goes into the region label
            // above the table.
            if (i == 0) {
                regionTextView.setText(slBean.getRegionName());
            }
            ArrayList<String> rowData = new ArrayList<>();
            rowData.add(slBean.getRegionName());
            rowData.add(String.valueOf(slBean.getDcAqyhcp13cdSl()));
            rowData.add(String.valueOf(slBean.getDcAqyhcp1Sl()));
            rowData.add(String.valueOf(slBean.getDcAqyhcp3Sl()));
            rowData.add(String.valueOf(slBean.getDcXhFinish2Sl()));
            rowData.add(String.valueOf(slBean.getDcDxhZzcsSl()));
            rowData.add(String.valueOf(slBean.getDcDxhZzcs0Sl()));
            rowData.add(String.valueOf(slBean.getDcDxhZzstatus2Zzcs1Sl()));
            rowData.add(String.valueOf(slBean.getDcDxhZzstatus2Gccs1Sl()));
            rowData.add(String.valueOf(slBean.getDcDxhZzstatus2Glcs1Sl()));
            rowData.add(String.valueOf(slBean.getDcDxhZzstatus2Aqyhsfkz1Sl()));
            rowData.add(String.valueOf(slBean.getDcXhFinish1Sl()));
            rowData.add(String.valueOf(slBean.getDcXhFinish1Gccs1Sl()));
            rowData.add(String.valueOf(slBean.getDcXhFinish1Glcs1Sl()));
            slTableData.add(rowData);
        }
        // Area rows are built separately from the area list, in the same 14-column order as the
        // count rows.
        for (SurveyCountBean.MjBean mjBean : mjData) {
            ArrayList<String> rowData = new ArrayList<>();
            rowData.add(mjBean.getRegionName());
            rowData.add(String.valueOf(mjBean.getDcAqyhcp13cdMj()));
            rowData.add(String.valueOf(mjBean.getDcAqyhcp1Mj()));
            rowData.add(String.valueOf(mjBean.getDcAqyhcp3Mj()));
            rowData.add(String.valueOf(mjBean.getDcXhFinish2Mj()));
            rowData.add(String.valueOf(mjBean.getDcDxhZzcsMj()));
            rowData.add(String.valueOf(mjBean.getDcDxhZzcs0Mj()));
            rowData.add(String.valueOf(mjBean.getDcDxhZzstatus2Zzcs1Mj()));
            rowData.add(String.valueOf(mjBean.getDcDxhZzstatus2Gccs1Mj()));
            rowData.add(String.valueOf(mjBean.getDcDxhZzstatus2Glcs1Mj()));
            rowData.add(String.valueOf(mjBean.getDcDxhZzstatus2Aqyhsfkz1Mj()));
            rowData.add(String.valueOf(mjBean.getDcXhFinish1Mj()));
            rowData.add(String.valueOf(mjBean.getDcXhFinish1Gccs1Mj()));
            rowData.add(String.valueOf(mjBean.getDcXhFinish1Glcs1Mj()));
            mjTableData.add(rowData);
        }

        // Only the list for the active tab is shown; the other one is ready for onTabChecked.
        lockTableView.setTableDatas(showSl ? slTableData : mjTableData, mHeadInfo1, mHeadInfo2);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the disposables cancels any pending request, so its callbacks cannot touch
        // views after the fragment is gone.
        compositeDisposable.clear();
    }
}
