/*
 * b is computed once from a at class load, giving "v6.1.5"; changing a later leaves b unchanged.
 */
package com.ximalaya.ting.android.opensdk.a;

public class b {
    public static String a = "6.1.5";
    public static final String b = "v" + a;
}
