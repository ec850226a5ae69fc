/*
 * Runs a file picker that opens each directory as an ImageFilePickFragment on the fragment back
 * stack and collects ticked files into the inherited mSelectedFile, mSelectedPath and
 * mSelectedFileBean lists. Ticks arrive as ImageFileSelectEvent posts from the adapter. Each
 * accepted one updates those lists and calls refreshSelected, which redraws the bottom bar and
 * turns further selection off once mLimit files are chosen. The type list and size limit read in
 * initArguments are passed to every fragment created. Tapping a folder opens a deeper fragment, an
 * image opens ImageViewActivity and other files go to FileOpenViewActivity.
 */
package com.ixderio.common.common.view.filepicker;

import android.app.FragmentManager;
import android.view.View;

import com.ixderio.agmobile.common.lib.file.FilePathUtil;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.common.fileview.FileOpenViewActivity;
import com.ixderio.agmobile.common.view.filepicker.ui.WEUIFilePickerActivity;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity;
import com.ixderio.common.R;
import com.ixderio.common.common.BaseApplication;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ImageFilePickerActivity extends WEUIFilePickerActivity {


    protected ImageFilePickFragment mFragment;
    /** 允许选择的文件类型 */
    protected ArrayList<FileTypeUtils.FileType> selectLimitType = new ArrayList<>();
    protected int selectFileMaxLength= 15;// M

    @Override
    protected void initFragment() {
        // Selection starts enabled only while fewer than mLimit paths are preselected; for
        // example, 9 preselected with a limit of 9 opens with new ticks blocked.
        mFragment =  ImageFilePickFragment.getInstance(mStartPath, mFilter, mSelectedPath, mSelectedPath.size() < mLimit, mLimit,selectLimitType,selectFileMaxLength);
        getFragmentManager().beginTransaction().add(R.id.container,mFragment).commit();
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // After a back navigation the container holds the parent directory's fragment
                // again. It becomes current and its selection flag is refreshed, since the count
                // may have changed while the deeper fragment was shown.
                ImageFilePickFragment current = (ImageFilePickFragment) getFragmentManager().findFragmentById(R.id.container);
                if (current != null) {
                    mFragment = current;
                    mFragment.setSelectionEnabled(mSelectedPath.size() < mLimit, mLimit);
                }
            }
        });
    }

    @Override
    protected void addFragmentToBackStack(String path) {

        // Using replace plus addToBackStack lets the back key return to the previous directory's
        // fragment.
        mFragment = ImageFilePickFragment
                .getInstance(path, mFilter, mSelectedPath, mSelectedPath.size() < mLimit, mLimit,selectLimitType,selectFileMaxLength);
        getFragmentManager().beginTransaction()
                .replace(R.id.container, mFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        selectLimitType = (ArrayList<FileTypeUtils.FileType>) getIntent().getSerializableExtra("EXTRA_SELECT_FILE_LIMIT");
        selectFileMaxLength = getIntent().getIntExtra("EXTRA_SELECT_FILE_LIMIT_SIZE", 15);
    }

    @Override
    protected void refreshSelected() {

        if (mSelectedPath.isEmpty()) {
            bottom_bar.setVisibility(View.GONE);
            btn_confirm.setText(mConfirmText);
            btn_confirm.setEnabled(false);
        } else {
            bottom_bar.setVisibility(View.VISIBLE);
            String selectedMsg = getString(R.string.multicheck_select_something);
            long l_size = 0;
            // Sums the byte size of every selected file for the bar text.
            for (File d :mSelectedFile) {
                l_size += FileUtils.getFileSize(d);
            }
            String str = selectedMsg + FileUtils.formatFileSize(l_size);
            tv_selected.setText(str);
            btn_confirm.setEnabled(true);
            if (getIntent().hasExtra("confirmText")) {
                // With a confirmText extra the count is appended to that text; for example, 2 of 9
                // gives the text followed by (2/9).
                btn_confirm.setText(String.format(mConfirmText + "(%d/%d)", mSelectedPath.size(), mLimit));
            } else {
                btn_confirm.setText(String.format(getString(R.string.multicheck_select_title), mSelectedPath.size(), mLimit));
            }
        }
        // Blocks new ticks once the count reaches mLimit, while the adapter still allows
        // unticking.
        mFragment.setSelectionEnabled(mSelectedPath.size() >= mLimit ? false : true, mLimit);
    }

    @Override
    protected void handleFileClicked(final File clickedFile) {
        if (clickedFile.isDirectory()) {
            addFragmentToBackStack(clickedFile.getPath());
            // mCurrentPath is updated so that updateTitle reflects the folder just opened.
            mCurrentPath = clickedFile.getPath();
            updateTitle();
        } else if(clickedFile.getPath().endsWith("jpg")||clickedFile.getPath().endsWith("bmp")||clickedFile.getPath().endsWith("png")
                ||clickedFile.getPath().endsWith("gif")||clickedFile.getPath().endsWith("jpeg")){
            //查看图片
            jumpToImageView(clickedFile);
        } else {//查看文件
            FilePathUtil pathUtil = new FilePathUtil(this);
            FileOpenViewActivity.getIntent(this,clickedFile.getPath(),pathUtil.getTempPath(),clickedFile.getName());
        }
    }

    public void jumpToImageView(File f){
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(f.getPath());
        startActivity(ImageViewActivity.newIntent(this,0,imgUrlList));
    }

    @Subscribe
    public void onReceiveFileSelectEvent(ImageFileSelectEvent event) {
        // Limit in megabytes, falling back to 5 when zero or below. For example, 15 gives 15728640
        // bytes, and a file of exactly that size is refused.
        int maxSize=selectFileMaxLength>0?selectFileMaxLength:5;
        long maxBytes=maxSize*1024*1024L;
        // With a positive limit, the adapter has already unticked an oversized file and posted it
        // as an unselect event, which lands in the toast branch here.
        if(FileUtils.getFileSize(event.file)<maxBytes) {
            FileBean fileBean = new FileBean();
            fileBean.setIcon(FileTypeUtils.getFileType( event.file).getIcon());
            fileBean.setName(event.file.getName());
            fileBean.setPath(event.file.getPath());
            fileBean.setSize(FileUtils.getFileSize( event.file));
            // Paths are checked first so a repeated select event adds no duplicates, and an
            // unselect for a path not held changes nothing.
            if (event.isSelect && !mSelectedPath.contains(event.file.getPath())) {
                mSelectedFile.add(event.file);
                mSelectedPath.add(event.file.getPath());
                mSelectedFileBean.add(fileBean);
            } else if (!event.isSelect && mSelectedPath.contains(event.file.getPath())) {
                for (int i = 0; i < mSelectedFileBean.size(); i++) {
                    if (event.file.getPath().equals(mSelectedFileBean.get(i).getPath())) {
                        mSelectedFileBean.remove(i);
                    }
                }
                mSelectedFile.remove(event.file);
                mSelectedPath.remove(event.file.getPath());
            }
            // The bar and the fragment's selection flag are refreshed after every change that
            // passes the size check.
            refreshSelected();
        }else{
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"选择的文件大小不能超过"+maxSize+"MB，请重新选择");
        }
    }

    /**
     * Empty override: this activity does not act on the parent's event type, so selection changes
     * come only through ImageFileSelectEvent.
     */
    @Override
    public void onReceiveFileSelectEvent(WEUIFilePickerActivity.FileSelectEvent event) {
    }
}
