package com.ixderio.agmobile.house.road.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.road.moudle.MapAddRoadFacilityReCallEvent;
import com.ixderio.agmobile.house.road.moudle.MapReAddRoadPolyLineReCallEvent;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadPhoto;
import com.ixderio.agmobile.house.road.source.IRoadRepository;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.TargetBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;

/**
 * 功    能:道路附近新增设施信息录入的activity
 */
public class AddNewRoadFacilitlyInfoActivity extends AppCompatActivity{

    /**
     * Form mode given to the fragment and to setButtonState: 2 and 3 are the edit and view cases,
     * and any other value takes the default branch, which shows only save. It is 1 when the extra
     * is missing, and can change later: it becomes 3 for a completed business status or a
     * restricted account, and 2 when edit is pressed.
     */
    private int mFormState = 1;
    /**
     * Road number from the "bh" extra; passed on to the fragment and used as the road key when
     * sample check results are loaded.
     */
    private String mBh;

    /**
     * Working list of the road's facilities. onCreate replaces it with the list held by
     * RoadFacilityManager, convertDetailBeans replaces it with a list built from the server, and
     * after each change it is written back to the manager so both refer to the same list.
     */
    private List<RoadFacilitlyBean> facilityList = new ArrayList<>();
    private ViewGroup btn_container;
    private Button btn_delete;
    private Button btn_submit;
    private Button btn_save;
    private Button btn_edit;
    /**
     * Country or regular form fragment, chosen in onCreate. It supplies the FormRecord and the
     * dictionary items, and reports submits through SubmitkOnClickListener. Most methods here use
     * it without a null check, so it must be assigned before initView or any button handler runs.
     */
    private BaseRoadFormFragment formFragment;
    /**
     * Set once in onCreate: the network repository when neither HouseUrlManager.OFFLINE nor
     * offline submit is on, the offline repository otherwise.
     */
    private IRoadRepository roadRepository;
    private AGSelectParam startSelectParam;
    /**
     * Facility being edited or viewed (states 2 and 3). It is null while a new facility is added;
     * the submit callback relies on that to choose between updating an entry and appending one.
     */
    private RoadFacilitlyBean currentFacility;

    /**
     * Read only for new facilities and handed to the fragment as "position" and "facilityLength"
     * without other use.
     */
    private String position;
    private String sectionLength;//当前节点的长度
    /**
     * Holds the requests from refreshFacilityDetail and getSampleHis, so onDestroy can dispose
     * them.
     */
    protected CompositeDisposable mCompositeDisposable;//RxJava管理类
    private boolean isSample = false;//判断是抽查还是录入;
    /**
     * Starts from the isCanEdit extra. It is cleared when UserConstant.isExamine_Road is set, or
     * in initView for admin, district or ordinary accounts; in view state a false value hides the
     * whole button bar.
     */
    private boolean canEdit = true; //是否可用编辑
    /**
     * An empty extra is turned into null so later null checks mean no business status. "1" makes
     * the form read-only, and any non-null value adds businessType=1 to a submit.
     */
    private String htkStatus;//业务状态
    /**
     * Sent as isNew "1" or "0", and only when offline mode or offline submit is on.
     */
    private boolean isNewRecord=false;
    //样本信息
    private SampleTaskBean sampleTaskBean;
    /**
     * Filled by getSampleHis before initView passes it to the fragment; stays null if there is no
     * data or the request fails.
     */
    public Map<String, Map<String, Object>> mSampleChangeHis;//样本变化记录
    /**
     * Built only for the country form from the check results; otherwise it stays null.
     */
    public Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfoPopUpMaps;//验证结果

    /**
     * Passed to the fragment together with mPPass and mDcsj, and only for country-form samples.
     */
    public boolean targetCanEdit = false;

    //拍照点位置偏差和拍摄时间
    public String mPPass = "";
    public String mDcsj = "";

    /**
     * Set only for sample checks; used as the fragment's task id, as the key for sample history
     * and check results, and as sampletaskid on submit.
     */
    private String mSampTaskId; //抽查来源的任务id;
    /**
     * Read once from OfflineSubmitManager; together with HouseUrlManager.OFFLINE it picks the
     * repository and controls the isNew flag.
     */
    private boolean offlineSubmit;


    /**
     * Setup order matters: extras go into fields first, then the repository and fragment arguments
     * are built, and the button bar is created last by initView, which may wait for the sample
     * requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens first so map redraw events reach this screen while the form is
        // open; the isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
        setContentView(R.layout.activity_road_view_addnewfacilitieinfo);

        // Every launch value below is read from IntentLike, not from getIntent().
        IntentLike intentLike = IntentLike.getIntentLike();
        mFormState = intentLike.getIntExtra("EXTRA_FORM_STATE", 1);
        mBh = intentLike.getStringExtra("bh");

        //抽查样本信息
        targetCanEdit = intentLike.getBooleanExtra("EXTRA_TARGETCANEDIT", false);

        mPPass = intentLike.getStringExtra("EXTRA_PPAS");
        mDcsj = intentLike.getStringExtra("EXTRA_DCSJ");

        sampleTaskBean = (SampleTaskBean) intentLike.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        canEdit = intentLike.getBooleanExtra("isCanEdit",true);
        htkStatus =  intentLike.getStringExtra("EXTRA_HTK_STATUS");
        // Example: an extra of "" becomes null, so no businessType is sent and the
        // completed-status checks do not apply.
        htkStatus = TextUtils.isEmpty(htkStatus)?null:htkStatus;
        // The examine flag can only take editing away; if the extra already set it to false, it
        // stays false.
        if(this.canEdit){
            //是否可以编辑
            this.canEdit = !UserConstant.isExamine_Road;
        }
        isSample = intentLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        if(isSample) {
            mSampTaskId = intentLike.getStringExtra("EXTRA_TASKID");
        }

        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        isNewRecord = intentLike.getBooleanExtra("isNew",false);
        // Either flag sends all reads, saves and deletes to the offline repository for the life of
        // this screen.
        if (!HouseUrlManager.OFFLINE&&!offlineSubmit) {
            roadRepository = new RoadRepository();
        } else {
            roadRepository = new RoadOfflineRepository();
        }
        mCompositeDisposable = new CompositeDisposable();

        // Fragment arguments. EXTRA_TASKID is the sample task id for sample checks and the current
        // task from MyTaskManager otherwise.
        BundleLike bundleLike = new BundleLike();
        startSelectParam = (AGSelectParam) intentLike.getSerializableExtra("startDetailAddress");//拿到地址信息
        bundleLike.putExtra("startDetailAddress", startSelectParam);

        bundleLike.putExtra("bh", mBh);
        bundleLike.putExtra("EXTRA_TASKID", isSample? mSampTaskId: MyTaskManager.getInstance().getMyTaskId());
        bundleLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        bundleLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);

        // In edit and view, the facility comes from the "data" extra and its id is stored in
        // RoadFacilityManager; in all other states, position and section length are passed on
        // instead.
        if (mFormState == 2 || mFormState == 3) {
            //编辑或查看时，从intent中取出当前设施数据进行显示
            currentFacility = (RoadFacilitlyBean) intentLike.getSerializableExtra("data");
            // Without a facility, onCreate returns here: no fragment is created and initView never
            // runs, so the screen shows only the bare layout.
            if (currentFacility == null) return;
            currentFacility.getFacilitieInfo();
            //在进行编辑修改时，设置表中对应的id等信息
            RoadFacilityManager.getInstance().setId(currentFacility.getId());
            bundleLike.putExtra("data", currentFacility);
        }  else {
            position = intentLike.getStringExtra("position");
            sectionLength = intentLike.getStringExtra("sectionLength");
            bundleLike.putExtra("facilityLength", sectionLength);
            bundleLike.putExtra("position", position);
        }

        // The list comes from RoadFacilityManager as filled by earlier screens. It may be empty,
        // and the submit callback and delete check for that to reload it.
        facilityList = RoadFacilityManager.getInstance().getRoadFacilitlyBeans();

        //业务状态为完结时只读
        if(mFormState == 2 && "1".equals(htkStatus)){
            mFormState = 3;
        }

        // HouseUrlManager.IS_COUNTRY_FORM chooses the fragment class. Both get the same arguments
        // and the same source tag.
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            formFragment = QG_RoadFormFragment.newInstance("FROM_ADDROADFACILITY_INFO", bundleLike, mFormState);
        } else {
            formFragment = RoadFormFragment.newInstance("FROM_ADDROADFACILITY_INFO", bundleLike, mFormState);
        }
        // Receives the facility built by the fragment and the submit type from the button (1 for
        // save, 2 for submit).
        formFragment.setSubmitkOnClickListener(new BaseRoadFormFragment.SubmitkOnClickListener() {
            @Override
            public void onAddRoadFacilityItemClick(RoadFacilitlyBean roadFacilitlyBean, int submitType) {
                // When editing with an empty shared list, refreshFacilityDetail reloads the road's
                // facilities, rebuilds the counts from that server list and calls
                // submitFacilityInfo itself, so the merge below is skipped.
                if(currentFacility != null&&facilityList.size()==0) {
                    refreshFacilityDetail(false,submitType);
                    return;
                }
                if(currentFacility!=null){
                    // An edit copies the new section length and info map into the entry with the
                    // same id and stops at the first match; if no id matches, the list is left as
                    // it was. A new facility is appended.
                    for (RoadFacilitlyBean facility : facilityList) {
                        if (facility.getId().equals(currentFacility.getId())) {
                           facility.setSectionLength(roadFacilitlyBean.getSectionLength());
                            facility.setFacilitieInfo(roadFacilitlyBean.getFacilitieInfo());
                            break;
                        }
                    }
                }else {
                    facilityList.add(roadFacilitlyBean);
                }
                // The list is stored back before the counts are rebuilt, so the delete check and
                // other screens that read the manager see the change.
                RoadFacilityManager.getInstance().setRoadFacilitlyBeans(facilityList);
                LinkedHashMap<String,String> raodFacilityInfoMap = buildFacilityInfoMap(facilityList);
                RoadFacilityManager.getInstance().setRaodFacilityInfoMap(raodFacilityInfoMap);
                submitFacilityInfo(raodFacilityInfoMap,submitType);
            }
        });

        //样本来源, 获取样本管码信息和验证结果
        if (this.isSample && currentFacility != null) {
            getSampleHis();
        }else{
            initView();
        }

    }
    /**
     * Finds the buttons, wires throttled click handlers, sets visibility for the current mode,
     * hands sample data to the fragment and then adds the fragment. It runs once per launch, from
     * onCreate or from one of the two sample handlers.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        btn_container = (ViewGroup) findViewById(R.id.btn_container2);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        // These accounts get read-only access. Because canEdit is false, setButtonState(3) below
        // first makes the bar visible and then hides it again.
        if(UserConstant.isAdmin||UserConstant.isDistrict||UserConstant.isOrdinary) {
            //当账号为普通账号时，不允许编辑
            btn_container.setVisibility(View.GONE);
            mFormState = 3;
            canEdit = false;
        }
        // throttleFirst passes the first tap and drops any further taps in the next two seconds,
        // so a double tap does not open two dialogs or send two requests.
        RxView.clicks(btn_delete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        delete();
                    }
                });
        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Type 2 shows "完成" in the confirm text and type 1 shows "保存"; the same
                        // value reaches submitRoadFacilityInfo.
                        submit(2);
                    }
                });
        RxView.clicks(btn_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submit(1);
                    }
                });
        RxView.clicks(btn_edit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The assignment inside the call switches the screen to edit state;
                        // setButtonState then shows delete and save and calls reEdit(true) on the
                        // fragment, unless htkStatus is "1", which sends it back to view state.
                        setButtonState(mFormState = 2);
                    }
                });

        //根据表单状态设置按钮
        setButtonState(mFormState);

        //样本来源, 设置变化记录
        if (this.isSample && this.formFragment != null) {
            formFragment.saveSampleChangeHis(mSampleChangeHis);
            if (HouseUrlManager.IS_COUNTRY_FORM) {
                formFragment.saveSampleItemInfo(mSampleItemInfoPopUpMaps);
                formFragment.saveSampleTargetCanEdit(targetCanEdit, mPPass, mDcsj);
            }
        }
        // commit() schedules the transaction, so the fragment is attached after this method
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, formFragment).commit();

    }

    /**
     * 删除当前附属设施，设施列表为空时先重新加载列表
     */
    private void delete() {
        // An edit with an empty list first loads the road's facilities, so the minimum-count check
        // sees the server list. A new facility (currentFacility null) goes straight to the check.
        if (currentFacility != null&&facilityList.size()==0) {

            loadAndDelete(true);
        } else {
            showDeleteConfirm();
        }
    }

    /**
     * Checks the minimum facility rule. On confirm, it removes the current facility from the list,
     * rebuilds the counts, flattens them into flag fields and asks the repository to delete the
     * facility.
     */
    private void showDeleteConfirm() {
        String roadId = RoadFacilityManager.getInstance().getBh();
        // Compared with 1. Above 1, at least two saved facilities are needed so one is left after
        // the delete; at 1 or below, one is enough. Example: 1.5 with one saved facility shows the
        // toast; 0.8 with one facility opens the dialog.
        double dlzc = RoadFacilityManager.getInstance().getDczc();
        Log.d("dlzccccccc",String.valueOf(dlzc));
        // Read from the manager rather than facilityList; after the assignments in the callback or
        // in refreshFacilityDetail, both refer to the same list.
        List<RoadFacilitlyBean> savedFacilities = RoadFacilityManager.getInstance().getRoadFacilitlyBeans();
        if((dlzc>1&&ListUtil.isNotEmpty(savedFacilities)&&savedFacilities.size()>1)||
                (dlzc<=1&&ListUtil.isNotEmpty(savedFacilities)&&savedFacilities.size()>0)){
            DialogUtil.MessageBox(this, "提醒", "是否确定要删除该条道路信息？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both maps stay empty unless there is a current facility to remove.
                    LinkedHashMap<String,String> rraodFacilityInfoMap = new LinkedHashMap<>();
                    HashMap<String,String> facilityInfoMapQg = new HashMap<>();
                    if(currentFacility != null ) {
                        // The loop breaks right after remove(), because continuing a for-each over
                        // a modified ArrayList throws ConcurrentModificationException.
                        for (RoadFacilitlyBean facility : facilityList) {
                            if (currentFacility.getId().equals(facility.getId())) {
                                facilityList.remove(facility);
                                break;
                            }
                        }
                        RoadFacilityManager.getInstance().setRoadFacilitlyBeans(facilityList);
                        rraodFacilityInfoMap = buildFacilityInfoMap(facilityList);
                        RoadFacilityManager.getInstance().setRaodFacilityInfoMap(rraodFacilityInfoMap);

                    }
                    // Flattens category counts into the repository's fields by key substring.
                    // Example: gj "2" gives gj "1"; yxljsl "0" gives yxlj "0" and yxljsl "0";
                    // yxqlsl "2" gives yxql "1" and yxqlsl "2"; then yxqlcd "150.5" gives yxqlcd
                    // "150.5". gj keeps only the flag, not the count.
                    for (Map.Entry<String, String> entry : rraodFacilityInfoMap.entrySet()) {
                        if (entry.getKey().contains("gj")) {
                            if ("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("gj", "0");
                            } else {
                                facilityInfoMapQg.put("gj", "1");
                            }
                        }else if(entry.getKey().contains("yxlj")) {
                            if("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("yxlj", "0");
                                facilityInfoMapQg.put(entry.getKey(),"0");
                            }else{
                                facilityInfoMapQg.put("yxlj", "1");
                                facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                            }
                        }else if(entry.getKey().contains("yxhd")){
                            if("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("yxhd", "0");
                                facilityInfoMapQg.put(entry.getKey(),"0");
                            }else{
                                facilityInfoMapQg.put("yxhd", "1");
                                facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                            }
                        }else if(entry.getKey().contains("yxjck")){
                            if("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("yxjck", "0");
                                facilityInfoMapQg.put(entry.getKey(),"0");
                            }else{
                                facilityInfoMapQg.put("yxjck", "1");
                                facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                            }
                        }else if(entry.getKey().contains("gljqk")){
                            if("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("gljqk", "0");
                                facilityInfoMapQg.put(entry.getKey(),"0");
                            }else{
                                facilityInfoMapQg.put("gljqk", "1");
                                facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                            }
                        }else if(entry.getKey().contains("gbpqk")) {
                            if("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("gbpqk", "0");
                                facilityInfoMapQg.put(entry.getKey(),"0");
                            }else{
                                facilityInfoMapQg.put("gbpqk", "1");
                                facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                            }
                        }else if(entry.getKey().contains("gdqqk")) {
                            if("0".equals(entry.getValue())) {
                                facilityInfoMapQg.put("gdqqk", "0");
                                facilityInfoMapQg.put(entry.getKey(),"0");
                            }else{
                                facilityInfoMapQg.put("gdqqk", "1");
                                facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                            }
                        }
                        else if(entry.getKey().contains("yxql")) {
                            // For the yxql and yxsd groups, a non-zero value is copied only for
                            // the sl and cd keys; a zero for either key writes all three of that
                            // group's fields as "0".
                            if("0".equals(entry.getValue())||entry.getValue().equals(0)) {
                                facilityInfoMapQg.put("yxql", "0");
                                facilityInfoMapQg.put("yxqlsl",  "0");
                                facilityInfoMapQg.put("yxqlcd",  "0");
                            }else {
                                if("yxqlsl".equals(entry.getKey())) {
                                    facilityInfoMapQg.put("yxql", "1");
                                    facilityInfoMapQg.put(entry.getKey(),entry.getValue());

                                }else if("yxqlcd".equals(entry.getKey())){
                                    facilityInfoMapQg.put("yxql", "1");
                                    facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                                }
                            }
                        }
                        else if(entry.getKey().contains("yxsd")) {
                            if("0".equals(entry.getValue())||entry.getValue().equals(0)) {
                                facilityInfoMapQg.put("yxsd", "0");
                                facilityInfoMapQg.put("yxsdsl",  "0");
                                facilityInfoMapQg.put("yxsdcd",  "0");
                            }else {
                                if("yxsdsl".equals(entry.getKey())) {
                                    facilityInfoMapQg.put("yxsd", "1");
                                    facilityInfoMapQg.put(entry.getKey(),entry.getValue());

                                }else if("yxsdcd".equals(entry.getKey())){
                                    facilityInfoMapQg.put("yxsd", "1");
                                    facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                                }
                            }
                        }
                    }

                    // The dialog is shown before the request and closed in both the success and
                    // error handlers.
                    ProgressDialog progressDialog = new ProgressDialog(AddNewRoadFacilitlyInfoActivity.this);
                    progressDialog.setMessage("删除中");
                    progressDialog.show();

                    // Uses the road number read from the manager when the dialog opened, plus the
                    // flattened flags and the sample flag; results are handled on the main thread.
                    roadRepository.deleteRoadFacility(roadId, currentFacility.getId(),facilityInfoMapQg,isSample)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ApiResult<String>>() {
                                @Override
                                public void accept(ApiResult<String> result) throws Exception {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // On success, the ROAD list and the map are told to refresh
                                    // (the map event carries isSample) and the screen closes; on
                                    // failure it stays open with a toast.
                                    if (result != null && result.isSuccess()) {
                                        ToastUtil.shortToast(getApplicationContext(), "删除成功");
                                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                        EventBus.getDefault().post(new MapAddRoadFacilityReCallEvent(isSample));
                                        finish();
                                    } else {
                                        ToastUtil.shortToast(getApplicationContext(), "删除失败");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    throwable.printStackTrace();
                                    ToastUtil.shortToast(getApplicationContext(), "删除失败");
                                }
                            });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }else{
            ToastUtil.shortToast(getApplicationContext(),"无法删除，道路总长大于1公里时最少要有一个附属设施");
        }



    }

    /**
     * Passes the submit type to the fragment; this activity gets the built facility back in the
     * SubmitkOnClickListener registered in onCreate.
     */
    private void submit(int submitType) {

        formFragment.submit(submitType);
    }

    /**
     * Collects the form values and files, checks the category and photo sizes, adds the road
     * number, record id and photo id, and flattens the counts. After confirmation, it adds the
     * sample and business fields and sends everything to the repository; success sets result 1 and
     * closes.
     */
    private void submitFacilityInfo(LinkedHashMap<String,String> raodFacilityInfoMap, int submitType) {

        HashMap<String,String> rfs = new HashMap<>();
        HashMap<String,List<FileBean>> uploadFileList = new HashMap<>();
        HashMap<String,String> facilityInfoMapQg = new HashMap<>();
        // putAll copies the entries into new maps, so the puts below change only these copies, not
        // the FormRecord's own maps.
        FormRecord formRecord = formFragment.generateFormRecord();
        rfs.putAll(formRecord.getValues());
        uploadFileList.putAll(formRecord.getFiles());
        // A missing zycztlb stops the submit; the toast text depends on whether sslx is "0".
        boolean canSubmit = hasFacilityType(rfs);
        if(!canSubmit) {
            if("0".equals(rfs.get("sslx"))){
                ToastUtil.shortToast(EasyHttp.getContext(), "请选择重要承灾体类别");
            }else {
                ToastUtil.shortToast(EasyHttp.getContext(), "请选择沿线设施类别");
            }
            return;
        }
        //校验提交照片的大小
        boolean isUpload = true;
        // Sizes are in KB (bytes / 1024) with a limit of 1000. Example: 1,100,000 bytes is about
        // 1074.2 KB and is rejected. The break leaves only the inner loop, so other file groups
        // are still checked and may show more toasts, but isUpload stays false.
        for(Map.Entry<String, List<FileBean>>  filesMap : uploadFileList.entrySet()){
            for( FileBean fileBeans:filesMap.getValue()) {
                File file = new File(fileBeans.getPath() == null ? "" : fileBeans.getPath());
                double size = FileUtils.getFileSize(file) / 1024.0;
                if (size > 1000) {
                    ToastUtils.show("文件名为“" + file.getName() + "”的图片过大,请重新选择图片");
                    isUpload = false;
                    break;
                }
            }
        }
        if (!isUpload){
            return;
        }

        // An empty road number means no road is linked; the toast at the end is shown and nothing
        // is sent.
        final String roadId = RoadFacilityManager.getInstance().getBh();

        if (!TextUtils.isEmpty(roadId)) {

            rfs.put("bh", roadId);
            //离线时标记是否为新增记录
            if(HouseUrlManager.OFFLINE||offlineSubmit){
                rfs.put("isNew",isNewRecord?"1":"0");
            }
            // Edits send the record id and the photo id, with "" when there is no photo, so the
            // photo key is present on every edit.
            if(currentFacility != null) {
                rfs.put("id",currentFacility.getId());
                String phoId = currentFacility.getPhotoId();
                if (!TextUtils.isEmpty(phoId)) {
                    rfs.put("photo", phoId);
                } else {
                    rfs.put("photo", "");
                }
            }
            // Same substring flattening as in showDeleteConfirm, applied to the counts built from
            // the list that now includes the saved facility.
            for (Map.Entry<String, String> entry : raodFacilityInfoMap.entrySet()) {
                if (entry.getKey().contains("gj")) {
                    if ("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("gj", "0");
                    } else {
                        facilityInfoMapQg.put("gj", "1");
                    }
                }else if(entry.getKey().contains("yxlj")) {
                    if("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("yxlj", "0");
                        facilityInfoMapQg.put(entry.getKey(),"0");
                    }else{
                        facilityInfoMapQg.put("yxlj", "1");
                        facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                    }
                }else if(entry.getKey().contains("yxhd")){
                    if("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("yxhd", "0");
                        facilityInfoMapQg.put(entry.getKey(),"0");
                }else{
                        facilityInfoMapQg.put("yxhd", "1");
                        facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                    }
                }else if(entry.getKey().contains("yxjck")){
                    if("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("yxjck", "0");
                        facilityInfoMapQg.put(entry.getKey(),"0");
                    }else{
                        facilityInfoMapQg.put("yxjck", "1");
                        facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                    }
                }else if(entry.getKey().contains("gljqk")){
                    if("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("gljqk", "0");
                        facilityInfoMapQg.put(entry.getKey(),"0");
                    }else{
                        facilityInfoMapQg.put("gljqk", "1");
                        facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                    }
                }else if(entry.getKey().contains("gbpqk")) {
                    if("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("gbpqk", "0");
                        facilityInfoMapQg.put(entry.getKey(),"0");
                    }else{
                        facilityInfoMapQg.put("gbpqk", "1");
                        facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                    }
                }else if(entry.getKey().contains("gdqqk")) {
                    if("0".equals(entry.getValue())) {
                        facilityInfoMapQg.put("gdqqk", "0");
                        facilityInfoMapQg.put(entry.getKey(),"0");
                    }else{
                        facilityInfoMapQg.put("gdqqk", "1");
                        facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                    }
                }
                else if(entry.getKey().contains("yxql")) {
                    if("0".equals(entry.getValue())||entry.getValue().equals(0)) {
                        facilityInfoMapQg.put("yxql", "0");
                        facilityInfoMapQg.put("yxqlsl",  "0");
                        facilityInfoMapQg.put("yxqlcd",  "0");
                    }else {
                        if("yxqlsl".equals(entry.getKey())) {
                            facilityInfoMapQg.put("yxql", "1");
                            facilityInfoMapQg.put(entry.getKey(),entry.getValue());

                        }else if("yxqlcd".equals(entry.getKey())){
                            facilityInfoMapQg.put("yxql", "1");
                            facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                        }
                    }
                }
                else if(entry.getKey().contains("yxsd")) {
                    if("0".equals(entry.getValue())||entry.getValue().equals(0)) {
                        facilityInfoMapQg.put("yxsd", "0");
                        facilityInfoMapQg.put("yxsdsl",  "0");
                        facilityInfoMapQg.put("yxsdcd",  "0");
                    }else {
                        if("yxsdsl".equals(entry.getKey())) {
                            facilityInfoMapQg.put("yxsd", "1");
                            facilityInfoMapQg.put(entry.getKey(),entry.getValue());

                        }else if("yxsdcd".equals(entry.getKey())){
                            facilityInfoMapQg.put("yxsd", "1");// yxsd：是否有隧道
                            facilityInfoMapQg.put(entry.getKey(),entry.getValue());
                        }
                    }
                }
            }
            // The message ends in "完成" for type 2 and "保存" for any other type; the request starts
            // only after confirmation.
            DialogUtil.MessageBox(this, "提醒", "是否确定要" + (submitType == 2 ? "完成" : "保存"), new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProgressDialog progressDialog = new ProgressDialog(AddNewRoadFacilitlyInfoActivity.this);
                    progressDialog.setMessage("提交中");
                    progressDialog.show();
                    // These fields are added inside the confirm handler, so they go only into
                    // requests the user confirmed.
                    if(AddNewRoadFacilitlyInfoActivity.this.isSample){
                        rfs.put("fromsample","10");
                        rfs.put("sampletaskid",mSampTaskId);
                    }
                    if(htkStatus != null){
                        rfs.put("businessType","1");
                    }
                    roadRepository.submitRoadFacilityInfo(rfs,uploadFileList,facilityInfoMapQg,isSample,submitType)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ApiResult<String>>() {
                                @Override
                                public void accept(ApiResult<String> result) throws Exception {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (result != null && result.isSuccess()) {
                                        ToastUtil.shortToast(getApplicationContext(), "保存成功");
                                        // Result code 1 is set before finish() so the calling
                                        // screen can tell that a save happened.
                                        setResult(1);
                                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                                        EventBus.getDefault().post(new MapAddRoadFacilityReCallEvent(isSample));
                                        finish();
                                    } else {
                                        // Shows the server message when a result exists, or a
                                        // retry hint when the result is null.
                                        ToastUtil.shortToast(getApplicationContext(), "保存失败:" + (result == null ? "请重试" : result.getMessage()));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    ToastUtil.shortToast(getApplicationContext(), "保存失败");
                                }
                            });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            ToastUtil.shortToast(getApplicationContext(), "当前关联道路的编号为空");
        }
    }

    /**
     * True when zycztlb holds a non-empty value; null and "" both fail.
     */
    private boolean hasFacilityType(HashMap<String, String> rfs) {
        return !TextUtils.isEmpty(rfs.get("zycztlb"));
    }

    /**
     * The bar is made visible first so each call starts from the same state; the branches below
     * may hide it again.
     */
    private void setButtonState(int formState) {

        btn_container.setVisibility(View.VISIBLE);

        switch (formState) {
            case 3:

                // View state hides the whole bar when editing is not allowed, for samples, or when
                // the business is completed; otherwise only edit is shown.
                if (!canEdit||isSample|| "1".equals(htkStatus)) {
                    btn_container.setVisibility(View.GONE);
                }
                btn_edit.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                if (!isSample) {
                    btn_save.setVisibility(View.GONE);
                }
                btn_submit.setVisibility(View.GONE);
                break;
            case 2:
                //业务状态为完结时，只可查看
                if("1".equals(htkStatus)){
                    setButtonState(3);
                    return;
                }
                btn_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
                if (formFragment != null) {
                    formFragment.reEdit(true);
                }
                break;
            // States other than 2 and 3, such as 1 for a new facility, show only save.
            default:
                btn_delete.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
                btn_save.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Every result, with its request code, is passed on to the form fragment unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formFragment.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 接收地图页面重新绘制道路线后传过来的位置信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReDrawRoadPolyLineEvent(MapReAddRoadPolyLineReCallEvent event) {
        // Only events marked as renewing the facility are used; their start point, end point and
        // road length go to the fragment on the main thread.
        if (event != null && event.getReNewFacility()) {
           formFragment.renewRoadPolyLineInfo(event.getStartParam(), event.getEndParam(), event.getRoadLength());
        }
    }
    /**
     *将每公里设施相关信息分类按用常量的key展现
     */
    private LinkedHashMap<String,String> buildFacilityInfoMap(List<RoadFacilitlyBean> facilitlyBeans) {
        // For each category, counts the facilities whose type label contains the category name and
        // stores the count under the category's field. 桥梁 and 隧道 also sum section lengths into
        // yxqlcd and yxsdcd. Example: two 桥梁 facilities with lengths "120" and "30.5" and one 交叉口
        // give yxqlsl "2", yxqlcd "150.5", yxjcksl "1" and "0" for the rest.
        LinkedHashMap<String,String> category = createCategoryMap();
        LinkedHashMap<String,String> facilityMap = new LinkedHashMap<>();

        List<IDictItem> roadTypeList = formFragment.getRoadFacilityType("road_zyczt");
        for (Map.Entry<String, String> entry : category.entrySet()) {
            int count = 0;
            double sectionLengthSum = 0;

            for (RoadFacilitlyBean facilitlyBean : facilitlyBeans) {
                // 类型
                String facityType = facilitlyBean.getFacilitieInfo().get("zycztlb");
                // Turns the zycztlb code into its label from the "road_zyczt" dictionary; a code
                // with no match stays as it is and is counted only if its own text contains the
                // category name.
                for (IDictItem dictItem : roadTypeList) {
                    if (dictItem.getValue().equals(facityType)) {
                        facityType = dictItem.getLabel();
                        break;
                    }
                }
                if(entry.getKey().contains("桥梁")||entry.getKey().contains("隧道")) {
                    if (facityType != null && facityType.contains(entry.getKey())) {
                        count++;
                        if(facilitlyBean.getSectionLength()!=null) {
                            try {
                                sectionLengthSum =sectionLengthSum + Double.valueOf(facilitlyBean.getSectionLength());
                            }catch (Exception e){
                                // 长度无法解析时不计入
                            }
                        }
                    }
                }else {
                    if (facityType != null && facityType.contains(entry.getKey())) {
                       count++;
                    }
                }
            }
            // String.valueOf on the double sum always keeps a decimal part: a single 120 m section
            // is sent as "120.0".
            if(entry.getKey().contains("桥梁")||entry.getKey().contains("隧道")) {
                if(entry.getKey().contains("桥梁")) {
                    if(count==0) {
                        facilityMap.put(entry.getValue(), "0");
                    }else{
                        facilityMap.put(entry.getValue(),String.valueOf(count));
                    }
                    if(sectionLengthSum==0) {
                        facilityMap.put("yxqlcd","0");
                    }else{
                        facilityMap.put("yxqlcd",String.valueOf(sectionLengthSum));
                    }
                } else if(entry.getKey().contains("隧道")) {
                    if(count==0) {
                        facilityMap.put(entry.getValue(), "0");
                    }else{
                        facilityMap.put(entry.getValue(),String.valueOf(count));
                    }
                    if(sectionLengthSum==0) {
                        facilityMap.put("yxsdcd","0");
                    }else{
                        facilityMap.put("yxsdcd",String.valueOf(sectionLengthSum));
                    }
                }
            }else{
                if (count == 0) {
                    facilityMap.put(entry.getValue(), "0");
                } else {
                    facilityMap.put(entry.getValue(), String.valueOf(count));
                }
            }

        }
        return  facilityMap;
    }


    /**
     * The submit type 1 passed on is not used when isDelete is true.
     */
    private void loadAndDelete(boolean b) {
        refreshFacilityDetail(b,1);
    }

    /**
     * Loads the road's facility detail, rebuilds facilityList from it, stores the list and the
     * rebuilt counts in the manager, then goes on to the delete confirm or to submitFacilityInfo.
     * Null data or a failed request only shows a toast, and neither continuation runs.
     */
    @SuppressLint("CheckResult")
    private void refreshFacilityDetail(boolean isDelete, int submitType) {
        String roadId = RoadFacilityManager.getInstance().getBh();
        Disposable disposable = roadRepository.getRoadFacilityInfoDetail(roadId,false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<RoadFacilityInfoDetail>>() {
                    @Override
                    public void accept(ApiResult<RoadFacilityInfoDetail> result) throws Exception {
                        if (result.getData() != null) {
                            HashMap<String, Object> roadFacilityInfo = new HashMap<>();
                            List<RoadFacilityDetailBean> detailBeans = result.getData().getRoadFacilityList();
                            MapUtil.objectToStringMap(result.getData().getRfs(),false);

                            // Replaces facilityList when the server sends a list; if the list is
                            // null, the old, possibly empty, list is kept and its counts are used.
                            convertDetailBeans(detailBeans);

                            RoadFacilityManager.getInstance().setRoadFacilitlyBeans(facilityList);
                            LinkedHashMap<String,String> raodFacilityInfoMap = buildFacilityInfoMap(facilityList);
                            RoadFacilityManager.getInstance().setRaodFacilityInfoMap(raodFacilityInfoMap);

                            if(isDelete) {
                                showDeleteConfirm();
                            }else{
                                submitFacilityInfo(raodFacilityInfoMap,submitType);
                            }
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "获取道路设施列表信息失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(getApplicationContext(), "获取道路设施列表信息失败");
                    }
                });

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }
    /**
     * Turns each server facility into a RoadFacilitlyBean with its info map, photo list, id, road
     * number, photo id, section length and end point, collected into a new facilityList.
     */
    private void convertDetailBeans(List<RoadFacilityDetailBean> detailBeans) {
        if(detailBeans!=null){
            facilityList = new ArrayList<>();

            for (RoadFacilityDetailBean beans:detailBeans) {
                List<RoadPhoto> roadPhoto = beans.getFileList();
                LinkedHashMap<String, FileBean> photoList = new LinkedHashMap<>();
                List<FileBean> files = new ArrayList<>();
                RoadFacilitlyBean bean = new RoadFacilitlyBean();
                // The detail bean's fields become the string info map; each photo becomes a
                // FileBean with its file id as text and a URL from GlideTokenImageLoader.
                Map<String,String> bean1 = MapUtil.objectToStringMap(beans,false);
                if(roadPhoto!=null&&roadPhoto.size()>0) {
                    for (RoadPhoto data : roadPhoto) {
                        FileBean photoBean = new FileBean();
                        photoBean.setId(String.valueOf(data.getFileId()));
                        photoBean.setPath(GlideTokenImageLoader.getImgUrl(data.getFilePath()));
                        files.add(photoBean);
                    }
                }
                bean.setPhotoList(files);
                String zycztlb = bean1.get("zycztlb");
                // Uses the "cztlb" dictionary. The label is stored as facilityType while zycztlb
                // keeps its code, so buildFacilityInfoMap can still look the code up in
                // "road_zyczt".
                List<IDictItem> roadTypeList = formFragment.getRoadFacilityType("cztlb");
                for (IDictItem dictItem : roadTypeList) {
                    if (dictItem.getValue().equals(zycztlb)) {
                        zycztlb = dictItem.getLabel();
                        break;
                    }
                }

                bean1.put("facilityType",zycztlb);

                bean.setFacilitieInfo(bean1);
                bean.setId(beans.getId());
                bean.setBh(beans.getBh());
                bean.setPhotoId(beans.getPhoto());
                // A null length leaves sectionLength unset, so that facility adds nothing to the
                // bridge or tunnel length sums.
                if (beans.getLength() != null) {
                    bean.setSectionLength(String.valueOf(beans.getLength()));
                }
                //根据点位字符串生成终点选择参数
                if(beans.getPoints().contains("POINT")){
                    String qdmc = beans.getQdmc();
                    String zdzb = beans.getPoints();
                    AGSelectParam aGSelectParam = null;
                    try {
                        aGSelectParam = SelectParamUtil.CreateRoadSelectParam(qdmc,(Point)JTSGeometryUtil.wktToGeometry(zdzb),zdzb);
                        aGSelectParam.setX(aGSelectParam.getDetailAddress().getX());
                        aGSelectParam.setY(aGSelectParam.getDetailAddress().getY());
                        bean.setEndParam(aGSelectParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    String qdmc = beans.getZdmc();
                    Point point = handlePointStr(beans.getZdzb());
                    String zdzb = beans.getPoints();
                    String zdzbForPoints = SelectParamUtil.transformGeoStr(zdzb);
                    AGSelectParam aGSelectParam = null;
                    try {
                        aGSelectParam = SelectParamUtil.CreateRoadSelectParam(qdmc,point,zdzbForPoints);
                        aGSelectParam.setX(point.getX());
                        aGSelectParam.setY(point.getY());
                        bean.setEndParam(aGSelectParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.facilityList.add(bean);
            }
        }

    }
    /**
     * Splits "x,y" on commas and builds a JTS point from the first two parts; "113.2,23.1,5" gives
     * (113.2, 23.1). Fewer parts or non-numeric text throws, and because the caller calls it
     * outside its try, the error goes to refreshFacilityDetail's error handler.
     */
    private Point handlePointStr(String str){
        String[] arrays = str.split(",");
        return new GeometryFactory().createPoint(new Coordinate(Double.parseDouble(arrays[0]), Double.parseDouble(arrays[1])));
    }

    /**
     * 道路附属设施类别名称与字段名的对应关系
     */
    private LinkedHashMap<String,String> createCategoryMap() {
        // Insertion order sets the order of the output map and of the flattening. Keys are matched
        // as substrings of type labels, and values are the field names sent to the repository.
        LinkedHashMap<String, String>category = new LinkedHashMap<>();
        category.put("高架","gj");
        category.put("立交","yxljsl");
        category.put("交叉口","yxjcksl");
        category.put("8m以上填方路基","gljqksl");
        category.put("10m以上挖方边坡","gbpqksl");
        category.put("6m以上挡墙","gdqqksl");
        category.put("桥梁","yxqlsl");
        category.put("隧道","yxsdsl");
        return category;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, loads the change history for the current
     * facility and sample task, then for the country form loads the check results for this road
     * and facility. Both endings, success and error, dismiss the dialog and call initView.
     */
    public void getSampleHis(){
        ProgressDialogUtil.showProgressDialog(this, false);
        final ISampleTaskRepository sampleRepository = new SampleTaskRepository();
        // The region code comes from the sample bean, or "" when there is none.
        Disposable disposable = sampleRepository.getSampleChangeHis(this.currentFacility.getId(), this.mSampTaskId,sampleTaskBean==null?"":sampleTaskBean.getXzqdm())
                .flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {
                    @Override
                    public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String, Object>> result) throws Exception {
                        if (result.getData() != null) {

                            // Left null when the history has no data, and then passed to the
                            // fragment as null.
                            mSampleChangeHis = RoadFormActivity.fomartSampleChangeHis(result.getData());
                        }
                        //国家普查版时获取核查结果
                        if (HouseUrlManager.IS_COUNTRY_FORM) {
                            return  sampleRepository.getVerificationResultsByBh(ObjectType.ROADFACILITLY, mSampTaskId, mBh, currentFacility.getId(),sampleTaskBean==null?"":sampleTaskBean.getXzqdm());
                        } else {
                            // Outside the country form, an empty ApiResult keeps the chain going
                            // with null data, so mSampleItemInfoPopUpMaps stays null.
                            return Observable.just(new ApiResult());
                        }
                    }
                })
                .subscribe(result -> onSampleHisLoaded(result), throwable -> onSampleHisError(throwable));
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * The data is cast to List<TargetBean>, which matches what the country branch returns; without
     * the country form no cast is made.
     */
    private void onSampleHisLoaded(ApiResult result) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }

        if (HouseUrlManager.IS_COUNTRY_FORM && result.getData()!=null) {
            mSampleItemInfoPopUpMaps = SampleUtils.targetBeanToSampleItemInfoPopUpBeans_Road((List<TargetBean>) result.getData());
        }
        initView();
    }

    /**
     * The screen is still built so the form works without sample data; the toast says the check
     * information could not be loaded.
     */
    private void onSampleHisError(Throwable throwable) throws Exception {
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        initView();
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "获取核查信息失败");
    }
    /**
     * Unregistering stops redraw events from reaching a finished screen, and dispose() stops
     * pending repository results from calling back into it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

}
