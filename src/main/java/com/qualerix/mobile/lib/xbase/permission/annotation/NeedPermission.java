/*
 * Method annotation carrying the permission names to request and an integer request code; runtime
 * retention keeps both readable by reflection.
 */
package com.qualerix.mobile.lib.xbase.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
/**
 * @des Permission的方法注解，用于申请Permission
 */
public @interface NeedPermission {



    /**
     * 需要申请的权限
     *
     * @return 权限列表
     */
    String[] value();

    /**
     * 请求码
     *
     * @return 请求码
     */
    int requestCode();
}
