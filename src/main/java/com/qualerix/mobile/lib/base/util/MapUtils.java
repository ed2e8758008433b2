package com.qualerix.mobile.lib.base.util;

import java.util.Map;

/**
 * Map集合工具类
 */
public class MapUtils {

    /**
     * 对象判空
     *
     * @param map    对象
     * @return       判断结果为空时为true
     */
    public static boolean isEmpty(Map map){
        return (map == null || map.isEmpty());
    }

    /**
     *  与上面是相反操作
     */
    public static boolean isNotEmpty(Map map){
        return (map != null && !map.isEmpty());
    }

}
