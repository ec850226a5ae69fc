package com.ixderio.common.map.common.customlayer.util;

/**
 * Fetches a layer's service text (e.g. its WMTS capabilities) from a url and reports the outcome.
 */
public interface ILayerDownloader {

    interface OnLoadDataListenr {
        void onSuccess(String text);

        void onError(Exception e);

        void onLoading();
    }

    /** Fetches url (blocking; callers run it on a worker) and calls listener with the text or the error. */
    void loadMessageFromUrl(String url, OnLoadDataListenr listener);
}
