/*
 * Static checks that combine a record's submit state, its audit fields and the user's orgRank to
 * decide whether first-level or second-level review actions apply.
 */
package com.ixderio.agmobile.house.oldhouse.utils;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseStatusConstant;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;
import com.ixderio.common.common.constant.UserConstant;

public class OldHouseVerifyUtil {

    //是否可以一次审核
    public static boolean canVerify(GatherBaseInfo bean, boolean first) {
        // The first-level review needs a first submit, an auditJudg of 0, and orgRank 3 or 4.
        // orgRank is parsed only after the earlier conditions pass, and it must then be numeric or
        // parseInt throws.
        return OldHouseStatusConstant.isFirstSubmit(bean) && bean.getAuditJudg() != null && (Integer.parseInt(UserConstant.orgRank) == 4 || Integer.parseInt(UserConstant.orgRank) == 3) && StringUtil.isTwoStringEqual(String.valueOf(bean.getAuditJudg()), "0");
    }

    //是否显示二次审核
    public static boolean showSecondVerify(GatherBaseInfo bean, boolean first) {
        return OldHouseStatusConstant.isFirstSubmit(bean) && OldHouseStatusConstant.isSecondSubmit(bean) && bean.getSecondAuditJudg() != null && (Integer.parseInt(UserConstant.orgRank) == 4 || Integer.parseInt(UserConstant.orgRank) == 3) && StringUtil.isTwoStringEqual(String.valueOf(bean.getSecondAuditJudg()), "0");
    }

    //是否可以二次审核
    public static boolean canSecondVerify(GatherBaseInfo bean, boolean first) {
        // The second-level review needs everything showSecondVerify requires, and the first-level
        // result must also be 1.
        return showSecondVerify(bean, first) && bean.getAuditJudg() != null && bean.getAuditJudg() == 1;
    }

    //是否可以二次审核驳回
    public static boolean canSecondRevoke(GatherBaseInfo bean, boolean first) {
        // This check looks only at secondAuditJudg being 0 and ignores the submit state and the
        // rank.
        return bean.getSecondAuditJudg() != null && bean.getSecondAuditJudg() == 0;
    }

}
