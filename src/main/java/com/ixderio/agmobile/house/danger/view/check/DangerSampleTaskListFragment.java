/*
 * Shows a paged list of danger sampling tasks and sends each task to one of three screens: task
 * create or edit, list sampling, or map sampling. loadDatas turns the base list's filter map into
 * request parameters through parseFilterParams, adds an area or user scope from the UserConstant
 * flags, and queries DangerSampleRepository. Opening a task on the map runs openTaskWithRange,
 * then, for org ranks below 3, a task range request and an environment update, then
 * startSampleMap. startSampleMap writes static state in SampleManager, SampleUtils and TaskUtil
 * before it launches DangerSampleMapActivity. Request subscriptions collect in compositeDisposable
 * and are cleared in onDestroy, and EventBus events make the list reload.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.ui.progressdialog.DefaultProgressDialogMaker;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.SampleTaskRefreshEvent;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.view.adapter.DangerSampleTaskListAdapter;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.sample.manager.SampleManager;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskDetailBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.dict.web.WebDictRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DangerSampleTaskListFragment extends BaseViewListFragment<SampleTaskBean> {

    protected DangerSampleRepository mDangerSampleRepository;
    protected ISampleTaskRepository mRepository;
    /**
     * Holds the task detail and task range subscriptions so that onDestroy can dispose of them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private int mStatus = 1;
    private int mPage = 0;
    /**
     * Built once in onCreateView; it is shown only around the task range request and dismissed by
     * onRangeLoaded or onTaskRangeError.
     */
    private Dialog progressDialog;
    private boolean isOtherFilterChange = false;
    private boolean isInit = true;

    public static DangerSampleTaskListFragment newInstance() {
        return new DangerSampleTaskListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The repositories exist only online; in offline mode both stay null, so loadDatas falls
        // through to its empty result.
        if (!HouseUrlManager.OFFLINE) {
            mRepository = new SampleTaskRepository();
            mDangerSampleRepository = new DangerSampleRepository();
        }
        DefaultProgressDialogMaker dialogMaker = new DefaultProgressDialogMaker();
        dialogMaker.setContent("请稍候");
        progressDialog = dialogMaker.makeDialog(getActivity());

        return view;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is always off; load-more is enabled only when not offline.
        refresh_layout.setEnableRefresh(false);
        if (HouseUrlManager.OFFLINE) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
        } else {
            refresh_layout.setEnableLoadMore(true);
        }
        // The add button is made visible only for the check or district roles; otherwise it keeps
        // its layout visibility.
        if (UserConstant.isDanger_Check || UserConstant.isDanger_District) {
            btn_add_floating.setVisibility(View.VISIBLE);
        }
        btn_add_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null detail opens the add-task screen for a new task; the returned result code
                // is handled in onActivityResult.
                startActivityForResult(DangerSampleAddTaskActivity.getIntent(getContext(), null), DangerSampleAddTaskActivity.REQUEST_CODE);
            }
        });
    }

    @Override
    protected BaseViewListAdapter<SampleTaskBean> initAdapter() {

        DangerSampleTaskListAdapter adapter = new DangerSampleTaskListAdapter(getContext());
        adapter.setOnButtonClick(new DangerSampleTaskListAdapter.OnButtonClick() {
            @Override
            public void onTaskNameClick(SampleTaskBean bean) {

                // Both callbacks below dismiss this dialog, so it closes on success and on
                // failure.
                ProgressDialogUtil.showProgressDialog(getContext(), false);

                // Uses a new DangerSampleRepository rather than the field, so this call does not
                // depend on mDangerSampleRepository, which is null offline.
                Disposable disposable = new DangerSampleRepository().getSampleTaskDetail(bean.getId())
                        .subscribe(apiResult -> onTaskDetailLoaded(apiResult),
                                throwable -> onTaskDetailError(throwable));

                compositeDisposable.add(disposable);
            }

            private void onTaskDetailError(Throwable throwable) throws Exception {
                ProgressDialogUtil.dismissProgressDialog();
                throwable.printStackTrace();
                ToastUtil.shortToast(getContext(), "获取任务详情错误");
            }

            private void onTaskDetailLoaded(ApiResult<SampleTaskDetailBean> apiResult) throws Exception {
                ProgressDialogUtil.dismissProgressDialog();

                // A successful result with null data is handled as an error; the server message,
                // when present, is appended to the toast.
                if (apiResult.isSuccess() && apiResult.getData() != null) {
                    startActivityForResult(DangerSampleAddTaskActivity.getIntent(getContext(), apiResult.getData()), DangerSampleAddTaskActivity.REQUEST_CODE);
                } else {
                    ToastUtil.shortToast(getContext(), "获取任务详情错误" + (apiResult.getMessage() == null ? "" : apiResult.getMessage()));
                }
            }

            @Override
            public void onListAddClick(SampleTaskBean bean) {

                // List sampling passes the bean straight through, without the range loading and
                // static setup that map sampling performs.
                Intent intent = new Intent(getContext(), DangerAddSampleListActivity.class);
                intent.putExtra("EXTRA_SAMP_TASK_BEAN", bean);
                intent.putExtra("EXTRA_TITLE", "列表抽样");
                startActivity(intent);
            }

            @Override
            public void onMapAddClick(SampleTaskBean bean) {
                // Map sampling takes the same range-loading path as an item tap; isMapAdd true
                // selects the map-add title and operate code.
                openTaskWithRange(bean, true);
            }
        });
        return adapter;
    }

    @Override
    protected Observable<ApiResult<List<SampleTaskBean>>> loadDatas(int pageIndex, int pageSize, Map<String, String> map) {
        // parseFilterParams returns a copy, so the puts below leave the caller's map alone; it has
        // already removed "createtime" and "time" from that map.
        Map<String, String> params = parseFilterParams(map);
        if (mDangerSampleRepository != null) {
            if (UserConstant.isDanger_District) {
                AddressBean addressBean = DistrictUtils.getAddress(getContext());
                if (addressBean == null) {
                    addressBean = DistrictUtils.getDefaultAddress();
                }

                // The most specific level wins, in the order xzqdm, city, province, written as
                // "<level>-<value>". For example, an address with only a city of value V gives
                // "city-V". If none of the three is set, an empty lastAreaCode is still sent.
                String lastAreaCode = "";
                if (addressBean != null) {
                    if(addressBean.getXzqdm()!= null){
                        lastAreaCode = "xzqdm" + "-" + addressBean.getXzqdm().getValue();
                    }else if(addressBean.getCity()!= null){
                        lastAreaCode = "city" + "-" + addressBean.getCity().getValue();
                    }else if(addressBean.getProvince()!= null){
                        lastAreaCode = "province" + "-" + addressBean.getProvince().getValue();
                    }

                    params.put("lastAreaCode", lastAreaCode);
                }
            }
            // The inspector role is limited to its own tasks by userId; when both flags are set,
            // both the area filter and the user filter are sent.
            if (UserConstant.isDanger_Check) {
                params.put("userId", LoginManager.getInstance().getCurrentUser().getUserId());
            }
            return mDangerSampleRepository.getSampleTaskList(pageIndex, pageSize, params);
        }
        // Without a repository, the method emits one default ApiResult so the base list completes
        // without a request.
        Observable<ApiResult<List<SampleTaskBean>>> emptyObservable =
                Observable.just(new ApiResult<List<SampleTaskBean>>())
                        .subscribeOn(AndroidSchedulers.mainThread());
        return emptyObservable;
    }

    /**
     * Splits the comma-joined ranges into separate keys and drops bounds that are blank or "0".
     * For example, createtime "a,b" becomes startTime=a and endTime=b, and time does the same for
     * planStartTime and planEndTime. Only the first two pieces are used, and a single piece adds
     * nothing. The input map is changed in place, and the caller gets a new HashMap copy.
     */
    protected Map<String, String> parseFilterParams(Map<String, String> params) {
        String createtime = params.get("createtime");
        params.remove("createtime");
        if (!TextUtils.isEmpty(createtime)) {
            String[] dates = createtime.split(",");
            if (dates.length >= 2) {
                params.put("startTime", dates[0]);
                params.put("endTime", dates[1]);
            }
        }
        // These checks also cover bounds supplied directly by the filter; for example, createtime
        // "0,X" leaves only endTime=X.
        if (params.containsKey("startTime")) {
            String startTime = params.get("startTime");
            if (StringUtil.isEmpty(startTime) || StringUtil.isTwoStringEqual("0", startTime)) {
                params.remove("startTime");
            }
        }
        if (params.containsKey("endTime")) {
            String endTime = params.get("endTime");
            if (StringUtil.isEmpty(endTime) || StringUtil.isTwoStringEqual("0", endTime)) {
                params.remove("endTime");
            }
        }

        String time = params.get("time");
        params.remove("time");
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split(",");
            if (times.length >= 2) {
                params.put("planStartTime", times[0]);
                params.put("planEndTime", times[1]);
            }
        }

        if (params.containsKey("planStartTime")) {
            String startTime = params.get("planStartTime");
            if (StringUtil.isEmpty(startTime) || StringUtil.isTwoStringEqual("0", startTime)) {
                params.remove("planStartTime");
            }
        }
        if (params.containsKey("planEndTime")) {
            String endTime = params.get("planEndTime");
            if (StringUtil.isEmpty(endTime) || StringUtil.isTwoStringEqual("0", endTime)) {
                params.remove("planEndTime");
            }
        }
        Map<String, String> temp = new HashMap<>();
        temp.putAll(params);
        return temp;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(View view, int position, SampleTaskBean bean) {
        // Uses the same path as map-add with isMapAdd false, which selects the task-name title and
        // operate code 1.
        openTaskWithRange(bean, false);
    }

    private void openTaskWithRange(SampleTaskBean bean, boolean isMapAdd) {
        if (bean == null) {
            return;
        }

        // Only an explicit del of 0 clears the static deleted flag; null or any other value sets
        // it.
        if (bean.getDel() != null && bean.getDel() == 0) {
            SampleUtils.isDel = false;
        } else {
            SampleUtils.isDel = true;
        }

        final String xzqdm = bean.getXzqdm();
        // Only the first organization's code is used. Its first six characters must equal the
        // task's xzqdm for the task to count as the user's own area; for example, unit "ABCDEF01"
        // with xzqdm "ABCDEF" skips the fetch. A null code or one shorter than six characters
        // always triggers the fetch.
        RealmList<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
        String unitGbSysCode = "";
        if (organizations != null && organizations.size() > 0) {
            Organization organization = organizations.get(0);
            unitGbSysCode = organization.getUnitGbSysCode();
        }
        // Area dictionary is fetched and cached only when the task lies outside the user's own unit area
        if (!(StringUtil.isNull(unitGbSysCode) || unitGbSysCode.length() < 6 || !StringUtil.isTwoStringEqual(bean.getXzqdm(), unitGbSysCode.substring(0, 6)))) {
        } else {
            // This fetch runs on its own: its value is discarded and its errors are only printed,
            // so opening the map never waits for it.
            new WebDictRepository().getListSelfAndChildrenAreaDic(bean.getXzqdm()).flatMap(new Function<ApiResult<CommonAreaBean>, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(ApiResult<CommonAreaBean> commonBeanApiResult) throws Exception {
                    if (commonBeanApiResult.isSuccess() && commonBeanApiResult.getData() != null && StringUtil.isNotNull(commonBeanApiResult.getData().getId())) {
                        return AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext()).saveAreaDicFromAreaId(commonBeanApiResult.getData());
                    }
                    return Observable.just(null);
                }
            }).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {

                }
            }, throwable -> throwable.printStackTrace());
        }
        // orgRank is parsed on every tap, and a non-numeric value throws NumberFormatException.
        // Ranks below 3 load the range first; other ranks open the map at once with an empty
        // range.
        if (Integer.valueOf(UserConstant.orgRank) < 3) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // observeOn moves accept onto the main thread, where it starts the environment update.
            Disposable disposable = mRepository.getTaskRange("1", xzqdm)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> apiResult) throws Exception {
                            Integer.valueOf(UserConstant.orgRank);
                            // The map opens only after this environment update reports back. If it
                            // errors, logRangeError falls back to an empty range and opens the map.
                            new WebLayerRepository().updateEnvironment(xzqdm, getContext())
                                    .subscribe(response -> onRangeLoaded(apiResult, bean, isMapAdd, response), throwable -> logRangeError(throwable));
                        }

                        // On success the environment JSON must hold province, city and zoneInfo;
                        // these set the static zoneInfo and the map URLs in HouseUrlManager. If a
                        // key is missing, getString throws JSONException, which RxJava sends to
                        // logRangeError. A failed response leaves the earlier map settings in
                        // place.
                        private void onRangeLoaded(ApiResult<String> apiResult, SampleTaskBean sample, boolean isMapAdd, com.ixderio.agmobile.common.lib.net.model.ApiResult<String> response) throws Exception {
                            if (response.isSuccess() && response.getData() != null) {
                                JSONObject jsonObject = new JSONObject(response.getData());
                                String province = jsonObject.getString("province");
                                String cityCode = jsonObject.getString("city");
                                HouseUrlManager.zoneInfo = jsonObject.getString("zoneInfo");
                                HouseUrlManager.resetMapUrl(province, cityCode);
                            }

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A failed range request still opens the map, with empty coordinates
                            // and a warning toast.
                            if (apiResult != null && apiResult.isSuccess()) {
                                String taskCoor = apiResult.getData();
                                startSampleMap(sample, taskCoor, isMapAdd);
                            } else {
                                startSampleMap(sample, "", isMapAdd);
                                ToastUtil.shortToast(getActivity(), "获取任务范围失败，可能影响您的正常核查，请调整网络返回重试");
                            }
                        }

                        private void logRangeError(Throwable throwable) throws Exception {
                            onTaskRangeError(bean, isMapAdd, throwable);
                        }
                    }, throwable -> onTaskRangeError(bean, isMapAdd, throwable));
            compositeDisposable.add(disposable);
        } else {
            startSampleMap(bean, "", isMapAdd);
        }
    }

    /**
     * Shared fallback: it dismisses the dialog, always opens the map with TaskUtil.taskCoor set to
     * an empty string, and warns the user.
     */
    private void onTaskRangeError(SampleTaskBean bean, boolean isMapAdd, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startSampleMap(bean, "", isMapAdd);
        ToastUtil.shortToast(getActivity(), "获取任务范围失败，可能影响您的正常核查，请调整网络返回重试");
    }

    private void startSampleMap(SampleTaskBean sample, String taskCoor, boolean isMapAdd) {
        // These statics are overwritten on every open, so they hold only the latest task; a null
        // check total is stored as 0.
        SampleManager.getInstent().mTotol = sample.getSampTotal();
        SampleManager.getInstent().mCheck = sample.getCheckTotal() == null ? 0 : sample.getCheckTotal();
        SampleUtils.SampleTaskID = sample.getId();
        SampleUtils.IsSample = true;
        TaskUtil.taskCoor = taskCoor;
        // The two branches differ only in the title (the fixed map-sampling title or the task
        // name) and in EXTRA_SAMP_OPERATE (2 or 1). The Intent carries only EXTRA_ADDTYPES; every
        // other extra goes on the IntentLike object.
        if (isMapAdd) {
            Intent intent = new Intent(getActivity(), DangerSampleMapActivity.class);
            intent.putExtra("EXTRA_ADDTYPES", toIntegerList(new Integer[]{10}));
            IntentLike clearIntentLike = IntentLike.getClearIntentLike();
            clearIntentLike.putExtra("EXTRA_TASKTYPE", String.valueOf(sample.getTaskType()));
            clearIntentLike.putExtra("EXTRA_TITLE", "地图抽样");
            clearIntentLike.putExtra("EXTRA_TASKID", sample.getId());
            clearIntentLike.putExtra("EXTRA_TASK_STATUS", sample.getStatus());
            clearIntentLike.putExtra("EXTRA_TASKLEADERID", sample.getLeaderId());
            // Uses equals on the boxed totals: 10 and 10 gives true, 10 and 7 gives false, and a
            // null check total gives false.
            clearIntentLike.putExtra("EXTRA_TASK_CANFINISH", sample.getSampTotal().equals(sample.getCheckTotal()));
            clearIntentLike.putExtra("EXTRA_SAMP_PASS", sample.getSampPass());
            clearIntentLike.putExtra("EXTRA_SAMP_LISTBEAN", sample);
            clearIntentLike.putExtra("EXTRA_SAMP_TASK_BEAN", sample);
            clearIntentLike.putExtra("EXTRA_SAMP_OPINION", sample.getSampOpinion());
            clearIntentLike.putExtra("EXTRA_TASK_ISSAMPLE", true);
            clearIntentLike.putExtra("EXTRA_SAMP_OPERATE", 2);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), DangerSampleMapActivity.class);
            intent.putExtra("EXTRA_ADDTYPES", toIntegerList(new Integer[]{10}));
            IntentLike clearIntentLike = IntentLike.getClearIntentLike();
            clearIntentLike.putExtra("EXTRA_TASKTYPE", String.valueOf(sample.getTaskType()));
            clearIntentLike.putExtra("EXTRA_TITLE", sample.getTaskName());
            clearIntentLike.putExtra("EXTRA_TASKID", sample.getId());
            clearIntentLike.putExtra("EXTRA_TASK_STATUS", sample.getStatus());
            clearIntentLike.putExtra("EXTRA_TASKLEADERID", sample.getLeaderId());
            clearIntentLike.putExtra("EXTRA_TASK_CANFINISH", sample.getSampTotal().equals(sample.getCheckTotal()));
            clearIntentLike.putExtra("EXTRA_SAMP_OPERATE", 1);
            clearIntentLike.putExtra("EXTRA_SAMP_PASS", sample.getSampPass());
            clearIntentLike.putExtra("EXTRA_SAMP_LISTBEAN", sample);
            clearIntentLike.putExtra("EXTRA_SAMP_OPINION", sample.getSampOpinion());
            clearIntentLike.putExtra("EXTRA_TITLE", sample.getTaskName());
            clearIntentLike.putExtra("EXTRA_TASK_ISSAMPLE", true);
            clearIntentLike.putExtra("EXTRA_SAMP_TASK_BEAN", sample);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Wraps the varargs array in an ArrayList, which putExtra accepts as Serializable; for
     * example, {10} gives [10].
     */
    private static ArrayList<Integer> toIntegerList(Integer[] array) {
        ArrayList<Integer> list = new ArrayList<>();
        Collections.addAll(list, array);
        return list;
    }

    public void setOtherFilterChange(boolean change) {
        isOtherFilterChange = change;
    }

    @Override
    public boolean onItemLongClick(View view, int position, SampleTaskBean bean) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK triggers this, and it calls the adapter's newNotifyDataSetChanged
            // instead of reloading through loadDatas.
            mAdapter.newNotifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven event) {
        // Reloads through the base class's loadDatas(true) and also sets the host activity's
        // result to 1.
        loadDatas(true);
        getActivity().setResult(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleTaskRefreshEvent(SampleTaskRefreshEvent event) {
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests so their callbacks stop after destroy; unregistering
        // matches the registration made in onCreate.
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
