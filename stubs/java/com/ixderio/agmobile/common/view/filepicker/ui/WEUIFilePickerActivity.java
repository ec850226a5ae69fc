// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.filepicker.ui.WEUIFilePickerActivity (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.filepicker.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.filepicker.filter.CompositeFilter;
import com.ixderio.agmobile.common.view.navigation.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

/**
 * Browses storage from a start folder (extra "arg_start_path", default external storage), keeps the
 * files the pages select and returns them as "result_file_path" (FileBean list) on confirm.
 * Subclasses supply the directory pages (initFragment / addFragmentToBackStack) into R.id.container.
 */
public abstract class WEUIFilePickerActivity extends AppCompatActivity implements WEUIDirectoryFragment.FileClickListener {
    public static final String RESULT_FILE_PATH = "result_file_path";

    protected String mStartPath;
    protected String mCurrentPath;
    protected CompositeFilter mFilter;
    protected int mLimit;
    protected String mConfirmText;
    protected ArrayList<String> mSelectedPath = new ArrayList<>();
    protected ArrayList<File> mSelectedFile = new ArrayList<>();
    protected ArrayList<FileBean> mSelectedFileBean = new ArrayList<>();

    protected TitleBar title_bar;
    protected View bottom_bar;
    protected Button btn_confirm;
    protected TextView tv_selected;

    /** Sent when a page selects or deselects a file. */
    public static class FileSelectEvent {
        public final File file;
        public final boolean isSelect;

        public FileSelectEvent(File file, boolean isSelect) {
            this.file = file;
            this.isSelect = isSelect;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agview_file_picker);
        title_bar = findViewById(R.id.agview_title_bar);
        bottom_bar = findViewById(R.id.bottom_bar);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_selected = findViewById(R.id.tv_selected);
        initArguments();
        btn_confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(RESULT_FILE_PATH, mSelectedFileBean);
            setResult(RESULT_OK, data);
            finish();
        });
        if (savedInstanceState == null) initFragment();
        updateTitle();
        bottom_bar.setVisibility(View.GONE);
        btn_confirm.setEnabled(false);
    }

    protected void initArguments() {
        mStartPath = getIntent().getStringExtra("arg_start_path");
        if (mStartPath == null) mStartPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mCurrentPath = mStartPath;
        mFilter = (CompositeFilter) getIntent().getSerializableExtra("arg_filter");
        mLimit = getIntent().getIntExtra("selectLimit", 9);
        mConfirmText = getIntent().getStringExtra("confirmText");
        if (mConfirmText == null) mConfirmText = getString(R.string.agview_confirm);
    }

    protected abstract void initFragment();

    protected abstract void addFragmentToBackStack(String path);

    /** Shows the selection count and size; enables confirm when something is selected. */
    protected void refreshSelected() {
        bottom_bar.setVisibility(mSelectedPath.isEmpty() ? View.GONE : View.VISIBLE);
        btn_confirm.setEnabled(!mSelectedPath.isEmpty());
        btn_confirm.setText(mConfirmText + "(" + mSelectedPath.size() + "/" + mLimit + ")");
        tv_selected.setText(String.valueOf(mSelectedPath.size()));
    }

    protected void handleFileClicked(File clickedFile) {
        if (clickedFile.isDirectory()) {
            addFragmentToBackStack(clickedFile.getPath());
            mCurrentPath = clickedFile.getPath();
            updateTitle();
        }
    }

    protected void updateTitle() {
        if (title_bar == null) return;
        String path = mCurrentPath == null ? "" : mCurrentPath;
        String name = new File(path).getName();
        title_bar.setTitleText(name.isEmpty() ? path : name);
    }

    @Override
    public void onFileClicked(File clickedFile) {
        handleFileClicked(clickedFile);
    }

    @Subscribe
    public void onReceiveFileSelectEvent(FileSelectEvent event) {
        String path = event.file.getPath();
        if (event.isSelect && !mSelectedPath.contains(path)) {
            FileBean bean = new FileBean();
            bean.setPath(path);
            bean.setName(event.file.getName());
            mSelectedPath.add(path);
            mSelectedFile.add(event.file);
            mSelectedFileBean.add(bean);
        } else if (!event.isSelect && mSelectedPath.contains(path)) {
            int index = mSelectedPath.indexOf(path);
            mSelectedPath.remove(index);
            mSelectedFile.remove(event.file);
            for (int i = mSelectedFileBean.size() - 1; i >= 0; i--) {
                if (path.equals(mSelectedFileBean.get(i).getPath())) mSelectedFileBean.remove(i);
            }
        }
        refreshSelected();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            File parent = new File(mCurrentPath).getParentFile();
            mCurrentPath = parent == null ? mStartPath : parent.getPath();
            updateTitle();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
