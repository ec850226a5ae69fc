// Stand-in for the maker's captcha class com.aurgrit.agmobile.captcha.utils.DisplayUtil
// (not served by any registry); written from this app's callers.
package com.aurgrit.agmobile.captcha.utils;

import android.content.Context;

public class DisplayUtil {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
