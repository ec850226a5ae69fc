package com.ixderio.common.common.util;

/**
 * Told when a widget's switch (e.g. "same as above" or a plugin switch) is turned on or off.
 */
public interface CommonSwitchListener {
    void onCheck(boolean isChecked);
}
