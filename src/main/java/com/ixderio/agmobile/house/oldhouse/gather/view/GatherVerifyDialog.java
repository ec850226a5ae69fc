/*
 * Collects a pass/fail review conclusion, a review comment of up to 250 characters and up to 10
 * attachments in a dialog that Back and outside touches cannot close, then hands them to an
 * IAqzzVerifyListent. onCreateView finds and sets up the views, and the confirm button validates
 * the input, puts the picker's files under the key "file" and dismisses only when onSure returns
 * true. On each dismissal the picker's files are copied into savedFiles, and they are put back
 * into the picker when this same instance builds its view again. Picker activity results reach the
 * picker through onActivityResult, and showDialog relies on setFragmentManager having been called
 * first.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

@SuppressLint("ValidFragment")
public class GatherVerifyDialog extends DialogFragment {

    /**
     * Receives the confirm result; while it is null the confirm button returns without doing
     * anything.
     */
    private IAqzzVerifyListent verifyListener;
    private String mTitle;
    private TextView tvTitle;
    private SampleYesOrNoCheckBox scResult;
    private FrameEditField afSuggest;
    private NewImageAndPdfFilePicker filePicker;
    private TextView tvSure;
    private TextView tvCancel;
    protected ProgressLinearLayout loading;
    protected FragmentManager manager;
    private Activity activity;
    /**
     * Set in onActivityResult when a picker result is forwarded and cleared again in onStart.
     */
    private boolean resultPending;

    /**
     * Snapshot of the picker's files taken at dismissal, so reopening the same instance shows the
     * earlier attachments.
     */
    private ArrayList<FileBean> savedFiles = new ArrayList<>();

    /**
     * Takes the activity through a non-default constructor, which fragments normally should not
     * have, hence the suppressed ValidFragment lint.
     */
    @SuppressLint("ValidFragment")
    public GatherVerifyDialog(Activity activity) {
        this.activity = activity;
    }

    private IAddChangeDialogDismiss dismissListener;
    public void setDismissLis(IAddChangeDialogDismiss dismissListener){
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        savedFiles.clear();
        savedFiles.addAll(filePicker.getValue());
        filePicker.onDestroy();
    }

    /**
     * Only stores the title and returns this for chaining; it takes effect when onCreateView runs,
     * so it must be set before the dialog is shown.
     */
    public GatherVerifyDialog setTitle(String title){
        this.mTitle = title;
        return this;
    }

    public void setAqzzVerifyListent(IAqzzVerifyListent verifyListener) {
        this.verifyListener = verifyListener;
    }

    public interface IAqzzVerifyListent {
        /**
         * @return boolean 是否保存成功，true成功，false失败
         */
        boolean onSure(String status, String suggestion, Map<String, List<? extends FileBean>> fileBeans);
    }

    public interface IAddChangeDialogDismiss{
        void dismiss();
    }

    public void setFragmentManager(FragmentManager manager) {
        this.manager = manager;
    }


    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setAttributes(window.getAttributes());
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizes the window to 76% of the screen width and 82% of its height, truncated to
            // whole pixels; for example, a 1080x1920 display gives 820x1574.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.76), (int) (dm.heightPixels * 0.82));
        }
        if (resultPending) {
            resultPending = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The title feature is requested here, before the inflated layout becomes the dialog's
        // content, and the transparent background lets the layout draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Consuming KEYCODE_BACK together with setCancelable(false) means the dialog is closed by
        // the cancel button or a successful confirm, not by Back.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        View view = inflater.inflate(R.layout.dialog_gather_verify, container);
        tvTitle = view.findViewById(R.id.tv_title);
        scResult = view.findViewById(R.id.sc_result);
        afSuggest = view.findViewById(R.id.af_suggest);
        filePicker = view.findViewById(R.id.ip_file);
        tvSure = view.findViewById(R.id.tv_sure);
        tvCancel = view.findViewById(R.id.tv_cancel);

        afSuggest.setTitle("审核意见");
        afSuggest.setMaxLimit(250);

        filePicker.setMaxLimit(10);
        filePicker.setSelectFileMaxLength(15);
        filePicker.setTvNameSize(13);
        filePicker.setTvNameWi(120);
        filePicker.setRedtagText("支持上传pdf或照片两种格式，pdf单份文件最大支持15M，照片不超过10张，单张照片最大支持5M");
        filePicker.showErrorText(true);
        filePicker.setAddWaterMark(false);
        filePicker.setTextViewName("相关附件(1~10份)");




        if (StringUtil.isNotNull(mTitle)) {
            tvTitle.setText(mTitle);
            // Titles longer than 10 characters drop to text size 14 so they fit the header.
            if (mTitle.length() > 10) {
                tvTitle.setTextSize(14);
            }
        }

        tvCancel.setOnClickListener(v -> {
            // Dismisses first, which also snapshots the attachments in onDismiss, then notifies
            // the optional dismiss listener.
            this.dismiss();
            if (null != dismissListener){
                dismissListener.dismiss();
            }
        });
        scResult.setYesText("通过");
        scResult.setNoText("不通过");

        // 恢复上次关闭时保存的附件
        if (filePicker != null && !savedFiles.isEmpty()) {
            filePicker.setValue(savedFiles);
        }
        scResult.setISampleCheckChangeListent((isez, s) -> onCheckResultChanged(isez, s));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyListener == null) {
                    return;
                }
                // Picker value 1 maps to status "1" (pass), 0 maps to "2" (fail), and any other
                // value means nothing was chosen, so a toast is shown and nothing is sent.
                int result = scResult.getValue();
                String status;
                if (result == 1) {
                    status = "1";
                } else if (result == 0) {
                    status = "2";
                } else {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "审核结论不能为空");
                    return;
                }
                // The comment is required only for status "2", so a pass with an empty comment
                // goes through.
                if (StringUtil.isEmpty(afSuggest.getValue()) && StringUtil.isTwoStringEqual(status, "2")) {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "审核意见不能为空!");
                    return;
                }
                Map<String, List<? extends FileBean>> fileMap = new HashMap<>();
                fileMap.put("file", filePicker.getValue());
                boolean isSuccess = verifyListener.onSure(status, afSuggest.getValue(), fileMap);
                // On false the dialog stays open with its inputs intact so the user can try again.
                if (isSuccess) {
                    GatherVerifyDialog.this.dismiss();
                }

            }
        });
        return view;
    }

    /**
     * Keeps the required marker on the comment field in step with the confirm rule: it is shown
     * only when the choice is 0 (fail).
     */
    private boolean onCheckResultChanged(int isEz, String s) {
        if (isEz == 1) {
            afSuggest.showRequireTag(false);
        } else if (isEz == 0) {
            afSuggest.showRequireTag(true);
        } else {
            afSuggest.showRequireTag(false);
        }
        return true;
    }

    public void showDialog() {
        this.show(this.manager, "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these request codes go to the picker, while super still receives every result.
        if (requestCode == 1010 || requestCode == 1014
                || requestCode == 259) {
            if (filePicker != null) {
                resultPending = true;
                filePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
