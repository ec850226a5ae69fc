/*
 * Lists the files and folders of one directory in a RecyclerView and lets the user tick files.
 * Each bound row shows a type icon, the name and a subtitle: either the folder's entry count, or
 * the file size plus its last-modified date. Folders and files of disallowed types get no
 * checkbox. Tick state lives in mSelection, keyed by adapter position and seeded from the paths in
 * mSelected. Ticks that pass the count check are posted on EventBus as an ImageFileSelectEvent,
 * even when the size check then unticks them. Row taps go to the OnItemClickListener, and
 * setSelectionEnabled switches from outside whether new ticks are allowed.
 */
package com.ixderio.common.common.view.filepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.imagepicker.view.SuperCheckBox;
import com.ixderio.common.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件选择列表，显示文件的大小
 */

public class ImageFilePickAdapter extends RecyclerView.Adapter<ImageFilePickAdapter.DirectoryViewHolder> {

    private Context mContext;
    private List<File> mFiles;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Checked state per list position; initSelection fills it with one false entry for each file.
     */
    private SparseBooleanArray mSelection;
    private boolean mSelectionEnabled;
    private int mLimit = 9;
    /**
     * Largest selectable file in megabytes. A value of zero or below falls back to 15 when a tick
     * is checked.
     */
    protected int selectFileMaxLength = 15;

    public void setSelectFileMaxLength(int selectFileMaxLength) {
        this.selectFileMaxLength = selectFileMaxLength;
    }

    private List<String> mSelected;
    /**
     * File types that may be ticked; a null or empty list allows every type.
     */
    protected ArrayList<FileTypeUtils.FileType> selectLimitType = new ArrayList<FileTypeUtils.FileType>();

    public ImageFilePickAdapter(Context context, List<File> files, List<String> selected) {
        this(context, files, selected,new ArrayList<FileTypeUtils.FileType>());
    }
    public ImageFilePickAdapter(Context context, List<File> files, List<String> selected,ArrayList<FileTypeUtils.FileType> selectFileType ) {

        mContext = context;
        mFiles = files;
        this.mSelected = selected;
        this.selectLimitType =selectFileType;

        initSelection();
    }

    /**
     * Must run after mFiles is assigned, because getItemCount reads its size to decide how many
     * false entries to create.
     */
    private void initSelection() {
        if (mSelection == null) {
            mSelection = new SparseBooleanArray();
        }

        mSelection.clear();

        for (int i = 0; i < getItemCount(); i++) {
            mSelection.put(i, false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_filepicker_item_file, parent, false);
        return new DirectoryViewHolder(v, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(final DirectoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final File currentFile = mFiles.get(position);
        String subtitle = "";
        // list() is null for a folder that cannot be read, which leaves the subtitle empty instead
        // of showing a count.
        if (currentFile.isDirectory() && currentFile.list() != null) {
            subtitle = "文件：" + currentFile.list().length;
        } else if (currentFile.isFile()) {
            subtitle = FileUtils.formatFileSize(FileUtils.getFileSize(currentFile)) + " ";//文件大小
            Date currendate = new Date(currentFile.lastModified());
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(currendate);
            // The year is dropped for files changed in the current calendar year: such a file
            // shows only month and day, while one from an earlier year also shows its four-digit
            // year.
            int modifiedYear = calendar.get(Calendar.YEAR);
            calendar.setTime(new Date());

            SimpleDateFormat format = (modifiedYear == calendar.get(Calendar.YEAR)) ? new SimpleDateFormat("MM月dd日") : new SimpleDateFormat("yyyy年MM月dd日");

            //文件最后编辑时间
            subtitle += format.format(currendate);
        }

        FileTypeUtils.FileType fileType = FileTypeUtils.getFileType(currentFile);
        holder.mFileImage.setImageResource(fileType.getIcon());
        holder.mFileSubtitle.setText(subtitle);

        holder.mFileTitle.setText(currentFile.getName());

        if(currentFile.isDirectory()){
            holder.mCheckView.setVisibility(View.GONE);
        }else{
            holder.mCheckView.setVisibility(View.VISIBLE);
        }

        // Preselected paths only ever set entries to true here; an untick is recorded only by the
        // click handler.
        if (mSelected != null && mSelected.contains(currentFile.getPath())) {
            mSelection.put(position, true);
        }

        // Enabled is reset on every bind because holders are reused, so a row bound after a
        // disallowed type does not stay disabled.
        holder.mCheckBox.setEnabled(true);
        if(selectLimitType!=null&&selectLimitType.size()>0){
            if(!selectLimitType.contains(FileTypeUtils.getFileType(currentFile))) {
                holder.mCheckBox.setEnabled(false);
                holder.mCheckView.setVisibility(View.GONE);
            }
        }

        holder.mCheckBox.setChecked(mSelection.get(position));
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onClick runs the box has already toggled, so isChecked is the new state.
                // Unticking is always allowed, and a new tick only while selection is enabled.
                // Otherwise the tick is undone and a full-count toast is shown, with no event
                // posted.
                if (mSelectionEnabled || !holder.mCheckBox.isChecked()) {

                    // Example: a limit of 20 gives 20 × 1024 × 1024 = 20971520 bytes. A file of
                    // that size or larger is unticked again but is still posted, as an unselect
                    // event.
                    long selSize=selectFileMaxLength>0?selectFileMaxLength*1024*1024L:15*1024*1024L;//15M
                    if(FileUtils.getFileSize(currentFile)<selSize){
                        mSelection.put(position, holder.mCheckBox.isChecked());

                    }else{
                        holder.mCheckBox.setChecked(false);
                    }

                    EventBus.getDefault().post(new ImageFileSelectEvent(currentFile, holder.mCheckBox.isChecked()));
                } else {
                    holder.mCheckBox.setChecked(false);
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.validate_file_number_full));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    /**
     * The host calls this whenever the selection count changes; enabled decides whether the click
     * handler accepts a new tick.
     */
    public void setSelectionEnabled(boolean enabled, int limit) {
        mSelectionEnabled = enabled;
        mLimit = limit;
    }

    public File getModel(int position) {
        return mFiles.get(position);
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    public class DirectoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView  mFileImage;
        private TextView mFileTitle;
        private TextView mFileSubtitle;
        private SuperCheckBox mCheckBox;
        private View mCheckView;

        public DirectoryViewHolder(final View itemView, final OnItemClickListener listener) {

            super(itemView);

            itemView.setOnClickListener(view -> {
                // Position is read at click time rather than captured at bind time, so it matches
                // the adapter's current data.
                int position = getAdapterPosition();
                listener.onItemClick(view, position);
            });
            mFileImage = (ImageView) itemView.findViewById(R.id.item_file_image);
            mFileTitle = (TextView) itemView.findViewById(R.id.item_file_title);
            mFileSubtitle = (TextView) itemView.findViewById(R.id.item_file_subtitle);
            mCheckView =  itemView.findViewById(R.id.view_check);
            mCheckBox = (SuperCheckBox) itemView.findViewById(R.id.cb_check);

            // The larger check area routes through performClick, so it runs the same listener and
            // rules as tapping the box itself.
            mCheckView.setOnClickListener(v -> mCheckBox.performClick());
        }


    }

}
