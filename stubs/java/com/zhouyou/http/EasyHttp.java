// Stand-in for RxEasyHttp's com.zhouyou.http.EasyHttp (not served by Maven Central); written from this app's callers.
// Real HTTP through OkHttp 3; requests resolve against the base URL set by setBaseUrl (or per request).
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static volatile EasyHttp instance;
    private static Application sContext;

    private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
    private OkHttpClient client;
    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) instance = new EasyHttp();
            }
        }
        return instance;
    }

    public static void init(Application app) {
        sContext = app;
    }

    /** Throws when init was never called (callers catch this and then call init). */
    public static Context getContext() {
        if (sContext == null) throw new IllegalStateException("EasyHttp.init(Application) was not called");
        return sContext;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.put(headers);
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        synchronized (commonHeaders) {
            HttpHeaders copy = new HttpHeaders();
            copy.put(commonHeaders);
            return copy;
        }
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        EasyHttp h = getInstance();
        if (h.client == null) h.client = h.clientBuilder.build();
        return h.client;
    }
}
