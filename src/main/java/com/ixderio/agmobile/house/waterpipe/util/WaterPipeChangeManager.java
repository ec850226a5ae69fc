/*
 * Converts a water pipe's stored codes into display labels through HouseMapChangeManage. It passes
 * the form configurations of the active form set: the three QG_ pipe forms when IS_COUNTRY_FORM is
 * set, otherwise the two FORM_WATPIPE forms.
 */
package com.ixderio.agmobile.house.waterpipe.util;

import android.content.Context;

import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.common.common.form.AgFormConfig;
import com.ixderio.common.common.manager.HouseUrlManager;

import java.util.Map;

/** Turns a water pipe's stored dictionary codes into the texts the map page shows. */
public class WaterPipeChangeManager {

    private final Context context;

    private WaterPipeChangeManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static WaterPipeChangeManager getInstant(Context context) {
        return new WaterPipeChangeManager(context);
    }

    public Map<String, Object> fomatData(Map<String, Object> data) {
        // The flag is read on each call, so a change of form set takes effect on the next
        // conversion.
        return HouseUrlManager.IS_COUNTRY_FORM
                ? HouseMapChangeManage.toLabels(context, data, AgFormConfig.QG_FORM_WATPIPE_INFO3, AgFormConfig.QG_FORM_WATPIPE_INFO4, AgFormConfig.QG_FORM_WATPIPE_INFO5)
                : HouseMapChangeManage.toLabels(context, data, AgFormConfig.FORM_WATPIPE_INFO1, AgFormConfig.FORM_WATPIPE_INFO2);
    }
}
