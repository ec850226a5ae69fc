/*
 * Shows house survey records as a three-tab list, where each tab is an OldHouseSurveyListFragment
 * for one status code. The intent extra EXTRA_ENTRYTYPE picks the tab titles and status codes: "1"
 * gives the fill-in tab set and any other value gives the survey tab set. For org ranks "1" and
 * "2", the user's district code goes into the filter panel config. Filter changes on struct and
 * protect turn the dependent structSub and protectType widgets on or off. Base initialisation is
 * deferred behind a progress dialog, and the activity finishes when a MoveMapEvent is posted on
 * EventBus.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.map.bean.MoveMapEvent;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.newfilterviewlist.NewBaseViewListActivity;
import com.ixderio.common.common.view.newfilterviewlist.NewViewListView;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 民房调查列表页面
 */
public class OldHouseSurveyListActivity extends NewBaseViewListActivity {

    /**
     * Replaced in initArguments by the intent extra. Only "1" selects the fill-in tabs and
     * fragment statuses 4, 2, 3; any other value selects statuses 1, 2, 3.
     */
    private String mEntryType = "0";
    private ArrayList<String> pageTitles;
    /**
     * Set only when UserConstant.orgRank is "1" or "2" and the address has an xzqdm. Otherwise it
     * stays null and is passed to the filter config as null.
     */
    private String mAreaCode;

    private AgDictRepository dictRepository;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so onMoveMapEvent can fire at any time while the
        // activity exists.
        EventBus.getDefault().register(this);

    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        ProgressDialogUtil.showProgressDialog(OldHouseSurveyListActivity.this, false);
        // Observable.timer emits on RxJava's computation scheduler by default, so scheduleInit has
        // to hop back to the UI thread before the base init touches views.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> scheduleInit(aLong));
    }


    @Override
    protected void initView() {
        super.initView();
        // A filter reset can re-enable every widget, so protectType and structSub are disabled
        // again. They should only be enabled by a struct or protect value.
        mView.setResetListener(map -> {
            disableFixedWidgets(map);
        });
        enableFilterValiate(true);
    }


    private void scheduleInit(Long aLong) throws Exception {
        runOnUiThread(this::runBaseInit);
    }


    private void runBaseInit() {
        super.init();
    }

    /**
     * Every map value is cast to BaseFormWidget, so a value of any other type throws
     * ClassCastException.
     */
    private static void disableFixedWidgets(LinkedHashMap map) {
        for (Object value : map.values()) {
            BaseFormWidget baseFormWidget = (BaseFormWidget) value;
            String elementCode = baseFormWidget.getElement().getElementCode();
            if (StringUtil.isTwoStringEqual(elementCode, "protectType")
                    || StringUtil.isTwoStringEqual(elementCode, "structSub")) {
                baseFormWidget.setEnable(false);
            }
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        dictRepository = new AgDictRepository();

        // If the extra is absent this becomes null, and null does not match "1" in the branches
        // below.
        mEntryType = getIntent().getStringExtra("EXTRA_ENTRYTYPE");
        mTitleText = "调查列表";
        pageTitles = new ArrayList<>();
        // Titles are indexed by tab: getViewInfos reads positions 0 to 2, so this list must hold
        // exactly three entries before that call.
        if (StringUtil.isTwoStringEqual(mEntryType, "1")) {
            pageTitles.add("未填报");
            pageTitles.add("填报中");
            pageTitles.add("已提交");
        } else {
            pageTitles.add("未调查");
            pageTitles.add("调查中");
            pageTitles.add("已提交");
        }
        if (StringUtil.isTwoStringEqual(UserConstant.orgRank, "2") || StringUtil.isTwoStringEqual(UserConstant.orgRank, "1")) {
            AddressBean addressBean = DistrictUtils.getAddress(this);
            if (addressBean == null) {
                // DistrictUtils.getAddress may return null, so the default address keeps the xzqdm
                // lookup below from dereferencing null.
                addressBean = DistrictUtils.getDefaultAddress();
            }
            if (addressBean.getXzqdm() != null) {
                this.mAreaCode = addressBean.getXzqdm().getValue();
            }
        }
    }

    @Override
    protected void initContract(ViewGroup contentView) {
        super.initContract(contentView);
        ((NewViewListView) mView).setShowTopTag(false);
    }


    @Override
    protected ArrayList<? extends BaseViewListFragment> getFragments() {
        ArrayList<BaseViewListFragment> fragments = new ArrayList<>();
        // The order here must match pageTitles: tab 0 is status "4" (fill-in) or "1" (survey), tab
        // 1 is "2", and tab 2 is "3".
        if (StringUtil.isTwoStringEqual(mEntryType, "1")) {
            fragments.add(OldHouseSurveyListFragment.newInstance("4", mEntryType));
            fragments.add(OldHouseSurveyListFragment.newInstance("2", mEntryType));
            fragments.add(OldHouseSurveyListFragment.newInstance("3", mEntryType));
        } else {
            fragments.add(OldHouseSurveyListFragment.newInstance("1", mEntryType));
            fragments.add(OldHouseSurveyListFragment.newInstance("2", mEntryType));
            fragments.add(OldHouseSurveyListFragment.newInstance("3", mEntryType));
        }
        return fragments;
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        return pageTitles;
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        // Keys are the tab titles from initArguments, so the filter config for each tab is looked
        // up by title. Every tab receives getUncheckViewInfo(mAreaCode).
        Map<String, ViewInfo> pageViewInfos = new HashMap<>();

        if (StringUtil.isTwoStringEqual(mEntryType, "1")) {
            pageViewInfos.put(pageTitles.get(0), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));
            pageViewInfos.put(pageTitles.get(1), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));
            pageViewInfos.put(pageTitles.get(2), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));

        } else {
            pageViewInfos.put(pageTitles.get(0), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));
            pageViewInfos.put(pageTitles.get(1), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));
            pageViewInfos.put(pageTitles.get(2), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));
        }

        return pageViewInfos;
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected Void onFilterWidgetValueChange(String tag, BaseFormWidget widget, Object newValue, @Nullable @androidx.annotation.Nullable Object oldValue, boolean fromUser) {
        String elementCode = widget.getElement().getElementCode();
        // Captured before newValue is replaced below, so the protect check compares the raw value
        // and not a dictionary label.
        String value = String.valueOf(newValue);
        if ("struct".equals(elementCode)) {
            // 结构类型以字典标签继续传递
            newValue = dictRepository.getLabelByParentTypeCodeAndValue("dilapidated_jglx", mView.getFilterWidgetValues(tag).get("struct"));
            // The "砌体结构" label loads the masonry sub-items into structSub and the "其他" label loads
            // the other sub-items. Any other label, including a null lookup, disables structSub.
            if ("砌体结构".equals(newValue)) {
                setWidgetEnable(tag, "structSub", true);
                mView.getFilterWidget(tag,"structSub")
                        .initData(dictRepository.getDictItemByParentTypeCode("dilapidated_jglx_masonry"));
            } else if ("其他".equals(newValue)) {
                setWidgetEnable(tag, "structSub", true);
                mView.getFilterWidget(tag,"structSub")
                        .initData(dictRepository.getDictItemByParentTypeCode("dilapidated_jglx_other"));
            }  else {
                setWidgetEnable(tag, "structSub", false);
            }
        } else if (StringUtil.isTwoStringEqual("protect", elementCode)) {
            // protectType is enabled only when the user picks "是". Setting the same value from
            // code (fromUser false) disables it.
            setWidgetEnable(tag, "protectType", "是".equals(value)&&fromUser);
        }
        return super.onFilterWidgetValueChange(tag, widget, newValue, oldValue, fromUser);
    }

    /**
     * Called by the radio group on the status "3" fragment after that fragment updates its audit
     * filter, so the list reloads with the new choice.
     */
    public void rgChangeListen(int check) {
        //在两个审核切换处调用这个方法，以保证切换时刷新列表
        mView.notifyLoadData(2, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveMapEvent(MoveMapEvent evt) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
