/*
 * Builds a reverse-geocoding URL from the server address configured under
 * HouseUrlManager.SERVER_URL and fetches it on the RxJava IO scheduler. The JSON reply is parsed
 * into TDTGeocodeResult with Gson. getRequest, inherited from FXPCRequestAddress, turns the URL
 * into the HTTP request.
 */
package com.ixderio.agmobile.house.utils;

import com.ixderio.agmobile.house.utils.model.TDTGeocodeResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Reverse geocoding against the map server configured in the dictionary
 * (HouseUrlManager.SERVER_URL) instead of the default one; same request and reply as FXPC.
 */
public class ZJBRequestAddress extends FXPCRequestAddress {

    /**
     * One client is shared by every call, so connections are pooled; only the connect timeout is
     * set, and the other timeouts keep OkHttp's defaults.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).build();

    @Override
    protected Observable<TDTGeocodeResult> getAddress(double latitude, double longitude) {
        String base = ServerIpAddressManger.server(HouseUrlManager.SERVER_URL);
        // A slash is added only when the base lacks one, and the location puts longitude first:
        // latitude 30.5 and longitude 120.1 give location=120.1,30.5.
        String url = (base.endsWith("/") ? base : base + "/") + "reverse_geocoding?location=" + longitude + "," + latitude;
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response, and with it the connection, even when the
            // status check below throws.
            try (Response response = CLIENT.newCall(getRequest(url)).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // A non-2xx status or an empty body becomes an error emission carrying the HTTP
                // code, rather than an empty string handed to Gson.
                if (!response.isSuccessful() || body.isEmpty()) {
                    throw new IllegalStateException("逆地址解析失败: " + response.code());
                }
                return new Gson().fromJson(body, TDTGeocodeResult.class);
            }
        }).subscribeOn(Schedulers.io());
    }
}
