/*
 * Drives the playback screen for the current device. It stays registered on EventBus from onInit
 * until detachView, handles device status, device change, play event and volume events on the main
 * thread, and pushes the results to the view. onReady checks that the current device is online,
 * requests play info, shows the known volume range and installs a progress listener that
 * detachView later clears. currentEvent holds the latest play event and is cleared on a stop or a
 * device change. The public control methods forward directly to MediaManager's player holder, the
 * device store or MediaEventHelper.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaPlayControlInfo;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.helper.DeviceMessageChecker;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.helper.MediaEventHelper;
import com.qualerix.mobile.lib.xbase.media.helper.MediaVolumeHelper;
import com.qualerix.mobile.media.activity.MediaPlayV3Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPlayPresenter extends BasePresenter<MediaPlayV3Activity> {

    private boolean showControls;
    /**
     * Last play event received; null before the first event and after a stop or a device change.
     */
    private MediaEventTemplate currentEvent;

    public MediaPlayPresenter(MediaPlayV3Activity v) {
        super(v);
    }

    @Override
    protected void onInit() {
        // Paired with the unregister in detachView; EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this);
        super.onInit();
    }

    @Override
    protected void detachView() {
        // Unregisters and clears the progress listener before the view detaches, so no event or
        // progress callback reaches a detached view.
        EventBus.getDefault().unregister(this);
        MediaEventHelper.getInstance().clearProgressListener();
        super.detachView();
    }

    @Override
    public void onReady() {
        // With no current device, nothing is requested and the progress listener is not installed.
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            LogUtils.debug("current device is null");
            return;
        }

        if (!currentDevice.isOnline()) {
            getView().showOfflineView();
            return;
        }

        MediaEventHelper.getInstance().requestPlayInfo();
        // A null range leaves the volume display untouched.
        Pair<Integer, Integer> volumeRange = MediaVolumeHelper.getInstance().getVolumeRange();
        if (null != volumeRange) {
            getView().updateVolume(volumeRange.first, volumeRange.second);
        }

        MediaEventHelper.getInstance().setProgressListener(progressListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentDeviceStatus(EventCurrentDeviceStatus event) {
        LogUtils.debug("MediaPlayPresenter onCurrentDeviceStatus event deviceId=" + event.getDeviceId()
                + " online=" + event.isOnline());

        if (event.isOnline()) {
            getView().hideOfflineTips();
        } else {
            getView().showOfflineView();
            getView().scaleCoverDown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("MediaPlayPresenter received CurrentDeviceChange  ");

        getView().resetPlayView(true);
        currentEvent = null;

        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // A missing device and an offline device are handled the same way.
        if (currentDevice == null || !currentDevice.isOnline()) {
            LogUtils.warn("onDeviceChange currentDevice offline ");
            getView().showOfflineView();
            return;
        }

        getView().hideOfflineTips();
        getView().showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaPlayInfo(MediaEventTemplate eventTemplate) {
        if (null == eventTemplate) {
            return;
        }
        LogUtils.debug("MediaPlayPresenter received mediaEvent " + eventTemplate.toString());

        if (!isActivityAlive()) {
            LogUtils.error("MediaPlayPresenter onMediaPlayInfo activity not band ");
            return;
        }

        getView().showTimeoutView();

        // The event is stored before the state switch, because showPlaying and showPaused read its
        // item from currentEvent.
        this.currentEvent = eventTemplate;
        getView().updateTitleButtons(this.currentEvent.getTitleButtons());
        getView().updateCopyright(this.currentEvent.getCopyright());
        String state = eventTemplate.getControlInfo().getState();
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                case "STOPPED":
                    LogUtils.debug("MediaPlayPresenter received STOPPED");
                    showStopped();
                    break;
                case "PLAYING":
                    LogUtils.debug("MediaPlayPresenter received ON_PLAYING");
                    showPlaying();
                    break;
                case "PAUSED":
                    LogUtils.debug("MediaPlayPresenter received PAUSED");
                    showPaused();
                    break;
                default:
                    LogUtils.error("MediaPlayPresenter received state no such .");
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeChange(EventVolumeChange event) {
        LogUtils.info("MediaPlayPresenter received volumeChange ");

        // Volume events from devices other than the current one are ignored.
        if (!DeviceMessageChecker.isFromCurrentDevice(event.getFrom())) {
            return;
        }

        VolumeTemplate volumeTemplate = event.getVolumeTemplate();
        if (null == volumeTemplate) {
            LogUtils.error("MediaPlayPresenter received volumeTemplate is null");
            return;
        }
        // Both values default to 0, and current is parsed before total. If a string fails to
        // parse, the stack trace is printed and the values not yet parsed stay 0, so current "5"
        // with total "abc" gives 5 and 0.
        int mediaCurrent = 0;
        int mediaTotal = 0;
        try {
            mediaCurrent = Integer.valueOf(volumeTemplate.getMediaCurrent());
            mediaTotal = Integer.valueOf(volumeTemplate.getMediaTotal());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        updateProgress(mediaCurrent, mediaTotal);
    }

    private void showPlaying() {
        LogUtils.debug("doPlayingState is called ");
        getView().updateMediaItem(currentEvent.getItem());
        getView().updatePlayControl(false);
    }

    /**
     * A stop clears currentEvent, so getPlayerStyle returns null until the next event.
     */
    private void showStopped() {
        LogUtils.debug("doStopState music is stop finish ..");
        getView().resetPlayView(false);
        currentEvent = null;
    }

    private void showPaused() {
        LogUtils.info("doPauseState is called ");
        getView().updateMediaItem(currentEvent.getItem());
        getView().updatePlayControl(true);
    }

    private void updateProgress(int currentProgress, int totalProgress) {
        getView().updateVolume(currentProgress, totalProgress);
    }

    /**
     * True only when a current device exists and reports being online.
     */
    public boolean isDeviceOnline() {
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        return null != currentDevice && currentDevice.isOnline();
    }

    /**
     * Returns null while no event is held.
     */
    public String getPlayerStyle() {
        if (null == currentEvent) {
            LogUtils.debug("MediaPlayV3Presenter getPlayerStyle currentMediaEvent is null");
            return null;
        }
        return currentEvent.getStyle();
    }

    public MediaPlayControlInfo getControlInfo() {
        return currentEvent.getControlInfo();
    }

    public void setControlsShown(boolean showControls) {
        this.showControls = showControls;
    }

    public void setVolume(int volume) {
        DeviceManager.getDeviceStore().changeVolume(volume);
    }

    public void play() {
        MediaManager.getPlayerHolder().resume();
    }

    public void pause() {
        MediaManager.getPlayerHolder().pause();
    }

    public void addRemoteListener() {
        MediaManager.getPlayerHolder().playNext(remoteCallback);
    }

    public void removeRemoteListener() {
        MediaManager.getPlayerHolder().playPrevious(remoteCallback);
    }

    public void stop() {
        MediaManager.getPlayerHolder().startLoop();
    }

    public void skipPrevious() {
        MediaManager.getPlayerHolder().cancelLoop();
    }

    public void skipNext() {
        MediaManager.getPlayerHolder().like();
    }

    public void rewind() {
        MediaManager.getPlayerHolder().cancelLike();
    }

    public void fastForward() {
        MediaManager.getPlayerHolder().dislike();
    }

    public void sendCommand(String command) {
        MediaEventHelper.getInstance().seekTo(command);
    }

    /**
     * Progress updates are dropped once the activity is gone.
     */
    MediaEventHelper.ProgressListener progressListener = new MediaEventHelper.ProgressListener() {
        @Override
        public void onProgress(int current, int total) {
            if (isActivityAlive()) {
                getView().updateProgress(current, total);
            }
        }
    };

    HttpCallback<RCBaseBean> remoteCallback = new HttpCallback<RCBaseBean>() {
        @Override
        public void onSucceed(RCBaseBean data) {
            handleResult(data);
        }

        // Only numeric error codes above 1000 reach the view, which then shows its timeout view
        // and the message as a toast: "1001" does this, "500" changes nothing. An empty code is
        // ignored, and a non-numeric code parses to 0 and is ignored too.
        @Override
        public void onFailure(String errorCode, String errorMsg) {
            if (!isActivityAlive()) {
                return;
            }
            if (TextUtils.isEmpty(errorCode)) {
                return;
            }
            int code = 0;
            try {
                code = Integer.parseInt(errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (code > 1000) {
                getView().showTimeoutView();
                getView().showToast(errorMsg);
            }
        }

        public void handleResult(RCBaseBean rcBaseBean) {
        }
    };
}
