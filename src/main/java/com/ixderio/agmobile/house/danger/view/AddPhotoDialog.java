/*
 * Shows a non-cancelable dialog for adding or viewing scene photos and look-back photos of one
 * DangerListBean, and hands the picked files to a listener. Callers configure it with the chained
 * setters and setFragmentManager before showDialog. onCreateView then sets up the two
 * BigImagePicker views from the stored flags, and onStart sizes the window and fills in the number
 * text. Picker activities report back through onActivityResult, which routes each result by
 * request code to the matching picker and sets resultReceived so the next onStart skips loadData.
 * Confirming validates each visible picker, passes a map of files to the listener, and dismisses,
 * which releases both pickers.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.view.BigImagePicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增/编辑现场照片及回头看照片
 */

@SuppressLint("ValidFragment")
public class AddPhotoDialog extends DialogFragment {

    private Activity activity;
    private TextView titleView;
    private LinearLayout bhContainer;
    private TextView bhLabelView;
    private TextView bhView;
    private BigImagePicker photoPicker;
    private BigImagePicker htkPhotoPicker;
    private LinearLayout buttonLayout;
    private TextView sureView;
    private View buttonDivider;
    private TextView cancelView;
    protected FragmentManager manager;
    private IAddPhotoListent listener;
    private String mTitle;
    protected DangerListBean mBean;
    /**
     * These refer to the same view objects as photoPicker and htkPhotoPicker. Visibility,
     * validation, result routing and release all go through these two references.
     */
    protected BigImagePicker mImagePicker;
    protected BigImagePicker mHtkImagePicker;
    /**
     * Each picker gets its own request code so onActivityResult can tell which picker launched the
     * returned activity. The two codes must differ.
     */
    private final int imageRequestCode = 1140;
    private final int htkRequestCode = 1141;
    /**
     * Only onCreateView reads this, so setEnable has an effect only when it is called before the
     * view is created.
     */
    private boolean mEnable = true;

    /**
     * When true, the matching picker is made visible and required. The confirm handler checks
     * visibility, so a hidden picker is neither validated nor put into the result map. Both flags
     * come from the second and third arguments of setDangerListBean.
     */
    protected boolean mNoPhoto = false;
    protected boolean mNoHtkPhoto = false;
    protected boolean mIsWaterMark = true;
    /**
     * onActivityResult sets this when a picker result arrives, and the next onStart consumes it.
     * That way only the single start that follows the picker's return skips loadData.
     */
    private boolean resultReceived;

    @SuppressLint("ValidFragment")
    public AddPhotoDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs after both confirm and cancel and releases both pickers through onDestroy. The confirm
     * handler calls onSure before dismiss, so the listener has already received the picker values
     * by the time they are released.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mImagePicker.onDestroy();
        mHtkImagePicker.onDestroy();
    }

    /**
     * Stores the bean and the two picker flags. Call this before the view is created, because
     * onCreateView reads the flags only once. Without a bean, confirm does nothing.
     */
    public AddPhotoDialog setDangerListBean(DangerListBean bean,boolean mIsPhoto,boolean mIsHtk) {
        this.mBean = bean;
        this.mNoPhoto = mIsPhoto;
        this.mNoHtkPhoto = mIsHtk;
        return this;
    }

    public AddPhotoDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public AddPhotoDialog setEnable(boolean enable) {
        this.mEnable = enable;
        return this;
    }

    public void setAddPhotoListent(IAddPhotoListent listent) {
        this.listener = listent;
    }

    /**
     * Must be set before showDialog, which passes this manager to show.
     */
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
            // For example, on a 1080×1920 display the window becomes (int)820.8 = 820 by
            // (int)1190.4 = 1190 pixels, which is 76% of the width and 62% of the height.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.76), (int) (dm.heightPixels * 0.62));//手动直接设置
        }
        // 从选图返回时不重新加载数据
        if (!resultReceived){
            loadData();
        }else {
            // Clearing the flag here means every later start loads the data again; only one start
            // is skipped per picker result.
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
        // 点击外部区域，使其不消失
        getDialog().setCanceledOnTouchOutside(false);

        //返回键监听
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming the back key means the dialog can close only through the cancel or
                // confirm buttons, matching setCancelable(false).
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });

        View view = inflater.inflate(R.layout.dialog_add_photo, container);
        titleView = view.findViewById(R.id.tv_title);
        if (mTitle != null) {
            titleView.setText(mTitle);
        }
        bhContainer = view.findViewById(R.id.ll_bh);
        bhLabelView = view.findViewById(R.id.tv_bh_label);
        bhView = view.findViewById(R.id.tv_bh);
        photoPicker = view.findViewById(R.id.ip_photo);
        htkPhotoPicker = view.findViewById(R.id.ip_htk_photo);
        buttonLayout = view.findViewById(R.id.ll_btns);
        sureView = view.findViewById(R.id.tv_sure);
        buttonDivider = view.findViewById(R.id.v_btn);
        cancelView = view.findViewById(R.id.tv_cancel);

        mImagePicker = view.findViewById(R.id.ip_photo);
        mHtkImagePicker = view.findViewById(R.id.ip_htk_photo);

        // Each picker is switched on here only when its flag is set; otherwise it keeps the
        // visibility it has in the layout. An enabled picker allows up to 10 images, shows the
        // required mark, adds a watermark and launches selection with its own request code.
        if (mNoPhoto) {
            mImagePicker.setVisibility(View.VISIBLE);
            mImagePicker.setMaxLimit(10);
            mImagePicker.showRequireTag(true);
            mImagePicker.setAddWaterMark(true);
            mImagePicker.setPickerRequestCode(imageRequestCode);
        }
        if (mNoHtkPhoto) {
            mHtkImagePicker.setVisibility(View.VISIBLE);
            mHtkImagePicker.setMaxLimit(10);
            mHtkImagePicker.showRequireTag(true);
            mHtkImagePicker.setAddWaterMark(true);
            mHtkImagePicker.setPickerRequestCode(htkRequestCode);
        }
        // A disabled dialog shows the photos only: no picking, no confirm.
        if (!mEnable) {
            mImagePicker.setEnable(false);
            mHtkImagePicker.setEnable(false);
            sureView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        sureView.setOnClickListener((v) -> {
            // If there is no listener or no bean, the click is ignored and the dialog stays open.
            if (listener != null && mBean != null) {
                // Only visible pickers add an entry: "photofile" for scene photos and
                // "htkPhotoFile" for look-back photos. If both pickers are hidden, the listener
                // receives an empty map.
                Map<String, List<? extends FileBean>> map = new HashMap<>();
                if (mImagePicker.getVisibility() == View.VISIBLE) {
                    // A null or empty value stops here with a toast and leaves the dialog open, so
                    // the listener is never given a partial result.
                    if (mImagePicker.getValue() == null || mImagePicker.getValue().size() == 0) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "现场照片不能为空!");

                        return;
                    } else {
                        map.put("photofile", mImagePicker.getValue());
                    }
                }
                if (mHtkImagePicker.getVisibility() == View.VISIBLE) {
                    if (mHtkImagePicker.getValue() == null || mHtkImagePicker.getValue().size() == 0) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "回头看照片不能为空!");
                        return;
                    } else {
                        map.put("htkPhotoFile", mHtkImagePicker.getValue());
                    }
                }
                // The listener also receives this dialog. dismiss runs only after onSure returns,
                // so the pickers are still intact while the listener reads the map.
                listener.onSure(mBean, map, this);
                dismiss();
            }
        });
        cancelView.setOnClickListener((v) -> {
            dismiss();
        });
        return view;
    }


    /**
     * Re-applies picker visibility from the flags and shows the bean's number text. It is skipped
     * on the start that follows a picker result.
     */
    private void loadData() {
        if (mNoPhoto) {
            mImagePicker.setVisibility(View.VISIBLE);
        }
        if (mNoHtkPhoto) {
            mHtkImagePicker.setVisibility(View.VISIBLE);
        }
        if (mBean != null) {
            bhView.setText(mBean.getYhfwbh());
        }
    }

    public void showDialog(){
        // Shows the dialog with an empty tag through the manager set by setFragmentManager.
        show(manager, "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface IAddPhotoListent {
        void onSure(DangerListBean bean, Map<String, List<? extends FileBean>> map,AddPhotoDialog dialog);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The two checks are separate ifs, and each picker only ever receives its own code. Any
        // other code goes straight to super.
        if (requestCode == imageRequestCode) {
            if (mImagePicker != null) {
                resultReceived = true;
                mImagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == htkRequestCode) {
            if (mHtkImagePicker != null) {
                resultReceived = true;
                mHtkImagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
