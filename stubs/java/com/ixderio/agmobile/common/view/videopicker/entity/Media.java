// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.videopicker.entity.Media (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.videopicker.entity;

import java.io.Serializable;

/** One picture or video file; mediaType 3 is a video. */
public class Media implements Serializable {
    public String path;
    public String name;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String parentDir;
    public long duration;

    public Media(String path, String name, long time, int mediaType, long size, int id, String parentDir) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parentDir = parentDir;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
