/*
 * Builds captcha requests as JSON POSTs against the base URL from
 * HouseUrlManager.getDangerBaseUrl() and turns each reply into an ApiResult<CaptchaGetIt>.
 * getCaptcha sends only the captcha type. checkCaptcha also sends a token and the point,
 * AES-encoded with the caller's key. Both run the request on the io scheduler and route an HTTP
 * error body into the same parser as a normal reply, so an error reply that carries repCode and
 * repMsg still yields a message.
 */
package com.ixderio.common.mine.source;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.aurgrit.agmobile.captcha.model.CaptchaGetIt;
import com.aurgrit.agmobile.captcha.model.Point;
import com.aurgrit.agmobile.captcha.utils.AESUtil;
import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class VerifyRepository {

    /**
     * Requests a captcha; the body is the Gson form of a one-entry map, so a type "t" is sent as
     * {"captchaType":"t"}.
     */
    public Observable<ApiResult<CaptchaGetIt>> getCaptcha(String url, String captchaType){


        PostRequest request = EasyHttp.post(url)
            .baseUrl(HouseUrlManager.getDangerBaseUrl());
        HashMap<String,String> map = new HashMap<>();
        map.put("captchaType",captchaType);
        String bodyJson = new Gson().toJson(map);
        request.requestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),bodyJson));

        return request.execute(String.class)
            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                @Override
                public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {

                    if (throwable.getCause() instanceof HttpException) {
                        return Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
                    }
                    // The empty string makes new JSONObject throw, which the catch in map absorbs,
                    // so the subscriber gets an ApiResult with success never set and no message.
                    return Observable.just("");
                }
            })
            .map(new Function<String, ApiResult<CaptchaGetIt>>() {
                @Override
                public ApiResult<CaptchaGetIt> apply(String s) throws Exception {
                    // Created before parsing so that any parse failure still returns this
                    // untouched instance instead of an error.
                    ApiResult<CaptchaGetIt> apiResult = new ApiResult<>();
                    try{
                        JSONObject jsonObject = new JSONObject(s);
                        // getString throws when a key is absent, so a reply lacking any of
                        // repCode, repData or repMsg falls to the catch, even when its code is
                        // "0000".
                        String repCode = jsonObject.getString("repCode");
                        String repData = jsonObject.getString("repData");
                        String repMsg = jsonObject.getString("repMsg");
                        // Only the code "0000" sets success and data; any other code passes repMsg
                        // to the caller as the message.
                        if(StringUtil.isTwoStringEqual(repCode,"0000")){
                            CaptchaGetIt captchaGetIt = new Gson().fromJson(repData,CaptchaGetIt.class);
                            apiResult.setSuccess(true);
                            apiResult.setData(captchaGetIt);
                        }else{
                            apiResult.setMessage(repMsg);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return apiResult;
                }
            })
            .subscribeOn(Schedulers.io());
    }

    /**
     * point is final because the map function below reads it after the request completes.
     */
    public Observable<ApiResult<CaptchaGetIt>> checkCaptcha(String url, String captchaType, String token,final Point point,String aesKey){


        PostRequest request = EasyHttp.post(url)
            .baseUrl(HouseUrlManager.getDangerBaseUrl());
        HashMap<String,String> map = new HashMap<>();
        map.put("captchaType",captchaType);
        map.put("token",token);
        // The point is sent as Gson JSON encrypted by AESUtil.encode with aesKey under the key
        // "pointJson", beside captchaType and token.
        String pointJson = AESUtil.encode(new Gson().toJson(point), aesKey);
        map.put("pointJson",pointJson);
        String bodyJson = new Gson().toJson(map);
        request.requestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),bodyJson));

        return request.execute(String.class)
            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                @Override
                public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {

                    // Same error handling as in getCaptcha: an HTTP error body is parsed like a
                    // success reply, and any other failure becomes "".
                    if (throwable.getCause() instanceof HttpException) {
                        return Observable.just(((HttpException) throwable.getCause()).response().errorBody().string());
                    }
                    return Observable.just("");
                }
            })
            .map(new Function<String, ApiResult<CaptchaGetIt>>() {
                @Override
                public ApiResult<CaptchaGetIt> apply(String s) throws Exception {
                    ApiResult<CaptchaGetIt> apiResult = new ApiResult<>();
                    try{
                        JSONObject jsonObject = new JSONObject(s);
                        String repCode = jsonObject.getString("repCode");
                        String repData = jsonObject.getString("repData");
                        String repMsg = jsonObject.getString("repMsg");
                        if(StringUtil.isTwoStringEqual(repCode,"0000")){
                            CaptchaGetIt captchaGetIt = new Gson().fromJson(repData,CaptchaGetIt.class);
                            // Puts the caller's point on the parsed result, so the subscriber
                            // receives the checked point together with the server's data.
                            captchaGetIt.setPoint(point);
                            apiResult.setSuccess(true);
                            apiResult.setData(captchaGetIt);
                        }else{
                            apiResult.setMessage(repMsg);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return apiResult;
                }
            })
            .subscribeOn(Schedulers.io());
    }
}
