/*
 * Fetches the home screen's suggested-speech categories from the gateway and reports them through
 * HomeSuggestCallback. A request goes out only when an account is signed in. The body is an
 * HttpGWRequest with no fields of its own. A reply that is missing or has no categories is treated
 * as an error.
 */
package com.qualerix.mobile.home.data;

import android.text.TextUtils;

import com.qualerix.mobile.home.callback.HomeSuggestCallback;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.home.SuggestResponse;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.httpgw.GatewayUrls;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;

public class HomeSuggestApi {

    public static void getHomeSuggest(final HomeSuggestCallback callback) {
        // The account id only decides whether the call is made. It is not added to the request.
        String accountId = RKAccountCenter.getInstance().getUserId();
        // Returns without calling the callback, so the caller hears nothing when no one is signed
        // in.
        if (TextUtils.isEmpty(accountId)) {
            LogUtils.error("getHomeSuggestData accountId is empty do nothing");
            return;
        }

        String request = HttpGWRequest.newBuilder()
            .build()
            .toJson();
        HttpClient.post().url(GatewayUrls.ServiceUrls.suggestSpeakListUrl)
            .setJsonBody(request)
            .build()
            .execute()
            .enqueue(SuggestResponse.class, new HttpCallback<SuggestResponse>() {
                @Override
                public void onSucceed(SuggestResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(SuggestResponse data) {
                    LogUtils.info("Get the home suggest data succeed.");
                    // A null reply and an empty category list both give error code -1.
                    // onGetHomeSuggestSucceed therefore only ever receives a non-empty list.
                    if (null == data || CollectionUtils.isEmpty(data.getSuggestSpeakCategories())) {
                        callback.onError("-1", "The request data empty.");
                        return;
                    }
                    callback.onGetHomeSuggestSucceed(data.getSuggestSpeakCategories());
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    LogUtils.error("errorCode = " + errorCode + ", ErrorMag: " + message);
                    // Transport or gateway errors pass their own code and message through
                    // unchanged.
                    callback.onError(errorCode, message);
                }
            });
    }
}
