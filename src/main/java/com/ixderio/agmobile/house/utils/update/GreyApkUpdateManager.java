package com.ixderio.agmobile.house.utils.update;

import android.content.Context;

import com.ixderio.agmobile.busi.common.update.model.UpdateAppInfo;
import com.google.gson.Gson;

/**
 * Grey release: when the configuration turns it on, the home screens check the version file
 * (AgCheckUpdateUtils, set up by AgApkUpdateManager.checkGreyVersionUpdate) and offer a newer build
 * through the install dialogs of InstallApkManager. The callback runs when there is nothing to
 * install or the check fails.
 */
public class GreyApkUpdateManager extends InstallApkManager {

    /** The build this app is (the same code AgApkUpdateManager compares with). */
    private static final int CURRENT_VERSION_CODE = 40003;

    private final NoneUpdateCallback callback;

    public GreyApkUpdateManager(Context context, String updateType, NoneUpdateCallback callback) {
        super(context, updateType);
        this.callback = callback;
    }

    public void checkUpdate(boolean forceUpdate, Context context) {
        AgCheckUpdateUtils.checkUpdate(AgCheckUpdateUtils.mServerUrl, null, new AgCheckUpdateUtils.CheckCallBack() {
            @Override
            public void onSuccess(UpdateAppInfo updateAppInfo) {
                Gson gson = new Gson();
                AgUpdateAppInfo info = gson.fromJson(gson.toJson(updateAppInfo), AgUpdateAppInfo.class);
                int serverCode;
                try {
                    serverCode = Integer.parseInt(info.data.getVersionCode());
                } catch (Exception e) {
                    serverCode = 0;
                }
                if (serverCode > CURRENT_VERSION_CODE) {
                    checkUpdate(forceUpdate, info);
                } else {
                    finish();
                }
            }

            @Override
            public void onError() {
                finish();
            }

            @Override
            public void onThorwable(String throwable) {
                finish();
            }
        });
    }

    private void finish() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
