/*
 * Builds a one-line address from a record's street, house number and building parts, using a fixed
 * suffix for each part.
 */
package com.ixderio.agmobile.house.oldhouse.information;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;

/**
 * 筛查信息工具类
 *
 */

public class OldHouseInformationUtil {

  /**
   * Each part and its suffix are appended only when the part is non-empty. A null record gives "".
   * For example, street "A" with building "3" and no number gives "A路(街、巷)3栋".
   */
  public static String buildAddress(GatherBaseInfo gatherBaseInfo) {
    if (gatherBaseInfo == null) return "";
    StringBuilder sb = new StringBuilder();
    if (StringUtil.isNotEmpty(gatherBaseInfo.getAddStr())) {
      sb.append(gatherBaseInfo.getAddStr());
      sb.append("路(街、巷)");
    }
    if (StringUtil.isNotEmpty(gatherBaseInfo.getAddNum())) {
      sb.append(gatherBaseInfo.getAddNum());
      sb.append("号");
    }
    if (StringUtil.isNotEmpty(gatherBaseInfo.getAddBuild())) {
      sb.append(gatherBaseInfo.getAddBuild());
      sb.append("栋");
    }
    return sb.toString();
  }

}
