/*
 * Defines task type codes, file paths, broadcast actions and database names for offline task
 * packages and base maps. Paths on external storage are built from the storage root and the
 * application name and are fixed once, when the class is initialized. The methods instead rebuild
 * paths under the app's private files directory on every call. Most paths are String.format
 * templates whose %s slots are filled in order; templates built from TASK_DATA_PATH keep its slot
 * first.
 */
package com.ixderio.common.common.constant;

import android.os.Environment;

import com.ixderio.agmobile.common.lib.common.AppUtils;

public class TaskConstant {

    public static final int TYPE_HOUSE = 1;
    public static final int TYPE_ROAD = 2;
    public static final int TYPE_BRIDGE = 3;
    public static final int TYPE_WATER = 4;
    public static final int TYPE_DANGER = 5;
    public static final int TYPE_DANGER_CHECK = 6;

    public static final String ZIP_PACKAGE_SUBFFIX = ".zjbrc";

    /**
     * 本地上的离线数据包的文件夹，包括任务数据和地图数据
     */
    public static final String OFFLINE_PATH = Environment.getExternalStorageDirectory()
            + "/" + AppUtils.getApplicationName() + "/离线数据包";

    /**
     * 解密目录的相对路径，完整路径见 DECRYPT_DIR()
     */
    public static final String DECRYPT_DIR = "/离线数据包/任务数据/%s";
    /**
     * The relative string has two slots; DECRYPT_SHP_PATH() returns the same template prefixed
     * with the private files directory.
     */
    public static final String DECRYPT_SHP_PATH = "/离线数据包/任务数据/%s/%s/空间数据";

    /**
     * Reads getFilesDir() on each call, so no path is cached; formatting the result with "t1"
     * gives <filesDir>/离线数据包/任务数据/t1.
     */
    public static String DECRYPT_DIR() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath() + "/离线数据包/任务数据/%s";
    }

    public static String DECRYPT_SHP_PATH() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath() + "/离线数据包/任务数据/%s/%s/空间数据";
    }
    /**
     * Three slots; the third is a prefix to which "_task.json" is appended, e.g. formatting with
     * "a", "b", "c" ends in /属性/c_task.json.
     */
    public static String TASK_JSON_PATH() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath() + "/离线数据包/任务数据/%s/%s/属性/%s_task.json";
    }
    /**
     * Here the third slot takes the whole file name. The template is identical to
     * ATTRIBUTE_JSON_PATH_NEW's, so the two methods return equal strings.
     */
    public static String TASK_JSON_PATH_NEW() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath() + "/离线数据包/任务数据/%s/%s/属性/%s";//文件名不写死
    }
    /**
     * Same layout as TASK_JSON_PATH, with "_attribute.json" appended to the third argument.
     */
    public static String ATTRIBUTE_JSON_PATH() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath() + "/离线数据包/任务数据/%s/%s/属性/%s_attribute.json";
    }
    public static String ATTRIBUTE_JSON_PATH_NEW() {
        return AppUtils.getApp().getFilesDir().getAbsolutePath() + "/离线数据包/任务数据/%s/%s/属性/%s";//文件名不写死
    }

    public static final int SQLITE_ENCRYPT_APP_VERSION = 172;

    /**
     * Sqlite数据库路径
     */
    public static final String DB_PATH = Environment.getExternalStorageDirectory()
            + "/" + AppUtils.getApplicationName() + "/database";
    /**
     * 原始数据路径，sqlite转mbtiles、解压缩shape文件时使用
     */
    public static final String BASE_MAP_ORIGINAL_PATH = Environment.getExternalStorageDirectory()
            + "/" + AppUtils.getApplicationName() + "/mbtiles";
    /**
     * Like OFFLINE_PATH and DB_PATH, this value is computed once at class initialization from
     * external storage and AppUtils.getApplicationName(). A later change to either is not
     * reflected.
     */
    public static final String SHP_ORIGINAL_PATH = Environment.getExternalStorageDirectory()
            + "/" + AppUtils.getApplicationName() + "/shape";
    public static final String PHOTO_ORIGINAL_PATH = Environment.getExternalStorageDirectory()
            + "/" + AppUtils.getApplicationName() + "/photo";

    /**
     * 任务路径
     */
    public static final String TASK_DATA_PATH = OFFLINE_PATH + "/任务数据/%s";
    /**
     * 任务包下载路径
     */
    public static final String TASK_PACKAGE_FILE_DOWNLOAD_PATH = TASK_DATA_PATH + "/下载";

    //地图数据
    public static final String BASE_MAP_PATH = OFFLINE_PATH + "/地图数据";
    /**
     * Map folders have no slots and are used as-is under BASE_MAP_PATH.
     */
    public static final String IMG_PATH = BASE_MAP_PATH + "/影像地图";
    public static final String VEC_PATH = BASE_MAP_PATH + "/矢量地图";
    public static final String IMG_HD_PATH = BASE_MAP_PATH + "/高清影像地图";
    public static final String CIA_PATH = BASE_MAP_PATH + "/影像注记";
    public static final String CVA_PATH = BASE_MAP_PATH + "/矢量注记";

    /**
     * 空间数据路径（shape文件）
     */
    public static final String SHP_PATH = TASK_DATA_PATH + "/%s/空间数据";

    /**
     * 照片路径
     */
    public static final String PHOTO_PATH = TASK_DATA_PATH + "/%s/照片/%s/%s/%s";
    /**
     * Mirrors PHOTO_PATH with 缩略图 in place of 照片 and the same five slots. Keep the two in step so
     * a thumbnail sits at the matching place of its photo.
     */
    public static final String THUMB_PHOTO_PATH = TASK_DATA_PATH + "/%s/缩略图/%s/%s/%s";
    /**
     * There is no slash after 缩略图, so the last argument must start with "/"; formatting with "t",
     * "s", "/x/y.jpg" gives …/t/s/缩略图/x/y.jpg.
     */
    public static final String THUMB_PHOTO_RELATIVE_PATH = TASK_DATA_PATH + "/%s/缩略图%s";

    /**
     * These are the parent folders of PHOTO_PATH and THUMB_PHOTO_PATH: formatting with the first
     * three or four of the same arguments gives the directory that the full photo path lies in.
     */
    public static final String PHOTO_PATH_BH_DIR = TASK_DATA_PATH + "/%s/照片/%s";
    public static final String THUMB_PHOTO_PATH_BH_DIR = TASK_DATA_PATH + "/%s/缩略图/%s";
    public static final String PHOTO_PATH_GROUP_DIR = TASK_DATA_PATH + "/%s/照片/%s/%s";
    public static final String THUMB_PHOTO_PATH_GROUP_DIR = TASK_DATA_PATH + "/%s/缩略图/%s/%s";

    /**
     * Type labels used to tell base-map tile sets apart.
     */
    public static final String MBTILES_TYPE_IMG = "影像";
    public static final String MBTILES_TYPE_IMG_HD = "高清影像";
    public static final String MBTILES_TYPE_VEC = "矢量";

    /**
     * Broadcast action names; sender and receiver must both use these constants for an intent to
     * match.
     */
    public static final String BROADCAST_DOWNLOAD_CANCEL = "house.canceldownload";

    public static final String BROADCAST_START_DOWNLOAD = "house.startdownload";
    public static final String BROADCAST_DOWNLOAD_CALLBACK = "house.download.callback";

    /**
     * DB_NAME is the current database file name and DB_OLD_NAME the earlier one.
     */
    public static final String DB_NAME = "data.sqlite";
    public static final String DB_OLD_NAME = "db.sqlite";
}
