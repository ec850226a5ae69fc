/*
 * A single int constant, 1330.
 */
package com.ixderio.agmobile.house.oldhouse.constants;

public interface OldHouseIntentRequestCode {
    int REQUEST_CODE_SHOW_MAP = 1330;
}
