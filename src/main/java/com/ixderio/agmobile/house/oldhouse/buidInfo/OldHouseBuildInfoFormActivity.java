/*
 * Runs the two-tab survey form for one dilapidated-house record: a base-information page and an
 * on-site inspection page. startLoading shows a progress dialog and primes a counter, and the
 * second formReadly call starts loadData. loadData fetches the audit lock state, the audit records
 * and the survey detail, then fillForm fills both fragments and applyButtonState picks the buttons
 * and edit state from status, audit result, user role and entry type. Save and submit validate
 * both pages, merge their form records into one GatherDetailBean and upload it. The detail loaded
 * into gatherDetail is needed by validation, withdraw and audit, so those actions rely on a
 * completed load.
 */
package com.ixderio.agmobile.house.oldhouse.buidInfo;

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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.audit.record.AuditRecordBean;
import com.ixderio.agmobile.house.oldhouse.audit.record.AuditRecordPopUp;
import com.ixderio.agmobile.house.oldhouse.buidInfo.source.OldHouseBuildInfoRepository;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseIntentRequestCode;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseStatusConstant;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.ResidentInfoBean;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.gather.source.IGatherRepository;
import com.ixderio.agmobile.house.oldhouse.gather.view.GatherVerifyDialog;
import com.ixderio.agmobile.house.oldhouse.information.bean.RefreshOldHouseInformationEvent;
import com.ixderio.agmobile.house.oldhouse.information.source.OldHouseInformationRepository;
import com.ixderio.agmobile.house.oldhouse.map.bean.MoveMapEvent;
import com.ixderio.agmobile.house.oldhouse.map.bean.RefreshMapEvent;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.NewAgFormFragment;
import com.ixderio.common.common.form.NewAgFormFragmentActivity;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.CenteredImageSpan;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SoftKeyboardHelper;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 老旧房屋-调查
 */
public class OldHouseBuildInfoFormActivity extends NewAgFormFragmentActivity<NewAgFormFragment> {
    /**
     * Intent extra keys shared by getIntent and initArguments; ID, bh and EXTRA_AREA_MANAGE are
     * also used as Bundle keys for the base-information fragment in initFragments.
     */
    private static final String EXTRA_XZQDM = "EXTRA_XZQDM";
    private static final String EXTRA_APPEAR_FWBH = "EXTRA_APPEAR_FWBH";
    private static final String EXTRA_APPEAR_DETAIL_BUILDTYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    private static final String ID = "ID";
    private static final String bh = "bh";
    private static final String EXTRA_PROVINCE = "EXTRA_PROVINCE";
    private static final String EXTRA_CITY = "EXTRA_CITY";

    private static final String EXTRA_MAP_COOR = "EXTRA_MAP_COOR";
    private static final String EXTRA_INITITEM = "EXTRA_INITITEM";
    private static final String EXTRA_WJFFWBH = "EXTRA_WJFFWBH";
    private static final String EXTRA_AREA_MANAGE = "EXTRA_AREA_MANAGE";
    private static final String EXTRA_ENTRYTYPE = "EXTRA_ENTRYTYPE";

    /**
     * Audit history shown by the history button; starts empty so applyButtonState can call size()
     * before any records arrive, and loadData replaces it only for non-area-manager users with a
     * non-empty result.
     */
    private List<AuditRecordBean> auditRecords = new ArrayList<>();

    /**
     * Both fragments are created in initFragments and read directly by validate, doSubmitRecord,
     * fillForm and setFormState, so those calls assume initFragments has already run.
     */
    private OldHouseBaseInfoFragment baseInfoFragment;
    private OldHouseCheckSituationFragment checkSituationFragment;

    private LinearLayout ll_all;
    protected Button btn_save;
    protected Button btn_submit;
    protected Button btn_his;
    protected Button btn_edit;
    protected Button btn_withdraw;
    protected Button btn_delete;

    /**
     * Kept as a field so validation and the legitimacy dialog can jump to the page holding a
     * failing field.
     */
    private ViewPager viewPager;

    /**
     * Created lazily on the first audit click and reused afterwards; onActivityResult forwards
     * results to it when it exists.
     */
    protected GatherVerifyDialog mVerifyDialog;

    protected ViewGroup btn_container;
    private ViewGroup tipContainer;
    private ImageView closeTipIcon;
    /**
     * Set in fillForm for survey users when the record's data source is not "3"; the page listener
     * shows the top hint only on page 0 while this is true.
     */
    private boolean showTopHint;

    /**
     * Map coordinate from the intent; when absent, fillForm derives it from the record geometry,
     * and doSubmitRecord uses it as the geometry fallback.
     */
    private String mCoor;
    private String mBuildType;
    private String issueNumber;
    private String buildNumber;
    private String houseCode;
    private String mXzqdm;
    private String mId;
    /**
     * Defaults to true, which matches the default used when reading EXTRA_AREA_MANAGE; when true,
     * audit history and the audit-lock lookup are skipped.
     */
    protected boolean mIsAreaManage = true;
    /**
     * Latest survey detail from the server, replaced on each fillForm; withdraw, audit and
     * validation dereference it without a load check.
     */
    private GatherDetailBean gatherDetail;

    private String province;
    private String city;
    /**
     * Page to open first; getIntent never sets EXTRA_INITITEM, so it stays 0 unless the caller
     * adds that extra itself.
     */
    private int initItem;


    /**
     * 审核结论
     */
    private Integer auditJudg = null;

    /**
     * @param id              基本信息类id
     * @param issueNumber     问卷调查编号
     * @param buildNumber     建筑编号
     * @param houseCode       出房编号
     * @param buildType       业主确认建筑类型
     * @param province        省
     * @param city            市
     * @param xzqdm           行政区划代码
     * @param coor            坐标
     * @param isAreaManager   集团、区、市、省管理员查看为true
     * @param house_info_from 人员入户进行自主普查没为0，集团、区、市、省管理查看为1
     */
    public static Intent getIntent(Context context, @NonNull String id, String issueNumber, String buildNumber
            , String houseCode, String buildType, String province, String city, @NonNull String xzqdm, String coor, boolean isAreaManager, String house_info_from) {
        // issueNumber is only stored when non-empty, so initArguments reads null for both a
        // missing and an empty number; the other extras are always put, null values included.
        Intent intent = new Intent(context, OldHouseBuildInfoFormActivity.class);
        if(!TextUtils.isEmpty(issueNumber)) intent.putExtra(EXTRA_WJFFWBH, issueNumber);
        intent.putExtra(EXTRA_MAP_COOR, coor);
        intent.putExtra(EXTRA_XZQDM, xzqdm);
        intent.putExtra(ID, id);
        intent.putExtra(EXTRA_PROVINCE, province);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra(bh, buildNumber);
        intent.putExtra(EXTRA_APPEAR_FWBH, houseCode);
        intent.putExtra(EXTRA_AREA_MANAGE, isAreaManager);
        intent.putExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE, buildType);
        intent.putExtra(EXTRA_ENTRYTYPE, house_info_from);
        return intent;
    }

    @Override
    protected void initTitles() {
        mTitles.add("基本情况");
        mTitles.add("现场察看情况");
    }

    @Override
    protected void initFragments() {
        // Reads buildNumber, mId and mIsAreaManage, which initArguments sets, so this must run
        // after the arguments are read or the fragment gets nulls.
        Bundle args = new Bundle();
        args.putString(bh, buildNumber);
        args.putString(ID, mId);
        args.putBoolean(EXTRA_AREA_MANAGE, mIsAreaManage);
        baseInfoFragment = OldHouseBaseInfoFragment.newInstance(args);
        mFragments.add(baseInfoFragment);
        checkSituationFragment = OldHouseCheckSituationFragment.newInstance();
        mFragments.add(checkSituationFragment);
    }

    @Override
    protected void initButtonAction() {
    }

    @Override
    protected void initArguments() {
        // All intent fields are copied here before the fragments and views are built; the
        // repository is also created here because loadData and withdraw use it.
        mId = getIntent().getStringExtra(ID);
        mCoor = getIntent().getStringExtra(EXTRA_MAP_COOR);
        issueNumber = getIntent().getStringExtra(EXTRA_WJFFWBH);
        mXzqdm = getIntent().getStringExtra(EXTRA_XZQDM);

        province = getIntent().getStringExtra(EXTRA_PROVINCE);
        city = getIntent().getStringExtra(EXTRA_CITY);
        buildNumber = getIntent().getStringExtra(bh);
        // Falls back to 0, the first tab, when the extra is absent.
        initItem = getIntent().getIntExtra(EXTRA_INITITEM, 0);
        houseCode = getIntent().getStringExtra(EXTRA_APPEAR_FWBH);
        mBuildType = getIntent().getStringExtra(EXTRA_APPEAR_DETAIL_BUILDTYPE);
        // Missing extra means true, so a caller that omits it gets the manager (read-mostly)
        // behaviour.
        mIsAreaManage = getIntent().getBooleanExtra(EXTRA_AREA_MANAGE, true);
        mEntryType = getIntent().getStringExtra(EXTRA_ENTRYTYPE);
        gatherRepository = new GatherRepository();
    }

    /**
     * Entry type "0" is the only value that lets survey users see save, submit or withdraw in
     * applyButtonState; initArguments overwrites this default with the intent value.
     */
    private String mEntryType = "0";

    @Override
    protected int setContentLayout() {
        return R.layout.activity_old_hosue_build_info_form;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // The button bar starts hidden and stays that way until applyButtonState decides which
        // buttons apply.
        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        btn_container.setVisibility(View.GONE);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_his = (Button) findViewById(R.id.btn_his);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tipContainer = (ViewGroup) findViewById(R.id.ll_modify_tip);
        closeTipIcon = (ImageView) findViewById(R.id.iv_close);
        // Closing the tip only hides it; it reappears whenever setTopHint(true) runs again, for
        // example on returning to page 0.
        closeTipIcon.setOnClickListener(view -> tipContainer.setVisibility(View.GONE));

        // throttleFirst passes the first tap and drops any further taps within the next 2 seconds,
        // so a double tap cannot start two uploads or open two dialogs.
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(click -> onSubmitClick(click));
        RxView.clicks(btn_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(click -> onSaveClick(click));
        RxView.clicks(btn_withdraw)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(click -> onWithdrawClick(click));
        RxView.clicks(btn_his)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(click -> onHistoryClick(click));

        // 设置TabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps every page alive off screen, so both fragments still have their widgets when
        // validation and generateFormRecord read them regardless of which tab is showing.
        viewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = getAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The hint belongs to the base-information page: selecting page 1 hides it,
                // returning to page 0 shows it again only if showTopHint was set.
                setTopHint(i == 0 && showTopHint);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // With the two fragments added here the tabs are always visible; the check only hides them
        // for a single page.
        tabLayout.setVisibility(mFragments.size() > 1 ? View.VISIBLE : View.GONE);

        // Guards against an initItem beyond the page count, which would otherwise be passed
        // straight to setCurrentItem.
        if (mFragments.size() > initItem)
            viewPager.setCurrentItem(initItem);

        SoftKeyboardHelper sHelper = new SoftKeyboardHelper(this);
        sHelper.setKeyboardListener(ll_all, new SoftKeyboardHelper.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow(int keyboardHeightInPx) {
                // 原先的显示状态
                if (savedContainerVisibility == 999) {
                    // 999 is a sentinel for "not yet recorded"; the visibility is captured only on
                    // the first keyboard show and never reset, so later hides restore that first
                    // value.
                    savedContainerVisibility = btn_container.getVisibility();
                }

                // Hiding in a pre-draw listener defers the change to the next frame, and the
                // listener removes itself so it fires once per keyboard show.
                ll_all.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ll_all.getViewTreeObserver().removeOnPreDrawListener(this);
                        // 隐藏
                        btn_container.setVisibility(View.GONE);
                        return true;
                    }
                });
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSoftKeyboardHide(int keyboardHeightInPx) {
                // Before any keyboard show the sentinel is still 999 and nothing is restored.
                if (savedContainerVisibility != 999) {
                    // 设置之前的显示状态
                    btn_container.setVisibility(savedContainerVisibility);
                }
            }
        });

        // Starts the two-call handshake with formReadly; data loads only once formReadly has been
        // called twice.
        startLoading();
    }

    private void onSubmitClick(Object click) throws Exception {
        saveOrSubmit(true, false);
    }

    private void onSaveClick(Object click) throws Exception {
        saveOrSubmit(false, false);
    }

    private void onWithdrawClick(Object click) throws Exception {
        // The same button doubles as the audit button: applyButtonState relabels it for district
        // users, and the label text is what selects the branch here.
        if (StringUtil.isTwoStringEqual("审核", btn_withdraw.getText().toString())) {
            // 审核
            verify();
        } else {
            // 撤回
            showWithdrawConfirm();
        }
    }

    private void onHistoryClick(Object click) throws Exception {
        // Nothing is shown when no records were loaded.
        if (auditRecords == null || auditRecords.isEmpty()) return;
        AuditRecordPopUp popUp = new AuditRecordPopUp(this,mXzqdm ,auditRecords, "基本情况及现场察看情况审核记录");
        popUp.show(btn_his);
    }

    private IGatherRepository gatherRepository;

    private void showWithdrawConfirm() {
        String message = "撤回后基本情况及现场察看情况调查状态为\"调查中\"，请确认是否继续？";
        // Depends on fillForm having stored gatherDetail; the message choice follows the first and
        // second submission state and audit flags.
        final GatherBaseInfo dilapidated = gatherDetail.getDilapidated();
        if (dilapidated.getIsAudited() != null && dilapidated.getIsAudited() == 1) {
            message = "撤回后基本情况及现场察看情况调查状态为\"审核不通过\"，请确认是否继续？";
        }
        // Later checks override earlier ones: for a second submission, an isSecondAudited value of
        // 1 wins over an isAudited value of 1, which wins over the default.
        if (OldHouseStatusConstant.isSecondSubmit(dilapidated)) {
            message = "撤回后，基本情况及现场察看情况调查状态为“调查中”，安全鉴定及产权人信息填报状态为“填报中”，请确认是否继续？";
            if (dilapidated.getIsAudited() != null && dilapidated.getIsAudited() == 1) {
                message = "撤回后，基本情况及现场察看情况撤回至“审核不通过”，安全鉴定及产权人信息撤回至“填报中”，请确认是否继续？";

            }
            if (dilapidated.getIsSecondAudited() != null && dilapidated.getIsSecondAudited() == 1) {
                message = "撤回后，基本情况及现场察看情况撤回至“审核不通过”，安全鉴定及产权人信息撤回至“审核不通过”，请确认是否继续？";
            }
        }

        // The withdraw request is sent only from the positive button; the negative button does
        // nothing.
        DialogUtil.MessageBox(this, "提示", message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressDialogUtil.showProgressDialog(OldHouseBuildInfoFormActivity.this, false);
                        // Calls back with the record id, its county and the fixed argument "1",
                        // and returns to the main thread before touching dialogs and toasts.
                        mCompositeDisposable.add(gatherRepository.back(
                                dilapidated.getId()
                                , dilapidated.getCounty()
                                , "1")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> onBackResult(result),
                                        e -> onBackError(e)));
                    }


                    private void onBackResult(ApiResult result) throws Exception {
                        // On success the list, map and information screens are told to refresh,
                        // then the form reloads; saveAndReload's loadData later dismisses the
                        // progress dialog through fillForm.
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new RefreshListEven());
                            EventBus.getDefault().post(new RefreshMapEvent());
                            EventBus.getDefault().post(new RefreshOldHouseInformationEvent());
                            saveAndReload("撤回成功");
                        } else {
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), result.getMessage());
                        }
                    }


                    private void onBackError(Throwable e) throws Exception {
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "撤回失败");
                    }
                }, (dialog, which) -> { /*撤回界面, 取消*/ }

        );
    }

    /**
     * 审核
     */
    protected void verify() {
        // The dialog and its listener are set up once; later clicks reuse the same instance, which
        // keeps any state it holds.
        if (mVerifyDialog == null) {
            mVerifyDialog = new GatherVerifyDialog(this);
            mVerifyDialog.setFragmentManager(getSupportFragmentManager());
            mVerifyDialog.setTitle("基本情况及现场察看情况数据审核");
            // The dialog passes the chosen conclusion, the comment text and an extra map;
            // onVerifyResult decides whether to continue.
            mVerifyDialog.setAqzzVerifyListent((auditJudg, content, map) -> onVerifyResult(auditJudg, content, map));
        }
        mVerifyDialog.showDialog();

    }

    private boolean onVerifyResult(String auditJudg, String content, Map map) {
        // Blocks a second pass result: if the stored conclusion is already 1 and the new choice is
        // "1", it returns false and shows no confirmation.
        if (this.auditJudg != null && this.auditJudg == 1 && StringUtil.isTwoStringEqual(auditJudg, "1")) {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "审核结论重复，请返回确认");
            return false;
        }
        final GatherBaseInfo dilapidated = gatherDetail.getDilapidated();
        String message = "审核不通过，数据将退回至调查员进行修改完善，请确认是否继续？";
        // A rejection of a second submission whose second audit passed warns that the second part
        // is rejected too; a pass choice below replaces any rejection message.
        if (dilapidated != null && OldHouseStatusConstant.isSecondSubmit(dilapidated) && dilapidated.getSecondAuditJudg() != null && dilapidated.getSecondAuditJudg() == 1) {
            message = "基本情况及现场察看情况重新审核为不通过后，安全鉴定及产权人信息同步审核为不通过，请确认是否继续？";
        }
        if (StringUtil.isTwoStringEqual(auditJudg, "1")) {//通过
            message = "审核通过后，已调查录入的信息将不可修改，请确认是否继续？";
        }
        // Only the confirm button sends the audit; cancel leaves the dialog open with nothing
        // sent.
        DialogUtil.MessageBox(this, "提示", message, "确认",
                (dialog, which) -> submitVerify(dilapidated, content, auditJudg, map, dialog, which),
                (dialog, which) -> { /*审核界面, 取消*/ });
        return true;
    }

    /**
     * 提交审核结果
     */
    private void submitVerify(GatherBaseInfo dilapidated, String content, String auditJudg, Map map, DialogInterface dialog, int which) {
        // A missing record ends the audit silently, before the progress dialog is shown.
        if (null == dilapidated) return;

        // Request body keys: the comment, the conclusion string, the county and the record id; the
        // dialog's extra map is sent alongside unchanged.
        HashMap<String, String> audit = new HashMap<>();
        audit.put("auditContent", content);
        audit.put("auditJudg", auditJudg);
        audit.put("county", dilapidated.getCounty());
        audit.put("dilapidatedId", dilapidated.getId());

        // Not cancelable, so the user waits for the response; every outcome path below dismisses
        // it.
        ProgressDialogUtil.showProgressDialog(this, false);

        Disposable disposable = new OldHouseInformationRepository()
                .verifyHouse(audit, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onVerifySuccess((ApiResult) result), error -> onVerifyError((Throwable) error));

        mCompositeDisposable.add(disposable);
    }

    private void onVerifySuccess(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        // Only a non-null successful result closes the audit dialog and this screen; the other
        // branches keep the user here to retry.
        if (null != result && result.isSuccess()) {
            EventBus.getDefault().post(new RefreshMapEvent());
            EventBus.getDefault().post(new RefreshListEven());
            EventBus.getDefault().post(new RefreshOldHouseInformationEvent());
            ToastUtil.shortToast(getApplicationContext(), "审核成功");
            if (mVerifyDialog != null) mVerifyDialog.dismiss();
            finish();
        } else if (result != null && result.getMessage() != null) {
            // Uses the server message when there is one, otherwise a generic retry text.
            ToastUtil.shortToast(getApplicationContext(), "审核失败：" + result.getMessage());
        } else {
            ToastUtil.shortToast(getApplicationContext(), "网络请求失败，请重试");
        }
    }

    private void onVerifyError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "审核失败：" + throwable.getMessage());
    }


    /**
     * 999 marks the button bar's original visibility as not yet recorded by the keyboard listener.
     */
    private int savedContainerVisibility = 999;


    private boolean validate(boolean needConfirm) {
        // Both years are parsed as integers: build 1990 with reinforcement 1985 gives 1990 > 1985
        // and is rejected on page 0, while a non-numeric value throws, is logged, and skips this
        // check.
        if (StringUtil.isNotEmpty(baseInfoFragment.mBuildTime) && StringUtil.isNotEmpty(baseInfoFragment.mSeismicTime)) {
            try {
                if (Integer.parseInt(baseInfoFragment.mBuildTime) > Integer.parseInt(baseInfoFragment.mSeismicTime)) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "抗震加固时间不能早于建造时间");
                    viewPager.setCurrentItem(0);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads the "isAppraisal" and "containHalfHouse" widgets from page 1; their values drive
        // the two consistency checks below.
        BaseFormWidget widget = getValueFromOtherFragment(1, "isAppraisal");
        BaseFormWidget containHalfHouse = getValueFromOtherFragment(1, "containHalfHouse");

        Object hasDangerousValue = widget.getValue();
        Object valueDangerousRromOtherFragment = containHalfHouse.getValue();

        // A record marked as not dangerous may not already carry an appraisal with hasAppraisal
        // "1"; this check runs for plain saves as well as submits.
        if (isNotDangerous(hasDangerousValue) && null != gatherDetail.getAppraisal() && StringUtil.isTwoStringEqual(gatherDetail.getAppraisal().getHasAppraisal(), "1")) {
            DialogUtil.MessageBox(this, "提示", "不是危险住房，不需要填报安全鉴定信息，请返回确认");
            return false;
        }

        // 非危旧房
        if (isNonDilapidatedCase(hasDangerousValue, valueDangerousRromOtherFragment)) {
            // When the record counts as non-dilapidated, any owner entries block both saving and
            // submitting.
            if (null != gatherDetail.getResidentInfo() && null != gatherDetail.getResidentInfo().getResidentList() && gatherDetail.getResidentInfo().getResidentList().size() > 0) {
                DialogUtil.MessageBox(this, "提示", "不是危旧房，不需要填报产权人信息，请返回确认");
                return false;
            }
        }
        // 产权人记录超出房屋基本情况的套数时提示
        if(StringUtil.isNotEmpty(baseInfoFragment.mRoomNum)){
            // Owner count against the room count: 3 owners with mRoomNum "2" fails; an unparsable
            // room count is logged and the check is skipped.
            ResidentInfoBean residentInfoBean = gatherDetail.getResidentInfo();
            if(null != residentInfoBean && residentInfoBean.getResidentList() != null){
                try{
                    int roomNum = Integer.parseInt(baseInfoFragment.mRoomNum);
                    if(residentInfoBean.getResidentList().size() > roomNum){
                        ToastUtil.shortToast(this, "产权人记录不能超出房屋套数");
                        return false;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Required-field checks and per-item confirmation run only for submit; a save only needs
        // the consistency checks above.
        if (needConfirm) {

            // Each failure switches to the page holding the problem before returning false.
            if (!baseInfoFragment.validate(true)) {
                viewPager.setCurrentItem(0);
                return false;
            }

            // Every key in OldHouseUtils.fpList must be confirmed on the base page; one
            // unconfirmed key stops the submit.
            for (String fp : OldHouseUtils.fpList) {
                if (!baseInfoFragment.isWidgetConfirm(fp)) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "房屋基本信息需要逐项核实，存在未核实的指标项");
                    viewPager.setCurrentItem(0);
                    return false;
                }
            }

            if (!checkSituationFragment.validate(true)) {
                viewPager.setCurrentItem(1);
                return false;
            }

        }
        return true;
    }

    /**
     * Non-dilapidated means: either value empty; neither value "1"; or dangerous "1" with
     * half-house not "1" and either no appraisal or a conclusion label other than C级 or D级.
     */
    private boolean isNonDilapidatedCase(Object hasDangerousValue, Object valueDangerousRromOtherFragment) {
        // Values are compared as strings, so "1" and an Integer 1 both match; a null becomes
        // "null", which is why null is tested first.
        if (null == valueDangerousRromOtherFragment || StringUtil.isEmpty(String.valueOf(valueDangerousRromOtherFragment)) || hasDangerousValue == null || StringUtil.isEmpty(String.valueOf(hasDangerousValue))) {
            return true;
        }else {
            // 若"是否危险建筑"为否且"是否包含半危户"为否，为非危旧房
            if (!StringUtil.isTwoStringEqual("1", String.valueOf(hasDangerousValue)) && !StringUtil.isTwoStringEqual("1", String.valueOf(valueDangerousRromOtherFragment))) {
                return true;
            }
            // 若"是否危险建筑"为是且"是否包含半危户"为否
            if (StringUtil.isTwoStringEqual("1", String.valueOf(hasDangerousValue)) && !StringUtil.isTwoStringEqual("1", String.valueOf(valueDangerousRromOtherFragment))) {
                // Dangerous "1" with half-house "0" and no appraisal on record counts as
                // non-dilapidated.
                if (gatherDetail.getAppraisal() == null) {
                    return true;
                }
                // 且鉴定结论不是C级或D级（危旧房）
                String itemLabel = new AgDictRepository().getLabelByParentTypeCodeAndValue("dilapidated_appraisal_conclusion", String.valueOf(gatherDetail.getAppraisal().getEnsembleConclusion()));
                // The conclusion code is turned into its dictionary label; for example, a code
                // whose label is "D级" makes this case dilapidated and falls through to false.
                if (!(StringUtil.isTwoStringEqual(itemLabel, "C级") || StringUtil.isTwoStringEqual(itemLabel, "D级"))) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Null or anything other than "1" counts as not dangerous.
     */
    private boolean isNotDangerous(Object hasDangerousValue) {
        return null == hasDangerousValue || !StringUtil.isTwoStringEqual("1", String.valueOf(hasDangerousValue));
    }

    /**
     * submit selects the full validation and the confirmation path; finish only matters after a
     * successful save.
     */
    private void saveOrSubmit(boolean submit, boolean finish) {
        if (!validate(submit)) {
            return;
        }

        // Saves skip the legitimacy check and confirmation and upload straight away.
        if (submit) {
            confirmAndSubmit(submit, finish);
        } else {
            doSubmitRecord(submit, finish);
        }
    }

    /**
     * Reached from saveOrSubmit only with submit true, so the plain-upload branch here runs only
     * if called otherwise.
     */
    private void confirmAndSubmit(boolean submit, boolean finish) {
        if (!checkLegitimacy(submit, finish)) return;

        // When checkLegitimacy has already shown its own dialog it returns false, so this
        // confirmation is not shown twice.
        if (submit) {
            DialogUtil.MessageBox(OldHouseBuildInfoFormActivity.this, "提示", "提交后，已填报的信息将不可修改，请确认是否提交",
                    (dialog, which) -> confirmSubmit(submit, finish, dialog, which),
                    (dialog, which) -> { /*提示界面, 取消*/ });
        } else {
            doSubmitRecord(submit, finish);
        }
    }

    private void confirmSubmit(boolean submit, boolean finish, DialogInterface dialog, int which) {
        doSubmitRecord(submit, finish);
    }

    /**
     * Returns false after showing the warning dialog when the base page reports field warnings;
     * the upload then goes ahead only through that dialog's confirm button.
     */
    private boolean checkLegitimacy(boolean submit, boolean finish) {
        ArrayList<WidgetTipsBean> widgets;
        if (submit) {
            // Only base-page widgets are checked; page-1 widgets are not part of this list.
            widgets = baseInfoFragment.checkWidgetLegitimate();
            if (widgets.size() > 0) {
                WidgetLegitimateDialog confirmDialog = WidgetLegitimateDialog.newInstent(OldHouseBuildInfoFormActivity.this, widgets);
                confirmDialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                    @Override
                    public void cancelClick(View view, WidgetTipsBean widgetBean) {

                        // Cancel takes the user to the warned widget's page and scrolls to it
                        // without uploading.
                        viewPager.setCurrentItem(widgetBean.getPage());
                        baseInfoFragment.scrollTo(widgetBean.getWidget());
                    }

                    @Override
                    public void sureClick(View view, WidgetTipsBean widgetBean) {
                        // Confirming the warnings still asks for the final submit confirmation
                        // before uploading.
                        if (submit) {
                            DialogUtil.MessageBox(OldHouseBuildInfoFormActivity.this, "提示", "提交后，已填报的信息将不可修改，请确认是否提交",
                                    (dialog, which) -> confirmLegitimate(submit, finish, dialog, which),
                                    (dialog, which) -> { /*提示界面, 取消*/ });
                        }
                    }

                    private void confirmLegitimate(boolean submit, boolean finish, DialogInterface dialog, int which) {
                        doSubmitRecord(submit, finish);
                    }
                });
                // The warning dialog is shown with an empty fragment tag.
                confirmDialog.show(getSupportFragmentManager(), "");
                return false;
            }
        }
        return true;
    }

    @SuppressLint("CheckResult")
    private void doSubmitRecord(boolean submit, boolean finish) {
        // Raw maps because each fragment's FormRecord values and files are merged into one
        // request.
        Map values = new HashMap<>();
        Map files = new HashMap<>();
        FormRecord formRecord = baseInfoFragment.generateFormRecord();
        values.putAll(formRecord.getValues());
        files.putAll(formRecord.getFiles());

        // Page-1 values are added after page 0, so on any shared key the inspection page's value
        // wins.
        formRecord = checkSituationFragment.generateFormRecord();
        values.putAll(formRecord.getValues());
        // An empty "id" is removed so it is not sent as a blank value; the real id is set on the
        // bean below.
        if (values.containsKey("id")) {
            if (StringUtil.isEmpty((String) values.get("id"))) {
                values.remove("id");
            }
        }
        files.putAll(formRecord.getFiles());


        GatherDetailBean gatherDetailBean = new GatherDetailBean();
        String ids = "";
        // Only the inspection page's deleted file ids are sent; they are joined with commas and
        // split back into a list, giving none when there are no deletions.
        for (String str : checkSituationFragment.getDeleteIds()) {
            if (StringUtil.isNotEmpty(ids)) {
                ids += ",";
            }
            ids += str;
        }
        if (StringUtil.isNotEmpty(ids)) {
            String[] strs = ids.split(",");
            ArrayList<String> list = new ArrayList<>();
            for (String str : strs) {
                list.add(str);
            }
            gatherDetailBean.setDeleteFileId(list);
        }

        try {
            // The numeric and half-house fields are taken out before mapToObj and set by hand, so
            // the converter never sees their string forms.
            String autoMeasure = (String) values.get("buildAutoMeasure");
            String measure = (String) values.get("buildMeasure");
            String heightStr = (String) values.get("buildHeight");
            String containHalfHouse = (String) values.get("containHalfHouse");
            values.remove("buildHeight");
            values.remove("buildMeasure");
            values.remove("buildAutoMeasure");
            values.remove("containHalfHouse");
            GatherBaseInfo baseInfo = MapUtil.mapToObj(values, GatherBaseInfo.class);
            baseInfo.setId(mId);
            // "1" becomes Integer 1; a non-numeric value throws and is handled by the catch below
            // as a failed upload.
            if (!StringUtil.isEmpty(containHalfHouse)) {
                baseInfo.setContainHalfHouse(Integer.parseInt(containHalfHouse));
            }
            baseInfo.setConfirmField(baseInfoFragment.getConfirmField());
            // Geometry from the form wins; the intent coordinate only fills an empty one.
            if (StringUtil.isEmpty(baseInfo.getGeom())) baseInfo.setGeom(mCoor);

            // Status "3" marks a submission and "2" a save; applyButtonState later reads the
            // status back from the server.
            if (submit) {
                baseInfo.setStatus("3");
            } else {
                baseInfo.setStatus("2");
            }
            // Empty strings become null; "12.5" becomes 12.5; a non-numeric value throws into the
            // catch before anything is sent.
            baseInfo.setBuildHeight(StringUtil.isEmpty(heightStr) ? null : Double.valueOf(Double.parseDouble(heightStr)));
            baseInfo.setBuildMeasure(StringUtil.isEmpty(measure) ? null : Double.valueOf(Double.parseDouble(measure)));
            baseInfo.setBuildAutoMeasure(StringUtil.isEmpty(autoMeasure) ? null : Double.valueOf(Double.parseDouble(autoMeasure)));
            gatherDetailBean.setDilapidated(baseInfo);
        } catch (Exception e) {
            // Conversion failures end here with a toast and no request; the progress dialog was
            // not yet shown.
            e.printStackTrace();
            ToastUtil.shortToast(getApplicationContext(), submit ? "提交失败:" : "保存失败:");
            return;
        }

        ProgressDialogUtil.showProgressDialog(this, false);

        OldHouseBuildInfoRepository repository = new OldHouseBuildInfoRepository();
        // The detail bean goes as JSON with the file map beside it; the response is handled on the
        // main thread.
        Disposable disposable = repository.saveBuild(GsonUtils.getJson(gatherDetailBean), files)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<GatherDetailBean>>() {
                               @Override
                               public void accept(ApiResult<GatherDetailBean> gatherDetails) throws Exception {
                                   if (gatherDetails != null && gatherDetails.isSuccess()) {
                                       // Result code 1 tells the caller that the record changed.
                                       setResult(1);
                                       EventBus.getDefault().post(new RefreshListEven());
                                       EventBus.getDefault().post(new RefreshMapEvent());
                                       EventBus.getDefault().post(new RefreshOldHouseInformationEvent());
                                       ProgressDialogUtil.dismissProgressDialog();
                                       if (submit) {
                                           ToastUtil.shortToast(getApplicationContext(), "提交成功");
                                           finish();
                                       } else {
                                           // A save from the back-button dialog closes the screen;
                                           // a save from the button reloads so the form shows the
                                           // server state and buttons.
                                           if (finish) {
                                               ToastUtil.shortToast(getApplicationContext(), "保存成功");
                                               finish();
                                           } else {
                                               saveAndReload("保存成功");
                                           }
                                       }
                                   } else {
                                       // A failure leaves the form as it is so the user can retry;
                                       // the server message is appended when present.
                                       ProgressDialogUtil.dismissProgressDialog();
                                       ToastUtil.shortToast(getApplicationContext(), (submit ? "提交失败:" : "保存失败:") + (gatherDetails != null && gatherDetails.getMessage() != null ? gatherDetails.getMessage() : "请重试"));
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                                   ProgressDialogUtil.dismissProgressDialog();
                                   ToastUtil.shortToast(getApplicationContext(), submit ? "提交失败:" : "保存失败:");
                               }
                           }
                );

        mCompositeDisposable.add(disposable);
    }

    /**
     * Resets the counter so formReadly needs two calls before loading; the progress dialog is
     * cancelable here, unlike the upload dialogs.
     */
    public void startLoading() {
        loadCount = 1;
        ProgressDialogUtil.showProgressDialog(this, true);
    }

    private int loadCount = 1;

    @SuppressLint("CheckResult")
    public void formReadly() {
        // First call moves the counter from 1 to 2 and returns; every later call loads or, with no
        // record id, just dismisses the progress dialog.
        if (loadCount < 2) {
            loadCount++;
            return;
        }

        if (StringUtil.isNotNull(mId)) {
            loadData(false, "");
        } else {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * 重新加载数据并提示消息
     */
    private void saveAndReload(String message) {
        // The message is shown only after the reload succeeds.
        loadData(true, message);
    }

    /**
     * 加载审核记录及调查详情
     */
    @SuppressLint("CheckResult")
    private void loadData(boolean saved, String message) {
        // Runs in parallel with the detail chain; its result only sets the base page's house
        // coordinate.
        loadHouseCoor();

        Observable auditLockObservable;
        // Only district users outside manager view ask for the lock state; others get an empty
        // result so the chain shape stays the same.
        if (UserConstant.isDistrictdDpdt && !mIsAreaManage) {
            auditLockObservable = gatherRepository.getAuditLockState(mXzqdm).onErrorReturn(throwable -> {
                throwable.printStackTrace();
                return new ApiResult();
            });
        } else {
            auditLockObservable = Observable.just(new ApiResult());
        }

        // Order: lock state, then audit records, then detail; an error in the first two steps is
        // turned into an empty result, so the detail request still runs.
        Disposable disposable = auditLockObservable
                .flatMap((Function<ApiResult, ObservableSource>) apiResult -> {
                    // The lock flag is the lock-state response's isSuccess value, false for the
                    // empty fallback.
                    auditLocked = apiResult.isSuccess();
                    return gatherRepository.getAuditRecord(mId, mXzqdm, "1");
                }).onErrorReturn((Function<Throwable, ApiResult>) throwable -> {
                    throwable.printStackTrace();
                    return new ApiResult();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ApiResult, ObservableSource>) result -> {
                    // Records are kept only for non-manager users with a non-empty list; the cast
                    // assumes the data is a List of audit records.
                    if (result.isSuccess() && result.getData() != null && !((List) result.getData()).isEmpty() && !mIsAreaManage) {
                        auditRecords = (List<AuditRecordBean>) result.getData();
                        btn_his.setVisibility(View.VISIBLE);
                    } else {
                        btn_his.setVisibility(View.GONE);
                    }
                    // This step touches btn_his, so it runs after switching to the main thread.
                    return gatherRepository.postGatherDetail(mId, mXzqdm);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A failed detail response or any error ends the screen, since no action
                        // can work without gatherDetail.
                        if (apiResult.isSuccess()) {
                            GatherDetailBean gatherDetail = (GatherDetailBean) apiResult.getData();
                            fillForm(gatherDetail);
                            if (saved && StringUtil.isNotNull(message)) {
                                ToastUtil.shortToast(getApplicationContext(), message);
                            }
                        } else {
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "获取调查详情失败，请调整网络返回重试");
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "获取调查详情失败，请调整网络返回重试");
                        finish();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 自动获取房屋坐标
     */
    private void loadHouseCoor() {
        // Without a build number nothing is fetched and the coordinate is left unchanged.
        if (StringUtil.isNotNull(buildNumber)) {
            HouseRepository repository = new HouseRepository();
            // Looks up the house by build number with an empty first argument; failures, empty
            // data and bad geometry are only logged and the form still opens.
            Disposable disposable = repository.getHouseDetail("", buildNumber)
                    .subscribe(new Consumer<ApiResult<HouseInfoBean>>() {
                        @Override
                        public void accept(ApiResult<HouseInfoBean> houseInfoBeanApiResult) throws Exception {
                            if (houseInfoBeanApiResult == null || !houseInfoBeanApiResult.isSuccess())
                                return;
                            HouseInfoBean houseInfoBean = houseInfoBeanApiResult.getData();
                            if (houseInfoBean != null && houseInfoBean.getReal() != null) {
                                String mapCoor = houseInfoBean.getReal().getPoints();
                                if (!TextUtils.isEmpty(mapCoor)) {
                                    try {
                                        // Converts the WKT points string into the coordinate
                                        // format the base page expects.
                                        String houseCoor = SelectParamUtil.wktToCoor(mapCoor);
                                        baseInfoFragment.setPcCoor(houseCoor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
     * Makes sure the base page's view plugin is enabled only once, even though fillForm runs again
     * after each reload.
     */
    private boolean pluginInited;

    /**
     * 填充表单
     *
     * @param gatherDetail
     */
    private void fillForm(GatherDetailBean gatherDetail) {
        // Always dismisses the progress dialog first, so every successful load and reload ends the
        // spinner, even with a null detail.
        ProgressDialogUtil.dismissProgressDialog();
        if (gatherDetail == null) return;

        Map<String, Object> dataMap = new HashMap<>();
        this.gatherDetail = gatherDetail;
        // Records whose data source is "3" skip the hint, batch check and the two photo widgets;
        // the null check repeats the early return above.
        if (null != this.gatherDetail && !StringUtil.isTwoStringEqual("3", this.gatherDetail.getDilapidated().getDataSource())) {
            if (UserConstant.isSurveydDpdt) {
                showTopHint = true;
                setTopHint(viewPager.getCurrentItem() == 0);

                if (!pluginInited) {
                    baseInfoFragment.setViewPluginEnable();
                    pluginInited = true;
                }
                baseInfoFragment.showBatchCheck(true);
            }
            baseInfoFragment.setWidgetVisible("fp_photofile", true);
            baseInfoFragment.setWidgetVisible("fpbx_photofile", true);
        }


        GatherBaseInfo gatherInfoBean = gatherDetail.getDilapidated();
        // Derives the coordinate from the record geometry only when the intent gave none; a
        // conversion failure leaves it null.
        if (StringUtil.isNull(mCoor)) {
            try {
                mCoor = SelectParamUtil.wktToCoor(gatherInfoBean.getGeom());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both fragments receive the same field map and each takes the keys it uses.
        Map map = MapUtil.objectToMap(gatherInfoBean);

        dataMap.putAll(map);
        baseInfoFragment.setData(dataMap);
        baseInfoFragment.setConfirmField(gatherInfoBean.getConfirmField());
        baseInfoFragment.setBaseInfoPic(OldHouseUtils.changeFileBeans(gatherInfoBean.getRiskScenePhoto()),OldHouseUtils.changeFileBeans(gatherInfoBean.getRiskDamagePhoto()));
        checkSituationFragment.setData(dataMap);
        checkSituationFragment.setPic(OldHouseUtils.changeFileBeans(gatherInfoBean.getDilapidatedPhoto()));

        // Runs last, after the data is in the fragments, so the edit state applies to the filled
        // widgets.
        applyButtonState(gatherInfoBean.getStatus(), gatherInfoBean.getAuditJudg(), gatherInfoBean.getIsAudited());
    }

    /**
     * 根据调查状态、审核结论及用户类型设置按钮和表单状态
     *
     * @param status
     * @param auditJudg
     * @param isAudited
     */
    private void applyButtonState(String status, Integer auditJudg, Integer isAudited) {
        // Everything is hidden and the form set to state 3 first; the branches below only switch
        // on what applies.
        btn_container.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_withdraw.setVisibility(View.GONE);
        // State 3 is also what onBackPressed checks to leave without a save prompt.
        setFormState(3);
        // Stored so onVerifyResult can refuse a second pass result.
        this.auditJudg = auditJudg;
        // Survey users: a record not yet first-submitted is editable with save and submit; a
        // first-submitted record with no conclusion or conclusion 0 can be withdrawn; conclusion 2
        // is editable again, with save only while isAudited is null or 0. Every edit case also
        // needs entry type "0".
        if (UserConstant.isSurveydDpdt) {
            if (!OldHouseStatusConstant.isFirstSubmit(gatherDetail.getDilapidated()) && StringUtil.isTwoStringEqual(this.mEntryType, "0")) {
                btn_container.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                setFormState(1);
            } else if (OldHouseStatusConstant.isFirstSubmit(gatherDetail.getDilapidated()) && (auditJudg == null || auditJudg == 0) && StringUtil.isTwoStringEqual(this.mEntryType, "0")) {
                // The withdraw button keeps its default label here, so onWithdrawClick takes the
                // withdraw branch.
                btn_container.setVisibility(View.VISIBLE);
                btn_withdraw.setVisibility(View.VISIBLE);
                baseInfoFragment.showBatchCheck(false);
            } else if ((null != auditJudg && auditJudg == 2) && StringUtil.isTwoStringEqual(this.mEntryType, "0")) {
                // Conclusion 2 allows editing again; once isAudited is set to another value only
                // submit is offered.
                btn_container.setVisibility(View.VISIBLE);
                if (null == isAudited || isAudited == 0) {
                    btn_save.setVisibility(View.VISIBLE);
                }
                btn_submit.setVisibility(View.VISIBLE);
                setFormState(1);
            } else {
                baseInfoFragment.showBatchCheck(false);
            }
        } else if (UserConstant.isDistrictdDpdt) {
            // District users may audit only outside manager view, with entry type "0", conclusion
            // 0, a first-submitted record and organisation rank 3 or 4; orgRank is parsed only
            // when all earlier conditions hold.
            if (!mIsAreaManage && StringUtil.isTwoStringEqual(this.mEntryType, "0") && (null != auditJudg && auditJudg == 0) && OldHouseStatusConstant.isFirstSubmit(gatherDetail.getDilapidated()) && (Integer.parseInt(UserConstant.orgRank) == 4 || Integer.parseInt(UserConstant.orgRank) ==3)) {
                btn_container.setVisibility(View.VISIBLE);
                btn_withdraw.setVisibility(View.VISIBLE);
                btn_withdraw.setText("审核");
            }
            baseInfoFragment.showBatchCheck(false);
        } else {
            baseInfoFragment.showBatchCheck(false);
        }

        // Any loaded audit history makes the bar and history button visible, even when no other
        // button is.
        if (auditRecords.size() > 0) {
            btn_his.setVisibility(View.VISIBLE);
            btn_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setButtonState(int state) {
    }

    /**
     * Keeps the activity's mFormState and both fragments on the same state, so the back-button
     * check matches what the user sees.
     */
    private void setFormState(int state) {
        mFormState = state;
        baseInfoFragment.setFormState(state);
        checkSituationFragment.setFormState(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the audit dialog first, since it may have started the request that returns
        // here.
        if (mVerifyDialog != null) {
            mVerifyDialog.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OldHouseIntentRequestCode.REQUEST_CODE_SHOW_MAP:
                    // Missing coordinates or zoom default to 0.
                    double mLat = data.getDoubleExtra("EXTRA_LAT", 0);
                    double mLng = data.getDoubleExtra("EXTRA_LNG", 0);
                    int zoom = data.getIntExtra("EXTRA_ZOOM", 0);
                    // The map is asked to move to the chosen point, then the form is left through
                    // onBackPressed, which may still ask to save an editable form.
                    EventBus.getDefault().post(new MoveMapEvent(mLat, mLng, zoom));
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // State 3 leaves at once; any other state asks whether to save first.
        if (mFormState == 3) {
            super.onBackPressed();
        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            String title = "编辑的内容还未保存，是否要保存";
            // A hidden save button means only submit applies, so the prompt asks about submitting
            // instead.
            if (btn_save.getVisibility() != View.VISIBLE) {
                title = "编辑的内容还未提交，是否要提交";
            }
            dialog.setTitle("提示")
                    .setMessage(title)
                    .setPositiveButton("保存", (dialogInterface, i) -> onSaveConfirmed(dialogInterface, i))
                    .setNegativeButton("取消", (dialogInterface, i) -> onExitCancelled(dialogInterface, i));
            AlertDialog alert = dialog.show();

            // The buttons exist only after show(), so their typefaces are set afterwards: the save
            // button bold, cancel normal.
            Button posButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
            posButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            negButton.setTypeface(Typeface.DEFAULT, 0);
        }
    }

    private void onSaveConfirmed(DialogInterface dialogInterface, int i) {
        // Submits when the record is already first-submitted and saves otherwise; finish is true
        // so a successful save closes the screen.
        saveOrSubmit(
                gatherDetail != null && gatherDetail.getDilapidated() != null && OldHouseStatusConstant.isFirstSubmit(gatherDetail.getDilapidated())
                , true);
    }

    /**
     * Calls the superclass directly, so leaving does not bring up the save prompt again.
     */
    private void onExitCancelled(DialogInterface dialogInterface, int i) {
        super.onBackPressed();
    }


    protected void setTopHint(boolean showHint) {
        if (showHint) {
            tipContainer.setVisibility(View.VISIBLE);

            // Both icons are scaled to 12 dp squares before they go into the text.
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_confirm_uncheck);
            CenteredImageSpan span1 = new CenteredImageSpan(this, CenteredImageSpan.imageScale(
                    bitmap1,
                    DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12),
                    DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12)
            ));

            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_confirm_checked);
            CenteredImageSpan span2 = new CenteredImageSpan(this, CenteredImageSpan.imageScale(
                    bitmap2,
                    DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12),
                    DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12)
            ));

            // The spans replace the two "T" characters: index 31 is the T before 表示未核实 and index
            // 38 the T before 表示已核实, so editing the text moves these offsets.
            SpannableString str = new SpannableString("自动载入房屋普查数据，请现场核实确认，如与实际不符需修改完善。T表示未核实，T表示已核实");
            str.setSpan(span1, 31, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(span2, 38, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tipTextView = (TextView) tipContainer.findViewById(R.id.tv_tip);
            tipTextView.setText(str);
        } else {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Written in loadData from the lock-state response's isSuccess flag; it stays false until
     * then.
     */
    private boolean auditLocked = false;
}
