// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.ui.ClickUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.ui;

import android.os.SystemClock;
import android.view.View;

public class ClickUtil {

    /** Clicks that follow the last accepted one within this time are dropped. */
    private static final long INTERVAL_MS = 500;

    /** Sets the listener, letting through one click per interval (guards against double taps). */
    public static void bind(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last < INTERVAL_MS) return;
                last = now;
                listener.onClick(v);
            }
        });
    }
}
