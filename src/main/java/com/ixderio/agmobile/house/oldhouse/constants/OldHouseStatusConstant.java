/*
 * Groups String status codes and two checks on a GatherBaseInfo. Both checks dereference baseInfo,
 * so it must not be null.
 */
package com.ixderio.agmobile.house.oldhouse.constants;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;

public class OldHouseStatusConstant {

    public static final String BASE_ENTRYTYPE = "0";
    public static final String IDENTIFY_ENTRYTYPE = "1";

    public static final String SECONDSTATUS_UNENABLE = "1";
    public static final String SECONDSTATUS_CHECKING = "2";
    public static final String SECONDSTATUS_CHECKED = "3";
    public static final String SECONDSTATUS_UNCHECK = "4";

    public static final String OLD_HOUSE_SECOND_AUDIT_JUDG_NO = "0"; // 待判定
    public static final String OLD_HOUSE_SECOND_AUDIT_JUDG_PASS = "1"; // 通过
    public static final String OLD_HOUSE_SECOND_AUDIT_JUDG_NO_PASS = "2"; // 未通过

    public static boolean isFirstSubmit(GatherBaseInfo baseInfo) {
        // True only when status is exactly "3".
        return StringUtil.isTwoStringEqual(baseInfo.getStatus(), "3");
    }

    public static boolean isSecondSubmit(GatherBaseInfo baseInfo) {
        // The second status must be non-empty and equal "3", the same value as
        // SECONDSTATUS_CHECKED; "2" or an empty value gives false.
        return StringUtil.isNotEmpty(baseInfo.getSecondStatus()) && StringUtil.isTwoStringEqual(baseInfo.getSecondStatus(), "3");
    }
}
