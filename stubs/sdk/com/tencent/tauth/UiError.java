package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error report (see Tencent).
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
