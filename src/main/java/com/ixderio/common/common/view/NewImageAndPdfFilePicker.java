/*
 * Holds one attachment list that mixes images and other files in a single form field. Images go in
 * the grid and list inherited from the parent picker (photo_layout, mImageList), while the
 * remaining files go in fcRecyclerView and fileBeans. setValue splits incoming beans between the
 * two, and getValue joins them back together. New items come from a bottom sheet that offers the
 * parent's image flow or ImageFilePickerActivity with a PDF filter, and the file result comes back
 * through onActivityResult, which the host activity has to forward. Both lists share one maxLimit,
 * so each count change caps each view at the limit minus the other list's size.
 */
package com.ixderio.common.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.common.view.common.fileview.FileOpenViewActivity;
import com.ixderio.agmobile.common.view.filepicker.filter.CompositeFilter;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.filepicker.widget.FileCustomRecyclerView;
import com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity;
import com.ixderio.common.R;
import com.ixderio.common.common.filter.PdfFilter;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.filepicker.ImageFilePickerActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 图像和pdf混合选取
 */

public class NewImageAndPdfFilePicker extends NewAGImagePicker {
    /**
     * Shows the non-image attachments, and its items are meant to stay index-aligned with
     * fileBeans.
     */
    protected FileCustomRecyclerView fcRecyclerView;
    /**
     * When set, it replaces the default behaviour on item taps (open the file) and on delete taps
     * (removeFile).
     */
    protected AgFilePicker.OnFilePickerClickListener onFilePickerClickListener;

    /**
     * Works like the parent's remove callback but also receives the image FileBean at the tapped
     * position.
     */
    public interface OnNewImagePickerRemoveListener {
        void onDeleteButtonClick(View v, int position, String type, ArrayList<String> data, FileBean fileBean);
    }

    protected OnNewImagePickerRemoveListener mOnNewImagePickerRemoveListener;
    /**
     * Request code 0x103 (259), sent by jumpToFile and matched in onActivityResult.
     */
    protected int REQ_FILE_PICKER = 0X103;
    /**
     * Cache root on external storage for downloaded files, and downloadFileAndOpen adds one
     * subfolder per source directory.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() +
            "/" + AppUtils.getApplicationName() + "/cache/file";

    /**
     * Forwarded to the picker activity as EXTRA_SELECT_FILE_LIMIT.
     */
    protected ArrayList<FileTypeUtils.FileType> selectLimitType = new ArrayList<>();

    /**
     * Forwarded to the picker activity as EXTRA_SELECT_FILE_LIMIT_SIZE.
     */
    protected int selectFileMaxLength = 15;
    /**
     * Model behind fcRecyclerView, and removeFile and onActivityResult change both in the same
     * order to keep positions matching.
     */
    protected ArrayList<FileBean> fileBeans = new ArrayList<>();
    /**
     * Stays -1 until setMaxLimit is called, and every cap and the counter text are derived from
     * it.
     */
    protected int maxLimit = -1;

    public NewImageAndPdfFilePicker(Context context) {
        super(context);
    }

    public NewImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewImageAndPdfFilePicker(Context context, AttributeSet attrs, boolean isTagInfoRequired) {
        super(context, attrs, isTagInfoRequired);
    }

    public NewImageAndPdfFilePicker(Context context, boolean isTagInfoRequired) {
        super(context, isTagInfoRequired);
    }

    @Override
    protected boolean isAddWaterMark() {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_new_image_and_pdf_picker;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);

        // The layout from getViewLayout must contain rv_files, or the cast and the later calls
        // fail.
        fcRecyclerView = (FileCustomRecyclerView) findViewById(R.id.rv_files);
        addWaterMark = false;
        fcRecyclerView.setOnHandle(new FileCustomRecyclerView.OnHandle() {
            @Override
            public void onItemClick(View v, int position, FileBean fileBean) {
                if (onFilePickerClickListener != null) {
                    onFilePickerClickListener.onItemClick(v, position, fileBean);
                } else {
                    openTBSFile(fileBean);
                }
            }

            @Override
            public void onDeleteFile(int position, FileBean fileBean) {
                if (onFilePickerClickListener != null) {
                    onFilePickerClickListener.onDeleteButtonClick(position, fileBean);
                } else {
                    removeFile(position);
                }
            }
        });
        fcRecyclerView.setNestedScrollingEnabled(false);
    }

    public void setOnFilePickerListener(AgFilePicker.OnFilePickerClickListener listener) {
        this.onFilePickerClickListener = listener;
    }

    /**
     * Replaces the parent's remove listener with one that looks up mImageList at the same
     * position, so position must be an index into the image list.
     */
    public void setOnNewImagePickerRemoveListener(final OnNewImagePickerRemoveListener removeListener) {
        this.mOnNewImagePickerRemoveListener = removeListener;
        setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
            @Override
            public void onDeleteButtonClick(View v, int position, String type, ArrayList<String> data) {
                if (mOnNewImagePickerRemoveListener != null)
                    mOnNewImagePickerRemoveListener.onDeleteButtonClick(v, position, type, data, mImageList.get(position));
                else
                    removeImage(position);
            }
        });
    }

    /**
     * Removes the item from the model first, so the recount below already excludes it, and then
     * from the view.
     */
    public void removeFile(int position) {
        fileBeans.remove(position);
        updateLengthIndicator(fileBeans.size() + mImageList.size());
        fcRecyclerView.removeItem(position);
    }

    @Override
    public void removeImage(int position) {
        mImageList.remove(position);
        updateLengthIndicator(fileBeans.size() + mImageList.size());
        photo_layout.removeItem(position);
    }

    @Override
    public void setValue(ArrayList<FileBean> value) {
        ArrayList<FileBean> images = new ArrayList<>();
        ArrayList<FileBean> files = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            FileBean fileBean = value.get(i);
            if (("jpg".equalsIgnoreCase(fileBean.getMimeType())
                    || fileBean.getPath().toLowerCase().endsWith(".jpg"))
                    || ("bmp".equalsIgnoreCase(fileBean.getMimeType())
                    || fileBean.getPath().toLowerCase().endsWith(".bmp"))
                    || ("png".equalsIgnoreCase(fileBean.getMimeType())
                    || fileBean.getPath().toLowerCase().endsWith(".png"))
                    || ("gif".equalsIgnoreCase(fileBean.getMimeType())
                    || fileBean.getPath().toLowerCase().endsWith(".gif"))
                    || ("jpeg".equalsIgnoreCase(fileBean.getMimeType())
                    || fileBean.getPath().toLowerCase().endsWith(".jpeg")))
                images.add(fileBean);
            else {
                files.add(fileBean);
            }
        }

        setImageValue(images);
        setPdfValue(files);
        // The override ignores this argument and recounts both lists.
        updateLengthIndicator(value.size());
    }

    @Override
    public ArrayList<FileBean> getValue() {
        // Images come first and files after, so a setValue/getValue round trip keeps the grouping
        // but not the caller's original order.
        ArrayList<FileBean> list = new ArrayList<>(mImageList);
        list.addAll(fileBeans);
        return list;
    }

    public void setTagInfo(String taginfo) {
    }

    public void setImageValue(ArrayList<FileBean> list) {
        // A null list leaves the current images untouched, while an empty list clears both the
        // model and the grid.
        if (list == null) return;
        mImageList.clear();
        mImageList.addAll(list);
        if (ListUtil.isEmpty(list)) {
            photo_layout.setData(new ArrayList<String>());
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        //优先显示缩略图,如果没有则显示原图
        for (FileBean f : list) {
            if (StringUtil.isEmpty(f.getThumbPath())) {
                images.add(f.getPath());
            } else {
                images.add(f.getThumbPath());
            }
        }
        photo_layout.setData(images);
    }

    public void setPdfValue(ArrayList<FileBean> fileBeans) {
        // A null list leaves the files untouched. Beans with an empty path are kept in fileBeans
        // but left out of the list shown.
        if (fileBeans == null) return;
        this.fileBeans.clear();
        this.fileBeans.addAll(fileBeans);
        if (ListUtil.isEmpty(fileBeans)) {
            fcRecyclerView.setData(new ArrayList<FileBean>());
            return;
        }
        ArrayList<FileBean> final_list = new ArrayList<>();
        for (FileBean f : fileBeans) {
            if (!StringUtil.isEmpty(f.getPath())) {
                final_list.add(f);
            }
        }
        fcRecyclerView.setData(final_list);
    }

    @Override
    public void jumpToImage(final Activity activity) {
        // Bottom sheet offering images, PDF files or cancel.
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(R.layout.dialog_image_pdf);
        View tvPdf = dialog.findViewById(R.id.tv_pdf);
        View tvImage = dialog.findViewById(R.id.tv_image);
        // The tv_cancel view only closes the sheet.
        View tvCamera = dialog.findViewById(R.id.tv_cancel);
        tvImage.setOnClickListener(v -> {
            // Calls the parent method explicitly, because calling this override would open the
            // sheet again.
            NewImageAndPdfFilePicker.super.jumpToImage(activity);
            dialog.dismiss();
        });
        tvPdf.setOnClickListener(v -> {
            jumpToFile(activity);
            dialog.dismiss();
        });
        tvCamera.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void jumpToFile(final Activity activity) {
        Intent intent = new Intent(getContext(), ImageFilePickerActivity.class);
        // Remaining slots across both lists, for example maxLimit 9 with 2 files and 3 images
        // gives 4.
        int selectLimits = maxLimit - (fcRecyclerView.getItemCount() + mImageList.size());
        intent.putExtra("selectLimit", selectLimits);
        intent.putExtra("EXTRA_SELECT_FILE_LIMIT", selectLimitType);
        intent.putExtra("EXTRA_SELECT_FILE_LIMIT_SIZE", selectFileMaxLength);
        PdfFilter fileFilter = new PdfFilter();
        ArrayList<FileFilter> filters = new ArrayList<>();
        filters.add(fileFilter);
        // The picker receives a composite filter that contains only PdfFilter.
        intent.putExtra("arg_filter", new CompositeFilter(filters));
        // With a null activity nothing is launched.
        if (activity != null)
            activity.startActivityForResult(intent, REQ_FILE_PICKER);
    }

    /**
     * A path containing "http" anywhere is downloaded first and then re-dispatched. Image types
     * (same test as setValue) open the image viewer. Everything else is passed to
     * FileOpenViewActivity.getIntent with the path, the storage root and the name.
     */
    public void openTBSFile(FileBean fileBean) {
        if (fileBean.getPath().contains("http")) {
            downloadFileAndOpen(fileBean);
        } else if (("jpg".equalsIgnoreCase(fileBean.getMimeType())
                || fileBean.getPath().toLowerCase().endsWith(".jpg"))
                || ("bmp".equalsIgnoreCase(fileBean.getMimeType())
                || fileBean.getPath().toLowerCase().endsWith(".bmp"))
                || ("png".equalsIgnoreCase(fileBean.getMimeType())
                || fileBean.getPath().toLowerCase().endsWith(".png"))
                || ("gif".equalsIgnoreCase(fileBean.getMimeType())
                || fileBean.getPath().toLowerCase().endsWith(".gif"))
                || ("jpeg".equalsIgnoreCase(fileBean.getMimeType())
                || fileBean.getPath().toLowerCase().endsWith(".jpeg"))) {
            jumpToImageView(fileBean);
        } else {
            FileOpenViewActivity.getIntent(getContext(),fileBean.getPath(), Environment.getExternalStorageDirectory().getAbsolutePath(),fileBean.getName());

        }
    }

    public void jumpToImageView(FileBean fileBean) {
        ArrayList<String> list = new ArrayList<>();
        list.add(fileBean.getPath());
        // Opens the viewer on a one-item list at index 0.
        Intent intent = ImageViewActivity.newIntent(getContext(), 0, list);
        mContext.startActivity(intent);
    }
    protected void  downloadFileAndOpen(final FileBean data){

        String tempFilePath = "";

        String items[] = data.getPath().split("/");
        // the parent directory segment is needed below
        if (items.length<2){
            Toast.makeText(mContext,"文件下载失败，请重试",Toast.LENGTH_SHORT).show();
            return;
        }

        tempFilePath = FILE_PATH+"/"+items[items.length-2];

        // A name that already contains a dot is used as is, and otherwise the mime type is
        // appended as the extension.
        String fileName = data.getName()+"."+data.getMimeType();
        if (data.getName().contains(".")){
            fileName =  data.getName();
        }
        String filePath = tempFilePath+"/"+fileName;
        File file = new File(filePath);
        // An existing cached copy skips the network.
        if (file.exists()){
            data.setPath(filePath);
            openTBSFile(data);
        }else {
            ProgressDialogUtil.showProgressDialog(mContext, false);

            EasyHttp.downLoad(data.getPath())
                    .saveName(fileName)
                    .headers("token", LoginManager.getInstance().getCurrentUser().getAuthentication().getAccessToken())
                    .removeHeader("Authorization")
                    .savePath(tempFilePath)
                    .execute(new DownloadProgressCallBack<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void update(long bytesRead, long contentLength, boolean done) {
                        }

                        @Override
                        public void onComplete(String path) {
                            ProgressDialogUtil.dismissProgressDialog();
                            // Mutates the caller's bean, so the list item points at the downloaded
                            // file from then on.
                            data.setPath(path);
                            openTBSFile(data);
                        }

                        @Override
                        public void onError(ApiException e) {
                            ProgressDialogUtil.dismissProgressDialog();
                            Toast.makeText(mContext,"文件下载失败，请重试",Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file picker result is handled here, and the parent's super call handles the
        // other request codes.
        if (requestCode == REQ_FILE_PICKER && resultCode == Activity.RESULT_OK) {
            ArrayList<FileBean> list = data.getParcelableArrayListExtra("result_file_path");
            // Appends to the model and the view in the same order to keep indices aligned.
            fileBeans.addAll(list);
            fcRecyclerView.addMoreData(list);
            updateLengthIndicator(fileBeans.size() + mImageList.size());
        }

    }

    @Override
    public void setReadOnly(boolean aFlag) {
        setEnable(!aFlag);
        mReadOnly = aFlag;
    }

    @Override
    public void updateLengthIndicator(int mPhotoLength) {
        updateLengthIndicator(fileBeans.size() + mImageList.size(), true);
        photo_layout.setMaxItemCount(maxLimit - fileBeans.size());
        photo_layout.setData(photo_layout.getData());
        fcRecyclerView.setMaxItemCount(maxLimit - mImageList.size());
    }

    @Override
    public void updateLengthIndicator(int mPhotoLength, boolean needValidate) {
        if (mReadOnly) {
            tv_size.setVisibility(GONE);
            return;
        }
        if (mPhotoLength > 0 && isShowTvSize)
            tv_size.setVisibility(VISIBLE);
        else
            tv_size.setVisibility(GONE);
        tv_size.setText(mPhotoLength + "/" + maxLimit);
        if (needValidate && mIHelpValidate != null && photo_layout.isEditable()) {
            mIHelpValidate.validate();
        }
    }

    @Override
    public void setEnable(boolean isEnable) {
        // Also toggles whether the file list can be edited.
        super.setEnable(isEnable);
        fcRecyclerView.setEditable(isEnable);

    }

    @Override
    public void setMaxLimit(int maxLimit) {
        // Both views start with the full limit as their cap, and updateLengthIndicator narrows
        // them once items exist.
        tv_size.setText("0" + "/" + maxLimit);
        photo_layout.setMaxItemCount(maxLimit);
        fcRecyclerView.setMaxItemCount(maxLimit);
        this.maxLimit = maxLimit;
    }

    public List<FileTypeUtils.FileType> getSelectLimitType() {
        // Returns the live list rather than a copy.
        return selectLimitType;
    }

    public void setSelectLimitType(ArrayList<FileTypeUtils.FileType> selectLimitType) {
        this.selectLimitType = selectLimitType;
    }

    public void setSelectFileMaxLength(int selectFileMaxLength) {
        this.selectFileMaxLength = selectFileMaxLength;
    }
}
