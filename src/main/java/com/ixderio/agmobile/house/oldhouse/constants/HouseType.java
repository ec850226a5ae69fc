/*
 * Holds three house-type codes and maps a code to an area type.
 */
package com.ixderio.agmobile.house.oldhouse.constants;

import com.ixderio.agmobile.common.lib.validate.StringUtil;

public class HouseType {

    public static final String CITY_RESIDENTIAL = "0110";

    public static final String CITY_NO_RESIDENTIAL = "0120";

    public static final String RURAL_HOUSE = "0130";//农村房屋


    /**
     * 获取房产类型
     * @param houseType
     * @return 1:城镇 2：农村
     */
    public static Object getHouseAreaType(String houseType) {
        // Returns a boxed Integer. Only "0130" gives 2 and any other code gives 1; for example,
        // "0110" gives 1.
        Object lastArea = 1;
        if (StringUtil.isTwoStringEqual(RURAL_HOUSE, houseType)) {
            lastArea = 2;
        }
        return lastArea;
    }
}
