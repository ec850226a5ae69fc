/*
 * Fetches the update record from the location held in two static fields and parses it into
 * UpdateAppInfo. The result goes through CheckCallBack on the main thread as success, an empty
 * reply or a failure. setServerUrl and setUpdatePath fill those fields and also configure
 * CheckUpdateUtils.
 */
package com.ixderio.agmobile.house.utils.update;

import android.annotation.SuppressLint;

import com.ixderio.agmobile.busi.common.common.constant.UrlConstant;
import com.ixderio.agmobile.busi.common.update.model.UpdateAppInfo;
import com.ixderio.agmobile.busi.common.update.utils.CheckUpdateUtils;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class AgCheckUpdateUtils {

    //服务器路径
    public static String mServerUrl = "";

    //检查更新路径
    public static String mUpdatePath = UrlConstant.APP_UPDATE_PATH;

    /**
     * Only mServerUrl takes the argument; CheckUpdateUtils always receives
     * HouseUrlManager.DOWNLOAD_URL. setUpdatePath works the same way with DOWNLOAD_URL plus
     * GET_DOWNLOAD_APK_VERSION.
     */
    public static void setServerUrl(String serverUrl) {
        AgCheckUpdateUtils.mServerUrl = serverUrl;
        CheckUpdateUtils.setServerUrl(HouseUrlManager.DOWNLOAD_URL);
    }

    public static void setUpdatePath(String updatePath) {
        AgCheckUpdateUtils.mUpdatePath = updatePath;
        CheckUpdateUtils.setUpdatePath(HouseUrlManager.DOWNLOAD_URL + HouseUrlManager.GET_DOWNLOAD_APK_VERSION);
    }

    @SuppressLint("CheckResult")
    public static void checkUpdate(String url, String dataJson, final CheckCallBack callback) {
        // The request does not read url or dataJson. It goes to whatever the setters last stored,
        // or to the fields' initial values if no setter has run.
        GetRequest getRequest = (GetRequest) EasyHttp.get(mUpdatePath)
                .baseUrl(mServerUrl);
        getRequest.execute(String.class)
                .onErrorResumeNext(throwable -> {
                    if (throwable.getCause() instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable.getCause();
                        return Observable.just(httpException.response().errorBody().string());
                    }
                    return Observable.just("");
                })
                .map(httpResult -> (UpdateAppInfo) new Gson().fromJson(httpResult, new TypeToken<UpdateAppInfo>() {
                }.getType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateAppInfo -> {
                    // callback is used without a null check, so it must be non-null. An error_code
                    // of "0", or a reply with no data or no updateurl, goes to onError rather than
                    // onSuccess.
                    if ("0".equals(updateAppInfo.error_code) || null == updateAppInfo.data || null == updateAppInfo.data.updateurl) {
                        callback.onError();
                        return;
                    }

                    callback.onSuccess(updateAppInfo);
                }, throwable -> {
                    throwable.printStackTrace();
                    callback.onThorwable("版本更新检查失败!");
                });
    }

    public interface CheckCallBack {
        void onSuccess(UpdateAppInfo updateAppInfo);
        void onError();
        void onThorwable(String throwable);
    }
}
