/*
 * Wraps the gateway calls for the user's ASR correction rules, which map an origin text to a
 * target text. The calls list rules a page at a time, update one rule and delete one rule. Each
 * method builds a JSON body with HttpGWRequest, posts it to a GatewayUrls endpoint, and reports
 * through the given callback. Success goes to a list or plain success method, and failure passes
 * the gateway error code and message on unchanged. The methods keep no state.
 */
package com.qualerix.mobile.home.data;

import android.text.TextUtils;

import com.qualerix.mobile.home.callback.AsrErrorListCallback;
import com.qualerix.mobile.home.callback.AsrErrorOperateCallback;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.home.RuleListResponse;
import com.qualerix.mobile.lib.entity.bean.home.RuleStringResponse;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.httpgw.GatewayUrls;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;

public class AsrErrorApi {

    /**
     * 获取asr错误识别列表
     */
    public static void getAsrErrorList(int page, int size, final AsrErrorListCallback callback) {
        // The logged-in account's id scopes the rule list and is sent in the request body.
        String accountId = RKAccountCenter.getInstance().getUserId();

        // With no signed-in account the method returns without calling the callback, so the caller
        // gets neither success nor error.
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.error("getAsrErrorList accountId is empty do nothing");
            return;
        }

        // page and size are sent as given, with no range check here.
        String httpRequest = HttpGWRequest.newBuilder()
                .add("accountId", accountId)
                .add("page", page)
                .add("size", size)
                .build()
                .toJson();

        // enqueue is asynchronous: this method returns before the response arrives, and one of the
        // two callback methods runs later.
        HttpClient.post().url(GatewayUrls.ServiceUrls.ruleListUrl)
                .setJsonBody(httpRequest)
                .build()
                .execute()
                .enqueue(RuleListResponse.class, new HttpCallback<RuleListResponse>() {
                    @Override
                    public void onSucceed(RuleListResponse data) {
                        handleResponse(data);
                    }

                    // Passes only the rules list from the response on to the caller. The response
                    // itself is logged through its toString.
                    public void handleResponse(RuleListResponse data) {
                        LogUtils.debug("getAsrErrorList success " + data.toString());
                        callback.onGetAsrErrorListSucceed(data.getRules());
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        LogUtils.error("getAsrErrorList errorCode=" + errorCode
                            + " ;errorMsg=" + message);
                        // errorCode and message come from HttpCallback and reach the caller
                        // unchanged.
                        callback.onError(errorCode, message);
                    }
                });
    }

    /**
     * 更新asr语音错误识别接口
     */
    public static void updateAsrError(long ruleId, String originText, String targetText,
         final AsrErrorOperateCallback callback) {
        String accountId = RKAccountCenter.getInstance().getUserId();

        // Each of the three guards returns silently without calling the callback. An empty account
        // id, origin text or target text sends nothing.
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.error("updateAsrError accountId is empty do nothing");
            return;
        }

        if (TextUtils.isEmpty(originText)) {
            LogUtils.error("updateAsrError originText is empty do nothing");
            return;
        }

        if (TextUtils.isEmpty(targetText)) {
            LogUtils.error("updateAsrError targetText is empty do nothing");
            return;
        }


        // ruleId picks the rule to change. The server receives both the origin and the replacement
        // text.
        String httpRequest = HttpGWRequest.newBuilder()
                .add("ruleId", ruleId)
                .add("accountId", accountId)
                .add("originText", originText)
                .add("targetText", targetText)
                .build()
                .toJson();

        HttpClient.post().url(GatewayUrls.ServiceUrls.ruleUpdateUrl)
                .setJsonBody(httpRequest)
                .build()
                .execute()
                .enqueue(RuleStringResponse.class, new HttpCallback<RuleStringResponse>() {
                    @Override
                    public void onSucceed(RuleStringResponse data) {
                        handleResponse(data);
                    }

                    // The RuleStringResponse body is ignored. Any successful reply counts as
                    // success.
                    public void handleResponse(RuleStringResponse data) {
                        LogUtils.debug("updateAsrError success ");
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        LogUtils.error("updateAsrError errorCode=" + errorCode
                            + " ;errorMsg=" + message);
                        callback.onError(errorCode, message);
                    }
                });
    }

    /**
     * 删除asr语音错误识别接口
     */
    public static void deleteAsrError(long ruleId, final AsrErrorOperateCallback callback) {
        // Unlike the list and update calls, delete has no account check and sends only the rule
        // id.
        String httpRequest = HttpGWRequest.newBuilder()
                .add("ruleId", ruleId)
                .build()
                .toJson();

        HttpClient.post().url(GatewayUrls.ServiceUrls.ruleDeleteUrl)
                .setJsonBody(httpRequest)
                .build()
                .execute()
                .enqueue(RuleStringResponse.class, new HttpCallback<RuleStringResponse>() {
                    @Override
                    public void onSucceed(RuleStringResponse data) {
                        handleResponse(data);
                    }

                    // The response content is not read, so the caller learns only success or
                    // failure.
                    public void handleResponse(RuleStringResponse data) {
                        LogUtils.debug("deleteAsrError success ");
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        LogUtils.error("deleteAsrError errorCode=" + errorCode
                            + " ;errorMsg=" + message);
                        callback.onError(errorCode, message);
                    }
                });
    }


}
