/*
 * Sends voice-trigger words ("vt words") to a device and validates candidate words with the app
 * service. checkActiveWord posts a word over HTTP and passes the parsed ActiveWordBean on only
 * when it reports success and carries a non-empty pinyin list. setVtWords and cancelVtWord need a
 * logged-in user id and a device id, and publish a one-entry "vt_words" JSON message on the
 * "custom_config" topic through ChannelManager. The class keeps no state, so each call stands
 * alone and results come back asynchronously through the supplied callbacks.
 */
package com.qualerix.mobile.lib.xbase.device.vtword;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.callback.ActiveWordCallback;
import com.qualerix.mobile.lib.xbase.device.callback.TextCallback;

public class VtWordManager {


    /**
     * Checks run in a fixed order and each failure ends the call: empty body, then unparseable
     * JSON, then a server-side failure, then a missing pinyin list.
     */
    void checkActiveWord(@NonNull String word, @NonNull final ActiveWordCallback callback) {
        LogUtils.debug("Start to check the word: " + word);
        HttpClient.post().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/check_active_word")
                .param("activeWord", word).build().newCall().enqueue(String.class, new HttpCallback<String>() {
            @Override
            public void onSucceed(String result) {
                // An empty or null body is reported with its own code, so callers can tell it
                // apart from a JSON parse failure, which reports "-1".
                if (TextUtils.isEmpty(result)) {
                    LogUtils.debug("The result is empty.");
                    callback.onFailed("rapi_response_str_empty", "rapi response str is invalid");
                } else {
                    ActiveWordBean activeWordBean = JsonUtils.fromJson(result, ActiveWordBean.class);
                    if (activeWordBean == null) {
                        LogUtils.debug("The result bean is empty.");
                        callback.onFailed("-1", "保存失败，请稍候重试");
                    } else {
                        // On a server-side failure the numeric error code is turned into a string
                        // and the server's tip becomes the message.
                        if (!activeWordBean.isSuccess()) {
                            LogUtils.debug("The result word is failed.");
                            callback.onFailed(String.valueOf(activeWordBean.getError()
                                    .getCode()), activeWordBean.getError().getTip());
                            return;
                        }

                        // A word the server accepts but returns no pinyin for still counts as a
                        // failure, with code "-1" and an empty message.
                        if (CollectionUtils.isEmpty(activeWordBean.getPy())) {
                            LogUtils.debug("The result pinyin list is empty.");
                            callback.onFailed("-1", "");
                            return;
                        }

                        callback.onSucceed(activeWordBean);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.debug("The request is failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Whether this adds or updates depends only on oldText. For example, oldText "" gives action
     * "add" with oldTxt "", while oldText "hi" gives action "update" with oldTxt "hi".
     */
    void setVtWords(@NonNull final String deviceId, final String text, String oldText, String py,
                           final TextCallback callback) {

        // Without a user id the callback gets "-1" at once, and no message is published.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())
        ) {
            LogUtils.error("The parameter is empty, so do nothing.");
            callback.onFailed("-1", "The parameter is empty, so do nothing.");
            return;
        }

        // An empty device id returns here without calling the callback, so the caller gets no
        // result at all in this case.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        LogUtils.debug("Start to set the vtWords for RC.");

        ChannelPublishBean.ChannelPublishBeanBuilder channelPublishBeanBuilder
                = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .msgTopic("custom_config");
        // text, py and oldText are put between the JSON quotes exactly as given.
        if (TextUtils.isEmpty(oldText)) {
            channelPublishBeanBuilder.msgText(String.format("{ \"vt_words\": [{ \"action\": \"%1$s\", \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }",
                    "add", text, py, ""));
        } else {
            channelPublishBeanBuilder.msgText(String.format("{ \"vt_words\": [{ \"action\": \"%1$s\", \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }",
                    "update", text, py, oldText));
        }

        // On success the callback receives the new text that was sent, not any reply from the
        // device.
        ChannelManager.getInstance().publish(channelPublishBeanBuilder.build(),
                new ChannelCallback() {
                    @Override
                    public void onSucceed() {
                        LogUtils.debug("Send the vt words is succeed.");
                        callback.onSucceed(text);
                    }

                    @Override
                    public void onFailed() {
                        LogUtils.warn("Send the vt words is failed.");
                        callback.onFailed("-1", "保存失败，请稍候重试");
                    }
                });

    }

    /**
     * Works like setVtWords, but it always sends action "delete" with an empty oldTxt, and it
     * hands the caller's ChannelCallback straight to the publish call.
     */
    void cancelVtWord(@NonNull String deviceId, @NonNull String text,
                             @NonNull String py, ChannelCallback callback) {
        // Unlike setVtWords, a missing user id and a missing device id are handled the same way
        // here, and a null callback is allowed.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())
                || TextUtils.isEmpty(deviceId)) {
            LogUtils.error("The parameter is empty, so do nothing.");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        LogUtils.debug("Start to cancel the vt word.");
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .msgTopic("custom_config")
                .msgText(String.format("{ \"vt_words\": [{ \"action\": \"%1$s\", \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }",
                        "delete",
                        text, py, ""))
                .build();
        ChannelManager.getInstance().publish(channelPublishBean, callback);
    }
}
