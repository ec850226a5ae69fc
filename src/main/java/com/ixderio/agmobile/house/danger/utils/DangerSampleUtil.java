/*
 * Reduces a list row or a detail record to two flags by reading its status strings. The check flag
 * is set when any of the four check-level values equals "2", and the correction flag is set when
 * the correction status is "2" or "3". Both overloads of each check share the same private tests,
 * and a null record gives false.
 */
package com.ixderio.agmobile.house.danger.utils;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;

/**
 * Whether a house is in a data check (any check level at status "2") or in a quality correction
 * (xzstatus "2" saved, "3" sent for audit).
 */
public class DangerSampleUtil {

    public static boolean isInSample(DangerListBean bean) {
        return bean != null && inSample(bean.getSampM(), bean.getSampP(), bean.getSampC(), bean.getSampX());
    }

    /**
     * A house under data check counts as checking, by the same test as isInSample.
     */
    public static boolean isCheckIng(DangerListBean bean) {
        return isInSample(bean);
    }

    public static boolean isXzIng(DangerListBean bean) {
        return bean != null && xzIng(bean.getXzstatus());
    }

    public static boolean isInSample(DangerInfoDetail info) {
        return info != null && inSample(info.getSampM(), info.getSampP(), info.getSampC(), info.getSampX());
    }

    public static boolean isXzIng(DangerInfoDetail info) {
        return info != null && xzIng(info.getXzstatus());
    }

    /**
     * Stops at the first level equal to "2". For example, levels ("0", "1", "2", "0") give true at
     * the third; when none match, the loop ends and false is returned.
     */
    private static boolean inSample(String... levels) {
        for (String level : levels) {
            if (StringUtil.isTwoStringEqual("2", level)) {
                return true;
            }
        }
        return false;
    }

    private static boolean xzIng(String xzstatus) {
        return StringUtil.isTwoStringEqual("2", xzstatus) || StringUtil.isTwoStringEqual("3", xzstatus);
    }
}
