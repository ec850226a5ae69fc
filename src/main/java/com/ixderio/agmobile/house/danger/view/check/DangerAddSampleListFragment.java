/*
 * Lists the houses in one sample task's area so the user can tick rows and, after a confirmation
 * dialog, submit them as check samples for that task. The task bean comes in through the fragment
 * arguments, and both the list query and the submit request read it. Each page load turns the
 * filter map into request parameters through parseFilterParams, adds the task's area and id, and
 * sets a tab badge to the total count. A successful submit clears the ticks, reloads, and posts a
 * RefreshListEven on EventBus, which this fragment also receives and answers with another reload.
 * The button on each row opens a sample menu screen for that house.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.utils.DangerSampleUtil;
import com.ixderio.agmobile.house.danger.view.AddPhotoDialog;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerListFragment;
import com.ixderio.agmobile.house.danger.view.adapter.DangerAddSampleListAdapter;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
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
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List screen built on BaseViewListFragment: it overrides initAdapter, loadDatas and the item
 * click methods, and adds a footer for ticking rows and submitting them along with the sample task
 * filters.
 */
public class DangerAddSampleListFragment extends BaseViewListFragment<DangerListBean> {
    /**
     * Result code that makes onActivityResult reload the list when a started activity finishes
     * with it; the request code is not checked.
     */
    public static final int REFRESH_LIST = 220;
    /**
     * Read by onItemClick on every tap and given to the adapter once in initView; when false, taps
     * do nothing here.
     */
    private boolean selectMode = true;//选择模式
    /**
     * Net count of rows ticked by single taps: onItemClick adds or subtracts one and reSet sets it
     * back to 0; select-all does not change it.
     */
    private int selectedCount;

    private Button cancelButton;
    private Button selectAllButton;
    private Button submitButton;
    private View footerContainer;

    protected DangerSampleRepository mRepository;
    /**
     * Holds the submit request subscriptions so that onDestroy can clear them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set in initArguments from the bundle built by newInstance; loadDatas and submitSamples
     * dereference it, so it must be present before the first load.
     */
    private SampleTaskBean sampleTaskBean;
    private Context mContext;


    /**
     * Stores the bean as a Serializable under the same key that initArguments reads back.
     */
    public static DangerAddSampleListFragment newInstance(SampleTaskBean sampleTaskBean) {
        Bundle args = new Bundle();
        DangerAddSampleListFragment fragment = new DangerAddSampleListFragment();
        args.putSerializable("EXTRA_SAMP_TASK_BEAN", sampleTaskBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // getArguments() is used without a null check, so a fragment not created through
        // newInstance fails here.
        sampleTaskBean = (SampleTaskBean) getArguments().getSerializable("EXTRA_SAMP_TASK_BEAN");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRepository = new DangerSampleRepository();
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a second onCreate on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Looks up the footer controls and relabels them for this screen; the cancel button clears
        // every tick through reSet.
        footerContainer = findViewById(R.id.footer_container);
        selectAllButton = (Button) findViewById(R.id.btn_all);
        selectAllButton.setVisibility(View.VISIBLE);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setText("追加为核查样本");
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setText("取消选择");
        cancelButton.setOnClickListener(v -> reSet());
        selectAllButton.setOnClickListener(v -> {
            // Ticks every selectable row in the adapter's current data and redraws once; rows that
            // are already ticked stay ticked, and selectedCount is not updated.
            List<DangerListBean> allData = mAdapter.getDatas();
            // Select-all skips the same rows that a tap refuses: rows under check or rectification,
            // and those with zzshzt 1 or pcqk "0".
            for (DangerListBean dangerListBean : allData) {
                //核查中的不能全选
                if (isUnselectable(dangerListBean)) {
                    continue;
                }
                dangerListBean.setSelect(true);
            }
            mAdapter.newNotifyDataSetChanged();
        });

        submitButton.setOnClickListener(v -> {
            // Collects the ticked rows in adapter order; if there are none, a toast asks the user
            // to pick houses first and no request is sent.
            List<DangerListBean> dataList = new ArrayList<>();
            List<DangerListBean> allData = mAdapter.getDatas();
            for (DangerListBean dangerListBean : allData) {
                if (dangerListBean.isSelect()) {
                    dataList.add(dangerListBean);
                }
            }
            if (!ListUtil.isEmpty(dataList)) {
                int count = dataList.size();
                // The message includes the count, so three ticked rows give "你已选择3栋房屋…".
                // Confirming joins their ids and submits; cancelling does nothing and leaves the
                // ticks in place.
                DialogUtil.MessageBox(getActivity(), "提示", "你已选择" + count + "栋房屋，是否将选中的房屋追加为核查样本", "确认", (dialog, which) -> addSelectedSamples(dataList, dialog, which), (dialog, which) -> onDialogCancel(dialog, which));
            } else {
                ToastUtil.shortToast(getActivity(), "请先选择需要追加样本的房屋");
            }
        });
        // The cast is guarded by instanceof. With this class's adapter, it gets the current select
        // mode and sends its per-row button to openSampleForm.
        if (mAdapter instanceof DangerAddSampleListAdapter) {
            ((DangerAddSampleListAdapter) mAdapter).setSelectMode(selectMode);
            ((DangerAddSampleListAdapter) mAdapter).setBtnClick(this::openSampleForm);
        }
        mAdapter.newNotifyDataSetChanged();
        footerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the yhfwbh of each chosen row with commas and no trailing separator: rows A, B and C
     * give "A,B,C", and a single row gives just its own value. The dialog arguments are not used.
     */
    private void addSelectedSamples(List<DangerListBean> dataList, DialogInterface dialog, int which) {
        StringBuilder yhfwbhBuilder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            DangerListBean listBean = dataList.get(i);
            yhfwbhBuilder.append(listBean.getYhfwbh());
            if (i != dataList.size() - 1) {
                yhfwbhBuilder.append(",");
            }
        }
        submitSamples(yhfwbhBuilder.toString());
    }

    /**
     * Sets two static fields of SampleUtils, so any code that reads them sees this row's id and a
     * false IsCanSample until something changes them again.
     */
    private void openSampleForm(View view, int position, DangerListBean item, View anchor) {
        SampleUtils.SampleTaskID = item.getId();
        // Builds the intent with the extras that DangerFormActivity.getIntent adds for this house;
        // setClass below keeps those extras but sends the intent to RemediationSampleMenuActivity,
        // with EXTRA_SAMP_OPERATE 2 added. The empty strings and 109 are passed as they stand.
        Intent intent = DangerFormActivity.getIntent(getActivity(), item.getBh(), item.getFwbh(), item.getId(), item.getYhfwbh(), item.getFwlb(), item.getProvince(), item.getCity(), item.getXzqdm(), "", "", 109);
        SampleUtils.IsCanSample = false;
        intent.putExtra("EXTRA_SAMP_OPERATE", 2);
        intent.setClass(getActivity(), RemediationSampleMenuActivity.class);
        startActivity(intent);
    }


    /**
     * Cancel handler for the confirm dialog; it leaves the selection and the list untouched.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
    }

    /**
     * Sends one request for all chosen houses: yhfwbh holds the comma list, sampTaskId the task's
     * id and opType "1". The progress dialog stays up until onSubmitResult or onSubmitError
     * dismisses it.
     */
    private void submitSamples(String yhfwbhs) {
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        HashMap<String, String> params = new HashMap<>();
        params.put("yhfwbh", yhfwbhs);
        params.put("sampTaskId", sampleTaskBean.getId());
        params.put("opType", "1");
        // No observeOn is applied here, so the callbacks run on whatever scheduler
        // addOrRemoveSample delivers on; the subscription is kept in compositeDisposable so that
        // onDestroy can stop it.
        Disposable disposable = new DangerSampleRepository()
                .addOrRemoveSample(params)
                .subscribe(this::onSubmitResult,
                        DangerAddSampleListFragment::onSubmitError);
        compositeDisposable.add(disposable);
    }


    /**
     * On success it shows the server message, clears the ticks, reloads through onRefresh(null)
     * and posts RefreshListEven. Because the layout is null, onRefresh skips the host activity
     * refresh, and the event sets off another reload in onReceiveRecallDialogEvent.
     */
    private void onSubmitResult(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if (result != null && result.isSuccess()) {
            ToastUtils.show(result.getMessage());
            reSet();
            onRefresh(null);
            EventBus.getDefault().post(new RefreshListEven());
        } else {
            // A failed or null result shows "操作失败", followed by the server message when there is
            // one.
            if (result != null && result.getMessage() != null) {
                ToastUtils.show("操作失败:" + result.getMessage());
            } else {
                ToastUtils.show("操作失败");
            }
        }
    }

    /**
     * Static because it touches no fragment state: it dismisses the progress dialog, shows a
     * generic error toast and prints the stack trace.
     */
    private static void onSubmitError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtils.show("操作出错");
        throwable.printStackTrace();
    }


    /**
     * Clears the select flag on every row in mDatas, redraws and sets selectedCount to zero. The
     * cancel button calls it, as do a successful submit and each load of the first page.
     */
    private void reSet() {
        for (DangerListBean dangerListBean : mDatas) {
            dangerListBean.setSelect(false);
        }
        mAdapter.newNotifyDataSetChanged();
        selectedCount = 0;
    }

    @Override
    protected BaseViewListAdapter<DangerListBean> initAdapter() {
        // The adapter type that initView casts to for the select mode and the row button.
        return new DangerAddSampleListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<DangerListBean>>> loadDatas(int page, int pageSize, final Map<String, String> condition) {
        // parseFilterParams rewrites and returns the same map it is given, so filterParam and
        // condition are one object and the keys added below also land in the caller's map.
        Map<String, String> filterParam = parseFilterParams(condition);
        filterParam.put("xzqdm", sampleTaskBean.getXzqdm());
        filterParam.put("sampPage", "1");
        filterParam.put("samptaskId", sampleTaskBean.getId());
        // lastAreaCode uses the most specific area the task has: village, else town, else xzqdm.
        // For example, a task with town "T1" and no village sends "town-T1".
        if (StringUtil.isNotEmpty(sampleTaskBean.getVillage())) {
            filterParam.put("lastAreaCode", "village-" + sampleTaskBean.getVillage());
        } else if (StringUtil.isNotEmpty(sampleTaskBean.getTown())) {
            filterParam.put("lastAreaCode", "town-" + sampleTaskBean.getTown());
        } else {
            filterParam.put("lastAreaCode", "xzqdm-" + sampleTaskBean.getXzqdm());
        }
        // observeOn moves the map step onto the main thread, which it needs because it sets the
        // tab badge and may redraw the adapter through reSet. The 2 and 101 arguments are passed
        // as they stand.
        return new DangerRepository().getDangerFacList(page, pageSize, 2,
                filterParam, 101).observeOn(AndroidSchedulers.mainThread()).map(new Function<ApiResult<List<DangerListBean>>, ApiResult<List<DangerListBean>>>() {
            @Override
            public ApiResult<List<DangerListBean>> apply(ApiResult<List<DangerListBean>> apiResult) throws Exception {
                List<DangerListBean> list = apiResult.getData();
                // On success with a list, the badge shows the server's total from PageInfo, and it
                // is left unchanged when PageInfo is missing; a failure or a null list sets the
                // badge to 0.
                if (apiResult.isSuccess() && list != null) {
                    PageInfo pi = apiResult.getPageInfo();
                    if (pi != null) {
                        setTaskCompleteStatusListTabBadge(pi.total);
                    }
                    // Loading page 1 clears all ticks, so a refresh or a new filter starts with
                    // nothing selected; later pages keep the ticks already made.
                    if (page == 1) {
                        reSet();
                    }

                } else {
                    setTaskCompleteStatusListTabBadge(0);
                }
                // The result is returned unchanged, and the base class consumes the rows.
                return apiResult;
            }
        });
    }

    /**
     * 入参为  查询的条件
     */
    public Map<String, String> parseFilterParams(Map<String, String> mCondition) {
        // Each range filter below follows one pattern. It reads the raw "a,b" value and removes
        // the raw key. The left part goes under the Start key and the right part under the End
        // key, and parts that are empty or "0" are skipped. String.split drops trailing empty
        // parts, so "5," becomes one part and sets only Start, while ",5" keeps an empty first
        // part and sets only End. A missing or empty value adds nothing.
        String timeRange = mCondition.get("time");
        mCondition.remove("time");
        // For example, time "100,0" gives startTime "100" and no endTime, and time "0" on its own
        // adds nothing.
        if (!TextUtils.isEmpty(timeRange)) {
            String[] timeRanges = timeRange.split(",");
            if (timeRanges.length >= 2) {   //优先判断左右区间的值
                if (!StringUtil.isEmpty(timeRanges[0])
                        && !StringUtil.isTwoStringEqual("0", timeRanges[0])) {
                    mCondition.put("startTime", timeRanges[0]);
                }
                if (!StringUtil.isEmpty(timeRanges[1])
                        && !StringUtil.isTwoStringEqual("0", timeRanges[1])) {
                    mCondition.put("endTime", timeRanges[1]);
                }
            } else {     // 在判断单独那一个数值
                if (timeRanges.length == 1) {
                    if (!StringUtil.isEmpty(timeRanges[0])
                            && !StringUtil.isTwoStringEqual("0", timeRanges[0])) {
                        mCondition.put("startTime", timeRanges[0]);
                    }
                }
            }
        }
        // buildTime follows the same rule and fills buildTimeStart and buildTimeEnd.
        String buildTimeRange = mCondition.get("buildTime");
        mCondition.remove("buildTime");
        if (!TextUtils.isEmpty(buildTimeRange)) {
            String[] buildTimeRanges = buildTimeRange.split(",");
            if (buildTimeRanges.length >= 2) {//优先判断左右区间的值
                if (!StringUtil.isEmpty(buildTimeRanges[0])
                        && !StringUtil.isTwoStringEqual("0", buildTimeRanges[0])) {
                    mCondition.put("buildTimeStart", buildTimeRanges[0]);
                }
                if (!StringUtil.isEmpty(buildTimeRanges[1])
                        && !StringUtil.isTwoStringEqual("0", buildTimeRanges[1])) {
                    mCondition.put("buildTimeEnd", buildTimeRanges[1]);
                }
            } else { // 在判断单独那一个数值
                if (buildTimeRanges.length == 1) {
                    if (!StringUtil.isEmpty(buildTimeRanges[0])
                            && !StringUtil.isTwoStringEqual("0", buildTimeRanges[0])) {
                        mCondition.put("buildTimeStart", buildTimeRanges[0]);
                    }
                }
            }
        }
        // zzwctjsj, verifyShsj, zzkssj and zzjssj follow in turn with the same rule, each adding
        // Start and End to its own key name.
        String zzwctjsjRange = mCondition.get("zzwctjsj");
        mCondition.remove("zzwctjsj");
        if (!TextUtils.isEmpty(zzwctjsjRange)) {
            String[] zzwctjsjRanges = zzwctjsjRange.split(",");
            if (zzwctjsjRanges.length >= 2) {
                if (!StringUtil.isEmpty(zzwctjsjRanges[0])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjRanges[0])) {
                    mCondition.put("zzwctjsjStart", zzwctjsjRanges[0]);
                }
                if (!StringUtil.isEmpty(zzwctjsjRanges[1])
                        && !StringUtil.isTwoStringEqual("0", zzwctjsjRanges[1])) {
                    mCondition.put("zzwctjsjEnd", zzwctjsjRanges[1]);
                }
            } else {
                if (zzwctjsjRanges.length == 1) {
                    if (!StringUtil.isEmpty(zzwctjsjRanges[0])
                            && !StringUtil.isTwoStringEqual("0", zzwctjsjRanges[0])) {
                        mCondition.put("zzwctjsjStart", zzwctjsjRanges[0]);
                    }
                }
            }
        }
        String verifyShsjRange = mCondition.get("verifyShsj");
        mCondition.remove("verifyShsj");
        if (!TextUtils.isEmpty(verifyShsjRange)) {
            String[] verifyShsjRanges = verifyShsjRange.split(",");
            if (verifyShsjRanges.length >= 2) {
                if (!StringUtil.isEmpty(verifyShsjRanges[0])
                        && !StringUtil.isTwoStringEqual("0", verifyShsjRanges[0])) {
                    mCondition.put("verifyShsjStart", verifyShsjRanges[0]);
                }
                if (!StringUtil.isEmpty(verifyShsjRanges[1])
                        && !StringUtil.isTwoStringEqual("0", verifyShsjRanges[1])) {
                    mCondition.put("verifyShsjEnd", verifyShsjRanges[1]);
                }
            } else {
                if (verifyShsjRanges.length == 1) {
                    if (!StringUtil.isEmpty(verifyShsjRanges[0])
                            && !StringUtil.isTwoStringEqual("0", verifyShsjRanges[0])) {
                        mCondition.put("verifyShsjStart", verifyShsjRanges[0]);
                    }
                }
            }
        }
        String zzkssjRange = mCondition.get("zzkssj");
        mCondition.remove("zzkssj");
        if (!TextUtils.isEmpty(zzkssjRange)) {
            String[] zzkssjRanges = zzkssjRange.split(",");
            if (zzkssjRanges.length >= 2) {
                if (!StringUtil.isEmpty(zzkssjRanges[0])
                        && !StringUtil.isTwoStringEqual("0", zzkssjRanges[0])) {
                    mCondition.put("zzkssjStart", zzkssjRanges[0]);
                }
                if (!StringUtil.isEmpty(zzkssjRanges[1])
                        && !StringUtil.isTwoStringEqual("0", zzkssjRanges[1])) {
                    mCondition.put("zzkssjEnd", zzkssjRanges[1]);
                }
            } else {
                if (zzkssjRanges.length == 1) {
                    if (!StringUtil.isEmpty(zzkssjRanges[0])
                            && !StringUtil.isTwoStringEqual("0", zzkssjRanges[0])) {
                        mCondition.put("zzkssjStart", zzkssjRanges[0]);
                    }
                }
            }
        }
        String zzjssjRange = mCondition.get("zzjssj");
        mCondition.remove("zzjssj");
        if (!TextUtils.isEmpty(zzjssjRange)) {
            String[] zzjssjRanges = zzjssjRange.split(",");
            if (zzjssjRanges.length >= 2) {
                if (!StringUtil.isEmpty(zzjssjRanges[0])
                        && !StringUtil.isTwoStringEqual("0", zzjssjRanges[0])) {
                    mCondition.put("zzjssjStart", zzjssjRanges[0]);
                }
                if (!StringUtil.isEmpty(zzjssjRanges[1])
                        && !StringUtil.isTwoStringEqual("0", zzjssjRanges[1])) {
                    mCondition.put("zzjssjEnd", zzjssjRanges[1]);
                }
            } else {
                if (zzjssjRanges.length == 1) {
                    if (!StringUtil.isEmpty(zzjssjRanges[0])
                            && !StringUtil.isTwoStringEqual("0", zzjssjRanges[0])) {
                        mCondition.put("zzjssjStart", zzjssjRanges[0]);
                    }
                }
            }
        }
        // The empty and "0" checks run before parsing, so those parts never reach Long.parseLong.
        String pcsjRange = mCondition.get("pcsj");
        mCondition.remove("pcsj");
        if (!TextUtils.isEmpty(pcsjRange)) {
            String[] pcsjRanges = pcsjRange.split(",");
            if (pcsjRanges.length >= 2) {
                if (!StringUtil.isEmpty(pcsjRanges[0])
                        && !StringUtil.isTwoStringEqual("0", pcsjRanges[0])) {
                    // Both pcsj bounds must be epoch milliseconds here. Long.parseLong throws
                    // NumberFormatException on any other text, and the value is sent as a
                    // year-month-day string. A lone pcsj value further down is converted the
                    // same way.
                    mCondition.put("pcsjStart", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(pcsjRanges[0]))));
                }
                if (!StringUtil.isEmpty(pcsjRanges[1])
                        && !StringUtil.isTwoStringEqual("0", pcsjRanges[1])) {
                    mCondition.put("pcsjEnd", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(pcsjRanges[1]))));
                }
            } else {
                if (pcsjRanges.length == 1) {
                    if (!StringUtil.isEmpty(pcsjRanges[0])
                            && !StringUtil.isTwoStringEqual("0", pcsjRanges[0])) {
                        mCondition.put("pcsjStart", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(pcsjRanges[0]))));
                    }
                }
            }
        }

        // dcmj, cs, dscs and gkjcs keep their raw values like the first ranges, so cs "10,20"
        // gives csStart "10" and csEnd "20".
        String dcmjRange = mCondition.get("dcmj");
        mCondition.remove("dcmj");
        if (!TextUtils.isEmpty(dcmjRange)) {
            String[] dcmjRanges = dcmjRange.split(",");
            if (dcmjRanges.length >= 2) {   //优先判断左右区间的值
                if (!StringUtil.isEmpty(dcmjRanges[0])
                        && !StringUtil.isTwoStringEqual("0", dcmjRanges[0])) {
                    mCondition.put("dcmjStart", dcmjRanges[0]);
                }
                if (!StringUtil.isEmpty(dcmjRanges[1])
                        && !StringUtil.isTwoStringEqual("0", dcmjRanges[1])) {
                    mCondition.put("dcmjEnd", dcmjRanges[1]);
                }
            } else {     // 在判断单独那一个数值
                if (dcmjRanges.length == 1) {
                    if (!StringUtil.isEmpty(dcmjRanges[0])
                            && !StringUtil.isTwoStringEqual("0", dcmjRanges[0])) {
                        mCondition.put("dcmjStart", dcmjRanges[0]);
                    }
                }
            }
        }

        String csRange = mCondition.get("cs");
        mCondition.remove("cs");
        if (!TextUtils.isEmpty(csRange)) {
            String[] csRanges = csRange.split(",");
            if (csRanges.length >= 2) {   //优先判断左右区间的值
                if (!StringUtil.isEmpty(csRanges[0])
                        && !StringUtil.isTwoStringEqual("0", csRanges[0])) {
                    mCondition.put("csStart", csRanges[0]);
                }
                if (!StringUtil.isEmpty(csRanges[1])
                        && !StringUtil.isTwoStringEqual("0", csRanges[1])) {
                    mCondition.put("csEnd", csRanges[1]);
                }
            } else {     // 在判断单独那一个数值
                if (csRanges.length == 1) {
                    if (!StringUtil.isEmpty(csRanges[0])
                            && !StringUtil.isTwoStringEqual("0", csRanges[0])) {
                        mCondition.put("csStart", csRanges[0]);
                    }
                }
            }
        }

        String dscsRange = mCondition.get("dscs");
        mCondition.remove("dscs");
        if (!TextUtils.isEmpty(dscsRange)) {
            String[] dscsRanges = dscsRange.split(",");
            if (dscsRanges.length >= 2) {   //优先判断左右区间的值
                if (!StringUtil.isEmpty(dscsRanges[0])
                        && !StringUtil.isTwoStringEqual("0", dscsRanges[0])) {
                    mCondition.put("dscsStart", dscsRanges[0]);
                }
                if (!StringUtil.isEmpty(dscsRanges[1])
                        && !StringUtil.isTwoStringEqual("0", dscsRanges[1])) {
                    mCondition.put("dscsEnd", dscsRanges[1]);
                }
            } else {     // 在判断单独那一个数值
                if (dscsRanges.length == 1) {
                    if (!StringUtil.isEmpty(dscsRanges[0])
                            && !StringUtil.isTwoStringEqual("0", dscsRanges[0])) {
                        mCondition.put("dscsStart", dscsRanges[0]);
                    }
                }
            }
        }

        String gkjcsRange = mCondition.get("gkjcs");
        mCondition.remove("gkjcs");
        if (!TextUtils.isEmpty(gkjcsRange)) {
            String[] gkjcsRanges = gkjcsRange.split(",");
            if (gkjcsRanges.length >= 2) {   //优先判断左右区间的值
                if (!StringUtil.isEmpty(gkjcsRanges[0])
                        && !StringUtil.isTwoStringEqual("0", gkjcsRanges[0])) {
                    mCondition.put("gkjcsStart", gkjcsRanges[0]);
                }
                if (!StringUtil.isEmpty(gkjcsRanges[1])
                        && !StringUtil.isTwoStringEqual("0", gkjcsRanges[1])) {
                    mCondition.put("gkjcsEnd", gkjcsRanges[1]);
                }
            } else {     // 在判断单独那一个数值
                if (gkjcsRanges.length == 1) {
                    if (!StringUtil.isEmpty(gkjcsRanges[0])
                            && !StringUtil.isTwoStringEqual("0", gkjcsRanges[0])) {
                        mCondition.put("gkjcsStart", gkjcsRanges[0]);
                    }
                }
            }
        }

        // jglx and subJglx are both removed from the map whether or not jglx is set, so a subJglx
        // without a jglx is dropped entirely.
        String jglxRange = mCondition.get("jglx");
        mCondition.remove("jglx");
        String subJglxRange = mCondition.get("subJglx");
        mCondition.remove("subJglx");
        if (!TextUtils.isEmpty(jglxRange)) {
            String[] jglxRanges = jglxRange.split(",");
            List<DangerListFragment.Structure> structures = new ArrayList<>();
            // Makes one Structure per jglx code and attaches the subJglx codes only to code "1".
            // For example, jglx "1,3" with subJglx "a,b" gives two structures: the first holds a
            // and b, the second holds none.
            for (String jglx : jglxRanges) {
                DangerListFragment.Structure structure = new DangerListFragment.Structure();
                structure.setJglx(jglx);
                if (StringUtil.isTwoStringEqual("1", jglx) && !TextUtils.isEmpty(subJglxRange)) {
                    String[] subJglxRanges = subJglxRange.split(",");
                    Collections.addAll(structure.getSubJglx(), subJglxRanges);
                }
                structures.add(structure);
            }
            // The size check matters for a value made only of commas: "," splits into no parts, so
            // no structures key is added.
            if (structures.size() > 0) {
                Gson gson = new Gson();
                // Gson turns the whole list into one JSON array, which goes out as the single
                // structures parameter.
                String structureJson = gson.toJson(structures);
                mCondition.put("structures", structureJson);
            }
        }
        // Whether a type key is present, whatever its value, decides which filters apply. This
        // branch handles fwyt with subFwyt; the other handles xgcs, fwyt with jzgn, tdxz and szqy.
        if (mCondition.containsKey("type")) {
            String fwytRange = mCondition.get("fwyt");
            mCondition.remove("fwyt");
            String subFwytRange = mCondition.get("subFwyt");
            mCondition.remove("subFwyt");
            List<DangerListFragment.Fwyt> fwyts = new ArrayList<>();
            if (!TextUtils.isEmpty(fwytRange)) {
                String[] fwytRanges = fwytRange.split(",");

                for (String fwyt : fwytRanges) {
                    DangerListFragment.Fwyt fwytModel = new DangerListFragment.Fwyt();
                    fwytModel.setFwyt(fwyt);
                    // Unlike jglx, every fwyt code gets the full subFwyt list. With a single part,
                    // the raw string is added as is, which is the same value the split would give.
                    if (!TextUtils.isEmpty(subFwytRange)) {
                        String[] subFwytRanges = subFwytRange.split(",");
                        if (subFwytRanges.length > 1) {
                            Collections.addAll(fwytModel.getSubFwyt(), subFwytRanges);
                        } else {
                            Collections.addAll(fwytModel.getSubFwyt(), new String[]{subFwytRange});
                        }
                    }
                    fwyts.add(fwytModel);
                }
                if (fwyts.size() > 0) {
                    Gson gson = new Gson();
                    String fwJson = gson.toJson(fwyts);
                    mCondition.put("fwytJson", fwJson);
                }
            }

        } else {
            // xgcs skips only empty parts, so "0" is kept here, unlike the earlier ranges: "0,5"
            // gives xgcsStart "0" and xgcsEnd "5".
            String xgcsRange = mCondition.get("xgcs");
            mCondition.remove("xgcs");
            if (!TextUtils.isEmpty(xgcsRange)) {
                String[] xgcsRanges = xgcsRange.split(",");
                if (xgcsRanges.length >= 2) {
                    if (!StringUtil.isEmpty(xgcsRanges[0])) {
                        mCondition.put("xgcsStart", xgcsRanges[0]);
                    }
                    if (!StringUtil.isEmpty(xgcsRanges[1])) {
                        mCondition.put("xgcsEnd", xgcsRanges[1]);
                    }
                } else {
                    if (xgcsRanges.length == 1 && !StringUtil.isEmpty(xgcsRanges[0])) {
                        mCondition.put("xgcsStart", xgcsRanges[0]);
                    }
                }
            }

            String fwytRange = mCondition.get("fwyt");
            mCondition.remove("fwyt");
            // In this branch jzgn supplies the sub-codes, attached to every fwyt code, and the
            // result goes under the same fwytJson key as in the other branch.
            String jzgnRange = mCondition.get("jzgn");
            mCondition.remove("jzgn");
            List<DangerListFragment.Fwyt> fwyts = new ArrayList<>();
            if (!TextUtils.isEmpty(fwytRange)) {
                String[] fwytRanges = fwytRange.split(",");

                for (String fwyt : fwytRanges) {
                    DangerListFragment.Fwyt fwytModel = new DangerListFragment.Fwyt();
                    fwytModel.setFwyt(fwyt);
                    if (!TextUtils.isEmpty(jzgnRange)) {
                        String[] subFwytRanges = jzgnRange.split(",");
                        if (subFwytRanges.length > 1) {
                            Collections.addAll(fwytModel.getSubFwyt(), subFwytRanges);
                        } else {
                            Collections.addAll(fwytModel.getSubFwyt(), new String[]{jzgnRange});
                        }
                    }
                    fwyts.add(fwytModel);
                }
                if (fwyts.size() > 0) {
                    Gson gson = new Gson();
                    String fwJson = gson.toJson(fwyts);
                    mCondition.put("fwytJson", fwJson);
                }
            }

            String tdxzRange = mCondition.get("tdxz");
            // subTdxz is read but not removed, so it still goes out as a raw parameter next to
            // tdxzJson; subSzqy below is kept the same way.
            String subTdxzRange = mCondition.get("subTdxz");
            mCondition.remove("tdxz");
            List<DangerListFragment.Tdxz> tdxzs = new ArrayList<>();
            if (!TextUtils.isEmpty(tdxzRange)) {
                String[] tdxzRanges = tdxzRange.split(",");

                for (String tdxz : tdxzRanges) {
                    DangerListFragment.Tdxz tdxzModel = new DangerListFragment.Tdxz();
                    tdxzModel.setTdxz(tdxz);
                    if (!TextUtils.isEmpty(subTdxzRange)) {
                        String[] subTdxzRanges = subTdxzRange.split(",");
                        if (subTdxzRanges.length > 1) {
                            Collections.addAll(tdxzModel.getSubTdxz(), subTdxzRanges);
                        } else {
                            Collections.addAll(tdxzModel.getSubTdxz(), new String[]{subTdxzRange});
                        }
                    }
                    tdxzs.add(tdxzModel);
                }
                if (tdxzs.size() > 0) {
                    Gson gson = new Gson();
                    String tdxzJson = gson.toJson(tdxzs);
                    mCondition.put("tdxzJson", tdxzJson);
                }
            }

            String szqyRange = mCondition.get("szqy");
            String subSzqyRange = mCondition.get("subSzqy");
            mCondition.remove("szqy");
            List<DangerListFragment.Szqy> szqys = new ArrayList<>();
            if (!TextUtils.isEmpty(szqyRange)) {
                String[] szqyRanges = szqyRange.split(",");

                for (String szqy : szqyRanges) {
                    DangerListFragment.Szqy szqyModel = new DangerListFragment.Szqy();
                    szqyModel.setSzqy(szqy);
                    if (!TextUtils.isEmpty(subSzqyRange)) {
                        String[] subSzqyRanges = subSzqyRange.split(",");
                        if (subSzqyRanges.length > 1) {
                            Collections.addAll(szqyModel.getSubSzqy(), subSzqyRanges);
                        } else {
                            Collections.addAll(szqyModel.getSubSzqy(), new String[]{subSzqyRange});
                        }
                    }
                    szqys.add(szqyModel);
                }
                if (szqys.size() > 0) {
                    Gson gson = new Gson();
                    String szqyJson = gson.toJson(szqys);
                    mCondition.put("szqyJson", szqyJson);
                }
            }
        }

        // For type "city", the value of fwsjfs moves to sfzysjjz; other types send fwsjfs
        // unchanged.
        if (StringUtil.isNotNull(mCondition.get("type")))
            if (StringUtil.isTwoStringEqual(mCondition.get("type"), "city")) {
                mCondition.put("sfzysjjz", mCondition.get("fwsjfs"));
                mCondition.remove("fwsjfs");
            }

        // Renames xzstatus_view to xzstatus, overwriting any xzstatus already in the map.
        if (mCondition.containsKey("xzstatus_view")) {
            mCondition.put("xzstatus", mCondition.get("xzstatus_view"));
            mCondition.remove("xzstatus_view");
        }
        // Returns the same map object as the argument, now holding the converted keys for the
        // handled filters and every other key untouched.
        return mCondition;
    }


    /**
     * Passes the count to the base class's setTabBadge as text, so 37 becomes "37".
     */
    private void setTaskCompleteStatusListTabBadge(int badgeNumber) {
        setTabBadge(String.valueOf(badgeNumber));
    }


    /**
     * Rows that neither a tap nor select-all picks: rows under check or rectification, rows with
     * zzshzt 1, and rows whose pcqk is "0".
     */
    private static boolean isUnselectable(DangerListBean item) {
        // DangerSampleUtil decides the checking and rectifying states. A null zzshzt does not
        // block selection, and pcqk is compared with the text "0".
        return DangerSampleUtil.isCheckIng(item) || DangerSampleUtil.isXzIng(item)
                || (item.getZzshzt() != null && item.getZzshzt() == 1)
                || StringUtil.isTwoStringEqual(String.valueOf(0), item.getPcqk());
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItemClick(View view, final int postion, DangerListBean item) {
        // Outside select mode, taps are ignored here.
        if (selectMode) {
            if (isUnselectable(item)) {
                return;
            }
            // Toggles the row through the adapter's list at the given position rather than through
            // item. selectedCount moves by one either way, and the submit label is set back to its
            // fixed text after every tap.
            if (!item.isSelect()) {
                mAdapter.getDatas().get(postion).setSelect(true);
                selectedCount++;
            } else {
                mAdapter.getDatas().get(postion).setSelect(false);
                selectedCount--;
            }
            mAdapter.newNotifyDataSetChanged();
            submitButton.setText("追加为核查样本");
        }
    }

    @Override
    public boolean onItemLongClick(View view, int postion, DangerListBean item) {
        // Returns false, so long presses are reported as not handled.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity that finishes with REFRESH_LIST triggers a reload, whatever the
        // request code; the result is then passed to addPhotoDialog as well.
        if (resultCode == REFRESH_LIST) {
            loadDatas(true);
        }
        if (addPhotoDialog != null) {
            addPhotoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context only while the fragment is attached; onDetach clears it.
        if (context != null) {
            this.mContext = context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }


    /**
     * Runs on the main thread because loadDatas updates the list. Every RefreshListEven arrives
     * here, including the one that onSubmitResult posts from this same fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven evenBusBean) {
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending submit subscriptions so that their callbacks no longer run
        // after destruction; unregistering pairs with the register in onCreate.
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks the host to refresh with the current page only when it is a DangerSampleListActivity;
     * under any other host this does nothing.
     */
    public void refresh() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DangerSampleListActivity) {
            ((DangerSampleListActivity) activity).onRefresh(mPage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // Only a real pull-to-refresh reaches the host activity; the null passed after a submit
        // reloads through the base class alone.
        if (refreshlayout != null) {
            refresh();
        }
    }

    public boolean isSelectedMode() {
        return selectMode;
    }

    /**
     * Changes only the field that onItemClick reads; the adapter keeps the mode it was given in
     * initView.
     */
    public void setSelectedMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Created with this.getActivity() when the fragment object is constructed, as a field
     * initializer; onActivityResult passes results to it whenever it is not null.
     */
    private AddPhotoDialog addPhotoDialog = new AddPhotoDialog(this.getActivity());

}
