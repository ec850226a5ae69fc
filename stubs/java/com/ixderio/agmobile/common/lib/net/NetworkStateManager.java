// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.net.NetworkStateManager
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Tells one listener about each connectivity broadcast, with the state now and the one before. */
public class NetworkStateManager {

    public interface OnNetworkChangedListener {
        void onNetworkChange(boolean isConnected, boolean wasConnected);
    }

    private Context mContext;
    private BroadcastReceiver mReceiver;
    private boolean mWasConnected;

    public void registerNetworkChangeListener(Context context, final OnNetworkChangedListener listener) {
        unregisterNetworkChangeListener();
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mWasConnected = NetConnectionUtil.isConnected(mContext);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean connected = NetConnectionUtil.isConnected(c);
                boolean was = mWasConnected;
                mWasConnected = connected;
                listener.onNetworkChange(connected, was);
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetworkChangeListener() {
        if (mReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mReceiver = null;
        mContext = null;
    }
}
