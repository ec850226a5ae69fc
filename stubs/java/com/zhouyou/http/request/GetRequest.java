// Stand-in for RxEasyHttp's com.zhouyou.http.request.GetRequest (not served by Maven Central); written from this app's callers.
package com.zhouyou.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void prepare(Request.Builder builder, HttpUrl url) {
        builder.url(withQuery(url, params)).get();
    }
}
