/*
 * Drives the form for closing out a hidden-danger record after renovation. The form can be viewed,
 * edited, withdrawn or reviewed, depending on the user flags and task status. After the form
 * loads, loadData chains three requests: the renovation detail, the close-out permission and the
 * house update. Together they set the flags that validate and onValueChange check.
 * loadFinishDetail then fills the form when a record id was passed. Save and submit both run
 * through validate and saveForm, which send the widget values, the ids held in fields and the
 * picked files to saveOrUpdateFinish. Many decisions also read static flags held in RegulateUtils
 * and UserConstant.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishAllowedBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.agmobile.house.danger.source.IRegulateRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.WrapCheckView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 整治完成&销号信息表
 */

public class RenovationFinishActivity extends AgFormActivity implements WidgetListener {

    /**
     * Starts true and is set false in loadData only when a measure has status 1. At jurisdiction
     * level 4, measures of type "3" are skipped. While false, danger users are blocked from
     * closing out by both onValueChange and validate.
     */
    private boolean isMeasuresFinish = true;//整治措施是否都已完成

    /**
     * Finish record id. When it is null the record is new: initButtons opens the form in state 1,
     * loadFinishDetail skips the fetch, and saveForm sends a null "id".
     */
    private String mId;
    public static final String EXTRA_FINISH_ID = "EXTRA_FINISH_ID";
    /**
     * Read from the "buildTime" extra, which the static getIntent never puts, so it is set only
     * when a caller adds that extra itself. It is forwarded to the safety form.
     */
    private String mBuildTime;
    private String province;
    private String city;
    private String xzqdm;
    private String yhpcId;
    private String materialId;
    private String fileId;
    private String fwbh;
    /**
     * Id of the chosen safety appraisal. It is set by fillForm and onActivityResult, and emptied
     * when finishType changes after the initial fill. saveForm sends it as "appraisalId", and
     * loadSafetyList uses it to show the matching entry.
     */
    private String appraisalId;
    private String gxfwxxFlag;

    private String buildingNo;
    private String coor;
    private String yhfwbh;

    private String buildType;
    /**
     * Boxed status from the intent, null when the caller passed none. It selects the button layout
     * in initButtons: 1 gives withdraw or review, while 2 and 3 make the form view-only for danger
     * users.
     */
    private Integer zzshzt;//任务状态，1：待审核

    private IDangerRepository mDangerRepository;
    private IRegulateRepository regulateRepository;

    /**
     * True when the loaded finishType is "2" or the user picks direct close-out. It makes saveForm
     * drop every file before upload.
     */
    private boolean simpleFinish;
    private boolean planCompleted = true;//整治计划是否已完成
    /**
     * Cache of appraisal records. It is filled only when the response list is non-empty, so an
     * empty result leaves it null and lets the next loadSafetyList call fetch again. It is handed
     * to the selection list as an extra.
     */
    private ArrayList<DangerSafetyInfo> safetyList;//安全鉴定情况
    /**
     * Stays true unless the security record chosen in loadData has a value other than "1". When
     * false, submitting is refused except at jurisdiction level 4.
     */
    private boolean safetyControlled = true;//是否得到控制
    /**
     * Created once on first use in showVerifyDialog and reused for later reviews.
     */
    protected AqzzVerifyDialog mAqzzVerifyDialog;

    /**
     * Ids of server-side files the user removed from either picker. saveForm joins them into
     * "deletePhotoId"; nothing removes duplicates.
     */
    protected List<String> mDeleteIdList = new ArrayList<>();

    /**
     * Stays false until loadFinishDetail has nothing to fill or fillForm has finished. While
     * false, finishType changes keep the loaded appraisalId and skip the close-out and
     * illegal-construction prompts.
     */
    protected boolean initFormData = false;
    public static final String EXTRA_IS_PLAN_FINISH = "EXTRA_IS_PLAN_FINISH";
    public static final String EXTRA_IS_MEASURES_FINISH = "EXTRA_IS_MEASURES_FINISH";

    /**
     * Set only when the second request in loadData succeeds with data; its sfcc is then
     * overwritten from the house update. While it is null, the illegal-construction prompts in
     * submit and onValueChange never appear.
     */
    private RenovationFinishAllowedBean mRenovationFinishAllowedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here lets onJumpToMainCallEvent close the screen; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * @param finishId    销号记录id
     * @param appearId    隐患排查表id
     * @param xzqdm       区划代码
     * @param province    省
     * @param city        市
     * @param coor        坐标
     */
    public static Intent getIntent(Context context, String finishId, String appearId,
                                   String xzqdm, String province, String city, String buildingNo, String fwbh, String
                                           yhfwbh, String buildType, String coor,Integer zzshzt) {
        // The extra keys here must match the ones initArguments reads back. Form state 3 is
        // passed, and zzshzt travels as a Serializable Integer, so it may arrive as null.
        Intent intent = new Intent(context, RenovationFinishActivity.class);
        intent.putExtra(EXTRA_FORM_CODE, "FORM_RENOVATION_FINISH");
        intent.putExtra(EXTRA_FORM_STATE, 3);
        intent.putExtra(EXTRA_TITLE, "安全隐患销号信息");
        intent.putExtra("ID", appearId);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra(EXTRA_FINISH_ID, finishId);
        intent.putExtra("bh",buildingNo);
        intent.putExtra("EXTRA_YHFWBH",yhfwbh);
        intent.putExtra("EXTRA_APPEAR_FWBH",fwbh);
        intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE",buildType);
        intent.putExtra("EXTRA_MAP_COOR",coor);
        intent.putExtra("EXTRA_TASK_STATUS",zzshzt);
        return intent;
    }

    @Override
    protected void initArguments() {
        // Reads back the extras written by the static getIntent, then creates the two repositories
        // that loadData, the review, withdraw and save paths use.
        super.initArguments();
        yhpcId = getIntent().getStringExtra("ID");
        xzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        mId = getIntent().getStringExtra(EXTRA_FINISH_ID);
        buildingNo = getIntent().getStringExtra("bh");
        fwbh = getIntent().getStringExtra("EXTRA_APPEAR_FWBH");
        yhfwbh = getIntent().getStringExtra("EXTRA_YHFWBH");
        buildType = getIntent().getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE");
        coor = getIntent().getStringExtra("EXTRA_MAP_COOR");
        mBuildTime = getIntent().getStringExtra("buildTime");
        zzshzt = (Integer) getIntent().getSerializableExtra("EXTRA_TASK_STATUS");
        regulateRepository = new RegulateRepository();
        mDangerRepository = new DangerRepository();
    }


    /**
     * 跳转至安全鉴定表
     */
    protected void jumpToSafetyForm() {

        // Opens the appraisal form in add mode for the same record and region, passing mBuildTime
        // along.
        Intent intent = new Intent(this, DangerSafetyFormActivity.class);
        intent.putExtra("EXTRA_DANGER_SAFETY_ADD", true);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("ID", yhpcId);
        intent.putExtra("EXTRA_REGISTRATION_ADD", true);
        intent.putExtra("buildTime", mBuildTime);
        startActivity(intent);
    }

    /**
     * 表单加载完成
     */
    @Override
    protected void onFormLoaded() {
        // Widgets exist only after the form has loaded, so the listener, the jurisdiction-4 title
        // change and the button setup happen here. loadData starts last, after the listener is
        // registered.
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        mFormPresenter.getWidget("gxfwxx").getButton().setOnClickListener(view ->openDangerForm(view));

        //管辖级别为4时，修改标题并隐藏sfpd
        if (RegulateUtils.regulateJurisdiction.intValue() == 4) {
            mFormPresenter.getWidget("sfwczz").setTitle("已完成整治");
            mFormPresenter.getWidget("sfpd").setVisible(false);
        }

        ((WrapCheckView) mFormPresenter.getWidget("appraisalId").getView()).setCheckViewClick((view, id) -> {
            openSafetyList(view,id);
        });

        initButtons();
        loadData();
    }

    /**
     * 打开房屋安全现状编辑表
     * @param view
     */
    private void openDangerForm(View view) {
        // Opens the house status form for the same record, passing the identifiers received in the
        // intent.
        startActivity(DangerFormActivity.getIntent(this,buildingNo,fwbh,yhpcId,yhfwbh,buildType,province,city,xzqdm,coor,"",104));
    }

    /**
     * 打开安全鉴定信息
     */
    private void openSafetyList(View view, String id) {
        // Opens the appraisal list in selection mode with the current appraisalId and the cached
        // safetyList, which may still be null. The pick comes back in onActivityResult under
        // JUMPTO_SELECT_SAFETY.
        Intent intent=new Intent(this, DangerSafetyListActivity.class);
        intent.putExtra("ID",yhpcId);
        intent.putExtra("EXTRA_PROVINCE",province);
        intent.putExtra("EXTRA_CITY",city);
        intent.putExtra("EXTRA_XZQDM",xzqdm);
        intent.putExtra("EXTRA__SAFETY_ISSELECTTYPE",true);
        intent.putExtra("EXTRA_SAFETY_MSELECTID",appraisalId);
        intent.putExtra("EXTRA_SAFETY_LIST",safetyList);
        startActivityForResult(intent,IntentConstant.JUMPTO_SELECT_SAFETY);
    }

    /**
     * 初始化底部按钮
     */
    @SuppressLint("ResourceType")
    private void initButtons() {
        btn_container.setVisibility(View.VISIBLE);

        // Danger users outside the PC and HC menus get a withdraw button for status 1. Otherwise
        // they get an edit button, unless sampling is running or the status is 2 or 3, in which
        // case the bar is hidden. District users with orgRank "3" get a review button for status
        // 1, and everyone else sees no buttons.
        if (UserConstant.isDanger && !RegulateUtils.isFormPCMenu && !RegulateUtils.isFormHCMenu) {
            if (NumberUtils.isTwoEqual(zzshzt, 1)) {
                //住建局用户、等于待审批，显示（撤回）按钮，可以再次编辑
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setText("撤回");
                // throttleFirst ignores repeat taps within two seconds, and the subscription is
                // kept in compositeDisposable so it is released with the screen.
                compositeDisposable.add(RxView.clicks(btn_delete)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            DialogUtil.MessageBox(RenovationFinishActivity.this, "提示", "安全隐患销号申请将撤回，请确认是否撤回！", "确认", (dialog, which) -> {
                                delete();//接口为撤回方法
                            }, "取消", (dialog, which) -> {
                            });
                        }));
            } else if (!RegulateUtils.isSampleIng
                    && !NumberUtils.isTwoEqual(zzshzt, 2) && !NumberUtils.isTwoEqual(zzshzt, 3)) {
                // Tapping edit switches the form to state 2, shows save and submit, and copies the
                // new state into mFormState.
                btn_delete.setText("编辑");
                //编辑
                compositeDisposable.add(RxView.clicks(btn_delete)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            btn_delete.setVisibility(View.GONE);
                            btn_save.setVisibility(View.VISIBLE);
                            btn_submit.setVisibility(View.VISIBLE);
                            mFormPresenter.setFormState(2);
                            //获取当前的表单状态，用于区别对待是新增还是编辑表单
                            mFormState = mFormPresenter.getFormState();
                        }));


                // A new record has nothing to view, so it opens directly in state 1 with save and
                // submit. An existing record opens read-only in state 3 with only the edit button.
                if (mId == null) {//新增页面，只有两个按钮，保存、提交
                    btn_delete.setVisibility(View.GONE);
                    btn_save.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    mFormPresenter.setFormState(1);
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                    btn_save.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    //初始进入界面为查看模式，只显示编辑按钮
                    mFormPresenter.setFormState(3);
                }
            } else {
                //样本筛选中或状态为2、3时只可查看
                btn_container.setVisibility(View.GONE);
            }
        } else if ((UserConstant.isDanger_District && StringUtil.isTwoStringEqual(UserConstant.orgRank, "3")) && NumberUtils.isTwoEqual(zzshzt, 1)) {
            //区县用户、等于待审批，显示审核按钮，可触发审核流程
            btn_delete.setVisibility(View.VISIBLE);
            btn_delete.setText("审核");
            // Unlike the other buttons this one uses a plain click listener, with no throttling.
            btn_delete.setOnClickListener(view -> showVerifyDialog(view));
        } else {
            btn_container.setVisibility(View.GONE);
        }

        // Styling is applied on every path, including the ones that hid the button bar.
        ColorStateList textColors = getResources().getColorStateList(R.drawable.weui_bg_btn_primary_text_normal);
        btn_delete.setBackgroundResource(R.drawable.weui_bg_btn_plain_primary);
        btn_delete.setTextColor(textColors);
        btn_save.setText("保存");
        btn_save.setTextColor(textColors);
        btn_save.setBackgroundResource(R.color.agmobile_btn_primary_solid_loading_light_green);
        btn_submit.setText("提交");
        btn_submit.setTextColor(textColors);
        btn_submit.setBackgroundResource(R.drawable.weui_bg_btn_plain_primary);

    }

    /**
     * 显示信息销号审核对话框
     *
     * @param view
     */
    private void showVerifyDialog(View view) {
        // The listener set here forwards the dialog's status, remarks and files to saveAqzzVerify.
        if (mAqzzVerifyDialog == null) {
            mAqzzVerifyDialog = new AqzzVerifyDialog(this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            mAqzzVerifyDialog.setFragmentManager(fragmentManager);
            mAqzzVerifyDialog.setAqzzVerifyListent((verifyStatus, remarks, fileMap) -> {
                saveAqzzVerify(verifyStatus, remarks,fileMap);
            });
        }

        // Without engineering measures the reviewer must confirm first; cancelling never opens the
        // review dialog.
        if (!RegulateUtils.hasCurrentGccs) {//如果没有工程措施，则进行提示
            DialogUtil.MessageBoxCannotCancel(RenovationFinishActivity.this, "提示", "该房屋未采取工程措施，请确认房屋安全隐患确实已消除", "确定", (dialog, which) -> {
                dialog.dismiss();
                mAqzzVerifyDialog.showDialog();
            }, "取消", (dialog, which) -> {
                dialog.dismiss();
            });
        }else{
            mAqzzVerifyDialog.showDialog();
        }

    }

    private void saveAqzzVerify(String verifyStatus, String remarks, Map<String, List<? extends FileBean>> fileMap) {
        // The review is keyed by RegulateUtils.verifyId, not by mId, and carries the chosen
        // status, remarks and region code alongside the attached files.
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("zzshzt", verifyStatus);
        reportParams.put("bz", remarks);
        reportParams.put("xzqdm", xzqdm);
        reportParams.put("id", RegulateUtils.verifyId);//住建局整治表主键id
        ProgressDialogUtil.showProgressDialog(this, false);
        //调用方法保存信息提交审核
        Disposable disposable = mDangerRepository.saveAqzzVerify(reportParams,fileMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    // The progress dialog is dismissed on success, on an unsuccessful result and
                    // on error alike.
                    ProgressDialogUtil.dismissProgressDialog();
                    // On success two events are posted so that detail and list screens refresh,
                    // and the bar is hidden so the same review cannot be sent twice.
                    if (apiResult != null && apiResult.isSuccess()) {
                        //刷新我的任务列表
                        EventBus.getDefault().post(new RegulateDetailEvent());
                        EventBus.getDefault().post(new RefreshListEven());
                        ToastUtil.shortToast(getApplicationContext(), "审核成功");
                        if (mAqzzVerifyDialog != null) {
                            mAqzzVerifyDialog.dismiss();
                        }
                        //审核成功,隐藏操作按钮，禁止再次操作
                        btn_container.setVisibility(View.GONE);

                    } else {
                        // Prefers the server message; a null result or a null message falls back
                        // to a generic retry text.
                        if (apiResult != null && (apiResult.getMessage() != null)) {
                            ToastUtil.shortToast(getApplicationContext(), "审核失败：" + apiResult.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "网络请求失败，请重试");
                        }
                    }

                }, throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "审核失败：" + throwable.getMessage());
                });
        compositeDisposable.add(disposable);
    }

    private void loadData() {
        // The three requests run one after another through flatMap. Each step starts the next
        // request whatever the previous result was, so a failed detail leaves the flags at their
        // defaults. Only a thrown error cuts the chain short.
        Disposable disposable = regulateRepository.getYhpcRenovationDetail(xzqdm, yhpcId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ApiResult<RenovationDetailBean>, ObservableSource<ApiResult<RenovationFinishAllowedBean>>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ObservableSource<ApiResult<RenovationFinishAllowedBean>> apply(@NonNull ApiResult<RenovationDetailBean> beanApiResult) throws Exception {
                        RenovationDetailBean bean;
                        // On failure or null data, planCompleted, isMeasuresFinish and
                        // safetyControlled keep their current values.
                        if (beanApiResult.isSuccess() && (bean = beanApiResult.getData()) != null) {
                            RenovationDetailBean.RenovationPlan planBean = bean.getRenovationPlan();
                            // True when there is no plan or its status is exactly 2. For example,
                            // a plan with status 1 or a null status gives false.
                            planCompleted = planBean == null || planBean.getStatus() != null && planBean.getStatus() == 2;
                            if (bean.getMeasuresList() != null && !bean.getMeasuresList().isEmpty()) {
                                // Example: one measure with zzcs "3" and status 1 is skipped at
                                // jurisdiction level 4, so isMeasuresFinish stays true. At level 2
                                // the same measure sets it false.
                                for (RenovationDetailBean.MeasuresBean measuresBean : bean.getMeasuresList()) {
                                    //管辖级别为4时，忽略整治措施类型3
                                    if (("3".equals(measuresBean.getZzcs()) && RegulateUtils.regulateJurisdiction.intValue() == 4)) {
                                        continue;
                                    }
                                    if (NumberUtils.isTwoEqual(measuresBean.getStatus(), 1)) {
                                        isMeasuresFinish = false;
                                    }
                                }

                            }
                            // Only the record returned by getLastSecurity decides
                            // safetyControlled. If none is returned, the flag keeps its value.
                            RenovationDetailBean.MeasuresBean securityBean = RegulateUtils.getLastSecurity(bean.getSecurityList());
                            if (securityBean != null) {
                                safetyControlled = StringUtil.isTwoStringEqual("1", securityBean.getAqyhsfkz());
                            }


                        }

                        return regulateRepository.getRenovationFinishAllowed(xzqdm, yhpcId);
                    }
                }).flatMap(new Function<ApiResult<RenovationFinishAllowedBean>, ObservableSource<ApiResult<DangerInfoBean>>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ObservableSource<ApiResult<DangerInfoBean>> apply(@NonNull ApiResult<RenovationFinishAllowedBean> renovationFinishAllowedBeanApiResult) throws Exception {
                        // The permission bean is kept only when present. The house update is
                        // requested either way.
                        if(renovationFinishAllowedBeanApiResult.isSuccess() && renovationFinishAllowedBeanApiResult.getData() != null){
                            mRenovationFinishAllowedBean=renovationFinishAllowedBeanApiResult.getData();
                        }
                        return mDangerRepository.getYhpcHouseUpdate(yhpcId, xzqdm);
                    }
                })
                .subscribe(dangerInfoBeanApiResult -> onUpdateLoaded(dangerInfoBeanApiResult),
                        throwable -> onLoadError(throwable));

        compositeDisposable.add(disposable);

    }

    private void onUpdateLoaded(ApiResult result) throws Exception {
        // sfcc is copied from the nested house data only when both the update and the permission
        // bean are available.
        if(result != null && result.isSuccess() && result.getData() != null && mRenovationFinishAllowedBean != null){
            DangerInfoBean bean = (DangerInfoBean) result.getData();
            mRenovationFinishAllowedBean.setSfcc(bean.getData().getSfcc());
        }
        loadFinishDetail();
    }

    private void onLoadError(Throwable throwable) throws Exception {
        loadFinishDetail();
        throwable.printStackTrace();
    }

    private void loadFinishDetail() {
        // A new record has nothing to fill, so the form counts as initialised at once. A failed
        // detail request only prints the error and leaves initFormData false.
        if(mId == null){
            initFormData = true;
            return;
        }
        Disposable disposable = regulateRepository.getYhpcFinishDetail(mId, xzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> onFinishDetailLoaded(apiResult),
                        throwable -> throwable.printStackTrace());
        compositeDisposable.add(disposable);
    }

    private void onFinishDetailLoaded(ApiResult result) throws Exception {
        // An unsuccessful result is ignored. A successful one with null data reaches fillForm,
        // which then does nothing.
        if(result.isSuccess()){
            RenovationFinishBean bean = (RenovationFinishBean)result.getData();
            fillForm(bean);
        }
    }

    /**
     * 根据已有数据填充表单
     * @param bean
     */
    private void fillForm(RenovationFinishBean bean) {
        if(bean != null){
            // The ids copied here are sent back unchanged by saveForm, so an update refers to the
            // same material, file and appraisal rows.
            simpleFinish = StringUtil.isTwoStringEqual("2", bean.getFinishType());
            appraisalId = bean.getAppraisalId();
            materialId = bean.getMaterialId();
            fileId = bean.getFileId();
            gxfwxxFlag = bean.getSfgxfwxx();
            mFormPresenter.setWidgetValue("sfwczz", bean.getSfwczz());
            mFormPresenter.setWidgetValue("sfaqjd", bean.getSfaqjd());
            // sfpd is filled only below jurisdiction level 4, where onFormLoaded leaves it
            // visible. The jsry and tel fields are filled and shown only when sfpd is "1".
            if(RegulateUtils.regulateJurisdiction.intValue() != 4){
                mFormPresenter.setWidgetValue("sfpd",bean.getSfpd());
                if ("1".equals(bean.getSfpd())) {
                    mFormPresenter.setWidgetValue("jsry",bean.getJsry());
                    mFormPresenter.setWidgetVisible("jsry",true);
                    mFormPresenter.setWidgetValue("tel",bean.getTel());
                    mFormPresenter.setWidgetVisible("tel",true);
                }
            }
            if(bean.getFileMap() != null && bean.getFileMap().getFile() != null){
                NewAGImagePicker imagePicker = (NewAGImagePicker) mFormPresenter.getWidget("file").getView();
                imagePicker.addImages(RegulateUtils.toFileBeanList(bean.getFileMap().getFile()));
                // A removed server image has its id queued in mDeleteIdList before it leaves the
                // picker, so saveForm can ask for its deletion.
                imagePicker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                    @Override
                    public void onDeleteButtonClick(View view, int position, String url, ArrayList<String> imagesData) {
                        if(imagePicker.getImage(position)!=null) {
                            mDeleteIdList.add(imagePicker.getImage(position).getId());
                            imagePicker.removeImage(position);
                        }
                    }
                });
            }

            if(bean.getFileMap() != null && bean.getFileMap().getMaterialIdFile() != null){
                ImageAndPdfFilePicker imagePicker = (ImageAndPdfFilePicker) mFormPresenter.getWidget("zzFiles").getView();
                imagePicker.setValue(RegulateUtils.toFileBeanList(bean.getFileMap().getMaterialIdFile()));
                imagePicker.setOnFilePickerListener(new AgFilePicker.OnFilePickerClickListener() {
                    @Override
                    public void onDeleteButtonClick(int position, FileBean s) {
                        // Removed material files are queued for deletion the same way as images;
                        // tapping an item opens the file instead.
                        mDeleteIdList.add(s.getId());
                        imagePicker.removeFile(position);
                    }

                    @Override
                    public void onItemClick(View view, int position, FileBean s) {
                        imagePicker.openTBSFile(s);
                    }
                });
            }
            mFormPresenter.setWidgetValue("sfgxfwxx",bean.getSfgxfwxx());
            mFormPresenter.setWidgetValue("bz",bean.getBz());

            mFormPresenter.setWidgetValue("userName",bean.getUserName());
            mFormPresenter.setWidgetVisible("userName",true);
            if(bean.getTbsj() != null){
                // tbsj is treated as epoch milliseconds and formatted to seconds for the read-only
                // crsj field, which saveForm strips again.
                mFormPresenter.setWidgetValue("crsj",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(bean.getTbsj())));
                mFormPresenter.setWidgetVisible("crsj",true);
            }
            mFormPresenter.setWidgetValue("finishType",bean.getFinishType());


            // Set last, so change handling run during the fill still sees the not-yet-initialised
            // state.
            initFormData = true;
        }



    }

    @Override
    protected void delete() {//删除按钮就是撤回
        // Withdraws by yhpcId rather than mId. On success the button is relabelled and given the
        // same edit click handling that initButtons uses; the visibility changes wait until it is
        // tapped.
        compositeDisposable.add(mDangerRepository.rollback(yhpcId, xzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    if (apiResult.isSuccess()) {
                        ToastUtil.longToast(getApplicationContext(), "撤回成功");
                        //刷新我的任务
                        EventBus.getDefault().post(new RegulateDetailEvent());
                        btn_delete.setText("编辑");
                        //编辑
                        compositeDisposable.add(RxView.clicks(btn_delete)
                                .throttleFirst(2, TimeUnit.SECONDS)
                                .subscribe(o -> {
                                    btn_delete.setVisibility(View.GONE);
                                    btn_save.setVisibility(View.VISIBLE);
                                    btn_submit.setVisibility(View.VISIBLE);
                                    mFormPresenter.setFormState(2);
                                    //获取当前的表单状态，用于区别对待是新增还是编辑表单
                                    mFormState = mFormPresenter.getFormState();
                                }));

                    } else {
                        ToastUtil.longToast(getApplicationContext(), apiResult.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.longToast(getApplicationContext(), "撤回失败");
                }));
    }

    @Override
    protected void save() {
        // Saves as status "1". validate runs only its widget checks here and skips the close-out
        // checks made on submit.
        saveForm(false);
    }

    @Override
    protected void submit() {
        //房屋仍存在违法建设情况时，提交前提示确认
        if(mRenovationFinishAllowedBean != null &&
                mRenovationFinishAllowedBean.isHasWfjscc()
                && StringUtil.isNotEmpty(mRenovationFinishAllowedBean.getWfjsqk())
                && StringUtil.isNotEmpty(mRenovationFinishAllowedBean.getZzhWfjsqk())
                && mRenovationFinishAllowedBean.getSfcc() !=1){
            DialogUtil.MessageBoxCannotCancel(this, "提示", "房屋仍存在违法建设和违法审批情况，若填报无误可继续提交，若填报错误可通过【整治后房屋信息】操作进行修改！", "继续提交", (dialog, which) -> {
                dialog.dismiss();
                //没有关联措施
                if (!RegulateUtils.hasCurrentGccs) {
                    confirmSubmitWithoutMeasures();
                }else {
                    saveForm(true);
                }
            }, "返回修改", (dialog, which) -> {
                dialog.dismiss();
            });
        }else {
            //没有关联措施
            if (!RegulateUtils.hasCurrentGccs) {
                confirmSubmitWithoutMeasures();
            }else {//如果有关联措施
                saveForm(true);
            }
        }

    }

    private void confirmSubmitWithoutMeasures() {
        // The confirm path submits; cancel only closes the dialog, leaving the form as it is.
        DialogUtil.MessageBoxCannotCancel(this, "提示", "该房屋未采取工程措施，请确认房屋安全隐患确实已消除", "确定", (dialog, which) -> {
            dialog.dismiss();
            saveForm(true);
        }, "取消", (dialog, which) -> {
            dialog.dismiss();
        });
    }


    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean byPeople) {
        boolean isW;
        // Dispatches on the element code of the widget that changed; codes other than the four
        // handled here are ignored.
        switch (widget.getElement().getElementCode()) {
            case "finishType":
                // After the initial fill, any finishType change drops the chosen appraisal. During
                // the fill, the loaded id is kept so loadSafetyList can show it.
                if(initFormData){
                    appraisalId = "";
                }
                // The first two branches need the option to be checked (a value set from code is
                // reported checked too). An unchecked option, or any other value, falls to the last
                // branch, which hides and clears sfwczz, sfaqjd, sfpd and appraisalId.
                if ("经安全鉴定无隐患，直接销号".equals(value) && byPeople) {
                    // Direct close-out shows only the appraisal picker. setWidgetsVisible empties
                    // the fields it hides, while the two file pickers are hidden without being
                    // emptied.
                    loadSafetyList();
                    simpleFinish = true;
                    setWidgetsVisible(true, "appraisalId");
                    setWidgetsVisible(false, "sfwczz", "sfaqjd", "sfpd", "jsry", "tel");
                    mFormPresenter.setWidgetVisible("file", false);
                    mFormPresenter.setWidgetVisible("zzFiles", false);

                } else if ("已完成整治，进行销号".equals(value) && byPeople) {
                    simpleFinish = false;
                    // The appraisal picker is shown only when sfaqjd currently holds "1";
                    // otherwise it is hidden and emptied.
                    setWidgetsVisible(StringUtil.isTwoStringEqual(mFormPresenter.getWidgetValues().get("sfaqjd"), "1"), "appraisalId");
                    setWidgetsVisible(true, "sfwczz", "sfaqjd", "sfpd");
                    mFormPresenter.setWidgetVisible("file", true);
                    mFormPresenter.setWidgetVisible("zzFiles", true);
                    // The checks mirror the ones in validate and run only after the initial fill.
                    // The first that fails shows a dialog and stops the rest.
                    if(initFormData){
                        //整治完成需要有整治措施，如果没有则不让销号
                        if (!RegulateUtils.hasZzcs && UserConstant.isDanger) {
                            DialogUtil.MessageBoxCannotCancel(this, "提示", "未填报整治措施，不允许销号！", "返回", (dialog, which) -> {
                                finish();
                            }, "", (dialog, which) -> {

                            });
                            return;
                        }
                        if(!isMeasuresFinish && UserConstant.isDanger){
                            DialogUtil.MessageBoxCannotCancel(this,
                                    "提示","检测到房屋已在整治中，需要补充完成进行中的整治措施才能进行销号","跳转整治页面", (dialog, which) -> {
                                        startActivity(DangerRegulateActivity.getIntent(this, yhpcId,yhfwbh,coor,104,xzqdm,province,city,buildingNo,fwbh,buildType,1));
                                        finish();
                                    }, "关闭", (dialog, which) -> {

                                    });
                            return;
                        }
                        //隐患管理措施或者工程措施
                        if (!RegulateUtils.hasAqyhxh && RegulateUtils.hasYhButNoGcglcs && UserConstant.isDanger) {
                            DialogUtil.MessageBoxCannotCancel(this, "提示", "存在安全隐患的自建房，整治措施中，必须包含有管理措施或者工程措施", "返回", (dialog, which) -> {
                                finish();
                            }, "", (dialog, which) -> {

                            });
                            return;
                        }
                        //已填报整治措施但未填报安全隐患控制情况时不允许销号
                        if (RegulateUtils.hasZzcs&&!RegulateUtils.hasYhkzqk && UserConstant.isDanger&&(RegulateUtils.regulateJurisdiction.intValue()==2||RegulateUtils.regulateJurisdiction.intValue()==1)) {
                            DialogUtil.MessageBoxCannotCancel(this, "提示", "已填报整治措施，未填报安全隐患控制情况，不允许销号！", "确定", (dialog, which) -> {
                                    //跳转整治页面
                                    startActivity(DangerRegulateActivity.getIntent(this, yhpcId,yhfwbh,coor,104,xzqdm,province,city,buildingNo,fwbh,buildType,2));
                                    finish();

                            }, "", (dialog, which) -> {

                            });
                        }
                    }

                } else {
                    // Any other finishType value, or one not set by the user, hides the close-out
                    // fields and clears them.
                    setWidgetsVisible(false, "sfwczz", "sfaqjd", "sfpd", "appraisalId");
                    mFormPresenter.setWidgetVisible("file", false);
                    mFormPresenter.setWidgetVisible("zzFiles", false);
                }
                break;

            case "sfaqjd":
                // Only a user choice of "是" shows the appraisal picker. Any other value hides it
                // and clears the selection, and the list is fetched at most once because of the
                // cache check.
                isW = "是".equals(value) && byPeople;
                setWidgetsVisible(isW, "appraisalId");
                if(isW){//安全鉴定选择项出现时，加载一次鉴定列表
                    loadSafetyList();
                }
                break;

            case "sfgxfwxx":
                if ("是".equals(value)) {
                    // The linked-info button follows byPeople, so a "是" set from code keeps it
                    // hidden.
                    mFormPresenter.setWidgetVisible("gxfwxx", byPeople);
                }else {
                    mFormPresenter.setWidgetVisible("gxfwxx", false);
                    //选择了否，则要判断该自建房是否仍有违法建设或违法审批情况，有则提示
                    if(initFormData && mRenovationFinishAllowedBean != null
                            && byPeople && mRenovationFinishAllowedBean.isHasWfjscc()
                            && StringUtil.isNotEmpty(mRenovationFinishAllowedBean.getWfjsqk())
                            && StringUtil.isNotEmpty(mRenovationFinishAllowedBean.getZzhWfjsqk())
                            && mRenovationFinishAllowedBean.getSfcc() !=1){
                        DialogUtil.MessageBoxCannotCancel(this, "提示", "房屋仍存在违法建设和违法审批情况，若填报无误可继续提交，若填报错误可返回修改", "继续提交", (dialog, which) -> {
                            dialog.dismiss();
                        }, "返回修改", (dialog, which) -> {
                            mFormPresenter.getWidget("sfgxfwxx").setValue("");
                            dialog.dismiss();
                        });

                    }

                }
                break;

            case "sfpd":
                // Hiding the technician fields also empties them, so stale values are not saved.
                isW = "是".equals(value) && byPeople;
                mFormPresenter.setWidgetVisible("jsry", isW);
                mFormPresenter.setWidgetVisible("tel", isW);
                if(!isW){
                    mFormPresenter.setWidgetValue("jsry", "");
                    mFormPresenter.setWidgetValue("tel", "");
                }
                break;

            default:
                break;
        }


    }

    private void setWidgetsVisible(boolean isVisible, String... elemntCodes) {
        // Hidden fields are emptied so values chosen earlier are not saved for fields that are no
        // longer shown.
        for (String elemntCode : elemntCodes) {
            mFormPresenter.setWidgetVisible(elemntCode, isVisible);
            if (!isVisible) {//如果有隐藏掉的字段，则将值清空。防止之前选的是、后面选择了否，没有清空隐藏掉的字段值
                mFormPresenter.setWidgetValue(elemntCode, "");
            }
        }
    }

    /**
     * 保存表单
     * @param isSubmit
     */
    private void saveForm(boolean isSubmit) {
        if(validate(isSubmit)){
            ProgressDialogUtil.showProgressDialog(this, false);
            // Copies the widget values, removes the display-only crsj, and adds identifiers and
            // status: "2" for submit, "1" for save.
            Map<String, String> params = new HashMap<>(mFormPresenter.generateFormRecord().getValues());
            params.remove("crsj");
            params.put("yhpcId", yhpcId);
            params.put("xzqdm", xzqdm);
            params.put("province", province);
            params.put("city", city);
            params.put("status", (isSubmit? "2":"1"));
            params.put("id", mId);
            params.put("materialId", materialId);
            params.put("fileId", fileId);
            params.put("appraisalId", appraisalId);

            Map<String, List<? extends FileBean>> files = new HashMap<>(mFormPresenter.getFiles());
            // The material files from zzFiles are added under "materialIdFile" next to the
            // presenter's own files.
            files.put("materialIdFile",((ImageAndPdfFilePicker) mFormPresenter.getWidget("zzFiles").getView()).getValue());
            //如果存在需要删除的文件图片
            if(!mDeleteIdList.isEmpty()){
                // Example: queued ids a and b build "a,b,", and substring drops the trailing comma
                // to send "a,b". The block runs only for a non-empty list, so the substring never
                // sees an empty string.
                String deleteIds = "";
                for (String id : mDeleteIdList) {
                    deleteIds += id+",";
                }
                params.put("deletePhotoId",deleteIds.substring(0,deleteIds.length()-1));
            }
            // Direct close-out sends no files at all, including material files, though
            // deletePhotoId is still sent.
            if (simpleFinish) {//直接销号时不上传文件
                files.clear();
            }


            Disposable disposable = regulateRepository.saveOrUpdateFinish(params, files)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResult -> onSaveResult(isSubmit, apiResult),
                            throwable -> onSaveError(isSubmit, throwable));
            compositeDisposable.add(disposable);
        }

    }

    private void onSaveResult(boolean isSubmit, ApiResult result) throws Exception {
        // Success posts a refresh event and closes the screen. Failure keeps the form open and
        // shows the server message.
        ProgressDialogUtil.dismissProgressDialog();
        if(result.isSuccess()){
            EventBus.getDefault().post(new RegulateDetailEvent());

            ToastUtil.longToast(getApplicationContext(), isSubmit ? "提交成功" : "保存成功");
            finish();
        }else{
            ToastUtil.longToast(getApplicationContext(), result.getMessage());
        }
    }

    private void onSaveError(boolean isSubmit, Throwable throwable) throws Exception {
        // The stack trace is printed, the failure toast names the action, and the progress dialog
        // is closed.
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), isSubmit ? "提交失败" : "保存失败");

        ProgressDialogUtil.dismissProgressDialog();
    }

    private boolean validate(boolean isSubmit) {
        // Widget rules always run first. The checks below apply only when submitting with
        // finishType "1", in order, and the first failure stops with a message.
        if(!RegulateUtils.validateWidgetValue(isSubmit,mFormView,mScrollView)){
            return false;
        }

        if (isSubmit && StringUtil.isTwoStringEqual("1", mFormPresenter.getWidgetValues().get("finishType"))) {//如果选择已完成整治， 需要弹框提醒
            //如果判断没有：1、关联整治措施；2、完成的整治措施
            if (!RegulateUtils.hasZzcs && UserConstant.isDanger) {
                DialogUtil.MessageBoxCannotCancel(RenovationFinishActivity.this, "提示", "未填报整治措施，不允许销号！", "返回", (dialog, which) -> {
                    finish();
                }, "", (dialog, which) -> {
                });
                return false;
            }

            if(!isMeasuresFinish && UserConstant.isDanger){
                DialogUtil.MessageBoxCannotCancel(this, "提示",
                        "检测到房屋已在整治中，需要补充完成进行中的整治措施才能进行销号",
                        "跳转整治页面", (dialog, which) -> {
                            startActivity(DangerRegulateActivity.getIntent(this, yhpcId,yhfwbh,coor,104,xzqdm,province,city,buildingNo,fwbh,buildType,1));
                            finish();
                        }, "关闭", (dialog, which) -> {
                        });
                return false;
            }
            //隐患管理措施
            if (!RegulateUtils.hasAqyhxh && RegulateUtils.hasYhButNoGcglcs && UserConstant.isDanger) {
                DialogUtil.MessageBoxCannotCancel(RenovationFinishActivity.this, "提示", "存在安全隐患的自建房，整治措施中，必须包含有管理措施或者工程措施", "返回", (dialog, which) -> {
                    finish();
                }, "", (dialog, which) -> {
                });
                return false;
            }

            //已填报整治措施但未填报安全隐患控制情况时不允许销号
            if (RegulateUtils.hasZzcs && !RegulateUtils.hasYhkzqk && UserConstant.isDanger&&(RegulateUtils.regulateJurisdiction.intValue()==2||RegulateUtils.regulateJurisdiction.intValue()==1)) {
                DialogUtil.MessageBoxCannotCancel(this, "提示", "已填报整治措施，未填报安全隐患控制情况，不允许销号！", "确定", (dialog, which) -> {
                    //跳转整治页面
                    startActivity(DangerRegulateActivity.getIntent(this, yhpcId,yhfwbh,coor,104,xzqdm,province,city,buildingNo,fwbh,buildType,2));
                    finish();

                }, "", (dialog, which) -> {
                });
                return false;
            }

            if (!StringUtil.isTwoStringEqual("1", mFormPresenter.getWidgetValues().get("sfwczz"))) {
                ToastUtil.longToast(getApplicationContext(), "“已完成整治且安全隐患已消除”必须为“是”");
                return false;
            }


            // Example: one post-renovation appraisal and IS_AFTER_METHOD set make an sfaqjd of "0"
            // invalid.
            if (RegulateUtils.APPRAISAL_COMPLETE_LIST_NUM > 0 && RegulateUtils.IS_AFTER_METHOD && StringUtil.isTwoStringEqual("0", mFormPresenter.getWidgetValues().get("sfaqjd"))) {
                ToastUtil.longToast(getApplicationContext(), "已存在整治后的安全鉴定，\"整治完成后是否进行了安全鉴定\"不能选\"否\"!");
                return false;
            }

            // jsry and tel are required only when sfpd is "1"; they are read from the value map
            // and cast to CharSequence.
            if (StringUtil.isTwoStringEqual("1", mFormPresenter.getWidgetValues().get("sfpd"))) {
                if (TextUtils.isEmpty((CharSequence) mFormPresenter.getWidgetValues().get("jsry"))) {
                    ToastUtil.longToast(getApplicationContext(), "技术人员必须填写");
                    return false;
                }
                if (TextUtils.isEmpty((CharSequence) mFormPresenter.getWidgetValues().get("tel"))) {
                    ToastUtil.longToast(getApplicationContext(), "联系方式必须填写");
                    return false;
                }
            }

            //有整治后的安全鉴定有未控制的，不能销号
            if (!safetyControlled && RegulateUtils.regulateJurisdiction.intValue() != 4) {
                ToastUtil.longToast(getApplicationContext(), "安全隐患未得到控制，不能提交！");
                return false;
            }

        }
        return true;
    }

    /**
     * 加载安全鉴定情况
     */
    private void loadSafetyList() {
        // Once a non-empty list is cached, later calls return immediately without a request.
        if(safetyList != null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("yhpcId", yhpcId);
        params.put("province", province);
        params.put("city", city);
        params.put("xzqdm", xzqdm);
        DangerRepository dangerRepository = new DangerRepository();
        Disposable disposable = dangerRepository.getSafetyList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    if(apiResult.isSuccess()) {
                        List<DangerSafetyInfo> list = (List<DangerSafetyInfo>) apiResult.getData();
                        if(list != null && !list.isEmpty()){
                            safetyList = new ArrayList<>();
                            safetyList.addAll(list);
                            // When an appraisalId already exists, its matching entry fills the
                            // picker's text; with no match the text is left as it was.
                            if(StringUtil.isNotNull(appraisalId)){//初始化的时候如果安全鉴定不为空，就去寻找鉴定id并去显示
                                if(!safetyList.isEmpty()){
                                    for (DangerSafetyInfo info : safetyList) {
                                        if(StringUtil.isTwoStringEqual(appraisalId, info.getId())){
                                            showSelectedSafety(info);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }

                }, throwable -> {
                    throwable.printStackTrace();
                });
        compositeDisposable.add(disposable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the appraisal selection is handled. The returned bean replaces
        // appraisalId and refreshes the displayed text.
        if(resultCode == RESULT_OK){
            if(requestCode == IntentConstant.JUMPTO_SELECT_SAFETY){
                DangerSafetyInfo selectsafetyinfoBean = (DangerSafetyInfo) data.getSerializableExtra("EXTRA_SAFETY_SELECTID_BEAN");
                if(selectsafetyinfoBean != null){
                    appraisalId = selectsafetyinfoBean.getId();
                    showSelectedSafety(selectsafetyinfoBean);
                }
            }
        }

    }

    /**
     * Builds "date, tab, unit name, tab, grade label". An empty grade shows "暂无等级", and otherwise
     * the label is looked up in the yhpc_fwaqdj dictionary.
     */
    private void showSelectedSafety(DangerSafetyInfo info){
        WrapCheckView view = (WrapCheckView) mFormPresenter.getWidget("appraisalId").getView();
        String jdDate = "";
        String fwaqdjLabel = StringUtil.isNull(info.getFwaqdj()) ? "暂无等级" : new AgDictRepository().getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", info.getFwaqdj());
        try {
            // jdsj is parsed as epoch milliseconds. A missing or non-numeric value leaves the date
            // part empty.
            jdDate = TimeUtil.getStringTimeYMD(new Date(Long.parseLong(info.getJdsj())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setUnIDictValue(jdDate + "\t" + info.getJddwmc() + "\t" + fwaqdjLabel);
    }


    /**
     * Delivered on the main thread; any non-null event closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToMainCallEvent(JumpToMainCallEvent event) {
        if(event!=null){
            finish();
        }

    }
}
