/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which no registry serves: only the members
 * LogReporter calls. LOGClient posts each log group as JSON over HTTP to the endpoint it is given
 * (the cloud stand-in answers it); see LOGClient.
 */
package com.aliyun.sls.android.sdk;

/**
 * The SDK's own debug log switch.
 */
public class SLSLog {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
