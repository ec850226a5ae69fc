// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.file.AMFileOpUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AMFileOpUtil {

    /** Copies src to dest byte for byte, creating dest's directories; a failure throws. */
    public static void copyFile(String src, String dest) throws IOException {
        File from = new File(src);
        File to = new File(dest);
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) return;
        File parent = to.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
    }

    /** Deletes a file, or a directory with everything under it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }
}
