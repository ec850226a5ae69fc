package com.ixderio.agmobile.house.danger.utils;

import com.ixderio.agmobile.house.uploadfacility.util.HouseEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance: the survey-form keys whose values are taken over from the house census record
 * (DangerUtils.investigationMultiplexing), per house type; those keys show the reuse icon.
 */
public class DangerSingleExample {

    private static DangerSingleExample instance;

    private final Map<HouseEnum, List<String>> keysByType = new HashMap<>();

    private DangerSingleExample() {
    }

    public static synchronized DangerSingleExample getInstant() {
        if (instance == null) {
            instance = new DangerSingleExample();
        }
        return instance;
    }

    /**
     * @param isJldc true when the census record was never collected: nothing is taken over then
     */
    public synchronized List<String> getShowIconKey(HouseEnum houseEnum, String fwlx, boolean isJldc) {
        if (isJldc) {
            return Collections.emptyList();
        }
        List<String> keys = keysByType.get(houseEnum);
        if (keys == null) {
            keys = new ArrayList<>(Arrays.asList("jglx", "qtjglx", "cs", "buildTime", "dcmj"));
            if (houseEnum == HouseEnum.CITY_ZZ || houseEnum == HouseEnum.CITY_FZZ) {
                keys.addAll(Arrays.asList("cqr", "sjfs", "sfgkj"));
            } else if (houseEnum == HouseEnum.COUNTRY_DLZZ) {
                keys.addAll(Arrays.asList("cqr", "sfzh", "sjfs", "sgdw", "qtsgdw", "subJglx", "sfgkj"));
            } else if (houseEnum == HouseEnum.COUNTRY_JHZZ) {
                keys.addAll(Arrays.asList("subJglx", "sfgkj"));
            } else if (houseEnum == HouseEnum.COUNTRY_FZZ) {
                keys.addAll(Arrays.asList("cqr", "sjfs", "sgdw", "qtsgdw", "jzgn", "qtjzgn", "subJglx", "sfgkj"));
            } else if (houseEnum == HouseEnum.COUNTRY_FZYF) {
                keys.addAll(Arrays.asList("cqr", "sfzh"));
            }
            keysByType.put(houseEnum, keys);
        }
        return keys;
    }
}
