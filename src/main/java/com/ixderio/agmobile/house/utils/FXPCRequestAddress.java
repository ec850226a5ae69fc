/*
 * Implements the location-to-address interface through HTTP calls to a remote map service.
 * parseLocation reverse-geocodes a point and copies the parsed result into a DetailAddress.
 * getAddressToName runs a keyword search limited to a bounding box taken from the user's first
 * organization. Both requests go through EasyHttp with a fixed base address resolved by
 * ServerIpAddressManger and a browser-style User-Agent header. Each one parses the body text
 * itself, using Gson for geocoding and org.json plus Gson for search.
 */
package com.ixderio.agmobile.house.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.location.IRequestAddress;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.model.AddressComponent;
import com.ixderio.agmobile.house.utils.model.TDTGeocodeResult;
import com.ixderio.agmobile.house.webmap.moudle.SearchAreaBean;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;
import org.locationtech.jts.geom.Polygon;
import org.osmdroid.util.BoundingBox;

/**
 * 坐标解析地址名称服务
 */

public class FXPCRequestAddress implements IRequestAddress {

    @Override
    public Observable<DetailAddress> parseLocation(double latitude, double longitude) {
        // Uses "wgs84ll" as the coordinate type; the three-argument form below does not read
        // coordType and always sends the raw latitude and longitude.
        return parseLocation(latitude, longitude, "wgs84ll");
    }

    @Override
    public Observable<DetailAddress> parseLocation(double latitude, double longitude, String coordType) {
        return getAddress(latitude, longitude)
                .map(result -> {
                    DetailAddress detailAddress = new DetailAddress();
                    // A null result gives a DetailAddress with only an empty detail string;
                    // otherwise every field comes from the parsed result, its address component
                    // and its location.
                    if (result == null) {
                        detailAddress.setDetailAddress("");
                    } else {
                        AddressComponent addressComponent = result.getResult().getAddress_component();
                        detailAddress.setDetailAddress(result.getResult().getFormatted_address());
                        detailAddress.setCountry(addressComponent.getNation());
                        detailAddress.setProvince(addressComponent.getProvince());
                        detailAddress.setCity(addressComponent.getCity());
                        detailAddress.setDistrict(addressComponent.getDistrict());
                        detailAddress.setStreet(addressComponent.getStreet());
                        detailAddress.setStreet_number(addressComponent.getStreet_number());
                        // X holds the longitude and Y holds the latitude.
                        detailAddress.setX(result.getResult().getLocation().getLon());
                        detailAddress.setY(result.getResult().getLocation().getLat());
                    }
                    return detailAddress;
                });
    }

    /**
     * 获取逆地址解析服务器中的目标数据
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return
     */
    protected Observable<TDTGeocodeResult> getAddress(double latitude, double longitude) {
        // The location parameter puts longitude first, so latitude 30.5 and longitude 114.3 give
        // "location=114.3,30.5". The request uses a 20-second connect timeout and no retry.
        String url = "reverse_geocoding?location=" + longitude + "," + latitude + "&geokey=GEOKEY_PLACEHOLDER";
        return EasyHttp.get(url)
                .baseUrl(ServerIpAddressManger.server("https://fxpc.mem.gov.cn/data_preparation/a12eadf6-1a57-43fe-9054-2e22277bd553/0c2525f7-34ac-4f49-8d31-2788e99316f4/"))
                .headers("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Safari/537.36")
                .connectTimeout(20000L)
                .retryCount(0)
                .execute(String.class)
                .map(FXPCRequestAddress::parseGeocodeResult);
    }

    /**
     * An empty body gives null instead of a parsed object; any other body is parsed with Gson.
     */
    private static TDTGeocodeResult parseGeocodeResult(String json) throws Exception {
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(json, TDTGeocodeResult.class);
        }
        return null;
    }

    public Observable<ApiResult<List<SearchAreaBean>>> getAddressToName(String name) {
        // The keyword is URL-encoded and followed by the bounds parameter from getBounds, asking
        // for at most 100 results on page 0. The request uses a 10-second connect timeout and one
        // retry.
        String url = "map_search?keyword=" + Uri.encode(name) + getBounds() + "&level=1&query_type=2&page_num=0&page_size=100&scope=1&geokey=GEOKEY_PLACEHOLDER";
        return EasyHttp.get(url)
                .baseUrl(ServerIpAddressManger.server("https://fxpc.mem.gov.cn/data_preparation/a12eadf6-1a57-43fe-9054-2e22277bd553/0c2525f7-34ac-4f49-8d31-2788e99316f4/"))
                .headers("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Safari/537.36")
                .connectTimeout(10000L)
                .retryCount(1)
                .execute(String.class)
                .map(this::parseSearchResponse);
    }

    /**
     * Succeeds only when status and code are both 0, and optInt treats a missing field as 0. On
     * success, the "result" text is parsed again and its "pois" array becomes search beans, with
     * an absent or empty pois giving an empty list. Otherwise success is false and msg becomes the
     * message. "msg" must be present, because getString throws when it is missing.
     */
    private ApiResult parseSearchResponse(String response) throws Exception {
        ApiResult result = new ApiResult<>();
        List<SearchAreaBean> addressBeans = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);
        int status = jsonObject.optInt("status");
        int code = jsonObject.optInt("code");
        String msg = jsonObject.getString("msg");
        if (status == 0 && code == 0) {
            String resultStr = jsonObject.getString("result");
            JSONObject resultObject = new JSONObject(resultStr);
            String poisStr = resultObject.optString("pois");
            if (TextUtils.isEmpty(poisStr)) {
                addressBeans = new ArrayList<>();
            } else {
                addressBeans = new Gson().fromJson(poisStr, new TypeToken<List<SearchAreaBean>>() {
                }.getType());
            }
            result.setData(addressBeans);
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            result.setMessage(msg);
        }
        return result;
    }

    /**
     * Builds a plain OkHttp GET for the given URL with the same User-Agent header as the EasyHttp
     * calls.
     */
    protected Request getRequest(String url) {
        return new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Safari/537.36")
                .build();
    }

    /**
     * Returns "&bounds=west,south,east,north", using the bounding box of the polygon built from
     * the first organization's unit code, or the fixed box below when that code is empty. Any
     * exception, such as one from a missing organization or an unreadable geometry, is printed and
     * leaves an empty string, so the search is sent without bounds.
     */
    private static String getBounds() {
        String bounds = "";
        try {
            BoundingBox box;
            if (StringUtil.isNotNull(((Organization) LoginManager.getInstance().getCurrentUser().getOrganizations().get(0)).getUnitGbCode())) {
                Polygon polygon = (Polygon) JTSGeometryUtil.wktToGeometry(SelectParamUtil.transformGeoStr(((Organization) LoginManager.getInstance().getCurrentUser().getOrganizations().get(0)).getUnitGbCode()));
                org.osmdroid.views.overlay.Polygon p = JTSGeometryUtil.toOSMPolygon(polygon, null);
                box = p.getBounds();
            } else {
                //给个地图极限的左下与右上坐标
                box = new BoundingBox(53.33, 135.05, 3.51, 73.33);
            }
            bounds = "&bounds=" + box.getLonWest() + "," + box.getLatSouth() + "," +
                    box.getLonEast() + "," + box.getLatNorth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bounds;
    }
}
