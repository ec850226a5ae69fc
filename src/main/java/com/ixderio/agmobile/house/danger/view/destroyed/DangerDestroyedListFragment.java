/*
 * Loads the closure records of one hazard and offers a footer button that opens
 * RenovationFinishActivity to apply for closure. loadDatas fetches the whole list through
 * RegulateRepository. In sampling mode, attachSampleResults also asks for the sample results of
 * every listed id and attaches them to the beans once they arrive. setDestroyedVisit runs on every
 * load: it decides whether the footer shows and, for an empty list, opens the application screen
 * directly and finishes the host activity. Sample results picked in the adapter's popup are saved
 * through saveSampleResult, and a successful save or a RegulateDetailEvent reloads the list.
 */
package com.ixderio.agmobile.house.danger.view.destroyed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.danger.view.RenovationFinishActivity;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DangerDestroyedListFragment extends BaseViewListFragment<RenovationFinishBean>{

    /**
     * The closure id that the footer button passes on. setDestroyedVisit sets it to the first
     * record's id when the record qualifies and to null otherwise.
     */
    private String mId;
    private String yhpcId;//隐患信息主键
    private String xzqdm;//行政区代码
    private String province;//省代码
    private String city;//市代码
    private String bh;//隐患编号
    /**
     * Captured together with mId in setDestroyedVisit and passed on by the footer button; it stays
     * null for a new application.
     */
    private Integer zzshzt;//整治审核状态
    private String fwbh;
    private String yhfwbh;
    private String buildType;
    private String coor;
    /**
     * Read from the arguments; Bundle.getInt gives 0 if the key is missing.
     */
    private int mDangerType;

    /**
     * The keys written here must match those read in initArguments; the hazard number again uses
     * the bare key "bh".
     */
    public static DangerDestroyedListFragment newInstance(String yhId, String xzqdm, String province, String city, String bh, String fwbh, String yhfwbh,String buildType, String mapCoor,int dangerType) {
        Bundle args = new Bundle();
        DangerDestroyedListFragment fragment = new DangerDestroyedListFragment();
        args.putString("EXTRA_YHID", yhId);
        args.putString("EXTRA_XZQDM", xzqdm);
        args.putString("EXTRA_PROVINCE", province);
        args.putString("EXTRA_CITY", city);
        args.putString("bh", bh);
        args.putString("EXTRA_APPEAR_FWBH", fwbh);
        args.putString("EXTRA_YHFWBH", yhfwbh);
        args.putString("EXTRA_APPEAR_DETAIL_BUILDTYPE", buildType);
        args.putString("EXTRA_MAP_COOR",mapCoor);
        args.putInt("EXTRA_DANGERTYPE",dangerType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy. Without that pairing, the bus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            yhpcId = getArguments().getString("EXTRA_YHID");
            xzqdm = getArguments().getString("EXTRA_XZQDM");
            province = getArguments().getString("EXTRA_PROVINCE");
            city = getArguments().getString("EXTRA_CITY");
            bh = getArguments().getString("bh");
            fwbh = getArguments().getString("EXTRA_APPEAR_FWBH");
            yhfwbh = getArguments().getString("EXTRA_YHFWBH");
            buildType = getArguments().getString("EXTRA_APPEAR_DETAIL_BUILDTYPE");
            coor = getArguments().getString("EXTRA_MAP_COOR");
            mDangerType = getArguments().getInt("EXTRA_DANGERTYPE");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Refresh and load-more are off because loadDatas ignores its paging arguments and fetches
        // the whole list at once.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(false);
        Button btnSubmit = foot_container.findViewById(R.id.btn_submit);
        Button btnCancel = foot_container.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        btnSubmit.setText("安全隐患销号申请");
        // throttleFirst drops any further taps within two seconds of the first, so a double tap
        // opens the application screen only once.
        RxView.clicks(btnSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClick);
    }

    private void onSubmitClick(Object o) throws Exception {
        // Uses mId and zzshzt from the last setDestroyedVisit run. When both are null, the screen
        // is opened without an existing closure id.
        startActivity(RenovationFinishActivity.getIntent(getContext(), mId, yhpcId, xzqdm, province, city, bh,fwbh,yhfwbh, buildType, coor,zzshzt));
    }

    /**
     * 配置Adapter点击事件,跳转到详情页面，只读模式查看
     *
     * @param view     the view
     * @param position the position
     * @param bean 单击的条目对象
     */
    @Override
    public void onItemClick(View view, int position, RenovationFinishBean bean) {
        // Passes the clicked record's own id and status rather than the ones captured for the
        // footer button.
        startActivity(RenovationFinishActivity.getIntent(getContext(),bean.getId(), yhpcId, xzqdm,province,city, bh,fwbh, yhfwbh, buildType, coor, bean.getZzshzt()));
    }

    @Override
    public boolean onItemLongClick(View view, int position, RenovationFinishBean bean) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    protected BaseViewListAdapter<RenovationFinishBean> initAdapter() {
        // Uses mDangerType, so initArguments must have run first. One DangerSampleRepository is
        // created here and reused for every save from this adapter.
        DangerDestroyedListAdapter adapter=new DangerDestroyedListAdapter(getContext(),mDangerType);
        DangerSampleRepository sampleRepository = new DangerSampleRepository();
        adapter.setSampleClick(bean -> saveSampleResult(sampleRepository, bean));
        return adapter;
    }

    private void saveSampleResult(DangerSampleRepository sampleRepository, SampleItemInfoPopUpBean bean) {
        // The dialog opened here is closed on both paths, in onSaveResult and in onSaveError.
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        sampleRepository
                .saveVerificationResults(SampleUtils.SampleTaskID, // 抽样（专项）任务的主键
                        yhpcId, // 隐患信息的主键
                        bean.getId(), // 销号的id
                        bean.getColumnKey(), // 验证的列 标识
                        bean.getColumnKeyCh(), // 验证的列 中文名
                        bean.getResult(), // 抽样复核结果
                        bean.getErrorMsg(), // 核查信息
                        "2",
                        bean.getMinisterialLevel(), // 督导级别
                        bean.getProvince(),// 省
                        bean.getCity(),// 市
                        bean.getXzqdm(),// 区
                        bean.getZbnr(),// 指标内容
                        bean.getColumnNewData(),
                        bean.getColumnNewQtData(),
                        bean.getColumnNewData2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveResult, (Throwable throwable) -> {
                    onSaveError(throwable);
                });
    }

    /**
     * Closes the progress dialog before checking the result, so it goes away on success and on
     * failure alike.
     */
    private void onSaveResult(ApiResult apiResult) throws Exception {
        if (ProgressDialogUtil.isShowing()){
            ProgressDialogUtil.dismissProgressDialog();
        }
        if (apiResult != null && apiResult.isSuccess()) {
            ToastUtils.show(apiResult.getMessage());
            // Reloads the list on success so the icons show the sample results stored on the
            // server.
            loadDatas(true);
        } else {
            // Uses the server message when there is one and falls back to "请重试" when the result or
            // its message is null.
            ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" +
                    (apiResult == null || apiResult.getMessage() == null ? "请重试" : apiResult.getMessage()));
        }
    }

    private static void onSaveError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (ProgressDialogUtil.isShowing()){
            ProgressDialogUtil.dismissProgressDialog();
        }
        ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
    }


    /**
     * 加载列表入口函数
     */
    @SuppressLint("CheckResult")
    @Override
    protected Observable<ApiResult<List<RenovationFinishBean>>> loadDatas(int page, int pageSize, Map<String, String> params) {
        Observable<ApiResult<List<RenovationFinishBean>>> resultDataOb;
        // Both branches send the same request; they differ only in the mapping step, which in
        // sampling mode also fetches sample results.
        if (!SampleUtils.IsSample) {
            resultDataOb = new RegulateRepository()
                    .getYhpcFinishList(yhpcId, xzqdm)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(this::handleFinishList);
        } else {
            // 先获取基础数据，再获取抽样结果，最后合并显示到界面上
            resultDataOb = new RegulateRepository()
                    .getYhpcFinishList(yhpcId, xzqdm)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(this::attachSampleResults);
        }
        return resultDataOb;
    }

    private ApiResult<List<RenovationFinishBean>> attachSampleResults(ApiResult apiResult) throws Exception {
        // The raw ApiResult is cast to the bean list without a check, and that list is both read
        // and mutated below.
        List<RenovationFinishBean> beanList = (List<RenovationFinishBean>) apiResult.getData();
        // Runs before the null check, so the footer is hidden and the empty-list jump still
        // happens when the data is null.
        setDestroyedVisit(beanList);
        if (beanList == null) {
            return apiResult;
        }
        // 将获取到的销号id 传递到 抽样接口那里去
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < beanList.size(); i++) {
            ids.append(beanList.get(i).getId());
            if (i != beanList.size() - 1) {
                ids.append(",");
            }
        }

        DangerSampleRepository sampleRepository = new DangerSampleRepository();
        // The finish list is returned and shown right away, without waiting for this request.
        // Sample data is attached later on the main thread.
        sampleRepository
            .getSampleListResult(ids.toString(), yhpcId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(apiResult1 -> {
                    if (apiResult1.isSuccess() && apiResult1.getData() != null) {
                        for (RenovationFinishBean bean : beanList) {
                            // The response maps closure ids to lists of sample beans. The first
                            // bean becomes the default, and any bean whose result is "0" replaces
                            // it, the last one winning. For example, [A "1", B "0", C "0"] leaves
                            // C attached.
                            if (((Map) apiResult1.getData()).get(bean.getId()) != null
                                    && ((List) ((Map) apiResult1.getData()).get(bean.getId())).size() > 0){
                                bean.setSampleItemInfoPopUpBean((SampleItemInfoPopUpBean) ((List) ((Map) apiResult1.getData()).get(bean.getId())).get(0));
                                for (SampleItemInfoPopUpBean sampleItemInfoPopUpBean : (List<SampleItemInfoPopUpBean>) ((Map) apiResult1.getData()).get(bean.getId())){
                                    if (StringUtil.isTwoStringEqual("0",sampleItemInfoPopUpBean.getResult()))// 为0时是主要的复核对象
                                        bean.setSampleItemInfoPopUpBean(sampleItemInfoPopUpBean);
                                }
                            }
                            // Redraws the list after each bean is processed, so the attached
                            // sample icons appear.
                            mAdapter.newNotifyDataSetChanged();
                        }
                    }


            }, (Throwable throwable) -> onSampleResultError(apiResult,throwable));
        return apiResult;
    }

    private void onSampleResultError(ApiResult apiResult, Throwable throwable) throws Exception {
        // The message appended comes from the finish-list result, not from the throwable, and it
        // is left out when empty.
        ToastUtil.longToast(getContext(), "获取核查数据错误" + (StringUtil.isEmpty(apiResult.getMessage()) ? "" : ",错误原因为" + apiResult.getMessage()));
    }


    /**
     * 处理网络获取的数据并应用于界面
     *
     * @param apiResult 网络获取的数据
     * @return 经过处理的数据
     */
    private ApiResult<List<RenovationFinishBean>> handleFinishList(ApiResult apiResult) throws Exception {
        // Returns the same result unchanged; the only effect is the footer and navigation handling
        // in setDestroyedVisit.
        setDestroyedVisit((List<RenovationFinishBean>) apiResult.getData());
        return apiResult;
    }


    /**
     * 设置安全隐患销号申请按钮的显示；列表为空时直接进入销号申请页面
     *
     * @param finishList
     */
    public void setDestroyedVisit(List<RenovationFinishBean> finishList) {
        // Hidden first and shown again only when every check below passes.
        foot_container.setVisibility(View.GONE);
        // The button never shows without the danger flag, or when RegulateUtils says the screen
        // was opened from the PC or HC menu or during sampling.
        if (!UserConstant.isDanger) {return;}
        if (RegulateUtils.isFormPCMenu){return;}
        if (RegulateUtils.isFormHCMenu){return;}
        if (RegulateUtils.isSampleIng){return;}
        // Only the first record of the list decides the button's state.
        if (finishList != null&&!finishList.isEmpty()) {
            RenovationFinishBean bean=finishList.get(0);
            // Status 1 hides the button, and status 2 hides it only when
            // RegulateUtils.verifyStatus is also 2.
            if (NumberUtils.isTwoEqual(bean.getZzshzt(),1)) {return;}
            if (NumberUtils.isTwoEqual(bean.getZzshzt(), 2) && NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 2)) {return;}

            // Cleared before capture so ids from an earlier load are not reused.
            mId = null;
            zzshzt = null;
            if (NumberUtils.isTwoEqual(bean.getStatus(),1)
                    ||NumberUtils.isTwoEqual(bean.getZzshzt(),1)){
                mId=bean.getId();
                zzshzt = bean.getZzshzt();
            }
            foot_container.setVisibility(View.VISIBLE);
        }else {
            // A null or empty list opens the application screen with no closure id and status,
            // then finishes this activity so the user does not return to an empty list.
            startActivity(RenovationFinishActivity.getIntent(getContext(), null, yhpcId, xzqdm, province, city, bh
                    , fwbh, yhfwbh, buildType, coor, null));
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegulateDetailEvent(RegulateDetailEvent event) {
        // Reloads the list whenever a RegulateDetailEvent is posted. The event is delivered on the
        // main thread, so the reload starts there.
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
