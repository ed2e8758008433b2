package com.qualerix.mobile.appbase.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求被拒绝
 */
@Target(ElementType.METHOD) //注解的目标，只能作用在 方法上
@Retention(RetentionPolicy.RUNTIME)//注解的存活时间 RUNTIME：注解不仅被保存到class文件中 jvm加载class文件之后，仍然存在
public @interface PermissionDenied {

}
