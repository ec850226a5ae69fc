/*
 * Dialog for adding a run of rooms at once. The user enters an optional unit prefix and a minimum
 * and maximum room number, and generateRooms builds every number in that range that is not already
 * in the constructor's list. A confirmation box lists the numbers to be created, and only its
 * positive button hands them to IAddHouseRoomListent. Window sizing and back-key handling match
 * the single-room dialog, and setFragmentManager must be called before showDialog.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.UUIDUtils;

import java.util.ArrayList;

/**
 * 批量添加房间弹出框
 */

@SuppressLint("ValidFragment")
public class AddHouseRoomMuiltDialog extends DialogFragment {

    private EditText etRoomUnit;
    private EditText etRoomCs;
    private TextView tvCancel;
    private String mTitle;
    private int mType;
    private IAddHouseRoomListent listener;

    /**
     * Existing rooms, used only to skip numbers that already exist.
     */
    private ArrayList<HouseRoomBean> mDataList = new ArrayList<>();
    protected FragmentManager manager;
    private TextView tvTitle;
    private EditText etRoomMin;
    private EditText etRoomMax;
    private TextView tvSure;

    @SuppressLint("ValidFragment")
    public AddHouseRoomMuiltDialog(Activity activity, ArrayList<HouseRoomBean> dataList, int type) {
        this.mType = type;
        this.mDataList = dataList;
    }

    public void setmListent(IAddHouseRoomListent listener) {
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
            // Takes 90% of the screen width and 82% of its height; a 720 by 1280 screen gives 648
            // by 1049 pixels after the int cast.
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
        // The back key is consumed and touches outside do not cancel, so the dialog closes through
        // dismiss, which the cancel button calls.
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
        View view = inflater.inflate(R.layout.dialog_add_house_room_muilt, container);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);
        etRoomUnit = view.findViewById(R.id.et_room_unit);
        etRoomMin = view.findViewById(R.id.et_room_min);
        etRoomMax = view.findViewById(R.id.et_room_max);
        etRoomCs = view.findViewById(R.id.et_room_cs);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateRooms();
            }
        });

        if (StringUtil.isNotNull(mTitle)) {
            tvTitle.setText(mTitle);
        }

        tvCancel.setOnClickListener(view1 ->
                dismiss()
        );

        return view;
    }

    /**
     * The checks run in order, and each failure shows a toast and returns: empty minimum, empty
     * maximum, a value that is not an int, a minimum not below the maximum, and a gap of 50 or
     * more.
     */
    private void generateRooms() {
        String roomNum = etRoomUnit.getText().toString();
        String roomMin = etRoomMin.getText().toString();
        String roomMax = etRoomMax.getText().toString();
        if (StringUtil.isEmpty(roomMin)){
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"最小房间号不能为空");
            return;
        }

        if (StringUtil.isEmpty(roomMax)){
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"最大房间号不能为空");
            return;
        }
        try {
            int min = Integer.parseInt(roomMin);
            int max = Integer.parseInt(roomMax);
            if (min >= max){
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"最大房间号要大于最小房间号，请重新输入");
                return;
            }

            // A gap of at most 49 caps the run at 50 rooms, both ends included: 101 to 150 passes,
            // while 101 to 151 is refused.
            if (max - min >= 50){
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"最大房间号与最小房间号差值不能超过50，请重新输入");
                return;
            }

            ArrayList<HouseRoomBean> mSaveList = new ArrayList<>();
            // With unit 2 and range 101 to 103, the numbers are 2-101, 2-102 and 2-103; with no
            // unit they are 101, 102 and 103. A number equal to an existing room's number is
            // skipped, so if 2-102 is already present, two new rooms are built.
            for (int i = min; i <= max; i++) {
                StringBuilder srr = new StringBuilder();
                if (StringUtil.isNotEmpty(roomNum)){
                    srr.append(roomNum).append("-");
                }
                srr.append(i);
                String serialNum = srr.toString();
                boolean isExist = false;
                for (HouseRoomBean houseRoomBean : mDataList) {
                    String roomNum1 = houseRoomBean.getRoomNum();
                    if (StringUtil.isTwoStringEqual(roomNum1, serialNum)){
                        isExist = true;
                        break;
                    }
                }
                if (!isExist){
                    HouseRoomBean houseRoomBean = new HouseRoomBean();
                    // Each generated room gets an id with a local_ prefix and carries mType
                    // through setApprConclusion, as in the single-room dialog.
                    houseRoomBean.setResidentId("local_" + UUIDUtils.getNumUUID());
                    houseRoomBean.setRoomNum(serialNum);
                    houseRoomBean.setApprConclusion(mType);
                    mSaveList.add(houseRoomBean);
                }
            }

            // The message counts and lists every room to be created, each followed by a comma. If
            // every number already exists, the count is 0 and confirming reports an empty list.
            StringBuilder sb = new StringBuilder();
            sb.append("将批量生成");
            sb.append(mSaveList.size());
            sb.append("套房间：");

            for (HouseRoomBean houseRoomBean : mSaveList) {
                sb.append(houseRoomBean.getRoomNum());
                sb.append(",");
            }
            sb.append("请确认是否继续");

            // Only the positive button reports the rooms, calling the listener without a null
            // check, so setmListent must be called before confirming. The negative button's
            // handler is empty.
            DialogUtil.MessageBox(getActivity(),
                    "提示",
                    sb.toString(),
                    (dialogInterface, i) -> {
                        listener.onSure(mSaveList);
                    },
                     (dialogInterface, i) -> {

                     });



        } catch (Exception e){
            // Reached when either value is not an int, for example letters or a number beyond int
            // range.
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"最小最大房间号输入异常，请重新输入");
            e.printStackTrace();
        }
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


}
