/*
 * Runs a multi-page house survey form whose pages, buttons and save rules depend on an integer
 * type from the launching Intent (default 101) and on the status of the loaded record. Each
 * formReadly call is counted. Once the count reaches the page count, the activity loads house
 * detail and/or the survey record, and initData or applyDangerInfo pushes values, photos and edit
 * flags into every page. A save passes through submitForm, validate, checkWidgetLegitimacy,
 * showSubmitPrompt, saveForm and saveOrUpdateFinish, which merges every page's FormRecord into one
 * map for the repository. Titles and fragments are kept as full lists (mAllTitles, mAllFragments)
 * and as visible lists, which changeNoNeedSurveyOrSFCC narrows when pcqk or sfcc says so. Network
 * work shares one CompositeDisposable, and the EventBus registration lasts from initArguments to
 * onDestroy.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerHisListBean;
import com.ixderio.agmobile.house.danger.bean.DangerIndication;
import com.ixderio.agmobile.house.danger.bean.DangerInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.DangerSubmitSuccessBean;
import com.ixderio.agmobile.house.danger.bean.DangerZlHisBean;
import com.ixderio.agmobile.house.danger.bean.HtkEnableBean;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.bean.PcqkEvent;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishAllowedBean;
import com.ixderio.agmobile.house.danger.bean.VerifyProcessBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.agmobile.house.danger.source.IRegulateRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.DangerSampleUtil;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.HouseBusinessUtils;
import com.ixderio.agmobile.house.uploadfacility.util.HouseEnum;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.CenteredImageSpan;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.CurrencyDialog;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 危险房屋上报表单
 */

public class DangerFormActivity extends DangerBaseFormActivity {

    /**
     * Form variant. initArguments replaces it with the EXTRA_DANGERTYPE extra, which also falls
     * back to 101. Titles, pages, buttons, prompts and the status keys written on save all branch
     * on this value, so a new variant has to be handled in initTitles, initFragments,
     * setButtonState, showSubmitPrompt and saveOrUpdateFinish together.
     */
    private int mDangerType = 101;

    /**
     * Record keys from the Intent. formReadly starts a remote load only when mBh or mId is
     * non-null, and requestDangerData takes the house-detail-only path when mId is empty. After a
     * save that keeps the page open, mId is replaced with the id the server returns.
     */
    private String mBh;
    private String mId;

    /**
     * Region code sent with the detail, history, withdraw and renovation requests; it is also
     * handed to DangerResultPopUp.
     */
    private String mXzqdm;

    /**
     * Copied from the loaded record by applyDangerInfo. For type 104, saveOrUpdateFinish writes it
     * back into the save map, and the value "2" puts the page into view state.
     */
    private String sczz;

    /**
     * Null until applyDangerInfo runs. setButtonState hides the edit button when it equals 1 (for
     * type 106, also when it equals 2). changeNoNeedSurveyOrSFCC copies it into every page's value
     * snapshot.
     */
    private Integer zzshzt;

    /**
     * Passed to every page as EXTRA_ONLYEDIT_BH. mBuildType is sent both as
     * EXTRA_APPEAR_DETAIL_BUILDTYPE and as fwlb.
     */
    private String mFwbh;
    public String mBuildType;
    /**
     * Built from the house detail's fwlb, houseType and fwlx in requestDangerData, then handed to
     * each page in initData and applyDangerInfo.
     */
    private HouseEnum mHouseEnum;

    private IDangerRepository mDangerRepository;
    private IHouseRepository mHouseRepository;
    /**
     * Every network subscription is added here so that onDestroy can clear them all at once;
     * clearing disposes them, so a late response no longer runs its handler.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Snapshot of all pages' values, taken by changeNoNeedSurveyOrSFCC before the page set
     * changes. applyLoadedData replays it into the rebuilt pages. formFiles holds the matching
     * file lists, keyed by widget name.
     */
    HashMap<String, Object> formValues = new HashMap<>();
    HashMap<String, List<? extends FileBean>> formFiles = new HashMap<>();
    HashMap<String, List<String>> formStringLists = new HashMap<>();

    /**
     * Loading handshake. Before the first load, readyFragmentCount counts formReadly calls.
     * loadingStarted flips once the load is triggered. After that, refreshCount counts calls made
     * after a page-set change, and when it reaches the page count applyLoadedData replays
     * formValues. startLoading resets the first two; changeNoNeedSurveyOrSFCC resets refreshCount.
     */
    private boolean loadingStarted = false;
    private int readyFragmentCount = 1;
    private int refreshCount = 1;
    /**
     * Status of the loaded record, -1 until a record arrives. The value 2 gates history loading,
     * the save prompts, hiding btn_save and the restricted-edit flag passed to setData.
     */
    private int mStatus = -1;
    /**
     * Both default to "1" and are replaced from the record in applyDangerInfo. Their "2" and "3"
     * values pick the edit, withdraw and cancel buttons, and saveOrUpdateFinish writes them as
     * xzstatus or bgstatus for types 103 and 106.
     */
    private String mXzStatus = "1";
    private String bgStatus = "1";

    /**
     * Filled by getSampleHis before loadData in sample mode, then given to every page through
     * setChangeHisAndSampleItemInfo.
     */
    public Map<String, SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;
    /**
     * History list that loadDangerHistory loads for types 103 and 106. A non-empty list makes
     * btn_his visible and is given to DangerResultPopUp.
     */
    public List<DangerZlHisBean> mDangerHisList;
    /**
     * Change map from the first history request. applyDangerInfo shows it on every page after
     * removing the "fwmj" entry.
     */
    public DangerHisListBean mDangerChangeHis;
    public HtkEnableBean mHtkEnableBean;

    /**
     * 由房屋WKT位置信息转换得到的坐标
     */
    private String pcCoor;

    /**
     * Map coordinate from the Intent. If it is empty, applyDangerInfo derives it from the record's
     * WKT points; saveOrUpdateFinish uses it as "coor" when no page supplies one.
     */
    private String mCoor;
    /**
     * Comes from the Intent and is later overwritten with the record's htk. "1" adds the fifth
     * page in initTitles and initFragments; showSubmitPrompt and sample mode in applyDangerInfo
     * also read it.
     */
    private String mHtk;

    private IRegulateRepository regulateRepository;
    /**
     * Loaded by loadRenovationAndYhpc for type 104 and pushed into every page. saveForm checks it
     * before a type-104 submit.
     */
    private RenovationFinishAllowedBean mRenovationFinishAllowedBean;

    /**
     * Created on the first btn_his tap, reused on later taps, and released in onDestroy.
     */
    public DangerResultPopUp mDangerResultPopUp;

    /**
     * Last record passed to applyDangerInfo. changeNoNeedSurveyOrSFCC reads pcsj from it, and
     * applyLoadedData reads the htk contact fields from it for page five.
     */
    private DangerInfoBean dangerInfoBean;

    /**
     * netErrorView is reused as a hint banner by setTopHint. modifyTipView is the tip row whose
     * arrow expands or collapses that banner.
     */
    private ViewGroup netErrorView;
    private ViewGroup modifyTipView;

    public boolean isDangerAndProject() {
        return dangerAndProject;
    }

    private boolean dangerAndProject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sample mode opens in view state (3, the state setButtonState treats as read-only);
        // otherwise the form opens in edit state 1. initView, setButtonState and applyDangerInfo
        // can overwrite this value later, depending on type and status.
        mFormState = SampleUtils.IsSample ? 3 : 1;
        super.onCreate(savedInstanceState);
    }

    public static Intent getIntent(Context context, @Nullable String bh, @Nullable String fwbh,
                                   @Nullable String id, @Nullable String yhfwbh, @Nullable String buildType,
                                   String province, String city, String xzqdm, String mapCoor,
                                   @Nullable String htk, int dangerType) {
        // Optional string extras are added only when non-empty, so initArguments reads null for
        // any that were omitted. Province, city, region code, map coordinate and type are always
        // written.
        Intent intent = new Intent(context, DangerFormActivity.class);
        if (!TextUtils.isEmpty(bh)) {
            intent.putExtra("bh", bh);
        }
        if (!TextUtils.isEmpty(htk)) {
            intent.putExtra("EXTRA_HTK", htk);
        }
        if (!TextUtils.isEmpty(fwbh)) {
            intent.putExtra("EXTRA_APPEAR_FWBH", fwbh);
        }
        if (!TextUtils.isEmpty(buildType)) {
            intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE", buildType);
        }
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("ID", id);
        }
        if (!TextUtils.isEmpty(yhfwbh)) {
            intent.putExtra("EXTRA_YHFWBH", yhfwbh);
        }
        if (!TextUtils.isEmpty(buildType)) {
            intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE", buildType);
        }

        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        // A missing type extra makes initArguments fall back to 101.
        intent.putExtra("EXTRA_DANGERTYPE", dangerType);
        return intent;
    }

    @Override
    protected void initArguments() {
        // Reads the launch extras, creates the three repositories, and registers for EventBus so
        // that OnPcqkEvent receives events.
        Intent intent = getIntent();
        if (intent != null) {
            mBuildType = intent.getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE");
            mFwbh = intent.getStringExtra("EXTRA_APPEAR_FWBH");
            mId = intent.getStringExtra("ID");
            mBh = intent.getStringExtra("bh");
            mHtk = intent.getStringExtra("EXTRA_HTK");
            mCoor = intent.getStringExtra("EXTRA_MAP_COOR");
            mXzqdm = intent.getStringExtra("EXTRA_XZQDM");
            mDangerType = intent.getIntExtra("EXTRA_DANGERTYPE", 101);
            // Sets a global flag in HouseUrlManager from the region code; onDestroy resets it with
            // resetIsCountryForm.
            HouseUrlManager.setIsCountryFormByXZQDM(intent.getStringExtra("EXTRA_XZQDM"));
        }

        mHouseRepository = new HouseRepository();
        mDangerRepository = new DangerRepository();
        regulateRepository = new RegulateRepository();

        // Paired with the unregister call in onDestroy. Without it, the @Subscribe handler never
        // runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitles() {
        // Builds titles index-aligned with the pages in initFragments. For example, type 101 with
        // htk "1" gives 5 titles, type 104 gives 3, and type 103 for a user without isDanger gives
        // 4.
        mTitles = new ArrayList<>();
        mTitles.add("基本情况");
        mTitles.add("建设情况");
        mTitles.add("管理情况");
        if (mDangerType != 104) {
            mTitles.add("排查情况");
        }
        // The same three-way condition appears in initFragments; both must stay identical, or
        // titles and pages fall out of step.
        if ((mDangerType == 105 && StringUtil.isTwoStringEqual(mHtk, "1")) || (mDangerType == 101 && StringUtil.isTwoStringEqual(mHtk, "1")) || (UserConstant.isDanger && mDangerType == 103 && StringUtil.isTwoStringEqual(mHtk, "1"))) {
            mTitles.add("回头看情况");
        }
        // mAllTitles keeps the full list, so changeNoNeedSurveyOrSFCC can pick titles by their
        // position in it.
        mAllTitles.addAll(mTitles);
    }

    @Override
    protected void initFragments() {
        // One bundle, built from the current fields, is shared by all pages. All five fragments
        // are constructed even when only some of them are added.
        Bundle bundle = initBundle();
        bundle.putInt("EXTRA_DANGERTYPE", mDangerType);
        bundle.putString("ID", mId);
        bundle.putString("EXTRA_SAMP_DATAID", mId);
        // Each page receives the mFormState value at this moment: 3 in sample mode, otherwise 1
        // from onCreate.
        DangerFormFragment1 dangerFormFragment1 = DangerFormFragment1.newInstance(mFormState, bundle);
        DangerFormFragment2 dangerFormFragment2 = DangerFormFragment2.newInstance(mFormState, bundle);
        DangerFormFragment3 dangerFormFragment3 = DangerFormFragment3.newInstance(mFormState, bundle);
        DangerFormFragment4 dangerFormFragment4 = DangerFormFragment4.newInstance(mFormState, bundle);
        DangerFormFragment5 dangerFormFragment5 = DangerFormFragment5.newInstance(mFormState, bundle);

        mFragments.add(dangerFormFragment1);
        mFragments.add(dangerFormFragment2);
        mFragments.add(dangerFormFragment3);
        // DangerFormFragment4 is skipped for 104, as its title is in initTitles.
        if (mDangerType != 104) {
            mFragments.add(dangerFormFragment4);
        }
        // Must match the condition in initTitles, so the fifth page appears exactly when the fifth
        // title does.
        if ((mDangerType == 105 && StringUtil.isTwoStringEqual(mHtk, "1")) || (mDangerType == 101 && StringUtil.isTwoStringEqual(mHtk, "1")) || (UserConstant.isDanger && mDangerType == 103 && StringUtil.isTwoStringEqual(mHtk, "1")))
            mFragments.add(dangerFormFragment5);

        // mAllFragments keeps every added page, so a visible page set can be narrowed and restored
        // without creating fragments again. For type 104 it holds three pages; otherwise it holds
        // four or five.
        mAllFragments.addAll(mFragments);
    }

    /**
     * 无需进行填报或已拆除时切换显示的页面
     */
    public void changeNoNeedSurveyOrSFCC(boolean change) {
        // The progress dialog shown here stays open until applyLoadedData closes it after the
        // rebuilt pages have reported in.
        ProgressDialogUtil.showProgressDialog(this, false);
        // Restarts the post-load counter, so formReadly calls applyLoadedData once the new page
        // set has made mFragments.size() calls. With two visible pages, the first call raises the
        // counter to 2 and the second applies the data.
        refreshCount = 1;

        formValues.clear();
        formFiles.clear();

        // Reads from mAllFragments, not from the visible list, so values on pages about to be
        // hidden are kept in the snapshot.
        for (DangerBaseFormFragment dangerBaseFormFragment : mAllFragments) {
            FormRecord record = dangerBaseFormFragment.generateFormRecord();
            Map<String, String> values = record.getValues();
            // An empty id is dropped before putAll, so it cannot overwrite a real id that an
            // earlier page already contributed.
            if (values.containsKey("id") && StringUtil.isEmpty(values.get("id"))) {
                values.remove("id");
            }
            // pcsj is forced to the value from the loaded record, whatever the page generated.
            if (dangerInfoBean != null && dangerInfoBean.getData() != null) {
                values.put("pcsj", dangerInfoBean.getData().getPcsj());
            }
            values.put("zzshzt", String.valueOf(zzshzt));
            // Later pages overwrite earlier pages on the same key, because putAll replaces
            // existing entries.
            formValues.putAll(values);
            formFiles.putAll(record.getFiles());
        }

        // true restores the full page and title lists. false narrows them to the pages that remain
        // when no survey is needed or the house was removed.
        if (change) {
            mFragments.clear();
            mFragments.addAll(mAllFragments);
            mTitles.clear();
            mTitles.addAll(mAllTitles);
        } else {
            // For type 104, mAllFragments holds three pages; positions 0 and 2 keep
            // DangerFormFragment1 and DangerFormFragment3.
            if (mDangerType == 104) {
                mFragments.clear();
                mFragments.add(mAllFragments.get(0));
                mFragments.add(mAllFragments.get(2));
                mTitles.clear();
                mTitles.add(mAllTitles.get(0));
                mTitles.add(mAllTitles.get(2));
            } else {
                // Other types keep DangerFormFragment1, DangerFormFragment4 and, if it was added,
                // DangerFormFragment5. The size check avoids index 4 when the fifth page does not
                // exist.
                mFragments.clear();
                mFragments.add(mAllFragments.get(0));
                mFragments.add(mAllFragments.get(3));
                if (mAllFragments.size() > 4) {
                    mFragments.add(mAllFragments.get(4));
                }

                mTitles.clear();
                mTitles.add(mAllTitles.get(0));
                mTitles.add(mAllTitles.get(3));
                if (mAllTitles.size() > 4)
                    mTitles.add(mAllTitles.get(4));
            }
        }
        // Rebuilds the pager from the new lists. The pages then report through formReadly, which
        // counts toward applyLoadedData.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replays the snapshot from changeNoNeedSurveyOrSFCC into the current visible pages, including
     * photos, the restricted-edit flag and the show/hide state of the survey fields.
     */
    private void applyLoadedData() {
        for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
            // The second argument is true only for type 101, an isDanger user, status 2, pcqk not
            // "0", and one of the two HouseUrlManager modify flags. It is the same rule as in
            // applyDangerInfo, minus the pccs check.
            dangerBaseFormFragment.setData(formValues, mDangerType == 101
                    && UserConstant.isDanger
                    && (mStatus == 2)
                    && !StringUtil.isTwoStringEqual(String.valueOf(formValues.get("pcqk")), "0")
                    && (HouseUrlManager.IS_CAN_NOT_MODIFY || HouseUrlManager.isIndicatorsModifyEnabled));
            // String.valueOf on a missing key gives "null", which counts as not equal, so the
            // pages are told to show the full form. Only sfcc "1" (type 104) or pcqk "0" (other
            // types) passes false.
            if (mDangerType == 104) {
                dangerBaseFormFragment.changeNoNeedSurveyOrSfcc(!StringUtil
                        .isTwoStringEqual(
                                String.valueOf(formValues.get("sfcc")),
                                "1"));
            } else {
                dangerBaseFormFragment.changeNoNeedSurveyOrSfcc(!StringUtil
                        .isTwoStringEqual(
                                String.valueOf(formValues.get("pcqk")),
                                "0"));
            }

            // The page's online file list is emptied before the replayed photos are set.
            dangerBaseFormFragment.mOnlineFiles.clear();

            // DangerFormFragment3 and DangerFormFragment4 both take their photos from the
            // "photofile" key; DangerFormFragment5 uses "htkPhotoFile".
            if (dangerBaseFormFragment instanceof DangerFormFragment4 || dangerBaseFormFragment instanceof DangerFormFragment3) {
                dangerBaseFormFragment.setWidgetValueEmptyList("photofile");
                List<? extends FileBean> list = formFiles.get("photofile");
                if (list != null) {
                    // Copied into a new ArrayList so that the page gets a List<FileBean> rather
                    // than the wildcard-typed list stored in formFiles.
                    dangerBaseFormFragment.setPic(new ArrayList<FileBean>(list));
                }
            } else if (dangerBaseFormFragment instanceof DangerFormFragment5) {
                dangerBaseFormFragment.setWidgetValueEmptyList("htkPhotoFile");
                List<? extends FileBean> list = formFiles.get("htkPhotoFile");
                if (list != null) {
                    dangerBaseFormFragment.setPic(new ArrayList<FileBean>(list));
                }
                // The contact fields for page five come from the last loaded record, not from the
                // snapshot.
                if (dangerInfoBean != null) {
                    DangerInfoDetail temp = dangerInfoBean.getData();
                    ((DangerFormFragment5) dangerBaseFormFragment).setHtkRecord(temp.getHtkyhmc(), temp.getHtkssdw(), temp.getHtklxdh(), temp.getHtksj());
                }
            }

            // In sample mode the pages receive the sample item map. isExaminationAndChange is true
            // only for type 199 with the checker role when SampleUtils.isDel is false.
            if (SampleUtils.IsSample && SampleUtils.IsCanSample && mDangerType != 104) {
                boolean isExaminationAndChange = mDangerType == 199 && UserConstant.isDanger_Check && !SampleUtils.isDel;
                dangerBaseFormFragment.setChangeHisAndSampleItemInfo(isExaminationAndChange, null, mSampleItemInfoPopUpBeans, "", "1");
            }
        }
        // Closes the dialog that changeNoNeedSurveyOrSFCC opened.
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initButtonAction() {
        // throttleFirst ignores further taps for two seconds after one is handled, so a double tap
        // does not start two submissions.
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                            // The submit button runs the full pipeline with isAudit true. For
                            // types 103 and 106 this writes status "3" and uses the audit prompt
                            // wording.
                            submitForm(true, false, false, true);
                        }
                );
        // Confirms first, then withdraws with bgstatus "2"; the delete button below passes "1".
        RxView.clicks(btn_withdraw)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                            DialogUtil.MessageBox(this, "提示", "撤回后，此次修改的指标内容将不再记录，请确认是否撤回！", "确认",
                                    (dialog, which) -> withdrawDanger("2"), (dialog, which) -> {
                                    });
                        }
                );
        RxView.clicks(btn_edit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                            // Edit behaviour depends on type. 105 starts a look-back, 103 in xz
                            // state "3" acts as withdraw, 106 starts a change, and every other
                            // type reopens all pages for editing.
                            if (mDangerType == 105) {
                                // 处于数据修正流程中时不可进行回头看
                                if (mStatus == 2 && StringUtil.isNotEmpty(mId)
                                        && (StringUtil.isTwoStringEqual("2", mXzStatus)
                                        || StringUtil
                                        .isTwoStringEqual("3", mXzStatus))) {
                                    DialogUtil
                                            .MessageBox(
                                                    this,
                                                    "提示",
                                                    "该房屋处于质量管理数据修正流程中，暂不可进行“回头看”操作！\n如需进行“回头看”操作，可由排查员撤回该房屋的数据修正申请，或由区县排查管理员完成数据修正审核。",
                                                    "关闭", (dialog, which) -> {
                                                    }, null);
                                    return;
                                }
                                // Switches to edit state, asks each page to start the look-back,
                                // and hides save, so only submit can finish it.
                                mFormState = 1;
                                setButtonState(mFormState);
                                //调用子fragment方法
                                startLookBack();
                                btn_save.setVisibility(View.GONE);
                            } else if (mDangerType == 103 && StringUtil.isTwoStringEqual("3", mXzStatus)) {
                                DialogUtil.MessageBox(DangerFormActivity.this, "提示", "撤回后，此次修改的指标内容将不再记录，请确认是否撤回！", "确认",
                                        (dialog, which) -> {
                                            withdrawDanger("2");
                                        }, (dialog, which) -> {
                                        });
                            } else if (mDangerType == 106) {
                                // Type 106 enters edit state and calls startChange on each page
                                // instead of reEdit.
                                mFormState = 1;
                                setButtonState(mFormState);
                                for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                                    dangerBaseFormFragment.startChange();
                                }
                            } else {
                                // 设置所有页的编辑状态
                                mFormState = 1;
                                // Page five stays read-only for type 103; every other page is
                                // reopened. Type 103 pages also get startZlglForChecker.
                                setButtonState(mFormState);
                                for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                                    if (dangerBaseFormFragment instanceof DangerFormFragment5) {
                                        if (mDangerType != 103) {
                                            dangerBaseFormFragment.reEdit(true);
                                        }
                                    } else {
                                        dangerBaseFormFragment.reEdit(true);
                                    }

                                    if (mDangerType == 103)
                                        dangerBaseFormFragment.startZlglForChecker();
                                }
                            }

                        }
                );
        RxView.clicks(btn_his)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                            // The popup is built on first use with whatever mDangerHisList holds
                            // at that time, and the same instance is shown on later taps.
                            if (mDangerResultPopUp == null)
                                mDangerResultPopUp = new DangerResultPopUp(this, mXzqdm, mDangerType, mDangerHisList);
                            mDangerResultPopUp.show(btn_save);
                        }
                );
        RxView.clicks(btn_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                            // Types 103 and 106 save through the submit path with isAudit false,
                            // so saveOrUpdateFinish writes status "2" and the activity finishes on
                            // success. Other types save a draft with isSubmit false and stay open.
                            if (mDangerType == 103 || mDangerType == 106)
                                submitForm(true, false, false, false);
                            else
                                submitForm(false, false, false, false);
                        }
                );
        RxView.clicks(btn_delete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                            // Confirms cancelling the correction, then withdraws with bgstatus
                            // "1".
                            DialogUtil.MessageBox(this, "提示",
                                    "是否要取消该数据修正？", "确认",
                                    (dialog, which) -> withdrawDanger("1"),
                                    (dialog, which) -> {
                                    });
                        }
                );
    }

    /**
     * Forwards the look-back start to the visible pages only.
     */
    public void startLookBack() {
        for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
            dangerBaseFormFragment.startLookBack();
        }
    }

    /**
     * Shows the top hint banner. For isDanger users under either HouseUrlManager modify flag, it
     * also shows a tip row with two inline icons and an arrow that toggles the banner.
     */
    protected void setTopHint() {
        if ((UserConstant.isDanger && (HouseUrlManager.IS_CAN_NOT_MODIFY || HouseUrlManager.isIndicatorsModifyEnabled))) {
            modifyTipView.setVisibility(View.VISIBLE);
            // 1、获取位图图片对象，并为其指定大小
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cannot_edit);
            // Both icons are decoded from resources and scaled to 12dp squares for the current
            // density before being wrapped as centred spans.
            bitmap = CenteredImageSpan.imageScale(bitmap, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12));
            // 2、创建居中显示的ImageSpan对象
            CenteredImageSpan imageSpan = new CenteredImageSpan(this, bitmap);

            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_edit);
            bitmap1 = CenteredImageSpan.imageScale(bitmap1, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 12));
            CenteredImageSpan imageSpan1 = new CenteredImageSpan(this, bitmap1);
            // The spans replace the "T" placeholders at offsets 6 and 17 of this text. Each span
            // covers exactly one character, so the offsets must change if the wording changes.
            SpannableString ss = new SpannableString("已排查房屋:T标记指标值不能修改;T标记指标值只能由否改成是,或者只能增加指标值");
            ss.setSpan(imageSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(imageSpan1, 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tv_tip = modifyTipView.findViewById(R.id.tv_tip);
            ImageView ivMoreTip = modifyTipView.findViewById(R.id.iv_more_tip);
            tv_tip.setText(ss);

            // The arrow toggles the banner and turns through 180 degrees to show whether it is
            // open.
            ivMoreTip.setOnClickListener((v) -> {
                if (netErrorView.getVisibility() == View.VISIBLE) {
                    netErrorView.setVisibility(View.GONE);
                    ivMoreTip.setRotation(0f);
                } else {
                    netErrorView.setVisibility(View.VISIBLE);
                    ivMoreTip.setRotation(180f);
                }
            });
        } else {
            // Without the modify flags there is no tip row, and the banner is simply shown.
            netErrorView.setVisibility(View.VISIBLE);
        }
        // Both branches fill the banner with the same alert icon, a 12sp size and the string
        // resource text.
        TextView textView = netErrorView.findViewById(R.id.tv_error);
        ImageView imageTip = netErrorView.findViewById(R.id.iv_error);
        imageTip.setImageResource(R.drawable.ic_top_alert);
        textView.setTextSize(12);
        textView.setText(getApplicationContext().getText(R.string.form_dnager_top_hint));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // Views are looked up only after super.initView has run.
        super.initView();
        netErrorView = findViewById(R.id.view_net_error);
        modifyTipView = findViewById(R.id.ll_modify_tip);

        titleBar.setMoreButtonVisible(false);

        if (mDangerType == 104) {
            titleBar.setTitle("整治后房屋信息");
        } else {
            titleBar.setTitle("排查信息");
        }

        btn_container.setVisibility(View.GONE);

        // The hint banner is set up only for type 101.
        if (mDangerType == 101)
            setTopHint();

        // 详情状态
        if (mDangerType == 109) {
            // Chooses the starting state by type: 109, 104 opened from either menu flag, 106 for
            // isDanger, and 103 open in view state 3, the last two with the submit label changed.
            // Other types open for editing only for isDanger users.
            mFormState = 3;
        } else if (mDangerType == 104 && (RegulateUtils.isFormPCMenu || RegulateUtils.isFormHCMenu)) {
            // 整治后房屋信息只能预览
            mFormState = 3;
        } else if (mDangerType == 106 && UserConstant.isDanger) {
            mFormState = 3;
            btn_submit.setText("提交审核");
        } else if (mDangerType == 103) {
            // 提交审核
            btn_submit.setText("提交审核");
            mFormState = 3;
        } else {
            if (UserConstant.isDanger) {
                mFormState = 1;
            } else {
                mFormState = 3;
            }
        }
        // Shows the progress dialog and resets the readiness counters; the actual load starts from
        // formReadly.
        startLoading();
    }

    private void withdrawDanger(String bgstatus) {
        // Withdraws the record's pending correction or change. On success it posts refresh events
        // and finishes; on failure it toasts the server message, or a retry hint when there is
        // none.
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable disposable = mDangerRepository
                .withdraw(mId, mXzqdm, mDangerType == 106 ? "2" : "1", bgstatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dangerApiResult -> {
                            if (ProgressDialogUtil.isShowing())
                                ProgressDialogUtil.dismissProgressDialog();

                            if (dangerApiResult != null && dangerApiResult.isSuccess()) {
                                // RESULT_FIRST_USER tells the caller that data changed. The two
                                // events ask the list and detail screens to reload.
                                setResult(RESULT_FIRST_USER);
                                //通知上一级更新数据
                                EventBus.getDefault().post(new RefreshListEven());
                                // 通知详情更新
                                EventBus.getDefault().post(new RegulateDetailEvent());
                                ToastUtil.shortToast(
                                        DangerFormActivity.this
                                                .getApplicationContext(), "操作成功");
                                finish();
                            } else {
                                ToastUtil
                                        .shortToast(
                                                DangerFormActivity.this
                                                        .getApplicationContext(), "撤回失败:"
                                                        + ((dangerApiResult != null && dangerApiResult
                                                        .getMessage() != null) ? dangerApiResult
                                                        .getMessage() : "请重试"));
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (ProgressDialogUtil.isShowing())
                                ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.shortToast(
                                    DangerFormActivity.this
                                            .getApplicationContext(),
                                    "撤回失败:");
                        });
        // Held in the composite, so onDestroy disposes it if the request is still running.
        compositeDisposable.add(disposable);
    }

    /**
     * Bundle given to every page. It is built when initFragments runs, so pcCoor and the other
     * fields hold whatever they hold at that moment.
     */
    private Bundle initBundle() {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putSerializable("bh", mBh);
        fragmentBundle.putSerializable("ID", mId);
        fragmentBundle.putSerializable("EXTRA_APPEAR_DETAIL_BUILDTYPE",
                mBuildType);
        fragmentBundle.putSerializable("EXTRA_MAP_COOR", mCoor);
        fragmentBundle.putSerializable("EXTRA_MAP_PC_COOR", pcCoor);
        fragmentBundle.putSerializable("EXTRA_FORM_STATE", mFormState);
        fragmentBundle.putString("EXTRA_ONLYEDIT_BH", mFwbh);
        fragmentBundle.putString("fwlb", mBuildType);
        // getIntent never writes EXTRA_MAP_AREA, so this reads 0 unless the launcher added it by
        // other means.
        fragmentBundle.putDouble("EXTRA_MAP_AREA", getIntent().getDoubleExtra("EXTRA_MAP_AREA", 0));
        return fragmentBundle;
    }

    /**
     * 根据表单状态设置页面的按钮状态
     */
    @Override
    protected void setButtonState(int state) {
        // 把状态保存到全局，传递给fragment
        this.mFormState = state;
        // Starts from a fully visible container, submit and save, and lets each branch hide what
        // does not apply. Calling it again therefore recomputes visibility from scratch for these
        // three views.
        btn_container.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.VISIBLE);
        btn_save.setVisibility(View.VISIBLE);
        if (mFormState == 3) { // 查看状态
            // In view state, types 103 and 106 never show save or submit; only edit, withdraw or
            // history can remain.
            if (mDangerType == 103 || mDangerType == 106) {
                btn_save.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                if (mDangerType == 103) {
                    if (!((UserConstant.isDanger_QC || UserConstant.isDanger) && mStatus == 2)) {
                        // The container copies btn_his's visibility, so it stays visible only when
                        // the history button is shown.
                        btn_container.setVisibility(btn_his.getVisibility());
                    } else if (StringUtil.isTwoStringEqual("2", mXzStatus) || StringUtil.isTwoStringEqual("3", mXzStatus)) {
                        btn_edit.setVisibility(View.VISIBLE);
                        if (StringUtil.isTwoStringEqual("3", mXzStatus)) {
                            btn_edit.setText("撤回");
                        } else if (NumberUtils.isTwoEqual(zzshzt, 1)) {

                        }
                    } else {// 如果是安全员，并且已排查，可以编辑，否则都不可编辑
                        if (UserConstant.isDanger) {
                            // For isDanger users, zzshzt 1 hides edit; any other value leaves it
                            // visible.
                            if (NumberUtils.isTwoEqual(zzshzt, 1)) {
                                btn_edit.setVisibility(View.GONE);
                                btn_container.setVisibility(btn_his.getVisibility());
                            } else {
                                btn_edit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            btn_container.setVisibility(btn_his.getVisibility());
                        }
                    }
                } else if (mDangerType == 106) {
                    if (UserConstant.isDanger) {
                        // For type 106: zzshzt 1 or 2 hides edit; bgStatus "3" shows withdraw
                        // instead; bgStatus "6" hides edit; any other value shows edit.
                        if (NumberUtils.isTwoEqual(zzshzt, 1) || NumberUtils.isTwoEqual(zzshzt, 2)) {
                            btn_edit.setVisibility(View.GONE);
                            btn_container.setVisibility(btn_his.getVisibility());
                        } else if (StringUtil.isTwoStringEqual("3", bgStatus)) {
                            btn_withdraw.setVisibility(View.VISIBLE);
                            btn_edit.setVisibility(View.GONE);
                        } else if (StringUtil.isTwoStringEqual("6", bgStatus)) {
                            btn_edit.setVisibility(View.GONE);
                            btn_container.setVisibility(btn_his.getVisibility());
                        } else {
                            btn_edit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        btn_container.setVisibility(btn_his.getVisibility());
                    }
                } else {
                    // In view state, types other than 103 and 106 hide the whole button row.
                    btn_container.setVisibility(View.GONE);
                }

            } else {
                btn_container.setVisibility(View.GONE);
            }

            // View state also locks every visible page for isDanger users.
            if (UserConstant.isDanger) {
                // 查看状态下设置为不可编辑
                for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                    dangerBaseFormFragment.reEdit(false);
                }
            }
        } else {
            //编辑
            btn_edit.setVisibility(View.GONE);
            // In edit state, type 106 shows withdraw while bgStatus is "2".
            if (mDangerType == 106 && StringUtil.isTwoStringEqual("2", bgStatus)) {
                btn_withdraw.setVisibility(View.VISIBLE);
            }

            // 有权限，而且已提交，展示取消修正按钮
            if (UserConstant.isDanger && StringUtil.isTwoStringEqual("2", mXzStatus) && mDangerType == 103) {
                // Type 103 in xz state "2" shows a cancel-correction button; initButtonAction
                // wires it to withdrawDanger("1").
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setText("取消修正");
            }
        }
    }

    /**
     * 提交表单预处理
     *
     * @param isSubmit 是否提交
     */
    private void submitForm(final boolean isSubmit, final boolean isExit, final boolean isJump, boolean isAudit) {
        // isSubmit picks strict validation and the submit wording, isExit finishes after a
        // successful save, isJump finishes and posts a map jump, and isAudit picks status "3" over
        // "2" for types 103 and 106. Nothing is sent if validation fails or any confirmation is
        // cancelled.
        if (!validate(isSubmit)) {
            return;
        }

        // When the record is marked as not needing a survey, a type-101 record in status 1 must
        // first have no leftover appraisal or measure entries. Otherwise isComplete shows a
        // message and the submit stops.
        if (isNoNeedSurvey()) {
            if (mStatus == 1 && mDangerType == 101) {
                if (!isComplete(RegulateUtils.APPRAISAL_COMPLETE_LIST_NUM > 0, isSubmit, "排查中存在历史鉴定数据，选中不需要排查时，需删除鉴定数据才可提交")) {
                    return;
                }
                if (!isComplete(RegulateUtils.MEASURES_COMPLETE_LIST_NUM > 0, isSubmit, "排查中存在历史整治措施，选中不需要排查时，需删除整治措施才可提交!")) {
                    return;
                }
            }
            // Type 106 warns that the surveyed data will leave the statistics; other types warn
            // that only photos are kept.
            String message = mDangerType == 106 ? "现场排查情况选择了不需要排查，已排查信息将不纳入统计，请确认是否继续" : "您已选择不需要排查，所有排查指标将不保存，仅保存拍摄的照片。";
            DialogUtil.MessageBox(this, "提示", message,
                    (dialog, which) -> {
                        checkLegitimacyAndSubmit(isSubmit, isExit, isJump, isAudit);
                    }, (dialog, which) -> {// 返回编辑
                    });
        } else {//不是无需填报的状态
            // A type-101 submit with incomplete measures asks for confirmation, because the
            // measures become fixed after submission.
            if (mDangerType == 101 && isSubmit && !RegulateUtils.isMeasuresComplete) {//针对整治措施
                String message = "该房屋已添加整治措施，提交后整治措施将不可修改和删除，且后续需要完善整治措施内容，请确认是否继续提交！"
                        + "如暂未进行整治，可先不录入整治措施。";
                DialogUtil.MessageBox(this, "提示", message, "提交",
                        (dialog, which) -> {
                            checkLegitimacyAndSubmit(isSubmit, isExit, isJump, isAudit);
                        }, "返回", (dialog, which) -> {
                        });

            } else if (isAllowSfcc()) {
                DialogUtil.MessageBox(DangerFormActivity.this,
                        "提示",
                        "注意：已拆除的房屋\n除自建房编号（包含普查编号）、省、市、县、乡、村、现场照片外其他信息不保存",
                        (dialog, which) -> checkLegitimacyAndSubmit(isSubmit, isExit, isJump, isAudit),
                        (dialog, which) -> {
                            // 取消
                        });
            } else {
                checkLegitimacyAndSubmit(isSubmit, isExit, isJump, isAudit);
            }
        }
    }

    private boolean validate(boolean isSubmit) {
        return validate(isSubmit, true);
    }

    /**
     * 数据校验
     *
     * @param isSubmit 是否提交
     */
    private boolean validate(boolean isSubmit, boolean isNeedToastBottom) {
        // Checks the form in one of three modes: no-need-survey rules on every page, the removal
        // rules on DangerFormFragment1 only, or full validation on every page. The pager jumps to
        // the first page that fails.
        if (isNoNeedSurvey()) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (!mFragments.get(i).noNeedToInvestigateValidate(isSubmit)) {
                    view_pager.setCurrentItem(i);
                    return false;
                }
            }
            // The no-need-survey mode returns here and skips the appraisal check below.
            return true;
        } else if (isAllowSfcc()) {
            for (int i = 0; i < mFragments.size(); i++) {
                DangerBaseFormFragment fragment = mFragments.get(i);
                if (fragment instanceof DangerFormFragment1) {
                    if (!((DangerFormFragment1) fragment).sfccValidate(isSubmit)) {
                        view_pager.setCurrentItem(i);
                        return false;
                    }
                }
            }
        } else {
            for (int i = 0; i < mFragments.size(); i++) {
                if (!mFragments.get(i).validate(isSubmit, isNeedToastBottom)) {
                    view_pager.setCurrentItem(i);
                    return false;
                }
            }
        }
        // Last check: incomplete appraisal data blocks a type-101 submit through isComplete.
        if (!isComplete(!RegulateUtils.isAppraisalComplete, isSubmit, "房屋安全鉴定信息必填项未填写完整，完善后才可提交！如未进行房屋安全鉴定，可不录入房屋安全鉴定信息！"))
            return false;

        return true;
    }

    /**
     * 条件成立时弹出提示，并返回false
     */
    protected boolean isComplete(boolean condition, boolean isSubmit, String message) {
        // Active only for a type-101 submit. In every other case it returns true without showing
        // anything. For example, with APPRAISAL_COMPLETE_LIST_NUM at 2 the condition is true, a
        // message with a bold return button appears, and the method returns false.
        if (mDangerType == 101 && isSubmit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (condition) {
                builder.setTitle("提示").setMessage(message).setPositiveButton("返回", (dialogInterface, i) -> {
                    // 关闭对话框
                    dismissReturnDialog(dialogInterface, i);
                });
                AlertDialog alertDialog1 = builder.show();
                Button positiveButton = alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                return !condition;
            }
        }
        return true;
    }

    private static void dismissReturnDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * DangerFormFragment1 is the first page in every page layout built in this class, so the loop
     * answers from it. true is returned only when the visible list holds no such page.
     */
    private boolean isNoNeedSurvey() {
        for (DangerBaseFormFragment fragment : mFragments) {
            if (fragment instanceof DangerFormFragment1) {
                return fragment.isNoNeedInvestigate();
            }
        }
        return true;
    }

    /**
     * Same lookup as isNoNeedSurvey, for the removed-house flag.
     */
    private boolean isAllowSfcc() {
        for (DangerBaseFormFragment fragment : mFragments) {
            if (fragment instanceof DangerFormFragment1) {
                return ((DangerFormFragment1) fragment).isAllowSfcc();
            }
        }
        return true;
    }

    /**
     * 提交校验：校验指标逻辑合理性
     */
    private void checkLegitimacyAndSubmit(boolean isSubmit, boolean isExit, boolean isJump, boolean isAudit) {
        // A failed check does not end the flow: the dialog's confirm button continues to
        // showSubmitPrompt on its own.
        if (checkWidgetLegitimacy(isSubmit, isExit, isJump, isAudit)) {
            showSubmitPrompt(isSubmit, isExit, isJump, isAudit);
        }
    }

    private boolean checkWidgetLegitimacy(boolean isSubmit, boolean isExit, boolean isJump, boolean isAudit) {
        // Collects the logic warnings from every visible page into one list.
        ArrayList<WidgetTipsBean> widgetTips = new ArrayList<>();
        for (DangerBaseFormFragment fragment : mFragments) {
            ArrayList<WidgetTipsBean> widgetTipsBeans = fragment.checkWidgetLegitimate();
            if (widgetTipsBeans != null && widgetTipsBeans.size() > 0) {
                widgetTips.addAll(widgetTipsBeans);
            }
        }
        // Any warning opens a dialog and returns false. Cancel jumps to the offending widget;
        // confirm continues the save anyway.
        if (widgetTips.size() > 0) {
            // 弹出不合理指标提示
            WidgetLegitimateDialog widgetLegitimateDialog = WidgetLegitimateDialog.newInstent(this, widgetTips);
            widgetLegitimateDialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View v, WidgetTipsBean widgetTipsBean) {
                    // The tip's page index is used for both view_pager and mFragments, so it must
                    // index the current visible list.
                    view_pager.setCurrentItem(widgetTipsBean.getPage());
                    mFragments.get(widgetTipsBean.getPage()).scrollTo(widgetTipsBean.getWidget());
                }

                @Override
                public void sureClick(View v, WidgetTipsBean widgetTipsBean) {
                    showSubmitPrompt(isSubmit, isExit, isJump, isAudit);
                }
            });
            widgetLegitimateDialog.show(getSupportFragmentManager(), "");
            return false;
        }

        return true;
    }

    /**
     * 提交校验：按状态弹出确认提示
     */
    private void showSubmitPrompt(boolean isSubmit, boolean isExit, boolean isJump, boolean isAudit) {
        // Picks the confirmation by save kind and flags. A plain save of a surveyed record (status
        // 2) warns first, except for type 104. A submit is split by
        // HouseUrlManager.IS_CAN_NOT_COMMIT, then IS_CAN_NOT_MODIFY, then by pcqk and status. Any
        // other save goes straight through.
        if (!isSubmit && mStatus == 2) {
            if (mDangerType == 104) {
                saveWithoutPrompt(isSubmit, isExit, isJump, isAudit);
            } else {
                DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                        "保存后，排查状态会调整为排查中，请确认是否继续。",
                        (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                        (dialog, which) -> {
                        });
            }
        } else if (isSubmit) {
            // With IS_CAN_NOT_COMMIT set, types 103 and 106 confirm with audit or save wording,
            // type 105 saves without asking, and other types get a warning with emphasised text.
            if (HouseUrlManager.IS_CAN_NOT_COMMIT) {
                if (mDangerType == 103) {
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                            isAudit ? "提交后，数据修正状态调整为待审核，将由省级排查管理员进行审核，请确认是否提交!"
                                    : "保存后，数据修正状态调整为待提交，请确认是否保存！",
                            "确认", (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                } else if (mDangerType == 106) {
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                            isAudit ? "提交后，数据修正状态调整为待审核，将由区县、市级排查管理员进行审核，请确认是否提交!"
                                    : "保存后，数据修正状态调整为待提交，请确认是否保存！",
                            "确认", (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                } else if (mDangerType == 105) {
                    saveWithoutPrompt(isSubmit, isExit, isJump, isAudit);
                } else {
                    // The red bold spans cover offsets 14 to 18, the five characters of the phrase
                    // about not allowing changes in this fixed text.
                    SpannableStringBuilder builder = new SpannableStringBuilder("提交后，房屋图形和指标数据将不允许修改，请确认是否提交！");
                    builder.setSpan(new ForegroundColorSpan(Color.RED), 14, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 14, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示", builder, "提交",
                            (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                }
            } else if (HouseUrlManager.IS_CAN_NOT_MODIFY) {
                // IS_CAN_NOT_MODIFY repeats the 103, 106 and 105 handling; other types get a tip
                // dialog with inline icons.
                if (mDangerType == 103) {
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                            isAudit ? "提交后，数据修正状态调整为待审核，将由省级排查管理员进行审核，请确认是否提交!"
                                    : "保存后，数据修正状态调整为待提交，请确认是否保存！",
                            "确认", (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                } else if (mDangerType == 106) {
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                            isAudit ? "提交后，数据修正状态调整为待审核，将由区县、市级排查管理员进行审核，请确认是否提交!"
                                    : "保存后，数据修正状态调整为待提交，请确认是否保存！",
                            "确认", (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                } else if (mDangerType == 105) {
                    saveWithoutPrompt(isSubmit, isExit, isJump, isAudit);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cannot_edit);
                    // Same icon scaling as setTopHint but at 14dp. Offsets 15 and 26 are the two
                    // "T" placeholders in the text below.
                    bitmap = CenteredImageSpan.imageScale(bitmap, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14));
                    CenteredImageSpan imageSpan = new CenteredImageSpan(this, bitmap);

                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_edit);
                    bitmap1 = CenteredImageSpan.imageScale(bitmap1, DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14), DisplayUtil.dip2px(BaseApplication.getHouseApplicationContext(), 14));
                    CenteredImageSpan imageSpan1 = new CenteredImageSpan(this, bitmap1);
                    SpannableString ss = new SpannableString("提交后,排查状态将变成已排查,T标记指标将不能修改,T标记指标只能增量修改，请确认是否提交?");
                    ss.setSpan(imageSpan, 15, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(imageSpan1, 26, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CurrencyDialog.showTipDialog(this, "温馨提示", ss, null, "确定", "取消",
                            (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                }
            } else {
                // pcqk is read from DangerFormFragment1 and stays null if that page is absent.
                String pcqk = null;
                for (DangerBaseFormFragment fragment : mFragments) {
                    if (fragment instanceof DangerFormFragment1) {
                        pcqk = ((DangerFormFragment1) fragment).getPcqk();
                    }
                }
                // A first-time submit (status not 2) with pcqk other than "0" confirms that the
                // record will be locked, except for type 104.
                if (mStatus != 2 && !StringUtil.isTwoStringEqual(pcqk, "0")) {
                    if (mDangerType == 104) {
                        saveWithoutPrompt(isSubmit, isExit, isJump, isAudit);
                    } else {
                        DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                                "提交后排查状态调整为已排查，将不能再次排查修改数据，请确认是否提交！",
                                (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                                (dialog, which) -> {
                                });
                    }
                } else if (mDangerType == 105 && !StringUtil.isTwoStringEqual(mHtk, "1")) {
                    // Type 105 without htk "1" confirms the look-back before saving.
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                            "“回头看”操作提交后，该房屋的排查数据将不可修改，请确认是否提交！",
                            (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                } else if (mDangerType == 106) {
                    DialogUtil.MessageBox(DangerFormActivity.this, "提示",
                            isAudit ? "提交后，数据修正状态调整为待审核，将由区县、市级排查管理员进行审核，请确认是否提交!"
                                    : "保存后，数据修正状态调整为待提交，请确认是否保存！",
                            "确认", (dialog, which) -> saveWithoutPrompt(isSubmit, isExit, isJump, isAudit),
                            (dialog, which) -> {
                            });
                } else {
                    saveWithoutPrompt(isSubmit, isExit, isJump, isAudit);
                }
            }
        } else {
            // Non-submit saves of records not in status 2 need no confirmation.
            saveWithoutPrompt(isSubmit, isExit, isJump, isAudit);
        }
    }

    @SuppressLint("CheckResult")
    private void saveWithoutPrompt(boolean isSubmit, boolean isExit, boolean isJump, boolean isAudit) {
        // Saves with an empty approver id, so saveOrUpdateFinish adds no zlglspr.
        saveForm(isSubmit, isExit, "", isJump, isAudit);
    }

    @SuppressLint("CheckResult")
    private void saveForm(final boolean isSubmit, final boolean isExit, String persionId, final boolean isJump, boolean isAudit) {
        LogUtil.e(isSubmit);
        // Builds the save map from every visible page. Later pages overwrite earlier ones on
        // shared keys, as in changeNoNeedSurveyOrSFCC.
        HashMap<String, String> values = new HashMap<>();
        HashMap<String, List<? extends FileBean>> files = new HashMap<>();
        List<Map<String, String>> objs = new ArrayList<>();
        for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
            FormRecord record = dangerBaseFormFragment.generateFormRecord();
            Map<String, String> mapNeedSubmit = record.getValues();
            // An empty id is removed so that it cannot replace a real one from another page.
            if (mapNeedSubmit.containsKey("id") && StringUtil.isEmpty(mapNeedSubmit.get("id"))) {
                mapNeedSubmit.remove("id");
            }
            // web_coor is never sent.
            mapNeedSubmit.remove("web_coor");
            values.putAll(mapNeedSubmit);
            files.putAll(record.getFiles());
            // 指标复用
            List<Map<String, String>> reuseResult = dangerBaseFormFragment.getReuseData(mapNeedSubmit,
                    isSubmit, mId);
            // Each page adds its indicator reuse rows, built from its own values, the submit flag
            // and the current mId.
            objs.addAll(reuseResult);

        }
        // The reuse rows are sent as one JSON string, and only when at least one row exists.
        if (objs.size() > 0) {
            Gson gson = new Gson();
            values.put("yhpcHouseIndicatorJsonString", gson.toJson(objs));
        }
        // Only a type-104 submit with the renovation bean loaded and more than two visible pages
        // is checked. A filled wfjsqk, a bean that reports hasWfjscc with its own wfjsqk, and sfcc
        // other than "1" raise a warning that cannot be dismissed. The save continues only through
        // saveAfterWarning.
        if (isSubmit && mDangerType == 104 && mRenovationFinishAllowedBean != null && mFragments.size() > 2) {
            String wfjsqk = values.get("wfjsqk");
            String sfcc = values.get("sfcc");
            if (StringUtil.isNotEmpty(wfjsqk) && mRenovationFinishAllowedBean.isHasWfjscc() && StringUtil.isNotEmpty(mRenovationFinishAllowedBean.getWfjsqk()) && !StringUtil.isTwoStringEqual(sfcc, "1")) {
                DialogUtil.MessageBoxCannotCancel(this, "提示", "房屋仍存在违法建设和违法审批情况，若填报无误可继续提交，若填报错误可返回修改", "继续提交", (dialog, which) -> saveAfterWarning(isSubmit, isExit, persionId, isJump, isAudit, values, files, dialog, which), "返回修改", (dialog, which) -> dismissRetryDialog(dialog, which));
                return;
            }
        }
        saveOrUpdateFinish(isSubmit, isExit, persionId, isJump, isAudit, values, files);
    }

    /**
     * Closes the warning, then sends the maps that saveForm already collected.
     */
    private void saveAfterWarning(boolean isSubmit, boolean isExit, String persionId, boolean isJump, boolean isAudit, HashMap values, HashMap files, DialogInterface dialog, int which) {
        dialog.dismiss();
        saveOrUpdateFinish(isSubmit, isExit, persionId, isJump, isAudit, values, files);
    }

    private static void dismissRetryDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @SuppressLint("CheckResult")
    public void saveOrUpdateFinish(final boolean isSubmit, final boolean isExit, String persionId, final boolean isJump, boolean isAudit, HashMap<String, String> values, HashMap<String, List<? extends FileBean>> files) {
        // Falls back to the map coordinate when no page supplied coor.
        if (values.get("coor") == null && StringUtil.isNotNull(mCoor)) {
            values.put("coor", mCoor);
        }
        // Joins the four page-level delete lists, in the order deleteId2, 4, 5, 3, into one
        // comma-separated deleteId. For example, "a", null, "b", "c" become "a,b,c". When all four
        // are empty, deleteId is still sent as an empty string.
        String d1 = values.get("deleteId2");
        String d2 = values.get("deleteId4");
        String d3 = values.get("deleteId5");
        String d4 = values.get("deleteId3");
        String d = "";
        if (StringUtil.isNotNull(d1)) {
            d = d + d1;
        }
        if (StringUtil.isNotNull(d2)) {
            if (StringUtil.isNotNull(d)) {
                d = d + ",";
            }
            d = d + d2;
        }
        if (StringUtil.isNotNull(d3)) {
            if (StringUtil.isNotNull(d)) {
                d = d + ",";
            }
            d = d + d3;
        }
        if (StringUtil.isNotNull(d4)) {
            if (StringUtil.isNotNull(d)) {
                d = d + ",";
            }
            d = d + d4;
        }
        // The per-page keys are removed, so only the merged deleteId is sent.
        values.remove("deleteId2");
        values.remove("deleteId4");
        values.remove("deleteId5");
        values.remove("deleteId3");
        values.put("deleteId", d);

        // 复用字段名称处理
        for (String key : values.keySet()) {
            // Reverses the tagging done in applyDangerInfo. Every key containing REUSE_TAG with a
            // non-null value copies that value onto the key with the tag removed, replacing what
            // the page produced.
            if (key.contains(DangerConstant.REUSE_TAG)
                    && StringUtil.isNotNull(values.get(key))) {
                String desKey = key.replace(DangerConstant.REUSE_TAG, "");
                String desValue = values.get(key);
                if (StringUtil.isNotNull(desValue)) {
                    values.put(desKey, desValue);
                }
            }
        }
        // 流程审批人
        if (StringUtil.isNotNull(persionId)) {
            values.put("zlglspr", persionId);
        }

        // Type 103 writes xzstatus "3" for an audit submit and "2" otherwise. Type 106 drops
        // xzstatus and writes bgstatus the same way.
        if (mDangerType == 103) {
            if (isAudit) {
                values.put("xzstatus", "3");
            } else {
                values.put("xzstatus", "2");
            }
        } else if (mDangerType == 106) {
            values.remove("xzstatus");
            if (isAudit) {
                values.put("bgstatus", "3");
            } else {
                values.put("bgstatus", "2");
            }
        }
        // Type 105 always marks the record with htk "1".
        if (mDangerType == 105) {
            values.put("htk", "1");
        }
        if (mDangerType == 104 && sczz != null) {
            values.put("sczz", sczz);
        }

        ProgressDialogUtil.showProgressDialog(this, false);
        // The map, file lists, submit flag and type go to the repository in one request; the
        // result is handled on the main thread.
        Disposable disposable = mDangerRepository.submitDangerHouse(values, files, isSubmit,
                2, mDangerType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        paseApiResult -> {
                            if (ProgressDialogUtil.isShowing())
                                ProgressDialogUtil.dismissProgressDialog();

                            if (paseApiResult != null && paseApiResult.isSuccess()) {
                                DangerSubmitSuccessBean dangerSubmitSuccessBean = paseApiResult.getData();
                                // Success sets RESULT_FIRST_USER and posts the list refresh. The
                                // detail refresh is posted only when the response carries data,
                                // with its id and yhfwbh.
                                setResult(RESULT_FIRST_USER);

                                //通知上一级更新数据
                                EventBus.getDefault().post(new RefreshListEven());
                                if (dangerSubmitSuccessBean != null) {
                                    // 通知详情更新
                                    EventBus.getDefault().post(new RegulateDetailEvent(dangerSubmitSuccessBean.getId(), dangerSubmitSuccessBean.getYhfwbh()));
                                }

                                // Toast text. A non-submit says saved. An isDanger submit says
                                // survey complete for 101, submitted or saved by isAudit for 106,
                                // and submit complete otherwise. A non-isDanger submit follows
                                // isAudit.
                                String submitType = "保存成功";

                                if (isSubmit) {
                                    if (UserConstant.isDanger) {
                                        if (mDangerType == 101) {
                                            submitType = "排查完成";
                                        } else if (mDangerType == 106) {
                                            if (isAudit) {
                                                submitType = "提交成功";
                                            } else {
                                                submitType = "保存成功";
                                            }
                                        } else {
                                            submitType = "提交完成";
                                        }
                                    } else {
                                        if (isAudit) {
                                            submitType = "提交成功";
                                        } else {
                                            submitType = "保存成功";
                                        }
                                    }
                                }
                                ToastUtil.shortToast(
                                        getApplicationContext(), submitType);
                                // isJump finishes and asks the main screen to move to the lat, lng
                                // and zoom stored by onActivityResult. A submit or isExit just
                                // finishes.
                                if (isJump) {
                                    finish();
                                    EventBus.getDefault().post(new JumpToMainCallEvent(lat, lng, zoom));
                                } else if (isSubmit || isExit) {
                                    finish();
                                } else {
                                    // 保存后不关闭页面，回显返回的数据
                                    if (dangerSubmitSuccessBean != null) {
                                        // When the page stays open, the returned status, id and
                                        // photos are applied, so a later save or withdraw targets
                                        // the record the server now holds.
                                        mStatus = dangerSubmitSuccessBean.getStatus();
                                        for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                                            dangerBaseFormFragment.setStatus(mStatus);
                                        }
                                        // Recomputes the buttons for the new status, keeping the
                                        // current form state.
                                        setButtonState(mFormState);
                                        mId = dangerSubmitSuccessBean.getId();
                                        ArrayList<FileBean> photoFiles = new ArrayList<>();
                                        ArrayList<FileBean> zzfiles = new ArrayList<>();
                                        ArrayList<FileBean> htkfiles = new ArrayList<>();
                                        // Server photo entries become FileBean objects whose path
                                        // is the tokenised image URL, separately for the main and
                                        // look-back photos.
                                        List<FileListBean> fileListBeans = dangerSubmitSuccessBean.getPhotoList();
                                        List<FileListBean> fileListBeans0 = dangerSubmitSuccessBean.getZzPhotoFileList();
                                        List<FileListBean> fileListBeans2 = dangerSubmitSuccessBean.getAqzcPhotoFileList();
                                        if (fileListBeans != null && fileListBeans.size() > 0) {
                                            for (FileListBean fileListBean : fileListBeans) {
                                                FileBean file = new FileBean();
                                                file.setId(fileListBean.getFileId());
                                                file.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                                                photoFiles.add(file);
                                            }
                                        }

                                        if (fileListBeans0 != null && fileListBeans0.size() > 0) {
                                            for (FileListBean fileListBean : fileListBeans0) {
                                                FileBean file = new FileBean();
                                                file.setId(fileListBean.getFileId());
                                                file.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                                                zzfiles.add(file);
                                            }
                                        }

                                        if (fileListBeans2 != null && fileListBeans2.size() > 0) {
                                            for (FileListBean fileListBean : fileListBeans2) {
                                                FileBean file = new FileBean();
                                                file.setId(fileListBean.getFileId());
                                                file.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                                                htkfiles.add(file);
                                            }
                                        }

                                        // Page four gets the main photos and the "photo" group id;
                                        // page five gets the look-back photos and the "htkFileId"
                                        // group id. Every page is then told the save succeeded.
                                        for (DangerBaseFormFragment fragment : mFragments) {
                                            if (fragment instanceof DangerFormFragment4) {
                                                fragment.setWidgetValueEmptyList("photofile");
                                                fragment.mOnlineFiles.clear();
                                                if (fileListBeans != null && fileListBeans.size() > 0)
                                                    fragment.setWidgetValue("photo", fileListBeans.get(0).getGroupId());
                                                fragment.setPic(photoFiles);
                                            } else if (fragment instanceof DangerFormFragment5) {
                                                fragment.setWidgetValueEmptyList("htkPhotoFile");
                                                fragment.mOnlineFiles.clear();
                                                if (fileListBeans2 != null && fileListBeans2.size() > 0)
                                                    fragment.setWidgetValue("htkFileId", fileListBeans2.get(0).getGroupId());
                                                fragment.setPic(htkfiles);
                                            }
                                            fragment.submitSuccsse(dangerSubmitSuccessBean);
                                        }

                                    }
                                }
                            } else {
                                // && binds tighter than ||, so "submit failed" appears when
                                // isSubmit is true and either the type is neither 103 nor 106 or
                                // isAudit is true. A 103 save with isAudit false therefore reports
                                // "save failed".
                                ToastUtil
                                        .shortToast(
                                                getApplicationContext(),
                                                ((isSubmit && (mDangerType != 103 && mDangerType != 106 || isAudit)) ? "提交失败:"
                                                        : "保存失败:")
                                                        + ((paseApiResult != null && paseApiResult
                                                        .getMessage() != null) ? paseApiResult
                                                        .getMessage() : "请重试"));
                                // A non-empty village code shorter than 12 characters adds a
                                // second toast asking the user to pick the region again.
                                if (StringUtil.isNotEmpty(values.get("village"))
                                        && values.get("village").length() < 12)
                                    ToastUtil
                                            .shortToast(
                                                    getApplicationContext(),
                                                    "请重新选择行政区划后再重试");
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (ProgressDialogUtil.isShowing())
                                ProgressDialogUtil.dismissProgressDialog();
                            // Network errors use the same submit-or-save wording rule, without a
                            // server message.
                            ToastUtil.shortToast(
                                    getApplicationContext(),
                                    isSubmit && (mDangerType != 103 && mDangerType != 106 || isAudit) ? "提交失败"
                                            : "保存失败");
                        });
        compositeDisposable.add(disposable);
    }

    public void startLoading() {
        // Resets the first-load handshake and opens the dialog that the load handlers close.
        loadingStarted = false;
        readyFragmentCount = 1;
        ProgressDialogUtil.showProgressDialog(this, false);
    }

    @SuppressLint("CheckResult")
    public void formReadly() {
        // The first mFragments.size() calls start the load. With four pages, calls one to three
        // raise the counter to 4, and the fourth call, with loadingStarted false, triggers the
        // request. Later calls feed the refresh counter that changeNoNeedSurveyOrSFCC resets.
        if (readyFragmentCount < mFragments.size()) {
            readyFragmentCount++;
        } else if (loadingStarted) {
            if (refreshCount < mFragments.size()) {
                refreshCount++;
            } else {
                applyLoadedData();
            }
        } else {
            // Set before any request, so later calls go to the refresh branch instead of loading
            // again.
            loadingStarted = true;
            if (StringUtil.isNotNull(mBh) || StringUtil.isNotNull(mId)) {
                // Sample mode fetches the sample item map first; getSampleHis then calls loadData.
                if (SampleUtils.IsSample && SampleUtils.IsCanSample)
                    getSampleHis();
                else
                    loadData();
            } else {
                // A new record with neither bh nor id loads nothing, so the dialog is simply
                // closed.
                if (ProgressDialogUtil.isShowing())
                    ProgressDialogUtil.dismissProgressDialog();
            }
        }
    }

    /**
     * 获取核查指标数据
     */
    public void getSampleHis() {
        DangerSampleRepository sampleRepository = new DangerSampleRepository();
        // The same id is passed as both arguments. A success with data stores the map and
        // continues with loadData.
        Disposable disposable = sampleRepository.getSampleResult(mId, mId)
                .subscribe(
                        sampleResultApiResult -> {
                            if (sampleResultApiResult.isSuccess() && sampleResultApiResult.getData() != null) {
                                mSampleItemInfoPopUpBeans = (Map<String, SampleItemInfoPopUpBean>) sampleResultApiResult.getData();
                                loadData();
                            } else {
                                // Without sample data the form cannot be used, so both failure
                                // paths show a dialog that cannot be dismissed and finishes the
                                // activity on close.
                                DialogUtil.MessageBoxCannotCancel(this, "提示", "无法获取核查指标数据，请退出重试。", (dialog, which) -> {
                                    // 关闭页面
                                    finish();
                                });
                            }
                        }, throwable -> {
                            DialogUtil.MessageBoxCannotCancel(this, "提示", "获取核查指标数据错误，请退出重试。", (dialog, which) -> {
                                // 关闭页面
                                finish();
                            });
                        }
                );
        compositeDisposable.add(disposable);
    }

    @SuppressLint("CheckResult")
    private void loadDangerHistory(DangerInfoBean dangerInfoBean) {
        // menu is "1" for 103, "2" for 106 and empty otherwise. The boolean argument is true for
        // every other type.
        String menu = "";
        if (mDangerType == 103) {
            menu = "1";
        } else if (mDangerType == 106) {
            menu = "2";
        }

        Disposable loadDangerHisDisposable = mDangerRepository
                .getDangerHis(mId, mXzqdm, mDangerType != 103 && mDangerType != 106, menu)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ApiResult<DangerHisListBean>, ObservableSource<ApiResult<List<DangerZlHisBean>>>>) listApiResult -> {
                    // The change map is kept even when the second request is skipped.
                    if (listApiResult.getData() != null) {
                        mDangerChangeHis = listApiResult.getData();
                    }
                    if (mDangerType == 103) {
                        // Only types 103 and 106 fetch the history list.
                        return mDangerRepository.getDangerHisList(mId, mXzqdm, "1");
                    } else if (mDangerType == 106) {
                        return mDangerRepository.getDangerHisList(mId, mXzqdm, "2");
                    }
                    // Other types get a synthetic result with code 666. The subscriber treats it
                    // as "no request made" and shows no error toast.
                    ApiResult<List<DangerZlHisBean>> arrayList = new ApiResult<>();
                    arrayList.setCode(666);
                    return Observable.just(arrayList);
                })
                .subscribe(listApiResult -> {
                    // A real failure, or a null result, toasts the server message; the synthetic
                    // 666 result is ignored.
                    if (listApiResult != null && listApiResult.isSuccess()) {
                        mDangerHisList = listApiResult.getData();
                    } else if (listApiResult == null || listApiResult.getCode() != 666) {
                        ToastUtil.shortToast(getApplicationContext(), "获取质量管理员修改记录失败:" + (listApiResult == null ? "请重试" : listApiResult.getMessage()));
                    }
                    if (ProgressDialogUtil.isShowing())
                        ProgressDialogUtil.dismissProgressDialog();
                    // Success and error both close the dialog and go on to applyDangerInfo, so the
                    // form is filled even without history.
                    applyDangerInfo(dangerInfoBean);
                }, throwable -> {
                    if (ProgressDialogUtil.isShowing())
                        ProgressDialogUtil.dismissProgressDialog();
                    applyDangerInfo(dangerInfoBean);
                    throwable.printStackTrace();
                    ToastUtil.shortToast(getApplicationContext(), "获取质量管理员修改记录失败");
                });
        compositeDisposable.add(loadDangerHisDisposable);
    }

    /**
     * In this class, loading always goes through requestDangerData.
     */
    private void loadData() {
        requestDangerData();
    }

    /**
     * 加载房屋详情和排查信息
     */
    @SuppressLint("CheckResult")
    private void requestDangerData() {
        Disposable disposable;
        // Without mId only the house detail is loaded, and initData fills the pages from it.
        if (StringUtil.isEmpty(mId)) {
            String buildType = mBuildType;
            // "0130" is requested under the key "0130_Danger"; any other type is sent unchanged.
            if (StringUtil.isTwoStringEqual("0130", mBuildType)) {
                buildType = "0130_Danger";
            }
            disposable = mHouseRepository.getHouseDetail(buildType, mBh)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            stringApiResult -> {

                                if (stringApiResult != null && stringApiResult.isSuccess()) {
                                    // The detail is used only when it has a real part with a
                                    // non-empty bh; otherwise the record is reported as deleted.
                                    if (stringApiResult.getData() != null
                                            && ((HouseInfoBean) stringApiResult.getData()).getReal() != null
                                            && !TextUtils.isEmpty(((HouseInfoBean) stringApiResult.getData()).getReal().getBh())) {
                                        HouseDetailBean detailbean = ((HouseInfoBean) stringApiResult.getData()).getReal();
                                        String points = detailbean.getPoints();
                                        if (!TextUtils.isEmpty(points)) {
                                            // House type and pcCoor come from the WKT points. A
                                            // parse failure is only logged, so the form still
                                            // loads without them.
                                            try {
                                                mHouseEnum = HouseBusinessUtils.getHouseTyep(
                                                        detailbean.getFwlb(), detailbean.getHouseType(), detailbean.getFwlx());
                                                pcCoor = SelectParamUtil.wktToCoor(points);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        initData(((HouseInfoBean) stringApiResult.getData()));
                                    } else {
                                        ToastUtil
                                                .shortToast(
                                                        getApplicationContext(),
                                                        "获取房屋详情失败:"
                                                                + "该条房屋记录已被删除");
                                    }

                                } else if (stringApiResult != null
                                        && TextUtils.equals("上报成功", stringApiResult.getMessage())) {
                                    ToastUtil
                                            .shortToast(
                                                    getApplicationContext(),
                                                    "获取房屋详情失败:"
                                                            + "该条房屋记录已被删除");
                                } else {
                                    ToastUtil
                                            .shortToast(
                                                    getApplicationContext(),
                                                    "获取房屋详情失败:"
                                                            + ((stringApiResult == null) ? "请重试"
                                                            : stringApiResult
                                                            .getMessage()));
                                }
                                if (ProgressDialogUtil.isShowing())
                                    ProgressDialogUtil.dismissProgressDialog();
                            }, throwable -> {
                                throwable.printStackTrace();
                                if (ProgressDialogUtil.isShowing())
                                    ProgressDialogUtil.dismissProgressDialog();
                                ToastUtil.shortToast(
                                        getApplicationContext(),
                                        "获取房屋详情失败，请调整网络返回重试");
                            });
        } else {// 拼接查询条件
            // Type 104 loads through its own two requests instead of the detail chain below.
            if (mDangerType == 104) {
                loadRenovationAndYhpc();
                return;
            }
            Map<String, String> parameter = new HashMap<>();
            parameter.put("id", mId);
            parameter.put("xzqdm", mXzqdm);
            // menu is "1" for 103 and 106 and "0" for every other type.
            parameter.put("menu", (mDangerType == 103
                    || mDangerType == 106) ? "1" : "0");
            Observable<ApiResult<HouseInfoBean>> houseObservable;
            // With bh and a build type, the house detail is fetched first, only to set mHouseEnum
            // and pcCoor inside map. Otherwise an empty placeholder lets the chain go straight to
            // the survey detail.
            if (StringUtil.isNotNull(mBh) && StringUtil.isNotNull(mBuildType)) {
                String buildType = mBuildType;
                if (StringUtil.isTwoStringEqual("0130", mBuildType)) {
                    buildType = "0130_Danger";
                }
                houseObservable = mHouseRepository.getHouseDetail(buildType, mBh)
                        .map((Function<ApiResult<HouseInfoBean>, ApiResult<HouseInfoBean>>) houseDetail -> {
                                    if (houseDetail != null && houseDetail.isSuccess()) {
                                        if (houseDetail.getData() != null
                                                && houseDetail.getData().getReal() != null) {
                                            HouseDetailBean detailbean = houseDetail.getData()
                                                    .getReal();
                                            String points = detailbean.getPoints();
                                            if (!TextUtils.isEmpty(points)) {
                                                try {
                                                    mHouseEnum = HouseBusinessUtils.getHouseTyep(detailbean.getFwlb(),
                                                            detailbean.getHouseType(), detailbean.getFwlx());
                                                    pcCoor = SelectParamUtil.wktToCoor(points);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    }
                                    return houseDetail;
                                }
                        );
            } else {
                houseObservable = Observable.just(new ApiResult<>());
            }

            // loadDangerDetail ignores the house result, so the survey request runs even when the
            // house request returned a failure.
            disposable = houseObservable.flatMap((Function<ApiResult<HouseInfoBean>, ObservableSource<ApiResult<DangerInfoBean>>>) houseInfoBeanApiResult -> loadDangerDetail(parameter, houseInfoBeanApiResult))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            stringApiResult -> {
                                // When the history is being loaded, that request closes the
                                // dialog, so this handler must not close it.
                                boolean hasLoadHisData = false;

                                if (stringApiResult != null && stringApiResult.isSuccess()) {
                                    if (stringApiResult.getData() != null
                                            && stringApiResult.getData().getData() != null) {
                                        if (stringApiResult.getData() != null
                                                && stringApiResult.getData().getData() != null) {
                                            DangerInfoBean dangerInfoBean = stringApiResult
                                                    .getData();
                                            if (dangerInfoBean != null && dangerInfoBean.getData() != null) {
                                                // Status is spread to every page before history
                                                // loading or applyDangerInfo uses it.
                                                mStatus = dangerInfoBean.getData().getStatus();
                                                for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                                                    dangerBaseFormFragment.setStatus(mStatus);
                                                }
                                            }

                                            // History is loaded only for a surveyed record (status
                                            // 2) with both id and region, outside sample mode.
                                            if (mStatus == 2 && StringUtil.isNotNull(mId) && StringUtil.isNotNull(mXzqdm) && !SampleUtils.IsSample) {
                                                // 加载修改记录
                                                hasLoadHisData = true;
                                                loadDangerHistory(dangerInfoBean);
                                            } else {
                                                applyDangerInfo(dangerInfoBean);
                                            }

                                        } else {
                                            ToastUtil
                                                    .shortToast(
                                                            getApplicationContext(),
                                                            "获取房屋详情失败:"
                                                                    + "该条房屋记录已被删除");
                                        }

                                    } else {
                                        ToastUtil
                                                .shortToast(
                                                        getApplicationContext(),
                                                        "获取房屋详情失败:"
                                                                + "该条房屋记录已被删除");
                                    }

                                } else if (stringApiResult != null
                                        && TextUtils.equals("上报成功", stringApiResult.getMessage())) {
                                    ToastUtil
                                            .shortToast(
                                                    getApplicationContext(),
                                                    "获取房屋详情失败:"
                                                            + "该条房屋记录已被删除");
                                } else {
                                    ToastUtil
                                            .shortToast(
                                                    getApplicationContext(),
                                                    "获取房屋详情失败:"
                                                            + ((stringApiResult == null) ? "请重试"
                                                            : stringApiResult
                                                            .getMessage()));
                                }
                                if (!hasLoadHisData && ProgressDialogUtil.isShowing())
                                    ProgressDialogUtil.dismissProgressDialog();

                            }, throwable -> {
                                throwable.printStackTrace();
                                if (ProgressDialogUtil.isShowing())
                                    ProgressDialogUtil.dismissProgressDialog();
                                ToastUtil.shortToast(getApplicationContext(),
                                        "获取房屋详情失败，请调整网络返回重试");

                            });
        }
        compositeDisposable.add(disposable);

    }

    /**
     * Returns the raw repository observable; the parameter map already holds id, region and menu.
     */
    private ObservableSource loadDangerDetail(Map<String, String> parameter, ApiResult houseInfoBeanApiResult) throws Exception {
        return mDangerRepository.getDangerDetail(parameter, mDangerType);
    }

    private void loadRenovationAndYhpc() {
        // The two requests run independently, so either may finish first. The renovation bean is
        // pushed into the pages whenever it arrives, and its errors are only logged.
        Disposable disposables = regulateRepository.getRenovationFinishAllowed(mXzqdm, mId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        paseApiResult -> {
                            if (paseApiResult != null && paseApiResult.isSuccess() && paseApiResult.getData() != null) {
                                mRenovationFinishAllowedBean = (RenovationFinishAllowedBean) paseApiResult.getData();
                                if (mFragments != null && mFragments.size() > 0) {
                                    for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                                        dangerBaseFormFragment.setRenovationFinishAllowedBean(mRenovationFinishAllowedBean);
                                    }
                                }
                            }
                        }, throwable -> throwable.printStackTrace());
        Disposable disposable = mDangerRepository.getYhpcHouseUpdate(mId, mXzqdm).observeOn(AndroidSchedulers.mainThread()).subscribe(
                dangerInfoBeanApiResult -> {
                    // This request owns the progress dialog and closes it on both paths.
                    ProgressDialogUtil.dismissProgressDialog();
                    if (dangerInfoBeanApiResult.isSuccess() && dangerInfoBeanApiResult.getData() != null) {
                        applyDangerInfo(dangerInfoBeanApiResult.getData());
                    } else {
                        // A failed result toasts the server message as it is.
                        ToastUtil.shortToast(getApplicationContext(), dangerInfoBeanApiResult.getMessage());
                    }
                },
                throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    throwable.printStackTrace();
                    ToastUtil.shortToast(getApplicationContext(), "加载失败");
                });
        compositeDisposable.add(disposables);
        compositeDisposable.add(disposable);
    }

    public String getmXzStatus() {
        return mXzStatus;
    }

    public void setBgStatus(String bgStatus) {
        this.bgStatus = bgStatus;
    }

    public String getBgStatus() {
        return bgStatus;
    }

    public void setmXzStatus(String mXzStatus) {
        this.mXzStatus = mXzStatus;
    }

    /**
     * Fills the pages from the house detail alone, used when there is no survey record yet.
     */
    private void initData(HouseInfoBean info) {
        if (ProgressDialogUtil.isShowing())
            ProgressDialogUtil.dismissProgressDialog();

        HouseDetailBean real = info.getReal();
        // Uses the real detail, falling back to the his part when real is null.
        Map<String, Object> map = MapUtil.objectToMap(real != null ? real : info.getHis(), true);
        if (mDangerType == 101) {
            // For type 101 the map is first run through DangerUtils.investigationMultiplexing.
            map = DangerUtils.investigationMultiplexing(false, map);
        }

        if (mFragments != null && mFragments.size() > 0) {
            for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                dangerBaseFormFragment.setPcCoor(pcCoor);
                dangerBaseFormFragment.setHouseEnum(mHouseEnum);
                // 是否显示重复标识
                String xzqdm = "";
                String status = "";
                // The multiplexing icon gets xzqdm and status from the map, or empty strings when
                // the map has no xzqdm.
                if (map != null && map.containsKey("xzqdm")) {
                    xzqdm = String.valueOf(map.get("xzqdm"));
                    status = String.valueOf(map.get("status"));
                }
                dangerBaseFormFragment.showMultiplexingIcon(xzqdm, status);
                // Passes false for the restricted-edit flag, since no survey record is loaded yet.
                dangerBaseFormFragment.setData(map, false);
            }
        }

        // A QC user sees no buttons for types 103 and 106 on this path.
        if (UserConstant.isDanger_QC && (mDangerType == 103 || mDangerType == 106)) {
            btn_container.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a loaded survey record. It stores the record, fills every page with values, photos
     * and history, decides the button state, and may narrow the page set through
     * changeNoNeedSurveyOrSFCC.
     */
    private void applyDangerInfo(DangerInfoBean info) {
        this.dangerInfoBean = info;

        DangerInfoDetail detailInfo = info.getData();

        // Without detail data nothing is applied and the method returns early.
        if (detailInfo == null) {
            return;
        }

        sczz = detailInfo.getSczz();
        zzshzt = detailInfo.getZzshzt();
        // The map coordinate is derived from the record's points only when the Intent gave none; a
        // parse failure is only logged.
        if (StringUtil.isNull(mCoor)) {
            try {
                mCoor = SelectParamUtil.wktToCoor(detailInfo.getPoints().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<FileBean> files = new ArrayList<>();
        ArrayList<FileBean> zzfiles = new ArrayList<>();
        ArrayList<FileBean> htkfiles = new ArrayList<>();//回头看
        // Server photo lists become FileBean lists with tokenised URLs: the main photos for pages
        // three and four, and the look-back photos for page five.
        List<FileListBean> fileListBeans = info.getPhotoList();
        List<FileListBean> fileListBeans0 = info.getZzPhotoFileList();
        List<FileListBean> fileListBeans2 = info.getAqzcPhotoFileList();
        if (fileListBeans != null && fileListBeans.size() > 0) {
            for (FileListBean fileListBean : fileListBeans) {
                FileBean file = new FileBean();
                file.setId(fileListBean.getFileId());
                file.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                files.add(file);
            }
        }

        if (fileListBeans0 != null && fileListBeans0.size() > 0) {
            for (FileListBean fileListBean : fileListBeans0) {
                FileBean file = new FileBean();
                file.setId(fileListBean.getFileId());
                file.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                zzfiles.add(file);
            }
        }

        if (fileListBeans2 != null && fileListBeans2.size() > 0) {
            for (FileListBean fileListBean : fileListBeans2) {
                FileBean file = new FileBean();
                file.setId(fileListBean.getFileId());
                file.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                htkfiles.add(file);
            }
        }

        // The page value map is built from the detail bean, then extended with aqyhzt and the
        // verify process fields.
        LinkedHashMap<String, Object> map = MapUtil.objectToMap(detailInfo);

        map.put("aqyhzt", info.getAqyhzt());

        // Replaces the Intent's htk with the record's value; the page set built from the Intent
        // value is not rebuilt here.
        mHtk = detailInfo.getHtk();
        // 组合数据审核处理流程信息
        VerifyProcessBean verifyProcess = info.getVerifyProcess();
        // The verify process id is stored as verifyProcessId, so it does not clash with the
        // record's own id.
        if (verifyProcess != null) {
            LinkedHashMap<String, Object> proMap = MapUtil.objectToMap(verifyProcess);
            map.put("modifyReason", proMap.get("modifyReason"));
            map.put("modifyExplain", proMap.get("modifyExplain"));
            map.put("verifyProcessId", proMap.get("id"));
        }

        // 复用字段名称处理
        List<DangerIndication> datas = info.getDnagerIndicationList();
        // For each indication, the record's current value is kept under REUSE_TAG plus the column
        // key, and the plain key takes the indication value. For example, key "k" holds the
        // indication value while the tagged key holds the record value; saveOrUpdateFinish copies
        // non-null tagged values back onto "k".
        for (DangerIndication dangerIndication : datas) {
            map.put(DangerConstant.REUSE_TAG + dangerIndication.getColumnKey(), map.get(dangerIndication.getColumnKey()));
            map.put(dangerIndication.getColumnKey(), dangerIndication.getColumnValue());
        }

        // A null pccs counts as 0. The value 99 removes the restricted-edit flag below, and any
        // value above 0 forces view state under IS_CAN_NOT_COMMIT.
        int infoPccs = detailInfo.getPccs() == null ? 0 : detailInfo.getPccs();
        if (mFragments != null && mFragments.size() > 0) {
            for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
                // Each page type takes its own part: page one the record list, pages three and
                // four the main photos, page five the look-back photos and contacts. In sample
                // mode with htk "1", page four also gets a look-back record.
                if (dangerBaseFormFragment instanceof DangerFormFragment1) {
                    ArrayList<DangerInfoDetail.ZlglyBean> zlgly = detailInfo.getRecordList();
                    ((DangerFormFragment1) dangerBaseFormFragment).setRecordInfo(zlgly);
                } else if (dangerBaseFormFragment instanceof DangerFormFragment4) {
                    dangerBaseFormFragment.setPic(files);
                    if (SampleUtils.IsSample && StringUtil.isTwoStringEqual(mHtk, "1")) {
                        String s = StringUtil.isTwoStringEqual(detailInfo.getHtkCpjlyw(), "1") ? detailInfo.getHtkAqyhcp() : detailInfo.getAqyhcp();
                        ((DangerFormFragment4) dangerBaseFormFragment).setHtkRecord(s, htkfiles);
                    }
                } else if (dangerBaseFormFragment instanceof DangerFormFragment3) {
                    dangerBaseFormFragment.setPic(files);
                } else if (dangerBaseFormFragment instanceof DangerFormFragment5) {
                    dangerBaseFormFragment.setPic(htkfiles);
                    ((DangerFormFragment5) dangerBaseFormFragment).setHtkRecord(detailInfo.getHtkyhmc(), detailInfo.getHtkssdw(), detailInfo.getHtklxdh(), detailInfo.getHtksj());
                }
                dangerBaseFormFragment.setPcCoor(pcCoor);
                dangerBaseFormFragment.setHouseEnum(mHouseEnum);
                // 是否显示重复标识
                String xzqdm = "";
                String status = "";
                if (map != null && map.containsKey("xzqdm")) {
                    xzqdm = String.valueOf(map.get("xzqdm"));
                    status = String.valueOf(map.get("status"));
                    // mStatus is re-read from the map's status text on each page iteration. A
                    // value that does not parse as a number leaves the previous status in place.
                    try {
                        mStatus = Integer.parseInt(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dangerBaseFormFragment.showMultiplexingIcon(xzqdm, status);
                // Restricted edit applies only for type 101, an isDanger user, status 2, pcqk not
                // "0", pccs not 99, and either HouseUrlManager modify flag.
                dangerBaseFormFragment.setData(map, mDangerType == 101
                        && UserConstant.isDanger
                        && (mStatus == 2)
                        && !StringUtil.isTwoStringEqual(String.valueOf(map.get("pcqk")), "0")
                        && infoPccs != 99
                        && (HouseUrlManager.IS_CAN_NOT_MODIFY || HouseUrlManager.isIndicatorsModifyEnabled));

                if (SampleUtils.IsSample && SampleUtils.IsCanSample && mDangerType != 104) {
                    boolean isExaminationAndChange = mDangerType == 199 && UserConstant.isDanger_Check && !SampleUtils.isDel;
                    dangerBaseFormFragment.setChangeHisAndSampleItemInfo(isExaminationAndChange, null, mSampleItemInfoPopUpBeans, "", "1");
                }

                String xgcs = "";
                if (map.containsKey("xgcs")) {
                    xgcs = String.valueOf(map.get("xgcs"));
                }
                // History is shown for types 103 and 106, for a non-zero xgcs, or when the change
                // map's type is not "2". fwmj is removed from the shared map before each page gets
                // it.
                if (mDangerChangeHis != null && (mDangerType == 103 || mDangerType == 106 || (StringUtil.isNotNull(xgcs) && !StringUtil.isTwoStringEqual(xgcs, "0")) || !StringUtil.isTwoStringEqual(mDangerChangeHis.getType(), "2"))) {
                    mDangerChangeHis.getMap().remove("fwmj");
                    dangerBaseFormFragment.showDangerChangeHis(mDangerChangeHis.getMap());
                }
            }
        }

        Integer pcqk = detailInfo.getPcqk();
        Integer sfcc = detailInfo.getSfcc();
        if (UserConstant.isDanger) {
            // For isDanger users of type 101, a record in xz state "3" hides the buttons and
            // explains why.
            if (mDangerType == 101) {
                String zzstatus = "";
                String xzstatus = "";
                String htk = "";
                if (detailInfo != null) {
                    zzstatus = detailInfo.getZzstatus();
                    xzstatus = detailInfo.getXzstatus();
                    htk = detailInfo.getHtk();
                }
                if (StringUtil.isTwoStringEqual(xzstatus, "3")) {
                    btn_container.setVisibility(View.GONE);
                    DialogUtil.MessageBox(this, "提示", "该房屋处于质量管理数据修正流程中，暂不可进行排查操作！\n如需进行排查操作，可由排查员撤回该房屋的数据修正申请，或由区县排查管理员完成数据修正审核。", "关闭", (dialog, which) -> {
                    }, null);
                }
                // Under IS_CAN_NOT_COMMIT, a record that already has a pccs count opens in view
                // state.
                if (HouseUrlManager.IS_CAN_NOT_COMMIT && infoPccs > 0) {
                    setButtonState(3);
                }
                if (mStatus == 2 && HouseUrlManager.IS_CAN_NOT_COMMIT) {
                    btn_save.setVisibility(View.GONE);
                }
                if (mStatus == 2 && HouseUrlManager.IS_CAN_NOT_MODIFY) {
                    btn_save.setVisibility(View.GONE);
                }
                // A surveyed record never shows save for type 101, which also covers the two
                // flag-specific checks above.
                if (mStatus == 2) {
                    btn_save.setVisibility(View.GONE);
                }

                // zzstatus "1", "2" or "3" on a surveyed record, or htk "1" with pcqk 0, also
                // forces view state.
                if (mStatus == 2 && (StringUtil.isTwoStringEqual("1", zzstatus) || StringUtil.isTwoStringEqual("2", zzstatus) || StringUtil.isTwoStringEqual("3", zzstatus))) {
                    setButtonState(3);
                } else if (StringUtil.isTwoStringEqual("1", htk) && NumberUtils.isTwoEqual(pcqk, 0)) {
                    setButtonState(3);
                }
            } else if (mDangerType == 104) {
                // Type 104 is editable only when zzshzt is neither 1 nor 2. A jurisdiction of 4
                // rebinds submit to onSubmitConfirmClick; any other jurisdiction turns save into a
                // cancel bound to onCancelConfirmClick.
                if (!(NumberUtils.isTwoEqual(detailInfo.getZzshzt(), 1) || NumberUtils.isTwoEqual(detailInfo.getZzshzt(), 2))) {
                    if (RegulateUtils.regulateJurisdiction.intValue() == 4) {
                        btn_submit.setText("提交");
                        btn_save.setText("保存");
                        compositeDisposable.add(RxView.clicks(btn_submit)
                                .throttleFirst(2, TimeUnit.SECONDS)
                                .subscribe(event -> onSubmitConfirmClick(event)));
                        // With jurisdiction 4, sczz "2" on a surveyed record opens in view state.
                        if ("2".equals(sczz) && mStatus == 2) {
                            setButtonState(3);
                        } else {
                            setButtonState(1);
                        }
                    } else {
                        btn_submit.setText("提交");
                        btn_save.setText("取消");
                        compositeDisposable.add(RxView.clicks(btn_save)
                                .throttleFirst(2, TimeUnit.SECONDS)
                                .subscribe(event -> onCancelConfirmClick(event)));
                        // Otherwise, sczz "2" shows only the edit button, and any other value
                        // opens for editing.
                        if (StringUtil.isTwoStringEqual("2", sczz)) {
                            setButtonState(3);
                            btn_container.setVisibility(View.VISIBLE);
                            btn_edit.setVisibility(View.VISIBLE);
                            btn_save.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                        } else {
                            setButtonState(1);
                        }
                    }
                } else {
                    setButtonState(3);
                }
            } else if (mDangerType == 105) {
                // Type 105 always opens in view state; look-back editing starts from the edit
                // button.
                setButtonState(3);
                if (NumberUtils.isTwoEqual(detailInfo.getZzshzt(), 1) || NumberUtils.isTwoEqual(detailInfo.getZzshzt(), 2)) {
                    setButtonState(3);
                }
            }
        }
        // The history button appears only when the list is non-empty; type 106 relabels it.
        if (mDangerHisList != null && mDangerHisList.size() > 0) {
            if (mDangerType == 103) {
                btn_his.setVisibility(View.VISIBLE);
            }

            if (mDangerType == 106) {
                btn_his.setVisibility(View.VISIBLE);
                btn_his.setText("变更记录");
            }
        }

        // The state fields come from the record. setButtonState below uses them, so they must be
        // set before that call.
        mXzStatus = detailInfo.getXzstatus();

        bgStatus = detailInfo.getBgstatus();

        // For 103 and 106, a record not in status 2 hides all buttons. A surveyed record gets "1"
        // defaults for empty states, then the view-state buttons.
        if (mDangerType == 103 || mDangerType == 106) {
            if (mStatus != 2) {
                setButtonState(3);
                btn_container.setVisibility(View.GONE);
            } else {
                if (StringUtil.isEmpty(mXzStatus)) {
                    mXzStatus = "1";
                }
                if (StringUtil.isEmpty(bgStatus)) {
                    bgStatus = "1";
                }
                setButtonState(3);
            }
        }

        // pcqk 0, or sfcc 1 for type 104, narrows the pages; the dialog then stays open until
        // applyLoadedData. Otherwise the dialog is closed here.
        if (104 == mDangerType) {
            if (sfcc != null && sfcc == 1) {
                changeNoNeedSurveyOrSFCC(false);
            } else {
                if (ProgressDialogUtil.isShowing())
                    ProgressDialogUtil.dismissProgressDialog();
            }
        } else {
            if (pcqk != null && pcqk == 0) {
                changeNoNeedSurveyOrSFCC(false);
            } else {
                if (ProgressDialogUtil.isShowing())
                    ProgressDialogUtil.dismissProgressDialog();
            }
        }

        // Sample mode and type 109 are always read-only.
        if (SampleUtils.IsSample || mDangerType == 109) {
            mFormState = 3;
            setButtonState(3);
        }
        // 审核中或核查中不能编辑信息
        if (!RegulateUtils.isFormHCMenu) {
            // Outside the check menu, an isDanger type-103 record with zzshzt 1 is locked and the
            // user is told why.
            if (UserConstant.isDanger && detailInfo.getZzshzt() != null && detailInfo.getZzshzt() == 1 && (mDangerType == 103)) {
                mFormState = 3;
                setButtonState(3);
                DialogUtil.MessageBox(this, "提示", "该房屋处数据销号审核中，不能进行数据质量修正", "关闭", (dialog, which) -> {
                }, null);
            } else {
                // In the remaining cases, isInSample blocks editing.
                if (UserConstant.isDanger && DangerSampleUtil.isInSample(detailInfo)) {
                    mFormState = 3;
                    setButtonState(3);
                    DialogUtil
                            .MessageBox(
                                    this,
                                    "提示",
                                    mDangerType == 103 ? "该房屋处于数据核查中，不能进行数据质量修正"
                                            : "该房屋处于数据核查流程中，暂不可进行信息录入操作，只可查看房屋信息！",
                                    "关闭", (dialog, which) -> {
                                    }, null);
                }
            }
        }
    }

    /**
     * 提交确认弹窗
     */
    private void onSubmitConfirmClick(Object o) throws Exception {
        // Confirms, then submits with isAudit true, so type 104 takes the full submit pipeline.
        DialogUtil.MessageBox(this, "提示", "房屋信息更新提交后不能修改，确认是否提交", "是",
                (dialog, which) -> submitForm(true, false, false, true), "否",
                (dialog, which) -> {
                    // 取消不保存
                });
    }

    /**
     * 取消编辑，恢复查看状态
     */
    private void onCancelConfirmClick(Object o) throws Exception {
        // Returns to view state with only the edit button visible, which undoes the edit state
        // without saving.
        setButtonState(3);
        btn_container.setVisibility(View.VISIBLE);
        btn_edit.setVisibility(View.VISIBLE);
        btn_save.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    /**
     * Map position from onActivityResult, later sent in JumpToMainCallEvent after an isJump save.
     */
    double lat = 0, lng = 0;
    int zoom = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1008 with RESULT_OK is handled. The position is stored and returned to the
        // caller as this activity's result.
        if (resultCode == RESULT_OK && requestCode == 1008) {
            lat = data.getDoubleExtra("EXTRA_LAT", 0);
            lng = data.getDoubleExtra("EXTRA_LNG", 0);
            zoom = data.getIntExtra("EXTRA_ZOOM", 0);

            Intent intent = new Intent();
            intent.putExtra("EXTRA_LAT", lat);
            intent.putExtra("EXTRA_LNG", lng);
            intent.putExtra("EXTRA_ZOOM", zoom);
            setResult(RESULT_OK, intent);

            // In view state the activity leaves at once and asks the main screen to jump.
            // Otherwise the user may save first with isJump set, and saveOrUpdateFinish then posts
            // the jump.
            if (mFormState == 3) {
                super.onBackPressed();// 退出页面
                EventBus.getDefault().post(new JumpToMainCallEvent(lat, lng, zoom));
            } else {
                DialogUtil.MessageBox(this, "提示", "跳转前是否要保存属性数据", "保存",
                        (dialog, which) -> submitForm(mStatus == 2, false, true, false),
                        (dialog, which) -> {
                            super.onBackPressed();
                            EventBus.getDefault().post(new JumpToMainCallEvent(lat, lng, zoom));
                        });

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the global flags that this screen set, disposes pending requests, unregisters
        // from EventBus and releases the popup.
        super.onDestroy();
        HouseUrlManager.resetIsCountryForm();
        DangerConstant.isUpdate = false;
        if (compositeDisposable != null)
            compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
        if (mDangerResultPopUp != null)
            mDangerResultPopUp.onDestroy();
        SampleItemInfoPopUp.zjBxss = "";
    }

    @Override
    public void onBackPressed() {
        // The activity leaves without asking in view state, for types 103 and 106 when the record
        // is not surveyed, and for type 104. Every other case offers to save first.
        if (mFormState == 3 || ((mDangerType == 103 || mDangerType == 106) && mStatus != 2) || mDangerType == 104) {
            super.onBackPressed();
        } else {
            // 提示保存以避免未存入草稿
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    DangerFormActivity.this);
            // "Yes" saves with isExit set, so the activity finishes after a successful save;
            // isSubmit is true only for a surveyed record. "No" leaves without saving.
            builder.setTitle("提示").setMessage("是否保存当前页面信息后再退出？")
                    .setPositiveButton("是", (dialog, which) -> {
                        // 保存草稿
                        submitForm(mStatus == 2, true, false, false);
                    }).setNegativeButton("否", (dialog, which) -> {
                // 直接退出，不保存到草稿
                DangerFormActivity.super.onBackPressed();

            });
            AlertDialog alertDialog1 = builder.show();
            Button positiveButton = alertDialog1
                    .getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = alertDialog1
                    .getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            negativeButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPcqkEvent(PcqkEvent pcqkEvent) {
        // Delivered on the main thread; forwards the no-need-survey flag to every visible page to
        // adjust their required fields.
        for (DangerBaseFormFragment dangerBaseFormFragment : mFragments) {
            dangerBaseFormFragment.setRequiredByPcqk(pcqkEvent.isNoNeedSurvey());
        }
    }
}
