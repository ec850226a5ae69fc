package com.ixderio.agmobile.house.task.source;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.offline.model.OfflineUseDateBean;
import com.ixderio.common.offline.model.OfflineUseDateDao;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the days on which screens were used offline (OfflineUseDateDao, upload "0") to the
 * server; what the server took is marked uploaded ("1"). Without network the entries stay and go
 * with the next call.
 */
public class OfflineUseDateRepository {

    static final String URL_SAVE_OFFLINE_USE_DATE = "offline/saveOfflineUseDate";

    /** Starts the upload of the user's pending entries; null when there is nothing to send. */
    public Disposable uploadOfflineUseDate(String loginName) {
        OfflineUseDateDao dao = new OfflineUseDateDao();
        Map<String, String> query = new HashMap<>();
        query.put("loginName", loginName == null ? "" : loginName);
        query.put("upload", "0");
        List<OfflineUseDateBean> pending = dao.query(OfflineUseDateBean.class, query);
        if (pending == null || pending.isEmpty()) {
            return null;
        }
        String json = new Gson().toJson(pending);
        return EasyHttp.post(URL_SAVE_OFFLINE_USE_DATE).baseUrl(HouseUrlManager.getBaseUrl())
                .params("data", json)
                .execute(String.class)
                .map(body -> (ApiResult<String>) new Gson().fromJson(body, new TypeToken<ApiResult<String>>() {
                }.getType()))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result != null && result.isSuccess()) {
                        for (OfflineUseDateBean bean : pending) {
                            bean.setUpload("1");
                            dao.save(bean);
                        }
                    }
                }, Throwable::printStackTrace);
    }
}
