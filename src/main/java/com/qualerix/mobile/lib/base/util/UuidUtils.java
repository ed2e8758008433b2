package com.qualerix.mobile.lib.base.util;

import java.util.UUID;

/**
 * UUID 工具类
 */
public class UuidUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
