// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.file.FileUrlUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.file;

public class FileUrlUtil {

    /** The path of fileName inside dir, joined by exactly one '/'. */
    public static String buildURL(String fileName, String dir) {
        if (dir == null || dir.isEmpty()) return fileName;
        String d = dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
        String f = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        return d + "/" + f;
    }
}
