/*
 * Null-safe emptiness checks for collections: a null collection counts as empty, so isNotEmpty is
 * exactly the negation of isEmpty.
 */
package com.qualerix.mobile.lib.base.util;

import java.util.Collection;

/**
 *
 * Collection 集合工具类
 */
public class CollectionUtils {

    /**
     * 判空
     *
     * @param collection list
     * @return 为空时为：true
     */
    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     *  与上面是相反操作
     */
    public static boolean isNotEmpty(Collection collection) {
        return (collection != null && !collection.isEmpty());
    }

}
