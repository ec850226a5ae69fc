/*
 * Edits a room number in a fixed-size dialog that can't be dismissed by back or an outside touch.
 * The constructor keeps clone() copies of the existing rooms. On confirm, validateRoomNum rejects
 * an empty number or one that matches a room in that copied list. Only a valid number reaches
 * ModifyHouseRoomListener.onSure before the dialog closes. Callers set a FragmentManager with
 * setFragmentManager before calling showDialog.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import java.util.ArrayList;

/**
 * 修改房间号对话框
 */
@SuppressLint("ValidFragment")
public class ModifyHouseRoomDialog extends DialogFragment {

    private Activity activity;

    private TextView tvTitle;
    private EditText editRoomNum;
    private String mRoomNum;
    private TextView tvSure;
    private TextView tvCancel;
    private ModifyHouseRoomListener listener;
    private String mTitle;
    protected FragmentManager manager;
    private ArrayList<HouseRoomBean> mDataList = new ArrayList<>();

    /**
     * 对话框构造
     */
    @SuppressLint("ValidFragment")
    public ModifyHouseRoomDialog(Activity activity, ArrayList<HouseRoomBean> dataList,
                                 String roomNum, ModifyHouseRoomListener listener) {
        // The activity, initial number and listener are held directly in fields rather than
        // fragment arguments.
        this.activity = activity;
        this.mRoomNum = roomNum;
        this.listener = listener;
        // A null list is allowed and leaves the duplicate check with nothing to compare.
        if (dataList != null) {
            for (HouseRoomBean bean : dataList) {
                mDataList.add(bean.clone());
            }
        }
    }

    /**
     * Returns this for chaining; the title is read only when the view is built, so set it before
     * the dialog is shown.
     */
    public ModifyHouseRoomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public void setFragmentManager(FragmentManager fm) {
        this.manager = fm;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, after the dialog window exists.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setAttributes(p);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Takes 90% of the screen width and 82% of the height, truncated; for example
            // 1080x1920 gives 972x1574.
            int width = (int) (dm.widthPixels * 0.9);
            int height = (int) (dm.heightPixels * 0.82);
            dialog.getWindow().setLayout(width, height);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled and the back key swallowed below, only the sure and cancel buttons
        // can close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returns true for every back key event, so the dialog never handles back itself.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        View view = inflater.inflate(R.layout.dialog_modify_house_room, container);

        tvTitle = view.findViewById(R.id.tv_title);
        editRoomNum = view.findViewById(R.id.et_room_num);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);

        editRoomNum.setText(mRoomNum);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateRoomNum()) {
                    String s = editRoomNum.getText().toString();
                    // The listener receives the raw text as typed; validateRoomNum has already
                    // rejected empty and duplicate values.
                    listener.onSure(s);
                    ModifyHouseRoomDialog.this.dismiss();
                }
            }
        });

        // Without a title the layout's own title text stays.
        if (StringUtil.isNotNull(mTitle)) {
            tvTitle.setText(mTitle);
        }

        tvCancel.setOnClickListener(view1 -> {
            ModifyHouseRoomDialog.this.dismiss();
        });

        return view;
    }


    /**
     * Returns true only if the text is non-empty and no copied room number is equal to it; each
     * failure shows its own toast.
     */
    private boolean validateRoomNum() {
        String editRoomNumStr = editRoomNum.getText().toString();
        if (StringUtil.isEmpty(editRoomNumStr)) {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "房间号不能为空");
            return false;
        }

        for (HouseRoomBean houseRoomBean : mDataList) {
            if (StringUtil.isTwoStringEqual(houseRoomBean.getRoomNum(), editRoomNumStr)) {
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),
                        "同一栋房屋，房间号不可重复");
                return false;
            }
        }
        return true;
    }


    /**
     * Uses the manager set by setFragmentManager, with an empty tag.
     */
    public void showDialog() {
        show(manager, "");
    }


    /**
     * Dismiss callback.
     */
    public interface IAddChangeDialogDismiss {
        void dismiss();
    }

    /**
     * Gets the confirmed new room number.
     */
    public interface ModifyHouseRoomListener {

        void onSure(String value);
    }


}
