/*
 * Shows one house record as a stack of sections: investigation, hidden-risk review, safety
 * appraisal, remediation measures, closure and updated house info. It shows or hides each section
 * and button, fills in its text, and sends clicks on to the matching form or list screen. onCreate
 * reads the intent extras, binds views and click streams, then loads data. With no record id it
 * only fetches the house geometry; otherwise it fetches the detail and review records, keeps them
 * in mDataBean and runs initData. initData recomputes the static RegulateUtils flags that the jump
 * guards read. EventBus events reload the data or close the screen.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.AqzzVerifyRecordBean;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RemediationContentBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.bean.SetMapViewCallEvent;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.agmobile.house.danger.utils.DangerSampleUtil;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.AddDangerRecordActivity;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.AddDangerRecordListActivity;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.DynamicDangerRecordFragment;
import com.ixderio.agmobile.house.danger.view.check.CheckSituationFormActivity;
import com.ixderio.agmobile.house.danger.view.check.SampleConclusionActivity;
import com.ixderio.agmobile.house.danger.view.destroyed.DangerDestroyedListActivity;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemediationMenuActivity extends AppCompatActivity
{
    protected Button btn_save;
    protected Button btn_submit;
    protected Button btn_delete;
    protected Button btn_record;
    protected ViewGroup btn_sample_container;
    protected TextView tv_yhpcbh;
    protected ImageView iv_location_house;

    protected LinearLayout ll_pc;
    protected LinearLayout ll_pc_content;
    protected TextView tv_pc_status;
    protected TextView btn_pc;

    protected LinearLayout ll_aqjd;
    protected LinearLayout ll_is_appraisal;
    protected RelativeLayout rl_aqjd;

    protected TextView tv_anjd_times;
    protected TextView tv_aqjd_status;
    protected TextView btn_identify;

    protected TextView tv_jdjl;
    protected TextView tv_jdjgmc;
    protected TextView tv_zhycjdsj;

    protected LinearLayout ll_zxzz;
    protected TextView btn_remediation;

    protected TextView tv_zxzz_status;           //整治状态
    protected RecyclerView rv_zxzz;
    protected RemediationContentAdapter remediationContentAdapter;

    protected LinearLayout ll_zzwc;
    protected RelativeLayout rl_zzwc;
    protected TextView tv_zzwc_status;
    protected TextView tv_wczz_type;                //完成整治类型

    protected LinearLayout ll_wczz_yhxc;
    protected TextView btn_info_update;
    protected TextView btn_remediation_finish;

    protected TextView tv_is_update_house_info;
    protected TextView tv_xzstatus;
    protected TextView tv_is_finish;
    protected TextView tv_submit_time;
    protected TextView tv_review_time;
    protected TextView tv_is_appraisal;

    protected LinearLayout ll_zzhfwxx;
    protected LinearLayout ll_aqyhqk;
    protected TextView btn_aqyh_add;
    protected RecyclerView rv_aqyh;
    protected RemediationContentAdapter dangerControlAdapter;

    protected TextView tv_fwyt;
    protected TextView tv_cbpd;
    protected TextView tv_pcsj;

    protected LinearLayout ll_htk_title;
    protected View line6;
    protected RelativeLayout rl_htk;
    protected TextView tv_qqgzsfyl;
    protected TextView tv_cpjlsfyw;
    protected LinearLayout ll_aqyhcp;
    protected TextView tv_aqyhcp;
    protected TextView tv_cbpc;
    protected LinearLayout ll_aqyhqrqk;
    protected TextView tv_aqyhqrqk;
    protected TextView tv_glcssfbdw;
    protected TextView tv_gccssfbdw;
    /**
     * Both repositories are created in onCreate before loadData runs, and every network
     * subscription goes into compositeDisposable so onDestroy can clear it.
     */
    protected IDangerRepository mDangerRepository;
    protected IHouseRepository mHouseRepository;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * mId is the investigation record id; when it is null, loadData takes the house-only branch
     * and allowToJump lets every jump through, even though mDataBean stays empty.
     */
    protected String mId,mBh,mFwbh,mCoor,mXzqdm,city,province;
    protected String yhfwbh;
    /**
     * Review flag copied from the detail in setMenuState and passed to the investigation form by
     * jumpToPcForm; it stays null until a detail has been loaded.
     */
    protected String mHtk;
    protected int remediationStatus = 2;

    /**
     * Set only when the zipped detail load succeeds; allowToJump treats a null value with a
     * non-null mId as a failed load and blocks navigation.
     */
    protected RenovationOverviewBean mDataBean;
    /**
     * Same object as mDataBean.getYhpcInfo(), assigned in initData before setMenuState so that its
     * sampling check sees the current record.
     */
    protected DangerInfoDetail dangerInfoDetail;
    protected String mXzStatus;
    protected boolean isMeasuresFinish;
    /**
     * Id of the existing closure record, filled in initData from the renovation-finish bean and
     * handed to RenovationFinishActivity in jumpToAqyhXh.
     */
    protected String mFinishId;
    private int sampleOperate = 1;
    protected LinearLayout btn_container;
    protected TextView btn_his;
    protected RelativeLayout rl_change;
    protected String type;
    protected AgDictRepository mAgDictRepository;
    /**
     * Record type from the intent, 101 by default; it picks the dynamic-record section, the
     * read-only message text and the 109 case in setMenuState.
     */
    protected int mDangerType = 101;
    /**
     * Derived once in initArguments: true for type 101, 104 or 199, and it gates
     * showDynamicRecordFragment.
     */
    protected boolean isInvestagedOrZZxhData = false;
    protected RelativeLayout rl_zzhfwxx_doc;
    protected RelativeLayout rl_aqjd_doc;          //安全鉴定空显文档
    protected RelativeLayout rl_zzxx_doc;          //整治信息空显文档
    protected RelativeLayout rl_aqyh_doc;          //安全隐患空显文档
    protected RelativeLayout rl_zzwc_doc;          //整治完成空显文档
    protected LinearLayout ll_change_title;
    public String mBuildType;
    protected String mVerifyid;

    protected TextView tv_wczz_yhxc;
    protected TextView tv_xz_shr;
    protected TextView tv_xz_shsj;
    protected TextView tv_xz_shyj;
    /**
     * Sample-check history shown by showRecordList; getRecordList replaces it only when the server
     * returns a non-empty list.
     */
    protected List<SampleResultHisBean> mSampleResultHisList = new ArrayList<>();                //核查记录

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the repositories must exist before loadData, initArguments must fill
        // yhfwbh before initView puts it in the header, and initView must bind views before the
        // load callbacks touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remediation_menu);
        // Registering here lets RegulateDetailEvent and JumpToMainCallEvent reach this screen for
        // its whole life; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mDangerRepository = new DangerRepository();
        mHouseRepository = new HouseRepository();
        mAgDictRepository = new AgDictRepository();

        initArguments();
        initView();
        loadData();
    }

    protected void initArguments() {
        Intent intent = this.getIntent();
        // With no intent, every field keeps its default: mId null, type 101, sample operation 1.
        if (intent == null) {
            return;
        }
        mBuildType = intent.getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE");
        mFwbh = intent.getStringExtra("EXTRA_APPEAR_FWBH");
        mId = intent.getStringExtra("ID");
        mBh = intent.getStringExtra("bh");
        yhfwbh = intent.getStringExtra("EXTRA_YHFWBH");
        mCoor = intent.getStringExtra("EXTRA_MAP_COOR");
        mXzqdm = intent.getStringExtra("EXTRA_XZQDM");
        province = intent.getStringExtra("EXTRA_PROVINCE");
        city = intent.getStringExtra("EXTRA_CITY");
        mVerifyid = intent.getStringExtra("EXTRA_VERIFYID");
        // Missing extras fall back to 101 for the type and 1 for the sample operation, the same
        // values as the field initialisers.
        mDangerType = intent.getIntExtra("EXTRA_DANGERTYPE", 101);
        sampleOperate = intent.getIntExtra("EXTRA_SAMP_OPERATE", 1);
        // Example: type 104 gives true and type 109 gives false, so showDynamicRecordFragment
        // returns at once for 109.
        isInvestagedOrZZxhData = mDangerType == 101 || mDangerType == 104  ||   mDangerType == 199;
        // Sets a process-wide flag in HouseUrlManager from the region code, so it affects URL
        // choice beyond this screen.
        HouseUrlManager.setIsCountryFormByXZQDM(intent.getStringExtra("EXTRA_XZQDM"));
    }

    protected void initView() {
        tv_yhpcbh = findViewById(R.id.tv_yhpcbh);
        iv_location_house = findViewById(R.id.iv_location_house);

        btn_submit = findViewById(R.id.btn_submit);
        btn_save = findViewById(R.id.btn_save);
        btn_delete = findViewById(R.id.btn_delete);
        btn_his = findViewById(R.id.btn_his);
        btn_container = findViewById(R.id.btn_container);

        ll_pc = findViewById(R.id.ll_pc);
        ll_pc_content = findViewById(R.id.ll_pc_content);
        tv_pc_status = findViewById(R.id.tv_pc_status);
        btn_pc = findViewById(R.id.btn_pc);
        tv_fwyt = findViewById(R.id.tv_fwyt);
        tv_cbpd = findViewById(R.id.tv_cbpd);
        tv_pcsj = findViewById(R.id.tv_pcsj);

        ll_htk_title = findViewById(R.id.ll_htk_title);
        rl_htk = findViewById(R.id.rl_htk);
        tv_qqgzsfyl = findViewById(R.id.tv_qqgzsfyl);
        tv_cbpc = findViewById(R.id.tv_cbpc);
        line6 = findViewById(R.id.line6);
        tv_cpjlsfyw = findViewById(R.id.tv_cpjlsfyw);
        ll_aqyhqrqk = findViewById(R.id.ll_aqyhqrqk);
        tv_aqyhqrqk = findViewById(R.id.tv_aqyhqrqk);
        tv_glcssfbdw = findViewById(R.id.tv_glcssfbdw);
        tv_gccssfbdw = findViewById(R.id.tv_gccssfbdw);
        ll_aqyhcp = findViewById(R.id.ll_aqyhcp);
        tv_aqyhcp = findViewById(R.id.tv_aqyhcp);

        ll_change_title = findViewById(R.id.ll_change_title);
        rl_change = findViewById(R.id.rl_change);
        tv_xzstatus = findViewById(R.id.tv_xzstatus);

        tv_xz_shr = findViewById(R.id.tv_xz_shr);
        tv_xz_shsj = findViewById(R.id.tv_xz_shsj);
        tv_xz_shyj = findViewById(R.id.tv_xz_shyj);

        ll_aqjd =  findViewById(R.id.ll_aqjd);
        rl_aqjd =  findViewById(R.id.rl_aqjd);
        tv_anjd_times =  findViewById(R.id.tv_anjd_times);
        tv_aqjd_status =  findViewById(R.id.tv_aqjd_status);
        btn_identify = findViewById(R.id.btn_identify);
        tv_jdjl =  findViewById(R.id.tv_jdjl);
        tv_jdjgmc =  findViewById(R.id.tv_jdjgmc);
        tv_zhycjdsj =  findViewById(R.id.tv_zhycjdsj);

        ll_zxzz =  findViewById(R.id.ll_zxzz);
        tv_zxzz_status =  findViewById(R.id.tv_zxzz_status);
        btn_remediation =  findViewById(R.id.btn_remediation);
        rv_zxzz =  findViewById(R.id.rv_zxzz);

        ll_zzwc =  findViewById(R.id.ll_zzwc);
        rl_zzwc =  findViewById(R.id.rl_zzwc);
        tv_zzwc_status =  findViewById(R.id.tv_zzwc_status);
        btn_info_update =  findViewById(R.id.btn_info_update);
        btn_remediation_finish =  findViewById(R.id.btn_remediation_finish);
        tv_is_update_house_info =  findViewById(R.id.tv_is_update_house_info);
        tv_is_finish =  findViewById(R.id.tv_is_finish);

        tv_wczz_yhxc =  findViewById(R.id.tv_wczz_yhxc);

        tv_is_appraisal =  findViewById(R.id.tv_is_appraisal);
        tv_submit_time =  findViewById(R.id.tv_submit_time);
        tv_review_time =  findViewById(R.id.tv_review_time);

        ll_zzhfwxx =  findViewById(R.id.ll_zzhfwxx);
        ll_aqyhqk =  findViewById(R.id.ll_aqyhqk);
        btn_aqyh_add =  findViewById(R.id.btn_aqyh_add);
        rv_aqyh =  findViewById(R.id.rv_aqyh);

        rl_aqjd_doc =  findViewById(R.id.rl_aqjd_doc);
        rl_zzxx_doc =  findViewById(R.id.rl_zzxx_doc);
        rl_aqyh_doc =  findViewById(R.id.rl_aqyh_doc);
        rl_zzwc_doc =  findViewById(R.id.rl_zzwc_doc);
        rl_zzhfwxx_doc =  findViewById(R.id.rl_zzhfwxx_doc);

        tv_wczz_type =  findViewById(R.id.tv_wczz_type);
        ll_wczz_yhxc =  findViewById(R.id.ll_wczz_yhxc);
        ll_is_appraisal =  findViewById(R.id.ll_is_appraisal);
        btn_record =  findViewById(R.id.btn_record);
        btn_sample_container =  findViewById(R.id.btn_sample_container);

        // The same adapter class backs both lists: one holds the "measures" entries and the other
        // the "security" entries that initData filters out of the detail.
        remediationContentAdapter = new RemediationContentAdapter(this);
        rv_zxzz.setAdapter(remediationContentAdapter);
        dangerControlAdapter = new RemediationContentAdapter(this);
        rv_aqyh.setAdapter(dangerControlAdapter);

        tv_yhpcbh.setText(yhfwbh);
        // The tag holds the form type that the investigation clicks pass to jumpToPcForm;
        // setMenuState later switches it between 101 and 105, and because it is read at click time
        // the latest value is used.
        btn_pc.setTag(101);
        // throttleFirst keeps only the first click in any two-second window, so a double tap
        // cannot open the same form twice; the same pattern is used for every button below.
        compositeDisposable.add(RxView.clicks(btn_pc)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> jumpToPcForm((Integer) btn_pc.getTag())));

        compositeDisposable.add(RxView.clicks(ll_pc_content)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> jumpToPcForm((Integer) btn_pc.getTag())));

        compositeDisposable.add(RxView.clicks(ll_htk_title)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> jumpToPcForm((Integer) btn_pc.getTag())));

        compositeDisposable.add(RxView.clicks(rl_htk)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> jumpToPcForm((Integer) btn_pc.getTag())));


        // Opens the sample-check history dialog; the button is shown only after getRecordList
        // finds usable records.
        RxView.clicks(btn_record)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    showRecordList();
                });

        compositeDisposable.add(RxView.clicks(iv_location_house)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    // Opens the map edit screen for result code 1008; a RESULT_OK reply is handled
                    // in onActivityResult, which closes this screen.
                    Intent intent = new Intent(RemediationMenuActivity.this, DangerInvestigationMapEditActivity.class);

                    IntentLike intentLike = IntentLike.getClearIntentLike();
                    intentLike.putExtra("EXTRA_MAP_COOR", mCoor);
                    intentLike.putExtra("EXTRA_DANGERTYPE", mDangerType);
                    ArrayList<Integer> typeList = new ArrayList<>();
                    typeList.add(8);
                    intentLike.putExtra("EXTRA_ADDTYPES", typeList);
                    intentLike.putExtra("EXTRA_TITLE", "房屋位置");
                    intentLike.putExtra("EXTRA_READONLY", true);
                    intentLike.putExtra("EXTRA_ISEDIT", true);
                    intentLike.putExtra("bh", mBh);
                    intentLike.putExtra("EXTRA_APPEAR_FWBH", mFwbh);
                    intentLike.putExtra("EXTRA_FWLB", mBuildType);
                    intentLike.putExtra("EXTRA_SAMP_OPERATE", sampleOperate);
                    startActivityForResult(intent, 1008);
                }));

        // 点击按钮
        compositeDisposable.add(RxView.clicks(btn_identify)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    // Both the button and its row open the appraisal list through the same
                    // allowToJump guard.
                    jumpToAqjd();
                }));

        // 点击布局
        compositeDisposable.add(RxView.clicks(rl_aqjd)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    jumpToAqjd();
                }));

        // 整治措施
        compositeDisposable.add(RxView.clicks(btn_remediation)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    // Opens the remediation measures screen; a tap on a list item goes to the same
                    // place, whatever position was tapped.
                    jumpToZzcs();
                }));

        // 整治场所
        remediationContentAdapter.setOnItemClickListener((view, position, data) -> jumpToZzcs());

        compositeDisposable.add(RxView.clicks(btn_aqyh_add)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    // The security-control entry uses the same regulate screen as the measures,
                    // but with an extra trailing argument of 2.
                    jumpToYhkzqk();
                }));

        dangerControlAdapter.setOnItemClickListener((view, position, data) -> jumpToYhkzqk());

        compositeDisposable.add(RxView.clicks(btn_remediation_finish)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    // The closure button and the closure row both go through jumpToAqyhXh and its
                    // checks.
                    jumpToAqyhXh();
                }));

        compositeDisposable.add(RxView.clicks(rl_zzwc)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    jumpToAqyhXh();
                }));

        compositeDisposable.add(RxView.clicks(btn_info_update)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Void -> {
                    if(allowToJump("此")) {
                        // Opens the investigation form as type 104 with an empty review flag, and
                        // sets the shared DangerConstant.isUpdate flag before the form starts.
                        Intent intent = DangerFormActivity.getIntent(this, mBh, mFwbh, mId, yhfwbh, mBuildType, province, city, mXzqdm, mCoor, "", 104);
                        DangerConstant.isUpdate = true;
                        startActivity(intent);
                    }
                }));
    }

    protected void jumpToPcForm(int pclx) {
        // pclx is the btn_pc tag (101 or 105); request code 1008 sends a RESULT_OK reply to the
        // same handler that the map screen uses.
        if(allowToJump("此")) {
            Intent intent = DangerFormActivity.getIntent(RemediationMenuActivity.this, mBh, mFwbh, mId, yhfwbh, mBuildType, province, city, mXzqdm, mCoor, mHtk, pclx);
            startActivityForResult(intent, 1008);
        }
    }
    /**
     * 跳转安全鉴定
     */
    protected void jumpToAqjd() {
        // The detail-based extras are added only once the detail is loaded; EXTRA_HASAPPREISAL is
        // true when at least one appraisal exists.
        if(allowToJump("安全鉴定")) {
            Intent intent = new Intent(RemediationMenuActivity.this, DangerSafetyListActivity.class);
            getBaseIntent(intent);
            if (mDataBean != null && mDataBean.getYhpcInfo() != null) {
                intent.putExtra("EXTRA_HASAPPREISAL",mDataBean.getAppraisalList() != null && mDataBean.getAppraisalList().size() > 0);
                intent.putExtra("EXTRA_DANGERTYPE", mDangerType);
                intent.putExtra("buildTime", mDataBean.getYhpcInfo().getBuildTime());
                intent.putExtra("pcqk", mDataBean.getYhpcInfo().getPcqk());
            }
            startActivity(intent);
        }
    }

    protected boolean allowToJump(String title) {
        // Blocks navigation only in one case: a record id is known but its detail never arrived.
        // It shows a close-only message and returns false; every other case returns true.
        if(mId != null && mDataBean == null) {
            DialogUtil.MessageBox(this, "提示", "获取房屋数据失败，请退出重试", "关闭", (dialog, which) -> {

            }, null);
            return false;
        }
        return true;
    }

    /**
     * 跳转整治措施
     */
    protected void jumpToZzcs() {
        if(allowToJump("整治")) {
            // The measures screen gets the record and location identifiers as separate arguments,
            // not through getBaseIntent.
            startActivity(DangerRegulateActivity.getIntent(this, mId, yhfwbh, mCoor, mDangerType, mXzqdm, province, city, mBh, mFwbh, mBuildType));
        }
    }

    /**
     * 跳转安全隐患控制情况
     */
    protected void jumpToYhkzqk() {
        if(allowToJump("此")) {
            startActivity(DangerRegulateActivity.getIntent(RemediationMenuActivity.this, mId, yhfwbh, mCoor, mDangerType, mXzqdm, province, city, mBh, mFwbh, mBuildType, 2));
        }
    }

    /**
     * 跳转安全隐患销号
     */
    protected void jumpToAqyhXh() {
        // Checks run in a fixed order, and each one shows its own message and stops: a loaded
        // detail, then complete appraisals, then an illegal-construction measure, then the choice
        // of target screen.
        if(!allowToJump("销号")) return;

        // isAppraisalComplete is computed in initData only when the appraisal section is visible
        // and has entries, and reset clears it otherwise.
        if(!RegulateUtils.isAppraisalComplete && UserConstant.isDanger) {
            DialogUtil.MessageBox(this, "提示", "存在未完成的安全鉴定，不允许销号！", "返回");
            return;
        }

        // Applies when setMenuState derived jurisdiction 4 (no hidden risk, illegal-construction
        // text present) and it found no measure with zzcs "3", so hasWfjscc stayed false.
        if(!RegulateUtils.hasAqyhxh && !RegulateUtils.hasWfjscc && RegulateUtils.regulateJurisdiction == 4 && UserConstant.isDanger) {
            DialogUtil.MessageBox(this, "提示", "无隐患且存在违法建设的自建房，销号时整治措施中必须包含违法建设查处措施", "返回");
            return;
        }

        if (mDataBean != null) {
            Intent intent = null;
            String renovationType = mDataBean.getYhpcInfo() != null ? mDataBean.getYhpcInfo().getRenovationType() : null;
            // With no closure record and no renovation type the closure form opens; otherwise the
            // list screen opens. For example, an existing closure record always leads to the list.
            if (mDataBean.getRenovationFinish() == null && !StringUtil.isNotEmpty(renovationType)) {
                intent = RenovationFinishActivity.getIntent(this, mFinishId, mId, mXzqdm, province, city, mBh, mFwbh, yhfwbh, mBuildType, mCoor, null);
            } else {
                intent = DangerDestroyedListActivity.getIntent(this, mId, mXzqdm, province, city, mBh, mFwbh, yhfwbh, mBuildType, mCoor, mDangerType);
            }
            if (mDataBean.getYhpcInfo() != null) {
                intent.putExtra("buildTime", mDataBean.getYhpcInfo().getBuildTime());
            }
            startActivity(intent);
        }
    }

    // 去新增隐患台账
    protected void jumpToAddApprasialRecord(String xzstatus) {
        // Passes the whole loaded overview to the ledger screen; with a null mId this runs even
        // when mDataBean is null.
        if(!allowToJump("新增隐患")) return;

        startActivity(AddDangerRecordActivity.getIntent(this,xzstatus,mDataBean));
    }

    // 新增隐患台账记录列表
    protected void jumpToAddedApprasialRecord(String xzstatus, String xzqdm) {
        startActivity(AddDangerRecordListActivity.getIntent(this,xzstatus,xzqdm));
    }


    protected Intent getBaseIntent(Intent intent) {
        // Identity extras are added only when they are non-empty, while the region and coordinate
        // extras below are always written, possibly as null. It returns the same intent it was
        // given.
        if (!TextUtils.isEmpty(mBh)) {
            intent.putExtra("bh", mBh);
        }
        if (!TextUtils.isEmpty(mFwbh)) {
            intent.putExtra("EXTRA_APPEAR_FWBH", mFwbh);
        }
        if (!TextUtils.isEmpty(mBuildType)) {
            intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE", mBuildType);
        }
        if (!TextUtils.isEmpty(mId)) {
            intent.putExtra("ID", mId);
        }
        if (!TextUtils.isEmpty(yhfwbh)) {
            intent.putExtra("EXTRA_YHFWBH", yhfwbh);
        }
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("EXTRA_XZQDM", mXzqdm);
        intent.putExtra("EXTRA_MAP_COOR", mCoor);
        return intent;
    }


    @SuppressLint("CheckResult")
    protected void loadData() {
        // The dialog is not cancelable; every success and error callback below dismisses it.
        ProgressDialogUtil.showProgressDialog(this,false);
        Disposable subscribe;
        if (mId == null) {
            // Without a record id there is no status, so the sections go straight to their
            // not-investigated state.
            initMenuState();
            // Build type "0130" is requested as "0130_Danger"; every other type, including null,
            // is passed through unchanged.
            String buildType = StringUtil.isTwoStringEqual("0130", mBuildType) ? "0130_Danger" : mBuildType;
            subscribe = mHouseRepository.getHouseDetail(buildType, mBh)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (result.isSuccess()) {
                            HouseInfoBean houseInfoBean = (HouseInfoBean) result.getData();
                            if (houseInfoBean != null && houseInfoBean.getReal() != null && houseInfoBean.getReal().getPoints() != null) {
                                try {
                                    // The geometry is turned into this screen's coordinate string
                                    // and posted to the map. A parse failure is only logged, and
                                    // the previous mCoor stays if the conversion throws.
                                    mCoor = SelectParamUtil.wktToCoor(houseInfoBean.getReal().getPoints());
                                    setMapView(mCoor);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.longToast(getApplicationContext(), result.getMessage());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "加载失败");
                        ProgressDialogUtil.dismissProgressDialog();
                    });

        } else {
            // zip waits for both requests and emits one combined result, so the detail is shown
            // only after the review-record request has also finished.
            subscribe = Observable.zip(mDangerRepository.getYhpcDetail(mId, mXzqdm),
                    mDangerRepository.getAqzzVerifyRecord(mId, mXzqdm), (result1, result2) -> {
                        // A failed detail, empty detail data or failed review request returns the
                        // detail result unchanged, so a review-record error alone does not hide
                        // the detail.
                        if (!result1.isSuccess() || result1.getData() == null|| !result2.isSuccess()) {
                            return result1;
                        }

                        List<AqzzVerifyRecordBean> list = (List<AqzzVerifyRecordBean>) result2.getData();
                        if (list == null || list.isEmpty()) {
                            return result1;
                        }
                        ((RenovationOverviewBean)result1.getData()).setAqzzVerifyRecordList(list);
                        return result1;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (result.isSuccess()) {
                            // Stored before initData because setMenuState,
                            // showDynamicRecordFragment and the click handlers read mDataBean
                            // rather than the argument.
                            mDataBean = (RenovationOverviewBean) result.getData();
                            initData((RenovationOverviewBean) result.getData());
                        } else {
                            ToastUtil.longToast(getApplicationContext(), result.getMessage());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "加载失败");
                        ProgressDialogUtil.dismissProgressDialog();
                    });
        }
        compositeDisposable.add(subscribe);
        // The check history loads in parallel with the main request in both branches, and again on
        // each reload.
        getRecordList();
    }

    protected void getRecordList() {
        DangerSampleRepository sampleRepository = new DangerSampleRepository();
        HashMap<String, String> paramMap = new HashMap<>();
        // The key is sent even when mId is null.
        paramMap.put("yhpcId", mId);
        compositeDisposable.add(sampleRepository.getSampleConclusionList(paramMap).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (!result.isSuccess()) {
                ToastUtils.show("获取核查记录失败，请稍候再试");
            } else {
                // An empty or missing list returns early and leaves the previous history and
                // button visibility as they were.
                if(result.getData() == null || ((List<DangerSampleListBean>) result.getData()).size() == 0) {
                    return;
                }
                mSampleResultHisList = new ArrayList<>();
                for (DangerSampleListBean bean : (List<DangerSampleListBean>)result.getData()) {
                    // Entries whose status is "0" are left out of the history.
                    if(StringUtil.isTwoStringEqual("0", bean.getStatus())) {
                        continue;
                    }
                    mSampleResultHisList.add(bean.getSampleRecord());
                }
                btn_record.setVisibility(mSampleResultHisList.size() > 0 ? View.VISIBLE : View.GONE);
                // The container always follows the record button's visibility.
                btn_sample_container.setVisibility(btn_record.getVisibility());
                // Example: one history entry whose sample-record status is "0" hides both views,
                // although its list entry passed the filter above.
                if(mSampleResultHisList.size() == 1 && StringUtil.isTwoStringEqual(mSampleResultHisList.get(0).getStatus(), "0")) {
                    btn_record.setVisibility(View.GONE);
                    btn_sample_container.setVisibility(View.GONE);
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
            ToastUtils.show("获取核查记录出错，请稍候再试");
        }));
    }

    /**
     * 初始化
     */
    protected void initMenuState() {
        // A null detail takes the not-investigated branch of setMenuState, which hides the
        // appraisal, measures, closure and review sections.
        setMenuState(null);
    }

    // 菜单初始化逻辑
    @SuppressLint("CheckResult")
    protected void setMenuState(RenovationOverviewBean detail) {
        // Status comes from the investigation info; null info or null status is handled like
        // status 0.
        Integer status = null;
        if (detail != null && detail.getYhpcInfo() != null) {
            status = detail.getYhpcInfo().getStatus();
        }
        // 未排查
        if (status == null || status == 0) {
            tv_pc_status.setText("未排查");
            ll_aqjd.setVisibility(View.GONE);

            ll_zxzz.setVisibility(View.GONE);

            ll_zzwc.setVisibility(View.GONE);

            ll_htk_title.setVisibility(View.GONE);
            rl_htk.setVisibility(View.GONE);

            return;
        }

        // Once the status is past 0, detail and its info are non-null, so the calls below cannot
        // hit a null detail.
        List<DangerSafetyInfo> dangerSafetyInfoList = detail.getAppraisalList();
        if (dangerSafetyInfoList != null && !dangerSafetyInfoList.isEmpty()) {
            //安全鉴定
            btn_identify.setVisibility(View.VISIBLE);
            btn_identify.setText("详情");

            rl_aqjd_doc.setVisibility(View.GONE);
            ll_aqjd.setVisibility(View.VISIBLE);
            tv_anjd_times.setVisibility(View.VISIBLE);
            rl_aqjd.setVisibility(View.VISIBLE);
        } else {
            //安全鉴定
            if (UserConstant.isAdminType()) {
                ll_aqjd.setVisibility(View.VISIBLE);
                rl_aqjd_doc.setVisibility(View.VISIBLE);
                btn_identify.setVisibility(View.GONE);

            } else if (UserConstant.isDanger) {
                rl_aqjd_doc.setVisibility(View.GONE);
                if (StringUtil.isTwoStringEqual(detail.getYhpcInfo().getHtk(), "1")
                        && NumberUtils.isTwoEqual(detail.getYhpcInfo().getPcqk(),0)) {
                    ll_aqjd.setVisibility(View.GONE);
                } else {
                    ll_aqjd.setVisibility(View.VISIBLE);
                    btn_identify.setVisibility(View.VISIBLE);
                    btn_identify.setText("安全鉴定");
                }


            } else {
                ll_aqjd.setVisibility(View.GONE);
            }
            tv_anjd_times.setVisibility(View.GONE);
            rl_aqjd.setVisibility(View.GONE);
        }

        // 整治措施
        List<RemediationContentBean> securityList = RegulateUtils.filterByDataType(detail.getMeasuresList(), "measures");
        RegulateUtils.hasZzcs = securityList != null && !securityList.isEmpty();

        // Status 1 hides everything below the investigation row and shows the measures list only
        // if measures exist, setting jurisdiction 3. It returns before btn_pc, review or closure
        // handling, and before showBtnContainer.
        if(NumberUtils.isTwoEqual(status, 1)) {
            ll_htk_title.setVisibility(View.GONE);
            rl_htk.setVisibility(View.GONE);
            ll_zxzz.setVisibility(View.GONE);
            ll_aqyhqk.setVisibility(View.GONE);
            ll_zzwc.setVisibility(View.GONE);
            ll_zzhfwxx.setVisibility(View.GONE);
            if(RegulateUtils.hasZzcs) {
                btn_remediation.setVisibility(View.VISIBLE);
                btn_remediation.setText("详情");
                ll_zxzz.setVisibility(View.VISIBLE);
                rv_zxzz.setVisibility(View.VISIBLE);
                RegulateUtils.regulateJurisdiction = 3;
            }
            // For type 109 in status 1 the investigation button becomes a read-only "详情" with form
            // type 101.
            if (mDangerType == 109) {
                btn_pc.setText("详情");
                btn_pc.setTag(101);
            }
            return;
        }

        Integer pcqk = detail.getYhpcInfo().getPcqk();
        detail.getYhpcInfo().getZzstatus();
        mHtk = detail.getYhpcInfo().getHtk();
        String pdyyhfw = detail.getPdyyhfw();
        RenovationFinishBean remediationFinishBean = detail.getRenovationFinish();
        // pcqk 0 gives tag 101, labelled "排查" only for a danger user on an unreviewed record. A
        // reviewed record ("1") gives 105 and shows the review panel. Otherwise the tag is 105
        // with no closure record and 101 with one.
        if (pcqk !=null &&  NumberUtils.isTwoEqual(pcqk, 0)) {
            btn_pc.setText((UserConstant.isDanger && !StringUtil.isTwoStringEqual(mHtk, "1")) ? "排查" : "详情");
            btn_pc.setTag(101);
            ll_htk_title.setVisibility(View.GONE);
            rl_htk.setVisibility(View.GONE);
        } else if(StringUtil.isTwoStringEqual(mHtk, "1")) {
            btn_pc.setText("详情");
            btn_pc.setTag(105);
            ll_htk_title.setVisibility(View.VISIBLE);
            rl_htk.setVisibility(View.VISIBLE);
        } else {
            if (remediationFinishBean == null) {
                btn_pc.setTag(105);
                btn_pc.setText("详情");
            } else {
                btn_pc.setText("详情");
                btn_pc.setTag(101);
            }
            ll_htk_title.setVisibility(View.GONE);
            rl_htk.setVisibility(View.GONE);
        }
        String wfjsqk = detail.getYhpcInfo().getWfjsqk();
        //整治措施
        if (securityList != null && !securityList.isEmpty()) {
            rl_zzxx_doc.setVisibility(View.GONE);
            btn_remediation.setVisibility(View.VISIBLE);
            btn_remediation.setText("详情");
            ll_zxzz.setVisibility(View.VISIBLE);
            rv_zxzz.setVisibility(View.VISIBLE);

        } else {
            if (UserConstant.isAdminType()) {
                ll_zxzz.setVisibility(View.VISIBLE);
                rl_zzxx_doc.setVisibility(View.VISIBLE);
                btn_remediation.setVisibility(View.GONE);
            } else if (UserConstant.isDanger) {
                rl_zzxx_doc.setVisibility(View.GONE);
                ll_zxzz.setVisibility(View.VISIBLE);
                btn_remediation.setVisibility(View.VISIBLE);
                btn_remediation.setText("整治");
            } else {
                ll_zxzz.setVisibility(View.GONE);
            }
            rv_zxzz.setVisibility(View.GONE);
        }
        // 是否存在安全隐患
        if (StringUtil.isTwoStringEqual(pdyyhfw, "1")) {
            if(StringUtil.isEmpty(wfjsqk)) {
                RegulateUtils.regulateJurisdiction = 2;
            } else {
                RegulateUtils.regulateJurisdiction = 1;
            }
        } else {
            if (StringUtil.isEmpty(wfjsqk)) {
                if (RegulateUtils.hasZzcs) {
                    rv_zxzz.setVisibility(View.VISIBLE);
                    RegulateUtils.regulateJurisdiction = 3;
                } else {
                    // For jurisdiction 6 the measures section stays visible only for admin users,
                    // who see its empty placeholder.
                    if (!UserConstant.isAdminType()) {
                        ll_zxzz.setVisibility(View.GONE);
                    }
                    RegulateUtils.regulateJurisdiction = 6;
                }
            } else {
                RegulateUtils.regulateJurisdiction = 4;
                if (RegulateUtils.hasZzcs) {
                    rv_zxzz.setVisibility(View.VISIBLE);
                } else {
                    rv_zxzz.setVisibility(View.GONE);
                }
            }
        }
        // Security-control entries are the "security" data type; hasYhkzqk records whether any
        // exist.
        List<RemediationContentBean> dangerControlList = RegulateUtils.filterByDataType(detail.getMeasuresList(), "security");
        RegulateUtils.hasYhkzqk = dangerControlList != null && !dangerControlList.isEmpty();
        // Both sections start hidden and are shown again by the branches below as needed.
        ll_aqyhqk.setVisibility(View.GONE);
        ll_zzhfwxx.setVisibility(View.GONE);
        // For jurisdictions 3, 4 and 6 only admin users see the closure and updated-info sections,
        // as placeholders with their buttons and the closure row hidden.
        if (RegulateUtils.regulateJurisdiction != 1 && RegulateUtils.regulateJurisdiction != 2) {
            if (UserConstant.isAdminType()) {
                ll_zzwc.setVisibility(View.VISIBLE);
                rl_zzwc_doc.setVisibility(View.VISIBLE);
                btn_remediation_finish.setVisibility(View.GONE);
                ll_zzhfwxx.setVisibility(View.VISIBLE);
                btn_info_update.setVisibility(View.GONE);
                rl_zzhfwxx_doc.setVisibility(View.VISIBLE);
                rl_zzwc.setVisibility(View.GONE);
            } else {
                ll_zzwc.setVisibility(View.GONE);
            }
        } else {
            // With no closure record yet, a danger user gets a "销号" button, an admin sees
            // placeholders and any other user sees no section.
            if(remediationFinishBean == null) {  //销号
                if (UserConstant.isAdminType()) {
                    ll_zzwc.setVisibility(View.VISIBLE);
                    rl_zzwc_doc.setVisibility(View.VISIBLE);
                    btn_remediation_finish.setVisibility(View.GONE);
                    ll_zzhfwxx.setVisibility(View.VISIBLE);
                    btn_info_update.setVisibility(View.GONE);
                    rl_zzhfwxx_doc.setVisibility(View.VISIBLE);
                } else if (UserConstant.isDanger) {
                    rl_zzwc_doc.setVisibility(View.GONE);
                    ll_zzwc.setVisibility(View.VISIBLE);
                    btn_remediation_finish.setVisibility(View.VISIBLE);
                    btn_remediation_finish.setText("销号");
                } else {
                    ll_zzwc.setVisibility(View.GONE);
                }
                rl_zzwc.setVisibility(View.GONE);
            } else {
                // An existing closure record marks closure as done, and sets hasZzhXxgx when the
                // record says the house info was updated ("1").
                RegulateUtils.hasAqyhxh = true;
                if(StringUtil.isTwoStringEqual("1",remediationFinishBean.getSfgxfwxx())) {
                    RegulateUtils.hasZzhXxgx = true;
                }
                rl_zzwc_doc.setVisibility(View.GONE);
                rl_zzhfwxx_doc.setVisibility(View.GONE);
                ll_zzwc.setVisibility(View.VISIBLE);
                btn_remediation_finish.setVisibility(View.VISIBLE);
                btn_remediation_finish.setText("详情");
                rl_zzwc.setVisibility(View.VISIBLE);
                ll_zzhfwxx.setVisibility(View.VISIBLE);
                if (StringUtil.isTwoStringEqual(pdyyhfw, "1")) {
                    ll_zzhfwxx.setVisibility(View.VISIBLE);
                    btn_info_update.setVisibility(View.VISIBLE);
                } else {
                    ll_zzhfwxx.setVisibility(View.VISIBLE);
                    btn_info_update.setVisibility(View.VISIBLE);
                }
                // The label depends on jurisdiction: 4 shows the remediation-only wording, while 1
                // or 2 shows the wording that also says the risk is cleared.
                tv_wczz_yhxc.setText(RegulateUtils.regulateJurisdiction == 4 ? "已完成整治: " : "已完成整治且安全隐患已消除: ");
                // Both rows show only when the finish type is "1".
                ll_wczz_yhxc.setVisibility(StringUtil.isTwoStringEqual("1",remediationFinishBean.getFinishType())  ? View.VISIBLE : View.GONE);
                ll_is_appraisal.setVisibility(StringUtil.isTwoStringEqual("1",remediationFinishBean.getFinishType())  ? View.VISIBLE : View.GONE);
            }

            // 整治场所
            if (StringUtil.isTwoStringEqual(pdyyhfw, "1")) {
                RegulateUtils.hasYhButNoGcglcs = true;
                if (RegulateUtils.hasZzcs) {
                    for (RemediationContentBean bean : securityList) {
                        if (StringUtil.isTwoStringEqual(bean.getZzcs(), "1") || StringUtil.isTwoStringEqual(bean.getZzcs(), "2")) {
                            RegulateUtils.hasYhButNoGcglcs = false;
                            break;
                        }
                    }
                }
            }

            // hasWfjscc becomes true when any measure has zzcs "3"; like the loop above, this runs
            // only for jurisdiction 1 or 2.
            if (RegulateUtils.hasZzcs) {
                for (RemediationContentBean bean : securityList) {
                    if (StringUtil.isTwoStringEqual(bean.getZzcs(), "3")) {
                        RegulateUtils.hasWfjscc = true;
                        break;
                    }
                }
            }
        }

        showBtnContainer(detail);

        // While the record is in sampling, a danger user sees every action button relabelled "详情".
        // This reads dangerInfoDetail, which initData sets before calling here.
        if(RegulateUtils.isSampleIngData(dangerInfoDetail) && UserConstant.isDanger) {
            btn_remediation.setText("详情");
            btn_pc.setText("详情");
            btn_remediation_finish.setText("详情");
            btn_aqyh_add.setText("详情");
            btn_identify.setText("详情");
        }
    }

    protected void showBtnContainer(RenovationOverviewBean detail) {
        // The container is always hidden. The history button shows unless there are no review
        // records, or there is exactly one whose first status is null or 1.
        btn_container.setVisibility(View.GONE);
        if(detail.getAqzzVerifyRecordList() == null || detail.getAqzzVerifyRecordList().isEmpty()) {
            btn_his.setVisibility(View.GONE);
            return;
        }
        Integer zzshzt = detail.getAqzzVerifyRecordList().get(0).getZzshzt();
        if(detail.getAqzzVerifyRecordList().size() == 1 && (zzshzt == null || zzshzt == 1)) {
            btn_his.setVisibility(View.GONE);
        } else {
            btn_his.setVisibility(View.VISIBLE);
            // The listener is attached once and reads mDataBean when clicked, so after a reload
            // the popup shows the latest review records.
            if (!btn_his.hasOnClickListeners()) {
                btn_his.setOnClickListener(v -> {
                    AqzzVerifyHisPopUp pop = new AqzzVerifyHisPopUp(this, mXzqdm, mDataBean.getAqzzVerifyRecordList());
                    pop.show(btn_his);
                });
            }
        }
    }

    protected void initData(RenovationOverviewBean detail) {
        // A null detail changes nothing, not even the static flags.
        if (detail == null) return;

        // All static regulate flags are cleared before they are recomputed, so values from an
        // earlier record or load cannot leak into this one.
        RegulateUtils.reset();
        RegulateUtils.verifyId = detail.getVerifyId();
        // It stays true unless the measures section is visible with measures, in which case it is
        // recomputed below.
        isMeasuresFinish = true;

        if (detail.getYhpcInfo() != null) {
            List<RemediationContentBean> ZXCSList = RegulateUtils.filterByDataType(detail.getMeasuresList(), "measures");
            // Measures, appraisals, the hidden-risk verdict and the illegal-construction text are
            // passed to initErrorMeasuresIds before the menu state is worked out.
            RegulateUtils.initErrorMeasuresIds(ZXCSList, detail.getAppraisalList(), detail.getPdyyhfw(), detail.getYhpcInfo().getWfjsqk());
        }
        dangerInfoDetail = detail.getYhpcInfo();
        if (dangerInfoDetail != null) {
            type = dangerInfoDetail.getCheckType();
        }
        // Must run before the blocks below, which read the visibility it sets (review panel,
        // appraisal, measures, closure).
        setMenuState(detail);

        if (dangerInfoDetail != null) {
            mXzStatus = dangerInfoDetail.getXzstatus();
            // These static copies are read elsewhere, for example pcqk by
            // showDynamicRecordFragment and pcStatus by the security adapter check below.
            RegulateUtils.pcqk = dangerInfoDetail.getPcqk();
            RegulateUtils.pcStatus = dangerInfoDetail.getStatus();
            RegulateUtils.htk = dangerInfoDetail.getHtk();
            RegulateUtils.isSampleIng = RegulateUtils.isSampleIngData(dangerInfoDetail);
            tv_pc_status.setText(RegulateUtils.getPcStatusText(dangerInfoDetail.getStatus()));

            String bgstatus = dangerInfoDetail.getBgstatus();
            // The change-status code is shown through the "yhpc_data_change_status" dictionary.
            String labelByParentTypeCodeAndValue = new AgDictRepository().getLabelByParentTypeCodeAndValue("yhpc_data_change_status", bgstatus);
            tv_xzstatus.setText(labelByParentTypeCodeAndValue);

            // The stored geometry replaces mCoor; a conversion error is logged and the map is not
            // moved.
            if (dangerInfoDetail.getPoints() != null) {
                try {
                    mCoor = SelectParamUtil.wktToCoor(dangerInfoDetail.getPoints().toString());
                    setMapView(mCoor);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            //房屋用途
            tv_fwyt.setText(mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_fwyt", dangerInfoDetail.getFwyt()));
            //初步判断
            tv_cbpd.setText(mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_aqyhcp", dangerInfoDetail.getAqyhcp()));
            //排查时间
            if (dangerInfoDetail.getPcsj() != null) {
                tv_pcsj.setText(AgTimeUtils.formatYMDS(dangerInfoDetail.getPcsj()));
            }
            // Review fields are filled only when setMenuState has shown the review panel, that is,
            // for a reviewed record with pcqk not 0.
            if (rl_htk.getVisibility() == View.VISIBLE) {
                List<DictItem> yesOrNo = LocalDictConfig.yesOrNo3();
                tv_qqgzsfyl.setText(LocalDictConfig.getLabelByValue(dangerInfoDetail.getHtkQqgzsfyyl(), yesOrNo));
                tv_cpjlsfyw.setText(LocalDictConfig.getLabelByValue(dangerInfoDetail.getHtkCpjlyw(), yesOrNo));
                tv_glcssfbdw.setText(LocalDictConfig.getLabelByValue(dangerInfoDetail.getHtkGlcssfbdw(), yesOrNo));
                tv_gccssfbdw.setText(LocalDictConfig.getLabelByValue(dangerInfoDetail.getHtkGccssfbdw(), yesOrNo));

                String aqyhcp = dangerInfoDetail.getAqyhcp();
                // The reviewed preliminary verdict is used when present, otherwise the original
                // verdict. The row itself shows only when HtkCpjlyw is "1".
                String cbpc = StringUtil.isNotNull(dangerInfoDetail.getHtkAqyhcp()) ? dangerInfoDetail.getHtkAqyhcp() : aqyhcp;
                ll_aqyhcp.setVisibility(StringUtil.isTwoStringEqual("1", dangerInfoDetail.getHtkCpjlyw()) ? View.VISIBLE : View.GONE);
                tv_aqyhcp.setText(mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_aqyhcp", cbpc));
            }

            if (ll_aqyhqrqk.getVisibility() == View.VISIBLE) {
               // HtkCpjlyw "1" chooses the reviewed verdict; any other value shows the original
               // verdict.
               if(StringUtil.isTwoStringEqual(dangerInfoDetail.getHtkCpjlyw(),"1")) {
                   tv_aqyhqrqk.setText(mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_aqyhcp", dangerInfoDetail.getHtkAqyhcp()));
               } else {
                   tv_aqyhqrqk.setText(mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_aqyhcp", dangerInfoDetail.getAqyhcp()));
               }
            }
            // A null review status hides the status label; otherwise its text and style come from
            // the code.
            Integer zzshzt = dangerInfoDetail.getZzshzt();
            RegulateUtils.verifyStatus = zzshzt;
            if(zzshzt == null) {
                tv_zzwc_status.setVisibility(View.GONE);
            } else {
                tv_zzwc_status.setVisibility(View.VISIBLE);
                tv_zzwc_status.setText(RegulateUtils.getVerifyStatusText(zzshzt));
                RegulateUtils.setVerifyStatusStyle(tv_zzwc_status, zzshzt);
            }
        }

        // Appraisal details are filled only when the section is visible and has entries. The count
        // goes into a static total.
        if (ll_aqjd.getVisibility() == View.VISIBLE && detail.getAppraisalList() != null && detail.getAppraisalList().size() > 0) {
            RegulateUtils.APPRAISAL_COMPLETE_LIST_NUM = detail.getAppraisalList().size();
            for (DangerSafetyInfo dangerSafetyInfo : detail.getAppraisalList()) {
                // Any appraisal whose stage is above 1 sets IS_AFTER_METHOD, and the loop stops at
                // the first match.
                if (dangerSafetyInfo.getAppraisalStage() != null && dangerSafetyInfo.getAppraisalStage() > 1
                        || dangerSafetyInfo.getAppraisalStage() != null && StringUtil.isTwoStringEqual(String.valueOf(dangerSafetyInfo.getAppraisalStage()), "2")) {
                    RegulateUtils.IS_AFTER_METHOD = true;
                    break;
                }
            }
            RegulateUtils.isAppraisalComplete = RegulateUtils.isAppraisalComplete(detail.getAppraisalList());
            DangerSafetyInfo jdjl = RegulateUtils.getLastDangerSafetyInfo(detail.getAppraisalList());
            if (jdjl != null) {
                // The last appraisal counts as C or D when its safety grade is "3" or "4"; the
                // non-short-circuit | gives the same result here.
                RegulateUtils.isLastAppraisalCorD = StringUtil.isTwoStringEqual("3", jdjl.getFwaqdj()) | StringUtil.isTwoStringEqual("4", jdjl.getFwaqdj());
            }
            // Example: three appraisals show as "(3次)".
            tv_anjd_times.setText(String.format("(%s次)", detail.getAppraisalList().size()));
            tv_jdjl.setText(mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", jdjl.getFwaqdj()));
            tv_jdjgmc.setText(jdjl.getJddwmc());
            if (jdjl.getJdsj() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // jdsj holds epoch milliseconds as text and is shown as year-month-day.
                tv_zhycjdsj.setText(simpleDateFormat.format(new Date(StringUtil.getLong(jdjl.getJdsj()))));
            }
        }

        if (ll_zxzz.getVisibility() == View.VISIBLE) {
            List<RemediationContentBean> measuresList = RegulateUtils.filterByDataType(detail.getMeasuresList(), "measures");
            if (measuresList != null && !measuresList.isEmpty()) {
                // The completion checks and the static total use the full measures list, security
                // entries included, while the adapter gets only the "measures" entries.
                isMeasuresFinish = RegulateUtils.isMeasuresFinish(detail.getMeasuresList());
                RegulateUtils.MEASURES_COMPLETE_LIST_NUM = detail.getMeasuresList().size();
                RegulateUtils.isMeasuresComplete = RegulateUtils.isMeasuresComplete(detail.getMeasuresList());
                remediationContentAdapter.setDatas(RegulateUtils.filterByDataType(detail.getMeasuresList(), "measures"), false);
                // hasCurrentGccs is set when some measure with zzcs "2" has no verify id yet.
                for (RemediationContentBean bean : measuresList) {
                    if ("2".equals(bean.getZzcs()) && bean.getAqzcVerifyId() == null) {
                        RegulateUtils.hasCurrentGccs = true;
                        break;
                    }
                }
            }

            if (ll_aqyhqk.getVisibility() == View.VISIBLE) {
                // 安全隐患
                measuresList = RegulateUtils.filterByDataType(detail.getMeasuresList(), "security");
                if (measuresList != null && !measuresList.isEmpty()) {
                    // Security entries go to their adapter only when the investigation status is
                    // 2.
                    if(NumberUtils.isTwoEqual(RegulateUtils.pcStatus, 2)) {
                        dangerControlAdapter.setDatas(measuresList, true);
                    }
                }
            }
        }

        if (ll_zzwc.getVisibility() == View.VISIBLE) {
            RenovationFinishBean finishBean = detail.getRenovationFinish();
            if (finishBean != null) {
                // Kept for jumpToAqyhXh, which passes it to the closure form.
                mFinishId = finishBean.getId();
                List<DictItem> yesOrNo = LocalDictConfig.yesOrNo();

                tv_is_update_house_info.setText(LocalDictConfig.getLabelByValue(finishBean.getSfgxfwxx(), yesOrNo));
                tv_is_finish.setText(LocalDictConfig.getLabelByValue(finishBean.getSfwczz(), yesOrNo));
                tv_is_appraisal.setText(LocalDictConfig.getLabelByValue(finishBean.getSfaqjd(), yesOrNo));
                String xhfs = LocalDictConfig.getLabelByValue(finishBean.getFinishType(), LocalDictConfig.getXhfs());
                // With a finish type set, its dictionary label is shown, falling back to "完成整治后销号"
                // when the label is empty; without one the field is cleared.
                if (StringUtil.isNotEmpty(finishBean.getFinishType())) {
                    tv_wczz_type.setText(StringUtil.isNotEmpty(xhfs) ? xhfs : "完成整治后销号");
                } else {
                    tv_wczz_type.setText("");
                }
                // Submit and review times are epoch-millisecond strings, shown only when a review
                // status exists. A value that cannot be parsed is logged and leaves the old text.
                if (detail.getVerifyTjsj() != null && RegulateUtils.verifyStatus != null) {
                    try {
                        tv_submit_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date(Long.parseLong(detail.getVerifyTjsj()))));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    tv_submit_time.setText("");
                }

                if (detail.getVerifyShsj()!= null && RegulateUtils.verifyStatus != null) {
                    try {
                        tv_review_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date(Long.parseLong(detail.getVerifyShsj()))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_review_time.setText("");
                }
            }
        }
        // Runs last so it can use the static pcqk and the loaded mDataBean.
        showDynamicRecordFragment();
        showOnlyReadTip(detail);
    }

    protected void showOnlyReadTip(RenovationOverviewBean detail) {
        // The sampling and correction checks are separate, so a danger user can get both dialogs
        // one after the other.
        if(UserConstant.isDanger && detail.getYhpcInfo() != null && DangerSampleUtil.isInSample(detail.getYhpcInfo())) {
            DialogUtil.MessageBox(this, "提示", mDangerType == 103 ? "该房屋处于数据核查中，不能进行数据质量修正"
                            :"该房屋处于数据核查流程中，暂不可进行信息录入操作，只可查看房屋信息！", "关闭"
                    , (dialog, which) -> {

                    }, null);
        }
        if(UserConstant.isDanger && detail.getYhpcInfo() != null && DangerSampleUtil.isXzIng(detail.getYhpcInfo())) {
            DialogUtil.MessageBox(this, "提示", "该房屋处于数据质量修正流程中，暂不可进行信息录入操作，只可查看房屋信息！", "关闭"
                    , (dialog, which) -> {

                    }, null);
        }
    }

    /**
     * 更新mapView
     * @param coor
     */
    protected void setMapView(String coor) {
        try {
            // Only the first "x,y" pair is used, and it is posted as latitude y and longitude x at
            // zoom 17. For example "120.1,30.2;120.3,30.4" posts lat 30.2 and lon 120.1. Null or
            // malformed text is caught and logged.
            String[] coors = coor.split(";");
            if (coors.length > 0) {
                String[] latlng = coors[0].split(",");
                EventBus.getDefault().post(new SetMapViewCallEvent(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0]),17));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1008 is handled, which both the map screen and the investigation form use.
        // Missing extras become 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1008:
                    double lat = data.getDoubleExtra("EXTRA_LAT", 0);
                    double lon = data.getDoubleExtra("EXTRA_LNG", 0);
                    int zoom = data.getIntExtra("EXTRA_ZOOM",0);
                    // The screen is closed first and then the event is posted so the main screen
                    // can move to the returned location.
                    super.onBackPressed();
                    EventBus.getDefault().post(new JumpToMainCallEvent(lat,lon,zoom));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static flags are cleared so the next screen does not inherit this record's state;
        // clearing the disposables drops any request still running.
        RegulateUtils.reset();
        compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegulateDetailEvent(RegulateDetailEvent event) {
        // Null fields in the event leave the current values, so an event that carries only a
        // number reloads the same record.
        if (event.getId() != null) {
            mId = event.getId();
        }
        if (event.getYhfwbh() != null) {
            yhfwbh = event.getYhfwbh();
            tv_yhpcbh.setText(yhfwbh);
        }
        // Once an event has supplied an id, loadData takes the detail branch and rebuilds every
        // section.
        loadData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToMainCallEvent(JumpToMainCallEvent event) {
        // 收到回到主界面的事件后关闭页面
        if(event != null) {
            finish();
        }
    }

    private void showDynamicRecordFragment() {
        if(!isInvestagedOrZZxhData) return;
        // For pcqk 0 the dynamic-record container is hidden and no fragment is added.
        if(NumberUtils.isTwoEqual(RegulateUtils.pcqk, 0)) {
            findViewById(R.id.view_aqyhdtqk).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.view_aqyhdtqk).setVisibility(View.VISIBLE);

        Integer pdyyhfw = null;
        Integer verifyStatus = null;
        boolean renovationFinishType = false, dynamicEnable = false;
        Bundle bundle = new Bundle();

        if(mDataBean != null && mDataBean.getYhpcInfo() != null) {
            // A missing verdict or review status becomes -1, so the checks below compare plain
            // numbers.
            pdyyhfw = mDataBean.getYhpcInfo().getPdyyhfw() == null ? -1 : mDataBean.getYhpcInfo().getPdyyhfw();
            verifyStatus = mDataBean.getYhpcInfo().getZzshzt() == null ? -1 : mDataBean.getYhpcInfo().getZzshzt();
            renovationFinishType = !TextUtils.isEmpty(mDataBean.getYhpcInfo().getRenovationType());

            // 乡镇用户在排查通过、非抽检且已排查时可新增动态记录
            if(UserConstant.isDanger && dangerInfoDetail.getStatus() == 2
                    && (pdyyhfw != 1 || verifyStatus == 2) && !SampleUtils.IsSample
                    && !NumberUtils.isTwoEqual(mDataBean.getYhpcInfo().getPcqk(), 0)) {
                dynamicEnable = true;
            }
            bundle.putSerializable("EXTRA_APPRASIAL_DATA", mDataBean);
        }
        String id = null;
        String xzqdm = null;
        if(dangerInfoDetail != null) {
            id = dangerInfoDetail.getId();
            xzqdm = dangerInfoDetail.getXzqdm();
        }
        // The fragment is shown when the record has a renovation type or adding is enabled;
        // otherwise the visible container keeps whatever it held before.
        if (renovationFinishType || dynamicEnable) {
            bundle.putString("ID", id);
            bundle.putString("EXTRA_XZQDM", xzqdm);
            bundle.putBoolean("EXTRA_DYNAMIC_APPRIASAL_ENABLE", dynamicEnable);
            bundle.putBoolean("EXTRA_DYNAMIC_APPRIASAL_RECORDS", renovationFinishType);
            // An existing fragment is found by tag and reloaded rather than added again; its
            // stored id and region arguments are not replaced.
            DynamicDangerRecordFragment fragment = (DynamicDangerRecordFragment) getSupportFragmentManager().findFragmentByTag("DynamicDangerRecordFragment");
            if (fragment != null) {
                fragment.reload(renovationFinishType, dynamicEnable);
            } else {
                fragment = new DynamicDangerRecordFragment();
                fragment.setArguments(bundle);
                // commitAllowingStateLoss lets the commit go through even if state was already
                // saved, since this runs from a network callback.
                getSupportFragmentManager().beginTransaction().replace(R.id.view_aqyhdtqk, fragment, "DynamicDangerRecordFragment").commitAllowingStateLoss();
            }
        }
    }

    protected void showRecordList() {
        if(mSampleResultHisList.size() > 0) {
            CheckResultDialog.showTipDialog(this, mSampleResultHisList, CheckResultDialog.CHECK_TYPE_DANGER, (view, position, bean) -> {
                // History entries of type "6" open the read-only check form, and every other type
                // opens the sample conclusion screen, both with the loaded overview attached.
                if (StringUtil.isTwoStringEqual("6", bean.getType())) {
                    Intent intent = new Intent(RemediationMenuActivity.this, CheckSituationFormActivity.class);
                    intent.putExtra("EXTRA_YHID", mId);
                    intent.putExtra("EXTRA_XZQDM", mXzqdm);
                    intent.putExtra("EXTRA_READONLY", true);
                    intent.putExtra("EXTRA_OVERVIEW_BEAN", mDataBean);
                    intent.putExtra("EXTRA_DANGER_SAMPLE_HIS_FORM", bean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RemediationMenuActivity.this, SampleConclusionActivity.class);
                    intent.putExtra("EXTRA_DANGER_FORM", dangerInfoDetail);
                    intent.putExtra("EXTRA_XZQDM", mXzqdm);
                    intent.putExtra("ID", mId);
                    intent.putExtra("EXTRA_YHFWBH", yhfwbh);
                    intent.putExtra("EXTRA_OVERVIEW_BEAN", mDataBean);
                    intent.putExtra("EXTRA_DANGER_SAMPLE_HIS_FORM", bean);
                    startActivity(intent);
                }

            });
        } else {
            // Shown when no usable history has been loaded.
            ToastUtils.show("无核查记录");
        }
    }
}
