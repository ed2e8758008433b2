/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which no registry serves: only the members
 * LogReporter calls. LOGClient posts each log group as JSON over HTTP to the endpoint it is given
 * (the cloud stand-in answers it); see LOGClient.
 */
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs sent together under one topic and source.
 */
public class LogGroup {

    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    /**
     * {"__topic__": .., "__source__": .., "__logs__": [{key: value, ..}, ..]}
     */
    public String toJson() {
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                array.put(new JSONObject(log.GetContent()));
            }
            return new JSONObject().put("__topic__", topic).put("__source__", source)
                    .put("__logs__", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
