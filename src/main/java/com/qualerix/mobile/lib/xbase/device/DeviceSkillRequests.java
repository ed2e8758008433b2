/*
 * Queries the service gateway for skill data using JSON bodies built with HttpGWRequest.
 * fetchDefaultSkill and fetchSupportDeviceTypes each post to a GatewayUrls.ServiceUrls endpoint
 * and read the reply into a typed response. Both then apply the same chain of checks: a missing
 * status, a status code other than "OK", or an empty payload list each become onFailed. Otherwise
 * the result goes to the callback's success method. Network or HTTP failures pass the error code
 * and message through unchanged.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoResponse;
import com.qualerix.mobile.lib.entity.bean.device.skill.SupportDeviceTypeResponse;
import com.qualerix.mobile.lib.xbase.device.callback.DomainListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.SupportDeviceTypeCallback;
import com.qualerix.mobile.lib.xbase.httpgw.GatewayUrls;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds package-private static request helpers with no shared state.
 */
class DeviceSkillRequests {

    /**
     * 获取有默认技能的domain列表
     *
     * @param domains      当前请求的domain列表
     * @param deviceId     设备id
     * @param deviceTypeId 设备类型id
     * @param callback     回调
     */
    static void fetchDefaultSkill(final String domains, final String deviceId, final String deviceTypeId, final DomainListCallback callback) {
        // The type id is checked before the device id, and both local failures use the code "-1"
        // so they can be told apart from server codes.
        if (TextUtils.isEmpty(deviceTypeId)) {
            callback.onFailed("-1", "device type empty");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            callback.onFailed("-1", "device id empty");
            return;
        }
        // domains is not checked and goes into the body as given.
        String body = HttpGWRequest.newBuilder()
                .add("deviceTypeId", deviceTypeId)
                .add("deviceId", deviceId)
                .add("domains", domains)
                .build().toJson();
        LogUtils.debug("getDefaultSkillByTypeAndDomain =" + body);
        HttpClient.post().url(GatewayUrls.ServiceUrls.defaultSkillMergeUrl)
                .setJsonBody(body)
                .build()
                .enqueue(DomainInfoResponse.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        handleDefaultSkillResponse((DomainInfoResponse) o);
                    }

                    public void handleDefaultSkillResponse(DomainInfoResponse response) {
                        // The response is used without a null check.
                        LogUtils.debug("getDefaultSkill success " + response.toString());
                        StatusBean statusBean = response.getStatus();
                        if (statusBean == null) {
                            callback.onFailed("-1", "status null");
                            return;
                        }
                        // The constant comes first, so a null code counts as a failure instead of
                        // throwing.
                        if (!"OK".equals(statusBean.getCode())) {
                            callback.onFailed(statusBean.getCode(), statusBean.getMsg());
                            return;
                        }
                        List<DomainInfoBean> domainInfo = response.getDomainInfo();
                        // An empty or missing domain list is reported as a failure rather than as
                        // an empty success.
                        if (CollectionUtils.isEmpty(domainInfo)) {
                            LogUtils.info("getDefaultSkill domain info list is empty");
                            callback.onFailed("-1", "domain info list is empty");
                            return;
                        }
                        // Domains with no skills are dropped. For example, if three domains come
                        // back and one has an empty skill list, two are reported. If every domain
                        // lacks skills, onGetDomainListSucceed still receives an empty list.
                        List<DomainInfoBean> list = new ArrayList<>();
                        for (DomainInfoBean bean : domainInfo) {
                            if (CollectionUtils.isEmpty(bean.getSkill())) {
                                continue;
                            }
                            list.add(bean);
                        }
                        callback.onGetDomainListSucceed(list);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("getDefaultSkill errorCode=" + errorCode + " ;errorMsg=" + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 获取appId支持的deviceType类型
     *
     * @param appId    appId
     * @param callback 回调
     */
    static void fetchSupportDeviceTypes(final String appId, @NonNull final SupportDeviceTypeCallback callback) {
        // appId is not checked before sending. The callback is annotated @NonNull and is used
        // without a check.
        String body = HttpGWRequest.newBuilder().add("appId", appId).build().toJson();
        HttpClient.post().url(GatewayUrls.ServiceUrls.deviceTypeIdByAppIdUrl)
                .setJsonBody(body).prepare()
                .build()
                .enqueue(SupportDeviceTypeResponse.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        handleSupportDeviceTypeResponse((SupportDeviceTypeResponse) o);
                    }

                    public void handleSupportDeviceTypeResponse(SupportDeviceTypeResponse response) {
                        LogUtils.debug("appId=" + appId + " support=" + response);
                        StatusBean statusBean = response.getStatus();
                        if (statusBean == null) {
                            callback.onFailed("-1", "status null");
                            return;
                        }
                        if (!"OK".equals(statusBean.getCode())) {
                            callback.onFailed(statusBean.getCode(), statusBean.getMsg());
                            return;
                        }
                        // The supported device types arrive as plain id strings. A null or empty
                        // list is reported with code "-1".
                        List<String> list = response.getDeviceTypeId();
                        if (CollectionUtils.isEmpty(list)) {
                            callback.onFailed("-1", "get support deviceTypeList empty");
                            return;
                        }
                        callback.onGetSupportDeviceTypeSucceed(list);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Transport failures are logged at error level and passed to the callback
                        // unchanged.
                        LogUtils.error("getSupportDeviceType errorCode=" + errorCode + " ;errorMsg=" + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }
}
