/*
 * Memberless method marker for the permission-denied callback, retained at runtime so reflection
 * can find it.
 */
package com.qualerix.mobile.lib.xbase.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
/**
 * @des 标记注解，用于权限被拒绝后回调
 */
public @interface PermissionDenied {

}
