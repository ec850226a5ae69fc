// Stand-in for Aliyun Sophix's com.taobao.sophix.SophixManager (a hot-fix service; not served by Maven Central
// and not reachable here); written from this app's callers. There is never a patch: the query reports none.
package com.taobao.sophix;

import android.util.Log;

public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** No hot-fix service exists here, so no patch is found or loaded. */
    public void queryAndLoadNewPatch() {
        Log.i("Sophix", "queryAndLoadNewPatch: no patch service, no patch loaded");
    }
}
