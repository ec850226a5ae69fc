package com.ixderio.common.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.common.common.model.LayerInfo;
import com.ixderio.common.common.model.LayerType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Layers the map pages show (base maps plus the survey layers of the object types being worked
 * on), and the server calls the map pages need: the map environment of an area
 * (common/getEnvironment) and the map service token (common/getAgServerToken).
 */
public class WebLayerRepository {

    protected ArrayList<Integer> mAddTypes;
    protected boolean mIsSamp;
    protected boolean mIsEdit;

    public WebLayerRepository() {
        this(false, false, null);
    }

    /**
     * addTypes: object types to show (0/1 houses, 2 roads, 3 bridges, 7 water pipes, 8 danger
     * houses); null means all. isSamp adds the sample layers, isEdit marks the base (history)
     * layers as filtered so the page hides what is being edited.
     */
    public WebLayerRepository(boolean isEdit, boolean isSamp, ArrayList<Integer> addTypes) {
        mIsEdit = isEdit;
        mIsSamp = isSamp;
        mAddTypes = addTypes;
    }

    private boolean has(int type) {
        return mAddTypes == null || mAddTypes.contains(type);
    }

    /** The layers for the page, base maps first. element is not read. */
    public List<WebLayerInitBean.LayerBean> getLoadLayerInfoList(Element element) {
        List<WebLayerInitBean.LayerBean> beans = new ArrayList<>();
        for (LayerInfo info : getLayerInfos()) {
            beans.add(toLayerBean(info));
        }
        return beans;
    }

    /** The same layers as LayerInfo models. */
    public List<LayerInfo> getLayerInfos() {
        List<LayerInfo> list = new ArrayList<>();
        list.add(new LayerInfo.Builder("128", "影像地图").url("http://t0.tianditu.gov.cn/img_c/wmts")
                .type(LayerType.TianDiTu).group("img").baseMap(true).build());
        list.add(new LayerInfo.Builder("127", "矢量地图").url("http://t0.tianditu.gov.cn/vec_c/wmts")
                .type(LayerType.TianDiTu).group("vec").baseMap(true).build());
        if (StringUtil.isNotNull(HouseUrlManager.BEIJING_GQYX)) {
            list.add(new LayerInfo.Builder("1011", "高清影像").url(HouseUrlManager.BEIJING_GQYX)
                    .type(LayerType.TileLayer).baseMap(true).build());
        }
        if (has(0) || has(1)) {
            add(list, "211", "底图房屋", HouseUrlManager.BULIDING_HIS_URL, true);
            add(list, "213", "调查房屋", HouseUrlManager.BULIDING_URL, false);
        }
        if (has(2)) {
            add(list, "1002", "底图道路", HouseUrlManager.ROAD_HIS_URL, true);
            add(list, "1001", "调查道路", HouseUrlManager.ROAD_URL, false);
            add(list, "1005", "道路设施线", HouseUrlManager.ROAD_FACILITY_LINE_URL, false);
            add(list, "1006", "道路设施点", HouseUrlManager.ROAD_FACILITY_POINT_URL, false);
        }
        if (has(3)) {
            add(list, "1004", "底图桥梁", HouseUrlManager.BRIDGE_HIS_URL, true);
            add(list, "1003", "调查桥梁", HouseUrlManager.BRIDGE_URL, false);
        }
        if (has(7)) {
            add(list, "1008", "底图供水管线", HouseUrlManager.WATERPIPE_HIS_URL, true);
            add(list, "1009", "调查供水管线", HouseUrlManager.WATERPIPE_URL, false);
        }
        if (has(8)) {
            add(list, "214", "自建房", HouseUrlManager.HOUSE_DANGER_URL, false);
        }
        if (mIsSamp) {
            add(list, "301", "抽样房屋", HouseUrlManager.HOUSE_SAMPLE_URL, false);
            add(list, "302", "抽样道路", HouseUrlManager.ROAD_SAMPLE_URL, false);
            add(list, "303", "抽样桥梁", HouseUrlManager.BRIDGE_SAMPLE_URL, false);
        }
        return list;
    }

    private void add(List<LayerInfo> list, String id, String name, String url, boolean history) {
        if (TextUtils.isEmpty(url)) return;
        list.add(new LayerInfo.Builder(id, name).url(url).type(LayerType.DynamicLayer)
                .isFiltrate(history && mIsEdit).opacity(0.8f).build());
    }

    private static WebLayerInitBean.LayerBean toLayerBean(LayerInfo info) {
        WebLayerInitBean.LayerBean bean = new WebLayerInitBean.LayerBean();
        bean.setId(info.getId());
        bean.setName(info.getName());
        bean.setUrl(info.getUrl());
        bean.setType(info.getType() == null ? null : info.getType().name());
        bean.setGroup(info.getGroup());
        bean.setOpacity(info.getOpacity());
        bean.setBaseMap(info.isBaseMap());
        bean.setFiltrate(info.isFiltrate());
        return bean;
    }

    /**
     * Asks the server for the map environment of areaCode (null: the user's own); data is the
     * environment JSON (province, city, zoneInfo ...), also kept per login name for later reads.
     */
    public Observable<ApiResult<String>> updateEnvironment(String areaCode, Context context) {
        String loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        GetRequest request = EasyHttp.get("common/getEnvironment").baseUrl(HouseUrlManager.getBaseUrl());
        if (!StringUtil.isEmpty(areaCode)) request.params("areaCode", areaCode);
        return request.execute(String.class)
                .onErrorResumeNext(WebLayerRepository::errorBody)
                .map(s -> {
                    ApiResult<String> result = parse(s);
                    if (result.isSuccess()) sp.setString(loginName + "_environment", result.getData());
                    return result;
                })
                .subscribeOn(Schedulers.io());
    }

    /** The map service token; data "undefine" means the server needs none. */
    public Observable<ApiResult<String>> getServerToken() {
        return EasyHttp.get("common/getAgServerToken")
                .readTimeOut(20 * 1000)
                .connectTimeout(20 * 1000)
                .retryCount(0)
                .baseUrl(HouseUrlManager.getBaseUrl())
                .params("type", "app")
                .execute(String.class)
                .onErrorResumeNext(WebLayerRepository::errorBody)
                .map(WebLayerRepository::parse)
                .subscribeOn(Schedulers.io());
    }

    /** An HTTP error still carries the server's body; anything else becomes "" (a failed result). */
    private static Observable<String> errorBody(Throwable e) {
        try {
            if (e.getCause() instanceof HttpException) {
                return Observable.just(((HttpException) e.getCause()).response().errorBody().string());
            }
        } catch (Exception ignore) {
        }
        return Observable.just("");
    }

    /** {"success":..,"message":..,"content":..} -> ApiResult with content as data. */
    private static ApiResult<String> parse(String s) {
        ApiResult<String> result = new ApiResult<>();
        try {
            JSONObject json = new JSONObject(s);
            result.setSuccess(json.getBoolean("success"));
            result.setMessage(json.optString("message"));
            result.setData(json.isNull("content") ? null : json.getString("content"));
        } catch (Exception e) {
            result.setSuccess(false);
        }
        return result;
    }
}
