/*
 * Holds environment name strings as constants of an annotation kept only in source.
 */
package com.qualerix.mobile.lib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface APPEnv {

    String PRE = "pre";
    String RELEASE = "release";
    String DEV = "dev";
    String TEST = "sandBox";
}
