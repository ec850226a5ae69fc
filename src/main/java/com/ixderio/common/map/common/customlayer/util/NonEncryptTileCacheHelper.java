package com.ixderio.common.map.common.customlayer.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain (unencrypted) file cache of one layer in the folder its id names (a base map's folder under
 * TaskConstant.BASE_MAP_PATH): the service capabilities text and the tiles as level/col/row.png,
 * where h5offline.TileUtil reads them.
 */
public class NonEncryptTileCacheHelper {

    private final File mDir;

    public NonEncryptTileCacheHelper(Context context, String layerId) {
        mDir = new File(layerId);
    }

    public void saveCapabilities(String text) throws IOException {
        write(new File(mDir, "capabilities"), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The stored capabilities, or null when none are stored. */
    public String getCapabilities() throws IOException {
        File file = new File(mDir, "capabilities");
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public void saveTile(int level, int row, int col, byte[] data) throws IOException {
        write(new File(mDir, level + File.separator + col + File.separator + row + ".png"), data);
    }

    private static void write(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
