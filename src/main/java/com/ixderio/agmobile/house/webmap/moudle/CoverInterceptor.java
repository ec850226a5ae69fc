/*
 * OkHttp interceptor that can encrypt outgoing POST requests, then tries to read every response
 * body as JSON and either repeats the request after a puzzle captcha or logs failed calls. When
 * the first "code" response header matches the captcha value, the network thread blocks on a
 * two-party CyclicBarrier while showCaptcha opens the dialog on the main thread. The dialog
 * callback stores the key in the shared static Contants.CAPTCHA_KEY and trips the barrier. The
 * repeat request is then built by NetworkUtil.encrytpPost or attachCaptcha, and attachCaptcha uses
 * up that key. getResponseBody reads a copy of the buffered body, so the caller can still read it,
 * and getCurrentActivity supplies the Activity that hosts the dialog.
 */
package com.ixderio.agmobile.house.webmap.moudle;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.utils.CaptchaUtil;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.Contants;
import com.ixderio.common.logsave.LogSaveManager;
import com.ixderio.common.mine.source.NetworkUtil;
import com.aurgrit.agmobile.captcha.BlockPuzzleDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * 网页接口拦截器：加密请求、处理验证码校验并记录接口错误日志
 */

public class CoverInterceptor implements Interceptor {

    String TAG = "CoverInterceptor";
    /**
     * Compared, as a string, with the first "code" response header; a match starts the captcha
     * retry instead of the success check.
     */
    int captchaRequiredCode = 6001;

    @SuppressLint("CheckResult")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //网页加密 拦截器
        if (HouseUrlManager.isEncrypt() && StringUtil.isNotNull(HouseUrlManager.getEncryptKey())) {
            // Encryption runs only when it is enabled and a key is set, and only POST requests are
            // rewritten. If encryption throws, the failure is logged and the original request is
            // sent unchanged.
            try {
                if ("POST".equals(request.method())) {
                    request = NetworkUtil.encrytpPost(request);
                } else if ("GET".equals(request.method())) {
                    // GET 请求不做加密
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogSaveManager.getInstance(BaseApplication.application).saveLog(request.url().encodedPath() + "加密失败：" + e.getMessage());
            }
        }
        // The first attempt is always sent; everything below works on its response.
        Response response = chain.proceed(request);
        try {

            // The body is parsed before the header is checked, so a body that is not JSON throws
            // here and goes to the catch, which returns this response as it is.
            String responseBody = getResponseBody(response);
            JSONObject jsonObject = new JSONObject(responseBody);
            // 验证失败
            if (response.headers("code").size() != 0 &&StringUtil.isTwoStringEqual(response.headers("code").get(0), String.valueOf(captchaRequiredCode))) {
                // 验证失败.需要显示验证码验证，然后再模拟重新执行一次请求
                // 验证码会在另外一个线程中执行，需要把验证码模拟的请求挂起，等到验证码中那执行完返回后，再进行拦截，这样才可以设置从服务器端获取的验证码key
                CyclicBarrier cb = new CyclicBarrier(2);
                // The dialog has to be built on the main thread, so the work is posted there. If
                // that subscription fails, reset() breaks the barrier and the await below throws
                // BrokenBarrierException.
                Observable.just("").observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> showCaptcha(cb, s), throwable -> cb.reset());

                // Blocks this network thread until the dialog callback also calls await on the
                // same two-party barrier, on pass or cancel, so CAPTCHA_KEY is read only after the
                // user has acted.
                cb.await();



                // With encryption on, the untouched chain.request() is encrypted again rather than
                // the request already encrypted above, so its body goes through encryption once;
                // attachCaptcha is used only on the unencrypted path.
                if (HouseUrlManager.isEncrypt() && StringUtil.isNotNull(HouseUrlManager.getEncryptKey())) {
                    // 对请求进行加密、编码处理
                    Request encrytpRequest = NetworkUtil.encrytpPost(chain.request());
                    // 使用加密过的 request 重新执行一次请求
                    response = chain.proceed(encrytpRequest);
                } else {

                    //重新请求
                    Request captchaRequest = attachCaptcha(chain);
                    // Replaces the captcha response. If attachCaptcha found no key or a body that
                    // is not multipart, the same request is simply sent again.
                    response = chain.proceed(captchaRequest);
                }

            } else {
                // 如果是下载文件就跳过
                if (request.url().url().getPath().contains("file/")) {
                    // Paths containing "file/" or "/canDownload" return before the success check,
                    // so a failure on them is never logged.
                    return response;
                }
                // 如果是获取证件是否可以下载的接口就跳过
                else if (request.url().url().getPath().contains("/canDownload")) {
                    return response;
                }
                // 判断是否是获取验证码的接口
                else if (request.url().url().getPath().contains("captcha/check")) {
                    // 如果是就跳过不记录日志
                } else if (!jsonObject.getBoolean("success")){
                    // Runs only when the parsed body has success false. A body with no success key
                    // makes getBoolean throw, and the catch then returns the response without a
                    // log.
                    String s = request.url().encodedPath() + "状态为:" + HouseUrlManager.isEncrypt() + ",接口返回错误信息：" + responseBody;
                    new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext()).getString("loginName", "");
                    LogSaveManager.getInstance(BaseApplication.application).saveLog(s );
                }
            }
        } catch (Exception e) {
            // Parse and broken-barrier failures are only printed and the latest response is still
            // returned; I/O errors and interrupts are passed on to the caller.
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            if (e instanceof InterruptedException) {
                // Sets the interrupt flag again before rethrowing as InterruptedIOException, which
                // fits the IOException that intercept declares.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException(e.getMessage());
            }
        }
        return response;

    }

    //显示验证码
    private void showCaptcha(final CyclicBarrier cb, String s) throws Exception {
        // Both callbacks end in cb.await(). The network thread is already waiting, so this second
        // arrival trips the barrier at once and releases both threads. Only a successful check
        // writes CAPTCHA_KEY, so a cancel retries with whatever key is already stored.
        BlockPuzzleDialog.OnResultsListener onResultsListener = new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String captchaKey) {
                Contants.CAPTCHA_KEY = captchaKey;
                try {
                    //唤醒挂起的 接口请求模拟 线程，进入重新请求
                    cb.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick() {
                try {
                    //取消了验证码也唤醒挂起的线程，继续执行接口
                    cb.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Needs an Activity that is not paused. getCurrentActivity returns null when it finds
        // none.
        CaptchaUtil.captcha(getCurrentActivity(), onResultsListener);
    }

    /**
     * 弄一个请求拼上验证码后留给拦截器使用
     *
     * @param chain
     * @return
     */
    private Request attachCaptcha(Chain chain) {
        // For a multipart body with a stored key, every original part is copied into a new body
        // and captchaVerification is added. For example, parts a and b become a, b and
        // captchaVerification=<key>. With no key, or with any other body type, the original
        // request comes back unchanged.
        Request request = chain.request();
        // 验证码验证过了，要从缓存里拿出来
        if (StringUtil.isNotNull(Contants.CAPTCHA_KEY)) {
            // 模拟重新请求一次
            RequestBody body = request.body();
            if (body instanceof MultipartBody) { // 找到 MultipartBody 那部分
                MultipartBody.Builder newBodyBuilder = new MultipartBody.Builder();
                // 把原来的 part 重新添加进去
                MultipartBody originBody = (MultipartBody) body;
                List<MultipartBody.Part> parts = originBody.parts();
                for (MultipartBody.Part part : parts) {
                    newBodyBuilder.addPart(part);
                }
                // 把验证码的验证结果添加进去
                newBodyBuilder.addFormDataPart("captchaVerification", Contants.CAPTCHA_KEY);

                // 把原来的 Builder 拿出来装好前面已有的参数
                Request.Builder newReuqestBuilder = request.newBuilder();
                newReuqestBuilder.addHeader("code", "1");
                // Cleared before returning, so one key serves only one retry.
                Contants.CAPTCHA_KEY = "";
                // post() replaces the body and also sets the method to POST.
                newReuqestBuilder.post(newBodyBuilder.build());
                return newReuqestBuilder.build();
            } else {
                return request;
            }
        }
        return request;
    }

    /**
     * 获取HTTP返回报文
     *
     * @param response 请求response
     * @return 返回报文
     */
    public static String getResponseBody(Response response) {
        try {
            Charset UTF8 = Charset.forName("UTF-8");
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            // request(Long.MAX_VALUE) has pulled the whole body into this buffer. Reading from a
            // clone leaves those bytes in place, so response.body() can still be read later.
            Buffer buffer = source.buffer();
            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            // The charset comes from the Content-Type parameter and falls back to UTF-8:
            // "application/json; charset=GBK" is decoded as GBK, and a type with no charset as
            // UTF-8.
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            return buffer.clone().readString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the exception message is returned in place of the body text, and
            // nothing is thrown.
            return e.getMessage();
        }
    }

    /**
     * Reads the framework's ActivityThread by reflection. It takes the current thread object,
     * walks its mActivities map of activity records, and returns the activity of the first record
     * whose paused flag is false. Map iteration order decides which record wins when several are
     * not paused, and any reflection failure or no match gives null.
     */
    public static Activity getCurrentActivity() {
        Class activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
