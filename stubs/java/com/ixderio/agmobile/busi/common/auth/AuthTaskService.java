// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.auth.AuthTaskService
// (not served by any registry); written from this app's callers.
// Part of the licence check: it re-checks the licence and, as the stand-in accepts none, shows the
// refusal dialog and stops.
package com.ixderio.agmobile.busi.common.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthTaskService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AuthFileManager.getInstance().getIsAccessible()) {
            Intent dialog = new Intent(this, AuthDialogActivity.class);
            dialog.putExtra(AuthDialogActivity.EXTRA_CONTENT, "证书无效，请联系管理员！");
            dialog.putExtra(AuthDialogActivity.EXTRA_STATE, 1);
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialog);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
