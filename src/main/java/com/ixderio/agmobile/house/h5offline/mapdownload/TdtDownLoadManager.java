package com.ixderio.agmobile.house.h5offline.mapdownload;

import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.common.map.common.customlayer.model.AGWMTSLayerInfo;
import com.ixderio.common.map.common.customlayer.util.NonEncryptTileCacheHelper;

import java.io.IOException;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Download of a Tianditu base map for offline use:
 * a {@link TdtDownloadLayer} reads the WMTS capabilities of the service, then every tile
 * that covers the area at the levels asked for is fetched into the layer's cache folder
 * (level/col/row.png), where h5offline.TileUtil reads it.
 */
public class TdtDownLoadManager implements TdtDownloadLayer.OnCapabilitiesBeanReady {

    /** Told, on a worker thread, how the download ended. */
    public interface DownloadMapCallBack {
        void onFail();

        void onComplete(int tiles);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String dir;
    private final String url;
    private final double[] extent;
    private final int minLevel;
    private final int maxLevel;
    private final DownloadMapCallBack callBack;

    /** dir: the folder of the map; extent: xmin, ymin, xmax, ymax in the service's coordinates. */
    public TdtDownLoadManager(String dir, String url, double[] extent, int minLevel, int maxLevel, DownloadMapCallBack callBack) {
        this.dir = dir;
        this.url = url;
        this.extent = extent;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.callBack = callBack;
    }

    public void start() {
        new TdtDownloadLayer(dir, url, this, callBack);
    }

    @Override
    public void onCapabilitiesBeanReady(AGWMTSLayerInfo info) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                callBack.onComplete(download(info));
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onFail();
            }
        });
    }

    private int download(AGWMTSLayerInfo info) throws IOException {
        NonEncryptTileCacheHelper cache = new NonEncryptTileCacheHelper(AppUtils.getApp(), dir);
        int count = 0;
        for (int i = 0; i < info.getTileMatrixIds().size(); i++) {
            int level = Integer.parseInt(info.getTileMatrixIds().get(i));
            if (level < minLevel || level > maxLevel) {
                continue;
            }
            double width = info.getResolutions().get(i) * info.getTileWidth();
            double height = info.getResolutions().get(i) * info.getTileHeight();
            int col0 = (int) Math.floor((extent[0] - info.getOriginX()) / width);
            int col1 = (int) Math.floor((extent[2] - info.getOriginX()) / width);
            int row0 = (int) Math.floor((info.getOriginY() - extent[3]) / height);
            int row1 = (int) Math.floor((info.getOriginY() - extent[1]) / height);
            for (int col = col0; col <= col1; col++) {
                for (int row = row0; row <= row1; row++) {
                    cache.saveTile(level, row, col, tile(info, level, row, col));
                    count++;
                }
            }
        }
        return count;
    }

    /** One tile, by the WMTS GetTile request of the service. */
    private byte[] tile(AGWMTSLayerInfo info, int level, int row, int col) throws IOException {
        String tileUrl = url + "?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=" + info.getIdentifier() + "&STYLE=" + info.getStyle()
                + "&TILEMATRIXSET=" + info.getTileMatrixSet() + "&FORMAT=" + info.getFormat()
                + "&TILEMATRIX=" + level + "&TILEROW=" + row + "&TILECOL=" + col;
        try (Response response = CLIENT.newCall(new Request.Builder().url(tileUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + tileUrl);
            }
            return response.body().bytes();
        }
    }
}
