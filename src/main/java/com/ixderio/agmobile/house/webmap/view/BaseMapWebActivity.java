/*
 * Hosts a WebView map page and links it to native services. The page calls the
 * @JavascriptInterface methods for location, dictionary lookup, token refresh, settings and
 * navigation, and native code answers by running page functions through javascript: URLs. After
 * the page loads, a map-service token is reused from HouseUrlManager.arcgisToken or fetched, and
 * then the loadData hook runs. In offline or offline-submit mode, intercepted tile, feature-query
 * and geocoder requests are answered from local tile archives and database queries, each carrying
 * the shared heads map. Location and heading updates share the mLocation/mOrientation fields and
 * are pushed to the page no more often than every 800 ms, and subscriptions are kept in one
 * CompositeDisposable that is cleared on destroy.
 */
package com.ixderio.agmobile.house.webmap.view;

import android.app.ProgressDialog;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.ixderio.agmobile.busi.bpm.dict.IDictRepository;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.location.LocationConfiguration;
import com.ixderio.agmobile.common.lib.location.LocationListener;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.h5offline.DatabaseUtil;
import com.ixderio.agmobile.house.h5offline.TileUtil;
import com.ixderio.agmobile.house.h5offline.bean.ArcgisGeometryBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.utils.FXPCRequestAddress;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.agmobile.house.webmap.moudle.SearchAreaBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.BaseWebViewActivity;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.manager.WebLocationManager;
import com.ixderio.common.common.util.DateFormatUtil;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapJumpUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SystemUtil;
import com.ixderio.common.offline.model.MapLocationDao;
import com.ixderio.common.offline.model.OfflineUseDateBean;
import com.ixderio.common.offline.model.OfflineUseDateDao;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.views.overlay.compass.IOrientationConsumer;
import org.osmdroid.views.overlay.compass.IOrientationProvider;

/**
 * Subclasses fill in loadData, which runs once the token step settles, whether or not a token was
 * obtained. The layout from initContentView must contain a SearchView with id view_search.
 */
public class BaseMapWebActivity extends BaseWebViewActivity {

    public IDictRepository mIDictRepository;
    protected WebLocationManager mLocationManager;
    protected LocationConfiguration mConfiguration;
    protected Location mLocation;
    /**
     * Latest heading from the orientation consumer. It is only sent together with a stored
     * location, so a heading change alone pushes nothing until mLocation is set.
     */
    protected float mOrientation;
    protected LocationListener mLocationListener;
    protected IOrientationConsumer mOrientationConsumer;
    /**
     * Time of the last real push to the page. Only pushLocationToWeb sets it, so throttled or
     * skipped attempts do not restart the 800 ms window.
     */
    protected long lastTellTime = 0;
    protected ProgressDialog progressDialog;
    protected SearchView view_search;
    protected CompositeDisposable compositeDisposable;
    /**
     * Created only in offline or offline-submit mode and otherwise null. shouldInterceptRequest
     * uses it only under that same condition, and onDestroy closes it only when it was created.
     */
    private TileUtil tileUtil;

    private MapLocationDao mapLocationDao;//定位存储数据表

    /**
     * Headers attached to every response built in shouldInterceptRequest and getTileResponse.
     * Entries are added only in offline modes, so the map is otherwise empty.
     */
    protected Map<String, String> heads = new HashMap<>();

    @Override
    protected void initArguments() {
        super.initArguments();
        mIDictRepository = AgInjection.provideDictRepository(this);
        mConfiguration = LocationConfiguration.getDefaultConfiguration(this);
        mLocationManager = new WebLocationManager();
        // The manager is only initialised here; updates start when the page calls startLocate.
        mLocationManager.init(getApplicationContext(), mConfiguration);
        mapLocationDao = new MapLocationDao();
    }

    @Override
    protected void initView() {
        super.initView();
        compositeDisposable = new CompositeDisposable();
        // The tile archives are opened once per activity, so tile requests made later in offline
        // mode can read from them.
        if (HouseUrlManager.OFFLINE || OfflineSubmitManager.getInstance().isOfflineSubmit()) {
            tileUtil = new TileUtil();
            tileUtil.initMBTilesFileArchives();
            heads.put("Access-Control-Allow-Credentials", String.valueOf(true));
            heads.put("Access-Control-Allow-Origin", "*");
        }

        view_search = (SearchView) findViewById(R.id.view_search);
        view_search.setOnClickSearch(new SearchView.ICallBack() {
            @Override
            public void onSearchAciton(String text) {
                FXPCRequestAddress mFXPCRequestAddress = new FXPCRequestAddress();
                ProgressDialogUtil.showProgressDialog(BaseMapWebActivity.this, false);
                // Resolves the typed text to candidate places. The progress dialog opened above is
                // closed in both the success and the error callback.
                Disposable disposable = mFXPCRequestAddress.getAddressToName(text)
                        .subscribe(result -> {
                            if (result.isSuccess() && result.getData() != null) {
                                try {
                                    List<SearchAreaBean> data = (List<SearchAreaBean>) result.getData();
                                    List<SearchAreaBean> searchAreaBeans = new ArrayList<>();
                                    // Keeps only entries that have both a name and a location, so
                                    // the list and the page never get points without coordinates.
                                    // For example, three results where one lacks a location leave
                                    // two.
                                    if (data != null && data.size() > 0) {
                                        for (SearchAreaBean areaBean : data) {
                                            if (StringUtil.isNotNull(areaBean.getName())) {
                                                if (areaBean.getLocation() != null) {
                                                    searchAreaBeans.add(areaBean);
                                                }
                                            }

                                        }
                                    }

                                    // The filtered list is serialized to JSON and spliced into the
                                    // JavaScript call as a literal, so the page receives an array
                                    // rather than a string.
                                    String address = GsonUtils.getJson(searchAreaBeans);
                                    if (webView != null & !TextUtils.isEmpty(address)) {
                                        view_search.setData(searchAreaBeans);
                                        webView.loadUrl("javascript:showAddressResult(" + address + ");");
                                    } else {
                                        // On any failure the page still gets an empty array, so
                                        // its result panel is reset rather than left showing stale
                                        // entries.
                                        view_search.setData("获取地址失败:" + result.getMessage());
                                        webView.loadUrl("javascript:showAddressResult([]);");
                                    }
                                } catch (Exception e) {
                                    view_search.setData("获取地址失败:" + result.getMessage());
                                    webView.loadUrl("javascript:showAddressResult([]);");
                                    e.printStackTrace();
                                }

                            } else {
                                view_search.setData("获取地址失败:" + result.getMessage());
                                webView.loadUrl("javascript:showAddressResult([]);");
                                // A failed lookup also runs onTokenReady, which calls loadData
                                // again.
                                onTokenReady();
                            }

                            if (ProgressDialogUtil.isShowing()) {
                                ProgressDialogUtil.dismissProgressDialog();
                            }
                        }, e -> {
                            if (ProgressDialogUtil.isShowing()) {
                                ProgressDialogUtil.dismissProgressDialog();
                            }
                            // A network or service error takes the same path: it calls
                            // onTokenReady and clears the page results.
                            onTokenReady();
                            e.printStackTrace();
                            view_search.setData("获取地址失败,网络或者服务出现了问题，请稍后再试");
                            webView.loadUrl("javascript:showAddressResult([]);");
                        });
                if (disposable != null) {
                    compositeDisposable.add(disposable);
                }
            }

            @Override
            public void onClearAciton() {
            }

            @Override
            public void onItemClick(View v, int pos, SearchAreaBean data) {
                // The uid is wrapped in single quotes inside the script and inserted exactly as it
                // is.
                webView.loadUrl("javascript:selectAddress('" + data.getUid() + "');");
            }
        });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_map_web_view;
    }

    @Override
    protected void finishLoad() {
        super.finishLoad();
        // A token already cached from an earlier screen skips the request and goes straight to
        // onTokenReady.
        if (StringUtil.isNotEmpty(HouseUrlManager.arcgisToken)) {
            onTokenReady();
        } else {
            requestServerToken();
        }
    }

    //离线模式下记录当日使用情况并上传
    public void saveOfflineDate(String activityName) {
        // Only offline mode is recorded. In online mode the method does nothing.
        if (HouseUrlManager.OFFLINE) {
            OfflineUseDateDao offlineUseDateDao = new OfflineUseDateDao();
            String date = DateFormatUtil.getFormatYMD(System.currentTimeMillis());
            String name = LoginManager.getInstance().getCurrentUser().getLoginName();
            // 判断传人activity是否存在该用户，不存在就记录
            OfflineUseDateBean bean = offlineUseDateDao.queryByUserIdAndDate(name, date, activityName, "1");
            if (bean == null) {
                bean = offlineUseDateDao.queryByUserIdAndDate(name, date, activityName, "0");
                if (bean == null) {
                    TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
                    // The new record takes its region fields from the current task detail, so a
                    // task detail must be set before this runs in offline mode.
                    OfflineUseDateBean OfflineUseDate = new OfflineUseDateBean(date,
                            name, activityName, taskDetail.getProvince(), taskDetail.getCity(), taskDetail.getXzqdm(), SystemUtil.getAndroidId(BaseApplication.getHouseApplicationContext()));
                    offlineUseDateDao.save(OfflineUseDate);
                }
                Disposable disposable1 = new OfflineUseDateRepository().uploadOfflineUseDate(name);
                if (disposable1 != null) compositeDisposable.add(disposable1);
            }
        }
    }

    private void requestServerToken() {
        // Offline mode never asks the server for a token and loads data at once.
        if (HouseUrlManager.OFFLINE){
            loadData();
            return;
        }
        Disposable disposable = new WebLayerRepository().getServerToken()
                .subscribe(this::onServerTokenResult, this::onServerTokenError);
        compositeDisposable.add(disposable);
    }

    private void onServerTokenResult(ApiResult result) throws Exception {
        try {
            if (result.isSuccess() && result.getData() != null) {
                String serverToken = (String) result.getData();
                // The literal "undefine" is treated as "no token": loadData runs without storing a
                // token and without the error toast.
                if ("undefine".equals(serverToken)) {
                    loadData();
                } else {
                    HouseUrlManager.arcgisToken = serverToken;
                    onTokenReady();
                }
            } else {
                // An unsuccessful result, a bad payload or a thrown exception still leads to
                // onTokenReady, so the page data loads even without a token.
                onTokenReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onTokenReady();
        }
    }

    private void onServerTokenError(Throwable throwable) throws Exception {
        onTokenReady();
        throwable.printStackTrace();
    }

    /**
     * Both branches call loadData. An empty token only adds a toast, so data loading never waits
     * on the token.
     */
    private void onTokenReady() {
        if (!TextUtils.isEmpty(HouseUrlManager.arcgisToken)) {
            loadData();
        } else {
            loadData();
            ToastUtil.shortToast(getApplicationContext(), "获取令牌异常");
        }
    }

    protected void loadData() {
    }


    /**
     * 令牌过期的通知
     */
    @JavascriptInterface
    public void refreshToken() {
        // Compares with the static lastRefreshTime, so calls within 5 seconds of the last accepted
        // one are dropped. For example, a call at 3 s after the previous one returns at once, and
        // one at 6 s goes ahead.
        if ((System.currentTimeMillis() - lastRefreshTime) < 5 * 1000) {
            //限制每5秒刷新一次
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        // The old token is cleared before the new request. If the reply is "undefine", the page is
        // then told to use an empty token.
        HouseUrlManager.arcgisToken = "";
        //重新获取服务令牌
        Disposable disposable = new WebLayerRepository().getServerToken()
                .subscribe(this::onRefreshTokenResult, this::onRefreshTokenError);
        compositeDisposable.add(disposable);
    }

    private void onRefreshTokenResult(ApiResult result) throws Exception {
        try {
            if (result.isSuccess() && result.getData() != null) {
                String serverToken = (String) result.getData();
                if ("undefine".equals(serverToken)) {
                    // The page is notified even for "undefine". It then receives whatever token is
                    // stored, which here is the value cleared above.
                    notifyWebTokenRefreshed();
                } else {
                    HouseUrlManager.arcgisToken = serverToken;
                    notifyWebTokenRefreshed();
                }
            } else {
                // On failure the page is not called, and the token stays empty until a later
                // refresh succeeds.
                ToastUtil.shortToast(getApplicationContext(), "获取令牌异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(getApplicationContext(), "获取令牌异常");
        }
    }

    private void onRefreshTokenError(Throwable throwable) throws Exception {
        ToastUtil.shortToast(getApplicationContext(), "获取令牌异常");
        throwable.printStackTrace();
    }

    /**
     * Sends the current token as a JSON object. A token abc becomes
     * javascript:refreshToken({"token":"abc"});
     */
    private void notifyWebTokenRefreshed() {
        Map<String, String> params = new HashMap<>();
        params.put("token", HouseUrlManager.arcgisToken);
        String mapParams = new Gson().toJson(params);
        webView.loadUrl("javascript:refreshToken(" + mapParams + ");");
    }

    /**
     * 1. 开始定位
     * 初始化定位,向网页返回用户的定位和方向，会不断地通知网页地图定位和角度
     */
    @JavascriptInterface
    public void startLocate() {
        Log.d("fxpc", "开启定位");
        // Both listeners are created once and reused, so repeated startLocate calls register the
        // same objects again instead of new ones.
        if (mLocationListener == null) {
            mLocationListener = new LocationListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onLocationChanged(Location location, Location newLoc) {
                    // Only the new location is kept. Each update, like each heading change, goes
                    // through the same throttled push.
                    mLocation = newLoc;
                    tellWebMyLocation();
                }
            };
        }

        if (mOrientationConsumer == null) {
            mOrientationConsumer = new IOrientationConsumer() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onOrientationChanged(float orientation, IOrientationProvider source) {
                    mOrientation = orientation;
                    tellWebMyLocation();
                }
            };
        }

        mLocationManager.startLocate(mConfiguration, mLocationListener, mOrientationConsumer);
    }

    /**
     * Static, so the 5-second refresh limit is shared by every instance of this activity and its
     * subclasses.
     */
    private static long lastRefreshTime;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void tellWebMyLocation() {
        // Example: after a push at t=1000 ms, an update at 1500 ms is dropped and one at 1900 ms
        // goes through. Updates in between are not queued, so the next push uses the latest
        // values.
        if (System.currentTimeMillis() - lastTellTime < 800) {
            //每隔800ms通知一次定位
            return;
        }
        // Stops pushes once the activity is going away, because the WebView may already be torn
        // down.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // WebView calls must run on the UI thread, and location and orientation callbacks may
        // arrive on other threads.
        runOnUiThread(BaseMapWebActivity.this::pushLocationToWeb);
    }

    private void pushLocationToWeb() {
        if (webView != null) {
            if (mLocation != null) {
                // Arguments are longitude, latitude and heading, in that order. The throttle time
                // is stamped only after an actual push.
                webView.loadUrl("javascript:getAppLngLat(" + mLocation.getLongitude() + "," + mLocation.getLatitude() + "," + mOrientation + ");");
                lastTellTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 结束定位
     */
    @JavascriptInterface
    public void stopLocate() {
        Log.d("fxpc", "停止定位");
        mLocationManager.stopLocate();
    }

    /**
     * 是否在地图上显示删除图层
     *
     * @param enable 是否显示
     */
    @JavascriptInterface
    public void changeShowDeleteLayer(boolean enable) {
        // Stored in the shared HouseUrlManager flag, not per activity, so it holds for every map
        // page that reads it.
        HouseUrlManager.showDeleteLayer = enable;
    }

    /**
     * 获取某个字典的具体值
     *
     * @param codeValues 字典的code，可能有多个，以逗号分隔
     * @param typeCode   某个字典的一种类型名称
     * @return 按分隔符对应的名称
     */
    @JavascriptInterface
    public String getFromDict(String codeValues, String typeCode) {
        // Null input returns an empty string without touching the dictionary.
        if (StringUtil.isNull(codeValues)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Output follows the order of the codes given. Codes with no match are skipped without a
        // gap, and a repeated code repeats its label. Example: "2,9,1" with labels B for 2 and A
        // for 1 yields "B,A".
        String[] codes = codeValues.split(",");
        List<DictItem> dictItems = mIDictRepository.getDictItemByParentTypeCode(typeCode);

        for (int i = 0; i < codes.length; i++) {
            String code = codes[i];
            for (DictItem item : dictItems) {
                // Calls equals on the item value, so each dictionary item must have a non-null
                // value. The first matching item wins.
                if (item.getValue().equals(code)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(item.getLabel());
                    break;
                }

            }
        }

        return StringUtil.isNotNull(sb.toString()) ? sb.toString() : "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pausing stops locating, and resuming restarts it through the manager without the page
        // calling startLocate again.
        mLocationManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationManager.stopLocate();
    }

    @Override
    protected void onDestroy() {
        // The dialog dismissal is posted to the UI thread before teardown, so a dialog left open
        // is not tied to the destroyed window.
        dismissProgressDialog();
        super.onDestroy();
        mLocationManager.destroy();
        // The tile archives exist only when opened in offline modes.
        if (tileUtil != null) {
            tileUtil.closeMBTilesFileArchives();
        }
        // Clearing disposes the pending token, search and upload subscriptions, so their callbacks
        // do not touch the destroyed WebView.
        compositeDisposable.clear();
    }

    @Override
    protected WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // 是否离线，或离线提交
        if (HouseUrlManager.OFFLINE || OfflineSubmitManager.getInstance().isOfflineSubmit()) {
            Uri url = request.getUrl();
            if (url != null) {
                String host = url.getHost();
                String path = url.getPath();
                if (host != null && path != null) {
                    // Tile requests to the two hosts are served locally only when OFFLINE_MAP is
                    // also set. Paths containing geocoder are excluded here and answered with 404
                    // further down.
                    if (HouseUrlManager.OFFLINE_MAP && (host.contains("tianditu.gov.cn") || host.contains("fxpc.mem.gov.cn")) && !path.contains("geocoder")) {
                        // 地图瓦片请求，改为读取离线瓦片
                        String layer = url.getQueryParameter("layer");
                        String tileMatrix = url.getQueryParameter("tileMatrix");
                        String tileCol = url.getQueryParameter("tileCol");
                        String tileRow = url.getQueryParameter("tileRow");
                        return getTileResponse(layer, tileMatrix, tileCol, tileRow);
                    } else if (path.contains("arcgis/rest/services/")) {
                        try {
                            String f = url.getQueryParameter("f");
                            url.getQueryParameter("where");
                            String geometry = url.getQueryParameter("geometry");
                            // title is the path segment from the first "/" at or after index 22 up
                            // to "/MapServer". id is the single character 11 places after the
                            // start of "/MapServer", which is the first character after
                            // "/MapServer/". For example, ".../MapServer/3/query" gives id "3".
                            // Paths without "/MapServer" throw, and the catch turns that into a
                            // 404.
                            String title = path.substring(path.indexOf("/", 22) + 1, path.indexOf("/MapServer"));
                            String id = path.substring(path.indexOf("/MapServer") + 11, path.indexOf("/MapServer") + 12);
                            // geojson requests, and json requests that carry a geometry, become
                            // bounding-box queries on the local database. A json request without a
                            // geometry returns the whole layer from the tile archives instead.
                            if ("geojson".equals(f) || ("json".equals(f) && !TextUtils.isEmpty(geometry))) {
                                ArcgisGeometryBean geometryBean = GsonUtils.getObject(geometry, ArcgisGeometryBean.class);
                                if (geometryBean != null) {
                                    String retGeoJson;
                                    if ("geojson".equals(f)) {
                                        retGeoJson = DatabaseUtil.queryArcGis(geometryBean.getXmin(), geometryBean.getYmin(), geometryBean.getXmax(), geometryBean.getYmax(), title, id);
                                    } else {
                                        retGeoJson = DatabaseUtil.queryArcGisJson(geometryBean.getXmin(), geometryBean.getYmin(), geometryBean.getXmax(), geometryBean.getYmax(), title, id);
                                    }
                                    // An empty query result is not returned as 200 and falls
                                    // through to the 404 below.
                                    if (!TextUtils.isEmpty(retGeoJson)) {
                                        return new WebResourceResponse("application/json;charset=utf-8", "gzip", 200, "reasonPhrase",
                                                heads, new ByteArrayInputStream(retGeoJson.getBytes()));
                                    }
                                }
                            } else if ("json".equals(f)) {
                                // 获取某个图层的要素集合，并以JSON数据样式返回
                                String geoJsons = tileUtil.getArcGisJson(title, id);
                                return new WebResourceResponse("application/json;charset=utf-8", "gzip", 200, "reasonPhrase",
                                        heads, new ByteArrayInputStream(geoJsons.getBytes()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Answering with 404 here keeps the request from reaching the network when
                        // offline. It also covers parse errors and empty results.
                        return new WebResourceResponse("application/json;charset=utf-8", "gzip", 404, "reasonPhrase",
                                heads, null);
                    } else if (path.contains("/AgServer/")) {
                        try {
                            String xmlData = url.getQueryParameter("xmlData");
                            // Only WFS GetFeature bodies are handled. parseXml must yield a
                            // space-separated string of a layer name followed by four numbers,
                            // which are passed on as the box x, y, xx, yy.
                            if (xmlData!=null && xmlData.startsWith("<wfs:GetFeature")) {
                                String xml = tileUtil.parseXml(xmlData);
                                String[] arr = xml.split(" ");
                                double x = Double.parseDouble(arr[1]);
                                double y = Double.parseDouble(arr[2]);
                                double xx = Double.parseDouble(arr[3]);
                                double yy = Double.parseDouble(arr[4]);
                                String name = arr[0];
                                // The layer name is cut at the first underscore, for example
                                // "roads_2" becomes "roads".
                                if (name.contains("_")) {
                                    name = name.substring(0, name.indexOf("_"));
                                }
                                String retGeoJson = DatabaseUtil.query(x, y, xx, yy, name);
                                if (!TextUtils.isEmpty(retGeoJson)) {
                                    return new WebResourceResponse("application/json;charset=utf-8", "gzip", 200, "reasonPhrase",
                                            heads, new ByteArrayInputStream(retGeoJson.getBytes()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new WebResourceResponse("application/json;charset=utf-8", "gzip", 404, "reasonPhrase",
                                heads, null);
                    } else if (host.contains("tianditu.gov.cn") && path.contains("geocoder")) {
                        return new WebResourceResponse("application/json;charset=utf-8", "gzip", 404, "reasonPhrase",
                                heads, null);
                    }
                }
            }
        } else {
            return super.shouldInterceptRequest(webView, request);
        }
        return super.shouldInterceptRequest(webView, request);
    }


    /**
     * 从离线瓦片包中读取瓦片
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse getTileResponse(String layer, String levelStr, String colStr, String rowStr) {
        try {
            int level = Integer.parseInt(levelStr);
            int col = Integer.parseInt(colStr);
            int row = Integer.parseInt(rowStr);
            InputStream inputStream = null;
            // 将天地图图层对应到离线地图包的影像、矢量图层上
            if ("img".equals(layer) || "cia".equals(layer)) {
                // 影像
                inputStream = tileUtil.getTiles(level, col, row, "影像");
            } else if ("vec".equals(layer) || "cva".equals(layer)) {
                // 矢量
                inputStream = tileUtil.getTiles(level, col, row, "矢量");
            }

            // Fallback to per-layer tile folders when the archive has no tile. img08 is served
            // only from its own folder, and an unknown layer name gets the 404 below.
            if (inputStream == null) { // 再按各图层自己的瓦片目录查找
                if ("cia".equals(layer)) {
                    // 天地图影像注记
                    inputStream = tileUtil.getTiles(level, col, row, TaskConstant.CIA_PATH);
                } else if ("cva".equals(layer)) {
                    // 天地图矢量注记
                    inputStream = tileUtil.getTiles(level, col, row, TaskConstant.CVA_PATH);
                } else if ("img".equals(layer)) {
                    // 天地图影像
                    inputStream = tileUtil.getTiles(level, col, row, TaskConstant.IMG_PATH);
                } else if ("vec".equals(layer)) {
                    // 天地图矢量
                    inputStream = tileUtil.getTiles(level, col, row, TaskConstant.VEC_PATH);
                } else if ("img08".equals(layer)) {
                    // 高清影像
                    inputStream = tileUtil.getTiles(level, col, row, TaskConstant.IMG_HD_PATH);
                }
            }
            if (inputStream != null) {
                return new WebResourceResponse("image/png", "gzip", 200, "reasonPhrase",
                        heads, inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing tiles and non-numeric level, column or row values end here, so the page gets a
        // 404 image response instead of a network fetch.
        return new WebResourceResponse("image/png", "gzip", 404, "reasonPhrase",
                heads, null);
    }


    @JavascriptInterface
    @Deprecated
    public String getCity(String app) {
        // The "house" caller always reads the stored city. Other callers get "" when isNamespace
        // is set.
        switch (app) {
            case "house":
                return new SharedPreferencesUtil(BaseMapWebActivity.this).getString("city", "");
            default:
                return HouseUrlManager.isNamespace ? "" : new SharedPreferencesUtil(BaseMapWebActivity.this).getString("city", "");
        }
    }

    @JavascriptInterface
    @Deprecated
    public String getProvince(String app) {
        // For "house" the value comes from the "xzqdm" key, not "province". Other callers get ""
        // when isNamespace is set.
        switch (app) {
            case "house":
                return new SharedPreferencesUtil(BaseMapWebActivity.this).getString("xzqdm", "");
            default:
                return HouseUrlManager.isNamespace ? "" : new SharedPreferencesUtil(BaseMapWebActivity.this).getString("province", "");
        }
    }

    @JavascriptInterface
    public boolean getMapServerType() {
        return HouseUrlManager.SERVER_TYPE;
    }

    @JavascriptInterface
    public String getMapServerUrl() {
        if (HouseUrlManager.SERVER_TYPE) {
            // When SERVER_TYPE is true, the port suffix ":81/" is appended to SERVER_URL.
            // Otherwise the URL is returned unchanged.
            return HouseUrlManager.SERVER_URL + ":81/";
        } else {
            return HouseUrlManager.SERVER_URL;
        }
    }

    @JavascriptInterface
    public String getNameSpace() {
        return HouseUrlManager.nameNS;
    }

    @JavascriptInterface
    public String getOrgRank() {
        return UserConstant.orgRank;
    }

    @JavascriptInterface
    public String getDangerSampleTaskID() {
        return SampleUtils.SampleTaskID;
    }


    /**
     * 显示或隐藏搜索地址
     *
     * @param flag 是否显示
     */
    @JavascriptInterface
    public void searchAddress(boolean flag) {
        // Bridge calls arrive off the UI thread, so the view change is posted to it.
        runOnUiThread(() -> setSearchVisible(flag));
    }

    private void setSearchVisible(boolean flag) {
        if (!flag) {
            // Hiding the search view also clears its contents, so reopening it starts empty.
            view_search.clean();
        }
        view_search.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳转导航
     *
     * @param x        x坐标
     * @param y        y坐标
     * @param location 详细地址
     */
    @JavascriptInterface
    public void jumpToMap(double x, double y, String location) {
        DetailAddress address = new DetailAddress();
        address.setX(x);
        address.setY(y);
        address.setDetailAddress(location);
        MapJumpUtils.showMapJumpDialog(this, address);
    }

    /**
     * 地图默认显示位置
     */
    @JavascriptInterface
    public void saveMapLocation(double lon, double lat, int zoom) {
        //保存地图初始化级别和坐标
        String userId = LoginManager.getInstance().getCurrentUser().getUserId();
        String taskId = MyTaskManager.getInstance().getMyTaskId(); //任务id
        // The key is the current task id when one is set. Without one, orgRank "1" or "2" uses the
        // task manager's xzqdm, and any other rank uses unitGbSysCode. The saved position is
        // stored under this key together with the user id.
        String id = StringUtil.isNull(taskId) ? ((StringUtil.isTwoStringEqual(UserConstant.orgRank, "1") || StringUtil.isTwoStringEqual(UserConstant.orgRank, "2")) ? MyTaskManager.getInstance().getXzqdm() : UserConstant.unitGbSysCode) : taskId;
        mapLocationDao.save(userId, id, lon, lat, zoom);
    }

    /**
     * 添加一个加载框
     */
    protected void showProgressDialog() {
        runOnUiThread(BaseMapWebActivity.this::showProgressDialogInternal);
    }

    private void showProgressDialogInternal() {
        // The dialog is created once, made non-cancelable, and then reused. Later calls only show
        // it again if it is hidden.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(BaseMapWebActivity.this, null, "请稍后");
            progressDialog.setCancelable(false);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    protected void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
