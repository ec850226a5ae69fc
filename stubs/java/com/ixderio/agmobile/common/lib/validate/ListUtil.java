// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.validate.ListUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.validate;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
