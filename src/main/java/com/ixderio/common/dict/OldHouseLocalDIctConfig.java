package com.ixderio.common.dict;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.dict.util.DictBuilder;

import java.util.List;

/**
 * Local dictionaries of the old-house survey (values as the server keeps them).
 */
public class OldHouseLocalDIctConfig {

    /** Survey status of the basic information (status): 1 not surveyed, 2 surveying, 3 submitted. */
    public static List<DictItem> getOldHouseSurveyStatus() {
        return new DictBuilder()
                .item("未调查", "1")
                .item("调查中", "2")
                .item("已提交", "3")
                .build();
    }

    /** Fill-in status of the identification part (secondStatus): 1 not filled, 2 filling, 3 submitted. */
    public static List<DictItem> getOldHouseSurveyStatus2() {
        return new DictBuilder()
                .item("未填报", "1")
                .item("填报中", "2")
                .item("已提交", "3")
                .build();
    }
}
