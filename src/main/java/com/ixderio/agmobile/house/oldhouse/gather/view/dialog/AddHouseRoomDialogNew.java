/*
 * Dialog for adding rooms one at a time. The user types a room number and taps the add icon, and
 * each accepted number joins selectedList, which is shown as a three-column grid through
 * AddHouseRoomAdapter. The constructor's rooms are kept as clones in mDataList and, together with
 * the rooms already added, only serve to reject duplicate numbers. After a successful add, the
 * input moves on to the next number. The sure button hands selectedList to IAddHouseRoomListent,
 * and setFragmentManager must be called before showDialog.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.loadinglayout.ProgressLinearLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.view.adapter.AddHouseRoomAdapter;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.util.UUIDUtils;

import java.util.ArrayList;

/**
 * 添加房间弹出框
 */

@SuppressLint("ValidFragment")
public class AddHouseRoomDialogNew extends DialogFragment {

    private RecyclerView rvSelect;
    private EditText etRoomNum;
    private TextView tvSure;
    private TextView tvCancel;
    private String mTitle;
    private int mType;
    /**
     * Receives the added rooms when sure is tapped; if it is never set, tapping sure does nothing.
     */
    private IAddHouseRoomListent listener;

    private AddHouseRoomAdapter roomAdapter;

    /**
     * Holds the result of clone() for each constructor room; it is read only by the duplicate
     * check in addRoom.
     */
    private ArrayList<HouseRoomBean> mDataList = new ArrayList<>();
    /**
     * Rooms added in this session. The grid adapter shows this very list, so additions and
     * removals here need only a notify to appear.
     */
    private ArrayList<HouseRoomBean> selectedList = new ArrayList<>();
    protected FragmentManager manager;
    private TextView tvTitle;
    private ImageView iv_add;
    private Activity activity;
    protected ProgressLinearLayout loading;

    /**
     * A null dataList leaves mDataList empty, so only rooms added in the dialog itself are checked
     * for duplicates.
     */
    @SuppressLint("ValidFragment")
    public AddHouseRoomDialogNew(Activity activity, ArrayList<HouseRoomBean> dataList, int type) {
        this.activity = activity;
        this.mType = type;
        if (dataList != null){
            for (HouseRoomBean houseRoomBean : dataList) {
                mDataList.add(houseRoomBean.clone());
            }
        }
    }

    public AddHouseRoomDialogNew setTitle(String title) {
        this.mTitle = title;
        return this;
    }



    public void setAddHouseRoomListent(IAddHouseRoomListent listener) {
        this.listener = listener;

    }

    public void setFragmentManager(FragmentManager manager) {
        this.manager = manager;
    }


    @Override
    public void onStart() {
        super.onStart();

        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setAttributes(params);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizes the window to 90% of the screen width and 82% of its height, truncated by the
            // int cast. On a 1080 by 1920 screen that gives 972 by 1574 pixels.
            int w = (int) (dm.widthPixels * 0.9);
            int h = (int) (dm.heightPixels * 0.82);
            dialog.getWindow().setLayout(w, h);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉Dialog的title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it. With cancelable and outside-touch cancel
        // both off, the dialog stays open until dismiss is called, as the cancel button does.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }

            }
        });
        View view = inflater.inflate(R.layout.dialog_add_house_room_new, container);
        tvTitle = view.findViewById(R.id.tv_title);
        iv_add = view.findViewById(R.id.iv_add);
        rvSelect = view.findViewById(R.id.rv_select);
        etRoomNum = view.findViewById(R.id.et_room_num);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);

        rvSelect.setLayoutManager(new GridLayoutManager(getContext(), 3));
        roomAdapter = new AddHouseRoomAdapter(getActivity());
        // The adapter is given selectedList itself, so the delete callback below can remove
        // entries from it directly.
        roomAdapter.setDataList(selectedList);
        roomAdapter.setOnBtnClick(new AddHouseRoomAdapter.OnBtnClick() {
            @Override
            public void onDelete(int position) {
                // Removes the entry at the position the row was bound with, then redraws the whole
                // grid so every row is rebound with its new position.
                selectedList.remove(position);
                roomAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEdit(int position) {

            }
        });
        rvSelect.setAdapter(roomAdapter);


        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    String roomTip = etRoomNum.getText().toString();
                    // When nothing has been added yet but the field holds text, that text is added
                    // first, and the listener is called only if addRoom accepts it. In every other
                    // case the current list is reported as it is, which can be empty.
                    if (selectedList.isEmpty() && StringUtil.isNotEmpty(roomTip)){
                        if (addRoom()){
                            listener.onSure(selectedList);
                        }
                    } else {
                        listener.onSure(selectedList);

                    }

                }
            }
        });

        if (StringUtil.isNotNull(mTitle)) {
            tvTitle.setText(mTitle);
        }

        tvCancel.setOnClickListener(view1 ->
                dismiss()
        );


        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRoom();
            }
        });


        return view;
    }


    /**
     * Returns false, with a toast, for an empty number or one that already exists among the rooms
     * passed in or added in this session. Otherwise it appends the room and advances the input field.
     */
    private boolean addRoom() {
        String roomNum = etRoomNum.getText().toString();
        if (StringUtil.isEmpty(roomNum)){
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"房间号不能为空");
            return false;
        }

        //判断是否已存在该房间号
        for (HouseRoomBean houseRoomBean : mDataList) {
            if (StringUtil.isTwoStringEqual(houseRoomBean.getRoomNum(), roomNum)){
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"同一栋房屋，房间号不可重复");
                return false;
            }
        }
        for (HouseRoomBean selectedRoom : selectedList) {
            if (StringUtil.isTwoStringEqual(selectedRoom.getRoomNum(), roomNum)){
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"同一栋房屋，房间号不可重复");
                return false;
            }
        }

        HouseRoomBean houseRoomBean = new HouseRoomBean();
        // Each new room gets an id from UUIDUtils with a local_ prefix, and carries mType through
        // setApprConclusion.
        houseRoomBean.setResidentId("local_" + UUIDUtils.getNumUUID());
        houseRoomBean.setRoomNum(roomNum);
        houseRoomBean.setApprConclusion(mType);
        // The room is stored before the number is advanced, so a number that fails to parse below
        // is still kept; only the input field is cleared.
        selectedList.add(houseRoomBean);

        //递增
        try {
            // A dashed number advances the part after the first dash, so 12-5 becomes 12-6, and a
            // plain 101 becomes 102. Text that is not an int, or 12- with nothing after the dash,
            // throws and is caught below.
            if (roomNum.contains("-")){
                String[] nums = roomNum.split("-");
                int roomNum1 = Integer.parseInt(nums[1]);
                etRoomNum.setText( nums[0] + "-" + (roomNum1 + 1));
            } else {
                int roomNum2 = Integer.parseInt(roomNum);
                etRoomNum.setText("" + (roomNum2 + 1));
            }

            // Moves the cursor to the end of the new number so the user can keep typing.
            etRoomNum.setSelection(etRoomNum.getText().toString().length());
        }catch (Exception e){
            e.printStackTrace();
            etRoomNum.setText("");
        }

        // Redraws the grid so the new room appears.
        roomAdapter.notifyDataSetChanged();
        return true;
    }


    /**
     * Uses the manager given to setFragmentManager, so that call must come first.
     */
    public void showDialog() {
        show(manager, "");
    }

    public interface IAddHouseRoomListent {

        void onSure(ArrayList<HouseRoomBean> selectedList);
    }

    public interface IAddChangeDialogDismiss {

        void dismiss();
    }


}
