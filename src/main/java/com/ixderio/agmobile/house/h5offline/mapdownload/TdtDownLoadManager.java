package com.ixderio.agmobile.house.h5offline.mapdownload;

/**
 * Download of Tianditu base-map tiles for offline use (written from its callers; the first commit
 * lacks it). Its callers use only the download callback.
 */
public class TdtDownLoadManager {

    /** Told when the map's capabilities could not be downloaded. */
    public interface DownloadMapCallBack {
        void onFail();
    }
}
