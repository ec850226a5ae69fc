package com.ixderio.agmobile.house.uploadfacility.util;

/** Business rules shared by the house screens. */
public class HouseBusinessUtils {

    /**
     * The house kind from the class (fwlb: 0110 city residential, 0120 city non-residential,
     * else rural), the rural house type (houseType 2 = non-residential) and the rural kind
     * (fwlx 1 independent, 2 collective), the same rule DangerUtils applies.
     */
    public static HouseEnum getHouseTyep(String fwlb, String houseType, String fwlx) {
        if ("0110".equals(fwlb)) return HouseEnum.CITY_ZZ;
        if ("0120".equals(fwlb)) return HouseEnum.CITY_FZZ;
        if ("2".equals(houseType)) return HouseEnum.COUNTRY_FZZ;
        if ("1".equals(fwlx)) return HouseEnum.COUNTRY_DLZZ;
        if ("2".equals(fwlx)) return HouseEnum.COUNTRY_JHZZ;
        return HouseEnum.COUNTRY_FZYF;
    }
}
