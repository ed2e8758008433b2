/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which no registry serves: only the members
 * LogReporter calls. LOGClient posts each log group as JSON over HTTP to the endpoint it is given
 * (the cloud stand-in answers it); see LOGClient.
 */
package com.aliyun.sls.android.sdk;

/**
 * A failed call to the log service: its error code, message and request id.
 */
public class LogException extends Exception {

    private final String errorCode;
    private final String requestId;

    public LogException(String errorCode, String message, Throwable cause, String requestId) {
        super(message, cause);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }
}
