// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.resource.ResourceUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.resource;

import android.content.Context;

public class ResourceUtil {

    /** The id of the string resource with this name in the app's package (0 when there is none). */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
