// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.file.FilePathUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.file;

import android.content.Context;

import java.io.File;

/** The app's working directories, under its external files directory (internal when absent). Each getter creates its directory. */
public class FilePathUtil {

    private final File mRoot;

    public FilePathUtil(Context context) {
        File root = context.getExternalFilesDir(null);
        mRoot = root != null ? root : context.getFilesDir();
    }

    public String getSavePath() {
        return dir("");
    }

    public String getImageCachePath() {
        return dir("cache/image");
    }

    public String getImageThumbCachePath() {
        return dir("cache/image/thumb");
    }

    public String getTempPath() {
        return dir("temp");
    }

    public String getAuthCachePath() {
        return dir("auth");
    }

    private String dir(String sub) {
        File dir = sub.isEmpty() ? mRoot : new File(mRoot, sub);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
