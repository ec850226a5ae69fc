/*
 * Shows a list of room records passed in by the caller and lets the user add, edit, delete and
 * batch-update them, then hands the edited list back as the activity result. roomList is what the
 * adapter displays and what save returns. gatherRoomNumList is a second list kept in step with it;
 * its size is checked against canAddRoomNum and it is passed to the form screen. tempRoomIdMap
 * maps room numbers to residentIds so that ids can be restored when the form returns. Every change
 * to the rooms is followed by refreshRoomList and then updateListState, which recompute the
 * completion flags and redraw the list or the empty mask.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.loadinglayout.LoadingMaskLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.gather.view.adapter.HouseRoomListAdapter;
import com.ixderio.agmobile.house.oldhouse.gather.view.dialog.AddHouseRoomSettingsDialog;
import com.ixderio.agmobile.house.oldhouse.utils.AddHouseRoomConfig;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.BackTipTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非成套
 */
public class HouseRoomListActivity extends Activity {

    /**
     * Read from the "roomList" extra and edited in place by form results, deletions and batch
     * settings; the same list object is given to the adapter and returned by save.
     */
    private List<HouseRoomBean> roomList;

    private LoadingMaskLayout loadingLayout;

    /**
     * Chooses the title and tip text, hides the add button, picks which set of AddHouseRoomConfig
     * fields batch settings copy, and is passed inverted to the form as EXTRA_ISZT.
     */
    private boolean isCd;

    private HouseRoomListAdapter roomAdapter;

    /**
     * Defaults to 1 when the extra is missing; the value 3 hides both the add and settings
     * buttons. It is also passed to the adapter and to the form.
     */
    private int mFormState;

    /**
     * Starts empty and is replaced only when the extra is present, so it is never null; its size
     * plus one is compared with canAddRoomNum before a room is added.
     */
    private ArrayList<HouseRoomBean> gatherRoomNumList = new ArrayList<>();

    /**
     * Holds the delete-request subscriptions so onDestroy can dispose of them and no result
     * callback runs after the screen is gone.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    // 最多可填报多少套非成套危房
    private int canAddRoomNum = -1;
    /**
     * Room number to residentId, looked up by getRoomIdByRoomNum after the form returns.
     */
    private HashMap<String, String> tempRoomIdMap;
    /**
     * Set to true after each successful deletion; the isDelete in onActivityResult is a separate
     * local that shadows it.
     */
    private boolean isDelete = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        // Must run before initView, which reads isCd, mFormState and roomList.
        initArguments();
        initView();
    }

    private void initArguments() {
        roomList = (List<HouseRoomBean>) getIntent().getSerializableExtra("roomList");
        tempRoomIdMap = (HashMap<String, String>) getIntent().getSerializableExtra("tempMap");
        isCd = getIntent().getBooleanExtra("isCD", false);
        canAddRoomNum = getIntent().getIntExtra("EXTRA_CANADDROOMNUM", -1);
        mFormState = getIntent().getIntExtra("EXTRA_FORM_STATE", 1);
        Serializable gatherRoomNumListSrl = getIntent().getSerializableExtra("EXTRA_GATHER_ROOMNUM_LIST");
        if (gatherRoomNumListSrl != null) {
            // Unchecked cast; the extra is expected to hold HouseRoomBean items.
            gatherRoomNumList = (ArrayList<HouseRoomBean>) gatherRoomNumListSrl;
        }
    }

    private void initView() {
        BackTipTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(isCd ? "鉴定为CD级危旧房" : "其他非成套的危旧房");

        // 这个mask是完全显示空布局的
        loadingLayout = findViewById(R.id.mask_layout);

        View btnAdd = findViewById(R.id.btn_add);
        View btnSetting = findViewById(R.id.btn_settings);
        //CD级危旧房不允许添加
        //查看模式不允许添加
        btnAdd.setVisibility(!isCd && (mFormState != 3) ? View.VISIBLE : View.GONE);
        btnSetting.setVisibility((mFormState != 3) ? View.VISIBLE : View.GONE);

        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(isCd ? "根据安全鉴定录入的房间号自动生成危旧房套数，具体信息录入多组" : "国有企事业单位破产改制、“三供一业”分离移交等遗留的非成套住房\n鉴定为 CD级的危旧房屋同时也是非成套危旧房屋时，在鉴定为 CD级的危旧房中录入房屋信息，此处无需重复填报");


        RecyclerView rvList = findViewById(R.id.rv_room_list);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        roomAdapter = new HouseRoomListAdapter(this, mFormState);
        // Sets the completion flags and hands the list to the adapter before the adapter is
        // attached.
        refreshRoomList();
        rvList.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener((view, pos, bean) -> onRoomItemClick(view, pos, bean));
        roomAdapter.setOnBtnClick(this::onRoomBtnClick);

        findViewById(R.id.btn_save).setOnClickListener(v -> save());

        btnAdd.setOnClickListener(v -> {
                    // 房间套数的个数（盖章的套数）与填报的房间套数相同：进行提示，“添加房间超出房屋套数，请返回确实”
                    if (canAddRoomNum != -1) {
                        // Example: with canAddRoomNum 5 and 5 rooms already gathered, 5 < 6 shows
                        // the limit message; with 4 gathered, 5 < 5 is false and the form opens.
                        if (canAddRoomNum < (gatherRoomNumList.size() + 1)) {
                            DialogUtil.MessageBox((Activity) HouseRoomListActivity.this, "提示", "添加房间超出房屋套数，请返回确实");
                            return;
                        }
                    }
                    // A null bean opens the form for a new room.
                    openRoomForm(null);
                }
        );

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHouseRoomSettingsDialog dialog = new AddHouseRoomSettingsDialog(HouseRoomListActivity.this);
                // Runs only when the dialog reports confirmation: the settings are applied to the
                // rooms first, then onSettingsChanged is called.
                dialog.showTipDialog(HouseRoomListActivity.this, isCd, () -> {
                    applyHouseConfig();
                    onSettingsChanged();
                });
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            findViewById(R.id.ll_modify_tip).setVisibility(View.GONE);
        });

        // Called after the adapter is attached so the empty mask reflects the initial list.
        updateListState();
        onSettingsChanged();
    }

    private void onRoomItemClick(View view, final int pos, final HouseRoomBean roomBean) {
        openRoomForm(roomBean);
    }

    private void onRoomBtnClick(int btnId, final HouseRoomBean roomBean) {
        // btnId is ignored, so any button on a row leads to the delete confirmation.
        showDeleteConfirm(roomBean);
    }

    /**
     * 快捷设置
     */
    private void applyHouseConfig() {
        // Nothing is applied when no list was passed in.
        if (null == roomList) {
            return;
        }
        // CD rooms take the Cd-suffixed config fields; only non-empty fields overwrite a room's
        // values, so an empty setting leaves each room's current value as it is.
        if (isCd) {
            for (HouseRoomBean room : roomList) {
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.houseTypeCd)) {
                    room.setHouseType(AddHouseRoomConfig.houseTypeCd);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.houseTypeOtherCd)) {
                    room.setHouseTypeOther(AddHouseRoomConfig.houseTypeOtherCd);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.ownershipTypeCd)) {
                    room.setOwnershipType(AddHouseRoomConfig.ownershipTypeCd);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.kitchenCd)) {
                    room.setKitchen(AddHouseRoomConfig.kitchenCd);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.toiletCd)) {
                    room.setToilet(AddHouseRoomConfig.toiletCd);
                }
            }
        } else {
            // The last conflict found decides the message; when one is set, no room is changed.
            String errMsg = "";
            // 非成套指标同样需要加入警告提示
            if (StringUtil.isEmpty(AddHouseRoomConfig.kitchen) && StringUtil.isTwoStringEqual(AddHouseRoomConfig.toilet, "1")) {
                for (HouseRoomBean room : roomList) {
                    if (StringUtil.isTwoStringEqual(room.getKitchen(), "1")) {
                        errMsg = "已录入的非成套房间信息中，存在“有无独立厨房”为“有”，不能仅批量录入非成套指标“有无独立卫生间”为“有”";
                    }
                }
            }

            if (StringUtil.isEmpty(AddHouseRoomConfig.toilet) && StringUtil.isTwoStringEqual(AddHouseRoomConfig.kitchen, "1")) {
                for (HouseRoomBean room : roomList) {
                    if (StringUtil.isTwoStringEqual(room.getToilet(), "1")) {
                        errMsg = "已录入的非成套房间信息中，存在“有无独立卫生间”为“有”，不能仅批量录入非成套指标“有无独立厨房”为“有”";
                    }
                }
            }
            if (StringUtil.isNotEmpty(errMsg)) {
                ToastUtil.longToast(getApplicationContext(), errMsg);
                return;
            }
            for (HouseRoomBean room : roomList) {
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.houseType)) {
                    room.setHouseType(AddHouseRoomConfig.houseType);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.houseTypeOther)) {
                    room.setHouseTypeOther(AddHouseRoomConfig.houseTypeOther);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.ownershipType)) {
                    room.setOwnershipType(AddHouseRoomConfig.ownershipType);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.kitchen)) {
                    room.setKitchen(AddHouseRoomConfig.kitchen);
                }
                if (StringUtil.isNotEmpty(AddHouseRoomConfig.toilet)) {
                    room.setToilet(AddHouseRoomConfig.toilet);
                }
            }
        }
        // Edits change the beans themselves, so the completion flags must be recomputed before the
        // adapter is notified.
        refreshRoomList();
        updateListState();
    }

    private void onSettingsChanged() {
    }

    /**
     * Also used for the back key, so leaving the screen always returns RESULT_OK with the current
     * list and the isCd flag.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("roomList", (Serializable) roomList);
        intent.putExtra("isCD", isCd);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showDeleteConfirm(final HouseRoomBean houseRoomBean) {
        // Confirming runs the deletion; cancelling only closes the dialog.
        DialogUtil.MessageBox((Activity) this, "提示", "删除后，产权人信息不可恢复，请确认是否删除", (dialog, which) -> {
            onDeleteConfirmed(houseRoomBean, dialog, which);
        }, (dialog, which) -> {
            dismissDialog(dialog, which);
        });
    }

    /**
     * 删除确认事件
     */
    private void onDeleteConfirmed(final HouseRoomBean house, DialogInterface dialog, int which) {
        dialog.dismiss();
        // A residentId containing "local_" marks a room that was never sent to the server, so it
        // is removed from the lists with no request.
        if (house.getResidentId().contains("local_")) {
            //本地删除，不连请求
            ToastUtil.shortToast(getApplicationContext(), "删除成功");
            onHouseDelete(house.getRoomNum());
            refreshRoomList();
            isDelete = true;
            updateListState();
        } else {
            ProgressDialogUtil.showProgressDialog(this, false);
            GatherRepository gatherRepository = new GatherRepository();
            // Deletes by dilapidatedId, county and residentId; results are observed on the main
            // thread because the callbacks update views.
            Disposable disposable = gatherRepository.deleteRoom(house.getDilapidatedId(), house.getCounty(), house.getResidentId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> apiResult) {
                            // Closed before the result is checked, so both the success and failure
                            // paths hide the progress dialog.
                            ProgressDialogUtil.dismissProgressDialog();

                            if (apiResult.isSuccess()) {
                                ToastUtil.shortToast(getApplicationContext(), "删除成功");
                                // Same list update as the local branch, done only once the server
                                // reports success.
                                onHouseDelete(house.getRoomNum());
                                refreshRoomList();
                                isDelete = true;
                                updateListState();
                            } else {
                                // The server message is appended to the failure text when one is
                                // given.
                                if (apiResult.getMessage() != null) {
                                    ToastUtil.shortToast(getApplicationContext(), "删除失败:" + apiResult.getMessage());
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "删除失败");

                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            // Network or other errors also close the progress dialog and leave the
                            // lists unchanged.
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "删除失败");
                        }
                    });
            // Registered so onDestroy can cancel the request.
            mCompositeDisposable.add(disposable);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openRoomForm(HouseRoomBean roomBean) {
        Intent intent = new Intent(HouseRoomListActivity.this, HouseRoomFormActivity.class);
        // Null for a new room; the gathered list is sent along so the form can see the rooms
        // already entered.
        intent.putExtra("EXTRA_GATHERSAFETYBEAN", roomBean);
        intent.putExtra("EXTRA_FORM_STATE", mFormState);
        intent.putExtra("EXTRA_ISZT", !isCd);
        intent.putExtra("EXTRA_GATHER_ROOMNUM_LIST", gatherRoomNumList);
        startActivityForResult(intent, IntentConstant.SET_OLDHOUSE_HOUSEROOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed form results leave the lists untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IntentConstant.SET_OLDHOUSE_HOUSEROOM:
                HouseRoomBean room = (HouseRoomBean) data.getSerializableExtra("EXTRA_GATHERSAFETYBEAN");
                // A local isDelete that shadows the field; it tells whether the form deleted the
                // room rather than saving it.
                boolean isDelete = data.getBooleanExtra("EXTRA_IS_DELETE_ROOM", false);
                if (room != null) {
                    // Restores the residentId mapped to this room number, if there is one, so the
                    // lookup below can find the existing entry.
                    String resIdByRoomNum = getRoomIdByRoomNum(room.getRoomNum());
                    if (StringUtil.isNotEmpty(resIdByRoomNum)) {
                        room.setResidentId(resIdByRoomNum);
                    }
                    if (!isDelete) {
                        // Stays true when no roomList entry has the same residentId. Example: if
                        // roomList[1] has residentId "r2" and the returned room is "r2", index 1
                        // is replaced and nothing is appended.
                        boolean flag = true;
                        for (int i = 0; i < roomList.size(); i++) {
                            HouseRoomBean bean = roomList.get(i);
                            if (StringUtil.isTwoStringEqual(room.getResidentId(), bean.getResidentId())) {
                                flag = false;
                                roomList.set(i, room);
                                break;
                            }
                        }

                        // gatherRoomNumList is matched on its own, but a room is appended to both
                        // lists only when roomList had no match.
                        for (int i = 0; i < gatherRoomNumList.size(); i++) {
                            HouseRoomBean bean = gatherRoomNumList.get(i);
                            if (StringUtil.isTwoStringEqual(room.getResidentId(), bean.getResidentId())) {
                                gatherRoomNumList.set(i, room);
                                break;
                            }
                        }

                        if (flag) {
                            roomList.add(room);
                            gatherRoomNumList.add(room);
                        }
                    } else {
                        //如果是删除
                        onHouseDelete(room.getRoomNum());
                    }
                    refreshRoomList();
                    updateListState();
                }
                break;
        }
    }

    private void updateListState() {
        // The adapter is notified first; the empty mask is then shown for a null or empty list and
        // hidden otherwise.
        roomAdapter.newNotifyDataSetChanged();
        if (null == roomList || roomList.size() == 0) {
            loadingLayout.showEmpty("没有记录", null);
        } else {
            loadingLayout.hide();
        }
    }

    /**
     * Removes a room by room number from both lists, but keeps a blank placeholder when
     * apprConclusion is 3 or 4.
     */
    private void onHouseDelete(final String houseRoomNum) {
        //房间的删除
        int tempIndex = -1;
        int gatherIndex = -1;
        // Neither loop breaks, so when room numbers repeat, the last match in each list is the one
        // handled.
        for (int i = 0; i < roomList.size(); i++) {
            HouseRoomBean bean = roomList.get(i);
            if (StringUtil.isTwoStringEqual(bean.getRoomNum(), houseRoomNum)) {
                tempIndex = i;
            }
        }
        for (int i = 0; i < gatherRoomNumList.size(); i++) {
            HouseRoomBean bean = gatherRoomNumList.get(i);
            if (StringUtil.isTwoStringEqual(bean.getRoomNum(), houseRoomNum)) {
                gatherIndex = i;
            }
        }
        if (tempIndex != -1) {
            HouseRoomBean bean = roomList.get(tempIndex);
            // 如果鉴定为CD级，那么要保留一条
            if (bean.getApprConclusion() != null && (bean.getApprConclusion() == 3 || bean.getApprConclusion() == 4)) {
                HouseRoomBean reset = new HouseRoomBean();
                reset.setRoomNum(bean.getRoomNum());
                reset.setResidentId(bean.getResidentId());
                reset.setDilapidatedId(bean.getDilapidatedId());
                reset.setApprConclusion(bean.getApprConclusion());
                roomList.set(tempIndex, reset);
            } else {
                roomList.remove(tempIndex);
            }
        }

        // The same rule is applied independently to the gathered list, which may hold the room at
        // a different index.
        if (gatherIndex != -1) {
            HouseRoomBean bean = gatherRoomNumList.get(gatherIndex);
            // 如果鉴定为CD级，那么要保留一条
            if (bean.getApprConclusion() != null && (bean.getApprConclusion() == 3 || bean.getApprConclusion() == 4)) {
                HouseRoomBean reset = new HouseRoomBean();
                reset.setRoomNum(bean.getRoomNum());
                reset.setResidentId(bean.getResidentId());
                reset.setDilapidatedId(bean.getDilapidatedId());
                reset.setApprConclusion(bean.getApprConclusion());
                gatherRoomNumList.set(gatherIndex, reset);
            } else {
                gatherRoomNumList.remove(gatherIndex);
            }
        }


    }

    /**
     * Returns an empty string when there is no mapping, which the caller skips through its
     * isNotEmpty check.
     */
    private String getRoomIdByRoomNum(String roomNum) {
        if (tempRoomIdMap.containsKey(roomNum)) {
            return tempRoomIdMap.get(roomNum);
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back is handled as a save, not a cancel.
        save();
    }

    @Override
    protected void onDestroy() {
        // Disposes of pending delete subscriptions before the activity is torn down.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * 刷新进度
     */
    private void refreshRoomList() {
        for (HouseRoomBean bean : roomList) {
            // A room counts as finished when OldHouseUtils.checkHouseRoomComplete returns a string
            // that StringUtil.isEmpty accepts.
            bean.setFinish(StringUtil.isEmpty(OldHouseUtils.checkHouseRoomComplete(bean)));
        }
        // The adapter receives the same list object, so later changes to roomList show up after
        // its next notify.
        roomAdapter.setDatas(roomList);
    }
}
