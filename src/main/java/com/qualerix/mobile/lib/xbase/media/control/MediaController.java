/*
 * Routes playback commands for the currently selected media app to one or both backends: an app
 * bean with a native app ID is driven through MediaNativeController, one with a cloud app ID
 * through MediaCloudHelper, and one with both IDs gets both. Most commands take their target from
 * MediaManager's current app bean. Cloud calls also take the playback offset or the current item
 * from MediaEventHelper. requestPlayInfo asks the gateway for the last played skill, then either
 * rebuilds a media event from its stored template and posts it on EventBus, or falls back to
 * asking the backends directly. playMedia trims the queue to a window around the chosen item
 * before sending it.
 */
package com.qualerix.mobile.lib.xbase.media.control;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.BodyRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.PlayInfoResponse;
import com.qualerix.mobile.lib.entity.bean.media.SkillBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.httpgw.GatewayUrls;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.MediaUtils;
import com.qualerix.mobile.lib.xbase.media.callback.MediaSeekToCallback;
import com.qualerix.mobile.lib.xbase.media.callback.RCBaseCallback;
import com.qualerix.mobile.lib.xbase.media.helper.MediaEventHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MediaController {

    /**
     * Lazily created singleton. It is volatile so that the unlocked read in getInstance sees a
     * fully constructed object from any thread.
     */
    private static volatile MediaController instance = null;

    private MediaController() {
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test, under the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static MediaController getInstance() {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the current device ID to the gateway's last-history-skill endpoint and handles the
     * reply asynchronously in the callback. Nothing is sent when no device is selected. The reply
     * picks one of three outcomes: query every backend, query the one app named by the skill ID,
     * or post an EventMediaV3 rebuilt from the stored template.
     */
    public void requestPlayInfo() {
        final String deviceId = DeviceManager.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        HttpGWRequest gwRequest = HttpGWRequest.newBuilder()
                .add("DeviceId", deviceId)
                .build();
        String json = gwRequest.toJson();
        ((BodyRequest) HttpClient.getInstance()
                .url(GatewayUrls.ServiceUrls.lastHistorySkillUrl))
                .setJsonBody(json)
                .execute()
                .request(PlayInfoResponse.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        // The cast relies on request(PlayInfoResponse.class, ...) having parsed
                        // the body into that type before onSucceed is called.
                        PlayInfoResponse response = (PlayInfoResponse) o;
                        handlePlayInfo(response);
                    }

                    private void handlePlayInfo(PlayInfoResponse data) {
                        LogUtils.debug("yock services playinfo data " + data);
                        SkillBean skillBean = data.getSkill();
                        // With no skill in the reply, handling falls back to clearPlayState, which
                        // asks both backends for their play info instead.
                        if (skillBean == null) {
                            clearPlayState();
                            return;
                        }

                        String skillId = skillBean.getSkillId();
                        String template = skillBean.getTemplate();
                        // 如果是empty的话，证明没有数据应该返回
                        if (TextUtils.isEmpty(skillId)) {
                            LogUtils.debug("yock services playinfo template is null ");
                            clearPlayState();
                            return;
                        }
                        // After the check above, skillId is always non-empty here, so only an
                        // empty template selects this branch. The skill ID is resolved to an app
                        // bean and both backends are asked for that app's play info. The native
                        // side returns without sending anything when the bean is null, or lacks an
                        // rcDomain, a descriptor or a native app ID.
                        if (!TextUtils.isEmpty(skillId) && TextUtils.isEmpty(template)) {
                            LogUtils.debug("yock services playinfo skillId " + skillId + " template is null so getPlayInfo appid=" + skillId);
                            // 如果 template为空，走兼容，按照原来的initialRequest去请求
                            MediaNativeController.getInstance().requestPlayInfo(MediaManager.getAppBean(skillId));

                            MediaCloudHelper.getInstance().requestPlayInfo(MediaManager.getAppBean(skillId));

                            return;
                        }
                        // A template that fails to parse ends handling with only a warning. Unlike
                        // the empty-skill cases, no fallback query is made.
                        MediaEventTemplate mediaEventTemplate = JsonUtils.fromJson(template, MediaEventTemplate.class);
                        if (mediaEventTemplate == null) {
                            LogUtils.warn("yock services template gson format failed ");
                            return;
                        }
                        // The event is addressed from the device to the user. The device ID is the
                        // one captured when the request was sent, not the device that is current
                        // when the reply arrives.
                        mediaEventTemplate.setFrom(deviceId);
                        mediaEventTemplate.setTo(RKAccountCenter.getInstance().getUserId());
                        // A null result means the template could not be mapped to an event for
                        // this skill, so nothing is posted.
                        EventMediaV3 event = MediaUtils.buildEventFromTemplate(mediaEventTemplate, skillId);
                        if (event == null) {
                            LogUtils.error("sendPlayInfoRequestV3 mapping failed ");
                            return;
                        }

                        // Subscribers to EventMediaV3 on the default EventBus receive the rebuilt
                        // state. This controller keeps no media state of its own, only its
                        // singleton instance.
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("errorCode =" + errorCode + " ;errorMsg=" + errorMsg);
                        // A failed gateway call takes the same fallback as a reply with no usable
                        // skill.
                        clearPlayState();
                    }
                });
    }

    private void clearPlayState() {
        // This is the fallback whenever the gateway gives no usable skill. It asks
        // MediaCloudHelper for its play info and has MediaNativeController queue one play-info
        // request per configured media app that passes its checks.
        MediaCloudHelper.getInstance().getPlayInfo();

        MediaNativeController.getInstance().requestAllPlayInfo();
    }

    // 暂停
    public void pause() {
        // The target is whichever app MediaManager currently holds. The native and cloud checks
        // are independent: an app carrying both IDs is paused on both sides, and one carrying
        // neither is ignored without a log.
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("media pause appBean is null ");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().pause(appBean);
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            // The cloud pause includes the current playback offset read from MediaEventHelper at
            // call time.
            MediaCloudHelper.getInstance().pause(appBean.getRequestUrl(), appBean.getRequestDomain(), MediaEventHelper.getInstance().getCurrentOffset());
        }
    }

    // 暂停
    public void pauseWithCallback(InternalAppBean appBean, RCBaseCallback pauseCallback) {
        // A null app bean is the only case reported through onError. An app bean with neither ID
        // never calls the callback at all.
        if (appBean == null) {
            LogUtils.error("media pause appBean is null ");
            if (pauseCallback != null) {
                pauseCallback.onError("ERROR_PAUSE_FAILED", "The appId is invalid..");
            }
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().pause(appBean);
            // The native command is published without waiting for any reply, so success is
            // reported at once with a bean addressed from the user to the current device. Nulling
            // the local reference afterwards means the cloud call below receives null instead of
            // the callback. An app with both IDs is therefore not handed the callback twice.
            if (pauseCallback != null) {
                RCBaseBean bean = new RCBaseBean();
                bean.setFrom(RKAccountCenter.getInstance().getUserId());
                bean.setTo(DeviceManager.getInstance().getCurrentDeviceId());
                pauseCallback.onSucceed(bean);
                pauseCallback = null;
            }
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            // For a cloud-only app, this is the only place the callback is passed on, so any
            // success or error report comes from the cloud request.
            MediaCloudHelper.getInstance().pause(appBean.getRequestUrl(), appBean.getRequestDomain(), MediaEventHelper.getInstance().getCurrentOffset(), pauseCallback);
        }
    }

    // 继续播放
    public void resumeWithCallback(InternalAppBean appBean, RCBaseCallback resumeCallback) {
        // Same split as pauseWithCallback, except that a null app bean is only logged and the
        // callback is never called.
        if (appBean == null) {
            LogUtils.error("media resume appBean is null ");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().resume(appBean);
            // Reported at once and nulled for the same reason as in pauseWithCallback: the cloud
            // resume below then receives null instead of the callback.
            if (resumeCallback != null) {
                RCBaseBean bean = new RCBaseBean();
                bean.setFrom(RKAccountCenter.getInstance().getUserId());
                bean.setTo(DeviceManager.getInstance().getCurrentDeviceId());
                resumeCallback.onSucceed(bean);
                resumeCallback = null;
            }
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            MediaCloudHelper.getInstance().resume(appBean.getRequestUrl(), appBean.getRequestDomain(), MediaEventHelper.getInstance().getCurrentOffset(), resumeCallback);
        }
    }

    // 播放
    public void resume() {
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("media resume appBean is null ");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().resume(appBean);
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            // Resumes from the offset MediaEventHelper holds now. Any change to that offset
            // between pause and resume is what the cloud request carries.
            MediaCloudHelper.getInstance().resume(appBean.getRequestUrl(), appBean.getRequestDomain(), MediaEventHelper.getInstance().getCurrentOffset());
        }
    }

    // 拖动
    public void seekTo(int position, int fetchType, MediaSeekToCallback callback) {
        // Seeking is sent only to the cloud side. For a native-only app, or when there is no
        // current app, nothing is sent and callback is never called. position and fetchType are
        // passed through unchanged.
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("media seekTo appBean is null ");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            MediaCloudHelper.getInstance().seekTo(appBean.getRequestUrl(), appBean.getRequestDomain(), position, fetchType, callback);
        }
    }

    // 播放下一首
    public void playNext(HttpCallback<RCBaseBean> callback) {
        // The callback is passed only to the cloud request. A native-only app's next command is
        // published with no report back to the caller.
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("media resume appBean is null ");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().next(appBean);
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            MediaCloudHelper.getInstance().playNext(appBean.getRequestUrl(), appBean.getRequestDomain(), MediaEventHelper.getInstance().getCurrentOffset(), callback);
        }
    }

    // 播放上一首
    public void playPrevious(HttpCallback<RCBaseBean> callback) {
        // Same split as playNext: the callback is used only by the cloud request.
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("playPrevious appBean is null");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().previous(appBean);
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            MediaCloudHelper.getInstance().playPrevious(appBean.getRequestUrl(), appBean.getRequestDomain(), MediaEventHelper.getInstance().getCurrentOffset(), callback);
        }
    }

    public void startLoop() {
        // Unlike pause and resume, the cloud loop and cancelLoop requests carry no playback
        // offset.
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("playPrevious appBean is null");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().loop(appBean);
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            MediaCloudHelper.getInstance().loop(appBean.getRequestUrl(), appBean.getRequestDomain());
        }
    }

    public void cancelLoop() {
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("cancelLoop appBean is null");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().cancelLoop(appBean);
        }
        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            MediaCloudHelper.getInstance().cancelLoop(appBean.getRequestUrl(), appBean.getRequestDomain());
        }
    }

    public void like() {
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("like appBean is null");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().like(appBean);
        }
        // The cloud side needs the item currently playing, taken from MediaEventHelper. The error
        // is logged whenever the cloud branch is skipped, which includes a native-only app whose
        // native command was already sent.
        MediaItem mediaItem = MediaEventHelper.getInstance().getCurrentItem();
        if (!TextUtils.isEmpty(appBean.getCloudAppId()) && mediaItem != null) {
            // Only request version 3.0.0 has a cloud like call. Any other version falls to default
            // and sends nothing to the cloud, with no log.
            switch (appBean.getRequestVersion()) {
                case "3.0.0":
                    MediaCloudHelper.getInstance().like(appBean.getRequestUrl(), appBean.getRequestDomain(), mediaItem);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.error("like cloudAppId is null or mediaItem is null");
        }
    }

    public void cancelLike() {
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("cancelLike appBean is null");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().cancelLike(appBean);
        }
        // Same gating as like: a current item and a cloud ID are required, and only version 3.0.0
        // reaches the cloud.
        MediaItem mediaItem = MediaEventHelper.getInstance().getCurrentItem();
        if (!TextUtils.isEmpty(appBean.getCloudAppId()) && mediaItem != null) {
            switch (appBean.getRequestVersion()) {
                case "3.0.0":
                    MediaCloudHelper.getInstance().cancelLike(appBean.getRequestUrl(), appBean.getRequestDomain(), mediaItem);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.error("cancelLike cloudAppId is null or mediaItem is null");
        }
    }

    public void dislike() {
        InternalAppBean appBean = MediaManager.getInstance().getCurrentAppBean();
        if (appBean == null) {
            LogUtils.error("disLikeTrack appBean is null");
            return;
        }
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().dislike(appBean);
        }
        // Same gating as like: the native dislike is sent regardless, and the cloud dislike only
        // for version 3.0.0 with a current item.
        MediaItem mediaItem = MediaEventHelper.getInstance().getCurrentItem();
        if (!TextUtils.isEmpty(appBean.getCloudAppId()) && mediaItem != null) {
            switch (appBean.getRequestVersion()) {
                case "3.0.0":
                    MediaCloudHelper.getInstance().dislike(appBean.getRequestUrl(), appBean.getRequestDomain(), mediaItem);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.error("like cloudAppId is null or mediaItem is null");
        }
    }

    public void playMedia(InternalAppBean appBean, String ttsResourcePlaceholder, String pronunciation, String media, int index, List<MediaItem> mediaItems, HttpCallback<RCBaseBean> callback) {
        // The full list is cut to at most 41 items around index. A null or empty list, or an index
        // outside 0..size-1, stops here before either backend is sent anything.
        List<MediaItem> subMediaItems = getSubList(mediaItems, index);
        if (CollectionUtils.isEmpty(subMediaItems)) {
            LogUtils.error("RKMediaCompatControl playMediaV3 subMediaItems error ");
            return;
        }
        // index was range-checked in getSubList, so get cannot throw. indexOf then finds the
        // chosen item's position inside the window by equals, returning the first match. Example:
        // index 50 in a list of 100 gives the window 30..70, and the position within it is 20.
        MediaItem mediaItem = mediaItems.get(index);
        if (!TextUtils.isEmpty(appBean.getNativeAppId())) {
            MediaNativeController.getInstance().playByRemote(appBean, subMediaItems.indexOf(mediaItem), subMediaItems);
        }

        if (!TextUtils.isEmpty(appBean.getCloudAppId())) {
            // ttsResourcePlaceholder, pronunciation, media and the app's data type are sent only
            // to the cloud side, and the callback is used only there.
            MediaCloudHelper.getInstance().playMedia(appBean.getRequestUrl(), appBean.getRequestDomain(), appBean.getDataType(), ttsResourcePlaceholder, pronunciation, media, subMediaItems.indexOf(mediaItem), subMediaItems, callback);
        }

    }

    // 以 index 为中心，前后各取最多 20 条
    private static <T> List<T> getSubList(List<T> trackList, int index) {
        // Returns null, not an empty list, for a null or empty input or an illegal index. Callers
        // test the result with CollectionUtils.isEmpty, which covers both cases.
        if (CollectionUtils.isEmpty(trackList)) {
            return null;
        }
        if (index < 0 || index > trackList.size() - 1) {
            LogUtils.error("RKMediaCompatControl subTrackList index is illegal");
            return null;
        }
        // The window holds up to 20 items before index, the item itself, and up to 20 after, so 41
        // at most; end is exclusive. Example: size 100, index 5 gives start -15, clamped to 0, and
        // end 26, so 26 items with the chosen one at position 5. Size 10, index 9 gives 0..10, the
        // whole list.
        int start = index - 20;
        int end = index + 20 + 1;
        if (start < 0) {
            start = 0;
        }
        if (end > trackList.size()) {
            end = trackList.size();
        }
        // subList returns a view backed by trackList rather than a copy. Its contents are only
        // defined while trackList is not structurally modified.
        return trackList.subList(start, end);
    }
}
