/*
 * Returns the name of the first category whose code equals the given code, compared with
 * StringUtil. It returns "" when the list is null or empty, or when no code matches.
 */
package com.ixderio.agmobile.house.qa;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.qa.bean.CategoryBean;

import java.util.List;

public class QuestionUtils {

    public static String getLabelByCategory(String code, List<CategoryBean> categories) {
        if (categories != null && !categories.isEmpty()) {
            for (CategoryBean category : categories) {
                if (StringUtil.isTwoStringEqual(code, category.getCode())) {
                    return category.getName();
                }
            }
        }
        return "";
    }
}
