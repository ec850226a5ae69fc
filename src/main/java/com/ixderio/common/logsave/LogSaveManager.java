/*
 * One shared instance is configured through the chained setters, then start prunes old files, and
 * saveLog appends timestamped lines to the file of the current day. Each call looks up the folder
 * again: the set cache file if any, otherwise a "log" folder in the application's cache dir, made
 * when it is missing.
 */
package com.ixderio.common.logsave;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the app's own log lines (failed dictionary loads, encryption failures, ...) to one file
 * per day in a cache folder, so they can be collected from the device. Files of earlier days are
 * deleted at start when cleanCache is set.
 */
public class LogSaveManager {

    private static LogSaveManager sInstance;
    private final Application mApplication;
    private File mCacheFile;
    private boolean mCleanCache;


    private LogSaveManager(Application application) {
        mApplication = application;
    }

    public static synchronized LogSaveManager getInstance(Application application) {
        // Only the first call builds the instance; the application passed on later calls is
        // ignored.
        if (sInstance == null) sInstance = new LogSaveManager(application);
        return sInstance;
    }

    public LogSaveManager setCleanCache(boolean cleanCache) {
        mCleanCache = cleanCache;
        return this;
    }

    public LogSaveManager setCacheFile(File cacheFile) {
        mCacheFile = cacheFile;
        return this;
    }

    public synchronized void start() {
        File dir = folder();
        // Pruning needs setCleanCache(true) before start; otherwise start does nothing.
        if (dir != null && mCleanCache) {
            String today = fileName();
            File[] files = dir.listFiles();
            if (files != null) {
                // Every file whose name differs from today's file name is deleted, whatever its
                // kind.
                for (File f : files) if (!f.getName().equals(today)) f.delete();
            }
        }

    }

    public void saveLog(String message) {
        saveLog("LOG", message);
    }

    public synchronized void saveLog(String tag, String message) {
        // The line goes to logcat first, so it is seen even when no folder can be had.
        Log.d(tag, String.valueOf(message));
        File dir = folder();
        if (dir == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The file is opened in append mode and closed after each line; a write error is only
        // logged, never thrown.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName()), true), StandardCharsets.UTF_8)) {
            writer.write(time + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.w("LogSaveManager", "cannot write log", e);
        }
    }

    private File folder() {
        File dir = mCacheFile != null ? mCacheFile
                : (mApplication == null ? null : new File(mApplication.getCacheDir(), "log"));
        // Null means no folder was given and there is no application, or the folder cannot be
        // made; callers then skip file work.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) return null;
        return dir;
    }

    /**
     * The name follows the device's current day, so the first write after midnight starts a new
     * file.
     */
    private static String fileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".log";
    }

}
