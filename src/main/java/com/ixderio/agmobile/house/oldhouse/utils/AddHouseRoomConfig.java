/*
 * Holds process-wide static default values for the owner type, house type, kitchen, toilet and
 * other house type in two parallel sets: plain fields and fields ending in Cd. Each set has its
 * own isSetting flag, and clear resets both sets and both flags together.
 */
package com.ixderio.agmobile.house.oldhouse.utils;

/**
 * 业权人、房屋结构设置默认值公用类
 */

public class AddHouseRoomConfig {
    public static String ownershipType;
    public static String houseType;
    public static String kitchen;
    public static String toilet;
    public static String houseTypeOther;

    /**
     * Second set of the same five defaults, kept apart from the plain fields above.
     */
    public static String ownershipTypeCd;
    public static String houseTypeCd;
    public static String kitchenCd;
    public static String toiletCd;
    public static String houseTypeOtherCd;

    /**
     * These flags are separate, so one set can be marked as configured while the other is not.
     */
    public static boolean isSetting;
    public static boolean isSettingCd;

    public static void clear() {
        ownershipType = null;
        houseType = null;
        kitchen = null;
        toilet = null;
        houseTypeOther = null;
        ownershipTypeCd = null;
        houseTypeCd = null;
        kitchenCd = null;
        toiletCd = null;
        houseTypeOtherCd = null;

        isSetting = false;
        isSettingCd = false;
    }
}
