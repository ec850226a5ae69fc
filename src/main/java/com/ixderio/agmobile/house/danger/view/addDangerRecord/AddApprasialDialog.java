/*
 * Shows a bottom-anchored dialog that lists DangerSafetyInfo records through
 * AddApprasialDialogAdapter and returns the one the user picks. The list must be set through
 * setAppraisalList before the dialog is built, because onCreateDialog calls initView, which copies
 * it into the adapter. Submit hands the adapter's current selection to the registered
 * AppraisalSelectedListener and dismisses. Dismiss then clears the adapter's selection, so the
 * next opening starts with nothing chosen.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;

import java.util.List;

public class AddApprasialDialog extends DialogFragment {

    private TextView tvCancel;

    private Button btn_submit;
    private AddApprasialDialogAdapter adapter;
    private RecyclerView rv_aqyh;
    /**
     * Read only when the dialog is created. It must be non-null then, since the adapter copies it
     * with addAll.
     */
    private List<DangerSafetyInfo> appraisalList;
    /**
     * May be null. Submit then just dismisses without reporting the choice.
     */
    private AppraisalSelectedListener selectedListener;


    public void setAppraisalList(List<DangerSafetyInfo> appraisalList) {
        this.appraisalList = appraisalList;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.add_danger_dialog_style);
        //不带title部分的dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog布局
        dialog.setContentView(R.layout.add_selected_danger_aqyh_layout);
        //点击空白出dismiss对话框
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置位置
        lp.gravity = Gravity.BOTTOM;
        // Full width and a fixed height of 1300 pixels, anchored to the bottom by the gravity set
        // above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 1300);
        window.setAttributes(lp);


        // The views exist only after setContentView, so these lookups and initView must come after
        // it.
        rv_aqyh = dialog.findViewById(R.id.rv_aqyh);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        tvCancel = dialog.findViewById(R.id.tv_cancel);

        initView();

        return dialog;
    }

    public void initView() {
        adapter = new AddApprasialDialogAdapter(getActivity());
        adapter.setDatas(appraisalList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_aqyh.setLayoutManager(linearLayoutManager);
        rv_aqyh.setAdapter(adapter);

        btn_submit.setOnClickListener(v -> {
            // Null means no row has been tapped since the last reset. The dialog stays open and
            // shows a toast.
            if (adapter.getSelectedApprasialInfo() == null) {
                ToastUtil.shortToast(getContext(), "请选择鉴定记录");
            } else {
                if (selectedListener != null) {
                    selectedListener.selectedDangerSafetyInfo(adapter.getSelectedApprasialInfo());
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(view -> dismiss());

    }

    public void resetSelected() {
        if (adapter != null) {
            adapter.resetSelected();
        }
    }

    @Override
    public void dismiss() {
        // Resetting after super.dismiss means both the submit and the cancel paths clear the
        // adapter's selection.
        super.dismiss();
        resetSelected();
    }

    public void setSelectdDangerSafetyInfo(AppraisalSelectedListener appraisalSelectedListener) {
        this.selectedListener = appraisalSelectedListener;
    }

    /**
     * Package-private, so only classes in this package can receive the picked record.
     */
    interface AppraisalSelectedListener {
        void selectedDangerSafetyInfo(DangerSafetyInfo dangerSafetyInfo);
    }

}
