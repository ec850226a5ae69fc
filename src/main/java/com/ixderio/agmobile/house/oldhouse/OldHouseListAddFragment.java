/*
 * Shows a paged list of house records for the sample task passed in through newInstance, and lets
 * the user select rows and add them to that task with one request. loadDatas converts the search
 * widget's filter map through parseFilterParams, adds area codes taken from the task, and fetches
 * pages through DangerRepository. It also updates the tab badge and clears the selection whenever
 * page one arrives. Rows are selected by tapping or through the select-all button, and rows that
 * DangerSampleUtil flags as checking or as xz are skipped. The submit button joins the selected
 * yhfwbh values with commas and sends them through DangerSampleRepository.addOrRemoveSample. A
 * successful send clears the selection, reloads the list and posts RefreshListEven, which this
 * fragment also receives between onCreate and onDestroy.
 */
package com.ixderio.agmobile.house.oldhouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.ixderio.agmobile.house.danger.view.check.RemediationSampleMenuActivity;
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
 * List fragment over DangerListBean rows. The base class supplies mAdapter, mDatas, paging and the
 * refresh callbacks, and this class overrides only the loading, adapter and click hooks.
 */
public class OldHouseListAddFragment extends BaseViewListFragment<DangerListBean> {
    /**
     * Compared against resultCode, not requestCode, in onActivityResult. Any activity that
     * finishes with 220 makes this list reload, whatever request code it was started with.
     */
    public static final int REFRESH_LIST = 220;
    protected DangerSampleRepository mRepository;
    private Context mContext;
    /**
     * Holds the submit subscription so that onDestroy can dispose it, which stops a late server
     * reply from reaching onAddSampleResult after the fragment is gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Created in onCreate. onActivityResult passes every result to it, not just results for
     * requests it started.
     */
    private AddPhotoDialog photoDialog;
    /**
     * 抽样任务对象
     */
    private SampleTaskBean sampleTask;
    // 底部按钮容器
    private View footerContainer;
    private Button submitButton;//提交按钮
    private Button cancelButton;//取消选择按钮
    private Button selectAllButton;//全选

    /**
     * Starts as true, so rows can be tapped to select them as soon as the list shows. onItemClick
     * reads this field on every tap, but the adapter receives its value only once, in initView, so
     * a later setSelectedMode changes tap handling only.
     */
    private boolean selectMode = true;
    /**
     * Goes up or down by one on each tap in onItemClick and is set to zero in reSet. Select-all
     * does not change it, and submit counts the isSelect flags itself instead of reading this
     * field.
     */
    private int selectedCount;

    /**
     * 获取实例
     */
    public static OldHouseListAddFragment newInstance(SampleTaskBean sampleTask) {
        // The task must arrive through this factory, because initArguments reads the same key from
        // getArguments() with no null check.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SAMP_TASK_BEAN", sampleTask);
        OldHouseListAddFragment fragment = new OldHouseListAddFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The key must match the one written in newInstance. A missing argument leaves sampleTask
        // null, and loadDatas and submitSampleIds then fail when they read from it.
        sampleTask = (SampleTaskBean) getArguments().getSerializable("EXTRA_SAMP_TASK_BEAN");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The repository is created after the base view is inflated and is kept as a field for
        // subclasses, since it is protected.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRepository = new DangerSampleRepository();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoDialog = new AddPhotoDialog(getActivity());
        // EventBus throws if the same subscriber registers twice, so the check lets onCreate run
        // again without failing. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //底部按钮
        footerContainer = findViewById(R.id.footer_container);
        selectAllButton = (Button) findViewById(R.id.btn_all);
        selectAllButton.setVisibility(View.VISIBLE);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // This label stays until the first row tap, when onItemClick replaces it with a different
        // label.
        submitButton.setText("添加为危旧房");
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setText("取消选择");
        // Clears every selection flag and redraws the list, but leaves the submit button's label
        // as it is.
        cancelButton.setOnClickListener(view -> {
            reSet();
        });
        selectAllButton.setOnClickListener(view -> {
            // Only sets flags and never clears them, so rows selected earlier stay selected. Rows
            // flagged as checking or as xz are skipped, just as they are in onItemClick.
            for (DangerListBean oldHousebean : mAdapter.getDatas()) {
                //若是在自查中 不能添加为核查样本
                if (!DangerSampleUtil.isCheckIng(oldHousebean) && !DangerSampleUtil.isXzIng(oldHousebean)) {
                    oldHousebean.setSelect(true);
                }

            }
            // Redraws the list so the new flags show.
            mAdapter.newNotifyDataSetChanged();
        });

        submitButton.setOnClickListener(view -> {
            // Builds the list to submit from the isSelect flags in the adapter's data, so it
            // includes rows picked by tapping as well as by select-all.
            List<DangerListBean> selectedList = new ArrayList<>();
            for (DangerListBean oldHousebean : mAdapter.getDatas()) {
                if (oldHousebean.isSelect()) selectedList.add(oldHousebean);
            }

            // The dialog shows how many rows are selected, for example 3 houses when three flags
            // are set. The confirm handler receives this same list, so changes made while the
            // dialog is open are not picked up.
            if (!ListUtil.isEmpty(selectedList)) {
                int size = selectedList.size();
                DialogUtil.MessageBox(getActivity(), "提示", "你已选择" + size + "栋房屋，是否将选中的房屋追加为核查样本", "确认", (dialogInterface, i) -> {
                    confirmAddSamples(selectedList, dialogInterface, i);
                }, (dialogInterface, i) -> {
                    onDialogCancel(dialogInterface, i);
                });


            } else {
                // With nothing selected, no dialog is shown and no request is sent.
                ToastUtil.shortToast(getActivity(), "请先选择需要追加样本的房屋");
            }
        });
        //适配器回调
        if (mAdapter instanceof DangerAddSampleListAdapter) {
            ((DangerAddSampleListAdapter) mAdapter).setSelectMode(selectMode);
            ((DangerAddSampleListAdapter) mAdapter).setBtnClick((view, position, dangerListBean, menu) -> {
                // The row's own button opens the remediation menu for that record and does not
                // change its selection.
                openRemediationMenu(view, position, dangerListBean, menu);
            });
        }
        // Redraws once so the adapter draws with the select mode it was just given.
        mAdapter.newNotifyDataSetChanged();
        footerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 对话框确定,添加样本
     */
    private void confirmAddSamples(List<DangerListBean> selectedList, DialogInterface dialogInterface, int i) {
        // Joins the yhfwbh values and adds a comma after every item except the last. For example,
        // a, b and c become "a,b,c": indexes 0 and 1 add a comma, and index 2 equals size − 1, so
        // it adds none. The dialog arguments are not used.
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < selectedList.size(); j++) {
            stringBuilder.append(selectedList.get(j).getYhfwbh());
            if (j != selectedList.size() - 1) stringBuilder.append(",");
        }
        //添加为核查样本
        submitSampleIds(stringBuilder.toString());
    }

    /**
     * Does nothing, so cancelling only closes the dialog and keeps the selection.
     */
    private void onDialogCancel(DialogInterface dialogInterface, int i) {
    }

    private void openRemediationMenu(View view, int position, DangerListBean dangerListBean, View menu) {
        // Takes the extras that DangerFormActivity.getIntent builds from the record's fields, then
        // points the intent at RemediationSampleMenuActivity through setClass, which replaces the
        // target class but keeps those extras. The two empty strings and 109 are passed as given.
        Intent intent = DangerFormActivity.getIntent(getActivity(), dangerListBean.getBh(), dangerListBean.getFwbh(), dangerListBean.getId(),
                dangerListBean.getYhfwbh(), dangerListBean.getFwlb(), dangerListBean.getProvince(), dangerListBean.getCity(), dangerListBean.getXzqdm(), "", "", 109);
        // Sets a static flag on SampleUtils before the launch. Because it is static, every class
        // that reads it sees the change.
        SampleUtils.IsCanSample = false;
        intent.putExtra("EXTRA_SAMP_OPERATE", 2);
        intent.setClass(getActivity(), RemediationSampleMenuActivity.class);
        // Started with startActivity and not for a result, so onActivityResult is not called when
        // this screen closes.
        startActivity(intent);
    }

    /**
     * 向后台提交样本数据
     */
    private void submitSampleIds(String sampleIds) {
        // Both onAddSampleResult and onAddSampleError dismiss this dialog, so it closes on either
        // outcome.
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        DangerSampleRepository dangerSampleRepository = new DangerSampleRepository();
        // The request carries the comma-joined yhfwbh list, the task id from the fragment
        // arguments, and opType "1", passed as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("yhfwbh", sampleIds);
        params.put("sampTaskId", sampleTask.getId());
        params.put("opType", "1");
        // Subscribing sends the request. The returned Disposable goes into compositeDisposable so
        // that onDestroy can cancel it.
        Disposable disposable = dangerSampleRepository.addOrRemoveSample(params)
                .subscribe(this::onAddSampleResult, OldHouseListAddFragment::onAddSampleError);
        compositeDisposable.add(disposable);
    }

    /**
     * Success shows the server's message, clears the selection, reloads through onRefresh(null),
     * and posts RefreshListEven. This fragment is subscribed to that event, so it also reloads a
     * second time through loadDatas(true), along with any other subscribers.
     */
    private void onAddSampleResult(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        if (result != null && result.isSuccess()) {
            ToastUtils.show(result.getMessage());
            reSet();
            onRefresh(null);
            EventBus.getDefault().post(new RefreshListEven());

        } else if (result != null && result.getMessage() != null) {
            ToastUtils.show("操作失败:" + result.getMessage());
        } else {
            ToastUtils.show("操作失败");
        }
    }

    /**
     * Static, so it touches no fragment state. It only dismisses the shared progress dialog, shows
     * a toast and prints the stack trace.
     */
    private static void onAddSampleError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtils.show("操作出错");
        throwable.printStackTrace();
    }

    /**
     * Clears the flag on every item in mDatas, redraws, and sets the tap counter to zero. It is
     * called by the cancel button, after a successful submit, and when page one loads.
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
        // Always returns DangerAddSampleListAdapter, so the instanceof check in initView succeeds
        // and the adapter receives the select mode and the button callback.
        return new DangerAddSampleListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<DangerListBean>>> loadDatas(final int pageIndex, final int pageSize, Map<String, String> params) {
        // 解析搜索控件的参数
        params = parseFilterParams(params);
        params.put("xzqdm", sampleTask.getXzqdm());

        // 设置最后所处行政区划参数
        if (StringUtil.isNotEmpty(sampleTask.getVillage())) {
            params.put("lastAreaCode", "village-" + sampleTask.getVillage());
        } else if (StringUtil.isNotEmpty(sampleTask.getTown())) {
            params.put("lastAreaCode", "town-" + sampleTask.getTown());
        } else {
            params.put("lastAreaCode", "xzqdm-" + sampleTask.getXzqdm());
        }

        // The 2 and 101 are passed as given. observeOn moves the map step onto the main thread,
        // which it needs because it redraws the adapter and the tab badge.
        return new DangerRepository()
                .getDangerFacList(pageIndex, pageSize, 2, params, 101)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ApiResult<List<DangerListBean>>, ApiResult<List<DangerListBean>>>() {
                    @Override
                    public ApiResult<List<DangerListBean>> apply(ApiResult<List<DangerListBean>> result) throws Exception {
                        // Returns the result unchanged and only handles side effects. A successful
                        // result with a list sets the badge to the server's total, while a failure
                        // or a null list sets the badge to 0.
                        List<DangerListBean> list = result.getData();
                        if (result.isSuccess() && list != null) {
                            PageInfo pageInfo = result.getPageInfo();
                            if (pageInfo != null) {
                                // 更新tab上的数量
                                setTaskCompleteStatusListTabBadge(pageInfo.total);
                            }
                            // Only page one clears the selection. Later pages append rows while
                            // earlier selections are kept.
                            if (pageIndex == 1) {
                                reSet();//恢复初始状态
                            }
                        } else {
                            // 清空tab上的数量
                            setTaskCompleteStatusListTabBadge(0);
                        }
                        return result;
                    }
                });
    }

    /**
     * Changes the given map and returns that same map. Each range key holding "a,b" is removed and
     * replaced by its own start and end keys, and a part that is empty or "0" is dropped. Because
     * String.split drops trailing empty parts, "0,20" sets only the end key, ",5" sets only the
     * end key, and "5," becomes a single value that goes to the start key.
     */
    public Map<String, String> parseFilterParams(Map<String, String> params) {
        // 解析时间范围
        String time = params.get("time");
        // Removed before parsing, so the raw comma string is never sent, even when none of its
        // parts survives.
        params.remove("time");
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split(",");
            // Only the first two parts are used, and any extra parts are ignored.
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("startTime", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("endTime", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    // A single time value goes to the same "startTime" key used by the two-value
                    // branch.
                    params.put("startTime", times[0]);
                }
            }
        }

        // 建筑时间
        String buildTime = params.get("buildTime");
        // Same pattern as the time range above: buildTime is removed and its parts become
        // buildTimeStart and buildTimeEnd.
        params.remove("buildTime");
        if (!TextUtils.isEmpty(buildTime)) {
            String[] times = buildTime.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("buildTimeStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("buildTimeEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("buildTimeStart", times[0]);
                }
            }
        }

        String zzwctjsj = params.get("zzwctjsj");
        params.remove("zzwctjsj");
        if (!TextUtils.isEmpty(zzwctjsj)) {
            String[] times = zzwctjsj.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zzwctjsjStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("zzwctjsjEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zzwctjsjStart", times[0]);
                }
            }
        }

        String verifyShsj = params.get("verifyShsj");
        params.remove("verifyShsj");
        if (!TextUtils.isEmpty(verifyShsj)) {
            String[] times = verifyShsj.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("verifyShsjStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("verifyShsjEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("verifyShsjStart", times[0]);
                }
            }
        }

        String zzkssj = params.get("zzkssj");
        params.remove("zzkssj");
        if (!TextUtils.isEmpty(zzkssj)) {
            String[] times = zzkssj.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zzkssjStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("zzkssjEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zzkssjStart", times[0]);
                }
            }
        }

        String zzjssj = params.get("zzjssj");
        params.remove("zzjssj");
        if (!TextUtils.isEmpty(zzjssj)) {
            String[] times = zzjssj.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zzjssjStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("zzjssjEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zzjssjStart", times[0]);
                }
            }
        }
        String pcsj = params.get("pcsj");
        params.remove("pcsj");
        if (!TextUtils.isEmpty(pcsj)) {
            String[] times = pcsj.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    // In the two-value branch, each part must be epoch milliseconds. It is parsed
                    // with Long.parseLong and formatted by TimeUtil.getStringTimeYMD, and a part
                    // that is not numeric throws NumberFormatException out of loadDatas.
                    params.put("pcsjStart", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(times[0]))));
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("pcsjEnd", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(times[1]))));
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("pcsjStart", times[0]);
                }
            }
        }
        // Same range pattern for dcmj, which becomes dcmjStart and dcmjEnd.
        String dcmj = params.get("dcmj");
        params.remove("dcmj");
        if (!TextUtils.isEmpty(dcmj)) {
            String[] dcmjs = dcmj.split(",");
            if (dcmjs.length >= 2) {
                if (!StringUtil.isEmpty(dcmjs[0]) && !StringUtil.isTwoStringEqual("0", dcmjs[0])) {
                    params.put("dcmjStart", dcmjs[0]);
                }
                if (!StringUtil.isEmpty(dcmjs[1]) && !StringUtil.isTwoStringEqual("0", dcmjs[1])) {
                    params.put("dcmjEnd", dcmjs[1]);
                }
            } else if (dcmjs.length == 1) {
                if (!StringUtil.isEmpty(dcmjs[0]) && !StringUtil.isTwoStringEqual("0", dcmjs[0])) {
                    params.put("dcmjStart", dcmjs[0]);
                }
            }
        }
        // Same range pattern for cs, dscs and gkjcs below. For example, cs "0,20" sends only
        // csEnd=20.
        String cs = params.get("cs");
        params.remove("cs");
        if (!TextUtils.isEmpty(cs)) {
            String[] csArray = cs.split(",");
            if (csArray.length >= 2) {
                if (!StringUtil.isEmpty(csArray[0]) && !StringUtil.isTwoStringEqual("0", csArray[0])) {
                    params.put("csStart", csArray[0]);
                }
                if (!StringUtil.isEmpty(csArray[1]) && !StringUtil.isTwoStringEqual("0", csArray[1])) {
                    params.put("csEnd", csArray[1]);
                }
            } else if (csArray.length == 1) {
                if (!StringUtil.isEmpty(csArray[0]) && !StringUtil.isTwoStringEqual("0", csArray[0])) {
                    params.put("csStart", csArray[0]);
                }
            }
        }
        String dscs = params.get("dscs");
        params.remove("dscs");
        if (!TextUtils.isEmpty(dscs)) {
            String[] dscsArray = dscs.split(",");
            if (dscsArray.length >= 2) {
                if (!StringUtil.isEmpty(dscsArray[0]) && !StringUtil.isTwoStringEqual("0", dscsArray[0])) {
                    params.put("dscsStart", dscsArray[0]);
                }
                if (!StringUtil.isEmpty(dscsArray[1]) && !StringUtil.isTwoStringEqual("0", dscsArray[1])) {
                    params.put("dscsEnd", dscsArray[1]);
                }
            } else if (dscsArray.length == 1) {
                if (!StringUtil.isEmpty(dscsArray[0]) && !StringUtil.isTwoStringEqual("0", dscsArray[0])) {
                    params.put("dscsStart", dscsArray[0]);
                }
            }
        }
        String gkjcs = params.get("gkjcs");
        params.remove("gkjcs");
        if (!TextUtils.isEmpty(gkjcs)) {
            String[] gkjcsArray = gkjcs.split(",");
            if (gkjcsArray.length >= 2) {
                if (!StringUtil.isEmpty(gkjcsArray[0]) && !StringUtil.isTwoStringEqual("0", gkjcsArray[0])) {
                    params.put("gkjcsStart", gkjcsArray[0]);
                }
                if (!StringUtil.isEmpty(gkjcsArray[1]) && !StringUtil.isTwoStringEqual("0", gkjcsArray[1])) {
                    params.put("gkjcsEnd", gkjcsArray[1]);
                }
            } else if (gkjcsArray.length == 1) {
                if (!StringUtil.isEmpty(gkjcsArray[0]) && !StringUtil.isTwoStringEqual("0", gkjcsArray[0])) {
                    params.put("gkjcsStart", gkjcsArray[0]);
                }
            }
        }


        // Both keys are removed before the check, so subJglx is dropped even when jglx is empty.
        String jglx = params.get("jglx");
        params.remove("jglx");
        String subJglx = params.get("subJglx");
        params.remove("subJglx");

        if (!TextUtils.isEmpty(jglx)) {
            // Each jglx code becomes one Structure, and only code "1" receives the split subJglx
            // values. For example, jglx "1,3" with subJglx "a,b" gives two structures, and only
            // the first has a and b in its sub list.
            String[] structureArray = jglx.split(",");
            List<DangerListFragment.Structure> structureList = new ArrayList<>();
            for (String s : structureArray) {
                DangerListFragment.Structure structure = new DangerListFragment.Structure();
                structure.setJglx(s);
                if (StringUtil.isTwoStringEqual("1", s)) {
                    if (!TextUtils.isEmpty(subJglx)) {
                        String[] subStructureArray = subJglx.split(",");
                        Collections.addAll(structure.getSubJglx(), subStructureArray);
                    }
                }
                structureList.add(structure);
            }
            // Needed because a value made only of commas, such as ",", splits into an empty array,
            // which leaves no structures and so no structures key.
            if (structureList.size() > 0) {
                params.put("structures", new Gson().toJson(structureList));
            }
        }

        // The presence of a type key, whatever its value, chooses between two sets of filters.
        // With it, only fwyt and subFwyt are converted. Without it, xgcs, fwyt with jzgn, tdxz and
        // szqy are converted.
        if (params.containsKey("type")) {
            String fwyt = params.get("fwyt");
            params.remove("fwyt");

            String subFwyt = params.get("subFwyt");
            params.remove("subFwyt");
            if (!TextUtils.isEmpty(fwyt)) {
                String[] fwytArray = fwyt.split(",");
                List<DangerListFragment.Fwyt> fwytList = new ArrayList<>();
                for (String s : fwytArray) {
                    DangerListFragment.Fwyt fwytUtil = new DangerListFragment.Fwyt();
                    fwytUtil.setFwyt(s);
                    // Every fwyt entry gets the whole sub list, not only its own children. For
                    // example, fwyt "A,B" with subFwyt "x,y" gives both A and B the list x, y.
                    if (!TextUtils.isEmpty(subFwyt)) {
                        String[] subFwytArray = subFwyt.split(",");
                        if (subFwytArray.length > 1) {
                            Collections.addAll(fwytUtil.getSubFwyt(), subFwytArray);
                        } else {
                            Collections.addAll(fwytUtil.getSubFwyt(), subFwyt);
                        }
                    }
                    fwytList.add(fwytUtil);
                }
                if (fwytList.size() > 0) {
                    params.put("fwytJson", new Gson().toJson(fwytList));
                }
            }
        } else {
            // Unlike the ranges above, a "0" part is kept here. For example, "0,3" sends
            // xgcsStart=0 and xgcsEnd=3.
            String xgcs = params.get("xgcs");
            params.remove("xgcs");
            if (!TextUtils.isEmpty(xgcs)) {
                String[] xgcsArray = xgcs.split(",");
                if (xgcsArray.length >= 2) {
                    if (!StringUtil.isEmpty(xgcsArray[0])) {
                        params.put("xgcsStart", xgcsArray[0]);
                    }

                    if (!StringUtil.isEmpty(xgcsArray[1])) {
                        params.put("xgcsEnd", xgcsArray[1]);
                    }
                } else if (xgcsArray.length == 1) {
                    if (!StringUtil.isEmpty(xgcsArray[0])) {
                        params.put("xgcsStart", xgcsArray[0]);
                    }
                }
            }
            //房屋用途
            String fwyt = params.get("fwyt");
            params.remove("fwyt");
            //房屋用途对应下的子项
            String jzgn = params.get("jzgn");
            params.remove("jzgn");

            // Follows the same rule as the typed branch, except that the sub values come from
            // jzgn, which has already been removed from the map.
            if (!TextUtils.isEmpty(fwyt)) {
                String[] fwytArray = fwyt.split(",");
                List<DangerListFragment.Fwyt> fwytList = new ArrayList<>();
                for (String s : fwytArray) {
                    DangerListFragment.Fwyt fwytUtil = new DangerListFragment.Fwyt();
                    fwytUtil.setFwyt(s);
                    if (!TextUtils.isEmpty(jzgn)) {
                        String[] jzgnArray = jzgn.split(",");
                        if (jzgnArray.length > 1) {
                            Collections.addAll(fwytUtil.getSubFwyt(), jzgnArray);
                        } else {
                            Collections.addAll(fwytUtil.getSubFwyt(), jzgn);
                        }
                    }
                    fwytList.add(fwytUtil);
                }
                if (fwytList.size() > 0) {
                    params.put("fwytJson", new Gson().toJson(fwytList));
                }
            }
            //土地性质
            String tdxz = params.get("tdxz");
            //土地性质对应下的子项
            String subTdxz = params.get("subTdxz");
            params.remove("tdxz");

            // Each tdxz entry gets every subTdxz value, and the list is serialized into tdxzJson.
            if (!TextUtils.isEmpty(tdxz)) {
                String[] tdxzArray = tdxz.split(",");
                List<DangerListFragment.Tdxz> tdxzList = new ArrayList<>();
                for (String s : tdxzArray) {
                    DangerListFragment.Tdxz tdxzUtil = new DangerListFragment.Tdxz();
                    tdxzUtil.setTdxz(s);
                    if (!TextUtils.isEmpty(subTdxz)) {
                        String[] subTdxzArray = subTdxz.split(",");
                        if (subTdxzArray.length > 1) {
                            Collections.addAll(tdxzUtil.getSubTdxz(), subTdxzArray);
                        } else {
                            Collections.addAll(tdxzUtil.getSubTdxz(), subTdxz);
                        }
                    }
                    tdxzList.add(tdxzUtil);
                }
                if (tdxzList.size() > 0) {
                    params.put("tdxzJson", new Gson().toJson(tdxzList));
                }
            }

            //所在区域
            String szqy = params.get("szqy");
            //所在区域对应下的子项
            String subSzqy = params.get("subSzqy");
            params.remove("szqy");

            // Each szqy entry gets every subSzqy value, and the list is serialized into szqyJson.
            if (!TextUtils.isEmpty(szqy)) {
                String[] szqyArray = szqy.split(",");
                List<DangerListFragment.Szqy> szqyList = new ArrayList<>();
                for (String s : szqyArray) {
                    DangerListFragment.Szqy szqyUtil = new DangerListFragment.Szqy();
                    szqyUtil.setSzqy(s);
                    if (!TextUtils.isEmpty(subSzqy)) {
                        String[] subSzqyArray = subSzqy.split(",");
                        if (subSzqyArray.length > 1) {
                            Collections.addAll(szqyUtil.getSubSzqy(), subSzqyArray);
                        } else {
                            Collections.addAll(szqyUtil.getSubSzqy(), subSzqy);
                        }
                    }
                    szqyList.add(szqyUtil);
                }
                if (szqyList.size() > 0) {
                    params.put("szqyJson", new Gson().toJson(szqyList));
                }
            }
        }

        // city类型时以fwsjfs作为sfzysjjz参数
        if (StringUtil.isNotNull(params.get("type")) && StringUtil.isTwoStringEqual(params.get("type"), "city")) {
            params.put("sfzysjjz", params.get("fwsjfs"));
            params.remove("fwsjfs");
        }

        // Renames xzstatus_view to xzstatus, and its value replaces any xzstatus already in the
        // map.
        if (params.containsKey("xzstatus_view")) {
            params.put("xzstatus", params.get("xzstatus_view"));
            params.remove("xzstatus_view");
        }

        return params;
    }

    /**
     * 设置列表的tab的角标数量
     */
    private void setTaskCompleteStatusListTabBadge(int count) {

        // Passes the count to the base class as a string, for example "37". It is 0 after a failed
        // load.
        setTabBadge(String.valueOf(count));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(View view, int postion, DangerListBean dangerListBean) {
        // Tap handling for selection. It ignores the tap outside select mode and for rows flagged
        // as checking or as xz, and otherwise flips the flag on the row at this position and moves
        // the counter by one.
        if (!selectMode) return;
        //若是在自查中 不能添加为核查样本
        if (DangerSampleUtil.isCheckIng(dangerListBean) || DangerSampleUtil.isXzIng(dangerListBean)) return;

        if (!dangerListBean.isSelect()) {
            mAdapter.getDatas().get(postion).setSelect(true);
            selectedCount++;
        } else {
            mAdapter.getDatas().get(postion).setSelect(false);
            selectedCount--;
        }
        // After redrawing, the submit label changes on every tap, even if the tap has just cleared
        // the last selection.
        mAdapter.newNotifyDataSetChanged();
        submitButton.setText("追加为核查样本");
    }

    @Override
    public boolean onItemLongClick(View view, int position, DangerListBean data) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code that comes back with REFRESH_LIST reloads the list through the base
        // class.
        if (resultCode == REFRESH_LIST) {
            loadDatas(true);
        }

        // The dialog gets every result, so it has to ignore request codes that are not its own.
        if (photoDialog != null)
            photoDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach until onDetach, where it is set back to null.
        if (context != null)
            mContext = context;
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven even) {
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any request still in flight and stops event delivery, so neither touches views
        // after destruction.
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新列表数据(同步数据)
     */
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The base class handles the refresh itself. The extra refresh() call happens only when
        // the layout is not null, so the onRefresh(null) call from onAddSampleResult skips it.
        super.onRefresh(refreshlayout);
        if (refreshlayout != null)
            refresh();
    }

    /**
     * Reports the field that onItemClick checks.
     */
    public boolean isSelectedMode() {
        return selectMode;
    }

    /**
     * Changes only the field that onItemClick reads, despite the parameter's name. The adapter
     * keeps the value it was given in initView.
     */
    public void setSelectedMode(boolean longClick) {
        selectMode = longClick;
    }
}
