// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.floatingsearchview.util.Util (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.floatingsearchview.util;

import android.content.res.Resources;

public class Util {

    /** dp to pixels with the system display metrics (no context needed). */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
