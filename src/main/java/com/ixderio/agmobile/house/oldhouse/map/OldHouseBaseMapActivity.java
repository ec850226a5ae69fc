/*
 * Hosts a web map page for old-house survey records and bridges it to native screens through
 * JavaScript interface methods and injected script calls. On load it sends the page an init object
 * with the task coordinate. The page then calls queryHouse with a list of selected features. Each
 * feature's detail is fetched asynchronously and stored in mQueryString, and a countdown in
 * finishPostData sends the page one combined getResults call when all replies are in. Later form
 * jumps read the stored details by house number, so a query for that house must finish first.
 * EventBus refresh and move events turn into reloadLayer and setMapView script calls.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.buidInfo.OldHouseBuildInfoFormActivity;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.OldHouseFileBean;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
import com.ixderio.agmobile.house.oldhouse.map.bean.MoveMapEvent;
import com.ixderio.agmobile.house.oldhouse.map.bean.QueryOldHouseBean;
import com.ixderio.agmobile.house.oldhouse.map.bean.RefreshMapEvent;
import com.ixderio.agmobile.house.oldhouse.survey_house_form.OldHouseTableActivity;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.agmobile.house.webmap.view.BaseMapWebActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.offline.model.MapLocationBean;
import com.ixderio.common.offline.model.MapLocationDao;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OldHouseBaseMapActivity extends BaseMapWebActivity {
    /**
     * Task coordinate from the launching intent; when empty, loadData uses the first
     * organization's unit code instead.
     */
    protected String mTaskCoor;
    //入口来源
    protected String mEntryType = "0";
    /**
     * Number of times loadData has run; compared with mShouldLoad so the first calls can be
     * skipped.
     */
    protected int mIsLoad = 0;
    /**
     * How many loadData calls are needed before init data is sent; with the default 1, the first
     * call goes through.
     */
    protected int mShouldLoad = 1;
    /**
     * Number of replies expected for the current queryHouse batch, set to the size of the
     * parameter list.
     */
    protected int mMaxQuery = 1;
    /**
     * Countdown position for finishPostData; it starts at 1 and goes up once for each reply until
     * it reaches mMaxQuery.
     */
    protected int mLoad = 1;
    /**
     * Results of the current query batch, keyed by collection survey number for gather records and
     * by house number otherwise; cleared at the start of each queryHouse.
     */
    protected Map<String, WebCommonBean> mQueryString = new HashMap<>();
    protected AgDictRepository adr = new AgDictRepository();
    private MapLocationDao locationDao;
    /**
     * Holds only the current batch's subscriptions, so a new query or onDestroy can cancel pending
     * callbacks before they write into mQueryString.
     */
    private final CompositeDisposable mQueryDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by unregister in onDestroy; without it the refresh and move
        // event handlers are never called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mTaskCoor = IntentLike.getIntentLike().getStringExtra("EXTRA_TASK_COOR");
        locationDao = new MapLocationDao();
    }

    @Override
    protected void initView() {
        super.initView();
        // Entries in heads are returned with images served by shouldInterceptRequest, so the page
        // can read the cross-origin responses.
        heads.put("Access-Control-Allow-Credentials", String.valueOf(true));
        heads.put("Access-Control-Allow-Origin", "*");
        tb_dispatch_title.setTitleSize(18);
        TextView txt_more_right = tb_dispatch_title.getMoreButton().findViewById(R.id.txt_more);
        txt_more_right.setTextSize(18);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void loadData() {
        // Example: with mShouldLoad raised to 2 by a subclass, the first call makes mIsLoad 1 and
        // returns early, and the second call makes it 2 and sends the data.
        mIsLoad++;
        //判断是否强制要求多次加载
        if (mIsLoad < mShouldLoad) {
            return;
        }
        Gson gson = new Gson();
        WebHouseInitBean webHouseInitBean = new WebHouseInitBean();
        WebLayerInitBean layerInitBean = new WebLayerInitBean();

        if(StringUtil.isEmpty(mTaskCoor)){
            // Assumes the logged-in user has at least one organization; only the first one's unit
            // code is used.
            List organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
            String unitGbCode = ((Organization)organizations.get(0)).getUnitGbCode();
            layerInitBean.setTaskcoor(unitGbCode);
        }else{
            layerInitBean.setTaskcoor(mTaskCoor);
        }

        webHouseInitBean.setHouseContent(layerInitBean);
        // Subclass hook that runs after the task coordinate is set and before serialization, so
        // anything it adds to the beans reaches the page.
        initWebHouseInitBean(webHouseInitBean,layerInitBean);
        String json = gson.toJson(webHouseInitBean);
        // Without a WebView the screen has nothing to show, so it closes.
        if (!TextUtils.isEmpty(json) & webView != null) {
            webView.evaluateJavascript("javascript:initData(" + json + ");", (String value) -> {

            });
        } else {
            finish();
        }
    }

    /**
     * Empty by default; subclasses fill in extra init fields.
     */
    protected void initWebHouseInitBean(WebHouseInitBean webHouseInitBean,WebLayerInitBean layerInitBean){}

    /**
     * 跳转农村房屋表单
     *
     * @param data
     */
    @JavascriptInterface
    public void jumpHouseForm(String data, String geom) {
        // Called by the page for a collected record. A status of "1" opens the build-info form;
        // any other status opens the information form, and both get the entry type and geometry.
        // Missing id, collection_survey_num or county throws JSONException, which shows a toast.
        LogUtil.d("房屋跳转到表单：jumpHouseForm:" + geom + "----" + data + "--");
        Intent intent = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String id = String.valueOf(jsonObject.get("id"));
            String collection_survey_num = String.valueOf(jsonObject.get("collection_survey_num"));
            String countyCode = String.valueOf(jsonObject.get("county"));
            String.valueOf(jsonObject.opt("town"));
            String risk_id = String.valueOf(jsonObject.optString("risk_id"));
            String status = String.valueOf(jsonObject.optString("status"));
            if(StringUtil.isTwoStringEqual(status,"1")){
                //编辑旧改信息
                intent = OldHouseBuildInfoFormActivity.getIntent(this, id, collection_survey_num, risk_id, "", "", "", "", countyCode, geom,false,mEntryType);
            }else{
                //编辑采集信息
                intent = OldHouseInformationActivity.getIntent(this, id, collection_survey_num, risk_id, "", "", countyCode, geom,false,mEntryType);
            }
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "请求异常");
        }
    }

    /**
     * 跳转农村房屋表单
     *
     * @param data
     */
    @JavascriptInterface
    public void jumpHouseForm(String fwlb, String data, String geom, double mapArea) {
        // Called by the page for a survey house. The house must already be in mQueryString from an
        // earlier queryHouse, stored as a HouseInfoBean with a non-null detail. Otherwise the user
        // is told the house was deleted.
        LogUtil.d("房屋跳转到表单：jumpHouseForm:" + geom + "----" + data + "--");

        // The area worked out from the geometry replaces the area sent by the page, unless it
        // comes out as 0. For example, a page area of 120.5 with a geodesic result of 118.2 sends
        // 118.2.
        double geodesicAreas = GeodesicUtils.geodesicAreas(geom);
        if (geodesicAreas != 0) {
            mapArea = geodesicAreas;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String bh = String.valueOf(jsonObject.get("bh"));
            // A fwlb passed by the page takes priority; only a null value falls back to the one
            // inside the data JSON.
            if (StringUtil.isNull(fwlb)) {
                fwlb = String.valueOf(jsonObject.get("fwlb"));
            }
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            WebCommonBean web = mQueryString.get(bh);
            if (web == null||web.getObject()==null) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                return;
            }
            // The cast holds because only queryType 1 entries, which store the house detail
            // result, are keyed by bh with a house object.
            HouseInfoBean houseInfoBean = (HouseInfoBean) web.getObject();
            if (houseInfoBean == null||houseInfoBean.getReal()==null) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                return;
            }
            Intent intent = buildHouseFormIntent(bh, fwlb, houseInfoBean, geom, mapArea, fwbh);
            jumpToForm(intent);
        } catch (JSONException e) {
            // Any JSON error, such as a missing bh, is treated the same as a missing house.
            ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
        }
    }
    /**
     * 房屋调查表单intent
     *
     * @param bh               房屋编号数据
     * @param houseInfo        房屋详情数据
     * @param geom             坐标
     * @param mapArea          地图上面积
     * @param mHouseInitiateId 房屋编号
     * @return
     */
    private Intent buildHouseFormIntent(String bh, String fwlb, HouseInfoBean houseInfo, String geom, double mapArea, String mHouseInitiateId) {
        LogUtil.d("生成跳转到房屋调查表单的intent：getHouseIntent:");
        // The last flag tells the form whether it was opened from the add-map subclass. Mode 3 and
        // the district code from the house detail are passed through unchanged.
        Intent intent = OldHouseTableActivity.getIntent(this, bh, fwlb, 3, false,houseInfo.getReal().getXzqdm(),this instanceof OldHouseMapAddActivity);
        intent.putExtra("EXTRA_MAP_COOR", geom);
        intent.putExtra("EXTRA_MAP_AREA", mapArea);
        intent.putExtra("EXTRA_APPEAR_DETAIL", houseInfo);
        intent.putExtra("EXTRA_APPEAR_FWBH", mHouseInitiateId);
        return intent;
    }

    private void jumpToForm(Intent intent) {
        LogUtil.d("跳转到调查表单页：jumpToForm");
        if (intent != null) {
            // Request code 1003 lets subclasses pick out the survey form's result in
            // onActivityResult.
            startActivityForResult(intent, 1003);
        }
    }

    /**
     * 获取当前用户权限
     *
     * @return
     */
    @JavascriptInterface
    public String getCurrentUserRoleInfo() {
        // Builds the JSON the page reads for the user's region and permission flags. Region parts
        // come from the default address, and only non-null parts are added, so keys may be
        // missing.
        Map<String, Object> map = new HashMap<>();

        AddressBean addressBean = DistrictUtils.getDefaultAddress();
        if (addressBean.getProvince() != null)
            map.put("province", addressBean.getProvince().getValue());
        if (addressBean.getCity() != null)
            map.put("city", addressBean.getCity().getValue());
        if (addressBean.getXzqdm() != null)
            map.put("county", addressBean.getXzqdm().getValue());
        if (addressBean.getTown() != null)
            map.put("town", addressBean.getTown().getValue());
        if (addressBean.getVillage() != null)
            map.put("village", addressBean.getVillage().getValue());

        map.put("isSurveydDpdt", UserConstant.isSurveydDpdt);
        map.put("isDistrictdDpdt", UserConstant.isDistrictdDpdt);
        map.put("orgRank", UserConstant.orgRank);
        return new Gson().toJson(map);
    }

    /**
     * 获取当前服务配置
     *
     * @return
     */
    @JavascriptInterface
    public String getLayerInfo() {
        // Builds the JSON the page needs to reach the feature service: type name, namespace,
        // referer, host, WFS URL and the region of the current address.
        Map<String, String> map = new HashMap<>();
        // Keeps the part from the first underscore onward, underscore included. For example,
        // "abc_def" becomes "_def".
        if (HouseUrlManager.city.contains("_")) {
            String cityFileName = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_"));
            map.put("typeName", cityFileName);
        } else {
            map.put("typeName", HouseUrlManager.city);
        }
        map.put("namespace", HouseUrlManager.nameNS);

        map.put("agReferer", HouseUrlManager.agReferer);


        map.put("agserverHost", ServerIpAddressManger.server("http://203.0.113.10:9090/"));
        map.put("agserverUrl", ServerIpAddressManger.server("http://203.0.113.10:9090/") + "/AgServer/" + HouseUrlManager.nameNS + "/wfs");
        AddressBean addressBean = DistrictUtils.getAddress(this);
        //取不到地址时使用默认地址
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
        }
        if (addressBean.getProvince() != null)
            map.put("province", addressBean.getProvince().getValue());
        if (addressBean.getCity() != null)
            map.put("city", addressBean.getCity().getValue());
        // The county code goes under the key "xzqdm" here, while getCurrentUserRoleInfo uses
        // "county".
        if (addressBean.getXzqdm() != null)
            map.put("xzqdm", addressBean.getXzqdm().getValue());

        return new Gson().toJson(map);
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void queryHouse(String data) {
        // The page calls bridge methods on a background thread. Running the whole method on the
        // main thread keeps mQueryString and the counters on one thread together with the
        // callbacks, which also observe on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> queryHouse(data));
            return;
        }
        LogUtil.d(data);
        Gson gson = new Gson();
        Type type = new TypeToken<List<WebQueryParamBean>>() {
        }.getType();
        List<WebQueryParamBean> queryParams = gson.fromJson(data, type);
        // An empty or unparseable list sends nothing back to the page and leaves the previous
        // results in place.
        if (queryParams == null || queryParams.size() == 0) {
            return;
        }
        // Disposing the previous batch first stops its late replies from landing in the new map or
        // moving the new countdown.
        mQueryDisposables.clear();
        mMaxQuery = queryParams.size();
        mLoad = 1;
        mQueryString.clear();
        IHouseRepository qppHouseRepository = new HouseRepository();
        //查询选中房屋,构建参数
        for (WebQueryParamBean paramBean : queryParams) {
            try {
                JSONObject json = new JSONObject(paramBean.getJsonStr());
                Disposable disposable = null;
                // A collection survey number marks a gathered record. Its gather detail is fetched
                // first, then its linked census photos if it has a risk id. Every path here ends
                // in exactly one saveQueryResult call, so the countdown gets one step per
                // parameter.
                if (StringUtil.isNotEmpty(paramBean.getCollection_survey_num())) {
                    String json2 = paramBean.getJsonStr();
                    Gson gson2 = new Gson();
                    Type type2 = new TypeToken<QueryOldHouseBean>() {
                    }.getType();
                    QueryOldHouseBean queryOldHouseBean = gson2.fromJson(json2, type2);
                    GatherRepository gatherRepository = new GatherRepository();
                    Observable<ApiResult<GatherDetailBean>> gatherDetailObservable = gatherRepository.postGatherDetail(queryOldHouseBean.getId(),queryOldHouseBean.getCounty());
                    disposable = gatherDetailObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                // Photos of the dilapidated-house part become the record's file
                                // list; a failed or empty reply leaves the list unset.
                                List<OldHouseFileBean> fileBeanList = result.getData().getDilapidated().getDilapidatedPhoto();
                                queryOldHouseBean.setFileList(fileBeanList);
                            }
                        }
                        //如果采集有关联的普查，获取普查的附件信息(附件图片字段不一样)
                        if (StringUtil.isNotEmpty(queryOldHouseBean.getRisk_id())) {
                            Disposable houseDisposable = qppHouseRepository.getHouseDetail("0110", queryOldHouseBean.getRisk_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((houseResult) -> {
                                                if (houseResult.isSuccess()) {
                                                    HouseInfoBean houseInfo = (HouseInfoBean) houseResult.getData();
                                                    // Census files have their own file type, so only
                                                    // each file path is copied into the gather file type
                                                    // before merging.
                                                    List<FileListBean> fileList = houseInfo.getReal().getFileList();
                                                    List<OldHouseFileBean> fileBeans = new ArrayList<>();
                                                    if (fileList != null) {
                                                        for (FileListBean listBean : fileList) {
                                                            OldHouseFileBean bean = new OldHouseFileBean();
                                                            bean.setFilePath(listBean.getFilePath());
                                                            fileBeans.add(bean);
                                                        }
                                                        //采集基本信息里面有图片信息的话，例如危房可能有图片信息，例如照片
                                                        if (queryOldHouseBean.getFileList() != null) {
                                                            queryOldHouseBean.getFileList().addAll(fileBeans);
                                                        } else {
                                                            queryOldHouseBean.setFileList(fileBeans);
                                                        }
                                                    }
                                                }
                                                saveQueryResult(queryOldHouseBean, paramBean);
                                            },
                                            (throwable) -> {
                                                saveQueryResult(queryOldHouseBean, paramBean);
                                                throwable.printStackTrace();
                                            });
                                    // Added to both holders, so it is disposed with the activity
                                    // and also when a new query batch starts.
                                    compositeDisposable.add(houseDisposable);
                                    mQueryDisposables.add(houseDisposable);
                            }else{
                                saveQueryResult(queryOldHouseBean, paramBean);
                            }
                        },throwable -> {
                        throwable.printStackTrace();
                        saveQueryResult(queryOldHouseBean, paramBean);
                    });

                } else {
                    // This map is built but never sent; the request uses only fwlb and bh.
                    Map<String, Object> map = new HashMap<>();
                    map.put("bh", paramBean.getBh());
                    map.put("menu", "0");
                    disposable = qppHouseRepository.getHouseDetail(paramBean.getFwlb(), paramBean.getBh())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                        if (result.isSuccess()) {
                                            WebCommonBean common = new WebCommonBean();
                                            common.setObject(result.getData());
                                            common.setMessage(result.getMessage());
                                            common.setSuccess(result.isSuccess());
                                            // queryType 1 tells fomatQueryToWeb to read the object
                                            // as a HouseInfoBean.
                                            common.setQueryType(1);
                                            common.setPc(false);
                                            mQueryString.put(paramBean.getBh(), common);
                                            finishPostData();
                                        } else {
                                            WebCommonBean common = new WebCommonBean();
                                            common.setSuccess(false);
                                            common.setMessage(result.getMessage());
                                            // On failure the stored object is the bh string from
                                            // the request JSON instead of a house, so the form
                                            // jump check finds no usable detail.
                                            common.setObject(json.optString("bh"));
                                            mQueryString.put(paramBean.getBh(), common);
                                            finishPostData();
                                        }

                                    },
                                    throwable -> {
                                        WebCommonBean common = new WebCommonBean();
                                        common.setSuccess(false);
                                        common.setMessage(throwable.getMessage());
                                        common.setObject(json.optString("bh"));
                                        mQueryString.put(paramBean.getBh(), common);
                                        finishPostData();
                                        throwable.printStackTrace();
                                    });
                }
                if (compositeDisposable != null)
                    compositeDisposable.add(disposable);
                mQueryDisposables.add(disposable);
            } catch (Exception e) {
                e.printStackTrace();
                // A parameter whose JSON cannot be parsed still gets an entry, so the page sees
                // one failed item for it.
                WebCommonBean common = new WebCommonBean();
                common.setSuccess(false);
                common.setMessage(e.getMessage());
                common.setObject(paramBean.getBh());
                mQueryString.put(StringUtil.isNotNull(paramBean.getCollection_survey_num()) ? paramBean.getCollection_survey_num() : paramBean.getBh(), common);
                // Counts the failed parameter once so the counter can still move towards posting.
                finishPostData();
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a gathered record as a successful queryType 6 entry, whether or not its photo lookups
     * worked, and counts one reply.
     */
    private void saveQueryResult(QueryOldHouseBean queryOldHouseBean, WebQueryParamBean paramBean) {
        WebCommonBean common = new WebCommonBean();
        common.setObject(queryOldHouseBean);
        common.setHis(false);
        common.setPc(true);
        common.setSuccess(true);
        common.setQueryType(6);
        mQueryString.put(StringUtil.isNotNull(paramBean.getCollection_survey_num()) ? paramBean.getCollection_survey_num() : paramBean.getBh(), common);
        finishPostData();
    }

    /**
     * 返回webview数据
     */
    protected void finishPostData() {
        //判断是否完成全部回调值
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        ArrayList<WebCommonBean> list = new ArrayList<>();
        Set<Map.Entry<String, WebCommonBean>> entries = mQueryString.entrySet();
        for (Map.Entry<String, WebCommonBean> commonBean : entries) {
            // Each stored entry is turned into the flat map the page expects, in the map's
            // iteration order, not the request order.
            WebCommonBean copyBean = fomatQueryToWeb(commonBean.getValue());
            list.add(copyBean);
        }
        // serializeNulls keeps empty fields as explicit nulls, so the page gets the same keys for
        // every record.
        String json = new GsonBuilder().serializeNulls().create().toJson(list);
        LogUtil.d("web_page", "完成查询，传递参数给h5：" + json);
        if (webView != null)
            webView.evaluateJavascript("javascript:getResults(" + json + ");", resultPost -> {
            });

    }

    /**
     * 格式化成h5需要的格式
     *
     * @param houseBean
     * @return
     */
    protected WebCommonBean fomatQueryToWeb(WebCommonBean houseBean) {
        // Failed entries are returned as they are; successful ones are copied into a new bean
        // whose content is a flat field map.
        if (houseBean.isSuccess()) {
            WebCommonBean copyBean = new WebCommonBean();
            copyBean.setSuccess(houseBean.isSuccess());
            copyBean.setMessage(houseBean.getMessage());
            Map<String, Object> map = null;
            int queryType = houseBean.getQueryType();
            switch (queryType) {
                case 1:
                    HouseInfoBean dbean = (HouseInfoBean) houseBean.getObject();
                    HouseDetailBean houseDetailBean = dbean.getReal();
                    if (houseDetailBean != null) {
                        // The count fields may come as decimal strings and are cut at the point.
                        // For example, "3.0" becomes "3", while "3" is left as is.
                        if (houseDetailBean.getCs() != null && houseDetailBean.getCs().toString().contains(".")) {
                            String cs = houseDetailBean.getCs().toString();
                            houseDetailBean.setCs(cs.substring(0, cs.indexOf(".")));
                        }
                        if (houseDetailBean.getDscs() != null && houseDetailBean.getDscs().toString().contains(".")) {
                            String dscs = houseDetailBean.getDscs().toString();
                            houseDetailBean.setDscs(dscs.substring(0, dscs.indexOf(".")));
                        }
                        if (houseDetailBean.getDxcs() != null && houseDetailBean.getDxcs().toString().contains(".")) {
                            String dxcs = houseDetailBean.getDxcs().toString();
                            houseDetailBean.setDxcs(dxcs.substring(0, dxcs.indexOf(".")));
                        }
                        if (houseDetailBean.getHouseholds() != null && houseDetailBean.getHouseholds().toString().contains(".")) {
                            String households = houseDetailBean.getHouseholds().toString();
                            houseDetailBean.setHouseholds(households.substring(0, households.indexOf(".")));
                        }
                        // The second argument is passed through to MapUtil; its effect on the
                        // resulting keys is decided there.
                        map = MapUtil.objectToMap(houseDetailBean, true);
                        try {
                            String fwlx = String.valueOf(map.get("fwlb"));
                            String fwlx2 = String.valueOf(map.get("houseType"));
                            String houseSvt_zsqk = String.valueOf(map.get("fwlx"));

                            // Picks the field-mapping profile. "0120" gives 1. "0130" gives 2, 3,
                            // 4 or 6 for fwlx "1" to "4", otherwise 2, and houseType "2" changes
                            // it to 5. Any other fwlb keeps 0. Example: "0130" with fwlx "3" and
                            // houseType "1" gives 4.
                            int type = 0;
                            if (StringUtil.isTwoStringEqual("0120", fwlx)) {
                                type = 1;
                            } else if (StringUtil.isTwoStringEqual("0130", fwlx)) {
                                type = 2;
                                if (StringUtil.isTwoStringEqual("1", houseSvt_zsqk)) {
                                    type = 2;
                                } else if (StringUtil.isTwoStringEqual("2", houseSvt_zsqk)) {
                                    type = 3;
                                } else if (StringUtil.isTwoStringEqual("3", houseSvt_zsqk)) {
                                    type = 4;
                                } else if (StringUtil.isTwoStringEqual("4", houseSvt_zsqk)) {
                                    type = 6;
                                } else {
                                    type = 2;
                                }
                                if (StringUtil.isTwoStringEqual("2", fwlx2)) {
                                    type = 5;
                                }
                            }

                            HouseMapChangeManage mapChangeManage = HouseMapChangeManage.getInstant(this, type, map);
                            map = mapChangeManage.fomatData(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HouseMapChangeManage mapChangeManage = HouseMapChangeManage.getInstant(this, 1, map);
                            map = mapChangeManage.fomatData(map);
                        }
                        // Adds a readable region name made from the map's code fields.
                        putXzqh(map);
                    } else {
                        copyBean.setSuccess(false);
                        copyBean.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                    }
                    break;
                case 6:
                    // Gathered records skip the profile mapping and only get the region name and
                    // the assembled address.
                    QueryOldHouseBean alBean = (QueryOldHouseBean) houseBean.getObject();
                    if (alBean != null) {
                        map = MapUtil.objectToMap(alBean, true);
                        putXzqh(map);
                        putAddress(map);
                    } else {
                        copyBean.setSuccess(false);
                        copyBean.setMessage("获取房屋详情失败:该条房屋记录已被删除");
                    }
                    break;

            }
            //扩展字段合并到结果中
            if (houseBean.getContent() != null) {
                Set<Map.Entry<String, Object>> entries = houseBean.getContent().entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            copyBean.setContent(map);
            return copyBean;
        }
        return houseBean;
    }

    /**
     * Joins the street, number and building parts, each with its Chinese unit suffix, and skips
     * empty parts. For example, street "Main" and number "12" with no building give
     * "Main路(街、巷)12号"; all parts empty give an empty string.
     */
    protected void putAddress(Map<String, Object> map) {
        Object o_add_str = map.get("add_str");
        Object o_add_num = map.get("add_num");
        Object o_add_build = map.get("add_build");
        StringBuilder sb = new StringBuilder();
        if (o_add_str != null) {
            String add_str = (String) o_add_str;
            if (StringUtil.isNotEmpty(add_str)) {
                sb.append(add_str);
                sb.append("路(街、巷)");
            }
        }
        if (o_add_num != null) {
            String add_num = (String) o_add_num;
            if (StringUtil.isNotEmpty(add_num)) {
                sb.append(add_num);
                sb.append("号");
            }
        }
        if (o_add_build != null) {
            String add_build = (String) o_add_build;
            if (StringUtil.isNotEmpty(add_build)) {
                sb.append(add_build);
                sb.append("栋");
            }
        }
        map.put("address", sb.toString());
    }

    /**
     * Looks up the label of each region code and joins them into "xzqh". The county label falls
     * back to the "xzqdm" code when the "county" code has no label. Any exception, such as a
     * non-string value, is logged and "xzqh" is left unset.
     */
    protected void putXzqh(Map<String, Object> map) {
        try {
            String province = (String) map.get("province");
            String provinceValue = adr.getProvinceLabelByValue(province);

            String city = (String) map.get("city");
            String cityValue = adr.getCityLabelByValue(city);

            String xzqdm = (String) map.get("county");
            String xzqdmValue = adr.getXzqdmLabelByValue(xzqdm);
            if (StringUtil.isEmpty(xzqdmValue)) {
                xzqdm = (String) map.get("xzqdm");
                xzqdmValue = adr.getXzqdmLabelByValue(xzqdm);
            }

            String towm = (String) map.get("town");
            String town = adr.getTownLabelByValue(towm);

            String village = (String) map.get("village");
            String villageValue = adr.getVillageLabelByValue(village);

            String xzqh = provinceValue + cityValue + xzqdmValue + town + villageValue;
            map.put("xzqh", xzqh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveOldHouseMapLocation(double lat, double lng, int zoom) {
        // Saves the page's current view under the user id and region code; getOldHouseMapLocation
        // reads it back with the same key.
        String userId = LoginManager.getInstance().getCurrentUser().getUserId();
        String taskId = getRegionCode();
        locationDao.save(userId, taskId, lat, lng, zoom);
    }

    /**
     * 如果上一次保存了用户设置的位置，取出来保持到上一次定位的位置。
     */
    @JavascriptInterface
    public String getOldHouseMapLocation() {
        String userId = LoginManager.getInstance().getCurrentUser().getUserId();
        String taskId = getRegionCode();
        // With no saved view the map stays empty and the page gets "{}".
        MapLocationBean locationBean = new MapLocationDao().queryByUserIdAndTaskId(userId, taskId);
        Map<String, Object> map = new HashMap<>();
        if (locationBean != null) {
            map.put("lat", locationBean.getLat());
            map.put("lng", locationBean.getLng());
            map.put("zoom", locationBean.getZoom());
        }
        return new Gson().toJson(map);
    }

    /**
     * 在原生页面中展示大图
     *
     * @param json            json 为url数组
     * @param currentPosition 当前图片位置
     */
    @JavascriptInterface
    public void showBigImage(String json, int currentPosition) {
        // Bridge calls arrive off the main thread, so starting the viewer is posted to the UI
        // thread.
        runOnUiThread(() -> {
            showImageList(json, currentPosition);
        });
    }

    /**
     * 进入图片查看页面
     *
     * @param json            json 为url数组
     * @param currentPosition 当前图片位置
     */
    private void showImageList(String json, int currentPosition) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> imageUrls = gson.fromJson(json, type);
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (String url : imageUrls) {
            // Each URL is converted by the token image loader before the viewer gets it; the
            // position is passed through unchanged.
            imgUrlList.add(GlideTokenImageLoader.getImgUrl(url));
        }
        Intent intent = ImageViewActivity.newIntent(this, currentPosition, imgUrlList);
        startActivity(intent);
    }

    private String getRegionCode() {
        String regionCode;
        // Users with org rank "1" or "2" are keyed by the county code of their resolved or default
        // address; all others are keyed by their unit system code.
        if (StringUtil.isTwoStringEqual(UserConstant.orgRank, "1") || StringUtil.isTwoStringEqual(UserConstant.orgRank, "2")) {
            AddressBean addressBean = DistrictUtils.getAddress(this);
            //取不到地址时使用默认地址
            if (addressBean == null) {
                addressBean = DistrictUtils.getDefaultAddress();
            }
            regionCode = addressBean.getXzqdm().getValue();
        }else{
            regionCode = UserConstant.unitGbSysCode;
        }
        return regionCode;
    }

    @JavascriptInterface
    public String getCurrentEnvironment() {
        // Always returns the same fixed environment name to the page.
        return "henan";
    }

    protected void resetMap() {
        // Script calls are posted to the UI thread because these helpers can be called from bridge
        // or background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:reset();");
            }
        });
    }

    protected void reloadMapLayer(String addLayer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(addLayer)) {
                    webView.loadUrl("javascript:reloadLayer();");
                } else {
                    // The layer name goes inside single quotes, so it is passed to the page as a
                    // string argument.
                    webView.loadUrl("javascript:reloadLayer('" + addLayer + "');");
                }
            }
        });
    }

    protected void moveMapToLocation(double lat, double lng, int zoom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:setMapView(" + lat + "," + lng + "," + zoom + ");", value -> {

                });
            }
        });
    }

    @Override
    protected WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // The page marks native-served images by putting this token in the URL. The token is
        // removed to get the real image URL, which is loaded with the auth token through Glide.
        if (!StringUtil.isEmpty(uri.toString()) && uri.toString().contains("show_old_house_pic")) {
            String imgUrl = uri.toString().replace("show_old_house_pic", "");
            LogUtil.e(imgUrl);
            FutureTarget<File> target =
                    Glide.with(this)
                            .load(GlideTokenImageLoader.getTokenGlideUrl(GlideTokenImageLoader.getImgUrl(imgUrl)))
                            .downloadOnly(500, 500);
            FileInputStream fis = null;
            try {
                // get() blocks until the download ends. This works because WebView calls
                // shouldInterceptRequest on a worker thread.
                File cacheFile = target.get();
                LogUtil.e(cacheFile.getAbsoluteFile());
                fis = new FileInputStream(cacheFile);
                return new WebResourceResponse("image/png", "gzip", 200, "reasonPhrase", heads, fis);
            } catch (Exception e) {
                e.printStackTrace();
                // Any download error is answered as a 404 so the page's image request ends instead
                // of hanging.
                return new WebResourceResponse("image/png", "gzip", 404, "reasonPhrase", heads, fis);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 收到刷新事件后，重新加载地图图层
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEvent(RefreshMapEvent event) {
        // A null layer name makes reloadMapLayer call reloadLayer with no argument.
        reloadMapLayer(null);
    }


    /**
     * 收到移动事件后，地图移动到指定位置
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveMapEvent(MoveMapEvent event) {
        if(event!=null){
            moveMapToLocation(event.getLat(),event.getLng(),event.getZoom());
        }
    }

    @Override
    protected void onDestroy() {
        // Pending queries are disposed before the base teardown, so no callback writes results or
        // calls the WebView after this point.
        mQueryDisposables.dispose();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
