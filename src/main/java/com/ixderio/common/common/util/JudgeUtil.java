package com.ixderio.common.common.util;

import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * Decides which requests get their parameters encrypted.
 */
public class JudgeUtil {

    /** True for a POST whose body is a multipart form with at least one part. */
    public static boolean needEncrypt(Request request) {
        return request != null && "POST".equalsIgnoreCase(request.method())
                && request.body() instanceof MultipartBody
                && ((MultipartBody) request.body()).size() > 0;
    }
}
