/*
 * Holds a single process-wide static task coordinate string, which reset sets back to empty.
 */
package com.ixderio.agmobile.house.oldhouse.utils;

public class OldHouseTaskCoorUtil {

    public static String taskCoor = "";

    public static void reset(){
        taskCoor = "";
    }

}
