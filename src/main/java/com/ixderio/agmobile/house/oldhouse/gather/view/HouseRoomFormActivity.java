/*
 * Edits one room record (HouseRoomBean) through a single HouseRoomFormFragment and hands the
 * result back to the caller through setResult. initArguments reads the intent extras,
 * initFragments passes the room list, the new-record flag and the bean to the fragment, and
 * onFormLoaded fills the fragment from the bean or gives it an empty household list. Saving runs
 * basicValidate, then checkLegitimacy, then submit, which merges the form values into a new bean
 * and finishes with RESULT_OK. Deleting, once confirmed, returns the original bean marked with
 * EXTRA_IS_DELETE_ROOM. The button bar is hidden while the soft keyboard is up.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormActivity;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseholdsBean;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.gather.source.IGatherRepository;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.SoftKeyboardHelper;
import com.ixderio.common.common.util.UUIDUtils;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HouseRoomFormActivity extends OldHouseBaseFormActivity {
    private IGatherRepository repository;

    private String mXzqdm;
    private String mId;
    // 是否是新增记录
    private  boolean isNewRecord;

    private HouseRoomBean gatherBean;
    /**
     * Starts empty so the fragment always gets a non-null list, even when the intent carries no
     * room list.
     */
    private ArrayList<HouseRoomBean> roomNumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initArguments() {
        repository = new GatherRepository();
        mId = getIntent().getStringExtra("ID");
        // 是否为新增状态
        isNewRecord = getIntent().getBooleanExtra("EXTRA_ISZT", true);
        gatherBean = (HouseRoomBean) getIntent().getSerializableExtra("EXTRA_GATHERSAFETYBEAN");
        // Defaults to 1; setButtonState hides the button bar only for state 3.
        mFormState = getIntent().getIntExtra("EXTRA_FORM_STATE", 1);
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");


        Serializable roombeanlist  = getIntent().getSerializableExtra("EXTRA_GATHER_ROOMNUM_LIST");
        if (roombeanlist != null){
            // Unchecked cast: the extra is assumed to hold an ArrayList of HouseRoomBean.
            roomNumList  = (ArrayList<HouseRoomBean>)roombeanlist;
        }

    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setTitle("房屋情况");
        titleBar.setBackListener(v ->{
            // Result code -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
            // can tell a title-bar back apart from a save or a plain cancel.
            setResult(-2);
            onBackPressed();
        });
        tab_layout.setVisibility(View.GONE);

        // 新建的时候不显示删除按钮
        if (gatherBean != null && !isNewRecord){
            btn_delete.setVisibility(View.VISIBLE);
        }
        // The delete button is only made visible for an existing record with a bean, and its label
        // depends on isNewRecord.
        btn_delete.setText(isNewRecord ? "删除":"清除");
        btn_save.setVisibility(View.GONE);
        btn_submit.setText("保存");

        new SoftKeyboardHelper(this).setKeyboardListener(ll_all, new SoftKeyboardHelper.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow(int keyboardHeight) {
                // The visibility is recorded only while the marker is still present, and the
                // marker is never restored, so later keyboard shows cannot overwrite it with GONE.
                if (savedContainerVisibility == 999) {
                    savedContainerVisibility = btn_container.getVisibility();
                }
                ll_all.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself and hides the bar just before the next frame
                        // is drawn, so it runs once per keyboard show.
                        ll_all.getViewTreeObserver().removeOnPreDrawListener(this);
                        btn_container.setVisibility(View.GONE);
                        return true;
                    }
                });
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSoftKeyboardHide(int keyboardHeight) {
                // Restores the first recorded visibility; nothing happens if the keyboard hides
                // before it was ever shown.
                if (savedContainerVisibility != 999) {
                    btn_container.setVisibility(savedContainerVisibility);
                }
            }
        });
    }

    @Override
    protected void initTitles() {
        mTitles.add("住户详情");

    }

    @Override
    protected void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_GATHER_ROOMNUM_LIST",roomNumList);
        bundle.putBoolean("EXTRA_ISZT", isNewRecord);
        bundle.putSerializable("EXTRA_GATHERSAFETYBEAN",gatherBean);
        mFragments.add(HouseRoomFormFragment.newInstance(mFormState, bundle));

    }

    @Override
    protected void initButtonAction() {
        // throttleFirst ignores further clicks for 2 seconds after the first, which keeps a double
        // tap from opening two confirm dialogs or submitting twice.
        RxView.clicks(btn_delete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onDeleteClicked);

        RxView.clicks(btn_submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClicked);

    }

    private void onDeleteClicked(Object o) throws Exception {
        delete();
    }

    private void onSubmitClicked(Object o) throws Exception {
        validateAndSubmit();
    }

    @Override
    protected void setButtonState(int formState) {
        if (formState != 3) {
            btn_container.setVisibility(View.VISIBLE);
        } else {
            btn_container.setVisibility(View.GONE);
        }
    }

    public void onFormLoaded() {
        bindFormData(gatherBean);

    }

    /**
     * With a null bean, each HouseRoomFormFragment gets its common config and an empty household
     * list, and setData is not called. Otherwise the bean is turned into a map and given to every
     * fragment, and its resident list feeds the household section.
     */
    private void bindFormData(HouseRoomBean HouseRoomBean) {

        if (HouseRoomBean == null) {
            for (OldHouseBaseFormFragment fragment : mFragments) {
                if (fragment instanceof HouseRoomFormFragment){
                    HouseRoomFormFragment houseRoomFormFragment = (HouseRoomFormFragment)fragment;
                    houseRoomFormFragment.setCommonConfig();
                    houseRoomFormFragment.setHouseholdsBeans(new ArrayList<HouseholdsBean>());

                }

            }

            return;
        }

        Map<String, Object> datas = MapUtil.objectToMap(HouseRoomBean);
        for (OldHouseBaseFormFragment fragment : mFragments) {
            fragment.setData(datas);
            if (fragment instanceof  HouseRoomFormFragment){
                HouseRoomFormFragment houseRoomFormFragment = (HouseRoomFormFragment)fragment;
                houseRoomFormFragment.setHouseholdsBeans(HouseRoomBean.getResidentDetList());

            }

        }

    }

    private void validateAndSubmit() {

        if (basicValidate(false, true)){
            submitIfLegitimate();
        }

    }

    private void submitIfLegitimate() {
        if (checkLegitimacy()) {
            submit();
        }
    }
    /**
     * @return true 合法
     */
    private boolean checkLegitimacy() {
        // Only the first fragment is checked. When it reports widgets, the dialog lets the user
        // either scroll to the widget (cancel) or submit anyway (sure), so this method returns
        // false and any submit happens from the dialog.
        final ArrayList<WidgetTipsBean> disableStatusWidgets = mFragments.get(0).checkWidgetLegitimate();
        if (disableStatusWidgets.size() > 0) {
            WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(this, disableStatusWidgets);
            dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View view, WidgetTipsBean widgetTipsBean) {
                    mFragments.get(0).scrollTo(widgetTipsBean.getWidget());
                }

                @Override
                public void sureClick(View view, WidgetTipsBean widgetTipsBean) {
                    submit();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
            return false;
        }

        return true;
    }

    @SuppressLint("CheckResult")
    private void submit() {
        Map formRecords = new HashMap<>();
        ArrayList<HouseholdsBean> allHouseholdsBeans = new ArrayList<>();

        HouseRoomBean houseRoomBean = null;
        for (OldHouseBaseFormFragment fragment : mFragments) {
            // Values from all fragments are merged; if two fragments share a key, the later
            // fragment's value wins.
            formRecords.putAll(fragment.generateFormRecord().getValues());
            if (fragment instanceof  HouseRoomFormFragment){
                HouseRoomFormFragment houseRoomFormFragment = (HouseRoomFormFragment)fragment;
                List<HouseholdsBean> tmpHouseholdsBeans = houseRoomFormFragment.creatHouseholdsList();
                if (tmpHouseholdsBeans == null){ // 如果为null 表示住户数据没填好,不提交
                    return;
                }
                allHouseholdsBeans.addAll(tmpHouseholdsBeans);

            }

        }
        try {

            Double houseMeasureDouble = null;
            // houseMeasure is taken out of the map and set separately as a Double; for example,
            // "85.5" becomes 85.5 and an empty value becomes null. Text that does not parse
            // throws, which lands in the catch block below.
            String housemeasure = (String) formRecords.get("houseMeasure");
            formRecords.remove("houseMeasure");
            houseRoomBean = MapUtil.mapToObj(formRecords, HouseRoomBean.class);
            houseMeasureDouble = (!StringUtil.isEmpty(housemeasure))? Double.parseDouble(housemeasure):null;
            houseRoomBean.setHouseMeasure(houseMeasureDouble);
            if (StringUtil.isEmpty(houseRoomBean.getResidentId())){
                // A record without an id gets a locally made one, "local_" followed by a numeric
                // UUID.
                houseRoomBean.setResidentId("local_" + UUIDUtils.getNumUUID());
            }
            houseRoomBean.setResidentDetList(allHouseholdsBeans);

            // 某些字段在此页面没有需要保存信息,直接从传递过来的值进行赋值
            if(gatherBean != null){
                houseRoomBean.setApprConclusion(gatherBean.getApprConclusion());
                houseRoomBean.setDilapidatedId(gatherBean.getDilapidatedId());
                houseRoomBean.setCounty(gatherBean.getCounty());
            }

        } catch (Exception e) {
            // Any conversion failure clears the bean, so the code below shows the failure toast
            // and keeps the screen open instead of returning a partial record.
            e.printStackTrace();
            houseRoomBean = null;
        }

        if (houseRoomBean != null) {
            // The launching intent itself, with the edited bean added, is returned as the result.
            setResult(RESULT_OK, getIntent().putExtra("EXTRA_GATHERSAFETYBEAN", houseRoomBean));
            finish();
        } else {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "保存失败");
        }

    }

    @SuppressLint("CheckResult")
    private void delete() {
        // 显示确认清空的提示框
        HouseRoomBean houseRoomBean = gatherBean;
        // The confirmation appears only when the record has an id and its apprConclusion is 3 or
        // 4; in every other case the click does nothing.
        if (houseRoomBean.getResidentId() != null && houseRoomBean.getApprConclusion() != null){
            if (houseRoomBean.getApprConclusion() == 3 || houseRoomBean.getApprConclusion() == 4) {
                DialogUtil.MessageBox(HouseRoomFormActivity.this,
                        "提示",
                        "已填报的房间信息将清空，但房间号仍然保留，请确认是否清空？",
                        this::onDeleteConfirmed,
                        HouseRoomFormActivity::onDeleteCancelled);
            }
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 清除数据
        HouseRoomBean houseRoomBean = gatherBean ;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_GATHERSAFETYBEAN",houseRoomBean );
        intent.putExtra("EXTRA_IS_DELETE_ROOM", true);
        setResult(RESULT_OK, intent);
        ToastUtil.shortToast(this.getApplicationContext(), "删除成功");
        finish();

    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the container on destroy; the click subscriptions made in initButtonAction are
        // not added to it.
        mCompositeDisposable.clear();
    }

    // 999 表示尚未记录按钮栏的可见性
    private int savedContainerVisibility = 999;
}
