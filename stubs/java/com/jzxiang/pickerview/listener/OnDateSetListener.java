// Stand-in for PickerView's com.jzxiang.pickerview.listener.OnDateSetListener (not served by Maven Central); written from this app's callers.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    /** millseconds is -1 when the cancel button clears the value (Builder.setCancelAsClear(true)). */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
