/*
 * Keeps one process-wide copy of the latest play state reported by the current device and
 * republishes it on the EventBus. Incoming media events are filtered by source and validity. They
 * are then routed either to the PLAYING, PAUSED and STOPPED handlers or to the like and loop
 * handler. These handlers update the cached template and the current player app id held by
 * MediaManager, then post the cache. While playing, a MediaPositionHelper ticks once a second,
 * advancing the cached item's offset and reporting it to the ProgressListener. A seek stops that
 * ticker, and when the seek queue drains the ticker restarts only if the cached state is still
 * PLAYING. Device, channel and login events clear the cache or ask for fresh play info, with at
 * most one request outstanding per five-second window.
 */
package com.qualerix.mobile.lib.xbase.media.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaPlayControlInfo;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.entity.event.EventUserLogout;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelDisconnect;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.helper.DeviceMessageChecker;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.MediaUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaEventHelper {
    /**
     * Double-checked locking singleton; volatile lets other threads see a fully constructed
     * instance.
     */
    private static volatile MediaEventHelper instance;
    /**
     * 进度回调
     */
    private ProgressListener progressListener;

    /**
     * 缓存最新MediaEventV3
     */
    private MediaEventTemplate cachedEvent;

    /**
     * 定时器代理
     */
    private MediaPositionHelper positionHelper;

    /**
     * 请求5S超时处理
     */
    private static AtomicBoolean requestPending = new AtomicBoolean(false);
    /**
     * Main-looper handler used only to schedule the request timeout, so the timeout runs on the
     * main thread whichever thread sent the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * If no media event arrives within five seconds, this clears the pending flag so
     * requestPlayInfo can send again.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            requestPending.set(false);
        }
    };

    /**
     * Subscriptions begin when the first getInstance call builds the object, which is why init
     * exists.
     */
    private MediaEventHelper() {
        LogUtils.debug("MediaEventHelper constructor is called ");
        EventBus.getDefault().register(this);
        positionHelper = new MediaPositionHelper();
        // When the seek queue empties, the position helper calls back here to restart the
        // per-second ticker.
        positionHelper.setListener(new MediaPositionHelper.PositionTaskCallback() {
            @Override
            public void onTaskFinished() {
                resumePositionTask();
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void clearProgressListener() {
        this.progressListener = null;
    }

    /**
     * Called once per tick on the main thread; with no listener the update is dropped.
     */
    private void notifyProgress(int offset, int duration) {
        if (this.progressListener != null) {
            this.progressListener.onProgress(offset, duration);
        }
    }

    public static MediaEventHelper getInstance() {
        if (instance == null) {
            synchronized (MediaEventHelper.class) {
                if (instance == null) {
                    instance = new MediaEventHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Forces construction so the EventBus subscriptions are active before media events arrive.
     */
    public static void init() {
        getInstance();
    }

    /**
     * With a cached event this only reposts it. Otherwise it sends a request, but only when the
     * current device is online and no request is already pending.
     */
    public void requestPlayInfo() {
        if (cachedEvent == null) {
            RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if (currentDevice == null || !currentDevice.isOnline()) {
                LogUtils.warn("MediaEventHelper requestPlayInfo but currentDevice offline do nothing");
                return;
            }
            // getAndSet checks and claims the flag in one step, so callers on the main and
            // background threads send at most one request until a media event or the timeout
            // clears it.
            if (!requestPending.getAndSet(true)) {
                LogUtils.debug("MediaEventHelper requestPlayInfo for http or rc is called ");
                handler.postDelayed(requestTimeoutTask, 5 * 1000);
                MediaManager.getPlayerHolder().requestPlayInfo();
            }
        } else {
            postCachedEvent();
        }
    }


    /**
     * Runs on an EventBus background thread. Any media event, even one later ignored, ends the
     * pending-request window.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMediaEvent(EventMediaV3 media) {
        handler.removeCallbacks(requestTimeoutTask);
        requestPending.set(false);
        // Events from devices other than the current one are dropped before touching the cache.
        if (!DeviceMessageChecker.isFromCurrentDevice(media.getFrom())) {
            LogUtils.warn("MediaEventHelper received  onMediaEvent is not currentDevice ignore");
            return;
        }
        if (!MediaUtils.isValidMediaEvent(media)) {
            return;
        }

        String event = media.getEvent();
        // The two checks are separate ifs, so an event matching both runs both handlers.
        if (MediaUtils.isPlayStateEvent(event)) {
            handleStateEvent(media);
        }
        if (MediaUtils.isLikeOrLoopEvent(event)) {
            handleCommonEvent(media);
        }
    }

    /**
     * The control info is filled before its state is read. That state string picks the handler,
     * and an unknown state is only logged.
     */
    private void handleStateEvent(EventMediaV3 media) {
        MediaUtils.fillControlInfo(media);
        String playState = media.getTemplateBean().getControlInfo().getState();
        LogUtils.info("MediaEventHelper received " + playState + " Bind_Status from=" + media.getAppid());
        switch (playState) {
            case "PLAYING":
                handlePlayingState(media);
                break;
            case "PAUSED":
                handlePausedState(media);
                break;
            case "STOPPED":
                handleStoppedState(media);
                break;
            default:
                LogUtils.error("MediaEventHelper handleStateEvent playState no such ");
                break;
        }
    }

    //处理非state事件
    private void handleCommonEvent(EventMediaV3 media) {
        // Like and loop values are copied into an existing cache only when the event passes the
        // app and item checks below. With no cache, an event carrying a complete item seeds it.
        // Whatever is cached at the end is posted.
        MediaUtils.fillControlInfo(media);
        LogUtils.info("MediaEventHelper received " + media.getEvent() + " from=" + media.getAppid());
        if (cachedEvent != null && isLikeEvent(media)) {
            LogUtils.debug("MediaEventHelper received event=" + media.getEvent() + " update Like");
            cachedEvent.getControlInfo().setLike(media.getTemplateBean().getControlInfo().isLike());
        }
        if (cachedEvent != null && isLoopEvent(media)) {
            LogUtils.debug("MediaEventHelper received event=" + media.getEvent() + " update loop");
            cachedEvent.getControlInfo().setLoop(media.getTemplateBean().getControlInfo().isLoop());
        }
        // Seeds the cache from a like or loop event when no state event has been cached yet.
        if (cachedEvent == null && MediaUtils.checkMediaItem(media.getTemplateBean().getItem())) {
            LogUtils.debug("MediaEventHelper cache event is null media version is 2.0 cache Event");
            cachedEvent = media.getTemplateBean();
        }

        if (cachedEvent != null) {
            EventBus.getDefault().post(cachedEvent);
        }
    }

    /**
     * A loop event counts only if it comes from the app MediaManager records as the current
     * player. Unlike isLikeEvent, it does not compare item ids.
     */
    private boolean isLoopEvent(EventMediaV3 media) {
        if (!MediaUtils.isValidMediaEvent(media)) {
            return false;
        }

        if (!media.getAppid().equals(MediaManager.getInstance().getCurrentPlayerAppid())) {
            LogUtils.info("MediaEventHelper checkLoop AppId is different ");
            return false;
        }

        String eventName = media.getEvent();
        return "ON_LOOP".equals(eventName) || "ON_LOOP_CANCELED".equals(eventName);

    }

    /**
     * A like event must come from the current player app and refer to the same item id as the
     * cached item.
     */
    private boolean isLikeEvent(EventMediaV3 media) {
        if (!MediaUtils.isValidMediaEvent(media)) {
            return false;
        }

        if (!media.getAppid().equals(MediaManager.getInstance().getCurrentPlayerAppid())) {
            LogUtils.info("MediaEventHelper checkLike AppId is different ");
            return false;
        }
        MediaItem mediaItem = media.getTemplateBean().getItem();
        MediaItem currentItem = getCurrentItem();
        if (mediaItem == null || currentItem == null) {
            LogUtils.info("MediaEventHelper checkLike mediaItem or currentItem is null");
            return false;
        }
        if (!currentItem.getId().equals(mediaItem.getId())) {
            LogUtils.info("MediaEventHelper checkLike mediaItem is not same");
            return false;
        }
        //检查Event
        String playState = media.getEvent();
        return "ON_LIKED".equals(playState) ||
                "ON_DISLIKED".equals(playState) ||
                "ON_LIKE_CANCELED".equals(playState);
    }

    /**
     * play
     */
    private void handlePlayingState(EventMediaV3 media) {
        // A PLAYING event without a complete item is ignored, leaving the cache, app id and ticker
        // unchanged.
        if (!MediaUtils.checkMediaItem(media.getTemplateBean().getItem())) {
            LogUtils.error("MediaEventHelper handleStateEvent not Conform to the playing event ignore event");
            return;
        }
        saveAppId(media.getAppid());
        // The whole template is replaced. This must happen before startPositionTask, which reads
        // the item from the cache.
        cachedEvent = media.getTemplateBean();
        startPositionTask();
        postCachedEvent();
    }

    /**
     * pause
     */
    private void handlePausedState(EventMediaV3 media) {
        // A PAUSED event from a different app while the cache says PLAYING is ignored. Example:
        // cache PLAYING from app A, PAUSED from app B, so this returns with nothing changed.
        String playState = getCurrentPlayState();
        if (!TextUtils.isEmpty(playState) &&
                "PLAYING".equals(playState) &&
                !media.getAppid().equals(MediaManager.getInstance().getCurrentPlayerAppid())) {
            LogUtils.warn("MediaEventHelper received PAUSED but  currentPlayState is " + playState + " so ignore");
            return;
        }

        MediaItem mediaItem = media.getTemplateBean().getItem();

        String offset = "";
        // From the same app, only the state and a non-empty offset are copied into the existing
        // cache, and other cached fields are kept. From a different app, the whole template is
        // taken if its item is complete.
        if (media.getAppid().equals(MediaManager.getInstance().getCurrentPlayerAppid())) {
            if (cachedEvent != null) {
                String state = media.getTemplateBean().getControlInfo().getState();
                cachedEvent.getControlInfo().setState(state);
                if (mediaItem != null) {
                    offset = mediaItem.getOffset();
                }
                if (cachedEvent.getItem() != null && !TextUtils.isEmpty(offset)) {
                    LogUtils.debug("MediaEventHelper doPauseState replace mediaItem offset=" + offset);
                    cachedEvent.getItem().setOffset(offset);
                }
            }
        } else {
            if (MediaUtils.checkMediaItem(mediaItem)) {
                LogUtils.debug("MediaEventHelper doPauseState different appId replace all info");
                cachedEvent = media.getTemplateBean();
            }
        }
        // The app id is saved after the comparisons above, which therefore use the previous app
        // id.
        saveAppId(media.getAppid());
        // Covers a pause from the same app arriving when nothing is cached yet.
        if (cachedEvent == null && MediaUtils.checkMediaItem(mediaItem)) {
            cachedEvent = media.getTemplateBean();
        }
        // Stopping the ticker freezes the offset at the paused value.
        positionHelper.stopTask();
        postCachedEvent();
    }

    /**
     * stop
     */
    private void handleStoppedState(EventMediaV3 media) {
        // A STOPPED event from another app is ignored while the cache is PLAYING or PAUSED.
        // Otherwise the ticker stops and the stop template is cached without any item check.
        String playState = getCurrentPlayState();
        if (!TextUtils.isEmpty(playState) &&
                !media.getAppid().equals(MediaManager.getInstance().getCurrentPlayerAppid()) &&
                ("PLAYING".equals(playState) || "PAUSED".equals(playState))) {
            LogUtils.warn("MediaEventHelper received STOPPED but currentPlayState is " + playState + " so ignore");
            return;
        }
        LogUtils.debug("MediaEventHelper received STOPPED clean appId");
        saveAppId("");
        positionHelper.stopTask();
        cachedEvent = media.getTemplateBean();
        postCachedEvent();
    }

    /**
     * Null or empty ids are skipped, so MediaManager keeps its previous value in that case.
     */
    private void saveAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            MediaManager.getInstance().setCurrentPlayerAppid(appId);
        }
    }

    /**
     * Returns an empty string when nothing is cached or the control info is missing, which the
     * pause and stop checks treat as no active playback.
     */
    private String getCurrentPlayState() {
        if (cachedEvent == null) {
            return "";
        }
        MediaPlayControlInfo controlInfo = cachedEvent.getControlInfo();
        if (controlInfo == null) {
            return "";
        }
        return controlInfo.getState();
    }

    /**
     * Also stops the ticker, so no further progress is reported for the cleared item.
     */
    private void clearCache() {
        LogUtils.info("MediaEventHelper clearCacheEvent is called ");
        cachedEvent = null;
        positionHelper.stopTask();
    }

    /**
     * The cached template object itself is posted, so subscribers hold a reference that later
     * ticks and pause updates change in place.
     */
    private void postCachedEvent() {
        if (cachedEvent != null) {
            LogUtils.debug("MediaEventHelper post Event=" + cachedEvent.toString());
            EventBus.getDefault().post(cachedEvent);
        } else {
            LogUtils.error("MediaEventHelper pushEvent but event is null push failed ");
        }
    }

    private void startPositionTask() {
        LogUtils.info("MediaEventHelper startPositionTask is called ");
        // The item is captured once. If a new event replaces the cache, a later startTask call
        // replaces this ticker.
        final MediaItem currentItem = getCurrentItem();
        if (currentItem == null) {
            LogUtils.error("MediaEventHelper mediaItem is null do nothing ");
            return;
        }
        // Each tick runs on the main thread. It reads the offset, treating empty as 0, parses it
        // as a double truncated to int, then stores and reports offset + 1. Example: offset "12.7"
        // and duration "200" give position 12, stored "13", and the listener gets (13, 200).
        positionHelper.startTask(new Runnable() {
            @Override
            public void run() {
                String offset = currentItem.getOffset();
                if (TextUtils.isEmpty(offset)) {
                    offset = String.valueOf(0);
                    currentItem.setOffset(offset);
                }
                int position = 0;
                int duration = 0;
                // If the offset fails to parse, position stays 0. If only the duration fails,
                // position keeps its parsed value and duration stays 0. The finally block advances
                // the offset in every case.
                try {
                    position = Double.valueOf(offset).intValue();
                    duration = Double.valueOf(currentItem.getDuration()).intValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    currentItem.setOffset(String.valueOf((position + 1)));
                    notifyProgress((position + 1), duration);
                }
            }
        });
    }

    /**
     * Used when a seek succeeds, so the resumed ticker counts from the offset the player returned.
     */
    public void updateCurrentItemOffset(String offset) {
        MediaItem currentItem = getCurrentItem();
        if (currentItem != null) {
            currentItem.setOffset(offset);
            LogUtils.debug("updateCurrentItemOffset=" + offset);
        }
    }

    /**
     * The ticker is stopped before queuing so the offset does not advance while seeks are in
     * flight. It resumes through the callback once the queue empties.
     */
    public void seekTo(@MediaPositionHelper.SeekToType String seekToType) {
        if (positionHelper == null) {
            LogUtils.error("seekTo is called  but MediaEventHelper mediaPositionHelper is null");
            return;
        }
        positionHelper.stopTask();
        positionHelper.enqueueSeekTo(seekToType);
    }


    //当执行seekTo结束以后恢复进度
    private void resumePositionTask() {
        // Reached from the seek-queue callback, which may fire after the cache was cleared.
        if (cachedEvent == null) {
            LogUtils.error("resumePositionTask bug currentStateEvent is null");
            return;
        }
        // Only a PLAYING state restarts ticking; PAUSED or STOPPED leave the ticker off.
        String playState = cachedEvent.getControlInfo().getState();
        if ("PLAYING".equals(playState)) {
            LogUtils.debug("resumePositionTask is called ");
            startPositionTask();
        }
    }

    public MediaItem getCurrentItem() {
        return cachedEvent == null ? null : cachedEvent.getItem();
    }

    /**
     * Unlike the ticker, this parses as an integer, so an offset such as "12.5" fails and 0 is
     * returned. Seek targets are computed from this value.
     */
    public int getCurrentOffset() {
        MediaItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return 0;
        }
        int offset = 0;
        try {
            offset = Integer.valueOf(currentItem.getOffset());
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return offset;
    }

    /**
     * Same integer parsing as getCurrentOffset; a missing or non-integer duration yields 0.
     */
    public int getCurrentDuration() {
        MediaItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return 0;
        }
        int duration = 0;
        try {
            duration = Integer.valueOf(currentItem.getDuration());
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return duration;
    }

    /*************
     * event
     *
     **********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void currentDeviceStatusChange(EventCurrentDeviceStatus event) {
        // Runs on the main thread. Going offline clears the cache. Coming online requests play
        // info, or just reposts the cache if one exists.
        LogUtils.info("MediaEventHelper received currentDeviceStatusChange to=" + event.getDeviceId() + " online=" + event.isOnline());
        if (!event.isOnline()) {
            clearCache();
        } else {
            requestPlayInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("MediaEventHelper received cuurentDeviceChange event ");
        // Clearing first means requestPlayInfo queries the new device rather than reposting the
        // old device's state.
        clearCache();
        saveAppId("");
        requestPlayInfo();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChannelConnect(EventChannelConnect event) {
        LogUtils.debug("MediaEventHelper Received the connect event.");
        // A reconnect refreshes state; with a cache still present this only reposts it.
        requestPlayInfo();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChannelDisconnect(EventChannelDisconnect event) {
        LogUtils.warn("MediaEventHelper Received the ChannelDisconnect event.");
        // Disconnect, logout and invalid login clear the cache and ticker but do not touch the
        // stored app id.
        clearCache();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogOut(EventUserLogout event) {
        LogUtils.debug("MediaEventHelper received EventUserLogout ");
        clearCache();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserLoginInvalid(EventUserLoginInvalid event) {
        LogUtils.debug("MediaEventHelper received EventSessionInvalid ");
        clearCache();
    }

    /**
     * 进度回调
     */
    public interface ProgressListener {
        /**
         * Receives the already-incremented offset and the parsed duration, both 0 when parsing
         * fails.
         */
        void onProgress(int offset, int duration);
    }
}
