/*
 * Holds the home screen's network and cache operations behind one lazily created singleton. It
 * loads pages of voice-interaction cards from the app server and hands them to the caller in
 * reversed order. When the first page is loaded, it replaces the cached cards with that page. It
 * also publishes ASR text to a device over the channel manager. It passes the ASR-rule and
 * home-suggestion calls on to AsrErrorApi and HomeSuggestApi.
 */
package com.qualerix.mobile.home.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.home.callback.AsrErrorListCallback;
import com.qualerix.mobile.home.callback.AsrErrorOperateCallback;
import com.qualerix.mobile.home.callback.CardMsgCallback;
import com.qualerix.mobile.home.callback.HomeSuggestCallback;
import com.qualerix.mobile.home.suggest.HomeSuggestRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HomeCardManager {
    /**
     * volatile makes the instance fully built before another thread can see it through the
     * double-checked getInstance.
     */
    private static volatile HomeCardManager instance;

    private HomeCardManager() {
        // Runs once, when the singleton is first created, so HomeSuggestRequest is registered with
        // HttpClient a single time.
        HttpClient.register(new HomeSuggestRequest());
    }

    public static HomeCardManager getInstance() {
        if (instance == null) {
            synchronized (HomeCardManager.class) {
                if (instance == null) {
                    instance = new HomeCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载语音输入后的所有交互卡片
     */
    public void loadCardList(int lastId, @NonNull final CardMsgCallback callback) {
        // Uses the default page size of 25.
        loadCardList(lastId, 25, callback);
    }

    /**
     * 加载语音输入后的所有交互卡片
     */
    public void loadCardList(final int lastId, @NonNull int pageSize, @NonNull final CardMsgCallback callback) {
        LogUtils.debug("Start to get the cardList from Server");
        // Keeps the page size within 1 to 50. For example, 0 or 60 becomes 25, while 50 is kept.
        if (pageSize < 1 || pageSize > 50) {
            pageSize = 25; // 超出范围时使用默认值25
        }
        // The signed-in user is the recipient. Only messages on the card topic are asked for.
        final String msg = RapiParams.newBuilder()
                .add("to", RKAccountCenter.getInstance().getUserId())
                .add("pageSize", pageSize)
                .add("msgTopic", "card")
                .add("maxDbId", lastId)
                .build();

        // A final copy is needed because pageSize may be reassigned above and so cannot be
        // captured by the anonymous callback.
        final int requestSize = pageSize;
        HttpClient.form().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/rc/card")
                .addParam("msg", msg)
                .build()
                .execute()
                .enqueue(String.class, new HttpCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        handleCardListResponse(data);
                    }

                    public void handleCardListResponse(String data) {
                        LogUtils.info("get remote card list success data = " + data);
                        // Each malformed reply, whether empty, not a JSON object, or without an
                        // obj field, ends in onError with code -1 and no cache change.
                        if (TextUtils.isEmpty(data)) {
                            LogUtils.info("get remote card list failed: response is null");
                            callback.onError("-1", "GETCARDLIST_RESPONSE_NULL");
                            return;
                        }
                        JSONObject jsonObject = JsonUtils.parseJsonObject(data);
                        if (jsonObject == null) {
                            LogUtils.info("get remote card list failed:" +
                                    " result is null or not a jsonObject String");
                            callback.onError("-1", "jsonObject is null");
                            return;
                        }
                        if (TextUtils.isEmpty(jsonObject.optString("obj"))) {
                            LogUtils.info("get remote card list failed:" +
                                    " result json String do not contain obj property");
                            callback.onError("-1", "jsonObject is null");
                            return;
                        }

                        final List<CardMsgBean> list = JsonUtils.parseList(jsonObject.optString("obj"), CardMsgBean.class);

                        // A full page means more may follow. With requestSize 25, 25 cards give
                        // true and 10 give false. The check uses size only, so it does not depend
                        // on the reverse below.
                        final boolean moreFinal = CollectionUtils.isNotEmpty(list) && list.size() >= requestSize;
                        if (CollectionUtils.isNotEmpty(list)) {
                            // The order from the server is reversed before the list reaches the
                            // callback and the cache.
                            Collections.reverse(list);
                        }
                        // The success callback stays on the main thread, where the answer is handed
                        // over, as the page it updates needs; the cache write below follows there.
                        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onGetCardMsgSucceed(list, moreFinal);
                            }
                        });

                        // This runs on the thread that delivered the response, not inside the
                        // posted Runnable. Pages loaded with a non-zero cursor are never cached.
                        if (0 == lastId) {
                            // Only refreshing data clears the old data
                            saveCardsToDb(list);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        LogUtils.error("The remote card list failed, "
                            + "ErrorCode: " + errorCode + " ;ErrorMsg: " + message);
                        callback.onError(errorCode, message);
                    }
                });

    }

    /**
     * 发送语音数据
     */
    public void sendAsrText(String currentDeviceId, String asrText, ChannelCallback callback) {
        // An empty text or device id returns without calling the callback.
        if (TextUtils.isEmpty(asrText)) {
            LogUtils.error("sendASR text is empty do nothing");
            return;
        }

        if (TextUtils.isEmpty(currentDeviceId)) {
            LogUtils.error("sendASR currentDeviceId is empty");
            return;
        }

        // The text is sent to the chosen device on the asr topic. The result reaches the caller
        // through ChannelCallback.
        ChannelPublishBean bean = ChannelPublishBean.builder()
                .deviceId(currentDeviceId)
                .msgTopic("asr")
                .msgText(asrText)
                .build();
        ChannelManager.getInstance().publish(bean, callback);
    }

    private void saveCardsToDb(List<CardMsgBean> cards) {
        // An empty or null page returns before clearing, so the old cache is kept when a refresh
        // yields no cards.
        if (CollectionUtils.isEmpty(cards)) {
            return;
        }

        // Clearing comes before saving, so the cache holds only this page's valid cards.
        CacheManager.getInstance().clearCards();

        for (CardMsgBean cardMsgBean : cards) {
            // Null entries and cards without text are skipped, so one bad card does not stop the
            // rest from being saved.
            if (null == cardMsgBean) {
                LogUtils.warn("save card msg to db but entity is null ");
                continue;
            }
            if (TextUtils.isEmpty(cardMsgBean.getMsgTxt())) {
                LogUtils.warn("save card msg to db but card msg txt is null ");
                continue;
            }
            // The card text is the stored value. The stamp's getTime() goes with it, or null when
            // the card has no stamp.
            CacheManager.getInstance().saveTimedValue(
                cardMsgBean.getMsgTxt(),
                null == cardMsgBean.getMsgStamp() ? null : cardMsgBean.getMsgStamp().getTime());
        }
    }

    /**
     * 获取asr错误识别列表
     */
    public void getAsrErrorList(int page, int size, AsrErrorListCallback callback) {
         // Calls AsrErrorApi as is; this manager adds no state or checks of its own.
         AsrErrorApi.getAsrErrorList(page, size, callback);
    }


    /**
     * 更新asr语音错误识别接口
     */
    public void updateAsrError(long ruleId, String originText, String targetText, AsrErrorOperateCallback callback) {
        AsrErrorApi.updateAsrError(ruleId, originText, targetText, callback);
    }

    /**
     * 删除asr语音错误识别接口
     */
    public void deleteAsrError(long ruleId, AsrErrorOperateCallback callback) {
        AsrErrorApi.deleteAsrError(ruleId, callback);
    }

    /**
     * 获取首页的建议内容
     */
    public void getHomeSuggest(HomeSuggestCallback callback) {
        // Hands the request to HomeSuggestApi, which checks the account and reports through the
        // callback.
        HomeSuggestApi.getHomeSuggest(callback);
    }


}
