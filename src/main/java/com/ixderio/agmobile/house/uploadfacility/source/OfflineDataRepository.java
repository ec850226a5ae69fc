package com.ixderio.agmobile.house.uploadfacility.source;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.ixderio.common.offline.model.SubmitBean;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

/** The records a user saved on the device, for the local list. */
public class OfflineDataRepository implements IOfflineRepository {

    private static final List<String> LISTED = Arrays.asList("0", "1", "2", "3");
    private final AttributesLocalDataSource local = new AttributesLocalDataSource();

    /**
     * The user's houses ("0", "1"), roads ("2") and bridges ("3"), the types the local list shows;
     * water facilities and pipes stay stored for their own screens.
     */
    @Override
    public Observable<ApiResult<List<SubmitBean>>> getListBeans(String userId) {
        return HouseOfflineRepository.run(() -> {
            List<SubmitBean> beans = local.getBeans(userLoginName(userId));
            beans.removeIf(bean -> !LISTED.contains(bean.getType()));
            return beans;
        });
    }

    @Override
    public Observable<ApiResult<String>> deleteBean(String type, String id) {
        return HouseOfflineRepository.run(() -> {
            local.delete(id);
            new PhotoLocalDataSource().deletePhotos(id);
            return id;
        });
    }

    /** Records are kept under the login name; the list passes the current user's id. */
    private static String userLoginName(String userId) {
        User user =
                LoginManager.getInstance().getCurrentUser();
        return user != null && userId != null && userId.equals(user.getUserId()) ? user.getLoginName() : userId;
    }
}
