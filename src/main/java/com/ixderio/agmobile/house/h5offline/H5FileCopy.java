package com.ixderio.agmobile.house.h5offline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the offline copy of the map web pages up to date: the pages the app carries in its assets
 * (folder "h5") are copied to the app's files folder (files/h5) once per installed version.
 */
public class H5FileCopy {

    public static final String ASSET_DIR = "h5";
    private static final String KEY_VERSION = "H5_COPY_VERSION";

    /** Copies the pages when this version has not copied them yet. */
    public static void checkVersion(Context context) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        long version = versionCode(context);
        if (sp.getLong(KEY_VERSION, -1) == version) {
            return;
        }
        try {
            copy(context.getAssets(), ASSET_DIR, getH5Dir(context));
            sp.setLong(KEY_VERSION, version);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Where the offline pages are kept. */
    public static File getH5Dir(Context context) {
        return new File(context.getFilesDir(), ASSET_DIR);
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        InputStream opened;
        try {
            opened = assets.open(path);
        } catch (IOException e) {
            // an empty folder lists no children and cannot be opened: nothing to copy
            return;
        }
        try (InputStream in = opened; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    private static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
