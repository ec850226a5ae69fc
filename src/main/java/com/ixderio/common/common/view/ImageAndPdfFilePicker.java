/*
 * Extends a generic file-picker view so that picking is limited to images and PDFs, and opening a
 * picked file either previews it locally or downloads it first. jumpToFile launches a picker
 * activity with a per-file size limit, the number of free slots and a composite filter, using the
 * REQ_FILE_PICKER request code inherited from the parent. openTBSFile sends remote paths through
 * downloadFileAndOpen, which saves the file under FILE_PATH and then calls openTBSFile again with
 * the local path. On that second pass, image files go to an image viewer and everything else goes
 * to the parent's opener.
 */
package com.ixderio.common.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.common.view.filepicker.filter.CompositeFilter;
import com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.filter.ImageAndPdfFilter;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filepicker.ImageFilePickerActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

public class ImageAndPdfFilePicker extends AgFilePicker {

    /**
     * Kept apart from getContext() because jumpToImageView and every download toast use it, so
     * each constructor must set it.
     */
    private Context context;

    public ImageAndPdfFilePicker(Context context) {
        super(context);
        this.context = context;
    }

    public ImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs, boolean isXml) {
        super(context, attrs, isXml);
        this.context = context;
    }

    public ImageAndPdfFilePicker(Context context, boolean canAdd) {
        super(context, canAdd);
        this.context = context;
    }

    /**
     * Sent as the EXTRA_SELECT_FILE_LIMIT_SIZE extra; the default is 15, and
     * setSelectFileMaxLength must be called before jumpToFile to change what the picker receives.
     */
    protected int selectFileMaxLength = 15;

    private TextView tv_tag_info;

    /**
     * Root folder for downloaded copies, under external storage in a folder named after the
     * application; it is computed once at class load, and isInsideFilePath checks every download
     * target against it.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/"
            + AppUtils.getApplicationName() + "/cache/file";


    @Override
    protected void initView(Context mContext, int layoutId) {
        // Binds the parent's view fields to this layout; tv_tag_info is bound here too, because
        // setTagInfo and setEnable dereference it.
        View layout = SkinManager.getInstance().inflate(mContext,layoutId, this);
        tvName = layout.findViewById(R.id.tv_name);
        tvRequiredTag = layout.findViewById(R.id.tv_requiredTag);
        tvIndicator = layout.findViewById(R.id.tv_indicator);
        tvError = layout.findViewById(R.id.tv_error);
        tv_hint = layout.findViewById(R.id.tv_hint);
        fcRecyclerView = layout.findViewById(R.id.rv_files);
        llChooseFile = layout.findViewById(R.id.ll_choose_file);
        rlChooseSign = layout.findViewById(R.id.rl_content);
        tv_tag_info = layout.findViewById(R.id.tv_tag_info);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_view_filepicker;
    }

    /**
     * The tag text is always stored but shown only when it is non-empty and the choose-file area
     * is enabled, so a later setEnable(true) can still reveal it.
     */
    public void setTagInfo(String tagInfo){
        tv_tag_info.setText(tagInfo);
        if (StringUtil.isNotNull(tagInfo) && llChooseFile.isEnabled()){
            tv_tag_info.setVisibility(VISIBLE);
        }else {
            tv_tag_info.setVisibility(GONE);
        }
    }

    public void setSelectFileMaxLength(int selectFileMaxLength) {
        this.selectFileMaxLength = selectFileMaxLength;
    }

    /**
     * Mirrors setTagInfo: after the parent toggles enablement, the tag shows only when enabled and
     * its stored text is non-empty.
     */
    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        if (enable){
            if (StringUtil.isNull(tv_tag_info.getText().toString())){
                tv_tag_info.setVisibility(GONE);
            }else {
                tv_tag_info.setVisibility(VISIBLE);
            }
        } else {
            tv_tag_info.setVisibility(GONE);
        }
    }


    @Override
    public void jumpToFile(Activity activity) {
        Intent intent = new Intent(getContext(), ImageFilePickerActivity.class);

        intent.putExtra("EXTRA_SELECT_FILE_LIMIT_SIZE", selectFileMaxLength);
        // Free slots, e.g. a max of 9 with 3 files already listed gives 6, so the picker cannot
        // overfill the list.
        int selectLimit = fcRecyclerView.getMaxItemCount() - fcRecyclerView.getItemCount();
        intent.putExtra("selectLimit", selectLimit);

        //过滤pdf和图片
        ImageAndPdfFilter patternFilenameFilter = new ImageAndPdfFilter();
        ArrayList<FileFilter> fileFilters = new ArrayList<>();
        fileFilters.add(patternFilenameFilter);
        // The filter is wrapped in a CompositeFilter so it can travel as the "arg_filter" intent
        // extra.
        CompositeFilter compositeFilter = new CompositeFilter(fileFilters);
        intent.putExtra("arg_filter", compositeFilter);

        // With no activity there is nothing to deliver a result to, so nothing is launched.
        if (activity != null) {
            activity.startActivityForResult(intent, REQ_FILE_PICKER);
        }
    }

    /**
     * 打开文件
     */
    @Override
    public void openTBSFile(FileBean data) {
        // A path containing "http" anywhere counts as remote; once downloaded, the path is
        // replaced by the local one, so the second call takes the local branch.
        if (data.getPath().contains("http")) {
            downloadFileAndOpen(data);
        } else {
            // Either the mime type field (a bare extension such as "png") or the path suffix marks
            // an image, case-insensitively; e.g. "/x/A.PNG" matches through its suffix.
            if ("jpg".equalsIgnoreCase(data.getMimeType()) || data.getPath().toLowerCase().endsWith(".jpg")
                    || "bmp".equalsIgnoreCase(data.getMimeType()) || data.getPath().toLowerCase().endsWith(".bmp")
                    || "png".equalsIgnoreCase(data.getMimeType()) || data.getPath().toLowerCase().endsWith(".png")
                    || "gif".equalsIgnoreCase(data.getMimeType()) || data.getPath().toLowerCase().endsWith(".gif")
                    || "jpeg".equalsIgnoreCase(data.getMimeType()) || data.getPath().toLowerCase().endsWith(".jpeg")){
                jumpToImageView(data);
            }else {
                super.openTBSFile(data);
            }
        }

    }

    // 跳转到图片预览界面
    public void jumpToImageView(FileBean data){
        ArrayList<String> imageList = new ArrayList<>();

        imageList.add(data.getPath());

        // A one-image list, opened at index 0.
        Intent intent = ImageViewActivity.newIntent(getContext(), 0, imageList);
        context.startActivity(intent);
    }


    protected void downloadFileAndOpen(FileBean data) {
        // The second-to-last URL segment names the local subfolder, e.g. ".../files/abc123/report"
        // gives FILE_PATH + "/abc123"; with fewer than two segments there is no such folder, so it
        // stops early.
        String[] split = data.getPath().split("/");
        String saveFileName;
        String savePath;
        if (split.length < 2) {
            Toast.makeText(context, "文件下载失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }

        savePath = FILE_PATH + "/" + split[split.length - 2];
        // The local name comes from the bean's name plus its mime type field used as the
        // extension, not from the URL.
        saveFileName = data.getName() + "." + data.getMimeType();
        File file = new File(savePath + "/" + saveFileName);
        // The canonical-path check refuses a target that resolves outside FILE_PATH, such as a
        // name containing "../".
        if (!isInsideFilePath(file)) {
            Toast.makeText(context, "文件下载失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing copy is opened directly, with no network request.
        if (file.exists()) {

            data.setPath(savePath + "/" + saveFileName);
            openTBSFile(data);
            return;
        }

        // The dialog shown here is dismissed in both onComplete and onError.
        ProgressDialogUtil.showProgressDialog(context, false);
        EasyHttp.downLoad(data.getPath())
                .saveName(saveFileName)
                .headers("token", LoginManager.getInstance().getCurrentUser().getAuthentication().getAccessToken())
                .removeHeader("Authorization")
                .savePath(savePath)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onComplete(String path) {
                        ProgressDialogUtil.dismissProgressDialog();
                        //返回保存到本地的路径
                        data.setPath(path);
                        // Reopening with the saved path takes the local branch of openTBSFile, so
                        // the file is previewed or handed to the parent.
                        openTBSFile(data);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        ProgressDialogUtil.dismissProgressDialog();
                        Toast.makeText(context, "文件下载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Resolves both paths canonically, following ".." and links, and requires the target to start
     * with FILE_PATH plus a separator, so a sibling folder such as "file2" does not match; an
     * IOException counts as outside.
     */
    private static boolean isInsideFilePath(File file) {
        try {
            String base = new File(FILE_PATH).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


}
