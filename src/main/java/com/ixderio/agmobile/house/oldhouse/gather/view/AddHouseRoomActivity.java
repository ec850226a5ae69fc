/*
 * Lets the user add, rename and delete room numbers of one appraisal type, then hands the edited
 * list back to the caller. initArguments reads the room list, the type and the room limit from the
 * launching intent. mDataList holds every room of every type. displayRooms, the adapter's list, is
 * rebuilt from mDataList by initData after each change, so the grid shows only rooms whose
 * appraisal conclusion equals mType. Any change sets dataChanged, and save returns the whole
 * mDataList with RESULT_OK.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.view.adapter.AddHouseRoomAdapter;
import com.ixderio.agmobile.house.oldhouse.gather.view.dialog.AddHouseRoomDialogNew;
import com.ixderio.agmobile.house.oldhouse.gather.view.dialog.AddHouseRoomMuiltDialog;
import com.ixderio.agmobile.house.oldhouse.gather.view.dialog.ModifyHouseRoomDialog;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.BackTipTitleBar;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 添加房套号
 */
public class AddHouseRoomActivity extends FragmentActivity {
    private AddHouseRoomAdapter adapter;

    /**
     * Working list of every room passed in, of all types; additions, renames and deletions land
     * here and save returns it.
     */
    private ArrayList<HouseRoomBean> mDataList;

    /**
     * Value that initData compares with each room's appraisal conclusion; it is replaced by the
     * "cdType" extra and echoed back by save.
     */
    private int mType = 3;//表单类型

    /**
     * 页面显示的房套号列表，为mDataList的子集
     */
    private ArrayList<HouseRoomBean> displayRooms = new ArrayList<>();

    /**
     * Upper bound on the total room count checked in addRooms; -1, the default when the extra is
     * absent, turns the check off.
     */
    private int maxRoomNum = -1;

    /**
     * 是否修改过数据
     */
    private boolean dataChanged = false;

    /**
     * 原始的房套号列表，其中包括非CD的数据
     */
    private ArrayList<HouseRoomBean> allRooms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_room);

        initArguments();

        initView();
    }

    private void initArguments() {
        // A missing extra gives an empty list, so later loops and addAll calls do not start from
        // null.
        mDataList = (ArrayList<HouseRoomBean>) getIntent().getSerializableExtra("roomList");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        allRooms = new ArrayList<>();
        // The snapshot shares the bean objects with mDataList, so a room renamed through
        // modifyRoom still matches here and its deletion still asks for confirmation.
        allRooms.addAll(mDataList);

        mType = getIntent().getIntExtra("cdType", 3);
        maxRoomNum = getIntent().getIntExtra("EXTRA_CANADDROOMNUM", -1);

        initData();
    }

    private void initData() {
        displayRooms.clear();
        for (HouseRoomBean bean : mDataList) {
            // The null check comes first because comparing the boxed conclusion with an int
            // unboxes it, which throws on null. Beans are added by reference, so edits to them
            // also change mDataList.
            if (bean.getApprConclusion() != null && bean.getApprConclusion() == mType) {
                displayRooms.add(bean);
            }
        }
    }

    private void initView() {
        BackTipTitleBar titleBar = (BackTipTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("添加房间号");

        RecyclerView mRvRoomList = (RecyclerView) findViewById(R.id.rv_room_list);
        mRvRoomList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddHouseRoomAdapter(this);
        adapter.setDataList(displayRooms);
        mRvRoomList.setAdapter(adapter);

        adapter.setOnBtnClick(new AddHouseRoomAdapter.OnBtnClick() {
            @Override
            public void onDelete(final int position) {
                HouseRoomBean houseRoomBean = displayRooms.get(position);
                //提示是否删除对应的产权人
                //原始列表中已有的房间，删除前需确认
                for (HouseRoomBean room : allRooms) {
                    // A match with any room from the original intent list means deletion waits for
                    // the confirmation dialog, while rooms added in this session are deleted at
                    // once below.
                    if (StringUtil.isTwoStringEqual(houseRoomBean.getRoomNum(), room.getRoomNum())) {
                        // The return stops the direct delete; ignoreDialog does nothing, so
                        // cancelling leaves both lists untouched.
                        DialogUtil.MessageBox(AddHouseRoomActivity.this, "提示", "删除后，产权人信息不可恢复，请确认是否删除？", (dialog, which) -> confirmDelete(position, dialog, which), (dialog, which) -> ignoreDialog(dialog, which));
                        return;
                    }
                }
                delete(position);
            }

            private void confirmDelete(int position, DialogInterface dialog, int which) {
                delete(position);
            }

            private void ignoreDialog(DialogInterface dialog, int which) {
            }

            @Override
            public void onEdit(int index) {
                modifyRoom(index);
            }
        });

        findViewById(R.id.btn_add_single).setOnClickListener(v -> showSingleAddDialog());

        findViewById(R.id.btn_add_more).setOnClickListener(v -> showMultiAddDialog());

        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void delete(int index) {
        HouseRoomBean houseRoomBean = displayRooms.get(index);

        //更新mDataList
        Iterator<HouseRoomBean> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            HouseRoomBean room = iterator.next();
            // Every entry with the same room number is removed, not only the tapped bean, and
            // displayRooms is then rebuilt so adapter positions match the list again.
            if (StringUtil.isTwoStringEqual(houseRoomBean.getRoomNum(), room.getRoomNum())) {
                iterator.remove();
            }
        }

        //更新displayRooms
        initData();

        dataChanged = true;
        adapter.notifyDataSetChanged();
    }

    private void showMultiAddDialog() {
        // The dialog gets the full mDataList and the type and reports only through onSure; closing
        // it is left to addRooms.
        AddHouseRoomMuiltDialog muiltDialog = new AddHouseRoomMuiltDialog(this, mDataList, mType);
        muiltDialog.setFragmentManager(getSupportFragmentManager());
        muiltDialog.setmListent(new AddHouseRoomMuiltDialog.IAddHouseRoomListent() {
            @Override
            public void onSure(ArrayList<HouseRoomBean> selectRooms) {
                addRooms(selectRooms, muiltDialog);
            }
        });
        muiltDialog.showDialog();
    }

    private void modifyRoom(int index) {
        HouseRoomBean houseRoomBean = displayRooms.get(index);
        ModifyHouseRoomDialog modifyHouseRoomDialog = new ModifyHouseRoomDialog(this, mDataList, houseRoomBean.getRoomNum(), new ModifyHouseRoomDialog.ModifyHouseRoomListener() {
            @Override
            public void onSure(String newNum) {
                // The number is changed on the shared bean, which updates mDataList too; initData
                // then rebuilds the visible list.
                houseRoomBean.setRoomNum(newNum);
                initData();
                dataChanged = true;
                adapter.notifyDataSetChanged();
            }
        });
        modifyHouseRoomDialog.setFragmentManager(getSupportFragmentManager());
        modifyHouseRoomDialog.showDialog();
    }


    private void showSingleAddDialog() {
        AddHouseRoomDialogNew addHouseRoomDialogNew = new AddHouseRoomDialogNew(this, mDataList, mType);
        addHouseRoomDialogNew.setFragmentManager(getSupportFragmentManager());
        addHouseRoomDialogNew.setAddHouseRoomListent(new AddHouseRoomDialogNew.IAddHouseRoomListent() {
            @Override
            public void onSure(ArrayList<HouseRoomBean> selectRooms) {
                addRooms(selectRooms, addHouseRoomDialogNew);
            }
        });
        addHouseRoomDialogNew.showDialog();
    }

    /**
     * 增加数据
     *
     * @param selectRooms 被选中的房间号
     * @param dialog      要关闭的对话框
     */
    private void addRooms(ArrayList<HouseRoomBean> selectRooms, DialogFragment dialog) {
        // The limit counts rooms of every type in mDataList, not only the shown ones: with
        // maxRoomNum 5, 3 rooms held and 3 selected, 6 > 5, so nothing is added and the dialog
        // stays open.
        if (maxRoomNum != -1 && selectRooms != null && selectRooms.size() + mDataList.size() > maxRoomNum) {
            DialogUtil.MessageBox(AddHouseRoomActivity.this, "提示", "添加房间超出房屋套数，请返回确实");
            return;
        }
        mDataList.addAll(selectRooms);

        initData();

        dataChanged = true;
        adapter.notifyDataSetChanged();
        // The dialog is dismissed only after a successful add.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void save() {
        Intent data = new Intent();
        // The list and the type go back under the same keys they were read from.
        data.putExtra("roomList", mDataList);
        data.putExtra("cdType", mType);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("编辑的内容还未保存，是否要保存")
                    .setPositiveButton("保存", (dialog, which) -> onSaveConfirm(dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> onDiscardConfirm(dialog, which));
            AlertDialog alertDialog = builder.show();

            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            negativeButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            super.onBackPressed();
        }
    }

    private void onDiscardConfirm(DialogInterface dialog, int which) {
        // Calling the superclass skips this override's prompt; no result is set, so the caller
        // gets the default cancelled result and the edits are dropped.
        super.onBackPressed();
    }

    private void onSaveConfirm(DialogInterface dialog, int which) {
        save();
    }

}
