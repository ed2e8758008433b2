/*
 * Holds mutable static settings: a flag that starts true, an iting URI string and three flags that
 * start false.
 */
package com.ximalaya.ting.android.opensdk.a;

public class a_2 {
    public static boolean a = true;
    public static String b = "iting://open";
    public static boolean c;
    public static boolean d;
    public static boolean e;
}
