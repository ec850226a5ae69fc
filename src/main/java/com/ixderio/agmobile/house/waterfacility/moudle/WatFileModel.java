package com.ixderio.agmobile.house.waterfacility.moudle;

import java.io.Serializable;

/** One stored file (photo or attachment) of a water facility or facility unit. */
public class WatFileModel implements Serializable {
    private String fileId;
    private String fileName;
    private String extension;
    private String filePath;
    private String thumbFilePath;

    public String getFileId() {
        return fileId;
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
