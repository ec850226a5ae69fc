/*
 * Shows look-back survey statistics for one region as a table with a locked first row and column,
 * switching between count rows and area rows. Each load turns the filter map into use and
 * land-type arrays plus a region code and level, asks the repository for counts, and rebuilds both
 * row sets from the reply on the main thread. Tapping a data row asks the hosting activity to go
 * one level deeper, and the back button asks it to go one level up. Region, date, level and the
 * history list survive recreation through the saved-instance bundle, so initData must run before
 * initView.
 */
package com.ixderio.agmobile.house.dataoverview.lookback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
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

/**
 * 回头看统计
 */

public class LookBackStatisticFragment extends FilterFragment {
    private NewLockTableView mLockTableView;
    protected View mView;
    private LinearLayout contentLayout;

    /**
     * Region depth from 0 to 4, where 0 is the "100000" default and 4 is town; it gates drilling
     * down and the back button.
     */
    private int mLevel = 0;
    private String date;
    private String mRegionCode = "0";

    /**
     * Kept in the saved-instance bundle; a failed load pops its last entry and lowers the level by
     * one.
     */
    private LinkedList<RegionHis> history;

    /**
     * Parallels slRows without the header row, so table row k maps to mData index k-1.
     */
    private ArrayList<SurveyCountBean.SlBean> mData = new ArrayList<>();
    private DataOverviewRepository repository;
    private SimpleDateFormat dateFormat;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Map params;

    /**
     * Row 0 of each list is the header list, re-added on every fresh fill; each later row holds a
     * region name followed by ten numbers.
     */
    private ArrayList<ArrayList<String>> slRows = new ArrayList<>();
    private ArrayList<ArrayList<String>> mjRows = new ArrayList<>();
    private ArrayList<String> slHeader = new ArrayList<>();
    private ArrayList<String> mjHeader = new ArrayList<>();
    private String mHeadInfo1;
    private String mHeadInfo2;
    private TextView tvTime;
    private TextView regionNameView;
    private TextView backButton;
    private RadioGroup lbpzGroup;
    private RadioGroup tabGroup;
    private RadioButton zzqkButton;
    /**
     * Remembers the selected tab so a later reload shows the matching row set.
     */
    private boolean showSl = true;
    /**
     * The user's organisation rank; the back button only shows while the current level is above
     * it.
     */
    private int minLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs before initView because initView writes the restored or default date into
        // the time label.
        mView = inflater.inflate(R.layout.fragment_lookback_statistic, container, false);
        initData(savedInstanceState);
        initView();
        return mView;
    }

    @Override
    public void onSaveInstanceState(@NonNull @androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones initData reads back when the bundle is not null.
        outState.putString("regionCode", mRegionCode);
        outState.putString("date", date);
        outState.putInt("level", mLevel);
        outState.putSerializable("his", history);
    }

    private void initData(Bundle savedInstanceState) {
        // Read on every creation, restored or not, since the bundle does not store it.
        minLevel = Integer.parseInt(UserConstant.orgRank);
        repository = new DataOverviewRepository();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (savedInstanceState == null) {
            history = new LinkedList<>();
            // On a fresh start the region is the user's unit code, the date is today as
            // yyyy-MM-dd, and the level is the org rank; if that parse throws, the level stays at
            // 0.
            mRegionCode = UserConstant.unitGbSysCode;
            date = dateFormat.format(new Date(System.currentTimeMillis()));
            try {
                mLevel = Integer.parseInt(UserConstant.orgRank);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A restored instance takes its state from the bundle instead of user constants.
            history = (LinkedList) savedInstanceState.getSerializable("his");
            mRegionCode = savedInstanceState.getString("regionCode");
            date = savedInstanceState.getString("date");
            mLevel = savedInstanceState.getInt("level");

        }
    }

    public void loadDatas() {
        // Passes null so the previous filter map is reused; this relies on an earlier call having
        // stored one in params.
        loadDatas(null);
    }

    @Override
    public void loadDatas(Map<String, String> filterParams) {
        if (filterParams != null) {
            params = filterParams;
        } else {
            // Works on a copy so later edits to this map do not change the stored filters.
            filterParams = new HashMap<>();
            filterParams.putAll(params);
        }
        params = filterParams;
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        String fwyt = filterParams.get("fwyt");
        String tdxz = filterParams.get("tdxz");
        String[] fwytStrArray;
        String[] tdxzStrArray;

        // House use "1" or "2" passes on alone; any other value, null included, sends both codes.
        if ("1".equals(fwyt)) {
            fwytStrArray = new String[]{"1"};
        } else if ("2".equals(fwyt)) {
            fwytStrArray = new String[]{"2"};
        } else {
            fwytStrArray = new String[]{"1", "2"};
        }
        // An empty land type or "all" sends an empty array; any other value is sent as a single
        // element.
        if (!StringUtil.isNotEmpty(tdxz) || StringUtil.isTwoStringEqual("all", tdxz)) {
            tdxzStrArray = new String[]{};
        } else {
            tdxzStrArray = new String[]{tdxz};
        }

        String province = filterParams.get("province");
        String city = filterParams.get("city");
        String orgCode = filterParams.get("xzqdm");
        String town = filterParams.get("town");
        // Resets both values so the deepest non-empty filter wins: province "A" with city "B" ends
        // with region "B" at level 2, and no region filter gives "100000" at level 0.
        mLevel = 0;
        mRegionCode = "100000";
        if (StringUtil.isNotEmpty(province)) {
            mRegionCode = province;
            mLevel = 1;
        }
        if (StringUtil.isNotEmpty(city)) {
            mRegionCode = city;
            mLevel = 2;
        }
        if (StringUtil.isNotEmpty(orgCode)) {
            mRegionCode = orgCode;
            mLevel = 3;
        }
        if (StringUtil.isNotEmpty(town)) {
            mRegionCode = town;
            mLevel = 4;
        }
        // Results are delivered on the main thread because both callbacks touch views; the
        // disposable is kept so onDestroy can drop it.
        Disposable disposable = repository.getSurveyCount(date, fwytStrArray, tdxzStrArray, String.valueOf(mLevel), mRegionCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSurveyCountResult, this::onSurveyCountError);

        compositeDisposable.add(disposable);
    }

    private void onSurveyCountResult(ApiResult<SurveyCountBean> result) throws Exception {
        // Closes the dialog opened in loadDatas before the result is handled.
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        if (result.isSuccess()) {
            // isFirst is true, so the table is rebuilt rather than appended to.
            fillTableData(true, result.getData().getSl(), result.getData().getMj());
            updateBackButton(true);
        } else {
            updateBackButton(false);
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取指标统计失败");
        }
    }

    private void onSurveyCountError(Throwable e) throws Exception {
        e.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        // A network or parse error is handled like a failed result: the level and history are
        // rolled back.
        updateBackButton(false);
        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取指标统计失败");
    }

    private void initView() {
        contentLayout = mView.findViewById(R.id.contentView);
        regionNameView = mView.findViewById(R.id.tv_xzq);
        tvTime = mView.findViewById(R.id.tv_time);
        backButton = mView.findViewById(R.id.tv_back_up);
        lbpzGroup = mView.findViewById(R.id.rg_lbpz);
        tabGroup = mView.findViewById(R.id.rg_tab);
        zzqkButton = mView.findViewById(R.id.tb_zzqk);

        lbpzGroup.setOnCheckedChangeListener(this::onLbpzChecked);
        tabGroup.setOnCheckedChangeListener(this::onTabChecked);

        // Lowers the level before the activity hears about it, so the activity gets the level to
        // go back to.
        backButton.setOnClickListener(view -> {
            mLevel--;
            if (getActivity() instanceof LookBackStatisticActivity) {
                ((LookBackStatisticActivity) getActivity()).lastLevel(mLevel);
            }
        });
        tvTime.setOnClickListener(view -> {
            // Opens the calendar on the selected date, or on now if the stored text cannot be
            // parsed.
            long dateTimestamp = System.currentTimeMillis();
            try {
                Date mDate = dateFormat.parse(date);
                dateTimestamp = mDate.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new CalendarDialog(getActivity(), dateTimestamp, this::onDateSelected).show();
        });
        tvTime.setText(date);
        initTable();
    }

    private void onLbpzChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tb_ypc:
                // Scrolls every row to a column offset: 0 for the first column, 4 for the
                // look-back group, 9 for the hazard comparison group.
                scrollAllTo(0);
                break;
            case R.id.tb_jdjl:
                scrollAllTo(4);
                break;
            case R.id.tb_zzqk:
                scrollAllTo(9);
                break;
        }
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tb_sl:
                showSl = true;
                // Swaps the data in place; the headers and column widths set in initTable stay as
                // they are.
                mLockTableView.setTableDatas(slRows);
                break;
            case R.id.tb_mj:
                showSl = false;
                mLockTableView.setTableDatas(mjRows);
                break;
        }
    }

    private void onDateSelected(String date) {
        this.date = date;
        tvTime.setText(this.date);
        // Reloads with the stored filters and the new date.
        loadDatas(null);
    }

    private void scrollAllTo(int column) {
        // Offset is the column index times 81dp in pixels, e.g. column 4 gives 324dp, so it does
        // not take the wider columns 8 to 10 into account.
        mLockTableView.changeAllScrollView(DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 81) * column);
    }

    private void initTable() {
        // Fills DisplayUtil's static screen values before the table, which uses that class, is
        // created.
        initDisplayMetrics();
        // Starts with slRows, which is empty until the first successful load fills it.
        mLockTableView = new NewLockTableView(getActivity(), contentLayout, slRows);
        mLockTableView.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMaxColumnWidth(80)//列最大宽度
                .setMinColumnWidth(80)//列最小宽度
                .setMinRowHeight(36)//行最小高度
                .setMaxRowHeight(36)//行最大高度
                .setTextViewSize(12)//字体大小
                .setFristRowBackGroudColor(R.color.table_head)//表头背景色
                .setTableHeadTextColor(R.color.yh_black_333)//表头字体颜色
                .setTableContentTextColor(R.color.yh_black_666)//单元格字体颜色
                .setLockTableContentTextColor(R.color.agmobile_primary)//单元格字体颜色
                .setCellPadding(0)//单元格内边距
                .setNullableString("N/A")//空值替换值
                .setTabHeaderLayoutRes(R.layout.look_back_indexstatistic_locktable)
                .setColumnWidth(8, 100)//设置某一列宽度
                .setColumnWidth(9, 160)//设置某一列宽度
                .setColumnWidth(10, 160)//设置某一列宽度
                .setOnLockItemClickListenter(this::onLockItemClick)//item点击事件
                .setTableViewListener(new LockTableView.OnTableViewListener() {
                                          @Override
                                          public void onTableViewScrollChange(int x, int y) {

                                          }
                                      }
                )//滚动监听
                .setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
                                               @Override
                                               public void onLeft(HorizontalScrollView view) {
                                                   Log.e("滚动边界", "滚动到最左边");
                                               }

                                               @Override
                                               public void onRight(HorizontalScrollView view) {
                                                   Log.e("滚动边界", "滚动到最右边");
                                               }
                                           }
                )//滚动边界监听
                .setOnLoadingListener(new LockTableView.OnLoadingListener() {
                    @Override
                    public void onRefresh(final XRecyclerView xRecyclerView, final ArrayList<ArrayList<String>> mData) {
                        Log.e("onRefresh", Thread.currentThread().toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //模拟数据，1秒后展示
                                ArrayList<ArrayList<String>> mData = new ArrayList<>();
                                ArrayList mColumnDatas = new ArrayList<String>();
                                mColumnDatas.add("标题");
                                for (int j = 0; j < 10; j++)
                                    mColumnDatas.add("标题" + j);
                                mData.add(mColumnDatas);
                                //模拟一行展示10个列
                                for (int i = 0; i < 20; i++) {
                                    //模拟20行数据
                                    ArrayList mRowDatas = new ArrayList<String>();
                                    mRowDatas.add("标题" + i);
                                    for (int j = 0; j < 10; j++) {
                                        mRowDatas.add("数据" + j);
                                    }
                                    mData.add(mRowDatas);
                                }
                                mLockTableView.setTableDatas(mData);
                                xRecyclerView.refreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onLoadMore(final XRecyclerView xRecyclerView, final ArrayList<ArrayList<String>> mData) {
                        Log.e("onLoadMore", Thread.currentThread().toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mData.size() <= 60) {
                                    for (int i = 0; i < 10; i++) {
                                        ArrayList mRowDatas = new ArrayList<String>();
                                        mRowDatas.add("标题" + (mData.size() - 1));
                                        for (int j = 0; j < 10; j++) {
                                            mRowDatas.add("数据" + j);
                                        }
                                        mData.add(mRowDatas);
                                    }
                                    mLockTableView.setTableDatas(mData);
                                } else {
                                    xRecyclerView.setNoMore(true);
                                }
                                xRecyclerView.loadMoreComplete();
                            }
                        }, 1000);
                    }
                }) //加载刷新监听
                .setOnItemClickListenter(null)
                .setOnItemLongClickListenter(null)
                .setOnItemSeletor(R.color.white)
                .show(); //显示表格
        // Pull-to-refresh and load-more are turned off after show(), so the listeners above are
        // not triggered by gestures.
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
        mLockTableView.getTableScrollView().setRefreshProgressStyle(4);
        // Header cells 7 and 8 show long texts with a help icon that opens an explanation dialog
        // when tapped.
        TextView zzqkHelp = mLockTableView.getHeadView().findViewById(R.id.tv_7);
        SpannableString spannableString = new SpannableString("初判存在严重或一定安全隐患的房屋*");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_wenhao);
        CenteredImageSpan imageSpan = new CenteredImageSpan(getContext(),
                CenteredImageSpan.imageScale(bitmap, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12)));
        // The span covers index 16 to 17, the trailing '*' of this 17-character text, so the 12dp
        // icon is drawn in its place.
        spannableString.setSpan(imageSpan, 16, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        zzqkHelp.setText(spannableString);
        zzqkHelp.setOnClickListener(this::onZzqkHelpClick);

        TextView lbpzHelp = mLockTableView.getHeadView().findViewById(R.id.tv_8);
        spannableString = new SpannableString("回头看后存在严重或一定安全隐患的房屋*");
        // The same scaled icon span is reused; here the '*' is at index 18 of a 19-character text.
        spannableString.setSpan(imageSpan, 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lbpzHelp.setText(spannableString);
        lbpzHelp.setOnClickListener(this::onLbpzHelpClick);
    }

    private void onLockItemClick(View view, int i) {
        // The clicked row index is passed on unchanged, header row included.
        drillDown(i);
    }

    private void onZzqkHelpClick(View view) {
        DialogUtil.MessageBox(getContext(), "", "初步排查时，隐患判定为存在严重或一定安全隐患的房屋");
    }

    private void onLbpzHelpClick(View view) {
        DialogUtil.MessageBox(getContext(), "", "结合回头看情况，隐患判定为存在严重或一定安全隐患的房屋");
    }

    //获取当前屏幕的密度
    private void initDisplayMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(BaseApplication.getHouseApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(BaseApplication.getHouseApplicationContext(), dm.heightPixels);
    }

    private void drillDown(int row) {
        // Row 0 is the header and row 1 is the first returned item, whose name also fills the
        // region label; levels above 3 have nothing deeper.
        if (row <= 1 || mLevel > 3) {
            return;
        }
        if (getActivity() instanceof LookBackStatisticActivity) {
            // Table row k maps to mData[k-1]: clicking row 3 picks mData[2] and raises a level 2
            // view to 3.
            SurveyCountBean.SlBean data = mData.get(row - 1);
            mLevel++;
            ((LookBackStatisticActivity) getActivity()).nextLevel(mLevel, data.getRegionCode());
        }
    }

    private void updateBackButton(boolean success) {
        if (success) {
            // Shows back only while above the user's own rank; at level 4 cells get the plain text
            // color since they no longer drill down.
            backButton.setVisibility(mLevel > minLevel ? View.VISIBLE : View.GONE);
            mLockTableView.setLockTableContentTextColor(mLevel > 3 ? R.color.yh_black_666 : R.color.agmobile_primary);
        } else {
            // Rolls back the level raised by drillDown, but only when there is history to pop, so
            // a first load that fails leaves the level alone.
            if (history.size() > 0) {
                mLevel = mLevel - 1;
                history.removeLast();
            }
        }
    }

    private void fillTableData(boolean isFirst, List<SurveyCountBean.SlBean> slList, List<SurveyCountBean.MjBean> mjList) {
        // A fresh fill clears all three lists together so mData stays in step with slRows.
        if (isFirst) {
            slRows.clear();
            slRows.add(slHeader);
            mjRows.clear();
            mjRows.add(mjHeader);
            mData.clear();
        }
        mData.addAll(slList);
        for (int i = 0; i < slList.size(); i++) {
            SurveyCountBean.SlBean item = slList.get(i);
            // The first count item sets the region label shown above the table.
            if (i == 0) {
                regionNameView.setText(item.getRegionName());
            }
            // Column order must match the header layout; column 0 is the region name and columns 1
            // to 10 line up with the scroll targets in onLbpzChecked.
            ArrayList<String> objects = new ArrayList<>();
            objects.add(item.getRegionName());
            objects.add(String.valueOf(item.getDcYpcSl()));
            objects.add(String.valueOf(item.getDcHtkSl()));
            objects.add(String.valueOf(item.getDcHtkQqgzsfyylSl()));
            objects.add(String.valueOf(item.getDcHtkCpjlywSl()));
            objects.add(String.valueOf(item.getDcHtkGccssfbdwSl()));
            objects.add(String.valueOf(item.getDcHtkGlcssfbdwSl()));
            objects.add(String.valueOf(item.getDcAqyhcp13Sl()));
            objects.add(String.valueOf(item.getDcHtkAqyhcp13Sl()));
            objects.add(String.valueOf(item.getDcAqyhcp13To2Sl()));
            objects.add(String.valueOf(item.getDcAqyhcp2To13Sl()));
            slRows.add(objects);
        }
        // Area rows are built from their own list and are not linked to mData, so drilling always
        // uses the count list.
        for (SurveyCountBean.MjBean item : mjList) {
            ArrayList<String> objects = new ArrayList<>();
            objects.add(item.getRegionName());
            objects.add(String.valueOf(item.getDcYpcMj()));
            objects.add(String.valueOf(item.getDcHtkMj()));
            objects.add(String.valueOf(item.getDcHtkQqgzsfyylMj()));
            objects.add(String.valueOf(item.getDcHtkCpjlywMj()));
            objects.add(String.valueOf(item.getDcHtkGccssfbdwMj()));
            objects.add(String.valueOf(item.getDcHtkGlcssfbdwMj()));
            objects.add(String.valueOf(item.getDcAqyhcp13Mj()));
            objects.add(String.valueOf(item.getDcHtkAqyhcp13Mj()));
            objects.add(String.valueOf(item.getDcAqyhcp13To2Mj()));
            objects.add(String.valueOf(item.getDcAqyhcp2To13Mj()));
            mjRows.add(objects);
        }
        // Shows the row set of the active tab, so a reload while the area tab is selected keeps
        // showing areas.
        mLockTableView.setTableDatas(showSl ? slRows : mjRows, mHeadInfo1, mHeadInfo2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so no callback reaches views after the fragment is gone.
        compositeDisposable.clear();
    }

    /**
     * Serializable so the history list can be put into the saved-instance bundle.
     */
    private class RegionHis implements Serializable {
        public int level;
        public String regionCode;
    }

}
