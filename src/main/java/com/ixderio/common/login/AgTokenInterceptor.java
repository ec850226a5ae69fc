/*
 * Watches each HTTP response going through the OkHttp chain and reacts to certain error payloads
 * without changing the response. For status 200 it reads a copy of the body as JSON into a
 * CommonResponseBean. It then picks one of three reactions. Codes 2007, 2017 or 2021 with success
 * false redirect to a login screen. Code 4037 with success false shows the server message as a
 * toast. The message "private is blank" redirects with a fixed expiry text. Each reaction is
 * posted to BaseApplication.mMainHandler, and redirectToLogin logs off through LoginManager before
 * starting a login activity in a fresh task.
 */
package com.ixderio.common.login;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.CommonResponseBean;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AgTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The request goes on unchanged. peekBody below copies the body up to the given byte
        // limit, so the caller can still read the original response; with Long.MAX_VALUE the whole
        // body is buffered.
        Response response = chain.proceed(request);
        //读取响应体
        ResponseBody body = response.peekBody(Long.MAX_VALUE);
        // Non-200 responses are returned untouched; parsing is tried only for status 200.
        if (response.code() == 200) {
            try {
                InputStream in = body.byteStream();
                InputStreamReader reader = new InputStreamReader(in);
                JsonReader jsonReader = new JsonReader(reader);

                // A body that is not a JSON object does not throw here; readCommonResponseBean
                // returns the bean with whatever fields it managed to set.
                CommonResponseBean result = readCommonResponseBean(jsonReader);
                boolean data = result.isSuccess();
                String code = result.getCode();
                String message = result.getMessage();
                // The code and the success flag must both match: a listed code with success true
                // is ignored.
                if ((StringUtil.isTwoStringEqual(code, "2007")
                        || StringUtil.isTwoStringEqual(code, "2017")
                        || StringUtil.isTwoStringEqual(code, "2021"))
                        && !data) {
                    // The redirect is handed to the application's handler rather than run on the
                    // thread executing the network call.
                    BaseApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            redirectToLogin(message, code);
                        }
                    });
                } else if (StringUtil.isTwoStringEqual(code, "4037")&&!data) {
                    BaseApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),message);
                        }
                    });

                } else if (StringUtil.isTwoStringEqual(message,"private is blank")){
                    // This branch checks only the message, so it fires whatever the code or
                    // success value is.
                    try {
                        BaseApplication.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                redirectToLogin("登录状态已过期，请重新登录", code);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("AgTokenInterceptor", "intercept:" + e.toString());
            }
        }
        return response;
    }

    /**
     * Streams the top-level JSON object and keeps only success, code and message, skipping every
     * other key with skipValue. A JSON null for code or message leaves that field unset. Any
     * exception, such as a non-object body or a non-boolean success, is printed and the partly
     * filled bean is still returned, never null.
     */
    public static CommonResponseBean readCommonResponseBean(JsonReader reader) {
        CommonResponseBean data = new CommonResponseBean();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("success".equals(name)) {
                    data.setSuccess(reader.nextBoolean());
                }else if ("code".equals(name) && reader.peek() != JsonToken.NULL) {
                    data.setCode(reader.nextString());
                }else if ("message".equals(name) && reader.peek() != JsonToken.NULL) {
                    data.setMessage(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns early when the foreground task's top activity has LoginActivity in its short class
     * name, so no second login screen is started while one is on top. Otherwise it picks the
     * message, stores it, logs off and starts a login activity.
     */
    private void redirectToLogin(String message, String code) {

        try {
            ActivityManager am = (ActivityManager) AppUtils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is asked for; if this lookup fails, the error is printed and the
            // redirect goes ahead.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ComponentName componentName = runningTaskInfos.get(0).topActivity;
                String shortClassName = componentName.getShortClassName();
                if (StringUtil.isNotEmpty(shortClassName) && shortClassName.contains("LoginActivity")) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The server message is kept only with code 2021. For example, code 2007 with message "x"
        // gets the default text, while 2021 with "x" keeps "x".
        if (StringUtil.isNull(message)) {
            message = "当前会话已过期，您的账号可能在其他设备登录或退出，请重新登录!";
        } else if (!StringUtil.isTwoStringEqual(code, "2021")) {
            message = "当前会话已过期，您的账号可能在其他设备登录或退出，请重新登录!";
        }

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(BaseApplication.getHouseApplicationContext());
        // The stored value is the message prefixed with "tokenExpire", under the key
        // "fdAuthentication".
        sharedPreferencesUtil.setString("fdAuthentication",  "tokenExpire" + message);

        LoginManager.getInstance().logoff();
        Intent intent = new Intent();

        // The verify login action is chosen only when IS_VERIFY_LOGIN is true and OFFLINE is
        // false; every other combination uses the plain login action.
        if (HouseUrlManager.IS_VERIFY_LOGIN&& !HouseUrlManager.OFFLINE )
        {
            intent.setAction("com.ixderio.agmobile.AgServer_fxpc.LoginVerifyActivity");
        }
        else
        {
            intent.setAction("com.ixderio.agmobile.AgServer_fxpc.LoginActivity");
        }
        // NEW_TASK is needed to start an activity from an application context, and CLEAR_TASK
        // removes the activities already in that task, so the login screen stands alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseApplication.getHouseApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
