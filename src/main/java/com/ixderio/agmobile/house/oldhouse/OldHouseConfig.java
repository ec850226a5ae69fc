/*
 * Builds the ordered menu for this module: each MenuItem carries a title, an icon and the activity
 * opened on tap, and the first two entries can carry an EXTRA_NEED_ADDRESS parameter.
 */
package com.ixderio.agmobile.house.oldhouse;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapAddActivity;
import com.ixderio.agmobile.house.oldhouse.statistic.progress.OldHouseProgressStatisticActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OldHouseConfig {

    /**
     * 返回本模块菜单配置
     *
     * @return 本模块菜单配置, 标题,图标,点击需要跳转的页面Class
     */
    public static List<MenuItem> getMenu() {
        List<MenuItem> menuItems = new ArrayList<>();
        // 只有区县级有范围划分
        if (UserConstant.isDistrictdDpdt && Integer.parseInt(UserConstant.orgRank) > 2) {
            menuItems.add(new MenuItem("摸底调查范围管理", R.drawable.ic_old_house_manage, OldHouseMapAddActivity.class)
                    .addParam("EXTRA_NEED_ADDRESS", true));
        }
        menuItems.add(new MenuItem("危旧房摸底调查", R.drawable.ic_old_house_survey, OldHouseSelectEntryTypeActivity.class)
                .addParam("EXTRA_NEED_ADDRESS", true));
        // 进度统计：打开时为用户本级区划，区划在统计页内选择
        menuItems.add(new MenuItem("进度统计", R.drawable.ic_old_house_statistic, OldHouseProgressStatisticActivity.class));
        return menuItems;
    }
}
