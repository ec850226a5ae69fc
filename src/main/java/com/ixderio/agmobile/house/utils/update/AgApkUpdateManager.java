/*
 * Checks a download server for a newer APK and reports the result to an UpdateCallBack.
 * checkUpdate fetches and parses the version record on an IO thread. On the main thread it
 * compares that record with built-in version numbers, chosen by the afterLogin flag and
 * UserConstant.current_system. checkVersionUpdate and checkGreyVersionUpdate first clear task data
 * when db.sqlite exists under TaskConstant.DB_PATH and the SQLite driver loads, and they point
 * AgCheckUpdateUtils at the download URL. checkVersionUpdate then hands off to checkUpdate, and
 * checkGreyVersionUpdate to GreyApkUpdateManager.
 */
package com.ixderio.agmobile.house.utils.update;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.mine.SettingsActivity;
import com.ixderio.common.offline.model.SubmitBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import retrofit2.HttpException;

public class AgApkUpdateManager {

    @SuppressLint("CheckResult")
    public static void checkUpdate(final boolean afterLogin, final UpdateCallBack callBack) {
        // If getContext throws, EasyHttp is initialised here with the application, so the request
        // below can be built.
        try {
            //防止未初始化
            EasyHttp.getContext();
        } catch (Exception e) {
            EasyHttp.init(HouseApplication.application);
        }
        //获取服务器上的app
        try {
            GetRequest getRequest = (GetRequest) EasyHttp.get(HouseUrlManager.DOWNLOAD_URL + HouseUrlManager.GET_DOWNLOAD_APK_VERSION)
                    .baseUrl(HouseUrlManager.DOWNLOAD_URL);
            getRequest.execute(String.class)
                    .onErrorResumeNext(throwable -> {
                        if (throwable.getCause() instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable.getCause();
                            return Observable.just(httpException.response().errorBody().string());
                        }
                        return Observable.just("");
                    })
                    .map(httpResult -> (AgUpdateAppInfo) new Gson().fromJson(httpResult, new TypeToken<AgUpdateAppInfo>() {
                    }.getType()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updateAppInfo -> {
                        // An error_code of "0", or a reply with no data or no updateurl, is
                        // reported as no new version, not as an error.
                        if ("0".equals(updateAppInfo.error_code) || null == updateAppInfo.data || null == updateAppInfo.data.updateurl) {
                            if (null != callBack) {
                                callBack.noNewVersion();
                            }
                            return;
                        }

                        //是否是登录后更新
                        if (!StringUtil.isTwoStringEqual("1", updateAppInfo.data.afterlogin)) {
                            //获取当前版本号
                            int versionCode = 40003;
                            if (versionCode < Integer.parseInt(updateAppInfo.data.getVersionCode())) {
                                if (null != callBack) {
                                    callBack.haveNewVersion(updateAppInfo);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.noNewVersion();
                                }
                            }
                            return;
                        }

                        // This is reached only when afterlogin is "1". If afterLogin is false in
                        // that case, no callback method is called.
                        if (afterLogin && StringUtil.isTwoStringEqual("1", updateAppInfo.data.afterlogin)) {
                            //是否是登录后更新
                            boolean hasNewVersion = false;
                            // current_system picks the comparison: -1 compares 40003 with the main
                            // version code, 0 or 1 compare 10002 with build.zjfVersionCode, and 2
                            // compares 10001 with build.wjfVersionCode. Any other value leaves
                            // hasNewVersion false and reports noNewVersion. A missing build object
                            // throws and ends in the error consumer.
                            if (UserConstant.current_system == -1) {
                                //获取当前版本号
                                int versionCode = 40003;
                                if (versionCode < Integer.parseInt(updateAppInfo.data.getVersionCode())) {
                                    hasNewVersion = true;
                                }
                            } else if (UserConstant.current_system == 0 || UserConstant.current_system == 1) {
                                int versionCode = 10002;
                                if (versionCode < Integer.parseInt(updateAppInfo.data.build.zjfVersionCode)) {
                                    hasNewVersion = true;
                                }
                            } else if (UserConstant.current_system == 2) {
                                //获取当前版本号
                                int versionCode = 10001;
                                if (versionCode < Integer.parseInt(updateAppInfo.data.build.wjfVersionCode)) {
                                    hasNewVersion = true;
                                }
                            }

                            if (hasNewVersion) {
                                if (null != callBack) {
                                    callBack.haveNewVersion(updateAppInfo);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.noNewVersion();
                                }
                            }
                        }
                    }, throwable -> {
                        // Request errors were already turned into strings above, so only parse
                        // failures, a null parse result or a throwing consumer arrive here. The
                        // callback gets a fixed message, not the Throwable.
                        throwable.printStackTrace();
                        if (null != callBack) {
                            callBack.onThorwable("版本更新检查失败!");
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built and subscribed, before the
            // asynchronous work starts.
            e.printStackTrace();
            if (null != callBack) {
                callBack.onThorwable("版本更新检查失败!");
            }
        }

    }

    /**
     * Wraps checkUpdate so that a found version is installed only when no offline task is still
     * unsubmitted.
     */
    public static void checkVersionUpdate(Context context, InstallApkManager installApkManager, final UpdateCallBack callBack,boolean afterLogin) {
        //检查根目录下的数据库是否存在，存在则清除任务数据
        if (new File(TaskConstant.DB_PATH + "/db.sqlite").exists() && hasSqliteDriver()) {
            SettingsActivity.clearTaskData();
        }

        AgCheckUpdateUtils.setServerUrl(HouseUrlManager.DOWNLOAD_URL);
        AgCheckUpdateUtils.setUpdatePath(HouseUrlManager.DOWNLOAD_URL + HouseUrlManager.GET_DOWNLOAD_APK_VERSION);
        checkUpdate(afterLogin,new UpdateCallBack() {
            @Override
            public void haveNewVersion(AgUpdateAppInfo agUpdateAppInfo) {
                // The caller's callback hears of the new version before the pending-task check, so
                // it fires even when installation is then blocked.
                if (null != callBack) {
                    callBack.haveNewVersion(agUpdateAppInfo);
                }
                AttributesLocalDataSource dataSource = new AttributesLocalDataSource();
                List<SubmitBean> submitBeans = dataSource.getUnSubmitDistinctUserLoginName();
                // Login names are joined with commas, so users "a" and "b" give "a,b". Both dialog
                // buttons only dismiss it, so this call starts no install.
                if (submitBeans != null && !submitBeans.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < submitBeans.size(); i++) {
                        sb.append(submitBeans.get(i).getUserLoginName());
                        if (i < submitBeans.size() - 1) {
                            sb.append(",");
                        }
                    }
                    DialogUtil.MessageBox(context
                            , "提示"
                            , "检测到新版本，但用户" + sb.toString() + "有未提交离线任务，请前往提交后升级到新版本"
                            , (dialog, which) -> dialog.dismiss()
                            , (dialog, which) -> dialog.dismiss()
                    );
                } else {
                    installApkManager.checkUpdate(true, agUpdateAppInfo);
                }
            }

            @Override
            public void noNewVersion() {
                if (null != callBack) {
                    callBack.noNewVersion();
                }
            }

            @Override
            public void onThorwable(String throwable) {
                if (null != callBack) {
                    callBack.onThorwable(throwable);
                }
            }
        });
    }

    /**
     * Uses the same cleanup and URL setup as checkVersionUpdate, but leaves the check to
     * GreyApkUpdateManager, with no pending-task guard and no callback.
     */
    public static void checkGreyVersionUpdate(Context context, GreyApkUpdateManager greyApkUpdateManager) {
        //检查根目录下的数据库是否存在，存在则清除任务数据
        if (new File(TaskConstant.DB_PATH + "/db.sqlite").exists() && hasSqliteDriver()) {
            SettingsActivity.clearTaskData();
        }

        AgCheckUpdateUtils.setServerUrl(HouseUrlManager.DOWNLOAD_URL);
        AgCheckUpdateUtils.setUpdatePath(HouseUrlManager.DOWNLOAD_URL + HouseUrlManager.GET_DOWNLOAD_APK_VERSION);
        greyApkUpdateManager.checkUpdate(true,context);
    }

    /**
     * Returns true if org.sqlite.database.sqlite.SQLiteDatabase can be loaded. Any Throwable, such
     * as ClassNotFoundException or a linkage error, yields false.
     */
    private static boolean hasSqliteDriver(){
        try {
            Class driver=Class.forName("org.sqlite.database.sqlite.SQLiteDatabase");
            if(driver!=null){
                return true;
            }
        }catch (Throwable throwable){
            return false;
        }
        return false;
    }
    
    /**
     * onThorwable receives a display message, not the Throwable.
     */
    public interface UpdateCallBack {
        void haveNewVersion(AgUpdateAppInfo agUpdateAppInfo);

        void noNewVersion();

        void onThorwable(String throwable);

    }
}
