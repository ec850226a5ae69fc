/*
 * Fragment showing a paged list of surveyed houses in an area and letting the user remove houses
 * or reassign their town/village. The base list class drives paging and calls loadDatas, which
 * cleans the filter map through OldHouseListHelper, fetches a page and reports the total to the
 * tab badge and host activity. The adapter calls back into onDelete, onModify and
 * onSelectedChanged. Removal goes through recall and district changes go through split, and each
 * success reloads the list and posts a RefreshMapEvent. Buttons toggle the adapter's edit mode.
 * Check boxes appear only for senior district users, and setEnable can freeze editing altogether.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.buidInfo.OldHouseBuildInfoFormActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
import com.ixderio.agmobile.house.oldhouse.list.adapter.OldHouseRemoveListAdapter;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
import com.ixderio.agmobile.house.oldhouse.list.view.CommonTipDialog;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseAddDialog;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapAddActivity;
import com.ixderio.agmobile.house.oldhouse.map.bean.RefreshMapEvent;
import com.ixderio.agmobile.house.oldhouse.map.source.OldHouseMapRepository;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OldHouseRangeListFragment extends BaseViewListFragment<OldHouseListBean> implements OldHouseRemoveListAdapter.OnHouseRemoveListener {

    private boolean showCheck;
    private View footerContainer;
    private Button removeSelectedButton;
    private View btnContainer;
    private View btnEditContainer;
    private Button exitEditButton;
    private CheckBox unselectAllCheckBox;

    private Button editRemoveButton, editAddButton;
    private Activity activity;

    /**
     * Houses pending removal, filled by showDeleteSelectedDataDialog or onDelete and read when the
     * confirm dialog's right button is pressed.
     */
    private List<OldHouseListBean> deleteList = new ArrayList<>();
    /**
     * Guard flag: while false, the select-all checkbox listener does nothing, so programmatic
     * setChecked calls don't trigger a select-all.
     */
    private boolean selectAllState = true;//是否点击选择全部



    /**
     * False means frozen: edit buttons are hidden and the adapter is audit-locked.
     */
    private boolean mEnable = true;

    public static OldHouseRangeListFragment newInstance() {
        Bundle bundle = new Bundle();
        OldHouseRangeListFragment fragment = new OldHouseRangeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        footerContainer = findViewById(R.id.footer_container);
        btnContainer = mView.findViewById(R.id.btn_container);
        btnEditContainer = mView.findViewById(R.id.btn_edit_container);
        exitEditButton = mView.findViewById(R.id.btn_exit_edit);
        unselectAllCheckBox = mView.findViewById(R.id.btn_unselect_all);
        // Fires on programmatic changes too, which is why callers lower selectAllState around
        // setChecked.
        unselectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {//是否点击选择全部
            selectAllOrNot(selectAllState);
        });

        removeSelectedButton = mView.findViewById(R.id.btn_remove_selected);
        editRemoveButton = mView.findViewById(R.id.btn_edit_remove);
        editAddButton = mView.findViewById(R.id.btn_edit_add);
        // The starting layout hides add and the selection/remove row and shows only the edit-entry
        // row.
        editAddButton.setVisibility(View.GONE);//去除添加
        //去除全选和移除按钮
        btnContainer.setVisibility(View.GONE);
        btnEditContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_btns).setVisibility(View.GONE);

        //退出编辑
        RxView.clicks(exitEditButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            changeEditStatus();
            updateRemoveButtonText(0);
            refreshData();
        });
        RxView.clicks(removeSelectedButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> showDeleteSelectedDataDialog());
        RxView.clicks(editRemoveButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            //点击移除标志,进入编辑状态
            changeEditStatus();
        });
        //添加
        RxView.clicks(editAddButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getActivity(), OldHouseMapAddActivity.class);
            intent.putExtra("EXTRA_NEED_ADDRESS", true);
            intent.putExtra("EXTRA_AREA_MANAGE", true);
            // Request code 1015 is matched in onActivityResult to reload after a successful add.
            startActivityForResult(intent, 1015);
        });

        //权限
        int statusCode = Integer.parseInt(UserConstant.orgRank);
        boolean isPubSeniorUser = statusCode >= 3 && UserConstant.isDistrictdDpdt;
        if (isPubSeniorUser) {
            footerContainer.setVisibility(View.VISIBLE);
            enableCheckMode();
        }
    }

    //收集已勾选的条目并弹出移除确认框
    public void showDeleteSelectedDataDialog() {
        // Rebuilt from the adapter's current selection on each press, so earlier contents are
        // dropped.
        deleteList.clear();
        for (OldHouseListBean bean : mAdapter.getDatas()) {
            if (bean.isSelected()) deleteList.add(bean);
        }
        showRemoveConfirmDialog();
    }

    //已选择条目数移除弹窗
    private void showRemoveConfirmDialog() {
        // An empty selection shows no dialog.
        if (deleteList.size() > 0) {
            String html = deleteList.size() == 1 ? "确认将该房屋从危旧房摸底调查房屋中移除？移除后已填写的信息也会删除且不可恢复！" : String.format("共选中%s栋房屋，确定从危旧房摸底调查房屋中移除？移除后不可恢复！", deleteList.size());
            CommonTipDialog commonTipDialog =
                    new CommonTipDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setContent(html)
                            .setCancelable(false)
                            .setLeftClickListener(v1 -> {
                                // Cancelling forgets the pending list.
                                deleteList.clear();
                            })
                            .setRightClickListener(v2 -> {
                                // Each house is sent as an id plus county pair.
                                List<HashMap<String, Object>> list = new ArrayList<>();
                                for (OldHouseListBean listBean : deleteList) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("dilapidatedId", listBean.getId());
                                    map.put("county", listBean.getCounty());
                                    list.add(map);
                                }
                                ProgressDialogUtil.showProgressDialog(getActivity(), false);
                                Disposable disposable = new OldHouseMapRepository().recall(list)
                                        .subscribe(result -> {
                                            ProgressDialogUtil.dismissProgressDialog();
                                            if (result != null && result.isSuccess()) {
                                                // Passing true clears the adapter before reloading,
                                                // so removed rows don't linger while the new page
                                                // loads.
                                                refreshData(true);
                                                EventBus.getDefault().post(new RefreshMapEvent());
                                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "移除成功");
                                            } else if (result != null && result.getMessage() != null) {
                                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "移除失败:" + result.getMessage());
                                            } else {
                                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "移除失败");
                                            }

                                        }, throwable -> {
                                            ProgressDialogUtil.dismissProgressDialog();
                                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "移除失败");
                                            throwable.printStackTrace();
                                        });
                                // Tracked in mCompositeDisposable alongside the fragment's other
                                // subscriptions.
                                mCompositeDisposable.add(disposable);
                            })
                            .build();
            commonTipDialog.show();
        }
    }

    //显示勾选框
    private void enableCheckMode() {
        showCheck = true;
        ((OldHouseRemoveListAdapter) mAdapter).setShowCheck(true);
        mAdapter.newNotifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected BaseViewListAdapter<OldHouseListBean> initAdapter() {
        // Passing this as the listener routes the adapter's delete, modify and selection callbacks
        // to this fragment.
        return new OldHouseRemoveListAdapter(getContext(), false, this);
    }

    @Override
    protected Observable<ApiResult<List<OldHouseListBean>>> loadDatas(int page, int pageSize, Map<String, String> map) {

        // A copy is edited so the base class's filter map stays untouched.
        Map<String, String> t = new HashMap<>(map);

        // Blanks are dropped first so empty filters produce no Begin/End keys.
        OldHouseListHelper.filterEmpty(t);
        // 包含开始和结束使用
        OldHouseListHelper.filterRange(t, "upFloors");
        OldHouseListHelper.filterRange(t, "downFloors");

        OldHouseListHelper.filterRange(t, "buildMeasure");
        OldHouseListHelper.filterRange(t, "buildHeight");

        OldHouseListHelper.filterRange(t, "buildYear");
        // A true flag converts date ranges to epoch-millisecond strings with an inclusive end; the
        // other fields keep plain numbers.
        OldHouseListHelper.filterRange(t, "surveyTime", true);
        OldHouseListHelper.filterRange(t, "auditTime", true);
        OldHouseListHelper.filterRange(t, "apprTime", true);
        OldHouseListHelper.filterRange(t, "houseQuantity");
        OldHouseListHelper.filterRange(t, "seismicRevampYear");
        OldHouseListHelper.filterRange(t, "apprModifyTime", true);
        OldHouseListHelper.filterRange(t, "residentUserTime", true);
        OldHouseListHelper.filterRange(t, "secondAuditTime", true);

        //页数
        t.put("currentPage", String.valueOf(page));

        // The map only adds side effects, the tab badge and the host activity's total, and passes
        // the result through unchanged.
        return new OldHouseRepository().getOldHouseList(t).map(build -> {
            if (build.getPageInfo() != null){
                setTabBadge(String.valueOf(build.getPageInfo().total));
                if (getActivity() instanceof OldHouseRemoveListActivity){
                    ((OldHouseRemoveListActivity)getActivity()).initRightTotalView(build.getPageInfo().total);
                }
            }
            return build;
        });
    }

    @Override
    public void onItemClick(View view, int position, OldHouseListBean bean) {
        Intent intent;
        // Status "1" opens the building-info form, which also takes province and city. Any other
        // status opens the information page.
        if (StringUtil.isTwoStringEqual(String.valueOf(bean.getStatus()), "1")) {
            intent = OldHouseBuildInfoFormActivity.getIntent(
                    getActivity(), bean.getId(), bean.getCollectionSurveyNum(),
                    bean.getRiskId(), bean.getInvestHouseno(), "", bean.getProvince(), bean.getCity(), bean.getCounty(),
                    bean.getGeom(), true, "0");
        } else {
            intent = OldHouseInformationActivity.getIntent(
                    getActivity(), bean.getId(), bean.getCollectionSurveyNum(),
                    bean.getRiskId(), bean.getInvestHouseno(), "", bean.getCounty(),
                    bean.getGeom(), true, "0");
        }
        getActivity().startActivity(intent);

    }

    @Override
    public boolean onItemLongClick(View view, int position, OldHouseListBean data) {
        return false;
    }


    @Override
    public void onDelete(View view, int position, OldHouseListBean listBean) {
        // The tapped item alone fills deleteList, and the dialog confirms its removal.
        deleteList.clear();
        deleteList.add(listBean);
        showRemoveConfirmDialog();
    }

    @Override
    public void onModify(OldHouseListBean listBean) {
        //调整区划
        AddressBean defaultAddress = DistrictUtils.getDefaultAddress();
        AgDictRepository dictRepository = new AgDictRepository();
        if (StringUtil.isNotEmpty(listBean.getTown())) {
            String label = dictRepository.getTownLabelByValue(listBean.getTown());
            TownBean bean = new TownBean();
            bean.setLabel(label);
            bean.setValue(listBean.getTown());
            defaultAddress.setTown(bean);
        }
        if (StringUtil.isNotEmpty(listBean.getVillage())) {
            String label = dictRepository.getVillageLabelByValue(listBean.getVillage());
            VillageBean bean = new VillageBean();
            bean.setLabel(label);
            bean.setValue(listBean.getVillage());
            defaultAddress.setVillage(bean);
        }
        OldHouseAddDialog oldHouseAddDialog = new OldHouseAddDialog(getActivity(), defaultAddress, "调整区划", new OldHouseAddDialog.OnItemClickListener() {
            @Override
            public void onSure(AddressBean bean) {
                if (bean != null) {
                    // A cleared town or village is sent as an empty string rather than left out.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("dilapidatedId", listBean.getId());
                    map.put("county", listBean.getCounty());
                    if (bean.getTown() != null) {
                        map.put("town", bean.getTown().getValue());
                    } else {
                        map.put("town", "");
                    }
                    if (bean.getVillage() != null) {
                        map.put("village", bean.getVillage().getValue());
                    } else {
                        map.put("village", "");
                    }

                    ProgressDialogUtil.showProgressDialog(getContext().getApplicationContext(), false);
                    Disposable disposable = new OldHouseMapRepository().split(map)
                            .subscribe(new Consumer<ApiResult<String>>() {

                                @Override
                                public void accept(ApiResult<String> result) throws Exception {
                                    ProgressDialogUtil.dismissProgressDialog();
                                    if (result != null && result.isSuccess()) {
                                        // Reloads without clearing, unlike the removal path.
                                        refreshData();
                                        EventBus.getDefault().post(new RefreshMapEvent());
                                        ToastUtil.shortToast(getContext().getApplicationContext(), "修改成功");
                                    } else if (result != null && result.getMessage() != null) {
                                        ToastUtil.shortToast(getContext().getApplicationContext(), "修改失败:" + result.getMessage());
                                    } else {
                                        ToastUtil.shortToast(getContext().getApplicationContext(), "修改失败");
                                    }

                                }

                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ProgressDialogUtil.dismissProgressDialog();
                                    ToastUtil.shortToast(getContext().getApplicationContext(), "修改失败");
                                    throwable.printStackTrace();
                                }
                            });
                    mCompositeDisposable.add(disposable);
                }
            }
        });
        oldHouseAddDialog.show();


    }

    @Override
    public void onSelectedChanged(int position, boolean isChecked, int currentSelectedSize, int currentTotalSize) {
        // Unchecking any row un-ticks select-all. The guard is dropped around setChecked so the
        // listener doesn't re-select every row.
        if (!isChecked) {
            selectAllState = false;
            unselectAllCheckBox.setChecked(false);
            selectAllState = true;
        } else {
            // Checking the last unchecked row ticks select-all; e.g. 5 selected of 5 total.
            if (currentSelectedSize > 0 && currentSelectedSize == currentTotalSize) {
                selectAllState = false;
                unselectAllCheckBox.setChecked(true);
                selectAllState = true;
            }
        }
        // The counter is updated in both branches.
        updateRemoveButtonText(currentSelectedSize);
    }

    public void isEditing(boolean isEdit) {
        if (mAdapter instanceof OldHouseRemoveListAdapter) {
            ((OldHouseRemoveListAdapter) mAdapter).isEditing(isEdit);
        }
    }

    /**
     * Toggles the adapter's edit mode, swaps the button rows and resets the select-all box.
     */
    public void changeEditStatus() {
        if (mAdapter instanceof OldHouseRemoveListAdapter) {
            ((OldHouseRemoveListAdapter) mAdapter).changEditStatus();
        }
        updateEditButtonsVisibility();
        unselectAllCheckBox.setChecked(false);
    }

    public void selectAllOrNot(boolean isSelected) {
        if (mAdapter instanceof OldHouseRemoveListAdapter) {
            // Only acts when the guard flag passed in is true.
            if (isSelected) {
                ((OldHouseRemoveListAdapter) mAdapter).selectAllOrNot();
            }
        }
    }

    public boolean isEdit() {
        if (mAdapter instanceof OldHouseRemoveListAdapter) {
            // Any other adapter type reports not editing.
            return ((OldHouseRemoveListAdapter) mAdapter).isEditing();
        } else {
            return false;
        }
    }

    public void refreshData() {
        refreshData(false);
    }

    public void refreshData(boolean clean) {
        // Clearing skips an immediate redraw; loadDatas(true) then reloads through the base class.
        if (clean) {
            mAdapter.clearDatasNotRefreshList();
        }
        loadDatas(true);
    }

    private void updateRemoveButtonText(int num) {
        // For example, 3 selected shows "移除(3)".
        removeSelectedButton.setText(String.format("移除(%d)", num));
    }

    private void updateEditButtonsVisibility() {
        if (mEnable) {
            // Edit mode shows the selection/remove row and hides the edit-entry row; a frozen list
            // hides both.
            btnEditContainer.setVisibility(isEdit() ? View.GONE : View.VISIBLE);
            btnContainer.setVisibility(isEdit() ? View.VISIBLE : View.GONE);
        } else {
            btnEditContainer.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
        }
    }

    //是否冻结
    public void setEnable(boolean enable) {
        // The cast assumes the adapter is OldHouseRemoveListAdapter. Disabling locks the adapter,
        // and the list is redrawn to show the lock.
        mEnable = enable;
        ((OldHouseRemoveListAdapter) mAdapter).setIsAuditLock(!mEnable);
        updateEditButtonsVisibility();
        mAdapter.newNotifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed add from the 1015 request reloads the list.
        if (requestCode == 1015) {
            if (resultCode == Activity.RESULT_OK) {
                refreshData();
            }
        }

    }
}
