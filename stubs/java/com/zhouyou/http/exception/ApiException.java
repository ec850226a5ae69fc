// Stand-in for RxEasyHttp's com.zhouyou.http.exception.ApiException (not served by Maven Central); written from this app's callers.
// Every failure of a request reaches the caller as an ApiException whose cause is the original error
// (for an HTTP error status: a retrofit2.HttpException carrying the error body).
package com.zhouyou.http.exception;

import java.io.IOException;

import retrofit2.HttpException;
import com.google.gson.JsonParseException;

public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int PARSE_ERROR = 1001;

    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.message = throwable != null ? throwable.getMessage() : null;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public ApiException setMessage(String message) {
        this.message = message;
        return this;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            return new ApiException(e, HTTP_ERROR).setMessage("HTTP " + he.code() + " " + he.message());
        }
        if (e instanceof IOException) return new ApiException(e, NETWORK_ERROR);
        if (e instanceof JsonParseException) return new ApiException(e, PARSE_ERROR);
        return new ApiException(e, UNKNOWN);
    }
}
