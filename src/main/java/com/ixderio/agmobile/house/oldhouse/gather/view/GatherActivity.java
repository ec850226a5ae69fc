/*
 * Hosts a three-page form for surveying one dilapidated house record (base information,
 * preliminary safety check and per-room house data) and moves it through editing, saving,
 * submitting, withdrawing and auditing. Launch extras are read in onCreate and the pages are built
 * in initView; after formReadly has been called twice, the record is fetched and bound, and that
 * bind decides from user role, status and audit fields which buttons show and whether the pages
 * are editable. Save and submit validate the fragments' values, merge them into one
 * GatherDetailBean and send it through IGatherRepository, which also serves withdraw and audit.
 * Successful writes post list and map refresh events on EventBus, and every request is held in one
 * CompositeDisposable that onDestroy clears.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.audit.record.AuditRecordBean;
import com.ixderio.agmobile.house.oldhouse.audit.record.AuditRecordPopUp;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseIntentRequestCode;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherFormRefreshEvent;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherSafetyBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseholdsBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.ResidentInfoBean;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.gather.source.IGatherRepository;
import com.ixderio.agmobile.house.oldhouse.map.bean.MoveMapEvent;
import com.ixderio.agmobile.house.oldhouse.map.bean.RefreshMapEvent;
import com.ixderio.agmobile.house.oldhouse.utils.AddHouseRoomConfig;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.HouseRoomNumIDBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.CenteredImageSpan;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SoftKeyboardHelper;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 危房调查
 */
public class GatherActivity extends AppCompatActivity {

    /**
     * Tab titles indexed by page position; their order must match the order in which initView adds
     * the fragments to mFragments.
     */
    public final static String[] mTitles = {"基本情况", "初步排查情况", "房屋情况"};
    /**
     * Filled in initView in page order: base info at 0, safety check at 1, house info at 2.
     * validate, the tip dialog and bindDetail jump to these indices with setCurrentItem, so
     * reordering the list breaks those jumps.
     */
    private List<Fragment> mFragments;

    /**
     * The keys written here must match those read in initArguments. fwbh is put only when
     * non-empty, so fwbhCode stays null otherwise. EXTRA_INITITEM is not set here, so the first
     * page is 0 unless the caller adds that extra.
     */
    public static Intent getIntent(Context context, @NonNull String id, String fwbh, String buildingNo, String appearFwbh, String appearBuildType, String province, String city, @NonNull String xzqdm, String coor, boolean mIsAreaManage){
        Intent intent = new Intent(context, GatherActivity.class);
        if (!TextUtils.isEmpty(fwbh)){
            intent.putExtra("EXTRA_WJFFWBH", fwbh);
        }
        intent.putExtra("EXTRA_MAP_COOR", coor);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra("ID", id);
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("bh", buildingNo);
        intent.putExtra("EXTRA_APPEAR_FWBH",appearFwbh);
        intent.putExtra("EXTRA_AREA_MANAGE", mIsAreaManage);
        intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE",appearBuildType) ;
        return intent;
    }

    /**
     * Page shown on start; initView applies it only when it is below the page count, so an
     * out-of-range value leaves page 0 selected.
     */
    private int initItem;

    /**
     * Record id: passed to the base-info fragment, written as the base bean id on every save or
     * submit, and when StringUtil.isNotNull rejects it formReadly loads nothing and the form
     * starts empty.
     */
    private String mId;
    private String province;
    private String city;
    private String buildingNo;
    private String fwbhCode;
    private String appearFwbh;
    private String mXzqdm;
    /**
     * Map coordinate from the launch intent; bindDetail fills it from the record's WKT geometry
     * when absent, and doSubmit uses it as geometry when the form has none.
     */
    private String mCoor;
    private String mBuildType;
    /**
     * Last record bound by bindDetail; null until the first successful load. Withdraw, audit and
     * the back-press prompt read it.
     */
    private GatherDetailBean detailBean;

    private IGatherRepository repository;
    private CompositeDisposable mCompositeDisposable;

    protected Button btn_submit;
    protected Button btn_save;
    protected Button btn_his;
    protected Button btn_edit;
    protected Button btn_withdraw;
    protected Button btn_delete;
    protected ViewGroup btn_container;
    private LinearLayout ll_all;

    /**
     * 1 is editable and 3 read-only; onBackPressed skips the unsaved-changes prompt only in state
     * 3. It starts at 1, so a screen opened without an id can be filled in straight away.
     */
    private int mFormState = 1;

    private GatherBaseInfoFragment baseInfoFragment;
    private GatherSafetyFormFragment safetyFragment;
    private GatherHouseInfoFragment houseInfoFragment;

    /**
     * Audit history from the last load. A non-empty list makes applyFormState show the history
     * button and lets its click open the popup.
     */
    private List<AuditRecordBean> auditRecords = new ArrayList<>();

    /**
     * Built on the first audit and reused afterwards; onActivityResult forwards results to it once
     * it exists.
     */
    protected GatherVerifyDialog mVerifyDialog;

    /**
     * Read with a default of true in initArguments; when true, loadDetail neither queries the lock
     * state nor keeps audit history, and applyFormState never offers the audit button.
     */
    protected boolean mIsAreaManage = true;//是否按照区域来管理

    /**
     * Audit judgment of the bound record, set in applyFormState; verify refuses a second "1"
     * judgment when this is already 1.
     */
    private Integer auditJudg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The EventBus registration here is paired with the unregister in onDestroy. initArguments
        // must run before initView, because initView puts mId, buildingNo and mIsAreaManage into
        // the fragment arguments and its click handlers use the repository and disposable
        // container created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather);
        EventBus.getDefault().register(this);
        initArguments();
        initView();
    }

    private void initArguments() {
        mId = getIntent().getStringExtra("ID");
        mCoor = getIntent().getStringExtra("EXTRA_MAP_COOR");
        fwbhCode = getIntent().getStringExtra("EXTRA_WJFFWBH");
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        buildingNo = getIntent().getStringExtra("bh");
        // Defaults to page 0 when the extra is missing.
        initItem = getIntent().getIntExtra("EXTRA_INITITEM", 0);
        appearFwbh = getIntent().getStringExtra("EXTRA_APPEAR_FWBH");
        mBuildType = getIntent().getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE");
        mIsAreaManage = getIntent().getBooleanExtra("EXTRA_AREA_MANAGE",true);
        // Created before any view work so that every request started later, from clicks or
        // loading, has a container to join and onDestroy can dispose them together.
        mCompositeDisposable = new CompositeDisposable();
        repository = new GatherRepository();
    }

    @SuppressLint("CheckResult")
    private void initView(){
        btn_container = findViewById(R.id.btn_container);
        ll_all = findViewById(R.id.ll_all);
        btn_save = findViewById(R.id.btn_save);
        btn_submit = findViewById(R.id.btn_submit);
        btn_his = findViewById(R.id.btn_his);
        btn_edit = findViewById(R.id.btn_edit);
        btn_withdraw = findViewById(R.id.btn_withdraw);
        btn_delete = findViewById(R.id.btn_delete);

        // The tip banner above the pages; setTopHint fills and shows it.
        tipContainer = findViewById(R.id.ll_modify_tip);
        closeImage= findViewById(R.id.iv_close);

        // Closing only hides the banner; setTopHint shows it again when the base-info page is
        // selected once more.
        closeImage.setOnClickListener(view -> tipContainer.setVisibility(View.GONE));


        mFragments = new ArrayList<>();
        // Only the base-info fragment receives arguments; the other two pages are created without
        // any.
        Bundle args = new Bundle();
        args.putString("bh",buildingNo);
        args.putString("ID",mId);
        args.putBoolean("EXTRA_AREA_MANAGE", mIsAreaManage);
        // The typed fragment fields are kept alongside the list because validate, doSubmit,
        // bindDetail and applyFormState call their methods directly.
        mFragments.add(baseInfoFragment = GatherBaseInfoFragment.newInstance(args));
        mFragments.add(safetyFragment = GatherSafetyFormFragment.newInstance());
        mFragments.add(houseInfoFragment = new GatherHouseInfoFragment());

        // throttleFirst passes the first tap and drops further taps within the next 2 seconds, so
        // a double tap cannot send two requests. Submit runs full validation, the legitimacy check
        // and a confirmation; save below runs only the year checks.
        RxView.clicks(btn_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            submitOrSave(true, false);
        });

        RxView.clicks(btn_save).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            submitOrSave(false, false);
        });

        // This button has two roles. With any label other than "审核" it withdraws a submitted
        // record after confirmation; applyFormState relabels it "审核" for district auditors, which
        // routes taps to verify instead.
        RxView.clicks(btn_withdraw).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            if (!StringUtil.isTwoStringEqual("审核", btn_withdraw.getText().toString())) {
                DialogUtil.MessageBox(GatherActivity.this, "提示", "撤回后房屋为\"调查中\"，请确认是否继续？",
                        (dialog, which) -> {
                            ProgressDialogUtil.showProgressDialog(GatherActivity.this, false);
                            // Withdraw sends the record id, county and "1". On success lists and
                            // map are told to refresh and the detail is reloaded, and bindDetail
                            // then dismisses the progress dialog; on failure or error the dialog
                            // is dismissed here with a toast.
                            mCompositeDisposable.add(repository.back(detailBean.getDilapidated().getId(),
                                    detailBean.getDilapidated().getCounty(),"1")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> {
                                        if (result.isSuccess()) {
                                            EventBus.getDefault().post(new RefreshListEven());
                                            EventBus.getDefault().post(new RefreshMapEvent());
                                            loadDetailWithToast("撤回成功");
                                        }else{
                                            ProgressDialogUtil.dismissProgressDialog();
                                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), result.getMessage());
                                        }
                                    }, throwable -> {
                                        ProgressDialogUtil.dismissProgressDialog();
                                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "撤回失败");
                                    }));
                        }, (dialog, which) -> {
                        });
            } else {
                verify();
            }

        });

        // The popup opens only when history was loaded, and it anchors to the button itself.
        RxView.clicks(btn_his).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            if (auditRecords != null && !auditRecords.isEmpty()) {
                new AuditRecordPopUp(GatherActivity.this, mXzqdm, auditRecords, "基本情况及现场察看情况审核记录").show(btn_his);
            }

        });


        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // The limit equals the page count, so all three pages stay created while swiping; validate
        // and doSubmit read fields from every fragment in one pass and need them alive.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The survey-data hint belongs to the base-info page only, and only after
                // bindDetail has set topHintEnabled.
                setTopHint(position==0 && topHintEnabled);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // With three pages the tabs always show; the check hides them only when a single page
        // exists.
        tabLayout.setVisibility(mFragments.size() > 1 ?  View.VISIBLE : View.GONE);
        // initItem 0 through 2 is applied; a larger value keeps the default first page.
        if (mFragments.size() > initItem) {
            viewPager.setCurrentItem(initItem);
        }

        // Hides the bottom button bar while the soft keyboard is open. savedContainerVisibility
        // holds 999 until the first keyboard show records the bar's visibility, and that recorded
        // value is restored on every later hide.
        SoftKeyboardHelper helper = new SoftKeyboardHelper(this);
        helper.setKeyboardListener(ll_all, new SoftKeyboardHelper.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow(int keyboardHeight) {
                if (savedContainerVisibility == 999){
                    //未保存过
                    savedContainerVisibility = btn_container.getVisibility();
                }
                // The bar is hidden in a one-shot pre-draw listener that removes itself on its
                // first call, so it disappears in the frame drawn after the keyboard shows;
                // returning true lets that frame draw.
                ll_all.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ll_all.getViewTreeObserver().removeOnPreDrawListener(this);
                        btn_container.setVisibility(View.GONE);
                        return true;
                    }
                });
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSoftKeyboardHide(int keyboardHeight) {
                // When the keyboard hides before it was ever shown, nothing has been recorded and
                // the bar is left as it is.
                if (savedContainerVisibility != 999){
                    //已保存过，恢复原来的可见性
                    btn_container.setVisibility(savedContainerVisibility);
                }
            }
        });
        // Shows the progress dialog and resets the ready counter; the record itself loads only
        // after formReadly has run twice.
        startLoading();
    }

    private ViewPager viewPager;

    /**
     * The dialog and its listener are built once, and later calls only show it again. The listener
     * returns false to refuse a repeated pass judgment and true after opening the confirmation
     * box; submitVerify runs only when that box is confirmed.
     */
    protected void verify() {
        if (mVerifyDialog == null) {
            mVerifyDialog = new GatherVerifyDialog(GatherActivity.this);
            FragmentManager fm = getSupportFragmentManager();
            mVerifyDialog.setFragmentManager(fm);
            mVerifyDialog.setTitle("审核结论");
            mVerifyDialog.setAqzzVerifyListent((judg, content, selectFullFilePath) -> {
                // Example: a record bound with auditJudg 1 and a new judgment "1" is refused with
                // a toast; a record whose judgment is null or not 1, or any other chosen judgment,
                // proceeds to confirmation.
                if (auditJudg != null && auditJudg == 1 && StringUtil.isTwoStringEqual(judg, "1")) {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "审核结论重复，请返回确认");
                    return false;
                }else{
                    // The warning depends on the judgment: "1" says the entered data becomes
                    // locked, anything else says it goes back to the surveyor for changes.
                    DialogUtil.MessageBox(GatherActivity.this, "提示",
                            StringUtil.isTwoStringEqual(judg, "1")
                                    ? "审核通过后，已调查录入的信息将不可修改，请确认是否继续？"
                                    : "审核不通过，数据将退回至调查员进行修改完善，请确认是否继续？",
                            "确认",
                            (dialog, which) -> {
                                submitVerify(content, judg,selectFullFilePath,dialog, which);
                            }, (dialog, which) -> {
                            });
                    return true;
                }
            });
        }
        mVerifyDialog.showDialog();
    }

    /**
     * 提交审核
     *
     * @param content
     * @param judg
     * @param selectFullFilePath
     * @param dialog
     * @param which
     */
    private void submitVerify(final String content, final String judg, final Map selectFullFilePath, DialogInterface dialog, int which) {
        // Nothing happens when the bound record has no base info. The text fields travel as a
        // string map, and the attachments chosen in the dialog are passed after an unchecked cast
        // to the file map type the repository takes.
        GatherBaseInfo dilapidatedBean = detailBean.getDilapidated();
        if (dilapidatedBean != null) {
            HashMap<String, String> requestBody = new HashMap<>();
            requestBody.put("auditContent", content);
            requestBody.put("auditJudg", judg);
            requestBody.put("county", dilapidatedBean.getCounty());
            requestBody.put("dilapidatedId", dilapidatedBean.getId());

            ProgressDialogUtil.showProgressDialog(GatherActivity.this,false);
            Disposable disposable = repository.verifyHouse(requestBody, (Map<String, List<? extends FileBean>>) selectFullFilePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResult -> {
                        ProgressDialogUtil.dismissProgressDialog();
                        // On success lists and map refresh, the dialog closes and the activity
                        // finishes. A failed result shows the server message when present,
                        // otherwise a retry toast, and the dialog stays open for another try.
                        if(apiResult!=null && apiResult.isSuccess()) {
                            EventBus.getDefault().post(new RefreshMapEvent());
                            EventBus.getDefault().post(new RefreshListEven());
                            ToastUtil.shortToast(getApplicationContext(), "审核成功");
                            if(mVerifyDialog!=null) {
                                mVerifyDialog.dismiss();
                            }
                            finish();
                        }else{
                            if(apiResult!=null && apiResult.getMessage()!=null) {
                                ToastUtil.shortToast(getApplicationContext(), "审核失败：" + apiResult.getMessage());
                            }else{
                                ToastUtil.shortToast(getApplicationContext(), "网络请求失败，请重试");
                            }
                        }

                    }, throwable -> {
                        // Errors also dismiss the progress dialog; the toast appends the
                        // throwable's message.
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "审核失败：" + throwable.getMessage());

                    });
            mCompositeDisposable.add(disposable);
        }

    }

    /**
     * 刷新房间列表
     */
    public void refreshHouseRoomListUi(ArrayList<HouseRoomBean> houseRoomBeans) {
        // Delegates to the house-info page; the list shown there is what doSubmit later sends.
        houseInfoFragment.refreshUi(houseRoomBeans);
    }

    public ArrayList<HouseRoomBean> getDataList() {
        // Returns the fragment's own list field rather than a copy, so changes made through it
        // affect what validate and doSubmit see.
        return houseInfoFragment.mDataList;
    }

    public int getFormRoomNum() {
        // -1 when the room-count field is empty or not an integer, because parseInt throws and the
        // catch keeps the default. Example: "3" gives 3, while "" or "3a" gives -1.
        int result = -1;
        try {
            result = Integer.parseInt(baseInfoFragment.mRoomNum);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 校验表单是否合法
     *
     * @param finish true为点击了提交，需要进行更全面的校验
     */
    private boolean validate(boolean finish) {
        // The two year-order checks run for both save and submit; values that are not integers are
        // skipped by the catch. Example: build year 2005 with reinforcement year 2000 fails and
        // shows page 0, while equal years pass.
        if (StringUtil.isNotEmpty(baseInfoFragment.mBuildTime)
                && StringUtil.isNotEmpty(baseInfoFragment.mSeismicTime)) {
            try {
                int buildTime = Integer.parseInt(baseInfoFragment.mBuildTime);
                int seismicTime = Integer.parseInt(baseInfoFragment.mSeismicTime);
                if (buildTime > seismicTime) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "抗震加固时间不能早于建造时间");
                    viewPager.setCurrentItem(0);
                    return false;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Same order rule against the appraisal year, but a failure shows the safety page at index
        // 1 because that year lives there.
        if (StringUtil.isNotEmpty(baseInfoFragment.mBuildTime)
                && StringUtil.isNotEmpty(safetyFragment.apprYear)) {
            try {
                int buildTime = Integer.parseInt(baseInfoFragment.mBuildTime);
                int apprYear = Integer.parseInt(safetyFragment.apprYear);
                if (buildTime > apprYear) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "鉴定时间不能早于建造时间");
                    viewPager.setCurrentItem(1);
                    return false;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // The remaining rules run only for submit, in this order; the first one that fails shows a
        // message, selects the page holding the problem and returns false.
        if (finish) {
            //1、校验基础信息是否填写完整
            if (!baseInfoFragment.validate(true)) {
                viewPager.setCurrentItem(0);
                return false;
            }

            //1、校验基础信息逐项核实是否填写完整
            for(String field : OldHouseUtils.fpList){
                if(!baseInfoFragment.isWidgetConfirm(field)){
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "房屋基本信息需要逐项核实，存在未核实的指标项");
                    viewPager.setCurrentItem(0);
                    return false;
                }
            }

            //录入的房间数量不能超出基本信息“房屋套数”；“全部危房”时房间须均为C或D级，且数量与套数一致
            String ensembleLvl = safetyFragment.getWidgetStringValue("ensembleLvl");
            // These room-count rules are skipped when the count is empty, the room list is null,
            // or the count is not an integer.
            if(StringUtil.isNotEmpty(baseInfoFragment.mRoomNum)
                    && houseInfoFragment.mDataList!=null){
                try {
                    int roomNum = Integer.parseInt(baseInfoFragment.mRoomNum);
                    // Example: a count of 3 with 4 rooms entered fails, and this rule uses a
                    // dialog rather than a toast.
                    if (houseInfoFragment.mDataList.size() > roomNum) {
                        DialogUtil.MessageBox(GatherActivity.this, "提示",
                                "危旧房套数不能超出房屋套数，请核实填报信息是否准确。");
                        viewPager.setCurrentItem(0);
                        return false;
                    }
                    // Code "12" is the all-dangerous result named in the messages. Every room must
                    // then carry conclusion 3 or 4 (the C and D flags), and the room total must
                    // equal the count: a count of 3 with two C rooms passes the first loop but
                    // fails the equality check.
                    if (StringUtil.isTwoStringEqual(ensembleLvl, "12") ) {
                        for (HouseRoomBean bean : houseInfoFragment.mDataList) {
                            boolean flagC = bean.getApprConclusion()!= null && bean.getApprConclusion() == 3;
                            boolean flagD = bean.getApprConclusion()!= null && bean.getApprConclusion() == 4;

                            if (!flagC && !flagD) {
                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "全部危房，存在非成套的房间信息未录入到鉴定CD级的房间号中，请补充录入或删除非成套房间信息");
                                viewPager.setCurrentItem(1);
                                return false;
                            }
                        }
                        if(roomNum != houseInfoFragment.mDataList.size()){
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "安全鉴定结果为“全部危房”，“套数”需与录入的房间数量一致");
                            viewPager.setCurrentItem(1);
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            //校验初步排查情况
            if(!safetyFragment.validate(true)){
                viewPager.setCurrentItem(1);
                return false;
            }

            //2、校验房屋情况
            if (!houseInfoFragment.validate(true)) {
                viewPager.setCurrentItem(2);
                return false;
            }

            //3、在逐一校验每个房间信息
            for (HouseRoomBean bean : houseInfoFragment.mDataList) {
                boolean flagC = bean.getApprConclusion()!= null && bean.getApprConclusion() == 3;
                boolean flagD = bean.getApprConclusion()!= null && bean.getApprConclusion() == 4;
                boolean hasKitchen = StringUtil.isTwoStringEqual(bean.getKitchen(), "1");
                boolean hasToilet = StringUtil.isTwoStringEqual(bean.getToilet(), "1");
                if (!flagC && !flagD && hasKitchen && hasToilet) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "当前录入的是非成套房屋，至少无独立厨房或独立卫生间，请确认信息填写正确！");
                    viewPager.setCurrentItem(2);
                    return false;
                }
            }

            //全部危房或部分危房时，至少需要一个C或D级房间
            if (StringUtil.isTwoStringEqual(ensembleLvl, "12")
                    || StringUtil.isTwoStringEqual(ensembleLvl, "13")) {
                boolean flagCD = false;
                if (houseInfoFragment.mDataList!=null) {
                    for (HouseRoomBean bean : houseInfoFragment.mDataList) {
                        boolean flagC = bean.getApprConclusion()!= null && bean.getApprConclusion() == 3;
                        boolean flagD = bean.getApprConclusion()!= null && bean.getApprConclusion() == 4;
                        if (flagC || flagD) {
                            flagCD = true;
                            break;
                        }
                    }
                }
                if (!flagCD) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "安全鉴定结果为“全部危房”或“部分危房”时，需要录入C或者D级房间");
                    viewPager.setCurrentItem(1);
                    return false;
                }
            }


            //存在非成套住房为“是”时，需要录入其他非成套的危旧房信息（非C、D级的房间）
            if (StringUtil.isTwoStringEqual(safetyFragment.getWidgetStringValue("containHalfHouse"), "1")) {
                boolean hasOtherRoom = false;
                if (houseInfoFragment.mDataList!=null) {
                    for (HouseRoomBean bean : houseInfoFragment.mDataList) {
                        boolean flagC = bean.getApprConclusion()!= null && bean.getApprConclusion() == 3;
                        boolean flagD = bean.getApprConclusion()!= null && bean.getApprConclusion() == 4;
                        if (!flagC && !flagD) {
                            hasOtherRoom = true;
                            break;
                        }
                    }
                }
                if (!hasOtherRoom) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "是否存在非成套住房为是时，需要录入其他非成套的危旧房信息");
                    viewPager.setCurrentItem(1);
                    return false;
                }
            }
        }
        // Reached when every rule that applies has passed; for a save that means only the two year
        // checks.
        return true;
    }

    /**
     * 提交或保存
     *
     * @param submit
     */
    private void submitOrSave(final boolean submit, final boolean finish) {
        // Submit adds the legitimacy check and confirmation; save goes straight to the request.
        // finish is true only from the back-press prompt and makes a successful save close the
        // screen.
        if (validate(submit)) {
            if (submit) {
                confirmSubmit(submit, finish);
            } else {
                doSubmit(submit, finish);
            }
        }
    }

    /**
     * 二次确认
     *
     * @param submit 是否提交
     * @param finish 是否关闭
     */
    private void confirmSubmit(final boolean submit, final boolean finish) {
        // Submission stops here when checkLegitimate opened its tip dialog; that dialog's confirm
        // path calls doSubmit itself and skips the confirmation below.
        if (checkLegitimate(submit, finish)) {
            if(submit) {
                DialogUtil.MessageBox(GatherActivity.this, "提示", "提交后，已填报的信息将不可修改，请确认是否提交",
                        (dialog, which) -> {
                            doSubmit(submit, finish);
                        }, (dialog, which) -> {
                        });
            }else{
                doSubmit(submit, finish);
            }
        }
    }


    /**
     * 校验合理性
     */
    private boolean checkLegitimate(boolean submit, boolean finishOnSave) {
        // Only submit is checked. Tips from the base-info fragment are joined with the area tips;
        // when any exist the dialog is shown and false returned, leaving the decision to the user.
        // Cancel on a tip selects the tip's page and scrolls the base-info page to its widget;
        // confirm submits anyway.
        if (submit) {
            ArrayList<WidgetTipsBean> widgetTips = baseInfoFragment.checkWidgetLegitimate();
            ArrayList<WidgetTipsBean> areaTips = buildAreaTips(submit);
            widgetTips.addAll(areaTips);
            if (widgetTips.size() > 0) {
                WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(GatherActivity.this, widgetTips);
                dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                    @Override
                    public void cancelClick(View view, WidgetTipsBean bean) {
                        viewPager.setCurrentItem(bean.getPage());
                        baseInfoFragment.scrollTo(bean.getWidget());
                    }

                    @Override
                    public void sureClick(View view, WidgetTipsBean bean) {
                        doSubmit(submit, finishOnSave);
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the census building area with the sum of all room areas, a room without an area
     * counting as 0. No tip is produced when ensembleLvl is empty or the building area cannot be
     * parsed, since the catch swallows the error.
     */
    private ArrayList<WidgetTipsBean> buildAreaTips(boolean submit) {
        ArrayList<WidgetTipsBean> result = new ArrayList<>();

        BaseFormWidget buildAreaWidget = baseInfoFragment.getWidget("buildMeasure");
        String ensembleLvl = safetyFragment.getWidgetStringValue("ensembleLvl");
        if (!StringUtil.isEmpty(ensembleLvl)) {
            boolean flag = StringUtil.isTwoStringEqual(ensembleLvl, "12");
            try {
                double buildArea = Double.parseDouble(baseInfoFragment.getWidgetStringValue("buildMeasure"));
                double roomAreaSum = 0.0;
                for (HouseRoomBean roomBean : houseInfoFragment.mDataList) {
                    roomAreaSum += roomBean.getHouseMeasure() == null ? 0 : roomBean.getHouseMeasure();
                }
                if (flag) {//“安全鉴定结果”为“全部危房“，所有房屋建筑面积与普查房屋面积比较上下浮动超过20%，弹框确认。
                    // Two-sided: the room total may differ by at most 20% of the building area.
                    // Example: a building area of 100 with rooms summing to 125 or to 75 differs
                    // by 25, which exceeds 20 and adds a tip.
                    if (Math.abs(buildArea - roomAreaSum) > buildArea * 0.2) {
                        result.add(new WidgetTipsBean(0, buildAreaWidget,"房屋建筑面积", "“安全鉴定结果”为“全部危房“，所有房屋建筑面积与普查房屋面积比较上下浮动超过20%"));
                    }
                } else {//“安全鉴定结果”为“部分危房或房屋安全，所有房屋建筑面积超出普查建筑面积20%，请确认填写是否准确？”
                    // One-sided: only a room total more than 20% above the building area warns.
                    // Example: 100 with 125 warns, 100 with 75 does not. The message names "部分危房"
                    // for code "13" and "房屋安全" for any other code.
                    if (roomAreaSum - buildArea > buildArea * 0.2) {
                        result.add(new WidgetTipsBean(0, buildAreaWidget,"房屋建筑面积", "“安全鉴定结果”为"
                                + (StringUtil.isTwoStringEqual(ensembleLvl, "13") ? "“部分危房”" : "“房屋安全”")
                                + "，所有房屋建筑面积超出普查建筑面积20%，请确认填写是否准确？"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 提交或保存
     *
     * @param submit
     */
    @SuppressLint("CheckResult")
    private void doSubmit(final boolean submit, final boolean finish) {
        // Values from both form pages go into one map, with safety values overwriting base values
        // under the same key; typed beans are then mapped from this shared map. Files from all
        // sources are merged by key in the same way, later sources winning.
        Map<String, Object> requestBody = new HashMap<>();
        Map<String, List<? extends FileBean>> files = new HashMap<>();

        FormRecord baseInfo = baseInfoFragment.generateFormRecord();
        requestBody.putAll(baseInfo.getValues());
        files.putAll(baseInfo.getFiles());

        FormRecord appraisal = safetyFragment.generateFormRecord();
        requestBody.putAll(appraisal.getValues());
        // An empty id is dropped so that an empty string is not mapped into the beans.
        if (requestBody.containsKey("id") && StringUtil.isEmpty((String) requestBody.get("id"))) {
            requestBody.remove("id");
        }
        // The checkAll1 to checkAll3 keys are removed so they are not mapped into the beans.
        requestBody.remove("checkAll1");
        requestBody.remove("checkAll2");
        requestBody.remove("checkAll3");
        files.putAll(appraisal.getFiles());
        files.putAll(safetyFragment.getFiles());
        //需要删除的图片
        GatherDetailBean submitData = new GatherDetailBean();
        String deleteFiles = "";
        for (String key : safetyFragment.getDeleteIds()) {
            if (StringUtil.isNotEmpty(deleteFiles)) {
                deleteFiles += ",";
            }
            deleteFiles += key;
        }
        if (StringUtil.isNotEmpty(deleteFiles)) {
            String[] files_ = deleteFiles.split(",");
            ArrayList<String> targets = new ArrayList<>();
            for (String key : files_) {
                targets.add(key);
            }
            submitData.setDeleteFileId(targets);
        }

        // String.valueOf turns a missing isAppraisal into "null", which skips the appraisal bean
        // entirely.
        String isAppr = String.valueOf(requestBody.get("isAppraisal"));
        if (StringUtil.isTwoStringEqual(isAppr, "1")) {//是否有安全鉴定=“否”时，不需要录入此信息
            // The bound record's appraisal id is put into the shared map, so the base bean mapping
            // below also sees it.
            if (detailBean != null && detailBean.getAppraisal() != null && StringUtil.isNotEmpty(detailBean.getAppraisal().getAppraisalId())) {
                requestBody.put("appraisalId", detailBean.getAppraisal().getAppraisalId());
            }

            try {
                // apprTime is taken out before mapping and set afterwards through TimeUtil, an
                // empty value becoming null; because the map is shared, it is also absent from the
                // base bean mapping. The room lists for the third and fourth levels come from the
                // safety fragment instead of the map.
                String apprTime = (String) requestBody.get("apprTime");
                requestBody.remove("apprTime");
                GatherSafetyBean appraisalBean = MapUtil.mapToObj(requestBody, GatherSafetyBean.class);
                appraisalBean.setLvlThird(safetyFragment.getLvlThirdOrLvlFourth(true));
                appraisalBean.setLvlFourth(safetyFragment.getLvlThirdOrLvlFourth(false));
                appraisalBean.setApprTime(StringUtil.isEmpty(apprTime) ? null : TimeUtil.getDateTimeYMD(apprTime).getTime());
                submitData.setAppraisal(appraisalBean);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A mapping or date parse failure stops the whole request before any network call
                // and reports an appraisal format error.
                ToastUtil.shortToast(getApplicationContext(), (submit ? "提交失败:" : "保存失败:") + "鉴定信息格式有误");
                return;
            }
        }
        // The measure, height and containHalfHouse strings are removed from the map and converted
        // to numbers by hand. Any parse failure in this block stops the request and shows a
        // message.
        try {
            String buildAutoMeasure = (String) requestBody.get("buildAutoMeasure");
            String buildMeasure = (String) requestBody.get("buildMeasure");
            String buildHeight = (String) requestBody.get("buildHeight");
            String containHalfHouse = (String) requestBody.get("containHalfHouse");
            requestBody.remove("buildHeight");
            requestBody.remove("buildMeasure");
            requestBody.remove("buildAutoMeasure");
            requestBody.remove("containHalfHouse");

            GatherBaseInfo baseInfoBean = MapUtil.mapToObj(requestBody, GatherBaseInfo.class);
            // The id always comes from the launch extra, whatever the form held.
            baseInfoBean.setId(mId);
            if (StringUtil.isNotEmpty(containHalfHouse)) {
                baseInfoBean.setContainHalfHouse(Integer.parseInt(containHalfHouse));
            }
            // The per-field confirmation state comes from the base-info page, not from the map.
            baseInfoBean.setConfirmField(baseInfoFragment.getConfirmField());

            if (StringUtil.isEmpty(baseInfoBean.getGeom())) baseInfoBean.setGeom(mCoor);
            // Status "3" marks a submit and "2" a save; applyFormState reads these values back to
            // choose buttons and editability.
            baseInfoBean.setStatus(submit ? "3" : "2");

            // Each of the three numbers becomes null when empty; a non-numeric value throws and
            // lands in the catch below.
            baseInfoBean.setBuildHeight(StringUtil.isEmpty(buildHeight) ? null : Double.parseDouble(buildHeight));
            baseInfoBean.setBuildMeasure(StringUtil.isEmpty(buildMeasure) ? null : Double.parseDouble(buildMeasure));
            baseInfoBean.setBuildAutoMeasure(StringUtil.isEmpty(buildAutoMeasure) ? null : Double.parseDouble(buildAutoMeasure));

            submitData.setDilapidated(baseInfoBean);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.shortToast(getApplicationContext(), (submit ? "提交失败:" : "保存失败:") + "基本信息格式有误");
            return;
        }

        // Each room is copied through a Gson round trip, so clearing local ids below does not
        // change the list the house-info page still shows.
        ArrayList<HouseRoomBean> subRoomList = new ArrayList<>();
        if (houseInfoFragment.mDataList != null) {
            for (HouseRoomBean bean : houseInfoFragment.mDataList) {
                Gson gson_ = new Gson();
                subRoomList.add(gson_.fromJson(gson_.toJson(bean), HouseRoomBean.class));
            }
        }


        for (int i = 0; i < subRoomList.size(); i++) {
            HouseRoomBean houseRoomBean = subRoomList.get(i);
            // Rooms and resident entries whose ids contain "local" are sent with a null id.
            if (houseRoomBean.getResidentId().contains("local")) {
                houseRoomBean.setResidentId(null);
            }
            List<HouseholdsBean> householdsBeans = houseRoomBean.getResidentDetList();
            if (householdsBeans != null) {
                for (int j = 0; j < householdsBeans.size(); j++) {
                    HouseholdsBean residentCondition = householdsBeans.get(j);
                    if (residentCondition.getResidentDetId() != null && residentCondition.getResidentDetId().contains("local")) {
                        residentCondition.setResidentDetId(null);
                    }
                }
            }
        }
        submitData.setResidentInfo(new ResidentInfoBean());
        submitData.getResidentInfo().getResidentList().addAll(subRoomList);

        ProgressDialogUtil.showProgressDialog(GatherActivity.this, false);
        // The whole bean is sent as a single JSON string together with the merged files.
        Disposable disposable = repository.submitAll(GsonUtils.getJson(submitData), files)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<GatherDetailBean>>() {
                    @Override
                    public void accept(ApiResult<GatherDetailBean> stringApiResult) throws Exception {
                        if (stringApiResult != null && stringApiResult.isSuccess()) {
                            // Result code 1 is returned to the launching screen once any save or
                            // submit succeeds.
                            setResult(1);
                            EventBus.getDefault().post(new RefreshListEven());
                            EventBus.getDefault().post(new RefreshMapEvent());
                            ProgressDialogUtil.dismissProgressDialog();

                            // Submit always closes the screen. A save closes only when it came
                            // from the back-press prompt; otherwise the detail is reloaded so the
                            // form shows the stored state, with a "saved" toast.
                            if (submit) {
                                ToastUtil.shortToast(getApplicationContext(), "提交成功");
                                finish();
                            } else {
                                if (finish) {
                                    ToastUtil.shortToast(getApplicationContext(), "保存成功");
                                    finish();
                                } else {
                                    loadDetailWithToast("保存成功");
                                }
                            }
                        } else {
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), (submit ? "提交失败:" : "保存失败:") + (stringApiResult != null && stringApiResult.getMessage() != null ? stringApiResult.getMessage() : "请重试"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ProgressDialogUtil.dismissProgressDialog();
                        // The error toast carries only the failure prefix, without the throwable's
                        // message.
                        ToastUtil.shortToast(getApplicationContext(), submit ? "提交失败:" : "保存失败:");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * topHintEnabled is set in bindDetail for survey users on records whose dataSource is not "3";
     * pluginEnabled makes setViewPluginEnable run only on the first such bind, not on every
     * reload.
     */
    private boolean topHintEnabled = false;
    private boolean pluginEnabled = false;

    private ImageView closeImage;
    private ViewGroup tipContainer;

    /**
     * 设置顶部提醒
     *
     * @param showTop
     */
    protected void setTopHint(boolean showTop) {
        // The tip text holds the character T at offsets 48 and 55; each is replaced by a 12 dp
        // icon, unchecked first and checked second. Changing the text without moving these offsets
        // puts the icons on the wrong characters.
        if (showTop) {
            tipContainer.setVisibility(View.VISIBLE);

            Bitmap uncheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_confirm_uncheck);
            CenteredImageSpan uncheckSpan = new CenteredImageSpan(this,
                    CenteredImageSpan.imageScale(uncheckBitmap,
                            DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12),
                            DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12)));

            Bitmap checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_confirm_checked);
            CenteredImageSpan checkedSpan = new CenteredImageSpan(this,
                    CenteredImageSpan.imageScale(checkedBitmap,
                            DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12),
                            DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12)));

            SpannableString spanString = new SpannableString("本页面指标项数据来自房屋建筑普查成果，需根据现场摸查情况进行核实或修改，确保数据与实际情况一致。T表示未核实，T表示已核实");
            spanString.setSpan(uncheckSpan, 48, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(checkedSpan, 55, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tipTV = tipContainer.findViewById(R.id.tv_tip);
            tipTV.setText(spanString);
        } else {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 开始Fragment初始化，两次fragment加载完成后才进行form数据装载
     */
    public void startLoading() {
        // Resetting to 1 means two more formReadly calls are needed before the record loads.
        loadingCount = 1;
        ProgressDialogUtil.showProgressDialog(GatherActivity.this,false);
    }

    private int loadingCount = 1;

    /**
     * 在该方法中装载初始数据
     */
    @SuppressLint("CheckResult")
    public void formReadly() {
        // Example: after startLoading the first call raises the count to 2 and returns; the second
        // call loads. Further calls keep loading, because the count stays at 2. Without an id the
        // progress dialog is only dismissed and the form stays empty and editable.
        if (loadingCount < 2) {
            loadingCount++;
        } else {
            if (StringUtil.isNotNull(mId)) {
                loadDetail(false, "");
            }else{
                ProgressDialogUtil.dismissProgressDialog();
            }
        }
    }


    /**
     * Used after a withdraw and after a plain save, so the user sees the outcome once fresh data
     * is bound.
     */
    private void loadDetailWithToast(String toast){
        loadDetail(true,toast);
    }

    /**
     * Success flag of the audit lock query from the last load; applyFormState uses it to decide
     * whether a passed record can be audited again.
     */
    private boolean auditLocked = false;

    /**
     * 装载详情
     */
    @SuppressLint("CheckResult")
    private void loadDetail(boolean toastTip, String toast) {
        // The census coordinate is fetched alongside and separately; its result does not hold up
        // the chain below.
        loadHouseCoor();

        // The lock state is queried only for district users on screens not managed by area;
        // otherwise a new ApiResult is used directly. Errors from the query become a new
        // ApiResult, so the chain still goes on.
        Observable<ApiResult> checkApi = UserConstant.isDistrictdDpdt && !mIsAreaManage ?
                repository.getAuditLockState(mXzqdm).onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ApiResult();
                }) : Observable.just(new ApiResult());
        Disposable disposable = checkApi
                .flatMap((Function<ApiResult, ObservableSource<ApiResult<List<AuditRecordBean>>>>) result -> {
                    // The lock flag is set before the audit record request starts.
                    auditLocked = result.isSuccess();
                    return repository.getAuditRecord(mId, mXzqdm, "1");
                })
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ApiResult<List<AuditRecordBean>>();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ApiResult, ObservableSource<ApiResult<GatherDetailBean>>>) uploadFile -> {
                    // History is kept only on screens not managed by area; the visibility set here
                    // may be overridden later by applyFormState.
                    if (uploadFile.isSuccess() && uploadFile.getData() != null && !((List<AuditRecordBean>) uploadFile.getData()).isEmpty() && !mIsAreaManage) {
                        auditRecords = (List<AuditRecordBean>) uploadFile.getData();
                        btn_his.setVisibility(View.VISIBLE);
                    } else {
                        btn_his.setVisibility(View.GONE);
                    }
                    // Both main-thread switches are needed: this step touches the history button,
                    // and the subscriber binds views.
                    return repository.postGatherDetail(mId, mXzqdm);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailResult -> {
                    // A failed detail response or an error dismisses the progress dialog, shows a
                    // toast and finishes the activity.
                    if (detailResult.isSuccess()) {
                        GatherDetailBean detailBean = detailResult.getData();
                        bindDetail(detailBean);
                        if (toastTip && StringUtil.isNotNull(toast)) {
                            ToastUtil.shortToast(this.getApplicationContext(), toast);
                        }
                    } else {
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtil.shortToast(this.getApplicationContext(), "获取调查详情失败，请调整网络返回重试");
                        finish();
                    }
                }, (throwable) -> {
                    throwable.printStackTrace();
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(this.getApplicationContext(), "获取调查详情失败，请调整网络返回重试");
                    finish();
                });
        mCompositeDisposable.add(disposable);
    }


    /**
     * 装载普查房屋坐标
     */
    @SuppressLint("CheckResult")
    private void loadHouseCoor() {
        // Skipped without a building number. The census record's WKT points are converted and
        // passed to the base-info page; every failure is only logged, leaving the form without
        // that coordinate.
        if (StringUtil.isNotNull(buildingNo)) {
            Disposable disposable = new HouseRepository().getHouseDetail("", buildingNo)
                    .subscribe(new Consumer<ApiResult<HouseInfoBean>>() {
                        @Override
                        public void accept(ApiResult<HouseInfoBean> result) throws Exception {
                            if (result != null && result.isSuccess()) {
                                HouseInfoBean data = result.getData();
                                if (data != null && data.getReal() != null) {
                                    String coor = data.getReal().getPoints();
                                    if (!TextUtils.isEmpty(coor)) {
                                        try {
                                            coor = SelectParamUtil.wktToCoor(coor);
                                            baseInfoFragment.setPcCoor(coor);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            mCompositeDisposable.add(disposable);
        }

    }


    /**
     * 装载详情
     *
     * @param detailBean
     */
    private void bindDetail(GatherDetailBean detailBean) {
        // Progress is dismissed before the null check, so an empty detail still clears the dialog.
        ProgressDialogUtil.dismissProgressDialog();
        if (detailBean == null) {
            return;
        }
        // The room-number-to-id map and the rooms are refilled from the detail on each bind and handed to the house-info fragment.
        // getRoomIdByRoomNum reads the same instance.
        tempMap.clear();
        if (detailBean.getResidentInfo() != null && detailBean.getResidentInfo().getResidentList() != null) {
            for (HouseRoomBean room : detailBean.getResidentInfo().getResidentList()) tempMap.put(room.getRoomNum(), room.getId());
            houseInfoFragment.setData(detailBean.getResidentInfo().getResidentList()); // the record's rooms show on 房屋情况
        }
        Map<String, Object> dataset = new HashMap<>();
        this.detailBean = detailBean;
        if (this.detailBean != null) {
            // For records whose dataSource is not "3", the two photo widgets appear; survey users
            // also get the verification hint and batch-check controls, and setTopHint runs at once
            // for the page currently shown.
            if (!StringUtil.isTwoStringEqual("3", this.detailBean.getDilapidated().getDataSource())) {
                if (UserConstant.isSurveydDpdt) {
                    topHintEnabled = true;
                    setTopHint( viewPager.getCurrentItem() == 0);
                    if(!pluginEnabled){
                        baseInfoFragment.setViewPluginEnable();
                        pluginEnabled = true;
                    }
                    baseInfoFragment.showBatchCheck(true);
                }
                baseInfoFragment.setWidgetVisible("fp_photofile", true);
                baseInfoFragment.setWidgetVisible("fpbx_photofile", true);
            }
        }

        //基本信息
        GatherBaseInfo base = detailBean.getDilapidated();
        // mCoor is filled from the WKT geometry only when it is still empty; a conversion failure
        // leaves it unset.
        if (StringUtil.isNull(mCoor)) {
            try {
                mCoor = SelectParamUtil.wktToCoor(base.getGeom());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // dataset holds the base fields first, then appraisal fields overwrite any same-name keys;
        // this one map feeds both form pages.
        dataset.putAll(MapUtil.objectToMap(base));

        GatherSafetyBean appraisalBean = detailBean.getAppraisal();
        if (appraisalBean != null) {
            dataset.putAll(MapUtil.objectToMap(appraisalBean));
            // lvlThird and lvlFourth are room lists handed over through setLvlThirdOrLvlFourth, so
            // they are removed from the plain form values.
            dataset.remove("lvlThird");
            dataset.remove("lvlFourth");
            safetyFragment.setLvlThirdOrLvlFourth(appraisalBean.getLvlThird(), appraisalBean.getLvlFourth());
            safetyFragment.setFile(OldHouseUtils.changeFileBeans(appraisalBean.getAppraisalReport()));
            safetyFragment.setData(dataset);
        } else {
            // The same keys are removed when there is no appraisal, so base fields of those names
            // never reach the forms.
            dataset.remove("lvlThird");
            dataset.remove("lvlFourth");
            safetyFragment.setData(dataset);
        }

        baseInfoFragment.setData(dataset);
        baseInfoFragment.setConfirmField(base.getConfirmField());

        baseInfoFragment.setBaseInfoPic(
                OldHouseUtils.changeFileBeans(base.getRiskScenePhoto()),//现场察看情况的照片
                OldHouseUtils.changeFileBeans(base.getRiskDamagePhoto()));//危害点损坏情况的照片

        safetyFragment.setPic(OldHouseUtils.changeFileBeans(base.getDilapidatedPhoto()));

        // Hands over the room-number map rebuilt at the start of this bind.
        houseInfoFragment.setTempMap(tempMap);

        // Buttons and editability are decided last, after every page holds its data.
        applyFormState(base.getStatus(), base.getAuditJudg(), base.getIsAudited());
    }

    private void applyFormState(String status, Integer auditJudg, Integer isAudited) {
        // Every button starts hidden and the form read-only (3); each branch below turns on only
        // what its case allows.
        btn_container.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_withdraw.setVisibility(View.GONE);

        setFormState(3);
        this.auditJudg = auditJudg;
        if (UserConstant.isSurveydDpdt) {//调查员或单位
            // Survey users: status "1" or "2" is editable with save and submit. Status "3" with no
            // judgment (null or 0) stays read-only, offering withdraw only when isAudited is set
            // and not 1.
            if (StringUtil.isTwoStringEqual("2", status)
                    || StringUtil.isTwoStringEqual("1", status)) {
                //保存或退回可编辑
                btn_container.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                setFormState(1);
            } else if (StringUtil.isTwoStringEqual("3", status)
                    && (auditJudg == null || auditJudg==0)) {
                //已提交且未审核
                btn_container.setVisibility(View.VISIBLE);
                if(isAudited!=null && isAudited != 1){
                    btn_withdraw.setVisibility(View.VISIBLE);
                    baseInfoFragment.showBatchCheck(false);
                }

            } else if (auditJudg!=null && auditJudg==2) {
                // Judgment 2 reopens the form with submit, and save only when isAudited is null or
                // 0. Example: status "3" with judgment 2 misses the previous branch and lands
                // here, so it is editable.
                btn_container.setVisibility(View.VISIBLE);
                if(isAudited==null || isAudited==0){
                    btn_save.setVisibility(View.VISIBLE);
                }
                btn_submit.setVisibility(View.VISIBLE);
                setFormState(1);
            } else {
                baseInfoFragment.showBatchCheck(false);
            }
        } else if (UserConstant.isDistrictdDpdt) {
            if (!mIsAreaManage) {
                // District users on screens not managed by area get the audit button when status
                // is "3", the judgment is 0 or is 1 while not locked, and orgRank parses to 3 or
                // 4.
                if (auditJudg!=null && (auditJudg==0 || (auditJudg==1 && !auditLocked)) && StringUtil.isTwoStringEqual(status, "3") && (
                        Integer.parseInt(UserConstant.orgRank) == 4 || Integer.parseInt(UserConstant.orgRank) == 3)) {
                    btn_container.setVisibility(View.VISIBLE);
                    btn_withdraw.setVisibility(View.VISIBLE);
                    btn_withdraw.setText("审核");
                }
            }
            baseInfoFragment.showBatchCheck(false);
        } else {
            baseInfoFragment.showBatchCheck(false);
        }
        // Loaded audit history shows the button bar even when everything else stays hidden.
        if(auditRecords.size()>0){
            btn_his.setVisibility(View.VISIBLE);
            btn_container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 999 means the bar's visibility has not been recorded yet.
     */
    private int savedContainerVisibility = 999;

    private void setFormState(int formState) {
        // mFormState is what onBackPressed checks; the three fragments apply the same state to
        // their widgets.
        this.mFormState = formState;
        baseInfoFragment.setFormState(formState);
        safetyFragment.setFormState(formState);
        houseInfoFragment.setFormState(formState);
    }

    /**
     * 删除房间
     *
     * @param houseNum
     */
    public void deleteHouseRoom(String houseNum) {
        // The house number is passed through to the house-info page, whose list doSubmit sends.
        houseInfoFragment.onHouseDelete(houseNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every page and to the audit dialog when it exists, and each one decides by
        // request code whether the result is its own.
        for (Fragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mVerifyDialog != null) {
            mVerifyDialog.onActivityResult(requestCode, resultCode, data);
        }
        // A REQUEST_CODE_SHOW_MAP result posts a map move to the returned position and then goes
        // back. In editable state this back press still shows the unsaved-changes prompt.
        if (resultCode == RESULT_OK && requestCode == OldHouseIntentRequestCode.REQUEST_CODE_SHOW_MAP) {
            // Coordinates and zoom default to 0 when the extras are missing.
            double x = data.getDoubleExtra("EXTRA_LAT", 0);
            double y = data.getDoubleExtra("EXTRA_LNG", 0);
            int zoom = data.getIntExtra("EXTRA_ZOOM", 0);
            EventBus.getDefault().post(new MoveMapEvent(x, y, zoom));
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // In editable state, Save submits when the bound record has status "3" and saves
        // otherwise; finish is true either way, so success closes the screen, while failed
        // validation keeps it open. Cancel leaves without saving.
        if (mFormState == 3) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("编辑的内容还未保存，是否要保存")
                    .setPositiveButton("保存",
                            (dialogInterface, i) -> {
                                submitOrSave(detailBean != null && detailBean.getDilapidated() != null &&
                                                StringUtil.isTwoStringEqual("3", detailBean.getDilapidated().getStatus()),
                                        true);
                            })
                    .setNegativeButton("取消",
                            (dialogInterface, i) -> {
                                //直接退出
                                GatherActivity.super.onBackPressed();
                            });
            AlertDialog builder1 = builder.show();

            Button button = builder1.getButton(AlertDialog.BUTTON_POSITIVE);//获取保存按钮
            Button button1 = builder1.getButton(AlertDialog.BUTTON_NEGATIVE);//获取取消按钮

            // The save button is drawn bold and the cancel button normal weight.
            button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            button1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the container disposes every pending request so none of their callbacks runs
        // after destruction; the EventBus unregister pairs with the registration in onCreate.
        mCompositeDisposable.clear();
        EventBus.getDefault().unregister(this);
        AddHouseRoomConfig.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGatherFormRefreshEvent(GatherFormRefreshEvent event) {

    }

    /**
     * Passes room selections through to the safety page, the same call bindDetail makes with the
     * stored lists.
     */
    public void setLvlThirdOrLvlFourth(List<HouseRoomNumIDBean> selectedLvlThirdRoomList, List<HouseRoomNumIDBean> selectedLvlFourthRoomList) {
        safetyFragment.setLvlThirdOrLvlFourth(selectedLvlThirdRoomList, selectedLvlFourthRoomList);
    }

    /**
     * Maps room number to room id, cleared and refilled on each bind; when two rooms share a
     * number, the later room's id wins.
     */
    private final HashMap<String, String> tempMap = new HashMap<>();

    /**
     * Returns false for every room number.
     */
    public boolean checkHasRoomNum(String roomNum) {
        return false;
    }

    /**
     * Returns "" for a room number not in the last bound record, and also before any record has
     * loaded.
     */
    public String getRoomIdByRoomNum(String roomNum) {
        if (tempMap.containsKey(roomNum)) {
            return tempMap.get(roomNum);
        } else {
            return "";
        }
    }

    /**
     * Forwards the flag to the house-info page, which owns the safe-room entry.
     */
    public void setSafeHouseEntryEnable(boolean safeHouseEntryEnable) {
        houseInfoFragment.setSafeHouseEntryEnable(safeHouseEntryEnable);
    }

    /**
     * Forwards the flag to the house-info page, which owns the C and D room entry.
     */
    public void setCDHouseEntryEnable(boolean cdHouseEntryEnable) {
        houseInfoFragment.setCDHouseEntryEnable(cdHouseEntryEnable);
    }

    /**
     * Forwards both flags to the safety page, which holds the ensembleLvl widget read by validate
     * and buildAreaTips.
     */
    public void setEnsembleLvlEnable(boolean enable, boolean defultItem) {
        safetyFragment.setEnsembleLvlEnable(enable, defultItem);
    }

}
