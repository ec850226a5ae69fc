package com.ixderio.agmobile.house.offline.spatialite;

import android.database.sqlite.SQLiteDatabase;

import com.ixderio.agmobile.house.h5offline.DatabaseUtil;

import java.io.File;

/**
 * The offline feature database (DatabaseUtil.dbFile(), table h5_features) that the local import
 * fills and the offline map reads. Spatialite is a native library not present here, so the plain
 * SQL runs on Android's SQLite and the bounds of each shape are stored next to it (computed with
 * JTS by the importer). One connection is kept open until realCloseDatabase (on leaving the app).
 */
public class SpatialiteDatabaseManager {

    private static SpatialiteDatabaseManager instance;
    private SQLiteDatabase database;

    public static synchronized SpatialiteDatabaseManager get() {
        if (instance == null) {
            instance = new SpatialiteDatabaseManager();
        }
        return instance;
    }

    /** The open database, created with its feature table on first use. */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            File file = DatabaseUtil.dbFile();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseUtil.TABLE
                    + " (package TEXT, layer TEXT, sublayer TEXT, wkt TEXT, attributes TEXT,"
                    + " minx REAL, miny REAL, maxx REAL, maxy REAL)");
        }
        return database;
    }

    public synchronized void realCloseDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
