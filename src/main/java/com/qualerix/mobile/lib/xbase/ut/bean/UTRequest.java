/*
 * Builds and sends one tracking upload. A builder collects UTRequestData records into a list.
 * send() then stamps a fresh request id and nonce, the fixed API version and sign method, the
 * Android source code and the device id, signs, serialises the whole request to JSON and hands it
 * to UTUploader. The outer getters and setters only expose these fields; the nested builder writes
 * them directly.
 */
package com.qualerix.mobile.lib.xbase.ut.bean;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.UuidUtils;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.xbase.ut.UTUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTRequest extends BaseBean
{
    private static final int ANDROID = 2;
    /**
     * 当前版本固定为1.0.0
     */
    private static final String API_VERSION = "1.0.0";
    /**
     * Sent only as the signMethod label. The signature itself comes from DigestUtils.generateSign.
     */
    private static final String SIGN_METHOD = "MD5";

    /**
     * 数据id
     */
    private String requestId;
    /**
     * 随机串
     */
    private String nonce;
    /**
     * 签名
     */
    private String sign;
    /**
     * 签名算法
     */
    private String signMethod;
    /**
     * API版本
     */
    private String apiVersion;
    /**
     * 数据来源，2-ANDROID
     */
    private int eventSrc;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 用户主账号
     */
    private String qualerixId;
    /**
     * 埋点数据
     */
    private List<UTRequestData> data;


    public void setApiVersion(String apiVersion)
    {
        this.apiVersion = apiVersion;
    }


    public void setData(List<UTRequestData> data)
    {
        this.data = data;
    }


    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }


    public void setEventSrc(int eventSrc)
    {
        this.eventSrc = eventSrc;
    }


    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }


    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }


    public void setQualerixId(String qualerixId)
    {
        this.qualerixId = qualerixId;
    }


    public void setSign(String sign)
    {
        this.sign = sign;
    }


    public void setSignMethod(String signMethod)
    {
        this.signMethod = signMethod;
    }


    public String getRequestId()
    {
        return requestId;
    }


    public String getNonce()
    {
        return nonce;
    }


    public String getSign()
    {
        return sign;
    }


    public String getSignMethod()
    {
        return signMethod;
    }


    public String getApiVersion()
    {
        return apiVersion;
    }


    public int getEventSrc()
    {
        return eventSrc;
    }


    public String getDeviceId()
    {
        return deviceId;
    }


    public String getQualerixId()
    {
        return qualerixId;
    }


    public List<UTRequestData> getData()
    {
        return data;
    }


    public static UTRequestBuilder newBuilder()
    {
        return new UTRequestBuilder();
    }

    /**
     * Each builder owns one UTRequest. Records accumulate across setData calls, and send() reuses
     * that same object, so a second send uploads the same records again with a new request id and
     * nonce.
     */
    public static final class UTRequestBuilder
    {
        private UTRequest request;
        private HttpCallback callback;

        private UTRequestBuilder()
        {
            request = new UTRequest();
        }


        /**
         * Appends rather than replaces. The list is created when it is null or empty, then each
         * call adds one record, so two calls give a list of two.
         */
        public UTRequestBuilder setData(UTRequestData data)
        {
            if (CollectionUtils.isEmpty(request.data))
            {
                request.data = new ArrayList<>();
            }

            request.data.add(data);

            return this;
        }


        /**
         * Builds the JSON, then uploads it with the builder's callback. When no record was added,
         * buildRequestJson returns null and that null is what upload receives.
         */
        public void send()
        {
            UTUploader.getInstance().upload(buildRequestJson(), callback);
        }


        private String buildRequestJson()
        {
            if (CollectionUtils.isEmpty(request.data))
            {
                LogUtils.error("The data list is empty.");
                return null;
            }

            // The id and the nonce are two independent UUIDs, drawn anew on every build.
            String id = UuidUtils.generateUuid();
            String nonce = UuidUtils.generateUuid();
            String deviceId = DeviceUtils.getDeviceId();

            request.requestId = id;
            request.nonce = nonce;
            request.apiVersion = API_VERSION;
            request.signMethod = SIGN_METHOD;
            request.eventSrc = ANDROID;
            request.deviceId = deviceId;

            // 签名参数
            Map<String, String> signParams = new HashMap<>();
            signParams.put("apiVersion", API_VERSION);
            signParams.put("nonce", nonce);

            // The sign covers only apiVersion and nonce, with the device id as the second
            // argument. It has to come after the nonce is generated and before serialisation so
            // that the JSON carries it.
            String sign = DigestUtils.generateSign(signParams, deviceId);
            request.sign = sign;

            // Serialised last so that every field stamped above is included.
            String json = JsonUtils.toJson(request);

            LogUtils.debug("The request json: " + json);

            return json;
        }
    }
}
