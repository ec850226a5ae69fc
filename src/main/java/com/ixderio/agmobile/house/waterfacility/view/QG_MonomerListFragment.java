/*
 * Shows the single-structure records belonging to one facility as a list, and opens an editor
 * activity to add, view or change each one. The argument bundle is handed in through newInstance
 * or setBundle before onCreate, and is restored from saved state when the fragment is recreated.
 * initArguments reads that bundle, and initView then picks the offline or online repository and
 * wires the add button, so both must run before any load or click. Each loaded page passes through
 * filterResult, which flags out-of-range area and height values, before showDatas marks the ids
 * listed in mWaterFacIds. Item clicks fetch a detail record before launching the editor, and a
 * refresh event reloads the list.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.waterfacility.moudle.QG_MonomerInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.RefreshMonomerListEven;
import com.ixderio.agmobile.house.waterfacility.source.IWatFacRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacOfflineRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacRepository;
import com.ixderio.agmobile.house.waterfacility.view.adapter.QG_MonomerListAdapter;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单体列表，每个单体是一条记录
 */

public class QG_MonomerListFragment extends BaseViewListFragment<QG_MonomerInfoBean> implements QG_MonomerListAdapter.ItemBtnOnClickListener {
    /**
     * Chosen in initView as the offline or the online implementation; loading, detail fetches and
     * deletes all go through it.
     */
    private IWatFacRepository mRepository;
    /**
     * 3 hides the add button and is the default when the bundle has no state; reEdit(true)
     * switches it to 2.
     */
    private int mFormState;
    /**
     * Holds the detail and delete subscriptions so that onDestroy can dispose them all at once.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Kept in a field rather than as Fragment arguments, so onSaveInstanceState stores it under
     * its own key and onCreate reads it back.
     */
    private Bundle arguments;
    /**
     * Request code used both when adding a new record and when opening an existing one.
     */
    public static final int REQ_NEXT_INFO = 103;
    private boolean isSample;
    private String mSampTaskId;
    private SampleTaskBean sampleTask;
    private boolean isOfflineSubmit;
    /**
     * Notified from markCyjBeans for every loaded entry that has a non-empty status.
     */
    private AcceptHtkStatusListener htkStatusListener;
    /**
     * Holds the last list processed by filterResult; it is only set when htkStatus is non-empty.
     */
    public List<QG_MonomerInfoBean> mMonomerInfoBeans;
    protected String htkStatus;
    protected boolean isAreaDoubted;
    protected boolean isHeightDoubuted;
    /**
     * A comma-separated id list; showDatas marks every loaded record whose id appears in it.
     */
    protected String mWaterFacIds;
    /**
     * Filled with one tip per out-of-range value found by markCyjBeans; it is cleared at the start
     * of each filtered load.
     */
    public ArrayList<WidgetTipsBean> mCyjList;
    private boolean canEdit;
    private QG_WatFacTableActivity waterFacActivity;
    /**
     * Read with a default of 1; only the values 1, 2 and 3 trigger the range checks in
     * markCyjBeans.
     */
    private int sslb;
    /**
     * Facility key taken from "bh"; while it is empty, the add button refuses to open the editor.
     */
    private String code;
    private String blSystem;
    private int mStatus;
    public void setBundle(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * Creates a bundle when none is given, otherwise writes into the caller's own bundle, stamping
     * the form state and the offline-submit flag before attaching it.
     */
    public static QG_MonomerListFragment newInstance(int state, Bundle arguments, boolean isOfflineSubmit) {

        if (arguments == null)
            arguments = new Bundle();

        QG_MonomerListFragment f = new QG_MonomerListFragment();
        arguments.putInt("EXTRA_FORM_STATE", state);
        arguments.putBoolean("EXTRA_IS_OFFLINE_SUBMIT", isOfflineSubmit);
        f.setBundle(arguments);
        return f;
    }

    /**
     * Gives the flag fields, id string and tip list usable defaults, so they are never null before
     * initArguments runs.
     */
    public QG_MonomerListFragment() {
        compositeDisposable = new CompositeDisposable();
        isAreaDoubted = false;
        isHeightDoubuted = false;
        mWaterFacIds = "";
        mCyjList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The field is only restored when nothing set it, as happens after the system recreates
        // the fragment and newInstance was not called.
        if (arguments == null && savedInstanceState != null) {
            arguments = savedInstanceState.getBundle("EXTRA_MONOMER_LIST_BUNDLE");
        }
        super.onCreate(savedInstanceState);
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that the restore branch in onCreate can find it after recreation.
        if (arguments != null) {
            outState.putBundle("EXTRA_MONOMER_LIST_BUNDLE", arguments);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Every field below depends on arguments being non-null at this point.
        sslb = arguments.getInt("sslb", 1);

        code = arguments.getString("bh");
        // Sets the inherited row count to 100.
        mRows = 100;

        isSample = arguments.getBoolean("EXTRA_TASK_ISSAMPLE", false);
        isOfflineSubmit = arguments.getBoolean("EXTRA_IS_OFFLINE_SUBMIT", false);
        if (isSample) {
            mSampTaskId = arguments.getString("EXTRA_TASKID");
            sampleTask = (SampleTaskBean) arguments.getSerializable("EXTRA_SAMP_LISTBEAN");
        }
        // Without an explicit state, the list opens in view-only mode (3), and setButtonState
        // hides the add button.
        mFormState = arguments.getInt("EXTRA_FORM_STATE", 3);
        canEdit = arguments.getBoolean("EXTRA_CANEDIT", true);
        htkStatus = arguments.getString("EXTRA_HTK_STATUS");
        String htkType = arguments.getString("EXTRA_HTK_TYPE");
        // Sets isAreaDoubted when the type string contains "1" and isHeightDoubuted when it
        // contains "2".
        parseHtkType(htkType);
        // The reference is kept only when the host is QG_WatFacTableActivity; with any other host
        // it stays null and the extras taken from it are skipped.
        FragmentActivity topActivity = getActivity();
        if (topActivity instanceof QG_WatFacTableActivity){
            waterFacActivity = (QG_WatFacTableActivity) topActivity;
        }

        mWaterFacIds = arguments.getString("EXTRA_HTK_WATER_FAC_IDS", "");
    }

    /**
     * 切换重新编辑状态，并刷新新增按钮的显示
     * @param canReEdit
     */
    public void reEdit(boolean canReEdit){
        // true gives state 2 (editable), false gives 3, and the add button is re-evaluated at
        // once.
        mFormState = canReEdit ? 2 : 3;
        setButtonState(mFormState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is always off; load-more is only enabled when online.
        refresh_layout.setEnableRefresh(false);
        if (HouseUrlManager.OFFLINE) {
            refresh_layout.setEnableLoadMore(false);
        } else {
            refresh_layout.setEnableLoadMore(true);
        }

        setButtonState(mFormState);

        // The offline repository is used both in global offline mode and during an offline submit.
        if (HouseUrlManager.OFFLINE || OfflineSubmitManager.getInstance().isOfflineSubmit()) {
            mRepository = new WatFacOfflineRepository();
        } else {
            mRepository = new WatFacRepository();
        }
        btn_add_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new record needs the facility key, which exists only once the management info
                // has been saved.
                if (StringUtil.isEmpty(code)){
                    ToastUtil.shortToast(getContext(), "请先填写管理信息并保存后新增单体信息！");
                    return;
                }
                //新增单体 Activity 的入口
                Intent intent = new Intent(getContext(), QG_AddNewMonomerInfoActivity.class);
                intent.putExtra("isAdd", true);
                if (waterFacActivity != null){
                    intent.putExtra("EXTRA_XZQDM", waterFacActivity.getCurrentXzqdm());
                    intent.putExtra("EXTRA_SSBH",waterFacActivity.getCurrentSsbh());
                }
                // The host is checked again here to copy the edit permission, PPAS and DCSJ fields
                // it exposes.
                FragmentActivity topActivity = getActivity();
                if (topActivity instanceof QG_WatFacTableActivity){
                    QG_WatFacTableActivity activity = (QG_WatFacTableActivity) topActivity;
                    intent.putExtra("TARGETCANEDIT",activity.targetCanEdit);
                    intent.putExtra("EXTRA_PPAS", activity.mPPass);
                    intent.putExtra("EXTRA_DCSJ", activity.mDcsj);
                }
                intent.putExtra("sslb", sslb);
                intent.putExtra("blxt", blSystem);
                intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                // The task id is only sent when a sample task was passed in through the bundle.
                if (sampleTask != null) {
                    intent.putExtra("EXTRA_TASKID", sampleTask.getId());
                }
                intent.putExtra("bh", code);
                intent.putExtra("EXTRA_CANEDIT", canEdit);
                intent.putExtra("STATUS",mStatus);
                intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
                intent.putExtra("EXTRA_IS_OFFLINE_SUBMIT", isOfflineSubmit);
                startActivityForResult(intent, REQ_NEXT_INFO);
            }
        });
        // Shows the empty mask if nothing has been loaded by the time the view is built.
        if (mDatas.size() == 0) {
            mask_layout.showEmpty("当前无单体信息", null);
        }

    }

    /**
     * Example: with isSurvey true and state 2 the button is visible; with state 3 it is hidden
     * whatever the role.
     */
    private void setButtonState(int mFormState) {
        //仅踏勘或质检且不是查看状态时显示新增按钮
        if ((UserConstant.isSurvey || UserConstant.isQC) && mFormState != 3) {
            btn_add_floating.setVisibility(View.VISIBLE);
        } else {
            btn_add_floating.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseViewListAdapter<QG_MonomerInfoBean> initAdapter() {
        return new QG_MonomerListAdapter(getContext(), this);
    }

    @Override
    protected Observable<ApiResult<List<QG_MonomerInfoBean>>> loadDatas(int page, int rows, Map<String, String> otherParams) {
        // Each page result is passed through filterResult before the base class displays it.
        return mRepository.getMonomerList(code, page, rows, isSample).map(this::filterResult);
    }

    private ApiResult filterResult(ApiResult apiResult) throws Exception {
        // The marking runs only when an htk status was supplied and the call succeeded with data;
        // otherwise the result is returned untouched.
        if (StringUtil.isNotEmpty(htkStatus) &&
                apiResult.isSuccess() &&
                apiResult.getData() != null) {
            mMonomerInfoBeans = markCyjBeans((List<QG_MonomerInfoBean>) apiResult.getData());
            apiResult.setData(mMonomerInfoBeans);
        }
        return apiResult;
    }

    /**
     * The parameter shadows the inherited mDatas field. Example: sslb 2, htklx "12", total area
     * "25000" and height "50" give an area tip labelled for entry 1, a height value that passes,
     * and the flag true. The flag is first set by the area check, and the height check can only
     * raise it.
     */
    private List<QG_MonomerInfoBean> markCyjBeans(List<QG_MonomerInfoBean> mDatas) {
        mCyjList.clear();
        if (mDatas == null) return new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            QG_MonomerInfoBean monomerInfoBean = mDatas.get(i);
            boolean isCyj = false;
            ArrayList<WidgetTipsBean> monomerTipsList = new ArrayList<>();
            boolean hasCyjAuto = StringUtil.isNotEmpty(monomerInfoBean.getHtkStatus());
            // Can fire once for each qualifying entry, so the listener may be called many times
            // during one load.
            if (hasCyjAuto && htkStatusListener != null) {
                htkStatusListener.onAcceptHtkStatus(true);
            }
            String htkTypes = monomerInfoBean.getHtklx();
            boolean isAreaDoubt = false;
            boolean isHeightDoubt = false;
            if (htkTypes != null) {
                isAreaDoubt = htkTypes.contains("1");
                isHeightDoubt = htkTypes.contains("2");
            }
            try {
                // Range checks run only for sslb 1–3 and only when the entry's own type string
                // marks area or height as doubted.
                if ((sslb == 1 || sslb == 2 || sslb == 3)  &&(isAreaDoubt || isHeightDoubt)) {
                    String jzwzdmjStr = monomerInfoBean.getJzwzdmj();
                    boolean jzwzdmjInvalid = false;
                    if (StringUtil.isNotEmpty(jzwzdmjStr)) {
                        float value = Float.parseFloat(jzwzdmjStr);
                        // Valid area lies strictly between 0 and 20000; 0 and 20000 themselves are
                        // flagged.
                        jzwzdmjInvalid = value <= 0 || value >= 20000;
                        if (jzwzdmjInvalid) {
                            monomerTipsList.add(new WidgetTipsBean(1, "建(构)筑物总面积(m²)(单体" + (i + 1) + ")", null));
                        }
                    }
                    isCyj = jzwzdmjInvalid;

                    String jzwzgdStr = monomerInfoBean.getJzwzgd();
                    if (StringUtil.isNotEmpty(jzwzgdStr)) {
                        float jzwzgd = Float.parseFloat(jzwzgdStr);
                        // Valid height lies strictly between 0 and 100.
                        if (jzwzgd <= 0 || jzwzgd >= 100) {
                            monomerTipsList.add(new WidgetTipsBean(1, "建(构)筑物总高度(m)(单体" + (i + 1) + ")", null));
                            isCyj = true;
                        }
                    }
                }
            } catch (Exception e) {
                // A non-numeric value throws NumberFormatException. If the area fails to parse,
                // the height check is skipped and the flag stays false.
                e.printStackTrace();
            } finally {
                // Runs in finally so every entry gets its flag, and keeps any tips added before a
                // parse error.
                monomerInfoBean.setCYj(isCyj);
                mDatas.set(i, monomerInfoBean);
                if (!monomerTipsList.isEmpty()) {
                    mCyjList.addAll(monomerTipsList);
                }
            }
        }
        return mDatas;
    }

    @Override
    public void onItemClick(View itemView, int pos, QG_MonomerInfoBean data) {
        // A tap on the row and the change button open the same editor.
        openMonomerEditor(data);
    }

    @SuppressLint("CheckResult")
    private void openMonomerEditor(QG_MonomerInfoBean data) {
        Intent intent = new Intent(getContext(), QG_AddNewMonomerInfoActivity.class);
        intent.putExtra("EXTRA_IS_OFFLINE_SUBMIT", isOfflineSubmit);
        intent.putExtra("EXTRA_TASKID", mSampTaskId);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        if (waterFacActivity != null){
            intent.putExtra("EXTRA_SSLB", waterFacActivity.mBuildType);
            String xzqdm = waterFacActivity.getCurrentXzqdm();
            if (StringUtil.isEmpty(xzqdm)){
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"请先在管理信息选择所属区县");
                return;
            }
            intent.putExtra("EXTRA_XZQDM", xzqdm);
            intent.putExtra("EXTRA_SSBH", waterFacActivity.getCurrentSsbh());
        }

        if (StringUtil.isNotEmpty(htkStatus)) {
            intent.putExtra("EXTRA_HTK_STATUS", htkStatus);
        }

        // The intent is captured by the callback, which runs on the main thread so it can start
        // the activity and show toasts.
        compositeDisposable.add(mRepository.getMonomerInfoDetail(data.getBh(), data.getId(), false, StringUtil.isNotEmpty(htkStatus))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<QG_MonomerInfoBean>>() {
                    @Override
                    public void accept(ApiResult<QG_MonomerInfoBean> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            intent.putExtra("EXTRA_FORM_STATE", mFormState);
                            intent.putExtra("data", result.getData());
                            intent.putExtra("sslb", sslb);
                            FragmentActivity topActivity = getActivity();
                            if (topActivity instanceof QG_WatFacTableActivity){
                                QG_WatFacTableActivity activity = (QG_WatFacTableActivity) topActivity;
                                intent.putExtra("TARGETCANEDIT",activity.targetCanEdit);
                                intent.putExtra("EXTRA_PPAS", activity.mPPass);
                                intent.putExtra("EXTRA_DCSJ", activity.mDcsj);
                            }
                            intent.putExtra("bh", code);
                            intent.putExtra("STATUS", mStatus);
                            intent.putExtra("blxt", blSystem);
                            intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                            intent.putExtra("EXTRA_CANEDIT", canEdit);
                            startActivityForResult(intent, REQ_NEXT_INFO);
                        } else {
                            // Shows the server message, or a retry hint when the result is null.
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"获取单体失败:" + (result==null ? "请重试" : result.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"获取单体失败");
                    }
                }));
    }

    @Override
    public boolean onItemLongClick(View itemView, int pos, QG_MonomerInfoBean data) {
        // Returns false so the long press is not consumed.
        return false;
    }

    @Override
    public void onDeleteButtonClick(final QG_MonomerInfoBean monomerInfoBean) {
        // Deletion only starts after the user confirms; the cancel button does nothing.
        DialogUtil.MessageBox(getContext(), "提醒", "是否确定要删除该单体信息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("删除中，请稍后");
                progressDialog.show();
                // The progress dialog is dismissed on every outcome: failure result, success or
                // error.
                Disposable disposable = mRepository.deleteMonomerInfo(code, monomerInfoBean.getId(), null, false).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ApiResult<QG_MonomerInfoBean>>() {
                            @Override
                            public void accept(ApiResult<QG_MonomerInfoBean> qG_monomerInfoBeanApiResult) throws Exception {
                                if (qG_monomerInfoBeanApiResult == null || !qG_monomerInfoBeanApiResult.isSuccess()) {
                                    ToastUtil.shortToast(getContext(), "删除失败");
                                    progressDialog.dismiss();
                                    return;
                                }
                                ToastUtil.shortToast(getContext(), "删除成功");
                                // Reloads the list through the base class after a successful
                                // delete.
                                loadDatas(true);
                                progressDialog.dismiss();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                ToastUtil.shortToast(getContext(), "删除失败");
                                progressDialog.dismiss();
                            }
                        });
                compositeDisposable.add(disposable);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onChangeButtonClick(QG_MonomerInfoBean monomerInfoBean) {
        openMonomerEditor(monomerInfoBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshMonomerListEvent(RefreshMonomerListEven event) {
        // Runs on the main thread, so the list reload happens safely whichever thread posted the
        // event.
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        // Unregisters so a destroyed fragment stops receiving refresh events.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Disposes pending detail and delete calls so their callbacks do not run after
        // destruction.
        compositeDisposable.clear();
    }

    /**
     * 判断列表中是否已有单体
     */

    public boolean checkHaveMonomer() {
        // Reads the adapter's data rather than mDatas; a null list counts as empty.
        if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getIsBLSystem() {
        return blSystem;
    }

    public void setIsBLSystem(String blSystem) {
        this.blSystem = blSystem;
    }

    public void setStatus(int status){
        this.mStatus = status;
    }


    @Override
    protected void showDatas(ApiResult<List<QG_MonomerInfoBean>> result) {
        super.showDatas(result);
        //标记 mWaterFacIds 中列出的单体
        String[] wfids = mWaterFacIds.split(",");
        for (int i = 0; i < wfids.length; i++) {
            for (QG_MonomerInfoBean monomer : mDatas) {
                if (wfids[i].equals(monomer.getId())) {
                    monomer.setHtkDouted(true);
                }
            }
        }
    }

    public interface AcceptHtkStatusListener {
        void onAcceptHtkStatus(boolean hasHtkAuto);
    }

    private void parseHtkType(String htkTypes) {
        // A null type leaves both doubt flags false.
        if (htkTypes == null) return;
        if (htkTypes.contains("1")) {
            //面积存疑
            isAreaDoubted = true;
        }

        if (htkTypes.contains("2")) {
            //高度存疑
            isHeightDoubuted = true;
        }
    }

    public void setListener(QG_MonomerListFragment.AcceptHtkStatusListener listener) {
        this.htkStatusListener = listener;
    }

    /**
     * Returns true when no record has status "0", including when the list is null or empty; it
     * returns false at the first "0" found.
     */
    public boolean checkHaveUnLookBackData() {
        List<QG_MonomerInfoBean> datas = mAdapter.getDatas();
        boolean isAllLook = true;
        if (ListUtil.isNotEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                String htkstatus = datas.get(i).getHtkStatus();
                if ("0".equals(htkstatus)) {
                    isAllLook = false;
                    break;
                }
            }
        }
        return isAllLook;
    }
}
