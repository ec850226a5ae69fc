/*
 * A dialog that asks for a reason before a sample task is deleted, or shows the details of an
 * earlier deletion. The constructor sizes the window from the screen metrics. showTipDialog
 * inflates the layout, shows the dialog and wires its buttons. Confirm requires a non-empty
 * reason, then dismisses the dialog and passes the reason to DeleteCallback. When both userName
 * and time are given, the dialog becomes read-only: it shows the given reason, the operator and
 * the time, hides confirm and disables the reason field.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.view.FrameEditField;

public  class DeleteTaskTipDialog  extends   Dialog {
    public DeleteTaskTipDialog(@NonNull Context context) {
        super(context);
        Window window=getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        window.setAttributes(lp);
        DisplayMetrics dm=context.getResources().getDisplayMetrics();
        int widthPixel = dm.widthPixels;
        int heightPixel = dm.heightPixels;
        // The window takes 76% of the screen width and 82% of its height; a 1080x1920 screen gives
        // 820x1574, because the casts truncate.
        window.setLayout((int) (widthPixel * 0.76), (int) (heightPixel * 0.82));


    }

    /**
     *
     * @param context
     * @param userName 操作人
     * @param  time 操作时间
     * @param deleteCallback 删除回调
     */
    public void  showTipDialog(Context context, String userName, String time, String reason, DeleteCallback deleteCallback){
        View rootView=View.inflate(context, R.layout.dialog_delete_sample_task_tip,null);
        TextView tvSure=rootView.findViewById(R.id.tv_sure);
        TextView tvCancel=rootView.findViewById(R.id.tv_cancel);

        TextView tvDeleteUser=rootView.findViewById(R.id.tv_delete_user);
        TextView tvDeleteTime=rootView.findViewById(R.id.tv_delete_time);
        FrameEditField etReason=rootView.findViewById(R.id.et_reason);

        setContentView(rootView);
        DeleteTaskTipDialog.this.show();

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason only shows a toast and keeps the dialog open; otherwise the
                // dialog is dismissed before the callback runs.
                String reason=etReason.getValue();
                if(TextUtils.isEmpty(reason)){
                    ToastUtil.shortToast(context,"请输入删除原因");
                }else {
                    dismiss();
                    deleteCallback.delete(reason);
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The reason argument is applied only in this read-only case; in edit mode it is ignored.
        if(StringUtil.isNotEmpty(userName)&&StringUtil.isNotEmpty(time)){
            etReason.setValue(reason);
            tvDeleteUser.setVisibility(View.VISIBLE);
            tvDeleteTime.setVisibility(View.VISIBLE);
            tvDeleteUser.setText("操作人:"+userName);
            tvDeleteTime.setText("操作时间:"+time);
            tvSure.setVisibility(View.GONE);
            etReason.setEnable(false);
        }

    }
    /**
     * Receives the reason the user typed, and is called only when that reason is non-empty.
     */
    public interface  DeleteCallback{
        void   delete(String etReason);
    }
}
