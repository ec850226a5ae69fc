// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseRequest (not served by Maven Central); written from this app's callers.
// Builds an OkHttp 3 request from the base URL, relative URL, params and headers, runs it on the io
// scheduler and delivers on the Android main thread. Failures arrive as ApiException whose cause is the
// original error; an HTTP error status becomes a retrofit2.HttpException holding the error body.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected String url;
    protected String baseUrl;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final HttpHeaders headers;
    /**
     * This field starts at 0, so a request is not retried unless retryCount is set. The library's
     * requests start from EasyHttp's default retry count of 3.
     */
    protected int retryCount;
    protected long connectTimeout = -1;
    protected long readTimeOut = -1;

    protected BaseRequest(String url) {
        this.url = url;
        this.baseUrl = EasyHttp.getBaseUrl();
        this.headers = EasyHttp.getInstance().getCommonHeaders();
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null) params.put(key, value == null ? "" : value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    /** milliseconds */
    public R connectTimeout(long millis) {
        this.connectTimeout = millis;
        return (R) this;
    }

    /** milliseconds */
    public R readTimeOut(long millis) {
        this.readTimeOut = millis;
        return (R) this;
    }

    /** The absolute URL: url itself when absolute, else resolved against the base URL. */
    protected HttpUrl resolveUrl() {
        HttpUrl absolute = url == null ? null : HttpUrl.parse(url);
        if (absolute != null) return absolute;
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) throw new IllegalArgumentException("no valid base url for " + url + " (base " + baseUrl + ")");
        HttpUrl resolved = base.resolve(url == null ? "" : url);
        if (resolved == null) throw new IllegalArgumentException("cannot resolve " + url + " against " + baseUrl);
        return resolved;
    }

    protected static HttpUrl withQuery(HttpUrl u, Map<String, String> query) {
        if (query.isEmpty()) return u;
        HttpUrl.Builder b = u.newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return b.build();
    }

    /** Sets method, body and final URL on the builder. */
    protected abstract void prepare(Request.Builder builder, HttpUrl url);

    protected Request buildRequest() {
        Request.Builder b = new Request.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        prepare(b, resolveUrl());
        return b.build();
    }

    protected OkHttpClient client() {
        OkHttpClient c = EasyHttp.getOkHttpClient();
        if (connectTimeout <= 0 && readTimeOut <= 0) return c;
        OkHttpClient.Builder nb = c.newBuilder();
        if (connectTimeout > 0) nb.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) nb.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return nb.build();
    }

    /** Runs the request; a non-2xx status throws retrofit2.HttpException carrying the error body. */
    protected Response call() throws IOException {
        Response response = client().newCall(buildRequest()).execute();
        if (!response.isSuccessful() && response.code() >= 400) {
            ResponseBody body = response.body();
            byte[] bytes = body != null ? body.bytes() : new byte[0];
            ResponseBody copy = ResponseBody.create(body != null ? body.contentType() : null, bytes);
            response.close();
            throw new HttpException(retrofit2.Response.error(copy, response.newBuilder().body(null).build()));
        }
        return response;
    }

    /** Body as T: the raw text for String.class, else parsed by Gson. */
    public <T> Observable<T> execute(final Class<T> clazz) {
        return Observable.fromCallable(() -> {
            try (Response response = call()) {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : "";
                if (clazz == String.class) return (T) text;
                // The library's execute(Class) reads the body as a code/msg/data envelope and
                // hands back only the data as T. This stub parses the whole body as T, so T must
                // match the body itself.
                T value = new Gson().fromJson(text, clazz);
                if (value == null) throw new IOException("empty response body");
                return value;
            }
        }).retry(retryCount, e -> e instanceof IOException)
                .onErrorResumeNext((Function<Throwable, ObservableSource<? extends T>>) e -> Observable.error(ApiException.handleException(e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
