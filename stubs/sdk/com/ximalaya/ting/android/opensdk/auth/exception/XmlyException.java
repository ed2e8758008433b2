package com.ximalaya.ting.android.opensdk.auth.exception;

/**
 * Stand-in for the Ximalaya open SDK's sign-in error (see XmlySsoHandler).
 */
public class XmlyException extends Exception {
}
