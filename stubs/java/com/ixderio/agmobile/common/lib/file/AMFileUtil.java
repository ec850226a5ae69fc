// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.file.AMFileUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AMFileUtil {

    /** Size in bytes of a file, 0 when it does not exist. */
    public static long getFileSize(File file) {
        return FileUtils.getFileSize(file);
    }

    /** Writes the bytes to the file, replacing it and creating its directories. */
    public static void saveBytesToFile(byte[] bytes, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
