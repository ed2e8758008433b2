/*
 * Receives the JSON response, holding code, message and optional data, that each handler posts.
 */
package com.calvoria.ha.webapp.scorpio;

import java.io.Serializable;

import org.json.JSONObject;

public interface ResultCallback extends Serializable {
    void onFinish(JSONObject result);
}
