package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;

/**
 * An attachment of an old-house record as the server lists it (photos, appraisal reports).
 */
public class OldHouseFileBean implements Serializable {
    private String id;
    private String fileName;
    private String fileSuffix;
    private String filePath;

    public String getId() { return id; }
    public String getFileName() { return fileName; }
    public String getFileSuffix() { return fileSuffix; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
