/*
 * Shows one page of a paged, filterable list of danger records inside DangerListActivity, loads
 * rows through IDangerRepository and shows the row total as a tab badge. The host creates each
 * page with newInstance, passing status, filter strings, a page index and a danger type. The
 * danger type picks the list endpoint, whether the header tabs appear and which screen a tapped
 * row opens. loadDatas rewrites the base class's filter map with parseFilterParams, and the
 * isFirstTime and isInit flags decide whether a request is skipped or the activity's other pages
 * are told to reload. A long press can start a select mode for withdrawing up to maxSelectCount
 * rows at once, and a RefreshListEven on EventBus reloads the list after a withdraw, rollback or
 * photo upload.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.net.model.PageInfo;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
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
 * Description: 隐患列表
 *
 */

public class DangerListFragment extends BaseViewListFragment<DangerListBean> {

    /** 请求刷新数据**/
    public static final int REFRESH_LIST = 220;
    /**
     * Set by both onAttach overloads and cleared in onDetach, so it is null while the fragment is
     * detached; it is used to inflate the tab header and for the selection-limit toast.
     */
    protected Context mContext;
    /**
     * Holds every subscription this fragment makes (lock-back check, detail query, rollback, photo
     * upload, withdraw) so that onDestroy can dispose all of them at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * List status from the arguments; it is passed to the repository and the adapter. Together
     * with mDangerType 101, a value of 0 adds the rural/town tab header.
     */
    protected int mStatus = 0;
    /**
     * When the filter map has no xzstatus, loadDatas sends this value as xzstatus. A value of "3",
     * together with UserConstant.isDanger_QC, lets a long press start select mode.
     */
    protected String mXzStatus = "";
    /**
     * Sent as xhStatus by loadDatas when the filter map does not already carry that key.
     */
    protected String xhStatus = "";
    /**
     * Index of this fragment among the host's pages. It is reported back in every call to the
     * activity, and it controls the first-load skip (page 0 only) and which pages reload on a
     * RefreshListEven.
     */
    protected int mPage = 0;
    /**
     * Not read from the arguments. It is copied from the xzqdm filter on each load and then used
     * by withdraw and getCanHtk, so it stays null until a load that carries that key.
     */
    protected String mXzqdm;
    private String mTaskId;
    private String loginName;
    private TaskDetail taskDetail;
    /**
     * Upper bound for selectedCount in select mode; it also appears in the submit label, e.g.
     * "撤回(3/20)".
     */
    private int maxSelectCount = 20;

    private View footerContainer;
    private Button submitButton;
    private Button cancelButton;

    /**
     * Rebuilt from the adapter's selected rows on each submit press and read by withdrawDangers;
     * reSet empties it.
     */
    private List<DangerListBean> selectedBeans = new ArrayList<>();
    /**
     * Counter kept in step with the rows' selected flags by onItemLongClick and onItemClick. reSet
     * puts it back to 0.
     */
    private int selectedCount;
    /**
     * True from a qualifying long press until reSet. While true, a row tap toggles selection
     * instead of opening the row.
     */
    private boolean selectMode;
    RadioGroup tabRadioGroup;
    OfflineUseDateRepository offlineUseDateRepository = new OfflineUseDateRepository();
    /**
     * Starts true and is cleared by the first loadDatas call, either in the page-0 skip or in the
     * map step. The host can re-arm it with setFirstTime.
     */
    protected boolean isFirstTime = true;
    private RadioButton ruralOccupiedTab, ruralVacantTab, townOccupiedTab, townVacantTab;

    private AttributesLocalDataSource attributesLocalDataSource;
    private PhotoLocalDataSource photoLocalDataSource;

    /**
     * Danger type taken from the position argument. 101 adds the tab header and opens
     * PcMenuActivity, 103 keeps the form screen, 104 loads through getXhList and 107 opens
     * AqzzVerifyMenuActivity. Any other type opens RemediationMenuActivity.
     */
    protected int mDangerType = 101;
    /**
     * A single dialog instance serves every row. showAddPhotoDialog rebinds it to the tapped row
     * and replaces its listener each time, and onActivityResult forwards every result to it.
     */
    private AddPhotoDialog addPhotoDialog = new AddPhotoDialog(getActivity());

    /**
     * Leaves xzStatus and xhStatus empty; position is stored under EXTRA_DANGERTYPE and ends up in
     * mDangerType.
     */
    public static DangerListFragment newInstance(int status, String xzqdm, int position, int mPage) {
        return newInstance(status, "", xzqdm, position, mPage);
    }

    /**
     * Sets only xzStatus. This overload differs from the one below only in parameter order: the
     * String comes before position here.
     */
    public static DangerListFragment newInstance(int status, String xzStatus, String xzqdm, int position, int mPage) {
        return newInstance(status, xzStatus, "", xzqdm, position, mPage);
    }

    /**
     * Sets only xhStatus; here the String follows position, which is how Java tells it apart from
     * the overload above.
     */
    public static DangerListFragment newInstance(int status, String xzqdm, int position, String xhStatus, int mPage) {
        return newInstance(status, "", xhStatus, xzqdm, position, mPage);
    }

    /**
     * Every overload ends here, so the arguments always carry all six keys. initArguments reads
     * every key except areaCode.
     */
    public static DangerListFragment newInstance(int status, String xzStatus, String xhStatus, String xzqdm, int position, int mPage) {
        DangerListFragment fragment = new DangerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("xzstatus", xzStatus);
        bundle.putString("xhStatus", xhStatus);
        bundle.putString("areaCode", xzqdm);
        bundle.putInt("page", mPage);
        bundle.putInt("EXTRA_DANGERTYPE", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The repository created here is used by loadDatas and by every row callback. It is
        // protected so that subclasses can assign another IDangerRepository.
        mRepository = new DangerRepository();

        attributesLocalDataSource = new AttributesLocalDataSource();
        photoLocalDataSource = new PhotoLocalDataSource();

        // Task id, login name and task detail are captured from the singleton managers each time
        // the view is created.
        mTaskId = MyTaskManager.getInstance().getMyTaskId();
        // A logged-in user is required: if getCurrentUser returns null, this line throws a
        // NullPointerException.
        loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        taskDetail = MyTaskManager.getInstance().getTaskDetail();

        return view;
    }

    protected IDangerRepository mRepository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated onCreate checks
        // first. onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The default of 1 applies only if the key is missing; newInstance always writes it.
        mStatus = getArguments().getInt("status", 1);
        mXzStatus = getArguments().getString("xzstatus");
        xhStatus = getArguments().getString("xhStatus");
        mDangerType = getArguments().getInt("EXTRA_DANGERTYPE", 101);
        mPage = getArguments().getInt("page", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        //设置头
        if(mDangerType == 101 && mStatus == 0){
            View tabHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_danger_listhead, head_container, false);
            head_container.addView(tabHeaderView);
            //农村/城镇切换
            tabRadioGroup = (RadioGroup) tabHeaderView.findViewById(R.id.rg_tab);
            ruralOccupiedTab = (RadioButton) tabHeaderView.findViewById(R.id.rb_nczz);
            // Each of the four tabs forwards mPage and the group's checked radio id to the host
            // activity. The activity then calls back through rgChangeListen, so this fragment
            // changes no filter state on its own here.
            ruralOccupiedTab.setOnClickListener(v -> {
                int status = tabRadioGroup.getCheckedRadioButtonId();
                ((DangerListActivity) getActivity()).rgChangeListen(mPage,status);
            });

            ruralVacantTab = (RadioButton) tabHeaderView.findViewById(R.id.rb_ncfzz);
            ruralVacantTab.setOnClickListener(v -> {
                int status = tabRadioGroup.getCheckedRadioButtonId();
                ((DangerListActivity) getActivity()).rgChangeListen(mPage,status);
            });

            townOccupiedTab = (RadioButton) tabHeaderView.findViewById(R.id.rb_czzz);
            townOccupiedTab.setOnClickListener(v -> {
                int status = tabRadioGroup.getCheckedRadioButtonId();
                ((DangerListActivity) getActivity()).rgChangeListen(mPage,status);
            });

            townVacantTab = (RadioButton) tabHeaderView.findViewById(R.id.rb_czfzz);
            townVacantTab.setOnClickListener(v -> {
                int status = tabRadioGroup.getCheckedRadioButtonId();
                ((DangerListActivity) getActivity()).rgChangeListen(mPage,status);
            });

            if (mStatus == 0) {
                ruralOccupiedTab.setText("农村住宅");
                ruralVacantTab.setText("农村非住宅");
                townOccupiedTab.setText("城镇住宅");
                townVacantTab.setText("城镇非住宅");
            }


        }

        // Footer with the withdraw and cancel buttons. onItemLongClick shows it and reSet hides
        // it.
        footerContainer = findViewById(R.id.footer_container);

        submitButton = (Button) findViewById(R.id.btn_submit);
        // Plain label at first; once selection starts, onItemLongClick and onItemClick add the
        // "(count/max)" suffix.
        submitButton.setText("撤回");
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves select mode and clears every selection without sending anything.
                reSet();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View v) {
                // Collects every row currently flagged as selected. withdrawDangers sends exactly
                // this list, which is rebuilt on each press.
                selectedBeans.clear();
                for (DangerListBean item : mAdapter.getDatas()) {
                    if (item.isSelected()) {
                        selectedBeans.add(item);
                    }
                }
                // The withdraw runs only if the user confirms the dialog, and it is sent with
                // rollback type "2". Dismissing the dialog keeps the selection as it is.
                if (!ListUtil.isEmpty(selectedBeans)) {
                    DialogUtil.MessageBox(getActivity(), "提示", "撤回后，此次修改的指标内容将不再记录，请确认是否撤回！", "确认", (dialog, which) -> {
                        withdrawDangers("2");
                    }, (dialog, which) -> {

                    });
                } else {
                    ToastUtil.shortToast(getActivity(), "请选择要撤回的数据");
                }
            }
        });

        ((DangerListAdapter) mAdapter).setBtnClick(new DangerListAdapter.IItemBtnClick() {
            @Override
            public void clickNor(View view, int position, DangerListBean bean, View anchorView) {

            }

            @Override
            public void clickLockBack(View view, int position, DangerListBean bean, View anchorView) {
                ProgressDialogUtil.showProgressDialog(getActivity(), true);
                // Asks the server whether this row may be reopened, using the area code from the
                // last load. If isEnableHtk is set, the form opens as view type 105 with request
                // code 1008; a REFRESH_LIST result from it reloads the list in onActivityResult.
                // Otherwise the server message is shown as a toast. On an error the progress
                // dialog is only dismissed.
                Disposable disposable = mRepository.getCanHtk(bean.getId(), mXzqdm).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    if (result.isSuccess() && result.getData() != null && result.getData().isEnableHtk()) {
                        Intent intent = DangerFormActivity.getIntent(getContext(), bean.getBh(),bean.getFwbh(),bean.getId(),
                                bean.getYhfwbh(),bean.getHouseType(), bean.getProvince(), bean.getCity(),
                                bean.getXzqdm(), bean.getPoints(), bean.getHtk(), 105);
                        startActivityForResult(intent,1008);
                    } else {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), result.getMessage());
                    }
                }, e -> {
                    e.printStackTrace();
                    ProgressDialogUtil.dismissProgressDialog();
                });
                compositeDisposable.add(disposable);
            }

            @Override
            @SuppressLint("CheckResult")
            public void clickAddPhoto(View view, int position, DangerListBean bean, View anchorView,boolean hasAqzcPhotoList,boolean whc) {
                // Only rows whose htk is "1", and for which the caller passed whc false, re-query
                // the detail. The whc value then becomes whether the server's aqzc photo list is
                // empty or null: a server list with no photos opens the dialog with whc true.
                if (StringUtil.isTwoStringEqual("1", bean.getHtk()) && !whc) {
                    ProgressDialogUtil.showProgressDialog(getActivity(), false);
                    Map<String,String> parameters = new HashMap<>();
                    parameters.put("id",bean.getId());
                    parameters.put("xzqdm",bean.getXzqdm());
                    parameters.put("menu", "0");
                    //重新查询详情，按照片列表是否为空决定弹窗参数
                    compositeDisposable.add(mRepository.getDangerDetail(parameters, mDangerType)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                // If the detail has no data, no dialog is shown, but the progress
                                // dialog below is still dismissed.
                                if (result.getData() != null  && result.getData().getData()!=null ) {
                                    List<FileListBean> aqzcPhotoList = result.getData().getAqzcPhotoFileList();
                                    showAddPhotoDialog(bean, anchorView,hasAqzcPhotoList,aqzcPhotoList== null || aqzcPhotoList.isEmpty());
                                }
                                if (ProgressDialogUtil.isShowing()) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                }
                            }, e -> {
                                e.printStackTrace();
                                if (ProgressDialogUtil.isShowing()) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                }
                                // If the detail request fails, the dialog opens with the caller's
                                // original whc.
                                showAddPhotoDialog(bean, anchorView,hasAqzcPhotoList,whc);
                            }));
                } else {
                    showAddPhotoDialog(bean, anchorView,hasAqzcPhotoList,whc);
                }

            }

            @Override
            public void onCheckSituationClick(DangerListBean bean) {

            }
        });
    }

    /**
     * Uses a new DangerRepository rather than mRepository. On success, the RefreshListEven it
     * posts reaches onReceiveRecallDialogEvent in this fragment and in every other registered one.
     */
    protected void delete(String xzqdm, String id) {
        compositeDisposable.add(new DangerRepository().rollback(xzqdm, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        ToastUtil.longToast(getContext(), "撤回成功");
                        EventBus.getDefault().post(new RefreshListEven());
                    } else {
                        ToastUtil.longToast(getContext(), result.getMessage());
                    }
                }, e -> {
                    ToastUtil.longToast(getContext(), "撤回失败");
                }));
    }

    /**
     * 显示添加照片的对话框
     *
     * @param bean
     */
    private void showAddPhotoDialog(DangerListBean bean, View anchorView,boolean hasAqzcPhotoList,boolean whc) {

        // Rebinds the shared dialog to this row and its photo flags before showing it. The
        // listener set below replaces the previous one, so an upload always goes to the row bound
        // most recently.
        addPhotoDialog.setDangerListBean(bean,hasAqzcPhotoList,whc);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        addPhotoDialog.setFragmentManager(fm);
        addPhotoDialog.setAddPhotoListent((bean1,currentLatLng,dialog) -> {
            uploadPhotos(bean1,currentLatLng,dialog);
        });
        addPhotoDialog.showDialog();
    }

    /**
     * On success the list is refreshed and the dialog closed. On failure the dialog stays open, so
     * the user can retry, and the toast falls back to "请重试" when there is no server message.
     */
    private void uploadPhotos(DangerListBean bean, Map currentLatLng,AddPhotoDialog addPhotoDialog){
        ProgressDialogUtil.showProgressDialog(getContext(),false);

        Disposable disposable = mRepository.submitAddPhoto(bean,currentLatLng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> response) throws Exception {
                        if(ProgressDialogUtil.isShowing()){
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        if (response!=null && response.isSuccess()){
                            //更新列表
                            EventBus.getDefault().post(new RefreshListEven());
                            addPhotoDialog.dismiss();
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"添加成功");
                        }
                        else{
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"添加失败:"+(response!=null && response.getMessage()!=null ? response.getMessage(): "请重试"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if(ProgressDialogUtil.isShowing()){
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"添加失败:");
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 撤回
     */
    private void withdrawDangers(String rollbackType) {
        // The progress dialog cannot be cancelled, so the selection cannot change while the
        // request runs.
        ProgressDialogUtil.showProgressDialog(getContext(), "正在撤回，请耐心等待", false);
        StringBuilder idsBuilder = new StringBuilder();
        // Joins the selected ids with commas and no trailing separator: ids 11, 12 and 13 become
        // "11,12,13". An empty selection never gets here, because the submit button checks for it
        // first.
        for (int index = 0; index < selectedBeans.size(); index++) {
            if (index != 0) {
                idsBuilder.append(",");
            }
            idsBuilder.append(selectedBeans.get(index).getId());
        }

        Disposable disposable = mRepository.withdraw(idsBuilder.toString(), mXzqdm, "1", rollbackType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> response) throws Exception {
                        if(ProgressDialogUtil.isShowing()){
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        if (response!=null && response.isSuccess()){
                            // Gives the host activity result code 1 for whoever started it. reSet
                            // runs only on success, so after a failure the rows stay selected and
                            // the user can try again.
                            getActivity().setResult(1);
                            EventBus.getDefault().post(new RefreshListEven());

                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"撤回成功");

                            reSet();
                        }
                        else{
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"撤回失败:"+(response!=null && response.getMessage()!=null ? response.getMessage(): "请重试"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if(ProgressDialogUtil.isShowing()){
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"撤回失败:");
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Leaves select mode, hides the footer and clears every row's flag and the counter. loadDatas
     * also calls it when page 1 arrives, so a freshly loaded first page shows no stale selection.
     */
    protected void reSet() {
        selectMode = false;
        footerContainer.setVisibility(View.GONE);
        for (DangerListBean item : mDatas) {
            item.setSelected(false);
        }
        ((DangerListAdapter) mAdapter).setSelectMode(false);
        mAdapter.newNotifyDataSetChanged();
        selectedBeans.clear();
        selectedCount = 0;
    }

    @Override
    protected BaseViewListAdapter<DangerListBean> initAdapter() {
        // Reads the type, status and filter fields that initArguments fills in, so the adapter
        // sees the values from the arguments only if initArguments has already run.
        return new DangerListAdapter(getContext(), mDangerType, mStatus, mXzStatus, xhStatus, mPage);
    }

    protected boolean isInit = true;
    protected boolean isOtherFilterChange = false;
    @Override
    protected Observable<ApiResult<List<DangerListBean>>> loadDatas(int page, int rows, Map<String, String> params) {
        LogUtil.e(page+"---");
        // On the very first call the host refreshes its area hint for this page. For page 0 with a
        // type other than 107 or 103, that first call also returns a failed result without any
        // network request, and isFirstTime is cleared. Because that path returns before isInit is
        // cleared, the next load still counts as the initial one.
        if (isFirstTime) {
            ((DangerListActivity) getActivity()).refreshAreaHint(mPage);
        if (isFirstTime && mDangerType != 107 && mDangerType != 103  && mPage==0) {
                isFirstTime = false;
                ApiResult<List<DangerListBean>> apiResult = new ApiResult<List<DangerListBean>>();
                apiResult.setSuccess(false);
                return Observable.just(apiResult);
            }
        }
         // After the initial load, each load asks the activity to reload its other pages with the
         // same filters, unless setOtherFilterChange(true) came first. Both flags are reset right
         // after, so the suppression covers one load only. The activity gets the raw map before
         // parseFilterParams rewrites that same map in place.
         if(!isInit && !isOtherFilterChange){
             ((DangerListActivity) getActivity()).loadDatasOtherPage(mPage,params);
        }
        isOtherFilterChange = false;
        isInit = false;

        // parseFilterParams edits params itself and returns it, so paramsTmp and params are the
        // same map.
        Map<String, String> paramsTmp = parseFilterParams(params);
        // An explicit xzstatus or xhStatus from the filters wins over the fragment's own defaults.
        if (!paramsTmp.containsKey("xzstatus") && StringUtil.isNotNull(mXzStatus)) {
            paramsTmp.put("xzstatus", mXzStatus);
        }
        if (!paramsTmp.containsKey("xhStatus") && StringUtil.isNotNull(xhStatus)) {
            paramsTmp.put("xhStatus", xhStatus);
        }
        // Keeps the last area code for the withdraw and lock-back calls; a load without xzqdm
        // keeps the previous value.
        if(paramsTmp.containsKey("xzqdm")){
            mXzqdm = paramsTmp.get("xzqdm");
        }

        Observable<ApiResult<List<DangerListBean>>> listObservable = mRepository.getDangerFacList(page, rows, mStatus, paramsTmp, mDangerType);
        //类型104改用getXhList接口
        if (mDangerType == 104) {
                listObservable = mRepository.getXhList(page, rows, mStatus, paramsTmp);
        }
        // The map step runs on the main thread because it touches views through the badge and
        // reSet.
        return listObservable.observeOn(AndroidSchedulers.mainThread()).map(new Function<ApiResult<List<DangerListBean>>, ApiResult<List<DangerListBean>>>() {
            @Override
            public ApiResult<List<DangerListBean>> apply(ApiResult<List<DangerListBean>> listApiResult) throws Exception {

                // Covers first loads that were not skipped above; for them the host's area hint is
                // refreshed a second time here.
                if (isFirstTime) {
                    isFirstTime = false;
                    ((DangerListActivity) getActivity()).refreshAreaHint(mPage);
                }

                List<DangerListBean> list = listApiResult.getData();
                // A success with a list shows pageInfo.total as the badge (if pageInfo is null,
                // the badge is left unchanged). A failure or a null list shows 0.
                if (listApiResult.isSuccess() && list != null) {
                    PageInfo pageInfo = listApiResult.getPageInfo();
                    if(pageInfo!=null) {
                        setTaskCompleteStatusListTabBadge(pageInfo.total);
                    }

                    if (page == 1) {
                        reSet();
                    }
                } else {
                    setTaskCompleteStatusListTabBadge(0);
                }

                return listApiResult;
            }
        });
    }

    /**
     * The badge text is the total as a string, e.g. 35 becomes "35".
     */
    protected void setTaskCompleteStatusListTabBadge(int total) {//总条数
        setTabBadge(String.valueOf(total));
    }

    /**
     * Formats epoch milliseconds as a four-digit year in the device's default time zone. Null or
     * empty input returns "", and a value that is not a number throws NumberFormatException.
     */
    public String getYearByTimestampString(String timestamp){
        if(StringUtil.isNull(timestamp)){
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        return sdf.format(new Date(Long.parseLong(timestamp)));
    }

    /**
     * Rewrites the filter map in place. Each range key holds "start,end": it is removed and
     * replaced by its Start/End keys, and a part that is empty or "0" is dropped. For example,
     * "0,20" yields only End "20". String.split drops trailing empty strings, so "5," yields Start
     * "5", while ",5" yields End "5" only.
     */
    public Map<String, String> parseFilterParams(Map<String, String> params) {
        // A single time value goes to startTime, as the first of a pair does; a pair also gives endTime.
        String time = params.get("time");
        params.remove("time");
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("startTime", times[0]);
                }
                if (!StringUtil.isEmpty(times[1] )&& !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("endTime", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("startTime", times[0]);
                }
            }
        }

        //建筑年代
        String ageOfBuilding = params.get("buildTime");
        params.remove("buildTime");
        if (!TextUtils.isEmpty(ageOfBuilding)) {
            String[] times = ageOfBuilding.split(",");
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
        //整治完成时间
        String endTime = params.get("zzwctjsj");
        params.remove("zzwctjsj");
        if (!TextUtils.isEmpty(endTime)) {
            String[] times = endTime.split(",");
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
        // zlglShsj follows the same pattern, to zlglShsjStart/zlglShsjEnd.
        String aqzzApplyTime = params.get("zlglShsj");
        params.remove("zlglShsj");
        if (!TextUtils.isEmpty(aqzzApplyTime)) {
            String[] times = aqzzApplyTime.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zlglShsjStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("zlglShsjEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("zlglShsjStart", times[0]);
                }
            }
        }
        //修改时间
        String modifyTime = params.get("modifyTime");
        params.remove("modifyTime");
        if (!TextUtils.isEmpty(modifyTime)) {
            String[] times = modifyTime.split(",");
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("modifyTimeStart", times[0]);
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("modifyTimeEnd", times[1]);
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("modifyTimeStart", times[0]);
                }
            }
        }
        //审核时间
        String examineTime = params.get("verifyShsj");
        params.remove("verifyShsj");
        if (!TextUtils.isEmpty(examineTime)) {
            String[] times = examineTime.split(",");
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
        // zzkssj and the zzjssj block below follow the same start/end pattern.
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
        String minRentTime = params.get("zzjssj");
        params.remove("zzjssj");
        if (!TextUtils.isEmpty(minRentTime)) {
            String[] times = minRentTime.split(",");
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
        //排查时间，时间戳转为年月日
        String checkDate = params.get("pcsj");
        params.remove("pcsj");
        if (!TextUtils.isEmpty(checkDate)) {
            String[] times = checkDate.split(",");
            // Each part is converted from epoch milliseconds to a year-month-day
            // string. Long.parseLong throws NumberFormatException for a part that is not an
            // integer.
            if (times.length >= 2) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    params.put("pcsjStart", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(times[0]))));
                }
                if (!StringUtil.isEmpty(times[1]) && !StringUtil.isTwoStringEqual("0", times[1])) {
                    params.put("pcsjEnd", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(times[1]))));
                }
            } else if (times.length == 1) {
                if (!StringUtil.isEmpty(times[0]) && !StringUtil.isTwoStringEqual("0", times[0])) {
                    // A single pcsj value gets the same date conversion.
                    params.put("pcsjStart", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(times[0]))));
                }
            }
        }
        // Numeric ranges use the same rules, so a lower bound of "0" counts as unset: "0,100"
        // yields only dcmjEnd "100".
        String dydj = params.get("dcmj");
        params.remove("dcmj");
        if (!TextUtils.isEmpty(dydj)) {
            String[] dj = dydj.split(",");
            if (dj.length >= 2) {
                if (!StringUtil.isEmpty(dj[0]) && !StringUtil.isTwoStringEqual("0", dj[0])) {
                    params.put("dcmjStart", dj[0]);
                }
                if (!StringUtil.isEmpty(dj[1]) && !StringUtil.isTwoStringEqual("0", dj[1])) {
                    params.put("dcmjEnd", dj[1]);
                }
            } else if (dj.length == 1) {
                if (!StringUtil.isEmpty(dj[0]) && !StringUtil.isTwoStringEqual("0", dj[0])) {
                    params.put("dcmjStart", dj[0]);
                }
            }
        }
        // cs, and dscs and gkjcs below, become Start/End pairs in the same way.
        String houseCount = params.get("cs");
        params.remove("cs");
        if (!TextUtils.isEmpty(houseCount)) {
            String[] counts = houseCount.split(",");
            if (counts.length >= 2) {
                if (!StringUtil.isEmpty(counts[0]) && !StringUtil.isTwoStringEqual("0", counts[0])) {
                    params.put("csStart", counts[0]);
                }
                if (!StringUtil.isEmpty(counts[1]) && !StringUtil.isTwoStringEqual("0", counts[1])) {
                    params.put("csEnd", counts[1]);
                }
            } else if (counts.length == 1) {
                if (!StringUtil.isEmpty(counts[0]) && !StringUtil.isTwoStringEqual("0", counts[0])) {
                    params.put("csStart", counts[0]);
                }
            }
        }
        String dscs = params.get("dscs");
        params.remove("dscs");
        if (!TextUtils.isEmpty(dscs)) {
            String[] counts = dscs.split(",");
            if (counts.length >= 2) {
                if (!StringUtil.isEmpty(counts[0]) && !StringUtil.isTwoStringEqual("0", counts[0])) {
                    params.put("dscsStart", counts[0]);
                }
                if (!StringUtil.isEmpty(counts[1]) && !StringUtil.isTwoStringEqual("0", counts[1])) {
                    params.put("dscsEnd", counts[1]);
                }
            } else if (counts.length == 1) {
                if (!StringUtil.isEmpty(counts[0]) && !StringUtil.isTwoStringEqual("0", counts[0])) {
                    params.put("dscsStart", counts[0]);
                }
            }
        }
        String cchs = params.get("gkjcs");
        params.remove("gkjcs");
        if (!TextUtils.isEmpty(cchs)) {
            String[] counts = cchs.split(",");
            if (counts.length >= 2) {
                if (!StringUtil.isEmpty(counts[0]) && !StringUtil.isTwoStringEqual("0", counts[0])) {
                    params.put("gkjcsStart", counts[0]);
                }
                if (!StringUtil.isEmpty(counts[1]) && !StringUtil.isTwoStringEqual("0", counts[1])) {
                    params.put("gkjcsEnd", counts[1]);
                }
            } else if (counts.length == 1) {
                if (!StringUtil.isEmpty(counts[0]) && !StringUtil.isTwoStringEqual("0", counts[0])) {
                    params.put("gkjcsStart", counts[0]);
                }
            }
        }
        //结构类型
        String jglx = params.get("jglx");
        params.remove("jglx");
        String subJglxValues = params.get("subJglx");
        params.remove("subJglx");
        if (!TextUtils.isEmpty(jglx)) {
            String[] jglxs = jglx.split(",");
            List<Structure> jiegouleixingList = new ArrayList<>();
            for (String item : jglxs) {
                Structure jiegouleixing = new Structure();
                jiegouleixing.setJglx(item);
                // Sub-structure values are attached only to the entry whose code is "1".
                if(StringUtil.isTwoStringEqual("1",item)&&!TextUtils.isEmpty(subJglxValues)){
                    String[] subJglxList = subJglxValues.split(",");
                    Collections.addAll(jiegouleixing.getSubJglx(), subJglxList);
                }
                jiegouleixingList.add(jiegouleixing);
            }
            if (jiegouleixingList.size() > 0) {
                params.put("structures", new Gson().toJson(jiegouleixingList));
            }
        }
        //使用现状
        if (params.containsKey("type")) {
            String fwytValue = params.get("fwyt");
            params.remove("fwyt");
            String jzgnValues = params.get("subFwyt");
            params.remove("subFwyt");
            if (!TextUtils.isEmpty(fwytValue)) {
                String[] fwyts = fwytValue.split(",");
                List<Fwyt> fwytList = new ArrayList<>();
                for (String a : fwyts) {
                    Fwyt fwyt = new Fwyt();
                    fwyt.setFwyt(a);
                    // Every fwyt entry gets the whole sub list: fwyt "a,b" with subFwyt "x,y"
                    // gives both entries ["x","y"].
                    if (!TextUtils.isEmpty(jzgnValues)) {

                        String[] jzgnList = jzgnValues.split(",");
                        if (jzgnList.length > 1) {
                            Collections.addAll(fwyt.getSubFwyt(), jzgnList);
                        } else {
                            Collections.addAll(fwyt.getSubFwyt(), new String[]{jzgnValues});
                        }
                    }
                    fwytList.add(fwyt);
                }
                if (fwytList.size() > 0) {
                    params.put("fwytJson", new Gson().toJson(fwytList));
                }
            }
        } else {
            //修改次数
            String xgcsValue = params.get("xgcs");
            params.remove("xgcs");
            if (!TextUtils.isEmpty(xgcsValue)) {
                String[] xgcsList = xgcsValue.split(",");
                if (xgcsList.length >= 2) {
                    if (!StringUtil.isEmpty(xgcsList[0])) {
                        params.put("xgcsStart", xgcsList[0]);
                    }
                    if (!StringUtil.isEmpty(xgcsList[1])) {
                        params.put("xgcsEnd", xgcsList[1]);
                    }
                } else if (xgcsList.length == 1) {
                    if (!StringUtil.isEmpty(xgcsList[0])) {
                        params.put("xgcsStart", xgcsList[0]);
                    }
                }
            }

            //使用现状
            String fwytValue = params.get("fwyt");
            params.remove("fwyt");
            //建筑功能 追加
            String jzgnValues = params.get("jzgn");
            params.remove("jzgn");
            if (!TextUtils.isEmpty(fwytValue)) {
                String[] fwyts = fwytValue.split(",");
                List<Fwyt> fwytList = new ArrayList<>();
                for (String a : fwyts) {
                    Fwyt fwyt = new Fwyt();
                    fwyt.setFwyt(a);
                    if (!TextUtils.isEmpty(jzgnValues)) {
                        String[] jzgnList = jzgnValues.split(",");
                        if (jzgnList.length > 1) {
                            Collections.addAll(fwyt.getSubFwyt(), jzgnList);
                        } else {
                            Collections.addAll(fwyt.getSubFwyt(), new String[]{jzgnValues});
                        }
                    }
                    fwytList.add(fwyt);
                }
                if (fwytList.size() > 0) {
                    params.put("fwytJson", new Gson().toJson(fwytList));
                }
            }
            //土地性质
            String tdxzValues = params.get("tdxz");
            // subTdxz is read but not removed, so it stays in the returned map next to tdxzJson.
            String subTdxzValue = params.get("subTdxz");
            params.remove("tdxz");
            if (!TextUtils.isEmpty(tdxzValues)) {
                String[] tdxzList = tdxzValues.split(",");
                List<Tdxz> tdxzs = new ArrayList<>();
                for (String a : tdxzList) {
                    Tdxz tdxz = new Tdxz();
                    tdxz.setTdxz(a);
                    if (!TextUtils.isEmpty(subTdxzValue)) {

                        String[] b = subTdxzValue.split(",");
                        if (b.length > 1) {
                            Collections.addAll(tdxz.getSubTdxz(), b);
                        } else {
                            Collections.addAll(tdxz.getSubTdxz(), new String[]{subTdxzValue});
                        }
                    }
                    tdxzs.add(tdxz);
                }
                if (tdxzs.size() > 0) {
                    params.put("tdxzJson", new Gson().toJson(tdxzs));
                }
            }
            //所属区域
            String suoshuquyuValue = params.get("szqy");
            // Likewise, subSzqy stays in the map next to szqyJson.
            String subSzqyValue = params.get("subSzqy");
            params.remove("szqy");

            if (!TextUtils.isEmpty(suoshuquyuValue)) {
                String[] szqys = suoshuquyuValue.split(",");
                List<Szqy> suoshuquyus = new ArrayList<>();
                for (String a : szqys) {
                    Szqy szqy = new Szqy();
                    szqy.setSzqy(a);

                    if (!TextUtils.isEmpty(subSzqyValue)) {

                        String[] b = subSzqyValue.split(",");
                        if (b.length > 1) {
                            Collections.addAll(szqy.getSubSzqy(), b);
                        } else {
                            Collections.addAll(szqy.getSubSzqy(), new String[]{subSzqyValue});
                        }
                    }
                    suoshuquyus.add(szqy);
                }
                if (suoshuquyus.size() > 0) {
                    params.put("szqyJson", new Gson().toJson(suoshuquyus));
                }
            }
        }

        if (StringUtil.isNotNull(params.get("type"))) {
            // For type "city", the fwsjfs value moves to the key sfzysjjz.
            if (StringUtil.isTwoStringEqual(params.get("type"), "city")) {
                params.put("sfzysjjz", params.get("fwsjfs"));
                params.remove("fwsjfs");
            }
        }
        // xzstatus_view replaces any xzstatus. Because this runs before loadDatas checks for
        // xzstatus, it also overrides mXzStatus.
        if (params.containsKey("xzstatus_view")) {
            params.put("xzstatus", params.get("xzstatus_view"));
            params.remove("xzstatus_view");
        }
        return params;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItemClick(View view, int position, DangerListBean data) {
        // In select mode a tap toggles the row, up to maxSelectCount. With 20 rows already
        // selected, a 21st tap only shows a toast and the count stays at 20. The null check on
        // data applies only outside select mode.
        if (selectMode) {
            if (!data.isSelected()) {
                if (selectedCount < maxSelectCount) {
                    mAdapter.getDatas().get(position).setSelected(true);
                    selectedCount += 1;
                } else {
                    ToastUtil.shortToast(mContext, "最多选择" + maxSelectCount + "个");
                }
            } else {
                mAdapter.getDatas().get(position).setSelected(false);
                selectedCount -= 1;
            }
            mAdapter.newNotifyDataSetChanged();
            // Keeps the label in step with the count, e.g. three selected rows give "撤回(3/20)".
            submitButton.setText("撤回" + "(" + selectedCount + "/" + maxSelectCount + ")");
        } else {
            if (data == null) {
                return;
            }
            // The row opens with the fragment's own danger type as the view type.
            itemJump(view, position, data, mDangerType);
        }
    }

    protected void itemJump(View view, int position, DangerListBean data) {
        itemJump(view, position, data, mDangerType);
    }

    protected void itemJump(View view, int position, DangerListBean data, int viewType) {
        // getIntent fills in the form's extras; setClass then points those same extras at a menu
        // activity chosen by type. Type 103 keeps the form itself. Unlike clickLockBack, this
        // passes fwlb as the house type and "" as the points.
        Intent intent = DangerFormActivity.getIntent(getActivity(), data.getBh(), data.getFwbh(), data.getId(), data.getYhfwbh(), data.getFwlb(),
                data.getProvince(), data.getCity(), data.getXzqdm(), "", data.getHtk(), viewType);
        intent.putExtra("EXTRA_VERIFYID", data.getVerifyId());
        if (mDangerType == 107) {
            intent.setClass(getActivity(), AqzzVerifyMenuActivity.class);
        } else if (mDangerType == 103) {
            //保持原表单页面
        } else if (mDangerType == 101) {
            intent.setClass(getActivity(), PcMenuActivity.class);
        } else {
            intent.setClass(getActivity(), RemediationMenuActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, int position, DangerListBean data) {
        // Only a QC user on an xzStatus "3" list who is not yet in select mode starts selection.
        // The method returns true in every case, so the long press is always consumed.
        if (UserConstant.isDanger_QC && StringUtil.isTwoStringEqual("3", mXzStatus) && !selectMode) {
            selectMode = true;
            if (mAdapter instanceof DangerListAdapter) {
                ((DangerListAdapter) mAdapter).setSelectMode(true);
            }
            // The pressed row is the first selection, so the count starts at 1 (reSet left it at
            // 0).
            selectedCount += 1;
            submitButton.setText("撤回" + "(" + selectedCount + "/" + maxSelectCount + ")");
            mAdapter.getDatas().get(position).setSelected(true);
            mAdapter.newNotifyDataSetChanged();
            footerContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Checks the radio button with the given id. On fragments without the tab header it does
     * nothing.
     */
    public void changeRgTab(int status) {
        if (tabRadioGroup != null) {
            tabRadioGroup.check(status);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any started activity that returns REFRESH_LIST (220) triggers a reload. Every result is
        // also passed to the photo dialog, whatever its code.
        if (resultCode == REFRESH_LIST) {
            loadDatas(true);
        }
        if(addPhotoDialog!=null){
            addPhotoDialog.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both onAttach overloads store the host, so mContext is set whichever one the platform
        // calls.
        if (context != null) {
            mContext = context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            mContext = activity;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no reference to the activity.
        mContext = null;
    }


    /**
     * Lets the host suppress, for the next load only, the call that reloads the other pages (see
     * loadDatas).
     */
    public void setOtherFilterChange(boolean otherFilterChange) {
        isOtherFilterChange = otherFilterChange;
    }

    /**
     * For non-QC users and types other than 104, only some pages reload. If the selected host tab
     * is above 0, pages with mPage above 0 reload. If tab 0 is selected, pages 0 and 1 reload. For
     * example, tab 1 with mPage 0 does not reload. QC users and type 104 always reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven even) {
        if (!UserConstant.isDanger_QC && mDangerType != 104){
            if(((DangerListActivity) getActivity()).getTabLayout().getSelectedTabPosition()>0 &&  mPage>0) {
                loadDatas(true);
            }else if(mPage<2 && ((DangerListActivity) getActivity()).getTabLayout().getSelectedTabPosition()==0) {
                loadDatas(true);
            }
        }else {
            loadDatas(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so that their callbacks cannot touch a destroyed view;
        // EventBus is then unregistered to match onCreate.
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shape of each entry in the structures JSON; Gson writes the fields under their own names,
     * jglx and subJglx.
     */
    public  static class Structure implements Serializable {
        private String jglx;
        private List<String> subJglx = new ArrayList<>();

        public String getJglx() {
            return jglx;
        }

        public void setJglx(String jglx) {
            this.jglx = jglx;
        }

        public List<String> getSubJglx() {
            return subJglx;
        }

        public void setSubJglx(List<String> subJglx) {
            this.subJglx = subJglx;
        }
    }


    /**
     * Entry of the fwytJson array. subFwyt carries values from either subFwyt or jzgn, depending
     * on whether a type filter is present.
     */
    public  static class Fwyt implements Serializable {
        private String fwyt;
        private List<String> subFwyt = new ArrayList<>();

        public String getFwyt() {
            return fwyt;
        }

        public void setFwyt(String fwyt) {
            this.fwyt = fwyt;
        }

        public List<String> getSubFwyt() {
            return subFwyt;
        }

        public void setSubFwyt(List<String> subFwyt) {
            this.subFwyt = subFwyt;
        }
    }

    /**
     * Entry of the tdxzJson array, built only when no type filter is present.
     */
    public static class Tdxz implements Serializable {
        private String tdxz;
        private List<String> subTdxz = new ArrayList<>();

        public String getTdxz() {
            return tdxz;
        }

        public void setTdxz(String tdxz) {
            this.tdxz = tdxz;
        }

        public List<String> getSubTdxz() {
            return subTdxz;
        }

        public void setSubTdxz(List<String> subTdxz) {
            this.subTdxz = subTdxz;
        }
    }

    /**
     * Entry of the szqyJson array, built only when no type filter is present.
     */
    public static class Szqy implements Serializable {
        private String szqy;
        private List<String> subSzqy = new ArrayList<>();

        public String getSzqy() {
            return szqy;
        }

        public void setSzqy(String szqy) {
            this.szqy = szqy;
        }

        public List<String> getSubSzqy() {
            return subSzqy;
        }

        public void setSubSzqy(List<String> subSzqy) {
            this.subSzqy = subSzqy;
        }
    }

    /**
     * Returns 0 when the adapter's list is null or empty.
     */
    public int getDataCount(){
        return ListUtil.isEmpty(mAdapter.getDatas()) ? 0: mAdapter.getDatas().size();
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    /**
     * Setting this to true again makes the next page-0 load skip its request, as it does on the
     * first load.
     */
    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Setting this to true again makes the next load skip the call that reloads the host's other
     * pages.
     */
    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * 刷新时通知所在的DangerListActivity
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The base refresh runs first; the host is then told which page refreshed, but only if it
        // is a DangerListActivity.
        super.onRefresh(refreshLayout);
        FragmentActivity activity = getActivity();
        if(activity instanceof DangerListActivity){
            if (refreshLayout != null) {
                ((DangerListActivity) activity).onRefresh(mPage);
            }
        }
    }
    /**
     * Maps the checked tab to an xzstatus code: rb_nczz gives "", rb_ncfzz "1", rb_czzz "2" and
     * rb_czfzz "3", and an unknown id gives "". Only the adapter gets the code; mXzStatus and the
     * request filters are not changed here.
     */
    public void rgChangeListen(int status,int rgTag) {

        String xzstatus = "";
        switch (rgTag) {
            case R.id.rb_nczz:
                xzstatus = "";
                break;
            case R.id.rb_ncfzz:
                xzstatus = "1";
                break;
            case R.id.rb_czzz:
                xzstatus = "2";
                break;
            case R.id.rb_czfzz:
                xzstatus = "3";
                break;
            default:
                break;

         }
        if(mAdapter instanceof  DangerListAdapter){
            ((DangerListAdapter) mAdapter).setZzStatus(xzstatus);
        }
    }
}
