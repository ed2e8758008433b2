/*
 * Holds third-party auth key strings as constants of a source-only annotation; values differ in
 * case.
 */
package com.qualerix.mobile.lib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThirdAuth {

    String QQ = "QQ";
    String WX = "WX";
    String XMLY = "XMLY";
    String KUGOU = "KUGOU";
    String JD_SMART = "JDSmart";
    String MI_HOME = "mihome";
}
