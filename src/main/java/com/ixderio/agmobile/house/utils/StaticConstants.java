package com.ixderio.agmobile.house.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Constants of the survey forms. The remark check of the city house form refuses a remark that
 * contains one of the sensitive words ("备注填报不规范"). The product's word list is not in the code;
 * the few entries below stand for it: filler remarks that give no reason. The exceptions are phrases
 * that contain such a word but do state something.
 */
public class StaticConstants {

    /** Sensitive words of a remark, as a regular expression of alternatives. */
    public static final String REMARK_SENSITIVE_WORDS = "测试|test|无";

    /** Phrases that contain a sensitive word but are allowed in a remark. */
    public static List<String> REMARK_SENSITIVE_WORDS_EXCEPT() {
        return new ArrayList<>(Arrays.asList("无人", "无法"));
    }
}
