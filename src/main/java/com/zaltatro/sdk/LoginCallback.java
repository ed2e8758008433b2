/*
 * Receives a request's parsed JSON reply or a failure description.
 */
package com.zaltatro.sdk;

import org.json.JSONObject;

public interface LoginCallback {
    void onSuccess(JSONObject message);
    void onFailure(String values);
}
