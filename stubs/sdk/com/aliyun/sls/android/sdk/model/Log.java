/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which no registry serves: only the members
 * LogReporter calls. LOGClient posts each log group as JSON over HTTP to the endpoint it is given
 * (the cloud stand-in answers it); see LOGClient.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log: its time (seconds) and key/value contents.
 */
public class Log {

    private final Map<String, String> contents = new LinkedHashMap<>();

    public Log() {
        contents.put("__time__", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void PutContent(String key, String value) {
        contents.put(key, value == null ? "" : value);
    }

    public Map<String, String> GetContent() {
        return contents;
    }
}
