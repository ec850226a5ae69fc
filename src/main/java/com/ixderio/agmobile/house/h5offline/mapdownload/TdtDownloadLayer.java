/*
 * Loads WMTS capabilities for a tile layer, reading the cached JSON through the non-encrypting
 * tile cache helper when it exists and otherwise fetching it with a GetCapabilities request on a
 * background executor. Whichever path builds the layer info, the resulting AGWMTSLayerInfo is
 * pushed to an OnCapabilitiesBeanReady listener at most once, guarded by the capabilitiesNotified
 * flag shared by the constructor and initWMTSLayerInfo. A failed network fetch is reported through
 * the download callback's onFail.
 */
package com.ixderio.agmobile.house.h5offline.mapdownload;

import android.text.TextUtils;
import android.util.Log;

import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.house.uploadfacility.source.TdtFixedLayer;
import com.ixderio.common.map.common.customlayer.model.AGWMTSLayerInfo;
import com.ixderio.common.map.common.customlayer.model.CapabilitiesBean;
import com.ixderio.common.map.common.customlayer.util.ILayerDownloader;
import com.ixderio.common.map.common.customlayer.util.NonEncryptTileCacheHelper;

import java.io.IOException;

public class TdtDownloadLayer extends TdtFixedLayer {
    /**
     * Java assigns this field only after the superclass constructor returns, so any
     * initWMTSLayerInfo call made from inside super() sees it as null.
     */
    private OnCapabilitiesBeanReady capabilitiesListener;
    private TdtDownLoadManager.DownloadMapCallBack downloadCallback;
    // Ensures the listener is notified only once
    private boolean capabilitiesNotified;

    public TdtDownloadLayer(String id, String url, OnCapabilitiesBeanReady listener, TdtDownLoadManager.DownloadMapCallBack downloadCallback) {
        super(id, url, new NonEncryptTileCacheHelper(AppUtils.getApp(), id), "", true);
        this.capabilitiesListener = listener;
        this.downloadCallback = downloadCallback;
        // If layer info already exists once super() has returned, initWMTSLayerInfo could not
        // notify because the listener was still null, so the notification is made here instead;
        // the flag keeps a later initWMTSLayerInfo call from repeating it.
        if (null != mWMTSLayerInfo && !capabilitiesNotified) {
            capabilitiesNotified = true;
            capabilitiesListener.onCapabilitiesBeanReady(mWMTSLayerInfo);
        }
    }

    @Override
    protected void initWMTSLayerInfo(CapabilitiesBean capabilitiesBean) {
        super.initWMTSLayerInfo(capabilitiesBean);
        // Later capabilities updates still refresh the superclass state above but never notify the
        // listener a second time.
        if (capabilitiesNotified) {
            return;
        }
        if (capabilitiesListener != null) {
            capabilitiesNotified = true;
            capabilitiesListener.onCapabilitiesBeanReady(mWMTSLayerInfo);
        }
    }

    @Override
    protected void getCapabilities() {
        // Without a cache helper there is nowhere to read cached capabilities from, so the method
        // goes straight to the network.
        if (mCacheHelper != null) {
            try {
                String capabilities = getCapabilitiesFromLocal();
                // An empty or missing cached string counts as no cache and triggers a download.
                if (TextUtils.isEmpty(capabilities)) {
                    downloadCapabilities();
                } else {
                    CapabilitiesBean capabilitiesBean = JsonUtil.getObject(capabilities,
                            CapabilitiesBean.class);
                    if (capabilitiesBean == null) {
                        Log.e("AGWMTSLayer", "no found");
                    }
                    initTdtLayerInfo(capabilitiesBean);
                }
            } catch (IOException e) {
                downloadCapabilities();
            }
        } else {
            downloadCapabilities();
        }
    }

    private void downloadCapabilities() {
        // mToken is appended directly after the GetCapabilities parameter with no separator added,
        // so any separator must already be part of mToken.
        final String downloadUrl = new StringBuffer(mBaseUrl).append(String
                .format("?SERVICE=WMTS&REQUEST=GetCapabilities%s", mToken)).toString();
        initCapabilitiesDownloader(downloadUrl);
        // The request runs on the service executor, so the success and error callbacks below run
        // off the caller's thread.
        getServiceExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mCapabilitiesDownloader.loadMessageFromUrl(downloadUrl, new
                        ILayerDownloader.OnLoadDataListenr() {
                            @Override
                            public void onSuccess(String xml) {
                                dealWithSuccessCapabilitiesDownload(xml);
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                // Only failures reach the download callback; successful XML is
                                // handed on to dealWithSuccessCapabilitiesDownload.
                                if (downloadCallback != null) {
                                    downloadCallback.onFail();
                                }
                            }

                            @Override
                            public void onLoading() {
                            }
                        });
            }
        });
    }

    public interface OnCapabilitiesBeanReady {

        void onCapabilitiesBeanReady(AGWMTSLayerInfo layerInfo);
    }
}
