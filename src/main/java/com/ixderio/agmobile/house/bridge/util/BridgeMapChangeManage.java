/*
 * Converts a bridge's stored dictionary codes into display labels for the map page by handing the
 * data to HouseMapChangeManage.toLabels with the three bridge form codes in use.
 */
package com.ixderio.agmobile.house.bridge.util;

import android.content.Context;

import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.common.common.form.AgFormConfig;
import com.ixderio.common.common.manager.HouseUrlManager;

import java.util.Map;

/** Turns a bridge's stored dictionary codes into the texts the map page shows. */
public class BridgeMapChangeManage {

    private final Context context;

    private BridgeMapChangeManage(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call; nothing is cached between calls.
     */
    public static BridgeMapChangeManage getInstant(Context context) {
        return new BridgeMapChangeManage(context);
    }

    /**
     * IS_COUNTRY_FORM picks the QG_ set of three form codes over the plain set, so the labels come
     * from whichever forms this build fills.
     */
    public Map<String, Object> fomatData(Map<String, Object> data) {
        return HouseUrlManager.IS_COUNTRY_FORM
                ? HouseMapChangeManage.toLabels(context, data, AgFormConfig.QG_FORM_BRIDGE_INFO1, AgFormConfig.QG_FORM_BRIDGE_INFO2, AgFormConfig.QG_FORM_BRIDGE_INFO3)
                : HouseMapChangeManage.toLabels(context, data, AgFormConfig.FORM_BRIDGE_INFO1, AgFormConfig.FORM_BRIDGE_INFO2, AgFormConfig.FORM_BRIDGE_INFO3);
    }
}
