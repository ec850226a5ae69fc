/*
 * Hosts a road-section form fragment and returns the edited section to the activity that started
 * it. onCreate reads the setup values through IntentLike and copies most of them into a
 * BundleLike. It then builds QG_RoadFormFragment or RoadFormFragment, depending on
 * HouseUrlManager.IS_COUNTRY_FORM, and adds it to fragment_container. The shared mFormState, the
 * htk status and type flags, and the role flags in UserConstant decide which buttons show and
 * whether the form can be edited. Submitting runs the fragment's completeness check, then
 * checkLegitimate, then returnResult, which packs everything into a RESULT_OK intent and finishes.
 */
package com.ixderio.agmobile.house.road.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.WidgetHtkLegitimateDialog;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RoadBaseInfoSectionActivity extends AppCompatActivity{

    private String recordNo;
    private AGSelectParam roadParam;
    private AGSelectParam startAddress;
    private AGSelectParam endAddress;
    private String sectionLength;
    private ArrayList<FileBean> photos;
    private ArrayList<FileBean> unMainRoadPhotos;
    private BaseRoadFormFragment formFragment;
    private boolean needValidate;
    /**
     * Stays -1 when the caller passes no "sectionIndex"; it is sent back unchanged so the caller
     * can match the result to its section.
     */
    private int sectionIndex = -1;
    private String sectionParam;
    private String mainRoadId;
    private String unMainRoadId;
    /**
     * Form mode shared by the fragment and the buttons: 3 hides all buttons, 2 is edit mode and
     * calls reEdit(true) on the fragment, and any other value shows only the submit button,
     * subject to the htk rules.
     */
    private int mFormState = 1;
    private Map<String,String> roadSectionVisibleInfos;
    /**
     * Sent back in the result when non-empty; in htk status "0" with type 2, the submit button
     * shows only when this equals "1".
     */
    private String hxkdCyx;

    private String hxkdCyxUnMainRoad;

    /**
     * Starts from the "isCanEdit" extra and is forced to false in initView for admin, district and
     * ordinary users.
     */
    private boolean canEdit = true;
    private boolean isFinish;
    private boolean isSample;

    public boolean targetCanEdit = false;
    public String mPPass = "";
    public String mDcsj = "";

    private ViewGroup btn_container;//按钮容器
    private Button btn_delete,btn_submit,btn_edit;

    private String mSampleTaskId;
    public Map<String, Map<String,Object>> mSampleChangeHis;
    public Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfoPopUpMaps;

    private SampleTaskBean sampleTask;

    /**
     * An empty extra is turned into null, so null means "not in htk mode", and every null check
     * below covers both a missing and an empty value.
     */
    private String htkStatus;
    private boolean htkTypeOne = false;
    private boolean htkTypeTwo = false;
    /**
     * True only when IS_HTK_EDIT is true and htkStatus is non-null; setButtonState can also set it
     * to true.
     */
    private boolean htkEditable = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_view_sectionlist);

        IntentLike intentLike = IntentLike.getIntentLike();
        Serializable roadParamB = intentLike.getSerializableExtra("roadParam");
        if (roadParamB != null) {
            roadParam = (AGSelectParam) roadParamB;
        }
        startAddress = (AGSelectParam) intentLike.getSerializableExtra("startDetailAddress");
        endAddress = (AGSelectParam) intentLike.getSerializableExtra("endDetailAddress");
        sectionLength = intentLike.getStringExtra("sectionLength");
        photos = (ArrayList<FileBean>) intentLike.getSerializableExtra("photos");

        unMainRoadPhotos = (ArrayList<FileBean>) intentLike.getSerializableExtra("unMainRoadphotos");

        sectionIndex = intentLike.getIntExtra("sectionIndex", -1);
        sectionParam = intentLike.getStringExtra("sectionParam");
        mainRoadId = intentLike.getStringExtra("mainRoadId");
        unMainRoadId = intentLike.getStringExtra("unMainRoadId");
        mFormState = intentLike.getIntExtra("EXTRA_FORM_STATE", 1);
        needValidate = intentLike.getBooleanExtra("isValidate", false);
        isFinish = intentLike.getBooleanExtra("isFinish", false);
        canEdit = intentLike.getBooleanExtra("isCanEdit",true);
        recordNo = intentLike.getStringExtra("bh");

        isSample = intentLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE",false);
        // The task id is read only for sample tasks; otherwise the current task id from
        // MyTaskManager is sent to the fragment instead.
        if (isSample) {
            mSampleTaskId = intentLike.getStringExtra("EXTRA_TASKID");
        }
        mSampleChangeHis = intentLike.getMapExtra("EXTRA_SECTION_CHANGEHIS");
        mSampleItemInfoPopUpMaps = intentLike.getMapExtra("EXTRA_SECTION_SAMPLEITEMINFO");
        targetCanEdit = intentLike.getBooleanExtra("EXTRA_TARGETCANEDIT",false);
        mPPass = intentLike.getStringExtra("EXTRA_PPAS");
        mDcsj = intentLike.getStringExtra("EXTRA_DCSJ");
        sampleTask = (SampleTaskBean) intentLike.getSerializableExtra("EXTRA_SAMP_LISTBEAN");

        htkStatus = intentLike.getStringExtra("EXTRA_HTK_STATUS");
        htkStatus = TextUtils.isEmpty(htkStatus) ? null : htkStatus;
        // Example: IS_HTK_EDIT is true but EXTRA_HTK_STATUS is "", so htkStatus becomes null and
        // htkEditable becomes false.
        htkEditable = intentLike.getBooleanExtra("IS_HTK_EDIT",false) && htkStatus != null;
        String strHtkType = intentLike.getStringExtra("EXTRA_HTK_TYPE");
        parseHtkType(strHtkType);

        hxkdCyx = intentLike.getStringExtra("hxkdCyx");
        hxkdCyxUnMainRoad = intentLike.getStringExtra("hxkdCyx_unmainroad");

        // Must run before the fragment is built: for role users it sets mFormState to 3, and that
        // is the state handed to newInstance. Its setButtonState call sees a null formFragment, so
        // reEdit is skipped there.
        initView();

        //传递参数
        BundleLike args = new BundleLike();
        if (roadParam != null) {
            args.putExtra("roadParam", roadParam);
        }
        args.putExtra("startDetailAddress", startAddress);
        args.putExtra("endDetailAddress", endAddress);
        args.putExtra("sectionLength", sectionLength);
        args.putExtra("photos", photos);

        args.putExtra("mainRoadId", mainRoadId);
        args.putExtra("unMainRoadId", unMainRoadId);
        args.putExtra("unMainRoadphotos", unMainRoadPhotos);
        args.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());
        args.putExtra("EXTRA_TASK_ISSAMPLE",isSample);
        args.putExtra("EXTRA_SAMP_LISTBEAN",sampleTask);
        args.putExtra("bh", recordNo);
        args.putExtra("sectionParam", sectionParam);

        if (htkStatus != null) {
            args.putExtra("EXTRA_HTK_STATUS",htkStatus);
            args.putExtra("EXTRA_HTK_TYPE",strHtkType);
            args.putExtra("IS_HTK_EDIT",htkEditable);

            // Any htk type makes the fragment read-only (state 3). The buttons were already set up
            // in initView, and they change again only through the call below.
            if (htkTypeOne || htkTypeTwo) {
                mFormState = 3;
            }
            // Editing is allowed for road htk surveyors, or for users who are not admin, district
            // or ordinary. formFragment is still null here, so the state-2 reEdit call does not
            // happen.
            if (htkEditable && (UserConstant.isRoadHtkSurvey || !(UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isOrdinary))) { //编辑
                setButtonState(2);
            }
        }

        if (HouseUrlManager.IS_COUNTRY_FORM) {
            formFragment = QG_RoadFormFragment.newInstance("FROM_ROADSECTION_INFO", args,mFormState);
        } else{
            formFragment = RoadFormFragment.newInstance("FROM_ROADSECTION_INFO", args, mFormState);
        }
        // returnResult reads startAddress and endAddress as they are at that moment. This
        // listener changes them only when the fragment calls it.
        formFragment.setRoadSectionSubmitClickListener(new BaseRoadFormFragment.RoadSectionSubmitClickListener() {
            @Override
            public void onItemClick(AGSelectParam startDetailAddress, AGSelectParam endDetailAddress, Map<String, String> value) {
                //传递回去路段起始地址
                startAddress = startDetailAddress;
                endAddress = endDetailAddress;

            }
        });
        //包含表单Fragment
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, formFragment).commit();
    }

    private void initView() {
        btn_container = (ViewGroup) findViewById(R.id.btn_container2);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        if (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isOrdinary) {
            btn_container.setVisibility(View.GONE);
            mFormState = 3;
            canEdit =false;
        }
        //按钮防暴力点击处理
        RxView.clicks(btn_delete).throttleFirst(2,
                TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                delete();
            }
        });
        RxView.clicks(btn_submit).throttleFirst(2,
                TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                submit();
            }
        });
        RxView.clicks(btn_edit).throttleFirst(2,
                TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The fragment exists by now, so switching to state 2 also calls reEdit(true) on
                // it.
                mFormState = 2;
                setButtonState(mFormState);
            }
        });

        setButtonState(mFormState);
    }

    /**
     * Pushes validation, change history and sample settings into the fragment. It validates only
     * when the caller passed "isValidate", and passes isFinish through.
     */
    @SuppressLint("CheckResult")
    public void formReadly() {
        if (needValidate) {
            validate(isFinish);
        }

        //填充
        formFragment.saveSampleChangeHis(mSampleChangeHis);
        // Only the country form receives the sample item info and the target-edit values.
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            formFragment.saveSampleItemInfo(mSampleItemInfoPopUpMaps);
            formFragment.saveSampleTargetCanEdit(targetCanEdit, mPPass, mDcsj);
        }

        if (HouseUrlManager.IS_COUNTRY_FORM && isSample) {
            // The sample target is set only for checking users whose task has org rank "0"; it is
            // passed true when getOnline() is 1.
            if (UserConstant.isCheck && sampleTask != null){
                if (StringUtil.isTwoStringEqual(sampleTask.getOrgRank(),"0"))
                    formFragment.setSampleTarget("road", sampleTask.getOnline() == 1);
            }
        }
    }

    /**
     * Returns true while no fragment exists; otherwise delegates with a second argument of false.
     */
    private boolean validate(boolean showFinash) {
        if (formFragment == null) {
            return true;
        } else {
            return formFragment.validate(showFinash,false);
        }
    }

    private void delete(){
        //TODO 删除
    }

    /**
     * Two stages: the fragment's completeness check must pass before the legitimacy check can
     * return a result.
     */
    private void submit(){
        //校验是否填写完整
        if (formFragment.validate())
            submitIfLegitimate();
    }
    /**
     * Builds the result from generateFormRecord2. Non-empty hxkdCyx values overwrite any same-key
     * form value; for example, hxkdCyx "1" puts "hxkdCyx":"1" into the section JSON. The value
     * maps are sent as JSON strings, and the photos as a Serializable.
     */
    private void returnResult() {
        Intent intent = new Intent();

        FormRecord formRecord = formFragment.generateFormRecord2();
        Map<String, String> sectionParams = formRecord.getValues();
        Map sectionPhotos = formRecord.getFiles();

        if (!TextUtils.isEmpty(hxkdCyx)) {
            sectionParams.put("hxkdCyx",hxkdCyx);
        }

        if (!TextUtils.isEmpty(hxkdCyxUnMainRoad)) {
            sectionParams.put("hxkdCyx_unmainroad", hxkdCyxUnMainRoad);
        }
        //路段新增信息
        roadSectionVisibleInfos = formFragment.getRoadSectionVisibleInfos();

        Bundle bundle = new Bundle();
        bundle.putSerializable("startDetailAddress", startAddress);
        bundle.putSerializable("endDetailAddress", endAddress);
        bundle.putString("roadSectionVisibleInfo", JsonUtil.getJson(roadSectionVisibleInfos));
        bundle.putInt("sectionIndex", sectionIndex);
        bundle.putString("sectionParam", JsonUtil.getJson(sectionParams));

        bundle.putSerializable("sectionPhoto",(Serializable)sectionPhotos);

        intent.putExtras(bundle);
        // The result must be set before finish() so the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void submitIfLegitimate() {
        if (checkLegitimate()) {
            returnResult();
        }
    }

    /**
     * Returns true only when the fragment reports no tips, and treats a null list as empty.
     * Otherwise it shows a dialog and returns false. The dialog's confirm button calls
     * returnResult directly, so the section can still be returned despite the tips.
     */
    private boolean checkLegitimate(){
        //存放校验失败的控件
        List<WidgetTipsBean> allTipsBeans = new ArrayList<>();
        //由表单提供
        ArrayList<WidgetTipsBean> tipsBeans = formFragment.checkWidgetLegitimate();
        if (tipsBeans != null && tipsBeans.size() > 0){
            allTipsBeans.addAll(tipsBeans);
        }
        if (allTipsBeans.size() > 0){
            WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(RoadBaseInfoSectionActivity.this,allTipsBeans);
            // In htk mode the htk dialog replaces the plain one; both get the same listener.
            if (htkStatus != null)
                dialog = WidgetHtkLegitimateDialog.newInstent(RoadBaseInfoSectionActivity.this,allTipsBeans);
            dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View v, WidgetTipsBean bean) {
                    // Cancel scrolls the form to the widget that failed the check.
                    formFragment.scrollTo(bean.getWidget());
                }

                @Override
                public void sureClick(View v, WidgetTipsBean bean) {
                    returnResult();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Makes the container visible first, because an earlier call may have hidden it. State 2 hides
     * only the edit button, and other non-3 states hide delete and edit too. When htkStatus is
     * "0", submit shows only for type 1, or type 2 with hxkdCyx "1", and htkEditable becomes true.
     * Example: status "0", type "2", hxkdCyx "0" hides the whole container. Any other status,
     * including null, shows submit.
     */
    private void setButtonState(int state){
        btn_container.setVisibility(View.VISIBLE);//每次都要初始化
        if (state == 3) {
            btn_container.setVisibility(View.GONE);
            return;
        } else if (state == 2) {
            btn_edit.setVisibility(View.GONE);

            if ("0".equals(htkStatus)) {
                if (htkTypeOne || (htkTypeTwo && "1".equals(hxkdCyx))) {
                    htkEditable = true;
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    btn_container.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
            } else {
                btn_submit.setVisibility(View.VISIBLE);
            }

            // Null when this is called from onCreate, before the fragment is built.
            if (formFragment != null) {
                formFragment.reEdit(true);
            }
        } else {
            btn_delete.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);

            if ("0".equals(htkStatus)) {
                // 提交按钮控制,不能编辑就隐藏提交按钮
                if (htkTypeOne || (htkTypeTwo && "1".equals(hxkdCyx))) {
                    btn_submit.setVisibility(View.VISIBLE);
                    htkEditable = true;
                } else {
                    btn_container.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
            } else {
                btn_submit.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the form fragment.
        formFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses substring checks, so "12" sets both flags and null leaves both false.
     */
    private void parseHtkType(String strHtkType) {
        if (strHtkType == null) return;
        if (strHtkType.contains("1")) {
            htkTypeOne = true;
        }
        if (strHtkType.contains("2")) {
            htkTypeTwo = true;
        }
    }
}
