/*
 * Builds its whole view in code when the dialog is created: extra rows from addExtraViews, a
 * result radio group from resultTypes, a status group from LocalDictConfig, an opinion box, a
 * photo count and a pick-photo button. Setters must run before showDialog, since onCreateDialog
 * reads objectBean, enable and noNeedPic once to preselect and lock the controls. Picked photos
 * collect in the photos list through onActivityResult. On 确定, submit validates and hands the
 * values to the listener, and only a true result closes the dialog. Subclasses add rows above the
 * result and supply the remark.
 */
package com.ixderio.agmobile.house.sample.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The check-result dialog of one sampled object in its form: the result (通过/不通过...), the
 * rectification status, an opinion and photos. The listener gets (status, pPass, opinion, remark,
 * photos) on 确定; while not enabled the dialog only shows the recorded result.
 */
public class SampleResultDialog extends DialogFragment {

    /**
     * The request code the pick intent is started with and onActivityResult checks for.
     */
    public static final int REQUEST_PICK_PHOTO = 3301;

    public interface OnSampleResultListener {
        void onResult(String status, String pPass, String opinion, String remark, Map<String, List<FileBean>> photos);
    }

    /**
     * Result key to label, in insertion order, so the radio buttons keep the dictionary's order.
     */
    protected LinkedHashMap<String, Object> resultTypes = LocalDictConfig.getSampleTaskResultType();
    protected SampleTaskObjectBean objectBean;
    protected boolean enable = true;
    protected boolean noNeedPic;
    protected boolean waterMark = true;
    protected FragmentManager fragmentManager;
    protected OnSampleResultListener listener;
    /**
     * Kept for the life of the fragment and only added to; submit hands the listener a copy.
     */
    protected final ArrayList<FileBean> photos = new ArrayList<>();
    protected RadioGroup passGroup;
    protected RadioGroup statusGroup;
    protected EditText opinionView;
    protected TextView photoView;

    public SampleResultDialog setObjecType(LinkedHashMap<String, Object> types) {
        resultTypes = types;
        return this;
    }

    public void setSampleTaskObjectBean(SampleTaskObjectBean bean) {
        objectBean = bean;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setNoNeedPic(boolean noNeedPic) {
        this.noNeedPic = noNeedPic;
    }

    /** Whether check photos are to be stamped; photos picked from the gallery are taken as they are. */
    public void setWaterMark(boolean able) {
        waterMark = able;
    }

    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    public void setSampleResultListent(OnSampleResultListener listener) {
        this.listener = listener;
    }

    /**
     * Shows under the class's simple name, and only when a FragmentManager was given and the
     * fragment is not already added, so a second call while open does nothing.
     */
    public void showDialog() {
        if (fragmentManager != null && !isAdded()) {
            show(fragmentManager, getClass().getSimpleName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 20, 40, 0);
        // Subclass rows go first, so they appear above 核查结果.
        addExtraViews(content);
        content.addView(label("核查结果"));
        List<DictItem> passItems = new ArrayList<>();
        // Each result type becomes a DictItem of key and label, so the button tag is the key that
        // submit returns as pPass.
        for (Map.Entry<String, Object> e : resultTypes.entrySet()) {
            passItems.add(new DictItem(e.getKey(), String.valueOf(e.getValue())));
        }
        // With no objectBean the value is null and no button starts checked.
        passGroup = group(passItems, objectBean == null ? null : objectBean.getpPass());
        content.addView(passGroup);
        content.addView(label("整改状态"));
        // The recorded status, if any, is preselected the same way.
        statusGroup = group(LocalDictConfig.getTypeStatus(), objectBean == null ? null : objectBean.getStatus());
        content.addView(statusGroup);
        opinionView = new EditText(activity);
        opinionView.setHint("核查意见");
        if (objectBean != null && objectBean.getpOpinion() != null) {
            opinionView.setText(objectBean.getpOpinion());
        }
        opinionView.setEnabled(enable);
        content.addView(opinionView);
        photoView = label(photoText());
        content.addView(photoView);
        // In read-only mode there is no way to add photos.
        if (enable) {
            Button addPhoto = new Button(activity);
            addPhoto.setText("添加照片");
            addPhoto.setOnClickListener(v -> {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                activity.startActivityForResult(pick, REQUEST_PICK_PHOTO);
            });
            content.addView(addPhoto);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("核查结论").setView(content)
                .setNegativeButton(enable ? "取消" : "关闭", null);
        if (enable) {
            // Passing null as listener only adds the button; its click handler is set after show.
            builder.setPositiveButton("确定", null);
        }
        AlertDialog dialog = builder.create();
        if (enable) {
            // the dialog stays open while something required is missing
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (submit()) {
                    dialog.dismiss();
                }
            }));
        }
        return dialog;
    }

    /** Views a subclass shows above the result. */
    protected void addExtraViews(LinearLayout content) {
    }

    /** The remark passed as the listener's fourth value. */
    protected String remark() {
        return "";
    }

    /**
     * Checks in order: a result, then a status, then, unless noNeedPic is set, at least one photo
     * when the result is not "1". E.g. pPass "2" with no photos shows a toast and returns false.
     */
    protected boolean submit() {
        String pPass = checked(passGroup);
        String status = checked(statusGroup);
        if (pPass == null) {
            ToastUtil.shortToast(getActivity(), "请选择核查结果");
            return false;
        }
        if (status == null) {
            ToastUtil.shortToast(getActivity(), "请选择整改状态");
            return false;
        }
        if (!noNeedPic && !"1".equals(pPass) && photos.isEmpty()) {
            ToastUtil.shortToast(getActivity(), "核查不通过时请添加照片");
            return false;
        }
        if (listener != null) {
            Map<String, List<FileBean>> files = new HashMap<>();
            // All photos go under the single key "photo", the multipart field name the repository
            // uses.
            files.put("photo", new ArrayList<>(photos));
            listener.onResult(status, pPass, opinionView.getText().toString(), remark(), files);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, cancelled picks and replies without a URI.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        FileBean file = new FileBean();
        file.setPath(path(data.getData()));
        // The name is the path after its last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
        file.setName(file.getPath().substring(file.getPath().lastIndexOf('/') + 1));
        file.setMimeType("image/jpeg");
        photos.add(file);
        // The label may not exist yet if the result comes before the dialog was built.
        if (photoView != null) {
            photoView.setText(photoText());
        }
    }

    /**
     * A file URI, or no activity to query with, gives the URI's own path.
     */
    private String path(Uri uri) {
        if ("file".equals(uri.getScheme()) || getActivity() == null) {
            return uri.getPath();
        }
        // For content URIs the media store's DATA column holds the file path; if the query finds
        // no row or a null value, the URI path is used instead.
        try (Cursor c = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        }
        return uri.getPath();
    }

    private String photoText() {
        // E.g. two photos with pictures required gives "照片:2张（不通过时必填）".
        return "照片:" + photos.size() + "张" + (noNeedPic ? "" : "（不通过时必填）");
    }

    protected TextView label(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setPadding(0, 16, 0, 4);
        return view;
    }

    protected RadioGroup group(List<DictItem> items, String value) {
        RadioGroup group = new RadioGroup(getActivity());
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (DictItem item : items) {
            RadioButton button = new RadioButton(getActivity());
            // Generated ids let the RadioGroup track which button is checked.
            button.setId(View.generateViewId());
            button.setText(item.getLabel());
            button.setTag(item.getValue());
            button.setEnabled(enable);
            group.addView(button);
            // The value to preselect is matched against each item's value, not its label.
            if (item.getValue().equals(value)) {
                group.check(button.getId());
            }
        }
        return group;
    }

    protected static String checked(RadioGroup group) {
        int id = group.getCheckedRadioButtonId();
        // -1 means nothing is checked, returned as null; otherwise the checked button's tag, its
        // dictionary value.
        return id == -1 ? null : String.valueOf(group.findViewById(id).getTag());
    }
}
