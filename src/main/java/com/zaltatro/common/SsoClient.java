/*
 * Sends signed JSON requests to an SSO service to send an SMS code, to log in with phone and code,
 * and to log in with a user id and token. One shared instance holds the app credentials and device
 * uuid set through the setters. Each request method builds a parameter map from them, signs it
 * with signParams, sends the map as both the JSON body and the HTTP headers, and reports through a
 * LoginCallback. Every request runs on its own new Thread, so callbacks arrive off the caller's
 * thread. A successful code login chains into loginByToken, whose reply is kept in userInfo.
 */
package com.zaltatro.common;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.common.util.Md5Helper;
import com.zaltatro.sdk.LoginCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoClient {
    /**
     * These stay empty until set, so requests made before configuration carry an empty appid,
     * appkey and uuid.
     */
    private String appId = "";
    private String appKey = "";
    private String uuid = "";
    private String secret = "";
    private String extra = "";
    /**
     * Holds the VIP fields from the last token login reply, or null when that reply had a status
     * other than 1 or couldn't be parsed.
     */
    private JSONObject userInfo = null;

    /**
     * The caller's parameters are merged over appid, appkey, uuid and a fresh timestamp and nonce,
     * so a key in params replaces the default of the same name. The appkey enters the signature
     * even though no request body carries it.
     */
    private String signParams(HashMap<String, String> params) {
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("appid", getAppId());
        signParams.put("appkey", getAppKey());
        signParams.put("uuid", getUuid());
        signParams.put("timestamp", getTimestamp());
        signParams.put("nonce", getNonce());

        for (Map.Entry<String, String> p : params.entrySet()) {
            signParams.put(p.getKey(), p.getValue());
        }
        List<Map.Entry<String, String>> infoIds =
                new ArrayList<>(signParams.entrySet());
        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            // Entries are ordered by value, not by key, and the sorted values are then joined with
            // no separators or key names. For example, values "b", "a" and "c" give "abc".
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });
        String strSign = "";
        for (int i = 0; i < infoIds.size(); i++) {
            strSign += infoIds.get(i).getValue();
        }
        // The Md5Helper hash of the joined values is the returned signature.
        String strSignMd5 = new Md5Helper().md5(strSign, "UTF-8");
        Log.d("SDK_DAO", "run strSignMd5 : " + strSignMd5);
        return strSignMd5;
    }

    /**
     * Copies each map entry into an OkHttp header, and a null map gives an empty header set.
     * Requests pass their whole parameter map here, signature included.
     */
    private Headers buildHeaders(Map<String, String> headers) {
        // Headers 构造头部信息
        Headers.Builder mBuilder = new Headers.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                String kk = key.toString();
                mBuilder.add(kk, headers.get(kk));
                Log.d("get http", "get_headers===" + kk);
            }
        }
        return mBuilder.build();
    }

    public static SsoClient instance;

    /**
     * Double-checked locking creates the shared instance on first use. All getters and setters go
     * through it, so an SsoClient made with new still reads and writes the shared fields.
     */
    public static SsoClient getInstance() {
        if (instance == null) {
            synchronized (SsoClient.class) {
                if (instance == null) {
                    instance = new SsoClient();
                }
            }
        }
        return instance;
    }

    private static String getTimestamp() {
        // Gives whole seconds since the epoch, cast to int before becoming a string; for example,
        // 5000 ms gives "5".
        return ((int) (System.currentTimeMillis() / 1000)) + "";
    }

    private static String getUuid() {
        return getInstance().uuid;
    }

    private static String getNonce() {
        // Appends "123" to the current timestamp, so two calls within the same second give the
        // same nonce.
        return getTimestamp() + "123";
    }

    public String getAppId() {
        return getInstance().appId;
    }

    // 手机号 + 验证码登录；status 为 1 时再用返回的 userid 和 token 登录
    public void loginByVerifyCode(Context context, String phone, String code, LoginCallback callback) {
        // execute() blocks, so the network call runs on a new thread, and the callback is invoked
        // on that thread.
        new Thread() {
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", getAppId());
                params.put("uuid", getUuid());
                params.put("timestamp", getTimestamp());
                params.put("nonce", getNonce());
                params.put("mobile", phone);
                params.put("code", code);
                params.put("clientver", "101");
                params.put("mid", getMid());
                // The signature covers every parameter put so far and is then added to the map, so
                // it is not part of its own input.
                params.put("signature", signParams(params));

                // Gson writes the map, signature included, as a flat JSON object of strings.
                String postData = new Gson().toJson(params);

                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
                Request request = new Request.Builder()
                        .url("https://sso.example/v1/login_by_verifycode")
                        .headers(buildHeaders(params))
                        .post(body)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx reply reports the network response's string form rather than
                        // its body.
                        callback.onFailure(response.networkResponse().toString());
                    } else {
                        String body2 = response.body().string();
                        JSONObject result = ResponseParser.parseLoginResult(body2);
                        // If the reply can't be read as a login result, the plain parse is passed
                        // on instead, and that parse can itself be null.
                        if (result == null) {
                            JSONObject jsonObject = ResponseParser.parseJson(body2);
                            callback.onSuccess(jsonObject);
                        } else {
                            callback.onSuccess(result);
                            Log.d("SDK_DAO", "run: login success");

                            // Only a status of 1 carries data, so only then are userid and token
                            // read for the follow-up login.
                            int status = (int) result.get("status");
                            if (status == 1) {
                                JSONObject data = new JSONObject(result.get("data").toString());

                                String userid = data.getString("userid");
                                String token = data.getString("token");

                                // The follow-up token login uses an empty callback, and its only
                                // shown effect is storing VIP info in userInfo.
                                loginByToken(userid, token, new LoginCallback() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                    }

                                    @Override
                                    public void onFailure(String reason) {
                                    }
                                });

                            }
                        }

                    }


                } catch (IOException e) {
                    callback.onFailure(e.toString());
                } catch (JSONException e) {
                    // This exception can only come after onSuccess has already run, so it is just
                    // printed and the caller gets no second callback.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String getMid() {
        // The mid is the hash of the current second's timestamp, so it changes every second.
        return new Md5Helper().md5(getTimestamp());
    }

    public void setUuid(String uuid) {
        getInstance().uuid = uuid;
    }

    public void requestVerifyCode(String phone, LoginCallback callback) {
        new Thread() {
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", getAppId());
                params.put("uuid", getUuid());
                params.put("timestamp", getTimestamp());
                params.put("nonce", getNonce());
                // userid and token are sent as empty strings but still go into the signed map.
                params.put("userid", "");
                params.put("token", "");
                params.put("mobile", phone);
                params.put("clientver", "101");
                params.put("mid", getMid());
                params.put("signature", signParams(params));

                String postData = new Gson().toJson(params);

                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
                Request request = new Request.Builder()
                        .url("https://sso.example/v1/send_mobile_code")
                        .headers(buildHeaders(params))
                        .post(body)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String res = response.body().string();

                        JSONObject result = ResponseParser.parseJson(res);

                        // Both branches pass the same parseJson result to onSuccess, so a
                        // malformed body reaches the callback as null.
                        if (result != null) {
                            callback.onSuccess(result);
                            Log.d("SDK_DAO", "run: requestVerifyCode success -> " + result);

                        } else {
                            JSONObject result1 = ResponseParser.parseJson(res);
                            callback.onSuccess(result1);
                        }

                    } else {
                        callback.onFailure(response.networkResponse().toString());
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(e.toString());
                }
            }
        }.start();
    }

    public void loginByToken(String userid, String token, LoginCallback callback) {
        new Thread() {
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", getAppId());
                params.put("uuid", getUuid());
                params.put("timestamp", getTimestamp());
                params.put("nonce", getNonce());
                params.put("clientver", "101");
                params.put("mid", getMid());
                params.put("userid", userid);
                params.put("token", token);
                params.put("signature", signParams(params));

                String postData = new Gson().toJson(params);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
                Request request = new Request.Builder()
                        .url("https://sso.example/v1/login_by_token")
                        .headers(buildHeaders(params))
                        .post(body)
                        .build();

                try {
                    Response response = client.newCall(request)
                            .execute();
                    if (!response.isSuccessful()) {
                        callback.onFailure(response.networkResponse().toString());
                    } else {
                        JSONObject result;
                        String result1 = response.body().string();
                        result = ResponseParser.parseLoginResult(result1);
                        if (result == null) {
                            JSONObject result2 = ResponseParser.parseJson(result1);
                            callback.onSuccess(result2);
                        } else {
                            callback.onSuccess(result);
                            Log.d("SDK_DAO", "run: login success");
                        }

                        // VIP info is parsed from the same body whether or not the login parse
                        // succeeded, replacing userInfo each time; a status other than 1 stores
                        // null.
                        SsoClient.this.userInfo = ResponseParser.parseVipInfo(result1);
                    }


                } catch (IOException e) {
                    callback.onFailure(e.toString());
                }
            }
        }.start();
    }

    public String getAppKey() {
        return getInstance().appKey;
    }

    public void setAppId(String appId) {
        // Setters write the shared instance's fields and apply to requests built after they run.
        getInstance().appId = appId;
    }

    public void setAppKey(String appKey) {
        getInstance().appKey = appKey;
    }

    public void setSecret(String secret) {
        getInstance().secret = secret;
    }

    public void setExtra(String extra) {
        getInstance().extra = extra;
    }
}
