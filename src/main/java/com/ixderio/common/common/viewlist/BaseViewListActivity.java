/*
 * Base activity for a paged list screen with an optional filter drawer. onCreate sets the layout
 * and asks for a batch of runtime permissions. Only when all are granted does it read the intent,
 * build the view and presenter, and configure the screen, so mView and mPresenter stay null until
 * then. Subclasses supply the fragments and may override titles, filter infos, scrolling and the
 * filter change hook. Filter widgets are toggled by setWidgetEnable, remembered by
 * saveWidgetEnable and reapplied by reSetAllEnable, while refreshAreaDic fills the next area
 * level; subscriptions live in compositeDisposable until onDestroy.
 */
package com.ixderio.common.common.viewlist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.bpm.R;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用视图列表页面
 *
 */
public abstract class BaseViewListActivity extends AppCompatActivity {

    /**
     * 默认页片标题标识符
     */
    protected static final String TITLE_DEFAULT = "TITLE_DEFAULT";

    protected IViewListContract.View mView;
    protected IViewListContract.Presenter mPresenter;
    protected String mTitleText;
    /**
     * Built in the field initializer with this activity, so it exists before onCreate runs and
     * init can use it at once.
     */
    protected RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Collects the permission and area subscriptions so onDestroy can clear them together.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Keys are type + "_" + key and values the last enable state saved; for example saving type
     * "filter", key "town", false stores "filter_town" -> false.
     */
    protected Map<String, Boolean> mEnableTypes = new HashMap<>();

    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the permission callback looks up
        // R.id.ll_root in it.
        setContentView(R.layout.viewlist_activity);
        init();
    }

    /**
     * 初始化对象及UI的入口方法
     */
    protected void init() {
        // requestEachCombined emits one combined result for all six permissions: granted only when
        // every one is granted, and rationale true when at least one was denied without "never ask
        // again".
        Disposable disposable = rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    // The order matters: initView reads mTitleText from initArguments and uses
                    // mView and mPresenter built by initContract.
                    if (permission.granted) {
                        ViewGroup vg = findViewById(R.id.ll_root);
                        initArguments();
                        initContract(vg);
                        initView();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // On a denial the activity finishes without building the view, which is
                        // why onDestroy and onBackPressed check for null.
                        ToastUtil.shortToast(getApplicationContext(), "拒绝权限功能不能正常使用");
                        finish();
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), "请打开系统设置，并授予相关权限");
                        finish();
                    }
                });
        // Added so the pending permission request is disposed if the activity is destroyed first.
        compositeDisposable.add(disposable);
    }

    /**
     * 接收参数初始化...
     */
    @CallSuper
    protected void initArguments() {
        Intent intent = getIntent();
        // With no intent or no EXTRA_TITLE, mTitleText stays null and that null is passed to
        // setTitle.
        if (intent == null) {
            return;
        }
        mTitleText = intent.getStringExtra(EXTRA_TITLE);
    }

    /**
     * 初始化ui及控制器等对象
     *
     * @param vg
     */
    protected void initContract(ViewGroup vg) {
        mView = new ViewListView(vg, getSupportFragmentManager());
        // The presenter is given the view it drives; subclasses can override this to supply other
        // implementations.
        mPresenter = new ViewListPresenter(mView);
    }

    /**
     * 视图初始化...
     */
    protected void initView() {
        // Every filter value change is routed to onFilterWidgetValueChange, which subclasses
        // override to link widgets.
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);

        // 设置标题
        mView.setTitle(mTitleText);
        // 默认隐藏新增
        mView.showAddButton(false);
        // 隐藏右上角按钮
        mView.showListToggle(false);
        // 隐藏搜索控件
        mView.showSearch(false);

        Map<String, ViewInfo> infos = getViewInfos();
        // showFilter(true) is called only when a subclass returns filter infos; with the default
        // null it is never called here.
        if (infos != null)
            mView.showFilter(true);

        // The presenter receives the titles, fragments, the possibly null filter infos and the
        // scroll flag in one call.
        mPresenter.init(getPageTitles(), getFragments(), infos, canScrollHorizontal());

        // 默认返回
        mView.setBackButtonListener(v -> finish());
    }

    /**
     * 获取页片标题
     *
     * @return
     */
    protected ArrayList<String> getPageTitles() {
        ArrayList<String> list = new ArrayList<>();
        // The default is a single page titled TITLE_DEFAULT.
        list.add(TITLE_DEFAULT);
        return list;
    }

    /**
     * 获取筛选信息
     *
     * @return
     */
    protected Map<String, ViewInfo> getViewInfos() {
        return null;
    }

    /**
     * 获取视图列表的View
     *
     * @return
     */
    public IViewListContract.View getViewListView() {
        // Returns null if called before the permissions have been granted.
        return mView;
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        // 如果打开筛选框，先关闭筛选框
        if (mView != null && !mView.showDrawer(false)) {
            // When showDrawer(false) returns true the press only closes the drawer; otherwise, or
            // if the view was never built, normal back handling runs.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both may be null when permissions were refused, so each is checked before being torn
        // down.
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (mView != null)
            mView.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * 获取筛选控件是否可用
     *
     * @param type 筛选控件的类型
     * @param key  筛选控件的key值
     * @return
     */
    protected boolean getWidgetEnable(String type, String key) {
        // Returns false when no widget matches the type and key.
        BaseFormWidget widget = mView.getFilterWidget(type, key);
        if (widget != null) {
            return widget.isEnable();
        }
        return false;
    }

    /**
     * 根据条件自动联动筛选项，并保存设置，在重置时自动恢复保存的状态
     *
     * @param type   筛选控件的类型
     * @param key    筛选控件的key值
     * @param enable 是否可用
     */
    protected void saveWidgetEnable(String type, String key, boolean enable) {
        // Uses the defaults that apply the state and clear the value on disable.
        saveWidgetEnable(type, key, enable, true, true);
    }

    /**
     * 根据条件自动联动筛选项，并保存设置，在重置时自动恢复保存的状态
     *
     * @param type       筛选控件的类型
     * @param key        筛选控件的key值
     * @param enable     是否可用
     * @param setValue   true即不可用时清空值 false即不修改值
     * @param checkValue true即应用设置 false即不修改控件
     */
    protected void saveWidgetEnable(String type, String key, boolean enable, boolean setValue, boolean checkValue) {
        boolean result = setWidgetEnable(type, key, enable, setValue, checkValue);
        // State is remembered only when the widget exists, so unknown keys are never replayed by
        // reSetAllEnable.
        if (result) {
            String hashKey = type + "_" + key;
            mEnableTypes.put(hashKey, enable);
        }
    }

    /**
     * 根据条件自动联动筛选项
     *
     * @param type   筛选控件的类型
     * @param key    筛选控件的key值
     * @param enable 是否可用
     */
    protected void setWidgetEnable(String type, String key, boolean enable) {
        setWidgetEnable(type, key, enable, true, true);

    }

    /**
     * 根据条件自动联动筛选项
     *
     * @param type       筛选控件的类型
     * @param key        筛选控件的key值
     * @param enable     是否可用
     * @param setValue   true即不可用时清空值 false即不修改值
     * @param checkValue true即应用设置 false即不修改控件
     */
    protected boolean setWidgetEnable(String type, String key, boolean enable, boolean setValue, boolean checkValue) {
        // The result reports whether the widget was found, so it is true even when checkValue is
        // false and nothing changes.
        boolean result = false;
        BaseFormWidget widget = mView.getFilterWidget(type, key);
        if (widget != null) {
            if (checkValue) {
                widget.setEnable(enable);
                // Enabling writes the widget's current value back unchanged; disabling clears it
                // to "".
                if (setValue) {
                    //当为true即恢复之前设置的，相反则清空
                    widget.setValue(enable ? widget.getValue() : "");
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 重置之前设置的所有筛选项，在reset方法中调用
     */
    protected void reSetAllEnable() {
        String hasKey;
        for(Map.Entry<String, Boolean> entry : mEnableTypes.entrySet()){
            hasKey = entry.getKey();
            // Each stored key is split at underscores and the first two pieces are used:
            // "filter_town" becomes type "filter" and key "town".
            String[] splitKey = hasKey.split("_");
            // setValue is false, so a reset replays enable states without touching the values.
            setWidgetEnable(splitKey[0], splitKey[1], entry.getValue(),false, true);
        }
    }

    /**
     * 联动设置行政区划，该方法进行了行政区划的保存和级联操作
     *
     * @param levelKey  设置的行政级别key
     * @param areaCode  要获取到下级行政区划的code
     * @param nextLevel 下级的行政级别
     * @param type      所设置的筛选控件所属的type，如filter
     */
    @SuppressLint("CheckResult")
    protected void refreshAreaDic(String levelKey, String areaCode, int nextLevel, String type) {
        AgDictRepository mDataRepository = AgInjection.provideDictRepository(getApplicationContext());
        //需要从服务器获取数据，保存数据库，再加载
        if (!mDataRepository.checkHasNextArea(levelKey,nextLevel)) {
            // The dialog is shown before subscribing and dismissed in both the success and error
            // callbacks.
            ProgressDialogUtil.showProgressDialog(this,false);
            compositeDisposable.add(mDataRepository.saveNextLevelAreaDic(areaCode).subscribe((areaBeanApiResult -> {
                if(ProgressDialogUtil.isShowing()){
                    ProgressDialogUtil.dismissProgressDialog();
                }
                List<CommonAreaBean> data = areaBeanApiResult.getData();
                // A null or empty list takes the failure toast path, like an error.
                if (data!=null && data.size()>0){
                    //转换成dict
                    List<DictItem> dictItems = new ArrayList<>();

                    // Each area bean is turned into a DictItem with the same value, id and label,
                    // so filter widgets can show it.
                    for (CommonAreaBean bean : data){
                        DictItem dictItem = new DictItem();
                        dictItem.setValue(bean.getValue());
                        dictItem.setId(bean.getId());
                        dictItem.setLabel(bean.getLabel());
                        dictItems.add(dictItem);
                    }

                    // Level 2 fills "xzqdm", 3 fills "town", 4 fills "village", each also made
                    // visible; other levels are ignored.
                    switch (nextLevel){
                        case 2:
                            BaseFormWidget xzdm = mView.getFilterWidget(type, "xzqdm");
                            xzdm.initData(dictItems);
                            xzdm.setVisible(true);
                            break;
                        case 3:
                            BaseFormWidget widget = mView.getFilterWidget(type, "town");
                            widget.initData(dictItems);
                            widget.setVisible(true);
                            break;
                        case 4:
                            BaseFormWidget village = mView.getFilterWidget(type, "village");
                            village.initData(dictItems);
                            village.setVisible(true);
                            break;
                        default:
                            break;
                    }
                }else {
                    //获取失败提示
                    ToastUtil.shortToast(getApplicationContext(),"获取行政区划失败，请稍后再试");
                }

            }),(throwable -> {
                // On error the dialog is dismissed and a toast is shown, as in the empty-data
                // case.
                throwable.printStackTrace();
                if(ProgressDialogUtil.isShowing()){
                    ProgressDialogUtil.dismissProgressDialog();
                }
                ToastUtil.shortToast(getApplicationContext(),"获取行政区划失败，请稍后再试");
            })));
        }

    }

    /**
     * 获取复选筛选框的选择情况
     *
     * @param key  复选框的key值
     * @param most 期望选择的值
     * @param type 复选框的所属type，如filter
     * @return
     */
    protected boolean getCheckBoolean(String key, String most, String type) {
        boolean result = false;
        BaseFormWidget widget = mView.getFilterWidget(type, key);
        if (widget != null) {
            // The widget value is cast to String and compared with the expected value; without a
            // widget the result is false.
            result = StringUtil.isTwoStringEqual(most, (String) widget.getValue());
        }
        return result;
    }

    /**
     * 筛选控件值改变事件
     *
     * @param key      筛选控件的key
     * @param widget   筛选控件
     * @param oldValue 旧值
     * @param newValue 新值
     * @param hasNext  是否含有下一级
     * @return
     */
    protected Void onFilterWidgetValueChange(String key, BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean hasNext) {
        // The default hook does nothing; the Void return lets it fit the listener passed in
        // initView.
        return null;
    }

    /**
     * 获取页片类型
     *
     * @return
     */
    protected abstract ArrayList<? extends BaseViewListFragment> getFragments();

    /**
     * 添加右上角按钮
     *
     * @param view
     */
    public void appendTopRightView(View... view) {
        // Views are added only when mView is a ViewListView; otherwise, including before
        // initialisation, the call is ignored.
        if (mView instanceof ViewListView) {
            ((ViewListView) mView).appendTopRightView(view);
        }
    }

    /**
     * 追加最右上角视图
     *
     * @param view
     */
    public void appendTopRightestView(View view) {
        // Same rule as appendTopRightView: ignored unless mView is a ViewListView.
        if (mView instanceof ViewListView) {
            ((ViewListView) mView).appendTopRightestView(view);
        }
    }

    /**
     * 页片是否能够水平滑动
     *
     * @return
     */
    protected boolean canScrollHorizontal() {
        // Horizontal paging is allowed by default; subclasses return false to turn it off.
        return true;
    }

}
