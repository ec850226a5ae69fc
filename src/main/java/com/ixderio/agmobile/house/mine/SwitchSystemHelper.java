package com.ixderio.agmobile.house.mine;

import android.app.Activity;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.zhouyou.http.EasyHttp;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Chooses the system a user works in (0 house survey, 1 self-built-house safety, 2 old houses)
 * and opens it once the map environment of that system's back-end is loaded.
 */
public class SwitchSystemHelper {

    public interface ShowLoadingViewCallback {
        void showLoading(boolean isShow);
    }

    /**
     * The system the user's roles allow: that one when it is only one, -1 (let the user choose)
     * when they allow several.
     */
    public static int getSystemType() {
        int count = 0;
        int type = 0;
        if (UserConstant.canFP()) {
            count++;
            type = 0;
        }
        if (UserConstant.canPC()) {
            count++;
            type = 1;
        }
        if (UserConstant.isOldHouseSystemUser()) {
            count++;
            type = 2;
        }
        return count > 1 ? -1 : type;
    }

    /**
     * Loads the map environment (province and city map namespaces, coordinate zone) of the system
     * in UserConstant.current_system from its back-end, keeps it for the user (read back offline),
     * then opens that system's home screen and closes the given screen. The password is kept as
     * the user's current one (the system chooser and the profile screen read it).
     */
    public static void getEnvironment(Activity activity, String password, CompositeDisposable disposables, ShowLoadingViewCallback callback) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(activity);
        if (!TextUtils.isEmpty(password)) {
            sp.setString("userPassWord", password);
        }
        String key = LoginManager.getInstance().getCurrentUser().getLoginName() + "_environment";
        Observable<String> environment;
        if (NetConnectionUtil.isConnected(activity) && !HouseUrlManager.OFFLINE) {
            environment = EasyHttp.get("common/getEnvironment")
                    .baseUrl(HouseUrlManager.getBaseUrlBySystemType())
                    .execute(String.class)
                    .map(text -> {
                        JSONObject reply = new JSONObject(text);
                        if (!reply.optBoolean("success")) {
                            throw new IllegalStateException(reply.optString("message", "获取环境配置失败"));
                        }
                        String content = reply.getString("content");
                        sp.setString(key, content);
                        return content;
                    });
        } else {
            environment = Observable.just(sp.getString(key, ""));
        }
        callback.showLoading(true);
        Disposable disposable = environment.subscribe(content -> {
            applyEnvironment(content);
            callback.showLoading(false);
            openSystem(activity);
        }, throwable -> {
            throwable.printStackTrace();
            // Without the environment the maps keep their default namespaces; the system still opens.
            applyEnvironment(sp.getString(key, ""));
            callback.showLoading(false);
            openSystem(activity);
        });
        disposables.add(disposable);
    }

    private static void applyEnvironment(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            HouseUrlManager.zoneInfo = json.optString("zoneInfo");
            HouseUrlManager.resetMapUrl(json.getString("province"), json.getString("city"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openSystem(Activity activity) {
        activity.startActivity(SystemSwitchActivity.getIntent(activity));
        activity.finish();
    }
}
