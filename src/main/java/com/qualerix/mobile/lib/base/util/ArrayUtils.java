/*
 * Reports whether an array is null or has no elements.
 */
package com.qualerix.mobile.lib.base.util;

/**
 * ArrayUtils
 */
public class ArrayUtils {

    public static boolean isArrayEmpty(Object[] objects) {
        return objects == null || objects.length < 1;
    }
}
