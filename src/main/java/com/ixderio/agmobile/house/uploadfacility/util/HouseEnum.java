package com.ixderio.agmobile.house.uploadfacility.util;

/** The house kinds whose forms differ: city residential / non-residential, rural kinds. */
public enum HouseEnum {
    UNKNOWN,
    CITY_ZZ,        // 城市住宅 (fwlb 0110)
    CITY_FZZ,       // 城市非住宅 (fwlb 0120)
    COUNTRY_DLZZ,   // 乡村独立住宅 (fwlx 1)
    COUNTRY_JHZZ,   // 乡村集合住宅 (fwlx 2)
    COUNTRY_FZZ,    // 乡村非住宅 (houseType 2)
    COUNTRY_FZYF    // 乡村其他 (辅助用房等)
}
