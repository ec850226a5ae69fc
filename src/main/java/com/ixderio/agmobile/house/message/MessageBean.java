package com.ixderio.agmobile.house.message;

import java.io.Serializable;

/**
 * One message of the list: the release notes of a version (id = versionCode, title = verName).
 * type 0 shows the horn icon, 1 the bell; date 0 means no date.
 */
public class MessageBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private long date;
    private int type;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
