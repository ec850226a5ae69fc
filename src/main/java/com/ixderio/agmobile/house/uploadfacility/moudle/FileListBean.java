/*
 * Serializable file entry with getters only. Its values can be set only by a reflection-based
 * reader such as Gson, or by Java deserialization.
 */
package com.ixderio.agmobile.house.uploadfacility.moudle;

import java.io.Serializable;

/** One stored file of a record (photo or attachment) as the server lists it. */
public class FileListBean implements Serializable {
    /**
     * With no renaming annotations, Gson matches each JSON key to the field of the same name, so
     * renaming a field loses that value.
     */
    private String id;
    private String fileId;
    private String groupId;
    private String fileName;
    private String extension;
    private String filePath;
    private String thumbFilePath;

    public String getId() {
        return id;
    }

    public String getFileId() {
        return fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }
}
