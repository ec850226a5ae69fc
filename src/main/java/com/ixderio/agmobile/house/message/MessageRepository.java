/*
 * Fetches the published app version file and turns it into a one-item message list. The HTTP body,
 * or the error body on an HTTP error, is passed as a string to parseVersionResult, which builds an
 * ApiResult. The whole chain is subscribed on the io scheduler.
 */
package com.ixderio.agmobile.house.message;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

public class MessageRepository {

    public Observable<ApiResult<List<MessageBean>>> getMessage() {

        return EasyHttp.get("download/apk_version.json")
                .baseUrl(ServerIpAddressManger.REAL_HOST)
                .execute(String.class)
                .onErrorResumeNext(MessageRepository::extractErrorBody)
                .map(MessageRepository::parseVersionResult)
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource<String> extractErrorBody(Throwable throwable) throws Exception {

        // An error status still carries a body that may hold the version JSON, so that body is
        // parsed the same way. Any other failure becomes an empty string, which fails parsing and
        // so gives an unsuccessful result instead of an error.
        if (throwable.getCause() instanceof HttpException) {
            return Observable.just(((HttpException) (throwable.getCause())).response().errorBody().string());
        }
        return Observable.just("");
    }

    private static ApiResult<List<MessageBean>> parseVersionResult(String json) throws Exception {
        ApiResult<List<MessageBean>> messageBeanResult = new ApiResult<>();

        try {
            // Expects a "data" object with upgradeinfo, versionCode and verName, and a missing key
            // throws into the catch. versionCode becomes the ID that MessageHelper stores as read,
            // so a new version code shows as unread again.
            JSONObject object = new JSONObject(json).getJSONObject("data");

            List<MessageBean> messageBean = new ArrayList<>();

            MessageBean message = new MessageBean();
            message.setContent(object.getString("upgradeinfo"));
            message.setId(object.getString("versionCode"));
            message.setTitle(object.getString("verName"));

            messageBean.add(message);

            messageBeanResult.setSuccess(true);
            messageBeanResult.setMessage("");
            messageBeanResult.setData(messageBean);
        } catch (Exception e) {
            e.printStackTrace();
            messageBeanResult.setSuccess(false);
            messageBeanResult.setData(new ArrayList<>());
        }


        return messageBeanResult;
    }

}
