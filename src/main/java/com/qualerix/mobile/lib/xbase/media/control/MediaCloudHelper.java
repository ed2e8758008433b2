/*
 * Sends media commands and playing-info queries to cloud app servers over the V3 channel, and
 * turns their replies into events or callbacks. Request bodies are built by CloudRequestHelper. It
 * sets an action name and a domain and adds optional params, then fills in auth info and signs the
 * result before serializing it to JSON. Each POST also carries version 3.0.0 through param().
 * Replies to playing-info, like, loop and dislike are converted to EventMediaV3 and posted on the
 * default EventBus. Play, next, previous, pause, resume and seekTo report to a callback supplied
 * by the caller. The class keeps no state between calls apart from the singleton field.
 */
package com.qualerix.mobile.lib.xbase.media.control;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.StringPair;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSeekToData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.media.MediaUtils;
import com.qualerix.mobile.lib.xbase.media.callback.MediaSeekToCallback;
import com.qualerix.mobile.lib.xbase.media.callback.RCBaseCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * RemoteChannel Service V3命令回调的处理
 */
public class MediaCloudHelper {

    /**
     * Written only under the class lock in getInstance. It is volatile so that a thread reading it
     * outside the lock sees a fully constructed instance.
     */
    private static volatile MediaCloudHelper instance = null;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private MediaCloudHelper() {

    }

    /**
     * Creates the instance lazily with double-checked locking. The unlocked check avoids taking
     * the lock after the first call. The second check inside the lock stops two threads that both
     * saw null from creating two instances.
     */
    public static MediaCloudHelper getInstance() {
        if (instance == null) {
            synchronized (MediaCloudHelper.class) {
                if (instance == null) {
                    instance = new MediaCloudHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 向所有的应用发送playingInfo 请求.
     */
    void getPlayInfo() {
        // Nothing is returned here; each reply arrives later in sendPlayInfoRequest and is posted
        // as an EventMediaV3.
        LogUtils.info("RkCloudHelper  getPlayInfo is called ..");
        // The user id and the device id gate the whole broadcast: if either is empty, no app is
        // contacted.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            LogUtils.error("RkCloudHelper  getPlayInfo userId is empty ");
            return;
        }
        if (TextUtils.isEmpty(DeviceManager.getInstance().getCurrentDeviceId())) {
            LogUtils.error("RkCloudHelper  getPlayInfo currentDeviceId is empty ");
            return;
        }

        // A null or empty media list ends the call. Otherwise each app is handled on its own, and
        // an app with missing fields is skipped without stopping the rest.
        List<InternalAppBean> mediaList = AppServerProvider.getAppConfigManager().getMediaList();
        if (CollectionUtils.isEmpty(mediaList)) {
            LogUtils.error("RkCloudHelper getPlayInfo mediaList is empty do nothing");
            return;
        }

        for (InternalAppBean appBean : mediaList) {
            requestPlayInfo(appBean);
        }
    }

    /**
     * Returns without sending for a null app or an empty request url, domain or cloud app id. The
     * cloud app id is needed later to tag the resulting event.
     */
    void requestPlayInfo(InternalAppBean appBean) {
        if (appBean == null) {
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("cloudApp getPlayInfo requestUrl is empty continue");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("cloudApp getPlayInfo requestDomain is empty continue");
            return;
        }

        String cloudAppId = appBean.getCloudAppId();
        if (TextUtils.isEmpty(cloudAppId)) {
            LogUtils.warn("RKMediaCloudControl getPlayInfoByAppId cloudAppId is null");
            return;
        }

        // No params are set for playing_info. Auth info is filled in before sign(), so signing
        // runs on the completed request.
        String sendContent = new CloudRequestHelper.Builder()
                .setAction("playing_info")
                .domain(requestDomain)
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

        sendPlayInfoRequest(cloudAppId, requestUrl, sendContent);
    }


    /**
     * 具体向appServer中其中一个应用发送playingInfo 请求.
     *
     * @param cloudAppId  应用的appid
     * @param requestUrl  应用请求的url
     * @param sendContent 需要发送的数据内容
     */
    private void sendPlayInfoRequest(String cloudAppId, String requestUrl, String sendContent) {

        // The reply is parsed as MediaEventTemplate. The version is passed through param(),
        // separately from the signed JSON body.
        HttpClient.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .body(sendContent)
                .build()
                .enqueue(MediaEventTemplate.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object result) {
                        // The cast relies on enqueue having parsed the reply into the
                        // MediaEventTemplate class passed above.
                        MediaEventTemplate template = (MediaEventTemplate) result;
                        handleTemplate(template);
                    }

                    void handleTemplate(MediaEventTemplate data) {
                        // A null template is dropped without logging. A template that MediaUtils
                        // cannot map is logged and dropped, so subscribers only ever receive
                        // mapped events.
                        if (data == null) {
                            return;
                        }

                        LogUtils.debug("sendPlayInfoRequestV3  success" + data.toString());

                        // cloudAppId is captured from the enclosing call and tags the event with
                        // the app that answered, since one broadcast can bring replies from
                        // several apps.
                        EventMediaV3 event = MediaUtils.buildEventFromTemplate(data, cloudAppId);
                        if (event == null) {
                            LogUtils.error("sendPlayInfoRequestV3 mapping failed ");
                            return;
                        }

                        // Delivered to every subscriber of the default EventBus. The thread each
                        // subscriber runs on depends on its declared thread mode.
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Failures are only logged and no event is posted, so subscribers get no
                        // update from this app.
                        LogUtils.error("sendPlayInfoRequestV3," + " errorCode: " + errorCode + " ;errorMsg: " + errorMsg);
                    }
                });
    }


    /**
     * 播放相应的媒体
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param groupId       groupId
     * @param id            id
     * @param extend        扩展字段
     * @param index         palylist下标
     * @param items         播放列表
     */
    void playMedia(String requestUrl, String requestDomain, String dataType, String groupId, String id, String extend, int index,
                   List<MediaItem> items, HttpCallback<RCBaseBean> callback) {
        // The callback is handed straight to HttpClient, so the caller receives the parsed
        // RCBaseBean or the error with no further handling here.
        LogUtils.debug("PlayMedia V3 groupId=" + groupId + " groupId=" + groupId + " id" + id + " index =" + index);
        HashMap<String, Object> params = new HashMap<>();

        // Optional fields are added only when non-empty. For example, groupId "g1", an empty id,
        // index 2, no items, dataType "song" and a null extend give the params {groupId: g1,
        // index: 2, dataType: song}.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // index is always sent, including 0, with no range check.
        params.put("index", index);
        if (CollectionUtils.isNotEmpty(items)) {
            params.put("items", items);
        }
        if (!TextUtils.isEmpty(dataType)) {
            params.put("dataType", dataType);
        }
        if (!TextUtils.isEmpty(extend)) {
            params.put("extend", extend);
        }

        // An empty url or domain makes buildRequestUrl return an empty string, and that string is
        // still posted as the body.
        String sendContent = buildRequestUrl(requestUrl, requestDomain, "play", params);

        // Besides the version param, this request also calls setBodyType("json"), as playNext and
        // playPrevious do.
        HttpClient.post()
                .url(requestUrl)
                .body(sendContent)
                .param("version", "3.0.0")
                .setBodyType("json")
                .build()
                .enqueue(RCBaseBean.class, callback);
    }


    /**
     * 下一曲
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    void playNext(String requestUrl, String requestDomain, int offset, HttpCallback<RCBaseBean> callback) {
        // next carries only offset, and the caller's callback receives the RCBaseBean reply or the
        // error directly from HttpClient.
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        String sendContent = buildRequestUrl(requestUrl, requestDomain, "next", params);

        HttpClient.post()
                .url(requestUrl)
                .body(sendContent)
                .param("version", "3.0.0")
                .setBodyType("json")
                .build()
                .enqueue(RCBaseBean.class, callback);
    }


    /**
     * 上一曲
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    void playPrevious(String requestUrl, String requestDomain, int offset, HttpCallback<RCBaseBean> callback) {
        // Same shape as playNext, with the previous action.
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        String sendContent = buildRequestUrl(requestUrl, requestDomain, "previous", params);

        HttpClient.post()
                .url(requestUrl)
                .body(sendContent)
                .param("version", "3.0.0")
                .setBodyType("json")
                .build()
                .enqueue(RCBaseBean.class, callback);
    }

    /**
     * 暂停命令.
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    public void pause(String requestUrl, String requestDomain, @IntRange(from = 0) int offset) {
        // Passes a null callback. sendRequest checks the callback before each use, so the outcome
        // is only logged.
        pause(requestUrl, requestDomain, offset, null);
    }

    /**
     * 暂停命令.
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    public void pause(String requestUrl, String requestDomain, @IntRange(from = 0) int offset, RCBaseCallback callback) {
        // offset is annotated as non-negative, but nothing checks it at run time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);

        sendRequest(requestUrl, requestDomain, "pause", params, callback);
    }


    /**
     * 控制播放媒体资源继续播放
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    public void resume(String requestUrl, String requestDomain, @IntRange(from = 0) int offset) {
        // Goes through the sendRequest overload without a callback, which passes null on to the
        // full overload.
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        sendRequest(requestUrl, requestDomain, "resume", params);

    }

    /**
     * 控制播放媒体资源继续播放
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    public void resume(String requestUrl, String requestDomain, @IntRange(from = 0) int offset, RCBaseCallback callback) {
        // Sends the same request as the three-argument resume, but forwards success and failure to
        // callback.
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        sendRequest(requestUrl, requestDomain, "resume", params, callback);

    }

    /**
     * 跳转到指定的播放位置
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param offset        偏移量
     */
    public void seekTo(String requestUrl, String requestDomain, @IntRange(from = 0) int offset,
                       @IntRange(from = 0) int duration, final MediaSeekToCallback callback) {
        // Builds the body directly rather than through buildRequestUrl, so an empty url or domain
        // is not checked here. Both offset and duration are sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("duration", duration);

        String sendContent = new CloudRequestHelper.Builder()
                .setAction("seek_to")
                .domain(requestDomain)
                .params(params)
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

        // The reply is parsed as MediaSeekToData.
        HttpClient.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .body(sendContent)
                .build()
                .enqueue(MediaSeekToData.class, new HttpCallback() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSucceed(Object result) {
                        handleSeekTo((MediaSeekToData) result);
                    }

                    // callback and data are dereferenced without null checks, so callback must not
                    // be null. A reply with an empty offset becomes onError, with the same text as
                    // both code and message. Any other reply goes to onSucceed unchanged.
                    void handleSeekTo(MediaSeekToData data) {
                        LogUtils.debug("seekTo success data =" + data.toString());
                        if (TextUtils.isEmpty(data.getOffset())) {
                            LogUtils.error("seekTo responseOffset  is null");
                            callback.onError("seekTo responseOffset  is null", "seekTo responseOffset  is null");
                            return;
                        }

                        callback.onSucceed(data);
                    }
                });
    }


    /**
     * 喜欢当前正在播放的资源
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param item          要喜欢atem 用于<code>MediaEventTemplate</code> 的构建
     */
    public void like(String requestUrl, String requestDomain, MediaItem item) {
        // item must not be null, because buildLikeParams reads its id and extend. The same item
        // later becomes the template of the posted event.
        sendControlEvent(requestUrl, requestDomain, "like", item, buildLikeParams(item));
    }

    /**
     * 取消喜欢当前正在播放的资源
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param item          要喜欢atem 用于<code>MediaEventTemplate</code> 的构建
     */
    public void cancelLike(String requestUrl, String requestDomain, MediaItem item) {
        // Sends the same params as like; only the action differs.
        sendControlEvent(requestUrl, requestDomain, "cancel_like", item, buildLikeParams(item));
    }


    /**
     * 列表域歌循环 也同 单曲循环
     */
    public void loop(String requestUrl, String requestDomain) {
        // Sends no params and no item, so the posted event has a null template.
        sendControlEvent(requestUrl, requestDomain, "loop", null, new HashMap<String, Object>());
    }


    /**
     * 取消列表循环
     */
    public void cancelLoop(String requestUrl, String requestDomain) {
        // Mirrors loop, with the cancel_loop action.
        sendControlEvent(requestUrl, requestDomain, "cancel_loop", null, new HashMap<String, Object>());
    }

    /**
     * 不喜欢当前正在播放的音乐
     *
     * @param requestUrl    应用appServer的地址
     * @param requestDomain 请求应该的域名
     * @param item          要喜欢atem 用于<code>MediaEventTemplate</code> 的构建
     */
    public void dislike(String requestUrl, String requestDomain, MediaItem item) {
        // Uses track params rather than like params. When buildTrackParams returns null, that null
        // is what sendControlEvent passes to the request builder as params.
        sendControlEvent(requestUrl, requestDomain, "dislike", item, buildTrackParams(item));
    }

    /**
     * 走V3通道发送控制命令.
     */
    private void sendRequest(String requestUrl, String requestDomain, final String action, HashMap<String, Object> params) {
        // Delegates with a null callback.
        sendRequest(requestUrl, requestDomain, action, params, null);
    }

    /**
     * 走V3通道发送控制命令, 结果通过 callback 回调.
     */
    private void sendRequest(String requestUrl, String requestDomain, final String action, HashMap<String, Object> params,
                             final RCBaseCallback callback) {

        // action is final so that the anonymous callback below can use it in its log lines.
        String sendContent = buildRequestUrl(requestUrl, requestDomain, action, params);

        HttpClient.post()
                .url(requestUrl)
                .body(sendContent)
                .param("version", "3.0.0")
                .build()
                .enqueue(RCBaseBean.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object result) {
                        handleResult((RCBaseBean) result);
                    }

                    // The reply is forwarded without being examined; any status inside RCBaseBean
                    // is left to the callback.
                    void handleResult(RCBaseBean data) {
                        LogUtils.debug(action + "request is success ");
                        if (callback != null) {
                            callback.onSucceed(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Errors are logged even when there is no callback to forward them to.
                        LogUtils.error(action + " requestFailed," + " ErrorCode: " + errorCode + " ;errorMsg: " + errorMsg);
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
    }


    /**
     * Returns the signed JSON request body for action and params, not a URL. An empty url or
     * domain returns an empty string after logging, without building anything.
     */
    private String buildRequestUrl(String requestUrl, String requestDomain, String action, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error(action + "do request requestUrl empty");
            return "";
        }

        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error(action + "do request requestDomain is empty");
            return "";
        }

        // Follows the same order as elsewhere: build, fill in auth info, sign, then serialize.
        return new CloudRequestHelper.Builder()
                .setAction(action)
                .domain(requestDomain)
                .params(params)
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

    }

    /**
     * @param params        请求params
     */
    private void sendControlEvent(String requestUrl, String requestDomain, final String action, final MediaItem item, HashMap<String, Object> params) {
        // The reply is parsed as MediaControlsData and posted again as an EventMediaV3, instead of
        // being returned to the caller.
        String sendContent = buildRequestUrl(requestUrl, requestDomain, action, params);
        HttpClient.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .body(sendContent)
                .build()
                .enqueue(MediaControlsData.class, new HttpCallback() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSucceed(Object result) {
                        handleControlsData((MediaControlsData) result);
                    }

                    void handleControlsData(MediaControlsData data) {
                        // The template stays null when no item was given, as with loop and
                        // cancel_loop.
                        MediaEventTemplate eventTemplate = null;
                        if (item != null) {
                            eventTemplate = new MediaEventTemplate.MediaEventTemplateBuilder().item(item).build();
                        }

                        // from, to, appId and event are copied from the reply without a null check
                        // on data. The version is fixed at 3.0.0.
                        EventMediaV3 event = new EventMediaV3.Builder()
                                .from(data.getFrom())
                                .to(data.getTo())
                                .template(eventTemplate)
                                .appid(data.getAppId())
                                .event(data.getEvent())
                                .version("3.0.0")
                                .build();

                        LogUtils.debug("start post event =" + event.toString());
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * id and extend are each added only when non-empty, so an item with neither yields an empty
     * map.
     */
    private HashMap<String, Object> buildLikeParams(MediaItem item) {
        HashMap<String, Object> params = new HashMap<>();
        String id = item.getId();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        String extend = item.getExtend();
        if (!TextUtils.isEmpty(extend)) {
            params.put("extend", extend);
        }
        return params;
    }

    /**
     * Parses extend as JSON into a StringPair, whose first value becomes thirdPartyId and whose
     * second becomes thirdPartySrc. For example, id "t1" with an extend giving first "a" and an
     * empty second yields {trackId: t1, thirdPartyId: a}.
     */
    private HashMap<String, Object> buildTrackParams(MediaItem item) {

        // A null item returns null before any field is read.
        if (item == null) {
            return null;
        }
        String trackId = item.getId();
        // Both values default to empty strings, which remain when extend is empty or does not
        // parse into a StringPair.
        String thirdPartyId = "";
        String thirdPartySrc = "";
        String extend = item.getExtend();
        if (!TextUtils.isEmpty(extend)) {
            StringPair stringPair = JsonUtils.fromJson(extend, StringPair.class);
            if (stringPair != null) {
                thirdPartyId = stringPair.getFirst();
                thirdPartySrc = stringPair.getSecond();
            }
        }

        // When all three values are empty there is nothing to identify the track, so null is
        // returned rather than an empty map.
        if (TextUtils.isEmpty(trackId) && TextUtils.isEmpty(thirdPartyId) && TextUtils.isEmpty(thirdPartySrc)) {
            LogUtils.debug("checkTrackParam  trackId or thirdPartyId  or thirdPartySrc is null do nothing");
            return null;
        }

        // Only non-empty values are put into the map.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(trackId)) {
            params.put("trackId", trackId);
        }

        if (!TextUtils.isEmpty(thirdPartyId)) {
            params.put("thirdPartyId", thirdPartyId);
        }

        if (!TextUtils.isEmpty(thirdPartySrc)) {
            params.put("thirdPartySrc", thirdPartySrc);
        }


        return params;
    }
}
