// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.ui.GuiUtils
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.ui;

import android.content.Context;
import android.util.TypedValue;

public class GuiUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
