/*
 * Declares an empty public class with no fields or methods.
 */
package com.ximalaya.ting.android.opensdk.a;

public class c {
}
