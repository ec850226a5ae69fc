/*
 * Three int constants, 1, 2 and 3.
 */
package com.ixderio.agmobile.house.oldhouse.constants;

public class OldHouseDataSource {

    public static final int AUTO_IMPORT = 1;
    public static final int SURVEY_HOUSE_ADD = 2;
    public static final int NEW_HOUSE = 3;
}
