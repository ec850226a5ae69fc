package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;

/** One stored photo of a road, section or facility, as the server (or the offline store) lists it. */
public class RoadPhoto implements Serializable {
    private String fileId;
    private String filePath;
    private String thumbFilePath;

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }
}
