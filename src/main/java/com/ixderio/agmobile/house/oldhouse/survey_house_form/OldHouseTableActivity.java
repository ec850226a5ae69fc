/*
 * Shows a surveyed house's detail form as a set of pager tabs on top of HouseTableActivity, and
 * lets some users add the house to the dilapidated-house survey scope. getIntent packs the launch
 * extras, and initArguments reads the area-manage flag back after the base class reads the rest.
 * setToCityFragments and setToCountryFragments rebuild the tab titles and swap the shared fragment
 * list, choosing fragment classes by HouseUrlManager.IS_COUNTRY_FORM. setButtonState may reveal a
 * single "添加" button, which leads through a confirm dialog to a relocate request whose result
 * closes the screen with RESULT_OK. initData passes the phone number through
 * SfzUtils.getEncryPhone before the base class uses the bean.
 */
package com.ixderio.agmobile.house.oldhouse.survey_house_form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.constants.HouseType;
import com.ixderio.agmobile.house.oldhouse.map.source.OldHouseMapRepository;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseBaseFragment;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SfzUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 普查表单
 */
public class OldHouseTableActivity extends HouseTableActivity {

    /**
     * Starts true and is overwritten in initArguments. setButtonState only offers the add button
     * while this is true.
     */
    protected boolean mIsAreaManage = true;

    /**
     * @param id        房屋ID
     * @param buildType 建筑类型
     * @param formState 表单状态
     */
    public static Intent getIntent(Context context, @Nullable String id, String buildType,int formState,
                                   boolean isCanEdit, String xzqdm, boolean isAreaManage) {
        // The id and build type are put only when non-empty, so the receiver finds them absent
        // rather than empty. The remaining four extras are always put, and xzqdm is put even when
        // it is null.
        Intent intent = new Intent(context, OldHouseTableActivity.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("EXTRA_APPEAR_DETAIL_ID", id);
        }
        if (!TextUtils.isEmpty(buildType)) {
            intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE", buildType);
        }
        intent.putExtra("EXTRA_FORM_STATE",formState);
        intent.putExtra("EXTRA_XZQDM",xzqdm);
        intent.putExtra("EXTRA_CANEDIT",isCanEdit);
        intent.putExtra("EXTRA_AREA_MANAGE",isAreaManage);
        return intent;
    }
    @Override
    protected void initArguments() {
        super.initArguments();
        // The default of true matches the field initializer, so an intent built without this extra
        // keeps the area-manage behaviour.
        mIsAreaManage = getIntent().getBooleanExtra("EXTRA_AREA_MANAGE",true);
    }

    @Override
    public void initView() {
        super.initView();
        // The button bar starts hidden. setButtonState may make it visible again for the add case.
        this.btn_container.setVisibility(View.GONE);
        titleBar.setTitle("普查房屋详情");
    }

    @Override
    protected void setToCityFragments(boolean isForceRefresh) {
        // Titles are rebuilt on every call, even when the fragment switch below is skipped. The
        // city form has two tabs.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        } else {
            mTitles.clear();
        }

        mTitles.add("基本信息");
        mTitles.add("使用情况");

        // The fragments are swapped only when forced or when the screen is in country mode. A
        // non-forced call while already in city mode only refreshes the titles.
        if(isForceRefresh || !mIsCity) {
            // Fragments that already exist are reset with reSetLastHelp instead of being created
            // again, so toggling between modes reuses the same instances.
            if (this.mCityFragments != null && this.mCityFragments.size() != 0) {
                for (HouseBaseFragment fragment : this.mCityFragments) {
                    fragment.reSetLastHelp();
                }
            } else {
                Bundle args = initBundle();
                this.mCityFragments = new ArrayList<>();
                // Both branches pass the same form state and the same argument bundle from
                // initBundle. Only the fragment classes differ.
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    OldHouseQG_FormCityHouseFragment1 fragment1 = OldHouseQG_FormCityHouseFragment1.newInstance(this.mFormState,args);
                    OldHouseQG_FormCityHouseFragment3 fragment2 = OldHouseQG_FormCityHouseFragment3.newInstance(this.mFormState,args);
                    this.mCityFragments.add(fragment1);
                    this.mCityFragments.add(fragment2);
                } else {
                    OldHouseFormCityHouseFragment1 fragment1 = OldHouseFormCityHouseFragment1.newInstance(this.mFormState,args);
                    OldHouseFormCityHouseFragment3 fragment2 = OldHouseFormCityHouseFragment3.newInstance(this.mFormState,args);
                    this.mCityFragments.add(fragment1);
                    this.mCityFragments.add(fragment2);
                }
            }
            // The shared mFragments list is refilled in place. The mode flag is then set before
            // loading starts, and the adapter is told to redraw the pages.
            this.mFragments.clear();
            this.mFragments.addAll(this.mCityFragments);
            this.mIsCity = true;
            startLoading();
            if (this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
            changeTitleBarText();
        }
    }

    @Override
    protected void setToCountryFragments(boolean isForceRefresh) {
        if(this.mTitles == null) {
            this.mTitles = new ArrayList<>();
        } else {
            this.mTitles.clear();
        }

        // The country form has three tabs, matching the three fragments created below.
        this.mTitles.add("基本信息");
        this.mTitles.add("建筑信息");
        this.mTitles.add("抗震设防信息及使用情况");

        // Mirror of the city case: the fragments are swapped only when forced or when the screen
        // is currently in city mode.
        if(isForceRefresh || this.mIsCity) {
            if (this.mCountryFragments != null && this.mCountryFragments.size() != 0) {
                for (HouseBaseFragment fragment : this.mCountryFragments) {
                    fragment.reSetLastHelp();
                }
            } else {
                Bundle args = initBundle();
                this.mCountryFragments = new ArrayList<>();
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    OldHouseQG_CountryHouseFragment1 fragment1 = OldHouseQG_CountryHouseFragment1.newInstance(this.mFormState,args);
                    OldHouseQG_CountryHouseFragment2 fragment2 = OldHouseQG_CountryHouseFragment2.newInstance(this.mFormState,args);
                    OldHouseQG_CountryHouseFragment3 fragment3 = OldHouseQG_CountryHouseFragment3.newInstance(this.mFormState,args);

                    this.mCountryFragments.add(fragment1);
                    this.mCountryFragments.add(fragment2);
                    this.mCountryFragments.add(fragment3);
                } else {
                    OldHouseFormCountryHouseFragment1 fragment1 = OldHouseFormCountryHouseFragment1.newInstance(this.mFormState,args);
                    OldHouseFormCountryHouseFragment2 fragment2 = OldHouseFormCountryHouseFragment2.newInstance(this.mFormState,args);
                    OldHouseFormCountryHouseFragment3 fragment3 = OldHouseFormCountryHouseFragment3.newInstance(this.mFormState,args);

                    this.mCountryFragments.add(fragment1);
                    this.mCountryFragments.add(fragment2);
                    this.mCountryFragments.add(fragment3);
                }
            }

            this.mFragments.clear();
            this.mFragments.addAll(this.mCountryFragments);
            this.mIsCity = false;
            this.startLoading();
            if (this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
            this.changeTitleBarText();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void setButtonState(int formState) {
        super.setButtonState(formState);
        // super runs first so the base button states are applied, and this block then overrides
        // them for build type "0110" while area management is on.
        if (StringUtil.isTwoStringEqual(mBuildType,"0110") && mIsAreaManage) {
            // The button is shown for orgRank "3" or "4" when there is no detail bean, no real
            // part, or an empty xcdcqk value. In that case only the submit button stays visible,
            // relabelled as the add button.
            if ((StringUtil.isTwoStringEqual("3",UserConstant.orgRank) || StringUtil.isTwoStringEqual("4",UserConstant.orgRank)) &&
                    (mDetailBean == null || mDetailBean.getReal() == null || !StringUtil.isNotEmpty(mDetailBean.getReal().getXcdcqk()))) {
                this.btn_container.setVisibility(View.VISIBLE);
                this.btn_delete.setVisibility(View.GONE);
                this.btn_edit.setVisibility(View.GONE);
                this.btn_sample.setVisibility(View.GONE);
                this.btn_save.setVisibility(View.GONE);
                this.btn_sample_his.setVisibility(View.GONE);
                this.btn_submit.setVisibility(View.VISIBLE);
                this.btn_submit.setText("添加");
                // throttleFirst lets the first tap through and drops further taps for two seconds,
                // so a quick double tap opens only one dialog.
                RxView.clicks(this.btn_submit).throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(o -> showAddConfirm(o));
            }
        }
    }

    private void showAddConfirm(Object o) throws Exception {
        // The positive choice sends the request through onAddConfirmed. The negative choice goes
        // to onAddCancelled, which does nothing beyond the dialog closing.
        DialogUtil.MessageBox(this, "提示", "是否将选中的房屋添加至危旧房摸底调查范围",
                (dialog, which) -> onAddConfirmed(dialog, which), (dialog, which) -> onAddCancelled(dialog, which));
    }

    private void onAddConfirmed(DialogInterface dialog, int which) {
        // The relocate call takes a list, so this single house is sent as a one-element list of
        // four keyed values.
        List<HashMap<String, Object>> dataList = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("county",mXzqdm);//行政区划
        // The area type is derived from mBuildType by HouseType rather than sent raw.
        item.put("houseAreaType", HouseType.getHouseAreaType(mBuildType));//建筑类型
        item.put("riskId",mId);//房屋Id
        item.put("fwbh",mFwbh);//房屋编号
        dataList.add(item);
        relocateHouses(dataList);
    }

    private static void onAddCancelled(DialogInterface dialog, int which) {

    }

    private void relocateHouses(List<HashMap<String, Object>> dataList) {
        // The progress dialog opened here is dismissed in both onRelocateResult and
        // onRelocateError.
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable disposable = new OldHouseMapRepository().relocate(dataList)
                .subscribe(
                        (apiResult) -> onRelocateResult(apiResult),
                        (throwable) -> onRelocateError(throwable));
        // The subscription is tracked in compositeDisposable together with the activity's other
        // subscriptions.
        compositeDisposable.add(disposable);
    }

    private void onRelocateResult(ApiResult apiResult) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        // There are three outcomes. On success the screen sets RESULT_OK, finishes and toasts the
        // server message. A failure that carries a message toasts it with a prefix, and anything
        // else shows the bare failure text. The application context is used because the activity
        // may already be finishing.
        if (apiResult != null && apiResult.isSuccess()) {
            setResult(RESULT_OK);
            finish();
            ToastUtil.shortToast(getApplicationContext(), apiResult.getMessage());
        } else if (apiResult != null && apiResult.getMessage() != null) {
            ToastUtil.shortToast(getApplicationContext(), "添加失败:" + apiResult.getMessage());
        } else {
            ToastUtil.shortToast(getApplicationContext(), "添加失败");
        }

    }

    private void onRelocateError(Throwable throwable) throws Exception {
        // Network or parsing errors end the same way as a failed result without a message: the
        // dialog closes and a generic failure toast is shown.
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "添加失败");
        throwable.printStackTrace();
    }

    @Override
    protected void initData(HouseInfoBean houseInfoBean) {
        // The phone is replaced on the bean before super.initData, so everything the base class
        // fills from the bean sees the converted value. A null bean or a null real part is passed
        // on unchanged.
        if (houseInfoBean != null && houseInfoBean.getReal() != null) {
            String phone = houseInfoBean.getReal().getPhone();
            houseInfoBean.getReal().setPhone(SfzUtils.getEncryPhone(phone));
        }
        super.initData(houseInfoBean);
    }
}
