/*
 * Turns raw JSON response text into JSONObjects in three ways: a plain parse, a login reply cut
 * down to status, error_code and a fixed set of user fields, and a VIP reply cut down to its
 * membership fields. Each method catches JSONException and only prints it, then returns null. So a
 * null comes back for malformed text or a missing required key, and callers have to handle it.
 */
package com.zaltatro.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public static JSONObject parseJson(String jsonString) {
        try {
            JSONObject result = new JSONObject(jsonString);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject parseLoginResult(String jsonString) {
        try {
            JSONObject result = new JSONObject(jsonString);
            JSONObject target = new JSONObject();
            // Status 1 marks success and is the only case in which data is copied.
            int status = (int) result.get("status");
            target.put("status", status);
            target.put("error_code", result.get("error_code"));
            if (status == 1) {
                // Converting data to a string and parsing it again accepts both an embedded object
                // and a string holding JSON object text.
                JSONObject data = new JSONObject(result.get("data").toString());
                JSONObject userInfo = new JSONObject();
                // Each get throws JSONException when its key is absent, so one missing user field
                // makes the whole result null.
                userInfo.put("nickname", data.get("nickname"));
                userInfo.put("token", data.get("token"));
                userInfo.put("sex", data.get("sex"));
                userInfo.put("username", data.get("username"));
                userInfo.put("pic", data.get("pic"));
                userInfo.put("userid", data.get("userid"));

                target.put("data", userInfo);
            }
            // When status isn't 1, the result holds only status and error_code, with no data key.
            return target;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject parseVipInfo(String jsonString) {
        try {
            JSONObject result = new JSONObject(jsonString);
            JSONObject target = new JSONObject();
            int status = (int) result.get("status");
            target.put("status", status);
            target.put("error_code", result.get("error_code"));
            if (status == 1) {
                JSONObject data = new JSONObject(result.get("data").toString());
                JSONObject userInfo = new JSONObject();
                userInfo.put("is_vip", data.get("is_vip"));
                userInfo.put("vip_begin_time", data.get("vip_begin_time"));
                userInfo.put("vip_end_time", data.get("vip_end_time"));
                target.put("data", userInfo);
                return target;
            } else {
                // Unlike parseLoginResult, a status other than 1 gives null here rather than a
                // result carrying the error code.
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
