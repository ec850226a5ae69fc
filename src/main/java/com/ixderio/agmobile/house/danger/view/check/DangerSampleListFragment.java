/*
 * Shows a paged list of sample houses for the current sample task, and lets the user open a
 * sample's form or remove samples from the task. The base list fragment calls loadDatas, which
 * rewrites the filter map into the server's range and JSON parameters, fixes taskId and category,
 * and sets the tab badge from the page total. Removal starts either from a swipe menu on one row
 * or from a long-press multi-select mode with a footer of buttons. Both paths end in removeSample;
 * its success handler resets the selection, reloads the list and posts a SampleTaskRefreshEvent.
 * The hosting DangerSampleListActivity is asked to reload the other pages when filters change, and
 * to refresh this page on pull-to-refresh.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.swiperecyclerview.SwipeMenu;
import com.ixderio.agmobile.common.view.swiperecyclerview.SwipeMenuItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.danger.bean.SampleTaskRefreshEvent;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.view.AddPhotoDialog;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerListFragment;
import com.ixderio.agmobile.house.danger.view.adapter.DangerSampleListAdapter;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 核查列表Fragment
 */

public class DangerSampleListFragment extends BaseViewListFragment<DangerSampleListBean> {
    /**
     * Result code that a started activity can return; onActivityResult reloads the list when it
     * sees 220, whatever the request code.
     */
    public static final int REFRESH_LIST = 220;
    /**
     * 房屋列表状态
     */
    private int mStatus = 0;
    /**
     * Filled from the "xzstatus" argument and handed to the adapter; the short newInstance
     * overload passes an empty string.
     */
    private String mXzStatus = "";
    protected DangerSampleRepository mRepository;

    /**
     * Page (tab) index of this fragment in the host activity. A value of 2 adds the warning about
     * losing verification records to both removal prompts, and refresh passes it to the activity.
     */
    private int mPage = 0;

    public static DangerSampleListFragment newInstance(int status, String areaCode, int dangerType, int page, SampleTaskBean bean) {
        // Same as the full factory, with an empty xzStatus.
        return newInstance(status, "", areaCode, dangerType, page, bean);
    }

    /**
     * Packs every value into the argument bundle under the keys that initArguments reads back, so
     * the values survive fragment re-creation.
     */
    public static DangerSampleListFragment newInstance(int status, String xzStatus, String areaCode, int dangerType, int page, SampleTaskBean bean) {
        DangerSampleListFragment pictureFragment = new DangerSampleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("xzstatus", xzStatus);
        bundle.putString("areaCode", areaCode);
        bundle.putInt("page", page);
        bundle.putSerializable("EXTRA_SAMP_TASK_BEAN", bean);
        bundle.putInt("EXTRA_DANGERTYPE", dangerType);
        pictureFragment.setArguments(bundle);
        return pictureFragment;
    }

    private Context mContext;
    private View footerContainer;
    private Button selectAllButton;
    private Button submitButton;
    private Button cancelButton;

    /**
     * True while multi-select is active. Long press turns it on; reSet turns it off. While it is
     * on, row taps toggle selection instead of opening the form, and swipe removal is ignored.
     */
    private boolean selectMode;

    /**
     * Counts rows selected through long press and taps, so onItemClick can enforce maxSelectCount.
     * Select-all does not update it.
     */
    private int selectedCount;
    private int maxSelectCount = 20;

    /**
     * Last administrative-area code seen in the filter map passed to loadDatas.
     */
    private String mXzqdm;

    /**
     * Holds the removal requests so that onDestroy can clear them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private AddPhotoDialog addPhotoDialog = new AddPhotoDialog(getActivity());

    OfflineUseDateRepository offlineUseDateRepository = new OfflineUseDateRepository();

    /**
     * Overwritten in initArguments, which falls back to 101 when the argument is missing; 199 only
     * holds until then.
     */
    private int mDangerType = 199;//隐患类型

    /**
     * Must be set from the arguments before onCreateView, because its del flag is read there
     * without a null check.
     */
    private SampleTaskBean sampleTask;//判断是否能移除样本

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRepository = new DangerSampleRepository();
        // Swipe actions are attached only when the task's del flag is exactly 0 and the user has
        // one of the two danger roles. Otherwise rows cannot be swiped, although the click
        // listener below is still set.
        mTaskId = MyTaskManager.getInstance().getMyTaskId();
        //滑动项的创建
        if (sampleTask.getDel() != null && sampleTask.getDel() == 0) {
            if (UserConstant.isDanger_Check || UserConstant.isDanger_District) {
                rv_datas.setMenuCreator(menu -> {
                    createSwipeMenu(menu);
                });
            }
        }
        //滑动项的点击
        rv_datas.setOnMenuItemClickListener((adapterPosition, menu, position) -> onSwipeMenuItemClick(adapterPosition, menu, position));
        return view;
    }

    /**
     * 创建item滑动项
     */
    private void createSwipeMenu(SwipeMenu menu) {
        {
            // 移除项
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            // Needs mContext, so the menu can only be built while the fragment is attached
            // (onAttach sets it, onDetach clears it).
            int textBackgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.color_renovation_finish_text, null);
            deleteItem.setBackground(new ColorDrawable(textBackgroundColor));

            // Item 0 is the removal action that onSwipeMenuItemClick handles; item 1 below only
            // closes the menu.
            deleteItem.setWidth(220);
            deleteItem.setTitle("移除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(16);

            // 把菜单条项添加到菜单中
            menu.addMenuItem(deleteItem);
        }
        {
            // 把另一个菜单项添加到菜单中
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            int textBackgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.agmobile_primary, null);
            deleteItem.setBackground(new ColorDrawable(textBackgroundColor));
            deleteItem.setWidth(220);
            deleteItem.setTitle("取消");
            deleteItem.setTitleColor(Color.WHITE);

            deleteItem.setTitleSize(16);
            menu.addMenuItem(deleteItem);
        }
    }

    /**
     * item滑动菜单点击回调
     */
    private boolean onSwipeMenuItemClick(int position, SwipeMenu menu, int index) {
        // position picks the row and index picks the menu item. Only index 0 (remove) acts: it
        // returns true after showing the confirm dialog, and every other case returns false.
        DangerSampleListBean bean = mAdapter.getDatas().get(position);
        if (index == 0) {
            //如果已经被移除
            if (StringUtil.isTwoStringEqual(bean.getCategory(), "2")) {
                DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "此样本已被移除", (dialog, which) -> {
                });
            } else {
                if (!selectMode) {
                    DialogUtil.MessageBox(getActivity(), "提示", "是否移除该样本？" + (mPage == 2 ? "移除已核查的房屋该任务相应的核查记录也将不会被保留，请确认是否移除？" : ""),
                            (dialog, which) -> {
                                // Sends the single house id; on confirmation the batch path sends
                                // a comma-joined list through the same method.
                                removeSample(bean.getYhfwbh());
                            }, (dialog, which) -> {

                            });
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 移除样本
     */
    protected void removeSample(String yhfwbh) {
        // Shown here and dismissed in both the result handler and the error handler, so each
        // outcome closes it.
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        DangerSampleRepository dangerSampleRepository = new DangerSampleRepository();
        HashMap<String, String> map = new HashMap<>();
        // yhfwbh may hold one id or several comma-separated ids (see onBatchRemoveClick). opType
        // "2" is the value this screen sends for removal through addOrRemoveSample.
        map.put("yhfwbh", yhfwbh);
        map.put("sampTaskId", SampleUtils.SampleTaskID);
        map.put("opType", "2");
        Disposable removeRingDisposable = dangerSampleRepository.addOrRemoveSample(
                map).subscribe(this::onRemoveSampleResult, DangerSampleListFragment::onRemoveSampleError);
        compositeDisposable.add(removeRingDisposable);
    }

    /**
     * Success shows the server message, leaves select mode, reloads the list, and posts
     * SampleTaskRefreshEvent so other subscribers can refresh. On failure the toast includes the
     * server message when there is one.
     */
    private void onRemoveSampleResult(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if (result != null && result.isSuccess()) {
            ToastUtils.show(result.getMessage());
            reSet();
            // A null layout means only the base refresh runs; the host activity is not asked to
            // refresh.
            onRefresh(null);
            EventBus.getDefault().post(new SampleTaskRefreshEvent());
        } else if (result != null && null != result.getMessage()) {
            ToastUtils.show("操作失败:" + result.getMessage());
        } else {
            ToastUtils.show("操作失败");
        }
    }

    /**
     * Static because it touches no fragment state. It closes the dialog, shows a generic error
     * toast and prints the stack trace.
     */
    private static void onRemoveSampleError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtils.show("操作出错");
        throwable.printStackTrace();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus would reject. onDestroy
        // unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The defaults apply when a key is absent: status 0, page 0, danger type 101.
        mStatus = getArguments().getInt("status", 0);
        mXzStatus = getArguments().getString("xzstatus");
        mDangerType = getArguments().getInt("EXTRA_DANGERTYPE", 101);
        mPage = getArguments().getInt("page", 0);
        sampleTask = (SampleTaskBean) getArguments().getSerializable("EXTRA_SAMP_TASK_BEAN");
    }

    @Override
    protected void initView() {
        super.initView();

        // The footer holds the select-all, batch-remove and cancel buttons. It stays hidden until
        // a long press enters select mode.
        footerContainer = findViewById(R.id.footer_container);

        selectAllButton = findViewById(R.id.btn_all);
        selectAllButton.setVisibility(View.VISIBLE);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setText("批量移除");
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setText("取消选择");

        cancelButton.setOnClickListener(this::onCancelSelectClick);
        selectAllButton.setOnClickListener(this::onSelectAllClick);
        submitButton.setOnClickListener(this::onBatchRemoveClick);

        //各个按钮的点击事件
        ((DangerSampleListAdapter) mAdapter).setBtnClick(new DangerSampleListAdapter.IItemBtnClick() {
            @SuppressLint("CheckResult")
            @Override
            public void clickAddPhoto(View v, int position, DangerSampleListBean bean, View itemView, boolean isSyncOfflinePic, boolean isComplete) {
            }

            @Override
            public void clickLockBack(View v, int position, DangerSampleListBean bean, View itemView) {

            }

            @Override
            public void clickNor(View v, int position, DangerSampleListBean bean, View itemView) {

            }
        });
    }

    private void onCancelSelectClick(View view) {
        reSet();
    }

    /**
     * Marks every loaded row as selected, without applying maxSelectCount.
     */
    private void onSelectAllClick(View view) {
        List<DangerSampleListBean> datas = mAdapter.getDatas();
        for (DangerSampleListBean bean : datas) {
            bean.setSelect(true);
        }
        mAdapter.newNotifyDataSetChanged();
    }

    /**
     * Collects every selected row. If there is none, it shows a toast and sends nothing.
     */
    private void onBatchRemoveClick(View view) {
        List<DangerSampleListBean> beans = new ArrayList<>();
        List<DangerSampleListBean> datas = mAdapter.getDatas();
        for (DangerSampleListBean bean : datas) {
            if (bean.isSelect()) {
                beans.add(bean);
            }
        }
        if (!ListUtil.isEmpty(beans)) {
            int count = beans.size();
            DialogUtil.MessageBox(getActivity(), "提示", "你已选择" + count + "栋房屋，是否移除选中的房屋？" + (mPage == 2 ? "移除已核查的房屋该任务相应的核查记录也将不会被保留，请确认是否移除？" : ""), "确认", (dialog, which) -> {

                // Joins the ids with commas and no trailing separator, for example A, B, C gives
                // "A,B,C". The whole string becomes the single yhfwbh value.
                StringBuilder yhfwbh = new StringBuilder();
                for (int i = 0; i < beans.size(); i++) {
                    yhfwbh.append(beans.get(i).getYhfwbh());
                    if (i != beans.size() - 1) {
                        yhfwbh.append(",");
                    }
                }

                removeSample(yhfwbh.toString());
            }, (dialog, which) -> {

            });
        } else {
            ToastUtil.shortToast(getActivity(), "请先选择需要移除的房屋");
        }
    }

    private String mTaskId;

    /**
     * 数据重置
     */
    private void reSet() {
        // Leaves select mode: hides the footer, clears every row's flag, puts the adapter back in
        // normal mode and zeroes the counter. Cancel and a successful removal both call it.
        selectMode = false;
        footerContainer.setVisibility(View.GONE);
        // 数据重置
        for (DangerSampleListBean bean : mDatas) {
            bean.setSelect(false);
        }
        ((DangerSampleListAdapter) mAdapter).setSelectMode(false);
        mAdapter.newNotifyDataSetChanged();
        selectedCount = 0;
    }

    /**
     * Set from outside through setOtherFilterChange. When true, the next loadDatas skips asking
     * the activity to reload the other pages; it is cleared on every load.
     */
    private boolean isOtherFilterChange = false;
    //页面启动加载数据后，不需要执行ReloadDatas加载其他页面，只在变更条件时重新加载，否则重复
    private boolean isInit = true;

    @Override
    protected BaseViewListAdapter<DangerSampleListBean> initAdapter() {
        // Reads the fields set in initArguments, so it depends on initArguments having run first.
        return new DangerSampleListAdapter(getContext(), mDangerType, mStatus, mXzStatus, mPage);
    }

    @Override
    protected Observable<ApiResult<List<DangerSampleListBean>>> loadDatas(int page, int pageSize, Map<String, String> params) {

        // On the first load, or after a filter change flagged from outside, the other pages are
        // not reloaded. Every later load asks the host to reload them with these params. The cast
        // requires the host to be DangerSampleListActivity.
        if (!isInit && !isOtherFilterChange)
            ((DangerSampleListActivity) getActivity()).loadDatasOtherPage(mPage, params);
        isOtherFilterChange = false;
        isInit = false;
        // 过滤条件，行政区
        if (params.containsKey("xzqdm")) {
            mXzqdm = params.get("xzqdm");
        }
        //竣工时间
        String zzwctjsj = params.get("zzwctjsj");
        params.remove("zzwctjsj");
        if (!TextUtils.isEmpty(zzwctjsj)) {
            String[] zzwctjsjArray = zzwctjsj.split(",");
            if (zzwctjsjArray.length >= 2) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("zzwctjsjStart", zzwctjsjArray[0]);
                }
                if (!StringUtil.isEmpty(zzwctjsjArray[1])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[1])) {
                    params.put("zzwctjsjEnd", zzwctjsjArray[1]);
                }
            } else if (zzwctjsjArray.length == 1) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("zzwctjsjStart", zzwctjsjArray[0]);
                }
            }
        }

        //核查时间
        String shsj = params.get("verifyShsj");
        params.remove("verifyShsj");
        if (!TextUtils.isEmpty(shsj)) {
            String[] zzwctjsjArray = shsj.split(",");
            if (zzwctjsjArray.length >= 2) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("verifyShsjStart", zzwctjsjArray[0]);
                }
                if (!StringUtil.isEmpty(zzwctjsjArray[1])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[1])) {
                    params.put("verifyShsjEnd", zzwctjsjArray[1]);
                }
            } else if (zzwctjsjArray.length == 1) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("verifyShsjStart", zzwctjsjArray[0]);
                }
            }
        }

        //整治开始时间
        String kssj = params.get("zzkssj");
        params.remove("zzkssj");
        if (!TextUtils.isEmpty(kssj)) {
            String[] zzwctjsjArray = kssj.split(",");
            if (zzwctjsjArray.length >= 2) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("zzkssjStart", zzwctjsjArray[0]);
                }
                if (!StringUtil.isEmpty(zzwctjsjArray[1])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[1])) {
                    params.put("zzkssjEnd", zzwctjsjArray[1]);
                }
            } else if (zzwctjsjArray.length == 1) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("zzkssjStart", zzwctjsjArray[0]);
                }
            }
        }

        //整治竣工时间
        String jssj = params.get("zzjssj");
        params.remove("zzjssj");
        if (!TextUtils.isEmpty(jssj)) {
            String[] zzwctjsjArray = jssj.split(",");
            if (zzwctjsjArray.length >= 2) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("zzjssjStart", zzwctjsjArray[0]);
                }
                if (!StringUtil.isEmpty(zzwctjsjArray[1])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[1])) {
                    params.put("zzjssjEnd", zzwctjsjArray[1]);
                }
            } else if (zzwctjsjArray.length == 1) {
                if (!StringUtil.isEmpty(zzwctjsjArray[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjArray[0])) {
                    params.put("zzjssjStart", zzwctjsjArray[0]);
                }
            }
        }

        //房屋用途
        String fwyt = params.get("fwyt");
        params.remove("fwyt");
        String subFwyt = params.get("subFwyt");

        params.remove("subFwyt");
        if (!TextUtils.isEmpty(fwyt)) {
            String[] fwytArr = fwyt.split(",");
            List<DangerListFragment.Fwyt> fwytBeans = new ArrayList<>();
            for (String s : fwytArr) {
                DangerListFragment.Fwyt dt = new DangerListFragment.Fwyt();
                dt.setFwyt(s);
                if (!TextUtils.isEmpty(subFwyt)) {
                    String[] split = subFwyt.split(",");
                    // With one value, split yields the string itself, so adding subFwyt directly
                    // gives the same single element.
                    if (split.length > 1) {
                        Collections.addAll(dt.getSubFwyt(), split);
                    } else {
                        Collections.addAll(dt.getSubFwyt(), subFwyt);
                    }
                }
                fwytBeans.add(dt);
            }

            if (fwytBeans.size() > 0) {
                params.put("fwytJson", new Gson().toJson(fwytBeans));
            }
        }

        //土地性质
        String tdxz = params.get("tdxz");
        String subTdxz = params.get("subTdxz");
        params.remove("tdxz");
        if (!TextUtils.isEmpty(tdxz)) {
            String[] tdxzArr = tdxz.split(",");
            List<DangerListFragment.Tdxz> tdxzBeans = new ArrayList<>();
            for (String s : tdxzArr) {
                DangerListFragment.Tdxz dt = new DangerListFragment.Tdxz();
                dt.setTdxz(s);
                if (!TextUtils.isEmpty(subTdxz)) {
                    String[] split = subTdxz.split(",");
                    if (split.length > 1) {
                        Collections.addAll(dt.getSubTdxz(), split);
                    } else {
                        Collections.addAll(dt.getSubTdxz(), subTdxz);
                    }
                }
                tdxzBeans.add(dt);
            }

            if (tdxzBeans.size() > 0) {
                params.put("tdxzJson", new Gson().toJson(tdxzBeans));
            }
        }

        // 直接传入当前任务ID
        params.put("taskId", SampleUtils.SampleTaskID);
        params.put("category", "0,1");
        // The result is moved to the main thread before the map, because updateBadgeFromResult
        // touches the tab badge view.
        return mRepository.getDangerSampleList(page, pageSize, mStatus, params)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::updateBadgeFromResult);
    }

    /**
     * A successful result with data sets the badge to the server's total row count; if the page
     * info is missing, the badge is left unchanged. Any failure or null data sets it to 0. The
     * result passes through unchanged.
     */
    private ApiResult updateBadgeFromResult(ApiResult result) throws Exception {
        List<DangerSampleListBean> ts = (List<DangerSampleListBean>) result.getData();
        if (result.isSuccess() && ts != null) {

            PageInfo pageInfo = result.getPageInfo();
            if (pageInfo != null) {
                setTaskCompleteStatusListTabBadge(pageInfo.total);
            }

        } else {
            setTaskCompleteStatusListTabBadge(0);
        }
        return result;
    }

    private void setTaskCompleteStatusListTabBadge(int count) {
        setTabBadge(String.valueOf(count));
    }

    /**
     * Treats ts as epoch milliseconds and returns its four-digit year. It returns "" when
     * StringUtil.isNull accepts ts, and Long.parseLong throws for non-numeric text.
     */
    public String getYearByTimestampString(String ts) {
        if (StringUtil.isNull(ts)) return "";
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(Long.parseLong(ts)));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(View v, int position, DangerSampleListBean bean) {
        // In select mode a tap toggles the row. New selections stop at maxSelectCount: with 20
        // already selected, a 21st tap only shows the limit toast.
        if (selectMode) {
            if (!bean.isSelect()) {
                if (selectedCount < maxSelectCount) {
                    mAdapter.getDatas().get(position).setSelect(true);
                    selectedCount++;
                } else {
                    ToastUtil.shortToast(mContext, "最多选择" + maxSelectCount + "个");
                }

            } else {
                mAdapter.getDatas().get(position).setSelect(false);
                selectedCount--;
            }

            mAdapter.newNotifyDataSetChanged();
            submitButton.setText("批量移除");
        } else {
            // Outside select mode, a tap opens the sample form.
            if (bean == null) return;

            //打开样本核查信息填报表单
            openSampleForm(v, position, bean, mDangerType);
        }

    }

    /**
     * 打开样本表单
     */
    private void openSampleForm(View v, int position, DangerSampleListBean bean, int dangerType) {

        // The intent is built with the form's extras, then setClass redirects it to
        // RemediationSampleMenuActivity while keeping those extras.
        Intent intent = DangerFormActivity.getIntent(getActivity(),
                bean.getBh(),
                bean.getFwbh(),
                bean.getYhpcid(),
                bean.getYhfwbh(),
                bean.getFwlb(),
                bean.getProvince(),
                bean.getCity(),
                bean.getXzqdm(),
                "",
                "",
                dangerType);

        intent.putExtra("EXTRA_SAMP_OPERATE", 1);
        // Sets a global flag for the next screen: sampling is allowed unless the row's category is
        // "2" (removed).
        SampleUtils.IsCanSample = !StringUtil.isTwoStringEqual(bean.getCategory(), "2");
        intent.setClass(getActivity(), RemediationSampleMenuActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View v, int position, DangerSampleListBean bean) {
        // Users without either danger role get the long press consumed but no select mode.
        if (!UserConstant.isDanger_Check && !UserConstant.isDanger_District) {
            return true;
        }
        selectMode = true;
        if (mAdapter instanceof DangerSampleListAdapter) {
            ((DangerSampleListAdapter) mAdapter).setSelectMode(true);
        }
        // The long-pressed row counts as the first selection, and the footer appears so the batch
        // actions become reachable.
        selectedCount++;
        submitButton.setText("批量移除");
        mAdapter.getDatas().get(position).setSelect(true);
        mAdapter.newNotifyDataSetChanged();
        footerContainer.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 220 triggers a full reload. The result is then also passed to the photo dialog.
        if (resultCode == REFRESH_LIST) {
            loadDatas(true);
        }
        //上传图片
        if (addPhotoDialog != null) addPhotoDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads keep the context, so mContext is set whichever one the platform
        // calls.
        if (context != null) mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) mContext = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so code that uses mContext (swipe menu, limit toast) must run while
        // attached.
        mContext = null;
    }

    /**
     * The host activity calls this before a reload that it already started itself.
     */
    public void setOtherFilterChange(boolean otherFilterChange) {
        isOtherFilterChange = otherFilterChange;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven listEven) {
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending removal requests, so their handlers do not run after the fragment is
        // gone.
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public int getDataCount() {
        // Returns 0 when the adapter list is empty or null, as ListUtil.isEmpty judges it.
        if (ListUtil.isEmpty(mAdapter.getDatas())) return 0;
        return mAdapter.getDatas().size();
    }

    private boolean isFirstTime = true;

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Does nothing unless the host is DangerSampleListActivity, which then refreshes the page at
     * index mPage.
     */
    public void refresh() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DangerSampleListActivity) {
            ((DangerSampleListActivity) activity).onRefresh(mPage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A non-null layout means a real pull gesture. Only then is the host asked to refresh as
        // well.
        if (refreshLayout != null) {
            refresh();
        }
    }

    public boolean isSelectedMode() {
        return selectMode;
    }

    public void setSelectedMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

}
