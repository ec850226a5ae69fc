/*
 * Five String constants whose values equal their own names, so each key is distinct.
 */
package com.ixderio.agmobile.house.oldhouse.constants;

public interface OldHouseIntentConstant {

    public static final String EXTRA_OLD_HOUSE_QUERY_DATA = "EXTRA_OLD_HOUSE_QUERY_DATA";

    public static final String EXTRA_OLD_HOUSE_INFORMATION_BEAN = "EXTRA_OLD_HOUSE_INFORMATION_BEAN";

    public static final String EXTRA_OLD_HOUSE_ID = "EXTRA_OLD_HOUSE_ID";

    public static final String EXTRA_OLD_HOUSE_BH = "EXTRA_OLD_HOUSE_BH";

    public static final String EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN = "EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN";
}
