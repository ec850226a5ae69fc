// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseBodyRequest (not served by Maven Central); written from this app's callers.
// Body: the RequestBody given (e.g. multipart parts), else the JSON given, else the params as a form.
// When a body is given, the params travel in the query string so none is lost.
package com.zhouyou.http.request;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    protected RequestBody requestBody;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    public R requestBody(RequestBody body) {
        this.requestBody = body;
        return (R) this;
    }

    public R upJson(String json) {
        this.requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json);
        return (R) this;
    }

    protected abstract String method();

    @Override
    protected void prepare(Request.Builder builder, HttpUrl url) {
        if (requestBody != null) {
            builder.url(withQuery(url, params)).method(method(), requestBody);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            builder.url(url).method(method(), form.build());
        }
    }
}
