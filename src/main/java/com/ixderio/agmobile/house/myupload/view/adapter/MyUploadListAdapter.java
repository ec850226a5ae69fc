package com.ixderio.agmobile.house.myupload.view.adapter;

import android.content.Context;

import com.ixderio.agmobile.house.lookback.view.adapter.MyLookbackListAdapter;

/**
 * The rows of the user's uploaded records: the same photo, title, type and select box as the
 * look-back list (ListShowBean rows, select mode switched by setSelectMode).
 */
public class MyUploadListAdapter extends MyLookbackListAdapter {

    public MyUploadListAdapter(Context context) {
        super(context);
    }
}
