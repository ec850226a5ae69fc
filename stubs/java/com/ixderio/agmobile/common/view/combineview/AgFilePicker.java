// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AgFilePicker (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.common.fileview.FileOpenViewActivity;
import com.ixderio.agmobile.common.view.filepicker.widget.FileCustomRecyclerView;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Attachment field: title, "n/max" counter, the file list (FileCustomRecyclerView) and a "choose
 * file" row (llChooseFile) that starts jumpToFile under REQ_FILE_PICKER. Results: a FileBean list
 * under "result_file_path" or a document picked with Android's picker (copied into the cache).
 */
public class AgFilePicker extends LinearLayout implements ICombineView<ArrayList<FileBean>>, IIntentView {

    public interface OnFilePickerClickListener {
        void onItemClick(View v, int position, FileBean fileBean);

        void onDeleteButtonClick(int position, FileBean fileBean);
    }

    protected int REQ_FILE_PICKER = 0x102;
    protected int maxLimit = 9;
    protected boolean mCanAdd = true;
    protected boolean mEnable = true;
    protected ArrayList<FileBean> mFileList = new ArrayList<>();
    protected IHelpValidate mIHelpValidate;
    protected OnFilePickerClickListener mOnFilePickerClickListener;

    protected TextView tvName;
    protected View tvRequiredTag;
    protected TextView tvIndicator;
    protected TextView tvError;
    protected TextView tv_hint;
    protected FileCustomRecyclerView fcRecyclerView;
    protected View llChooseFile;
    protected View rlChooseSign;

    public AgFilePicker(Context context) {
        this(context, null, 0);
    }

    public AgFilePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgFilePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public AgFilePicker(Context context, @Nullable AttributeSet attrs, boolean isXml) {
        super(context, attrs);
        setup(context);
    }

    public AgFilePicker(Context context, boolean canAdd) {
        super(context);
        mCanAdd = canAdd;
        setup(context);
    }

    private void setup(Context context) {
        setOrientation(VERTICAL);
        initView(context, getViewLayout());
        if (llChooseFile != null) {
            llChooseFile.setVisibility(mCanAdd ? VISIBLE : GONE);
            llChooseFile.setOnClickListener(v -> {
                if (mEnable && mFileList.size() < maxLimit) jumpToFile(getActivity());
            });
        }
        fcRecyclerView.setMaxItemCount(maxLimit);
        fcRecyclerView.setOnHandle(new FileCustomRecyclerView.OnHandle() {
            @Override
            public void onItemClick(View v, int position, FileBean fileBean) {
                if (mOnFilePickerClickListener != null) mOnFilePickerClickListener.onItemClick(v, position, fileBean);
                else openTBSFile(fileBean);
            }

            @Override
            public void onDeleteFile(int position, FileBean fileBean) {
                if (mOnFilePickerClickListener != null) mOnFilePickerClickListener.onDeleteButtonClick(position, fileBean);
                else removeFile(position);
            }
        });
    }

    protected int getViewLayout() {
        return R.layout.agview_filepicker;
    }

    protected void initView(Context context, int layoutId) {
        View view = SkinManager.getInstance().inflate(context, layoutId, this);
        tvName = view.findViewById(R.id.tv_name);
        tvRequiredTag = view.findViewById(R.id.tv_requiredTag);
        tvIndicator = view.findViewById(R.id.tv_indicator);
        tvError = view.findViewById(R.id.tv_error);
        tv_hint = view.findViewById(R.id.tv_hint);
        fcRecyclerView = view.findViewById(R.id.rv_files);
        llChooseFile = view.findViewById(R.id.ll_choose_file);
        rlChooseSign = view.findViewById(R.id.rl_content);
    }

    protected Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setOnFilePickerListener(OnFilePickerClickListener listener) {
        mOnFilePickerClickListener = listener;
    }

    /** Android's document picker (any type). */
    public void jumpToFile(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, getContext().getString(R.string.agview_pick_file)), REQ_FILE_PICKER);
    }

    /** Opens the file with a viewer app (FileOpenViewActivity). */
    public void openTBSFile(FileBean data) {
        FileOpenViewActivity.getIntent(getContext(), data.getPath(), getContext().getCacheDir().getAbsolutePath(), data.getName());
    }

    public void addFiles(ArrayList<FileBean> files) {
        if (files == null || files.isEmpty()) return;
        mFileList.addAll(files);
        fcRecyclerView.addMoreData(files);
        updateIndicator();
    }

    public void removeFile(int position) {
        if (position < 0 || position >= mFileList.size()) return;
        mFileList.remove(position);
        fcRecyclerView.removeItem(position);
        updateIndicator();
    }

    protected void updateIndicator() {
        if (tvIndicator != null) tvIndicator.setText(mFileList.size() + "/" + maxLimit);
        if (mIHelpValidate != null) mIHelpValidate.validate();
    }

    // ---- IIntentView ----

    @Override
    public void setRequestCode(int requestCode) {
        REQ_FILE_PICKER = requestCode;
    }

    @Override
    public int getRequestCode() {
        return REQ_FILE_PICKER;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_FILE_PICKER || resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<FileBean> picked = data.getParcelableArrayListExtra("result_file_path");
        if (picked == null && data.getData() != null) {
            FileBean bean = fromUri(data.getData());
            if (bean != null) {
                picked = new ArrayList<>();
                picked.add(bean);
            }
        }
        addFiles(picked);
    }

    private FileBean fromUri(Uri uri) {
        String name = "file_" + System.currentTimeMillis();
        String path;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
            name = new File(path).getName();
        } else {
            try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.getString(index) != null) name = cursor.getString(index);
                }
            } catch (RuntimeException ignored) {
            }
            File out = new File(getContext().getCacheDir(), name);
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) return null;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            } catch (IOException e) {
                return null;
            }
            path = out.getAbsolutePath();
        }
        FileBean bean = new FileBean();
        bean.setPath(path);
        bean.setName(name);
        int dot = name.lastIndexOf('.');
        bean.setMimeType(dot < 0 ? "" : name.substring(dot + 1));
        bean.setSize(new File(path).length());
        bean.setCreateTime(System.currentTimeMillis());
        return bean;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    // ---- ICombineView ----

    @Override
    public ArrayList<FileBean> getValue() {
        return new ArrayList<>(mFileList);
    }

    @Override
    public void setValue(ArrayList<FileBean> value) {
        mFileList.clear();
        fcRecyclerView.setData(new ArrayList<>());
        if (value != null) addFiles(value);
        else updateIndicator();
    }

    @Override
    public String getValidateName() {
        return tvName.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "个";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mIHelpValidate = iHelpValidate;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
        fcRecyclerView.setEditable(enable);
        if (llChooseFile != null) {
            llChooseFile.setEnabled(enable);
            llChooseFile.setVisibility(enable && mCanAdd ? VISIBLE : GONE);
        }
    }

    @Override
    public void setErrorText(String errorText) {
        tvError.setText(errorText);
    }

    @Override
    public void showErrorText(boolean show) {
        tvError.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setHint(String hint) {
        if (tv_hint == null) return;
        tv_hint.setText(hint);
        tv_hint.setVisibility(hint == null || hint.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void setHintTextSize(int sp) {
        if (tv_hint != null) tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTextViewName(String name) {
        tvName.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        if (tvRequiredTag != null) tvRequiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        fcRecyclerView.setMaxItemCount(maxLimit);
        if (tvIndicator != null) tvIndicator.setText(mFileList.size() + "/" + maxLimit);
    }
}
