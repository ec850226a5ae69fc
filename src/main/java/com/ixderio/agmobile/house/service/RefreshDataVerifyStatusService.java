package com.ixderio.agmobile.house.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixderio.common.mine.source.UserInfoRepository;

import io.reactivex.disposables.Disposable;

/**
 * Refreshes, once per start, whether the user may cross-check or sample-check each kind of data
 * (common/getDataVerifyStatus, kept in UserConstant.isExamine_*), then stops itself.
 */
public class RefreshDataVerifyStatusService extends Service {

    private Disposable disposable;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = new UserInfoRepository().getDataVerifyStatus("")
                .subscribe(result -> stopSelf(startId), throwable -> {
                    throwable.printStackTrace();
                    stopSelf(startId);
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
