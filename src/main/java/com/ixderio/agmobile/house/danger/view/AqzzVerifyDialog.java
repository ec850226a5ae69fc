/*
 * Shows a non-cancelable dialog for entering a review decision: a pass or fail choice, a remark of
 * up to 1000 characters and up to 10 PDF or image files. onCreateView configures the fields and
 * wires up the buttons. Confirm maps the choice to a code string, requires a remark when the
 * decision is a fail, passes the code, remark and file map to the IAqzzVerifyListent, and
 * dismisses. onDismiss saves the picker's files into fileList, and onCreateView puts them back
 * into the new picker when the same instance is shown again. Picker results arrive through
 * onActivityResult and are forwarded to the picker.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.loadinglayout.ProgressLinearLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.view.FrameEditField;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.view.SampleYesOrNoCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全隐患销号审核，编辑审核信息
 */
@SuppressLint("ValidFragment")
public class AqzzVerifyDialog extends DialogFragment {

    private TextView tvTitle;
    private SampleYesOrNoCheckBox scResult;
    private FrameEditField afSuggest;
    private NewImageAndPdfFilePicker filePicker;
    private TextView tvSure;
    private TextView tvCancel;
    protected FragmentManager manager;
    private IAqzzVerifyListent listener;
    /**
     * Only the cancel button calls this, after dismiss. Confirming does not notify it.
     */
    private IAddChangeDialogDismiss dismissListener;
    private String mTitle;
    protected ProgressLinearLayout loading;
    private boolean resultReceived;

    private Activity activity;

    /**
     * Outlives the dialog's view: onDismiss fills it and onCreateView copies it back into the
     * picker, so files that were picked reappear when the same instance is shown again.
     */
    private ArrayList<FileBean> fileList = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public AqzzVerifyDialog(Activity activity) {
        this.activity = activity;
    }


    public void setDismissLis(IAddChangeDialogDismiss dismissLis) {
        this.dismissListener = dismissLis;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing before addAll makes the saved list match the picker exactly, with no duplicates
        // left from earlier dismissals. The files are captured before onDestroy releases the
        // picker.
        fileList.clear();
        fileList.addAll(filePicker.getValue());
        filePicker.onDestroy();
    }


    public AqzzVerifyDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public void setAqzzVerifyListent(IAqzzVerifyListent listent) {
        this.listener = listent;
    }

    public void setFragmentManager(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        super.onStart();

        //调整窗体大小
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, on a 1080×1920 display this gives 820 by (int)1574.4 = 1574 pixels.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.76), (int) (dm.heightPixels * 0.82));//手动直接设置
        }
        if (resultReceived){
            // Resets the flag that onActivityResult set, once the dialog starts again after a file
            // selection.
            resultReceived = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 换背景 背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //隐藏title 要在dialog上设置
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        // 不可取消
        getDialog().setCancelable(false);
        // 设置点击外部region不消失
        getDialog().setCanceledOnTouchOutside(false);

        //返回键监听
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The back key is consumed, so only cancel or confirm can close the dialog.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                   return true;
                }

                return false;
            }
        });

        View view = inflater.inflate(R.layout.dialog_aqzz_verify, container);
        tvTitle = view.findViewById(R.id.tv_title);
        scResult = view.findViewById(R.id.sc_result);
        afSuggest = view.findViewById(R.id.af_suggest);
        filePicker = view.findViewById(R.id.ip_file);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);
        afSuggest.setTitle("备注");
        afSuggest.setMaxLimit(1000);
        // The picker accepts at most 10 files, and its label allows zero. Confirm therefore sends
        // an empty file list rather than blocking.
        filePicker.setMaxLimit(10);
        filePicker.setTvNameSize(13);
        filePicker.setTvNameWi(120);
        filePicker.setRedtagText("支持上传pdf和照片两种格式,最多上传10份,pdf单份文件最大支持15M，照片单份文件最大支持5M");
        filePicker.showErrorText(true);
        filePicker.setAddWaterMark(true);
        filePicker.setTextViewName("审核报告(0~10份)");
        filePicker.setShowWaterMarkTip(false);

        if (StringUtil.isNotNull(mTitle)) {
            tvTitle.setText(mTitle);
        }
        tvCancel.setOnClickListener((v) -> {
            AqzzVerifyDialog.this.dismiss();
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        });
        scResult.setYesText("通过");
        scResult.setNoText("不通过");
        // Restores files saved by an earlier onDismiss of this instance. An empty list leaves the
        // picker as it was inflated.
        if (filePicker != null && !fileList.isEmpty()) {
            filePicker.setValue(fileList);
        }

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If there is no listener, the click does nothing and the dialog stays open.
                if (listener != null) {

                    // For example, a result of 1 gives jg "2" and a result of 0 gives "3". Any
                    // other value shows a toast and keeps the dialog open.
                    int result = scResult.getValue();
                    String jg = "";
                    // 1 为通过，0 为不通过
                    if (result == 1) {
                        jg = "2";
                    } else if (result == 0) {
                        jg = "3";
                    } else {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "审核结论不能为空");
                        return;
                    }
                    String remark = afSuggest.getValue();
                    // Only the failing code "3" requires a remark; a passing decision can be sent
                    // with an empty one.
                    if (StringUtil.isTwoStringEqual("3", jg) && StringUtil.isEmpty(remark)) { //不通过
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "审核结果为\"不通过\"时，备注不能为空!");
                        return;
                    }
                    Map<String, List<? extends FileBean>> fileMap = new HashMap<>();
                    // All files go under the single key "file", and the list may be empty.
                    fileMap.put("file", filePicker.getValue());
                    // onSure runs before dismiss, so the picker still holds its files, and
                    // onDismiss then saves them into fileList.
                    listener.onSure(jg, afSuggest.getValue(), fileMap);
                    AqzzVerifyDialog.this.dismiss();
                }

            }
        });
        return view;
    }

    public void showDialog() {
        // Requires setFragmentManager to have been called first. The dialog is shown with an empty
        // tag.
        show(manager, "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface IAqzzVerifyListent {
        void onSure(String jg, String remark, Map<String, List<? extends FileBean>> fileMap);
    }


    public interface IAddChangeDialogDismiss {
        void dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 文件选择器的请求码
        if(requestCode == 1010
                ||requestCode == 1014
                || requestCode == 259
                ){
            if (filePicker != null) {
                resultReceived = true;
                filePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
