/*
 * Builds the WMTS layer description a map layer needs from a service's GetCapabilities.
 * getCapabilities, optionally started by the constructor, first tries JSON stored by the cache
 * helper. Otherwise it downloads on a shared cached thread pool, parses the XML (or JSON) reply,
 * writes it back to the cache as JSON, and sets mWMTSLayerInfo from the first layer. On the
 * download path the layer info is set later, on a pool thread. It stays unset if the download,
 * parse or layer lookup fails, which is only logged. Subclasses can replace the protected steps,
 * such as initWMTSLayerInfo, getCapabilitiesFromLocal or the downloader.
 */
package com.ixderio.agmobile.house.uploadfacility.source;

import android.text.TextUtils;
import android.util.Log;

import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.common.map.common.customlayer.model.AGWMTSLayerInfo;
import com.ixderio.common.map.common.customlayer.model.CapabilitiesBean;
import com.ixderio.common.map.common.customlayer.util.ILayerDownloader;
import com.ixderio.common.map.common.customlayer.util.NonEncryptTileCacheHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A Tianditu WMTS layer: its layer info comes from the service capabilities, read from the layer's
 * cache (JSON of {@link CapabilitiesBean}) or downloaded (WMTS XML) and then cached.
 */
public class TdtFixedLayer {
    private static final String TAG = "TdtFixedLayer";
    /**
     * Created lazily and shared by all instances; getServiceExecutor guards its creation with the
     * class lock.
     */
    private static ExecutorService sExecutor;

    /**
     * Set only through initWMTSLayerInfo; null until capabilities have been read with at least one
     * layer.
     */
    protected AGWMTSLayerInfo mWMTSLayerInfo;
    protected NonEncryptTileCacheHelper mCacheHelper;
    /**
     * Built lazily by initCapabilitiesDownloader. A subclass that sets it first keeps its own
     * downloader.
     */
    protected ILayerDownloader mCapabilitiesDownloader;
    /** Token query part with its own leading separator ("&tk=..."), or "". */
    protected String mToken;
    protected String mBaseUrl;

    /** loadNow: read or download the capabilities right away. */
    public TdtFixedLayer(String id, String url, NonEncryptTileCacheHelper cacheHelper, String token, boolean loadNow) {
        mBaseUrl = url;
        mCacheHelper = cacheHelper;
        // Null or empty gives "", "&tk=abc" is kept as is, and "abc" becomes "&tk=abc", so the
        // value can be appended straight after the capabilities query.
        mToken = TextUtils.isEmpty(token) ? "" : token.startsWith("&") ? token : "&tk=" + token;
        if (loadNow) {
            // On a cache hit, the layer info is ready when the constructor returns; on a miss, it
            // arrives later from the pool. Overrides called from here run before the subclass's
            // own field initializers.
            getCapabilities();
        }
    }

    /** Uses the first layer of the capabilities. */
    protected void initWMTSLayerInfo(CapabilitiesBean capabilitiesBean) {
        // Called only after initTdtLayerInfo has checked that the layer list is non-empty.
        mWMTSLayerInfo = capabilitiesBean.getLayers().get(0);
    }

    protected void initTdtLayerInfo(CapabilitiesBean capabilitiesBean) {
        // A null bean or a missing or empty layer list leaves mWMTSLayerInfo as it was.
        if (capabilitiesBean == null || capabilitiesBean.getLayers() == null || capabilitiesBean.getLayers().isEmpty()) {
            Log.e(TAG, "no layer in the capabilities of " + mBaseUrl);
            return;
        }
        initWMTSLayerInfo(capabilitiesBean);
    }

    protected void getCapabilities() {
        String local = null;
        try {
            // Without a cache helper, the cache is skipped and the capabilities are always
            // downloaded; a read IOException is treated like a miss.
            local = mCacheHelper == null ? null : getCapabilitiesFromLocal();
        } catch (IOException e) {
            Log.e(TAG, "cannot read cached capabilities", e);
        }
        // An empty cached string also counts as a miss.
        if (!TextUtils.isEmpty(local)) {
            initTdtLayerInfo(JsonUtil.<CapabilitiesBean>getObject(local, CapabilitiesBean.class));
            return;
        }
        // With mToken "&tk=abc", this is the base URL followed by
        // "?SERVICE=WMTS&REQUEST=GetCapabilities&tk=abc"; the base URL must not carry its own
        // query.
        final String url = mBaseUrl + "?SERVICE=WMTS&REQUEST=GetCapabilities" + mToken;
        initCapabilitiesDownloader(url);
        // The listener callbacks run on the pool thread, so parsing, caching and initTdtLayerInfo
        // happen there too.
        getServiceExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mCapabilitiesDownloader.loadMessageFromUrl(url, new ILayerDownloader.OnLoadDataListenr() {
                    @Override
                    public void onSuccess(String text) {
                        dealWithSuccessCapabilitiesDownload(text);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures are only logged; nothing retries, and the layer info stays
                        // unset.
                        Log.e(TAG, "capabilities download failed: " + url, e);
                    }

                    @Override
                    public void onLoading() {
                    }
                });
            }
        });
    }

    protected String getCapabilitiesFromLocal() throws IOException {
        return mCacheHelper.getCapabilities();
    }

    /** Sets up the downloader that fetches url (plain HTTP GET, UTF-8 text). */
    protected void initCapabilitiesDownloader(String url) {
        // The url argument is not kept; each loadMessageFromUrl call gets its own.
        if (mCapabilitiesDownloader != null) {
            return;
        }
        mCapabilitiesDownloader = new ILayerDownloader() {
            @Override
            public void loadMessageFromUrl(String url, OnLoadDataListenr listener) {
                // onLoading comes first, then exactly one of onError or onSuccess.
                listener.onLoading();
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s to connect and 30 s per read; a timeout ends in onError.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    try {
                        // Any status other than 200 becomes an IOException and so goes to onError.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                        }
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        // A read into a non-empty buffer returns at least one byte or -1, so the
                        // loop stops at end of stream.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        in.close();
                        // The body is decoded as UTF-8, whatever the response headers say.
                        text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by the success handler propagates
                // instead of being reported through onError.
                listener.onSuccess(text);
            }
        };
    }

    /** Parses the downloaded capabilities (WMTS XML, or already JSON), caches them as JSON and builds the layer info. */
    protected void dealWithSuccessCapabilitiesDownload(String text) {
        CapabilitiesBean bean;
        try {
            // A reply that starts with "{" after trimming is read as JSON; anything else is parsed
            // as WMTS XML. A parse failure is logged and nothing is cached.
            bean = text.trim().startsWith("{") ? JsonUtil.<CapabilitiesBean>getObject(text, CapabilitiesBean.class)
                    : parseWmtsCapabilities(text);
        } catch (Exception e) {
            Log.e(TAG, "cannot parse capabilities of " + mBaseUrl, e);
            return;
        }
        if (bean == null) {
            return;
        }
        // A bean without a service URL gets the base URL, so the cached JSON keeps it.
        if (bean.getServiceUrl() == null) {
            bean.setServiceUrl(mBaseUrl);
        }
        // Only replies with at least one layer are cached, so an empty reply leads to a fresh
        // download next time.
        if (mCacheHelper != null && !bean.getLayers().isEmpty()) {
            try {
                mCacheHelper.saveCapabilities(JsonUtil.getJson(bean));
            } catch (IOException e) {
                Log.e(TAG, "cannot cache capabilities", e);
            }
        }
        initTdtLayerInfo(bean);
    }

    protected ExecutorService getServiceExecutor() {
        // The class lock keeps concurrent first calls from creating two pools.
        synchronized (TdtFixedLayer.class) {
            if (sExecutor == null) {
                sExecutor = Executors.newCachedThreadPool();
            }
            return sExecutor;
        }
    }

    /** Contents/Layer elements, each with the first TileMatrixSet it links to. */
    private CapabilitiesBean parseWmtsCapabilities(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getLocalName returns null and none of the element lookups
        // below would match.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        Element contents = child(root, "Contents");
        CapabilitiesBean bean = new CapabilitiesBean();
        // With no Contents, an empty bean is returned; it is not cached, and initTdtLayerInfo logs
        // that no layer was found.
        if (contents == null) {
            return bean;
        }
        for (Node n = contents.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct Layer children of Contents are read.
            if (!(n instanceof Element) || !"Layer".equals(n.getLocalName())) continue;
            Element layer = (Element) n;
            AGWMTSLayerInfo info = new AGWMTSLayerInfo();
            info.setIdentifier(text(layer, "Identifier"));
            info.setTitle(text(layer, "Title"));
            Element style = child(layer, "Style");
            info.setStyle(style == null ? null : text(style, "Identifier"));
            info.setFormat(text(layer, "Format"));
            Element link = child(layer, "TileMatrixSetLink");
            // Only the first TileMatrixSetLink of a layer is used.
            info.setTileMatrixSet(link == null ? null : text(link, "TileMatrixSet"));
            readTileMatrixSet(contents, info);
            bean.getLayers().add(info);
        }
        return bean;
    }

    /** Scales, resolutions, origin and tile size from the TileMatrixSet named by info. */
    private static void readTileMatrixSet(Element contents, AGWMTSLayerInfo info) {
        for (Node n = contents.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"TileMatrixSet".equals(n.getLocalName())) continue;
            Element set = (Element) n;
            // A layer without a set name takes the first TileMatrixSet. If a name is given but no
            // set matches, the layer gets no scales, resolutions or origin.
            if (info.getTileMatrixSet() != null && !info.getTileMatrixSet().equals(text(set, "Identifier"))) continue;
            String crs = String.valueOf(text(set, "SupportedCRS"));
            // Geographic CRS (lat/lon axis order, degrees) vs projected (x/y, metres); 0.28 mm per pixel.
            boolean degrees = crs.contains("4326") || crs.contains("4490") || crs.contains("CRS84");
            // One degree on a sphere of radius 6378137 m is about 111319.49 m. Resolution is scale
            // × 0.00028 m divided by this, so scale 279541132.0143589 gives 78271.517 m per pixel
            // when projected, or 0.703125 degrees per pixel in a geographic CRS.
            double metersPerUnit = degrees ? 2 * Math.PI * 6378137 / 360 : 1;
            boolean first = true;
            for (Node m = set.getFirstChild(); m != null; m = m.getNextSibling()) {
                if (!(m instanceof Element) || !"TileMatrix".equals(m.getLocalName())) continue;
                Element matrix = (Element) m;
                // A missing or non-numeric ScaleDenominator throws; the exception reaches the
                // catch in dealWithSuccessCapabilitiesDownload, where it is logged and nothing is
                // cached.
                double scale = Double.parseDouble(text(matrix, "ScaleDenominator").trim());
                info.getTileMatrixIds().add(text(matrix, "Identifier").trim());
                info.getScales().add(scale);
                info.getResolutions().add(scale * 0.28e-3 / metersPerUnit);
                // Origin and tile size are taken from the first TileMatrix only, so all levels are
                // assumed to share them.
                if (first) {
                    first = false;
                    String[] corner = text(matrix, "TopLeftCorner").trim().split("\\s+");
                    // For EPSG 4326 and 4490 the corner is written latitude first, so "90 -180"
                    // gives originX -180 and originY 90; CRS84 and projected corners are read x
                    // first.
                    boolean latFirst = degrees && !crs.contains("CRS84");
                    info.setOriginX(Double.parseDouble(corner[latFirst ? 1 : 0]));
                    info.setOriginY(Double.parseDouble(corner[latFirst ? 0 : 1]));
                    info.setTileWidth(Integer.parseInt(text(matrix, "TileWidth").trim()));
                    info.setTileHeight(Integer.parseInt(text(matrix, "TileHeight").trim()));
                }
            }
            // Stops after the first matching set.
            return;
        }
    }

    /**
     * Looks only at direct children, never deeper, and returns the first element with that local
     * name.
     */
    private static Element child(Element parent, String localName) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && localName.equals(nodes.item(i).getLocalName())) {
                return (Element) nodes.item(i);
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        // Returns null when the element is absent. The text keeps any surrounding whitespace,
        // which is why numeric values are trimmed before parsing.
        return e == null ? null : e.getTextContent();
    }
}
