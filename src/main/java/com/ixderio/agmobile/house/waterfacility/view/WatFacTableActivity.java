/*
 * Shows a two-tab survey form for one water supply facility record and lets the user view, edit,
 * save, complete or delete it, or enter a sample-check conclusion. Intent extras set the starting
 * form state (1, 2 or 3), sample mode and whether the offline or the remote repository is used.
 * Role flags in UserConstant can then force read-only state 3 before the two fragments are built.
 * Loading waits until formReadly has been called once per fragment, then fetches sample history in
 * sample mode, and finally loads and binds the detail, which also sets the button layout. Save,
 * complete and delete collect values from the fragments' form records and send them through the
 * repository; every Rx subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.manager.SampleManager;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.sample.view.SampleResultDialog;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFileModel;
import com.ixderio.agmobile.house.waterfacility.source.IWatFacRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacOfflineRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacRepository;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.DateFormatUtil;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SystemUtil;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.offline.model.OfflineUseDateBean;
import com.ixderio.common.offline.model.OfflineUseDateDao;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 供水设施调查详情
 *
 */
public class WatFacTableActivity extends AppCompatActivity {
    public final static String EXTRA_APPEAR_DETAIL_ID = "EXTRA_APPEAR_DETAIL_ID";
    public final static String EXTRA_APPEAR_DETAIL = "EXTRA_APPEAR_DETAIL";
    public final static String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    public final static String EXTRA_APPEAR_DCR_ID = "EXTRA_APPEAR_DCR_ID";
    public final static String EXTRA_APPEAR_ISSAMPLE = "EXTRA_APPEAR_ISSAMPLE";
    public final static String EXTRA_APPEAR_ISSAMPLECHECK = "EXTRA_APPEAR_ISSAMPLECHECK";
    public static final String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";
    public static final String EXTRA_CANEDIT = "EXTRA_CANEDIT";
    /**
     * Result code set on success by both delete and submit, so a caller cannot tell those two
     * outcomes apart by the code alone.
     */
    public static final int FACILITY_DELETE_RESULT = 0x400;
    /**
     * Form state that drives the buttons and the back-press prompt: 3 is read-only (back exits
     * without asking), 2 is editing (fragments get reEdit(true)), and any other value, 1 by
     * default, gets the layout of the final else branch in setButtonState.
     */
    private int mFormState = 1;
    private boolean canEdit = true;
    private int mBuildType;
    private WatFacInfoBean watFacInfo;
    private String mId;
    private String dcrId;
    private IWatFacRepository mRepository;
    /**
     * Set from the "EXTRA_IS_OFFLINE_SUBMIT" extra; when true it selects the offline repository
     * even when HouseUrlManager.OFFLINE is false, and onDetailLoaded then forces read-only state.
     */
    private boolean isOfflineSubmit = false;
    private boolean isSample;
    private String sampPass;
    /**
     * In sample edit state, the save button shows only while this equals "2"; onSampleHisLoaded
     * overwrites it with the fetched object status.
     */
    private String sampleStatus = "2";
    private SampleTaskBean sampleTask;
    /**
     * Replaced by the first call in the getSampleHis chain; setButtonState shows the history
     * button only in sample mode when this list is not empty, and showSampleResult reads its size
     * to decide whether photos are needed.
     */
    public List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();
    /**
     * Change history from the second call in getSampleHis; bindData passes it to every fragment
     * when it holds at least one entry, so it must be loaded before loadData runs.
     */
    public Map<String, Object> mSampleChangeHis;
    private String mSampTaskId;
    /**
     * Record status copied from the loaded bean in bindData; -1 until then, so the checks for
     * status 2 in setButtonState and submit only take effect after a detail has been bound.
     */
    private int mStatus = -1;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected SampleResultDialog sampleResultDialog;

    private ViewPager view_pager;
    private ViewGroup btn_container;
    private Button btn_delete;
    private Button btn_submit;
    private Button btn_save;
    private Button btn_edit;
    private Button btn_sample;
    private Button btn_sample_his;

    private FormPagerAdapter pagerAdapter;
    private ArrayList<String> mTitles;
    private ArrayList<WatFacBaseFragment> mFragments;
    private int taskStatus;

    /**
     * Builds the launch intent; id and dcrId are added only when non-empty, and initArguments uses
     * the presence of the id extra to choose between an existing record and a new form. The
     * serialized bean and the sample extras are not set here and must be added by the caller when
     * needed.
     */
    public static Intent getIntent(Context context, @Nullable String id, @Nullable String dcrId, int buildType, int state, boolean canEdit) {
        Intent intent = new Intent(context, WatFacTableActivity.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(EXTRA_APPEAR_DETAIL_ID, id);
        }
        if (!TextUtils.isEmpty(dcrId)) {
            intent.putExtra(EXTRA_APPEAR_DCR_ID, dcrId);
        }
        intent.putExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE, buildType);
        intent.putExtra(EXTRA_FORM_STATE, state);
        intent.putExtra(EXTRA_CANEDIT, canEdit);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appear_table);
        initArguments();
        initView();
        // Runs after initArguments and initView; the offline-use record is written only when
        // HouseUrlManager.OFFLINE is set.
        saveOfflineDate("4");
    }

    /**
     * 保存/获取 离线使用情况--使用日期
     *
     * @param type
     */
    public void saveOfflineDate(String type) {
        // Looks up today's record for the login name and type with flag "1" first, then flag "0".
        // If the "1" record exists nothing happens; otherwise a missing "0" record is created from
        // the current task's region fields and device id, and an upload of the stored dates is
        // started either way. The upload may return null, so it is added to the disposables only
        // when present.
        if (HouseUrlManager.OFFLINE) {
            OfflineUseDateDao offlineUseDateDao = new OfflineUseDateDao();
            String showDate = DateFormatUtil.getFormatYMD(System.currentTimeMillis());
            String loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
            OfflineUseDateBean time = offlineUseDateDao.queryByUserIdAndDate(loginName, showDate, type, "1");
            if (time == null) {
                time = offlineUseDateDao.queryByUserIdAndDate(loginName, showDate, type, "0");
                if (time == null) {
                    // 记录离线使用日期
                    TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
                    OfflineUseDateBean offlineUseDate = new OfflineUseDateBean(showDate, loginName, type, taskDetail.getProvince(), taskDetail.getCity(), taskDetail.getXzqdm(), SystemUtil.getAndroidId(BaseApplication.getHouseApplicationContext()));
                    offlineUseDateDao.save(offlineUseDate);
                }
                // 统计离线使用情况--网络上传--提交离线使用日期
                Disposable d = new OfflineUseDateRepository().uploadOfflineUseDate(loginName);
                if (d != null) {
                    compositeDisposable.add(d);
                }
            }
        }
    }


    /**
     * 初始化参数
     */
    private void initArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            // canEdit defaults to true and the form state to 1 when the extras are absent.
            canEdit = intent.getBooleanExtra(EXTRA_CANEDIT, true);
            mFormState = intent.getIntExtra(EXTRA_FORM_STATE, 1);

            if (intent.hasExtra(EXTRA_APPEAR_DETAIL_ID)) {
                mId = intent.getStringExtra(EXTRA_APPEAR_DETAIL_ID);
                dcrId = intent.getStringExtra(EXTRA_APPEAR_DCR_ID);
            } else {
                // Without an id there is no record to load, so the form always starts in state 1
                // whatever EXTRA_FORM_STATE said.
                mFormState = 1;
            }
            // When the caller passes the bean itself, loadData binds it directly and skips the
            // remote detail request.
            watFacInfo = (WatFacInfoBean) intent.getSerializableExtra(EXTRA_APPEAR_DETAIL);
            mBuildType = intent.getIntExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE, 1);

            isOfflineSubmit = intent.getBooleanExtra("EXTRA_IS_OFFLINE_SUBMIT", false);

            // 抽检
            isSample = intent.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
            // Sample mode always starts read-only (state 3); onSampleHisLoaded may later switch it
            // to editing.
            if (isSample) {
                mFormState = 3;
                mSampTaskId = intent.getStringExtra("EXTRA_TASKID");
                sampPass = intent.getStringExtra("EXTRA_SAMP_PASS");
                sampleTask = (SampleTaskBean) intent.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
                taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS", 0);
            }

            // The offline-submit flag is stored in the shared OfflineSubmitManager before the
            // repository is chosen, so other code reading that manager sees the same mode as this
            // screen.
            OfflineSubmitManager.getInstance().setOfflineSubmit(isOfflineSubmit);
            if (HouseUrlManager.OFFLINE || isOfflineSubmit) {
                mRepository = new WatFacOfflineRepository();
            } else {
                mRepository = new WatFacRepository();
            }
        }
    }

    /**
     * 初始化界面
     */
    @SuppressLint("CheckResult")
    private void initView() {
        TabLayout tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        btn_container = findViewById(R.id.btn_container);
        btn_delete = findViewById(R.id.btn_delete);
        btn_submit = findViewById(R.id.btn_submit);
        btn_save = findViewById(R.id.btn_save);
        btn_edit = findViewById(R.id.btn_edit);
        btn_sample = findViewById(R.id.btn_sample);
        btn_sample_his = findViewById(R.id.btn_sample_his);

        // These role flags force read-only state before the fragments are created, because
        // mFormState is passed into their newInstance calls just below.
        if (UserConstant.isAdmin
                || UserConstant.isDistrict
                || UserConstant.isOrdinary
                || UserConstant.isExamine_WaterFacility) {
            canEdit = false;
            mFormState = 3;
        }
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText("供水厂站调查信息");
        // Both fragments get the same extras bundle carrying the sample flag.
        Bundle extra = new Bundle();
        extra.putBoolean("EXTRA_TASK_ISSAMPLE", isSample);

        mFragments = new ArrayList<>();
        mFragments.add(FormCommonWatFacFragment.newInstance(mFormState, extra));
        mFragments.add(FormSiteWatFacFragment.newInstance(mFormState, extra));

        // Titles are matched to mFragments by index, so the order of the two lists must stay
        // aligned.
        mTitles = new ArrayList<>();
        mTitles.add("基本信息");
        mTitles.add("现场调查信息");
        pagerAdapter = new FormPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        // Uses the fragment count as the offscreen limit so both pages keep their views while the
        // user switches tabs.
        view_pager.setOffscreenPageLimit(mFragments.size());

        //切换页面时关闭软键盘
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change so input focused on one tab does
                // not stay open over the next.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab_layout.setupWithViewPager(view_pager);

        // throttleFirst takes the first tap and drops further taps on the same button for two
        // seconds, which stops repeated delete, save or submit requests from quick double taps.
        RxView.clicks(btn_delete).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onDeleteClick);
        RxView.clicks(btn_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onCompleteClick);
        RxView.clicks(btn_save).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onSaveClick);
        RxView.clicks(btn_edit).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onEditClick);
        RxView.clicks(btn_sample).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onSampleClick);

        // For an existing record the buttons are laid out later in bindData, once mStatus is
        // known; only a new form sets them here.
        if (StringUtil.isNull(mId)) {
            setButtonState(mFormState);
        }

        startLoading();
    }

    private void onDeleteClick(Object o) throws Exception {
        delete();
    }

    private void onCompleteClick(Object o) throws Exception {
        submit(true);
    }

    private void onSaveClick(Object o) throws Exception {
        submit(false);
    }

    private void onEditClick(Object o) throws Exception {
        // Switches to editing state; setButtonState also calls reEdit(true) on every fragment.
        mFormState = 2;
        setButtonState(mFormState);
    }

    private void onSampleClick(Object o) throws Exception {
        showSampleDialog();
    }

    /**
     * 设置按钮状态
     */
    private void setButtonState(int state) {
        // Each branch sets visibility from scratch, and the country-form check at the end runs
        // last so it overrides any earlier delete-button setting.
        btn_container.setVisibility(View.VISIBLE);

        // Read-only state: in sample mode only the sample button can show, and only for users with
        // isCheck; otherwise an editable record shows just the edit button; if neither applies the
        // whole button bar is hidden.
        if (state == 3) {
            if (canEdit || isSample) {
                if (isSample) {
                    btn_container.setVisibility(View.VISIBLE);
                    btn_edit.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    if (UserConstant.isCheck) {
                        btn_sample.setVisibility(View.VISIBLE);
                    } else {
                        btn_sample.setVisibility(View.GONE);
                    }
                } else if (canEdit) {
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                }
            } else {
                btn_container.setVisibility(View.GONE);
            }
        } else if (state == 2) {
            btn_container.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);

            if (isSample) {
                btn_delete.setVisibility(View.GONE);
                if (UserConstant.isCheck) {
                    btn_sample.setVisibility(View.VISIBLE);
                } else {
                    btn_sample.setVisibility(View.GONE);
                }

                btn_save.setVisibility(StringUtil.isTwoStringEqual(sampleStatus, "2") ? View.VISIBLE : View.GONE);
                btn_submit.setText("提交");
            } else {
                btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                btn_save.setText(UserConstant.isQC ? "提交" : "保存");

                // 已调查
                if (mStatus == 2) {
                    if (UserConstant.isQC) {
                        btn_save.setVisibility(View.GONE);
                    }
                    btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }

            for (WatFacBaseFragment baseFragment : mFragments) {
                baseFragment.reEdit(true);
            }
        } else {
            btn_container.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);

            if (isSample) {
                btn_delete.setVisibility(View.GONE);

                if (UserConstant.isCheck) {
                    btn_sample.setVisibility(View.VISIBLE);
                } else {
                    btn_sample.setVisibility(View.GONE);
                }
                btn_submit.setText("提交");

            } else {
                // 已调查
                if (mStatus == 2) {
                    if (UserConstant.isQC) {
                        btn_save.setVisibility(View.GONE);
                    }
                    btn_submit.setText(UserConstant.isQC ? "提交" : "完成");
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    btn_save.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(UserConstant.isQC ? View.GONE : View.VISIBLE);
                }
            }
        }

        // The history button's click listener is set each time this runs, and only while there is
        // history to show.
        if (isSample && mSampleResultHisList != null && !mSampleResultHisList.isEmpty()) {
            btn_sample_his.setVisibility(View.VISIBLE);
            btn_sample_his.setOnClickListener(view -> onSampleHisClick(view));
        } else {
            btn_sample_his.setVisibility(View.GONE);
        }

        // 村组的表单隐藏删除按钮
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            btn_delete.setVisibility(View.GONE);
        }
    }

    private void onSampleHisClick(View view) {
        CheckResultDialog.showTipDialog(this, mSampleResultHisList);
    }

    /**
     * 抽检按钮点击事件
     */
    @SuppressLint("CheckResult")
    private void showSampleDialog() {
        // Passes an empty region code when no sample task was given; the progress dialog shown
        // here is dismissed in both the success and the error callback.
        ISampleTaskRepository repository = new SampleTaskRepository();
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable disposable = repository.getSampleObjectResult(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        result -> showSampleResult(repository, result),
                        throwable -> onSampleFetchError(throwable));
        compositeDisposable.add(disposable);
    }

    private void showSampleResult(ISampleTaskRepository repository, ApiResult result) throws Exception {
        ProgressDialogUtil.dismissAll();
        // A null result and a failed result both stop here with a toast; a null result adds "请重试"
        // instead of a server message.
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
            return;
        }

        sampleResultDialog = new SampleResultDialog().setObjecType(LocalDictConfig.getWatResultType());
        SampleTaskObjectBean sampleTaskObjectBean = (SampleTaskObjectBean) result.getData();
        // The fetched object is passed to the dialog unless its pPass is "4" and the user is a
        // checker; in that case the dialog opens without the previous values.
        if (sampleTaskObjectBean != null && (!StringUtil.isTwoStringEqual("4",
                sampleTaskObjectBean.getpPass()) || !UserConstant.isCheck)) {
            sampleResultDialog.setSampleTaskObjectBean(sampleTaskObjectBean);
        }

        // 是否需要照片
        if (sampleTaskObjectBean != null) {
            // && binds tighter than ||, so photos are not required when status and pPass are both
            // "4", or when there are at least two history entries, e.g. a history list of size 2
            // gives noNeedPic true whatever the status.
            boolean noNeedPic = StringUtil.isTwoStringEqual(sampleTaskObjectBean.getStatus(), "4")
                    && StringUtil.isTwoStringEqual(sampleTaskObjectBean.getpPass(), "4")
                    || mSampleResultHisList.size() > 1;
            sampleResultDialog.setNoNeedPic(noNeedPic);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        sampleResultDialog.setFragmentManager(fragmentManager);

        // When SampleUtils says the task cannot be edited, the dialog is shown disabled and no
        // submit listener is attached, so a conclusion cannot be sent from it.
        if (!SampleUtils.checkSmapCanEdit(sampleTask, sampleTaskObjectBean)) {
            sampleResultDialog.setEnable(false);
        } else {
            sampleResultDialog.setSampleResultListent((status, pPass, remark, pPic, personNums) -> {
                submitConclusion(repository, status, pPass, remark, pPic, personNums);
            });
        }

        sampleResultDialog.showDialog();
        sampleResultDialog.setWaterMark(false);
    }

    private void submitConclusion(ISampleTaskRepository repository, String status, String pPass, String remark, String pPic, Map personNums) {
        // Sends the conclusion for this record and sample task, using the same empty-region
        // fallback as the fetch.
        Disposable disposable = repository.changeInspectDetailConclusion(mId, mSampTaskId, status, pPass, remark, pPic, personNums, sampleTask == null ? "" : sampleTask.getXzqdm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onConclusionSubmitted(result), error -> onConclusionError(error));
        compositeDisposable.add(disposable);
    }

    private void onConclusionSubmitted(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论成功");
            //给列表发抽检完成的通知
            SampleManager.getInstent().addCheck(mId);
            EventBus.getDefault().post(new RefreshListEven(ObjectType.SAMPLE));
            setResult(1);
            finish();
        } else {
            ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败:" + (result == null ? "请重试" : result.getMessage()));
        }
    }

    private void onConclusionError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "提交核查结论失败");
    }

    private void onSampleFetchError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissAll();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    /**
     * 删除
     */
    private void delete() {
        // Confirmation comes first; the request is sent only from the positive button through
        // doDelete.
        DialogUtil.MessageBox(this, "提醒", "是否确定要删除该设施信息？", this::doDelete, WatFacTableActivity::onDeleteCancel);
    }

    private static void onDeleteCancel(DialogInterface dialog, int which) {
        // Do nothing
    }

    private void doDelete(DialogInterface dialog, int which) {
        ProgressDialogUtil.showProgressDialog(this, "正在删除", false);
        Map<String, String> params = new HashMap<>();
        // Values from every FormFragment are merged into one map; a key present in both fragments
        // keeps the value from the later one.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FormFragment) {
                FormRecord formRecord = ((FormFragment) fragment).generateFormRecord();
                params.putAll(formRecord.getValues());
            }
        }
        Observable<ApiResult> delete;

        // The offline repository deletes using the form values, the online one by record id only,
        // so params are built in both cases but read only in offline mode.
        if (HouseUrlManager.OFFLINE) {
            delete = mRepository.deleteWatFacInfo(params);
        } else {
            delete = mRepository.deleteWatFacInfo(mId);
        }

        Disposable disposable = delete.observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteResult(result), e -> onDeleteError(e));
        compositeDisposable.add(disposable);
    }

    private void onDeleteResult(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissAll();
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "删除失败:" + (result == null ? "请重试" : result.getMessage()));
            return;
        }
        ToastUtil.shortToast(this, "删除成功");
        setResult(FACILITY_DELETE_RESULT);
        finish();
    }

    private void onDeleteError(Throwable e) throws Exception {
        ProgressDialogUtil.dismissAll();
        e.printStackTrace();
        ToastUtil.shortToast(this, "删除失败");
    }

    /**
     * 调查详情表单提交
     */
    private void submit(boolean isComplete) {
        // Validation runs before any confirmation dialog, so an invalid form never reaches the
        // prompt.
        if (!validate(isComplete)) {
            return;
        }
        // A confirmation is asked when the action would move the status: saving a record already
        // at status 2, or completing one not at status 2. Sample mode never asks, and every other
        // case submits at once.
        if (!isComplete && mStatus == 2 && !isSample) {
            DialogUtil.MessageBox(this, "提示", "保存后，调查状态会调整为调查中，请确认是否继续。", (dialog, which) -> {
                submitForm(isComplete);
            }, WatFacTableActivity::onSaveCancel);
        } else if (isComplete && mStatus != 2 && !isSample) {
            DialogUtil.MessageBox(this, "提示", "完成后，调查状态会调整为已调查，请确认是否继续。", (dialog, which) -> {
                submitForm(isComplete);
            }, WatFacTableActivity::onCompleteCancel);
        } else {
            submitForm(isComplete);
        }
    }

    private static void onCompleteCancel(DialogInterface dialog, int which) {
        // Do nothing
    }

    private static void onSaveCancel(DialogInterface dialog, int which) {
        // Do nothing
    }

    private boolean validate(boolean isComplete) {
        // Stops at the first fragment that fails and moves the pager to its tab, e.g. a failing
        // second fragment moves the view to index 1.
        for (int i = 0; i < mFragments.size(); i++) {
            WatFacBaseFragment fragment = mFragments.get(i);
            if (!fragment.validate(isComplete)) {
                view_pager.setCurrentItem(i);
                return false;
            }
        }
        return true;
    }

    @SuppressLint("CheckResult")
    private void submitForm(boolean isComplete) {
        Map<String, String> params = new HashMap<>();
        Map<String, List<FileBean>> files = new HashMap<>();
        List<String> deletePhotoIds = new ArrayList<>();
        String deletePhotoId = "";
        // Merges values and files from each FormFragment; photo ids to delete come only from the
        // site fragment.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FormFragment) {
                FormRecord formRecord = ((FormFragment) fragment).generateFormRecord();
                params.putAll(formRecord.getValues());
                files.putAll(formRecord.getFiles());
            }

            if (fragment instanceof FormSiteWatFacFragment) {
                deletePhotoIds.addAll(((FormSiteWatFacFragment) fragment).getAllPhotoIds());
            }
        }
        //处理图片上传大小的限制
        boolean isPass = true;
        // Each file's size is divided by 1024 and compared with 1000: a value of 1,100,000 gives
        // about 1074.2 and is rejected, while 1,000,000 gives about 976.6 and passes. The break
        // leaves only the current list, so other lists are still checked and more than one toast
        // can appear.
        Iterator iterator = files.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            List<FileBean> value = (List<FileBean>) entry.getValue();

            for (FileBean fileBean : value) {
                File file = null;
                if (fileBean.getPath() == null) {
                    file = new File("");
                } else {
                    file = new File(fileBean.getPath());
                }
                double size = FileUtils.getFileSize(file) / 1024.0;
                if (size > 1000) {
                    ToastUtils.show("文件名为“" + file.getName() + "”的图片过大,请重新选择图片");
                    isPass = false;
                    break;
                }
            }
        }
        // The check runs before the progress dialog is shown, so a rejected file leaves no dialog
        // to dismiss.
        if (!isPass) {
            return;
        }
        // Joins the ids with commas and no trailing comma, e.g. ids a, b, c become "a,b,c"; the
        // key is added only when at least one id exists.
        if (deletePhotoIds.size() > 0) {
            StringBuilder deteteBuilders = new StringBuilder();
            for (int i = 0; i < deletePhotoIds.size(); i++) {
                deteteBuilders.append(deletePhotoIds.get(i));
                if (i != (deletePhotoIds.size() - 1)) {
                    deteteBuilders.append(",");
                }
            }
            deletePhotoId = deteteBuilders.toString();
        }

        if (!TextUtils.isEmpty(deletePhotoId)) {
            params.put("deletePhotoId", deletePhotoId);
        }
        ProgressDialogUtil.showProgressDialog(this, "请稍候", false);
        if (isSample) {
            params.put("sampletaskid", mSampTaskId);
        }
        // isComplete tells the repository whether to complete or only save; sample mode adds the
        // sample task id to the params before sending.
        Disposable disposable = mRepository.submitWatFacInfo(params, files, isSample, mBuildType, isComplete, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSubmitResult(isComplete, result), e -> onSubmitError(isComplete, e));
        compositeDisposable.add(disposable);
    }

    private void onSubmitResult(boolean isComplete, ApiResult result) throws Exception {
        ProgressDialogUtil.dismissAll();
        // Failure text starts with "调查失败" for complete and "保存失败" for save, followed by the server
        // message or "请重试" for a null result.
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, (isComplete ? "调查失败:" : "保存失败:") + (result == null ? "请重试" : result.getMessage()));
            return;
        }
        ToastUtil.shortToast(getApplicationContext(), isComplete ? "调查完成" : "保存成功");
        setResult(FACILITY_DELETE_RESULT);
        finish();
    }

    private void onSubmitError(boolean isComplete, Throwable e) throws Exception {
        e.printStackTrace();
        ProgressDialogUtil.dismissAll();
        ToastUtil.shortToast(this, isComplete ? "调查失败" : "保存失败");
    }

    public void startLoading() {
    }

    /**
     * Starts at 1, so the first call to formReadly only counts and the call that finds readyCount
     * equal to the fragment count starts loading; formLoaded then blocks every later call. With
     * two fragments, the first call raises readyCount to 2 and the second call loads. This class
     * does not call formReadly itself.
     */
    private int readyCount = 1;
    private boolean formLoaded = false;

    public void formReadly() {
        if (readyCount < mFragments.size()) {
            readyCount++;
            return;
        }
        if (formLoaded) {
            return;
        }
        formLoaded = true;
        // The build type is pushed to every fragment before any data is loaded or bound.
        for (WatFacBaseFragment fragment : mFragments) {
            fragment.setFormType(mBuildType);
        }
        // A new form with no id has nothing to load; sample mode fetches history first and then
        // calls loadData from its callbacks.
        if (!TextUtils.isEmpty(mId)) {
            if (isSample) {
                getSampleHis();
            } else {
                loadData();
            }
        } else {
            dismissLoading();
        }
    }

    @SuppressLint("CheckResult")
    public void getSampleHis() {
        ISampleTaskRepository sampleRepository = new SampleTaskRepository();

        // Chains three requests in order: result history, then change history, then the sample
        // object. The object is fetched only when sampPass is not "2" and the user has isSurvey;
        // otherwise a locally built result with code 666 is returned so the chain still completes.
        Disposable d = sampleRepository.getSampleResultHis(ObjectType.WATFACILITY, mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm()).flatMap(new Function<ApiResult<List<SampleResultHisBean>>, ObservableSource<ApiResult<Map<String, Object>>>>() {
            @SuppressLint("CheckResult")
            @Override
            public ObservableSource<ApiResult<Map<String, Object>>> apply(@NonNull ApiResult<List<SampleResultHisBean>> listApiResult) throws Exception {

                if (listApiResult.getData() != null) {
                    mSampleResultHisList = listApiResult.getData();
                }
                return sampleRepository.getSampleChangeHis(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm());
            }
        }).flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<SampleTaskObjectBean>>>() {
            @Override
            public ObservableSource<ApiResult<SampleTaskObjectBean>> apply(ApiResult<Map<String, Object>> apiResult) throws Exception {

                if (apiResult.getData() != null) {
                    mSampleChangeHis = apiResult.getData();
                }
                if (!StringUtil.isTwoStringEqual("2", sampPass) && UserConstant.isSurvey) {
                    return sampleRepository.getSampleObjectResult(mId, mSampTaskId, sampleTask == null ? "" : sampleTask.getXzqdm());
                } else {
                    ApiResult<SampleTaskObjectBean> result = new ApiResult<>();
                    result.setCode(666);
                    return Observable.just(result);
                }
            }
        }).subscribe(result -> onSampleHisLoaded(result), error -> onSampleHisError(error));
        compositeDisposable.add(d);
    }

    /**
     * Only a successful object whose pPass contains "2", "3" or "4" switches the screen to editing
     * and takes its status into sampleStatus. The local result with code 666 carries no data, so
     * it never changes the state and is kept out of the failure toast. loadData runs in every
     * case, after the buttons are updated.
     */
    private void onSampleHisLoaded(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            SampleTaskObjectBean sampleTaskObjectBean = (SampleTaskObjectBean) result.getData();
            String status = sampleTaskObjectBean == null ? null : sampleTaskObjectBean.getStatus();
            String pPass = sampleTaskObjectBean == null ? null : sampleTaskObjectBean.getpPass();
            if (StringUtil.isNotNull(pPass) && (pPass.contains("2") || pPass.contains("3") || pPass.contains("4"))) {
                sampleStatus = status;
                mFormState = 2;
                setButtonState(mFormState);
            }
        } else if (result == null || result.getCode() != 666) {
            ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败:" + (result == null ? "请重试" : result.getMessage()));
        }
        loadData();
    }

    private void onSampleHisError(Throwable error) throws Exception {
        // The detail is still loaded when the history chain fails, so the form is not left empty.
        loadData();
        error.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }

    public void dismissLoading() {

    }

    /**
     * A bean given in the intent is bound as it is, without the samp check that onDetailLoaded
     * applies to fetched data.
     */
    private void loadData() {
        if (watFacInfo == null) {
            loadDetailFromRemote();
        } else {
            bindData(watFacInfo);
        }
    }

    /**
     * 加载详情
     */
    private void loadDetailFromRemote() {
        Disposable disposable = mRepository.getWatFacDetail(mId, dcrId).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onDetailLoaded(result), e -> onDetailError(e));
        compositeDisposable.add(disposable);
    }

    private void onDetailLoaded(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            WatFacInfoBean watFacInfoBean = (WatFacInfoBean) result.getData();
            if (watFacInfoBean != null) {
                watFacInfo = watFacInfoBean;

                // && binds tighter than ||, so an offline-submit screen is always forced
                // read-only; otherwise that happens only outside sample mode, when samp is 1 and
                // HouseUrlManager.SAMP_CAN_EDIT is false.
                Integer sampValue = watFacInfoBean.getSamp();
                if (!isSample && sampValue != null && 1 == sampValue
                        && !HouseUrlManager.SAMP_CAN_EDIT || isOfflineSubmit) {
                    mFormState = 3;
                    canEdit = false;
                }
                bindData(watFacInfo);
            } else {
                ToastUtil.shortToast(WatFacTableActivity.this, "获取供水设施详情失败");
            }
        } else if (result != null && result.getMessage() != null) {
            ToastUtil.shortToast(WatFacTableActivity.this, "获取供水设施详情失败:" + result.getMessage());
        } else {
            ToastUtil.shortToast(WatFacTableActivity.this, "获取供水设施详情失败");
        }
        dismissLoading();
    }

    private void onDetailError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.shortToast(WatFacTableActivity.this, "获取供水设施详情失败");
        dismissLoading();
    }

    /**
     * 绑定数据
     *
     * @param watFacInfo
     */
    private void bindData(WatFacInfoBean watFacInfo) {
        // The bean is turned into a map once and the same map is given to every fragment.
        Map<String, Object> data = MapUtil.objectToMap(watFacInfo);
        List<WatFileModel> photoList = watFacInfo.getFileList();
        List<WatFileModel> attatchList = watFacInfo.getAttatchList();
        ArrayList<FileBean> pics = new ArrayList<>();

        // mStatus must be set before the button layout is computed, because setButtonState reads
        // it for the status-2 rules.
        mStatus = watFacInfo.getStatus();
        setButtonState(mFormState);

        if (!ListUtil.isEmpty(photoList)) {
            for (WatFileModel file : photoList) {
                FileBean picbean = new FileBean();
                picbean.setId(file.getFileId());
                // Offline photos are marked uploaded and use the local file when it exists, else
                // the thumbnail path; online photos use the URL returned by GlideTokenImageLoader.
                if (HouseUrlManager.OFFLINE || isOfflineSubmit) {//离线版本走这里
                    String path = file.getFilePath();
                    picbean.setUploaded(true);
                    if (path != null) {
                        File localFile = new File(path);

                        if (localFile.exists()) {
                            picbean.setPath(path);
                        } else {
                            picbean.setThumbPath(file.getThumbFilePath());
                        }
                    } else {
                        picbean.setThumbPath(file.getThumbFilePath());
                    }

                } else {
                    picbean.setPath(GlideTokenImageLoader.getImgUrl(file.getFilePath()));
                }

                pics.add(picbean);
            }
        }
        ArrayList<FileBean> attatchs = new ArrayList<>();
        if (!ListUtil.isEmpty(attatchList)) {
            for (WatFileModel file : attatchList) {
                FileBean picbean = new FileBean();
                // The display name joins name and extension, e.g. "report" and "pdf" give
                // "report.pdf"; the extension also serves as the mime type used to look up the
                // icon.
                picbean.setName(file.getFileName() + "." + file.getExtension());
                picbean.setMimeType(file.getExtension());
                picbean.setIcon(FileTypeUtils.getFileTypeBySuffix(picbean.getMimeType()).getIcon());
                picbean.setUploaded(true);
                picbean.setId(file.getFileId());
                picbean.setPath(GlideTokenImageLoader.getImgUrl(file.getFilePath()));
                attatchs.add(picbean);
            }
        }

        // Photos go only to the site fragment and attachments only to the common fragment; change
        // history is shown on every fragment when present.
        for (WatFacBaseFragment baseFragment : mFragments) {
            baseFragment.setData(data);
            if (baseFragment instanceof FormSiteWatFacFragment) {
                baseFragment.setPic(pics);
            }
            if (baseFragment instanceof FormCommonWatFacFragment) {
                baseFragment.setPic(attatchs);
            }
            if (mSampleChangeHis != null && mSampleChangeHis.size() > 0) {
                baseFragment.showChangeHis(mSampleChangeHis);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sample dialog gets results first, then the activity's default handling, then every
        // fragment gets the same result explicitly.
        if (sampleResultDialog != null) {
            sampleResultDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        for (WatFacBaseFragment baseFragment : mFragments) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁的时候还原变量
        HouseUrlManager.resetIsCountryForm();
        compositeDisposable.clear();
    }

    @Override
    public void onBackPressed() {
        // Read-only state exits directly; every other state asks first, because unsaved edits
        // would be lost.
        if (mFormState == 3) {
            super.onBackPressed();
        } else {
            DialogUtil.MessageBox(this, "提醒", "退出前，请确认当前信息是否保存。",
                    (dialog, which) -> super.onBackPressed(), WatFacTableActivity::onBackCancel);
        }
    }

    private static void onBackCancel(DialogInterface dialog, int which) {
        // do nothing
    }

    /**
     * Serves the fixed fragment instances from mFragments instead of creating new ones, so the
     * activity and the pager work on the same objects.
     */
    private class FormPagerAdapter extends FragmentPagerAdapter {

        FormPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title when the title list is null or empty.
            if (mTitles == null || mTitles.size() == 0) {
                return super.getPageTitle(position);
            }
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
