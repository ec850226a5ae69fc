// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.bean.ImageItem (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.bean;

import java.io.Serializable;

/** One picked picture: its file path, type and when it was added (ms). */
public class ImageItem implements Serializable {
    public String path;
    public String mimeType;
    public long addTime;
    /** The user asked to keep the full-size original. */
    public boolean isOriginal;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
