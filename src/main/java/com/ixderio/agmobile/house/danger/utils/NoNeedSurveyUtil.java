/*
 * Returns the field keys of the survey form as a newly built list on each call: 28 fixed keys
 * covering identity, region, survey-person and photo fields, plus six address keys when
 * isShentiShetuan is false.
 */
package com.ixderio.agmobile.house.danger.utils;

import java.util.ArrayList;
import java.util.List;

public class NoNeedSurveyUtil {

    public static List<String> getNoNeedSurveyItem(boolean isShentiShetuan){
        List<String> noNeedSurveyItem = new ArrayList<>();
        noNeedSurveyItem.add("yhfwbh");
        noNeedSurveyItem.add("fwbh");
        noNeedSurveyItem.add("province");
        noNeedSurveyItem.add("city");
        noNeedSurveyItem.add("xzqdm");
        noNeedSurveyItem.add("town");
        noNeedSurveyItem.add("village");
        noNeedSurveyItem.add("xzqh");
        noNeedSurveyItem.add("aqyhcpztList");
        noNeedSurveyItem.add("aqyhzt");
        // When isShentiShetuan is true these six keys stay out, which gives 28 keys instead of 34.
        if (!isShentiShetuan){
            noNeedSurveyItem.add("jzdz");
            noNeedSurveyItem.add("tip_dz");
            noNeedSurveyItem.add("zuQg");
            noNeedSurveyItem.add("luQg");
            noNeedSurveyItem.add("haoQg");
            noNeedSurveyItem.add("dongQg");

        }
        noNeedSurveyItem.add("modifyReason");

        noNeedSurveyItem.add("modifyExplain");
        noNeedSurveyItem.add("pcqk");
        noNeedSurveyItem.add("bxypcyy");
        noNeedSurveyItem.add("qtbxypcyy");
        noNeedSurveyItem.add("tip_pcr");
        noNeedSurveyItem.add("pcr");
        noNeedSurveyItem.add("pcrjg");
        noNeedSurveyItem.add("pcrdh");
        noNeedSurveyItem.add("pcsj");
        noNeedSurveyItem.add("sfcc");
        noNeedSurveyItem.add("photofile");
        noNeedSurveyItem.add("htkPhotoFile");
        noNeedSurveyItem.add("tip_htk");

        noNeedSurveyItem.add("htkyhmc_doc");
        noNeedSurveyItem.add("htkssdw_doc");
        noNeedSurveyItem.add("htklxdh_doc");
        noNeedSurveyItem.add("htksj_doc");
        // A new ArrayList is built on each call, so a caller may add or remove keys without
        // affecting later calls.
        return noNeedSurveyItem;
    }
}
