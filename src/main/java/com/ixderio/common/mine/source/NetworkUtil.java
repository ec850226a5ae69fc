/*
 * Rewrites outgoing multipart requests so that their text fields travel as one encrypted param
 * field. encrytpPost decides whether to rewrite by calling JudgeUtil.needEncrypt.
 * encryptMultipartRequest then reads each text field through readBodyAsString into a name-to-value
 * map and encodes the map with StringEncoder. It RSA-encrypts the result with HouseUrlManager's
 * key, URL-encodes it, and rebuilds the body with file parts kept. Static URL and parameter fields
 * are shared across calls, and the global Contants.CAPTCHA_KEY is consumed.
 */
package com.ixderio.common.mine.source;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.Contants;
import com.ixderio.common.common.util.JudgeUtil;
import com.ixderio.common.login.utils.RSAUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jsqlite.StringEncoder;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 描述: 加密传输方式简单封装
 */

public final class NetworkUtil {
    /**
     * These statics are overwritten on every encryption call, which is why encryptMultipartRequest
     * is synchronized.
     */
    private static String scheme;
    private static String host;
    private static String path;
    private static String encodedQuery;
    private static String encodedParams;

    private NetworkUtil() {
    }

    /**
     * 加密请求
     */
    public static Request encrytpPost(Request srcRequest) throws Exception {
        // When JudgeUtil.needEncrypt rejects a request, the same request object comes back
        // unchanged.
        if (JudgeUtil.needEncrypt(srcRequest)) {
            return encryptMultipartRequest(srcRequest);
        } else {
            return srcRequest;
        }
    }

    private static synchronized Request encryptMultipartRequest(Request request) throws Exception {
        HttpUrl httpUrl = request.url();
        scheme = httpUrl.scheme();
        host = httpUrl.host();
        path = httpUrl.encodedPath();
        encodedQuery = httpUrl.encodedQuery();

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(scheme).append("://").append(host)
                .append(":").append(httpUrl.port()).append(path);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The body is cast to MultipartBody, so any request routed here must carry a multipart
        // body.
        MultipartBody multipartBody = (MultipartBody) request.body();

        Map<String, String> paramsMap = new HashMap<>();

        for (MultipartBody.Part part : multipartBody.parts()) {
            Headers headers = part.headers();
            // Spaces and quotes are stripped and the value is split on ';'. So form-data;
            // name="age" becomes form-data;name=age, two pieces, and is handled as a text field. A
            // part that also has filename= gives three pieces and is passed through untouched.
            // Parts with any other piece count are dropped.
            String param = headers.value(0).replace(" ", "").replace("\"", "");
            String[] keyArr = param.split(";");
            if (keyArr.length == 2) {
                for (int i = 0; i < headers.names().size(); i++) {
                    String headerValue = headers.value(i);
                    if (headerValue.contains("form-data; name=")) {
                        headerValue = headerValue.replace("form-data; name=", "")
                                .replaceAll("\"", "");
                        // The map is keyed by field name, so a repeated name keeps only its last
                        // value.
                        paramsMap.put(headerValue, readBodyAsString(part.body()));
                        break;
                    }
                }
            } else if (keyArr.length == 3) {
                builder.addPart(part);
            }

        }
        encodedParams = StringEncoder.encode(paramsMap);
        if (HouseUrlManager.isEncryptDebug()) {
            builder.addFormDataPart("orgParam", encodedParams);
            builder.addFormDataPart("publishKey", HouseUrlManager.getEncryptKey());
        }

        builder.addFormDataPart("param", URLEncoder.encode(RSAUtils.encrypt(HouseUrlManager.getEncryptKey(), encodedParams), "utf-8"));

        Request.Builder builds = request.newBuilder();

        // The captcha value is added and then cleared, so only the next encrypted request carries
        // it, together with the code header.
        if (StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            builder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);
            builds.addHeader("code", "1");
            Contants.CAPTCHA_KEY = "";
        }
        builds.post(builder.build());
        return builds.build();
    }

    /**
     * Writes the body into an in-memory okio Buffer and reads it back as UTF-8. An IOException
     * yields an empty string, so the field is still sent, just with no value.
     */
    private static String readBodyAsString(RequestBody requestBody) {
        try {
            Buffer bufferedSink = new Buffer();
            requestBody.writeTo(bufferedSink);
            return bufferedSink.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
