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
 * Plain (unencrypted) file cache of one layer, under files/tilecache/&lt;layerId&gt;/: the service
 * capabilities text and the tiles as level/row/col files.
 */
public class NonEncryptTileCacheHelper {

    private final File mDir;

    public NonEncryptTileCacheHelper(Context context, String layerId) {
        mDir = new File(new File(context.getFilesDir(), "tilecache"), layerId == null ? "default" : layerId);
    }

    public File getCacheDir() {
        return mDir;
    }

    public void saveCapabilities(String text) throws IOException {
        write(new File(mDir, "capabilities"), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The stored capabilities, or null when none are stored. */
    public String getCapabilities() throws IOException {
        byte[] bytes = read(new File(mDir, "capabilities"));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public void saveTile(int level, int row, int col, byte[] data) throws IOException {
        write(tileFile(level, row, col), data);
    }

    /** The stored tile, or null. */
    public byte[] getTile(int level, int row, int col) throws IOException {
        return read(tileFile(level, row, col));
    }

    public boolean hasTile(int level, int row, int col) {
        return tileFile(level, row, col).isFile();
    }

    /** Removes everything cached for the layer. */
    public void clear() {
        delete(mDir);
    }

    private File tileFile(int level, int row, int col) {
        return new File(mDir, level + File.separator + row + File.separator + col);
    }

    private static void write(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static byte[] read(File file) throws IOException {
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
