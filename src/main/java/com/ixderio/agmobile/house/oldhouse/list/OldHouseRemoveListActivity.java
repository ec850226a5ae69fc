/*
 * Hosts a one-page, filterable list of surveyed houses on top of NewBaseViewListActivity,
 * supplying its single fragment, its title and its filter configuration. The base initialisation
 * waits 100 ms behind a progress dialog, while initArguments works out the area code that
 * getViewInfos passes into the filter config. Filter changes drive dependent widgets: the
 * structure choice fills and enables the sub-structure widget, the protect choice enables the
 * protect type, and a county picked by the user starts an audit-lock query whose result enables or
 * disables the list fragments. A MoveMapEvent on the EventBus closes the screen, and onDestroy
 * cancels pending work and unregisters.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldHouseRemoveListActivity extends NewBaseViewListActivity {

    /**
     * Holds the init timer and the audit-lock requests so onDestroy can cancel them; it is only
     * assigned in init, so it is null until init has run.
     */
    private CompositeDisposable mCompositeDisposable;
    private AgDictRepository dictRepository;

    private String mAreaCode;

    private boolean isRemoved;
    /**
     * Last audit-lock answer: true when the lock query reported success, which disables the range
     * list fragments.
     */
    private boolean auditLocked = false;
    private ArrayList<String> pageTitles;
    /**
     * Assigned by getFragments and null until it runs, which is why onActivityResult and
     * onAuditLockResult check it first.
     */
    private ArrayList<BaseViewListFragment<OldHouseListBean>> fragments;

    /**
     * Created by the first initRightTotalView call and reused by later calls.
     */
    private TextView totalCountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMoveMapEvent only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        mCompositeDisposable = new CompositeDisposable();
        // show progress and run the base init after a short delay on the UI thread
        ProgressDialogUtil.showProgressDialog(this, false);
        // Observable.timer emits on RxJava's computation scheduler, so onDelayElapsed has to
        // switch to the UI thread before the base init touches any views.
        mCompositeDisposable.add(Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(this::onDelayElapsed));
    }

    private void onDelayElapsed(Long aLong) throws Exception {
        runOnUiThread(this::runBaseInit);
    }

    private void runBaseInit() {
        // Calls the superclass init rather than this class's override, so the delay is not
        // scheduled a second time.
        super.init();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        dictRepository = new AgDictRepository();
        // Defaults to false when the launching intent leaves out the extra.
        isRemoved = getIntent().getBooleanExtra("isRemoved", false);
        mTitleText = "摸底调查房屋";
        pageTitles = new ArrayList<>();
        pageTitles.add(mTitleText);

        // Only district or admin users whose orgRank is "1" or "2" get an area code; for everyone
        // else mAreaCode stays null and getViewInfos passes null to the filter config.
        boolean grantAll = (UserConstant.isDistrictdDpdt || UserConstant.isAdminDpdt)
                && (StringUtil.isTwoStringEqual(UserConstant.orgRank, "2") || StringUtil.isTwoStringEqual(UserConstant.orgRank, "1"));
        if (grantAll) {
            AddressBean addressBean = DistrictUtils.getAddress(this);
            // When no stored address comes back, the default address is used; the code is then
            // read only if the address carries a region entry.
            if (addressBean == null) {
                addressBean = DistrictUtils.getDefaultAddress();
            }
            if (addressBean.getXzqdm() != null) {
                mAreaCode = addressBean.getXzqdm().getValue();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // A filter reset returns the dependent widgets to disabled, the state
        // onFilterWidgetValueChange keeps them in until a parent value enables them.
        mView.setResetListener(widgets -> disableProtectWidgets(widgets));
    }

    /**
     * Casts every map value to BaseFormWidget, so the map must hold only form widgets; widgets
     * with any other element code are left as they are.
     */
    private static void disableProtectWidgets(LinkedHashMap widgets) {
        for (Object o : widgets.values()) {
            BaseFormWidget widget = (BaseFormWidget) o;
            String code = widget.getElement().getElementCode();
            if (StringUtil.isTwoStringEqual(code, "protectType") || StringUtil.isTwoStringEqual(code, "structSub")) {
                widget.setEnable(false);
            }
        }
    }

    @Override
    protected void initContract(ViewGroup rootView) {
        super.initContract(rootView);
        ((NewViewListView) mView).setShowTopTag(false);
    }

    @Override
    protected ArrayList<BaseViewListFragment<OldHouseListBean>> getFragments() {
        ArrayList<BaseViewListFragment<OldHouseListBean>> fragments = new ArrayList<>();
        fragments.add(OldHouseRangeListFragment.newInstance());
        this.fragments = fragments;
        return fragments;
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        return pageTitles;
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        // The single page title is the key, so it must match what getPageTitles returns; mAreaCode
        // may be null here.
        viewInfoMap.put(pageTitles.get(0), OldHouseFilterConfig.getUncheckViewInfo(mAreaCode));
        return viewInfoMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is forwarded when getFragments has not run yet.
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Updates the dependent widgets first and then hands the change to the base handler.
     */
    @Override
    protected Void onFilterWidgetValueChange(String pageTitle, BaseFormWidget widget, Object value, @Nullable Object widgetConfig, boolean isInput) {
        String elementCode = widget.getElement().getElementCode();
        String valueStr = String.valueOf(value);
        if ("struct".equals(elementCode)) {
            // For the structure widget the raw value is replaced by its dictionary label, looked
            // up from the widget's current value; the base handler below receives that label, not
            // the code.
            value = dictRepository.getLabelByParentTypeCodeAndValue("dilapidated_jglx", mView.getFilterWidgetValues(pageTitle).get("struct"));
            // Example: the label "砌体结构" enables structSub and loads the masonry sub-dictionary,
            // "其他" loads the other sub-dictionary, and any other label disables structSub.
            if ("砌体结构".equals(value)) {
                setWidgetEnable(pageTitle, "structSub", true);
                mView.getFilterWidget(pageTitle, "structSub").initData(dictRepository.getDictItemByParentTypeCode("dilapidated_jglx_masonry"));
            } else if ("其他".equals(value)) {
                setWidgetEnable(pageTitle, "structSub", true);
                mView.getFilterWidget(pageTitle, "structSub").initData(dictRepository.getDictItemByParentTypeCode("dilapidated_jglx_other"));
            } else {
                setWidgetEnable(pageTitle, "structSub", false);
            }
        } else if (StringUtil.isTwoStringEqual("protect", elementCode)) {
            // protectType is enabled only when the user picks "是"; a programmatic change to
            // protect, or any other value, disables it.
            setWidgetEnable(pageTitle, "protectType", "是".equals(value) && isInput);
        } else if (StringUtil.isTwoStringEqual("county", elementCode) && isInput) {
            // The widget config for county is expected to be an IDictItem; its value is the region
            // code sent to the audit-lock query.
            IDictItem countyItem = (IDictItem) widgetConfig;
            postAuditLockState(countyItem.getValue());
        }

        return super.onFilterWidgetValueChange(pageTitle, widget, value, widgetConfig, isInput);
    }

    /**
     * Adds the total badge to the top bar only once; a later call with, say, 42 just changes the
     * text to "42", so the view is never appended twice.
     */
    public void initRightTotalView(int total) {
        String countTxt = total + "";
        if (totalCountView != null) {
            totalCountView.setText(countTxt);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.remove_list_total_count_layout, null);
            totalCountView = (TextView) view.findViewById(R.id.tv_total);
            totalCountView.setBackground(getResources().getDrawable(R.drawable.remove_list_removebtn_bg));
            totalCountView.setText(countTxt);
            appendTopRightestView(view);
        }
    }

    public void postAuditLockState(String regionCode) {
        // Codes that StringUtil reports as empty send no request, so the current lock state and
        // fragment states stay as they are.
        if (StringUtil.isEmpty(regionCode)) return;
        Disposable disposable = new GatherRepository().getAuditLockState(regionCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuditLockResult, OldHouseRemoveListActivity::logError);
        mCompositeDisposable.add(disposable);
    }

    private void onAuditLockResult(ApiResult result) throws Exception {
        // A successful lock query means locked: success disables each OldHouseRangeListFragment,
        // and a failed result enables them again.
        auditLocked = result.isSuccess();
        if (fragments != null) {
            for (BaseViewListFragment<OldHouseListBean> fragment : fragments) {
                if (!(fragment instanceof OldHouseRangeListFragment)) continue;
                ((OldHouseRangeListFragment) fragment).setEnable(!auditLocked);
            }
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        // Errors are only printed; auditLocked and the fragment states keep their earlier values.
        throwable.printStackTrace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveMapEvent(MoveMapEvent event) {
        // Any MoveMapEvent closes this list; EventBus delivers it on the main thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if init never ran; disposing cancels the init timer and any audit-lock request
        // still in flight.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

}
