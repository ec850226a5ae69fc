// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.model.FileBean
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.model;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

/** A file attachment: where it lies, what it is and whether it went to the server. */
public class FileBean implements Serializable, Parcelable {

    private String id;
    private String name;
    private String path;
    private String thumbPath;
    private String thumbName;
    private String mimeType;
    private long size;
    private long createTime;
    private String uploadDate;
    private boolean uploaded;
    private boolean original;
    private int icon;

    public FileBean() {
    }

    protected FileBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        thumbPath = in.readString();
        thumbName = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        createTime = in.readLong();
        uploadDate = in.readString();
        uploaded = in.readByte() != 0;
        original = in.readByte() != 0;
        icon = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(thumbName);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(createTime);
        dest.writeString(uploadDate);
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeInt(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    /** The file name sent in a multipart upload: the name, else the last part of the path. */
    public String getNameForUpload() {
        if (name != null && !name.isEmpty()) return name;
        return path == null ? "" : new File(path).getName();
    }

    /** Play length in milliseconds of a video file, read from the file; 0 for anything else. */
    public long getTimeInterval() {
        if (path == null || !new File(path).isFile()) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public void setThumbName(String thumbName) { this.thumbName = thumbName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getUploadDate() { return uploadDate; }
    public void setUploadDate(String uploadDate) { this.uploadDate = uploadDate; }
    public void setUploaded(boolean uploaded) { this.uploaded = uploaded; }
    public void setOriginal(boolean original) { this.original = original; }
    public void setIcon(int icon) { this.icon = icon; }
}
