// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.net.NetConnectionUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectionUtil {

    /** True when the device has an active, connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
